package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * Transfers from an own account into the FAM, Garantizado, Moderado and Pais funds (host function FN50) for
 * demo02: source accounts after the user-state check, beneficiary funds, confirmation by the process's own
 * confirmar_tras_op, the operations key help page, execution through retorno_tras_om and the history (list,
 * detail, delete). demo01, whose user state is not active, is stopped at the first step; an amount above
 * the balance is refused.
 */
public class TraspasosFamIT {
	private static final String AH = "00130200010200002222";
	private final Navegador navegador = new Navegador();

	/**
	 * The link is taken from the page, so a page without it fails here with the whole page in the
	 * message.
	 */
	private String pedir(String html, String enlace, String parametros) {
		String url = Navegador.enlace(html, enlace);
		assertNotNull(enlace + " en " + html, url);
		return navegador.pedir(url + parametros);
	}

	/** Source list of process PR (operations ctas_ordX_op) to the confirmation of AMOUNT into fund TIPO/CLAVE. */
	private String confirmar(String pr, String x, String tipo, String clave, String importe) {
		// x completes the operation name: "fam" gives ctas_ordfam_op.
		String html = navegador.pedir("OperacionCBTFServlet?proceso=" + pr + "&operacion=ctas_ord" + x + "_op&accion=menuOrdTras");
		assertEquals(html, "tf_cuentas_ordenantes", Navegador.pagina(html));
		// All four processes offer demo02 the same two sources.
		assertEquals(Arrays.asList(AH, "00130200040400002201"), columna(html, "s_lista_cuentas_ordenantes", "s_clave_asunto"));
		html = pedir(html, "beneficiarias", "&AsuntoPropio=AH%24" + AH);
		assertEquals(html, "tf_cuentas_beneficiarias", Navegador.pagina(html));
		// Four beneficiary funds, one for each process tested here.
		assertEquals(4, columna(html, "s_lista_cuentas_beneficiarias", "s_clave_asunto").size());
		// The chosen fund goes back as TIPO$CLAVE, URL-encoded.
		html = pedir(html, "confirmacion", "&AsuntoPropio=" + tipo + "%24" + clave + "&Importe=" + importe + "&Observaciones=FamIT");
		assertEquals(html, "tf_confirmar", Navegador.pagina(html));
		return html;
	}

	@Test
	public void famConAyudaEHistorico() {
		navegador.entrar("demo02", "Clave02");
		String html = confirmar("traspasosfam_pr", "fam", "FA", "00130200040400002201", "250000");
		assertEquals("0013-0200-04-0400002201", valor(html, "NumeroCtaBenef"));
		html = pedir(html, "ayuda", "");
		assertEquals(html, "tf_ayuda_clave", Navegador.pagina(html));
		// Returning from the help page needs the form fields sent again.
		html = pedir(html, "confirmacionOper", "&AsuntoPropio=FA%2400130200040400002201&Importe=250000&Observaciones=FamIT");
		html = pedir(html, "confirmtras", "&ClaveOperacion=2222");
		assertEquals(html, "tf_resultado", Navegador.pagina(html));
		assertEquals("S", valor(html, "INDICAOK"));

		html = navegador.pedir("OperacionCBTFServlet?proceso=traspasosfam_pr&operacion=relacion_tras_op&accion=relacionTras");
		assertEquals(html, "tf_relacion", Navegador.pagina(html));
		List<String> observaciones = columna(html, "ListaOrdenes", "Observaciones");
		// Other runs may leave rows, so ours is found by its remark. A missing row gives -1, and
		// get(-1) then throws.
		int i = observaciones.indexOf("FamIT");
		assertEquals("00130200040400002201", columna(html, "ListaOrdenes", "CuentaBeneficiaria").get(i));
		html = pedir(html, "tarjeta", "&Cuenta=" + AH);
		assertEquals(html, "tf_detalle", Navegador.pagina(html));
		html = pedir(html, "atras", "");
		// Marca has one character per listed order, with "1" marking a row to delete. For three
		// rows with ours second it is "010". It is built from the list shown after atras, in that
		// list's order.
		StringBuilder marca = new StringBuilder();
		for (String o : columna(html, "ListaOrdenes", "Observaciones"))
			marca.append("FamIT".equals(o) ? "1" : "0");
		html = pedir(html, "eliminar", "&Marca=" + marca);
		assertEquals(-1, columna(html, "ListaOrdenes", "Observaciones").indexOf("FamIT"));
	}

	@Test
	public void garantizadoModeradoYPais() {
		navegador.entrar("demo02", "Clave02");
		String[][] procesos = { { "traspasosgarantizado_pr", "garantizado", "FG", "00130200080800002211", "realizar_trasgarantizado_op" },
				{ "traspasosmoderado_pr", "moderado", "MD", "00130200080800002212", "realizar_trasmoderado_op" },
				{ "traspasospais_pr", "pais", "PA", "00130200080800002213", "realizar_traspais_op" } };
		Set<String> referencias = new HashSet<String>();
		for (String[] p : procesos) {
			String html = pedir(confirmar(p[0], p[1], p[2], p[3], "120000"), "confirmtras", "&ClaveOperacion=2222");
			assertEquals(p[0] + ": " + html, "tf_resultado", Navegador.pagina(html));
			// Set.add is false on a repeat, so the three processes must give three different
			// six-digit references.
			assertTrue(p[0], valor(html, "REFCARGO").matches("\\d{6}") && referencias.add(valor(html, "REFCARGO")));
		}
		// 50000000 is above the balance; the refusal comes only at confirmtras.
		String html = pedir(confirmar("traspasosmoderado_pr", "moderado", "MD", "00130200080800002212", "50000000"), "confirmtras",
				"&ClaveOperacion=2222");
		assertEquals(html, "tf_mensaje", Navegador.pagina(html));
		assertEquals("Saldo insuficiente en la cuenta ordenante", valor(html, "DescripcionError"));
	}

	/** demo01's user state is not active: the state check stops the transfer before the host is asked. */
	@Test
	public void usuarioNoActivoNoOpera() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=traspasospais_pr&operacion=ctas_ordpais_op&accion=menuOrdTras");
		assertEquals(html, "tf_validar_usuario", Navegador.pagina(html));
		// No source accounts are offered to a user who is not active.
		assertEquals(Arrays.asList(), columna(html, "s_lista_cuentas_ordenantes", "s_clave_asunto"));
		assertNotNull(Navegador.enlace(html, "regresar"));
	}
}
