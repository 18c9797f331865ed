/*
 * One test walks a single session from the credit-line list to the consultation and pays the
 * minimum. It then reuses the consultation page's stored confirmarpt link with another amount. The
 * helper pedir follows a named link and fails with the page in the message when that link is
 * missing.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Payment of demo06's revolving credit line of BIN 950001 from its account (qe_pcrotativo_pr): the minimum payment
 * with the operations key, then another amount above the account's balance, refused by the host.
 */
public class PagoCupoRotativoIT {
	private static final String PR = "OperacionCBTFServlet?proceso=qe_pcrotativo_pr&operacion=";
	private final Navegador navegador = new Navegador();

	private String pedir(String html, String enlace, String parametros) {
		String url = Navegador.enlace(html, enlace);
		assertNotNull(enlace + " en " + html, url);
		return navegador.pedir(url + parametros);
	}

	@Test
	public void pagaElMinimoYRechazaMasQueElSaldo() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir(PR + "qe_pcctas_op&accion=menuPagTarje");
		assertEquals(html, "qepc_ctas", Navegador.pagina(html));
		// Only the one line of BIN 950001 is listed.
		assertEquals(java.util.Arrays.asList("9500010006060606"), DatosPagina.columna(html, "ListaTarjePTarje", "ClaveAsunto"));
		// CR%24 and AH%24 are the URL-encoded CR$ and AH$ prefixes of the line and the account.
		html = pedir(html, "consultar", "&NumTarjeta=CR%249500010006060606&CuentaOrdenante=AH%2400130600010200006006");
		assertEquals(html, "qepc_consultar", Navegador.pagina(html));
		assertEquals("185000.00", valor(html, "PagoMinimo"));
		// Kept because the second payment starts again from this link after the minimum has been
		// paid.
		String confirmar = Navegador.enlace(html, "confirmarpt");
		html = navegador.pedir(confirmar + "&TipoPago=1");
		assertEquals(html, "qepc_confirmar", Navegador.pagina(html));
		// PagoMinimo 185000.00 reaches the confirmation as 185000.0 for TipoPago=1.
		assertEquals("185000.0", valor(html, "Importe"));
		html = pedir(html, "confirmarpt", "&ClaveOperacion=6666");
		assertEquals(html, "qepc_realizado", Navegador.pagina(html));
		assertTrue(html, valor(html, "REFCARGO").matches("QP-\\d{6}"));
		assertNotNull(Navegador.enlace(html, "otro"));

		// TipoPago=3 sends OtroValor 4250000, above the account's balance.
		html = navegador.pedir(confirmar + "&TipoPago=3&OtroValor=4250000");
		html = pedir(html, "confirmarpt", "&ClaveOperacion=6666");
		assertEquals(html, "qepc_mensaje", Navegador.pagina(html));
		assertEquals("Saldo insuficiente en la cuenta de cargo", valor(html, "DescripcionError"));
	}
}
