/*
 * Runs the Dolar and Efectivo transfer flows against the application through a signed-in
 * Navegador, moving from page to page by links read out of each returned page. The pedir helper
 * resolves a named link on the current page and appends the form parameters. beneficiariasDolar
 * signs in and walks to the Dolar beneficiary list that both Dolar tests start from. Each test
 * signs in itself, so no test depends on another's session.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * Transfers with the Dolar fund (traspasosbd_pr, demo01) and the Efectivo fund (traspasosfe_pr, demo02):
 * sources, beneficiaries, confirmation, execution with the operations key and the history; the Efectivo
 * source list comes in two host pages; a Dolar amount of zero and a contract not of the beneficiary are
 * refused.
 */
public class TraspasosDolarEfectivoIT {
	/**
	 * The only Dolar beneficiary account. AsuntoPropio values join fund type, account and contract
	 * with %24, an encoded $.
	 */
	private static final String BD = "00130100080800005590";
	private final Navegador navegador = new Navegador();

	/**
	 * Without the assertion, a missing link would send a request starting with "null". With it,
	 * the test fails showing the link name and the whole page.
	 */
	private String pedir(String html, String enlace, String parametros) {
		String url = Navegador.enlace(html, enlace);
		assertNotNull(enlace + " en " + html, url);
		return navegador.pedir(url + parametros);
	}

	private String beneficiariasDolar() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=traspasosbd_pr&operacion=ctas_ordbd_op&accion=menuOrdTras");
		assertEquals(html, "tf_cuentas_ordenantes", Navegador.pagina(html));
		assertEquals("4012.40", valor(html, "Ups"));
		html = pedir(html, "beneficiarias", "&AsuntoPropio=AH%2400130100010200001234%240000000000");
		assertEquals(Arrays.asList(BD), columna(html, "s_lista_cuentas_beneficiarias", "s_clave_asunto"));
		return html;
	}

	@Test
	public void dolarAlHistorico() {
		// Contract 0000005590 belongs to BD, and the confirmation echoes it back as NumContrato.
		String html = pedir(beneficiariasDolar(), "confirmacion", "&AsuntoPropio=BD%24" + BD + "%240000005590&Importe=300000&Observaciones=DolarIT");
		assertEquals(html, "tf_confirmar", Navegador.pagina(html));
		assertEquals("0000005590", valor(html, "NumContrato"));
		html = pedir(html, "confirmtras", "&ClaveOperacion=1111");
		assertEquals(html, "tf_resultado", Navegador.pagina(html));
		assertEquals("S", valor(html, "INDICAOK"));
		html = navegador.pedir("OperacionCBTFServlet?proceso=traspasosbd_pr&operacion=relacion_trasbd_op&accion=relacionTras");
		assertEquals(html, "tf_relacion", Navegador.pagina(html));
		// The remark DolarIT marks this test's row. If that row is missing, indexOf returns -1 and
		// get throws.
		int i = columna(html, "ListaOrdenes", "Observaciones").indexOf("DolarIT");
		assertEquals(BD, columna(html, "ListaOrdenes", "CuentaBeneficiaria").get(i));
	}

	/** The Dolar confirmation refuses an amount that is not positive and a contract not of the beneficiary. */
	@Test
	public void dolarImporteCeroYContratoAjeno() {
		// Both refused requests reuse links from this one beneficiary page.
		String beneficiarias = beneficiariasDolar();
		String html = pedir(beneficiarias, "confirmacion", "&AsuntoPropio=BD%24" + BD + "%240000005590&Importe=0&Observaciones=x");
		assertEquals(html, "error", Navegador.pagina(html));
		assertEquals("APP1700101", valor(html, "codigo"));
		// Contract 0000009999 is not BD's 0000005590, so the confirmation ends on the error page.
		html = pedir(beneficiarias, "confirmacion", "&AsuntoPropio=BD%24" + BD + "%240000009999&Importe=1000&Observaciones=x");
		assertEquals(html, "error", Navegador.pagina(html));
	}

	@Test
	public void efectivoEnDosPaginas() {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=traspasosfe_pr&operacion=ctas_ordfe_op&accion=menuOrdTras");
		assertEquals(html, "tf_cuentas_ordenantes", Navegador.pagina(html));
		assertEquals(Arrays.asList("00130200010200002222", "00130200080800002206"),
				columna(html, "s_lista_cuentas_ordenantes", "s_clave_asunto"));
		html = pedir(html, "beneficiarias", "&AsuntoPropio=AH%2400130200010200002222%240000000000");
		html = pedir(html, "confirmacion", "&AsuntoPropio=FE%2400130200080800002206%240000002206&Importe=80000&Observaciones=x");
		html = pedir(html, "confirmtras", "&ClaveOperacion=2222");
		assertEquals(html, "tf_resultado", Navegador.pagina(html));
		// Only the length of the charge reference is checked, since its digits change from one run
		// to the next.
		assertEquals(6, valor(html, "REFCARGO").length());
	}
}
