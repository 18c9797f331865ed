package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * demo06 pays one purchase of its Visa from its account (pago_tarjeta_especifica_pr): the January purchases come in
 * pages of 10 (12 in all), the amount filter finds one, the chosen purchase's balance is offered; 5000000 is above
 * the account's balance (refused by the host), the purchase's balance is paid with the operations key.
 */
public class PagoCompraTarjetaIT {
	private final Navegador navegador = new Navegador();

	/** The movement numbers of the page shown (Pagina.ListaMovimientos). */
	private static java.util.List<String> pagina(String html) {
		return DatosPagina.columna(html.substring(html.indexOf("<dt>Pagina</dt>")), "ListaMovimientos", "Movic");
	}

	@Test
	public void pagaUnaCompraDeLaTarjeta() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=pago_tarjeta_especifica_pr&operacion=ctas_ptarje_especifica_op&accion=menuPagTarje");
		assertEquals(html, "pte_ctas", Navegador.pagina(html));
		assertEquals(Arrays.asList("00130600010200006006"), DatosPagina.columna(html, "ListaCtasPTarje", "ClaveAsunto"));
		assertEquals(Arrays.asList("4555666677778888", "5187610011112222"), DatosPagina.columna(html, "ListaTarjePTarje", "ClaveAsunto"));
		String filtro = Navegador.enlace(html, "detalle") + "&AsuntoPropio=TC$4555666677778888&CuentaOrdenante=AH$00130600010200006006"
				+ "&Grupo1=radiobutton-2&DiaDesde=1&MesDesde=1&AnioDesde=2026&DiaHasta=31&MesHasta=1&AnioHasta=2026";
		html = navegador.pedir(filtro);
		assertEquals(html, "pte_movimientos", Navegador.pagina(html));
		assertEquals("10", valor(html, "SiguienteMovimiento"));
		assertEquals("S", valor(html, "MasDatos"));
		html = navegador.pedir(Navegador.enlace(html, "masDatos"));
		assertEquals(Arrays.asList("921", "919"), pagina(html));
		html = navegador.pedir(filtro + "&Grupo2=radiobutton-a&ImportDeter=350000");
		assertEquals(Arrays.asList("950"), pagina(html));
		String compra = Navegador.enlace(html, "pago") + "&Comprobante=001198&Tasa=2.10&Importe=960000.00"
				+ "&Descripcion=COMPRA%20AVIANCA%20BOGOTA&Extracto=12&Movic=948";
		html = navegador.pedir(compra);
		assertEquals(html, "pte_compra", Navegador.pagina(html));
		assertEquals("COP", valor(html, "Divisa"));
		html = navegador.pedir(Navegador.enlace(html, "confirmarpt") + "&TipoPago=2&OtroValor=5000000");
		assertEquals(html, "pte_confirmar", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "confirmarpt") + "&ClaveOperacion=6666");
		assertEquals(html, "pte_mensaje", Navegador.pagina(html));
		assertEquals("Saldo insuficiente en la cuenta de cargo", valor(html, "DescripcionError"));
		html = navegador.pedir(compra);
		html = navegador.pedir(Navegador.enlace(html, "confirmarpt") + "&TipoPago=1");
		assertEquals("960000.00", valor(html, "ImporteAuxPr"));
		html = navegador.pedir(Navegador.enlace(html, "confirmarpt") + "&ClaveOperacion=6666");
		assertEquals(html, "pte_realizado", Navegador.pagina(html));
		assertEquals("458803", valor(html, "refcargo"));
	}
}
