/*
 * Three tests, each on its own session. In the first, demo01 lists its CDTs and opens the one
 * offered, then asks directly for a contract the list never showed. In the second, demo01 goes
 * from the investment list to one product's movements. In the third, demo02 gets the no-CDT
 * message on the list page. Expected values are compared exactly, including formatting and
 * trailing spaces.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * The CDTs of demo01 (cdts_consulta_pr: the list and one CDT's detail from the host) and its "Inversion
 * on-line" products with their movements (consulta_cdts_pr); demo02 has none, and an unknown CDT is refused.
 */
public class CdtsConsultaIT {
	private final Navegador navegador = new Navegador();

	@Test
	public void relacionYDetalleDeUnCdt() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=cdts_consulta_pr&operacion=cdt_consultacta_op&accion=relacionCtas");
		assertEquals(html, "cdts_relacion", Navegador.pagina(html));
		// Exactly one CDT is listed for demo01.
		assertEquals(Arrays.asList("00130100070700002468"), columna(html, "listaCdts", "s_clave_asunto"));
		html = navegador.pedir(Navegador.enlace(html, "detalle") + "&AsuntoPropio=CD%2400130100070700002468");
		assertEquals(html, "cdts_detalle", Navegador.pagina(html));
		assertEquals("0013-0100-07-0700002468", valor(html, "Cuenta"));
		assertEquals("15000000.00", valor(html, "CAPITAL"));
		// Built by hand rather than from a link on the page. This lets the host be asked for
		// ...9999, which the list never offered, and it goes straight to the consulta_cdt_op
		// movements action.
		html = navegador.pedir("OperacionCBTFServlet?proceso=cdts_consulta_pr&operacion=consulta_cdt_op&accion=movimientos"
				+ "&AsuntoPropio=CD%2400130100070700009999");
		assertEquals("EL CDT NO EXISTE", valor(html, "DescripcionError"));
	}

	@Test
	public void inversionOnLineYSusMovimientos() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=consulta_cdts_pr&operacion=relacion_cdts_op&accion=relacionCdts&tipo=ctas");
		assertEquals(html, "cdts_inversiones", Navegador.pagina(html));
		// AsuntoPropio carries the contract followed by further parts, each separated by %24, the
		// URL-encoded $.
		html = navegador.pedir(Navegador.enlace(html, "detalle") + "&AsuntoPropio=CD%2400130100070700002468%24FN20FN30");
		assertEquals(html, "cdts_movimientos", Navegador.pagina(html));
		assertEquals(Arrays.asList("INT0120"), columna(html, "ListaMovimientos", "Referencia"));
		assertNotNull(Navegador.enlace(html, "inicio"));
	}

	@Test
	public void unClienteSinCdts() {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=cdts_consulta_pr&operacion=cdt_consultacta_op&accion=relacionCtas");
		// The expected text keeps its trailing space, so it must match the page value character
		// for character.
		assertEquals("El cliente no posee CDTS ", valor(html, "Error"));
	}
}
