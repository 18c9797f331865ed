/*
 * Signs one Navegador on per test and moves through the flow by taking each page's published link
 * with Navegador.enlace and appending the fields the form would send. The first test goes from the
 * card list to the movements, the second block of movements, the purchase's detail, the
 * modification and the confirmation. The second test signs on as demo06 and asks for demo01's card
 * and purchase directly by URL.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * demo01 changes the installments of its Avianca purchase (cambio_plazo_movtc_pr): the card's movements of the last
 * 90 days come in two host blocks (10, then 4 with masDatos), the purchase's detail, an empty number of
 * installments refused by the host, 18 installments checked, then changed with the operations key. Another customer's
 * card asked for is refused, and its purchase is not shown after it.
 */
public class CambioPlazoTarjetaIT {
	private final Navegador navegador = new Navegador();

	@Test
	public void cambiaLasCuotasDeUnaCompra() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=cambio_plazo_movtc_pr&operacion=cambio_plazo_movtc_op&accion=inicio");
		assertEquals(html, "cpm_tarjetas", Navegador.pagina(html));
		assertEquals("4555123412341234", DatosPagina.columna(html, "ListaTarjePTarje", "ClaveAsunto").get(0));
		// AsuntoPropio joins product type and card number with "$"; Dias=90 asks for the last 90
		// days of movements.
		html = navegador.pedir(Navegador.enlace(html, "consultar")
				+ "&AsuntoPropio=TC$4555123412341234&TipProducto=TC&contrato=001301004500012345&opcion=2&Dias=90");
		assertEquals(html, "cpm_movimientos", Navegador.pagina(html));
		// SiguienteMovimiento counts the movements received so far: 10 after the first block, 14
		// once masDatos adds 4, when MasDatos turns from S to N.
		assertEquals("10", valor(html, "SiguienteMovimiento"));
		assertEquals("S", valor(html, "MasDatos"));
		html = navegador.pedir(Navegador.enlace(html, "masDatos"));
		assertEquals("14", valor(html, "SiguienteMovimiento"));
		assertEquals("N", valor(html, "MasDatos"));
		// The purchase is identified by date, operation number and movement number, and the same
		// fields go with the detail, modification and confirmation requests.
		String compra = "&FecOperacion=28/01/26&NumOperacion=158776&NumeroMovimiento=904";
		html = navegador.pedir(Navegador.enlace(html, "detalle") + compra);
		assertEquals(html, "cpm_detalle", Navegador.pagina(html));
		assertEquals("AVIANCA BOGOTA", valor(html, "NomEstablecimiento"));
		assertEquals("612300.00", valor(html, "ImpOperacion"));
		// NewNumCuotas is left last and empty, so the same URL gives the refused request as is and
		// the accepted one with "18" appended.
		String modificar = Navegador.enlace(html, "modificacion") + compra + "&opcionCambio=1&NewNumCuotas=";
		html = navegador.pedir(modificar);
		assertEquals(html, "error", Navegador.pagina(html));
		assertEquals("Debe indicar el nuevo numero de cuotas", valor(html, "msg"));
		html = navegador.pedir(modificar + "18");
		assertEquals(html, "cpm_confirmar", Navegador.pagina(html));
		// AntCuotas shows the purchase's current count, 1, before it is changed to 18.
		assertEquals("1", valor(html, "AntCuotas"));
		html = navegador.pedir(Navegador.enlace(html, "confirmar") + "&ClaveOperacion=1111");
		assertEquals(html, "cpm_realizado", Navegador.pagina(html));
		// The confirmation is CP, five digits, then the movement number 904.
		assertTrue(html, valor(html, "confirmacion").matches("CP\\d{5}904"));
		assertEquals("18", valor(html, "NewNumCuotas"));
	}

	@Test
	public void noMuestraLaCompraDeUnaTarjetaAjena() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=cambio_plazo_movtc_pr&operacion=cambio_plazo_movtc_op&accion=inicio");
		html = navegador.pedir(Navegador.enlace(html, "consultar")
				+ "&AsuntoPropio=TC$4555123412341234&TipProducto=TC&contrato=001301004500012345&opcion=2&Dias=90");
		// demo06 gets the message page instead of the movement list.
		assertEquals(html, "cpm_mensaje", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "detalle") + "&FecOperacion=28/01/26&NumOperacion=158776&NumeroMovimiento=904");
		// Only the absence of demo01's establishment is checked, whatever page the refused detail
		// returns.
		assertFalse(html, html.contains("AVIANCA BOGOTA"));
	}
}
