package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * demo06 moves points of its Visa of BIN 483080 (FN45) to its other Visa (tarjetas_credito_traspasos_pr): only that
 * card is listed, the host lists the receiving cards, more points than the card has are refused by the host and
 * cambioNew goes back to the confirmation; 12000 points are moved with the operations key.
 */
public class TraspasoPuntosIT {
	private final Navegador navegador = new Navegador();

	@Test
	public void traspasaPuntosAOtraTarjeta() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=tarjetas_credito_traspasos_pr"
				+ "&operacion=tarjetas_credito_traspasos_ctas_ord_op&accion=ctasord");
		assertEquals(html, "tctr_tarjetas", Navegador.pagina(html));
		assertEquals(Arrays.asList("4830806600112233"), DatosPagina.columna(html, "ListaTarjetas", "ClaveAsunto"));
		// Here the "$" goes unencoded, unlike the %24 used elsewhere.
		html = navegador.pedir(Navegador.enlace(html, "continuar") + "&AsuntoPropio=TC$4830806600112233");
		assertEquals(html, "tctr_puntos", Navegador.pagina(html));
		assertEquals("15600", valor(html, "PuntosAcumuladosPr"));
		assertEquals("0013-0600-4500048300", valor(html, "NumeroContratoTarjetaPr"));
		assertEquals(Arrays.asList("4555666677778888", "4830806600445566"), DatosPagina.columna(html, "ListaTarjetas", "ClaveAsunto"));
		// The points are appended to this prefix at each attempt.
		String confirmar = Navegador.enlace(html, "continuar") + "&AsuntoPropio=TC$4555666677778888&PuntosATranspasar=";
		// Too many points still reach confirmation. The refusal comes from the host once the key
		// is sent.
		html = navegador.pedir(confirmar + "15601");
		assertEquals(html, "tctr_confirmar", Navegador.pagina(html));
		assertEquals("4555-6666-7777-8888", valor(html, "TarjetaCreditoDestinoPr"));
		// This single request sends the key for whichever confirmation was made last.
		String realizar = Navegador.enlace(html, "continuar") + "&ClaveOperacion=6666";
		html = navegador.pedir(realizar);
		assertEquals(html, "tctr_mensaje", Navegador.pagina(html));
		assertEquals("Los puntos a traspasar superan los puntos acumulados", valor(html, "DescripcionError"));
		html = navegador.pedir(Navegador.enlace(html, "cambioNew"));
		assertEquals(html, "tctr_confirmar", Navegador.pagina(html));
		// Swaps the receiving card for one that is not in the list, with 2000 points.
		navegador.pedir(confirmar.replace("4555666677778888", "4555123412341234") + "2000");
		assertEquals("La tarjeta destino no puede recibir los puntos", valor(navegador.pedir(realizar), "DescripcionError"));
		// 12000 of the 15600 points go through, since the refused attempts did not spend any.
		html = navegador.pedir(confirmar + "12000");
		html = navegador.pedir(realizar);
		assertEquals(html, "tctr_realizado", Navegador.pagina(html));
		// The movement number is TP followed by ten digits.
		assertTrue(html, valor(html, "NumeroMovimientoPr").matches("TP\\d{10}"));
	}
}
