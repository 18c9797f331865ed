/*
 * Both tests share confirmar. It signs on and walks one session from the accounts page to the
 * payment confirmation of a single purchase, checking the listing and both filters on the way.
 * Each test then follows the confirmarpt link with its own payment choice. Every request builds on
 * the previous page's link plus query parameters, so the order of calls matters.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * demo06 pays one purchase of its Visa (pago_tarjeta_especifica_pr): the purchases in pages, those of 250.000 to 500.000
 * of January 2026, the one of 480.000 alone,
 * the Falabella purchase's balance with the operations key; cancelling stays in the process; an amount above the
 * account's balance is refused.
 */
public class PagoCompraEspecificaIT {
	/**
	 * Prefix shared by both operations; operacion and accion are appended by each request.
	 */
	private static final String PR = "OperacionCBTFServlet?proceso=pago_tarjeta_especifica_pr&operacion=";
	private final Navegador navegador = new Navegador();

	private String confirmar() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir(PR + "ctas_ptarje_especifica_op&accion=menuPagTarje");
		assertEquals(html, "pte_ctas", Navegador.pagina(html));
		// The detail link, carrying the card and the charged account, is kept as compras so that
		// both filters reuse it.
		String compras = Navegador.enlace(html, "detalle")
				+ "&AsuntoPropio=TC%244555666677778888&CuentaOrdenante=AH%2400130600010200006006";
		html = navegador.pedir(compras);
		assertEquals(html, "pte_compras", Navegador.pagina(html));
		assertEquals("S", valor(html, "MasDatos"));
		// Grupo2 radiobutton-b with ImportDesde/ImportHasta gives the amount range 250000 to
		// 500000, and Grupo1 radiobutton-2 the dates 01/01/2026 to 31/01/2026; purchases 000795
		// and 000752 fall in both.
		html = navegador.pedir(compras + "&Grupo2=radiobutton-b&ImportDesde=250000&ImportHasta=500000&Grupo1=radiobutton-2"
				+ "&DiaDesde=01&MesDesde=01&AnioDesde=2026&DiaHasta=31&MesHasta=01&AnioHasta=2026");
		// The column is read only from the Pagina heading onward.
		assertEquals(java.util.Arrays.asList("000795", "000752"),
				DatosPagina.columna(html.substring(html.indexOf("<dt>Pagina</dt>")), "ListaMovimientos", "Comprobante"));
		// radiobutton-a with ImportDeter 480000 asks for one amount, leaving only 000795.
		html = navegador.pedir(compras + "&Grupo2=radiobutton-a&ImportDeter=480000");
		assertEquals(java.util.Arrays.asList("000795"),
				DatosPagina.columna(html.substring(html.indexOf("<dt>Pagina</dt>")), "ListaMovimientos", "Comprobante"));
		// The pago link gets the chosen purchase's fields in its query.
		html = navegador.pedir(Navegador.enlace(html, "pago")
				+ "&Comprobante=000795&Tasa=2.10&Importe=320000.00&Descripcion=COMPRA%20FALABELLA&Extracto=0012&Movic=000228");
		assertEquals(html, "pte_confirmar", Navegador.pagina(html));
		assertEquals("COMPRA FALABELLA", valor(html, "DescripcionPr"));
		return html;
	}

	@Test
	public void pagaUnaCompra() {
		String html = confirmar();
		// Cancelling points back to the accounts menu of the same process.
		assertEquals(PR + "ctas_ptarje_especifica_op&accion=menuPagTarje", Navegador.enlace(html, "cancelarpt"));
		// TipoPago=1 leads to the amount page, whose own confirmarpt link then takes the
		// operations key.
		html = navegador.pedir(Navegador.enlace(html, "confirmarpt") + "&TipoPago=1");
		assertEquals(html, "pte_importe", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "confirmarpt") + "&ClaveOperacion=6666");
		assertEquals(html, "pte_realizado", Navegador.pagina(html));
		assertTrue(html, valor(html, "refcargo").matches("\\d{6}"));
	}

	@Test
	public void rechazaMasQueElSaldo() {
		String html = confirmar();
		// TipoPago=2 sends OtroValor 4300000, above the charged account's balance.
		html = navegador.pedir(Navegador.enlace(html, "confirmarpt") + "&TipoPago=2&OtroValor=4300000");
		String realizar = Navegador.enlace(html, "confirmarpt");
		assertNotNull(html, realizar);
		html = navegador.pedir(realizar + "&ClaveOperacion=6666");
		assertEquals(html, "pte_mensaje", Navegador.pagina(html));
		assertEquals("Saldo insuficiente en la cuenta de cargo", valor(html, "DescripcionError"));
	}
}
