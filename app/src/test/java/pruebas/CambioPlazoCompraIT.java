package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Change of the installments of a past purchase on demo01's card (cambio_plazo_movtc_pr): the movements of the last 60
 * days in pages, the purchase's installments, 37 installments refused by the host, 12 confirmed with the operations key.
 */
public class CambioPlazoCompraIT {
	private static final String PR = "OperacionCBTFServlet?proceso=cambio_plazo_movtc_pr&operacion=cambio_plazo_movtc_op&accion=";
	private final Navegador navegador = new Navegador();

	private static int filas(String html) {
		return DatosPagina.lista(html.substring(html.indexOf("<dt>Pagina</dt>")), "ListaMovimientos").size();
	}

	@Test
	public void cambiaLasCuotasDeUnaCompra() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir(PR + "inicio");
		assertEquals(html, "cpm_tarjetas", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "consultar")
				+ "&AsuntoPropio=TC%244555123412341234&TipProducto=TC&contrato=001301004500012345&opcion=2&Dias=60");
		assertEquals(html, "cpm_movimientos", Navegador.pagina(html));
		assertEquals(10, filas(html));
		assertEquals("S", valor(html, "MasDatos"));
		html = navegador.pedir(Navegador.enlace(html, "masDatos"));
		assertEquals(4, filas(html));

		html = navegador.pedir(Navegador.enlace(html, "detalle") + "&FecOperacion=28/01/26&NumOperacion=158776&NumeroMovimiento=904");
		assertEquals(html, "cpm_detalle", Navegador.pagina(html));
		assertEquals("AVIANCA BOGOTA", valor(html, "NomEstablecimiento"));
		assertEquals("01", valor(html, "AntCuotas"));
		String modificacion = Navegador.enlace(html, "modificacion");
		assertEquals("error", Navegador.pagina(navegador.pedir(modificacion + "&NewNumCuotas=37&opcionCambio=1")));

		html = navegador.pedir(modificacion + "&NewNumCuotas=12&opcionCambio=1");
		assertEquals(html, "cpm_modificacion", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "confirmar") + "&ClaveOperacion=1111");
		assertEquals(html, "cpm_confirmado", Navegador.pagina(html));
		assertEquals("CPL-77120", valor(html, "confirmacion"));
	}
}
