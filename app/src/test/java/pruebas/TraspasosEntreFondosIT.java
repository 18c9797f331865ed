/*
 * Drives demo02's fund-to-fund transfers by naming process, operation and action directly instead
 * of following links. realiza carries no parameters, so it acts on whatever the earlier steps of
 * the same session chose. The steps must therefore go in order: continuar picks source and target,
 * confirmar sets the amount, realiza executes. A second transfer starts again at continuar in the
 * same session.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * Transfers between two of demo02's own funds (traspasosfon_pr, traspasosfonter_pr; the processes have no
 * links, each page is a state of the operation): from the Acciones Nacionales fund into the 180-day fund, and
 * from the term fund with the redemption of one of its subscriptions; an amount above the fund is refused.
 */
public class TraspasosEntreFondosIT {
	/**
	 * Each key joins fund type, account and contract with %24. The same key serves as AsuntoPropio
	 * (source) or AsuntoBenf (target).
	 */
	private static final String AN = "AN%2400130200110100002301%24AN2301";
	private static final String FZ = "FZ%2400130200120100002302%24FZ2302";
	private static final String FC = "FC%2400130200130100002303%24FC2303";
	private final Navegador navegador = new Navegador();

	/**
	 * accion may carry extra parameters after the action name, such as "confirmar&Importe=300000".
	 */
	private String pedir(String pr, String op, String accion) {
		return navegador.pedir("OperacionCBTFServlet?proceso=" + pr + "&operacion=" + op + "&accion=" + accion);
	}

	@Test
	public void entreFondosYDesdeElFondoDePlazo() {
		navegador.entrar("demo02", "Clave02");
		String html = pedir("traspasosfon_pr", "traspasos_fon_op", "inicio");
		assertEquals(html, "tff_fondos", Navegador.pagina(html));
		assertEquals(Arrays.asList("00130200110100002301", "00130200120100002302", "00130200130100002303"),
				columna(html, "s_lista_cuentas_ordenantes", "s_clave_asunto"));
		// An AN source goes straight to the amount page, with no subscription to choose.
		html = pedir("traspasosfon_pr", "traspasos_fon_op", "continuar&AsuntoPropio=" + AN + "&AsuntoBenf=" + FC);
		assertEquals(html, "tff_datos", Navegador.pagina(html));
		html = pedir("traspasosfon_pr", "traspasos_fon_op", "confirmar&Importe=300000");
		assertEquals(html, "tff_confirmar", Navegador.pagina(html));
		html = pedir("traspasosfon_pr", "traspasos_fon_op", "realiza");
		assertEquals(html, "tff_realizado", Navegador.pagina(html));
		String referencia = valor(html, "refcargo");
		assertTrue(referencia, referencia.matches("FD\\d{6}"));

		// With FZ as the source, the flow shows its subscriptions instead of the amount page.
		html = pedir("traspasosfon_pr", "traspasos_fon_op", "continuar&AsuntoPropio=" + FZ + "&AsuntoBenf=" + AN);
		assertEquals(html, "tff_suscripciones", Navegador.pagina(html));
		assertEquals(Arrays.asList("1", "2"), columna(html, "opIcListaSuscripciones", "opStrLlavePos"));
		// The selection joins the subscription position and its codes with %24. Choosing one leads
		// to the redemption page with its operation number.
		html = pedir("traspasosfon_pr", "traspasos_fon_op", "confirmarfn&inpStrSuscripcionSel=1%24R01%24FZ01%241&Importe=500000");
		assertEquals(html, "tff_reembolso", Navegador.pagina(html));
		assertEquals("7001", valor(html, "opNumNumeroOperacion"));
		// The redemption still needs the confirmar step before realiza. Its page is not checked
		// here.
		pedir("traspasosfon_pr", "traspasos_fon_op", "confirmar&Importe=500000");
		html = pedir("traspasosfon_pr", "traspasos_fon_op", "realiza");
		assertEquals(html, "tff_realizado", Navegador.pagina(html));
		// Both references must match the FD format, and the second must differ from the first.
		assertTrue(referencia, valor(html, "refcargo").matches("FD\\d{6}") && !referencia.equals(valor(html, "refcargo")));
	}

	@Test
	public void importeSuperiorAlFondo() {
		navegador.entrar("demo02", "Clave02");
		// The start page is requested only to open the operation; its content is ignored.
		pedir("traspasosfonter_pr", "traspasos_fon_ter_op", "inicio");
		String html = pedir("traspasosfonter_pr", "traspasos_fon_ter_op", "continuar&AsuntoPropio=" + AN + "&AsuntoBenf=" + FC);
		assertEquals(html, "tff_datos", Navegador.pagina(html));
		// 50000000 is more than AN holds, so realiza answers with the message page.
		pedir("traspasosfonter_pr", "traspasos_fon_ter_op", "confirmar&Importe=50000000");
		html = pedir("traspasosfonter_pr", "traspasos_fon_ter_op", "realiza");
		assertEquals(html, "tff_mensaje", Navegador.pagina(html));
		assertEquals("El importe supera el saldo del fondo de origen", valor(html, "DescripcionError"));
		// From FC (2000000) no more than its balance.
		pedir("traspasosfonter_pr", "traspasos_fon_ter_op", "continuar&AsuntoPropio=" + FC + "&AsuntoBenf=" + AN);
		// 2500000 exceeds FC's 2000000 by 500000.
		pedir("traspasosfonter_pr", "traspasos_fon_ter_op", "confirmar&Importe=2500000");
		assertEquals("tff_mensaje", Navegador.pagina(pedir("traspasosfonter_pr", "traspasos_fon_ter_op", "realiza")));
		// From the term fund no more than the subscription redeemed holds (1: 1500000).
		pedir("traspasosfon_pr", "traspasos_fon_op", "inicio");
		// The term-fund case switches back to traspasosfon_pr, since subscriptions are only chosen
		// there.
		pedir("traspasosfon_pr", "traspasos_fon_op", "continuar&AsuntoPropio=" + FZ + "&AsuntoBenf=" + AN);
		// 2000000 exceeds subscription 1's 1500000, so realiza is refused.
		pedir("traspasosfon_pr", "traspasos_fon_op", "confirmarfn&inpStrSuscripcionSel=1%24R01%24FZ01%241&Importe=2000000");
		pedir("traspasosfon_pr", "traspasos_fon_op", "confirmar&Importe=2000000");
		assertEquals("tff_mensaje", Navegador.pagina(pedir("traspasosfon_pr", "traspasos_fon_op", "realiza")));
	}
}
