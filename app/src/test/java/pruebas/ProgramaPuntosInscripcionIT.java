/*
 * One test runs the enrolment in order: list the cards, try a card the host rejects, confirm the
 * eligible card, send a wrong and then the right operations key, and finally repeat the enrolment
 * to see a duplicate refused.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Enrolment of demo06's Visa in the points programme (programa_puntos_inscripcion_pr): only the card with FN14 is
 * listed, the host refuses the other card, a wrong operations key enrols nothing, the right one enrols it.
 */
public class ProgramaPuntosInscripcionIT {
	private static final String PR = "OperacionCBTFServlet?proceso=programa_puntos_inscripcion_pr&operacion=programa_puntos_inscripcion_op&accion=";
	private final Navegador navegador = new Navegador();

	@Test
	public void inscribeLaTarjeta() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir(PR + "inicio");
		assertEquals(html, "pp_inscripcion_tarjetas", Navegador.pagina(html));
		assertEquals(java.util.Arrays.asList("4555666677778888"), DatosPagina.columna(html, "ListaCtasPro", "ClaveAsunto"));
		// The confirm and realize URLs are read from links the page publishes rather than built by
		// hand, and this confirm URL is reused for both cards.
		String confirmar = Navegador.enlace(html, "confirmar");
		assertNotNull(html, confirmar);

		// %24 is the URL-encoded dollar sign that joins the product type and the card number.
		html = navegador.pedir(confirmar + "&CtaOrdenante=TC%245187610011112222");
		assertEquals(html, "pp_inscripcion_mensaje", Navegador.pagina(html));
		assertEquals("La tarjeta no puede inscribirse en el programa de puntos", valor(html, "DescripcionError"));

		html = navegador.pedir(confirmar + "&CtaOrdenante=TC%244555666677778888");
		assertEquals(html, "pp_inscripcion_confirmar", Navegador.pagina(html));
		assertEquals("PRV00130600456060", valor(html, "prCtaDest"));
		String realizar = Navegador.enlace(html, "realizar");
		// The wrong key gives code -8 and enrols nothing, which the next request relies on to
		// succeed with the right key.
		assertEquals("-8", valor(navegador.pedir(realizar + "&ClaveOperacion=1111"), "codigo"));
		html = navegador.pedir(realizar + "&ClaveOperacion=6666");
		assertEquals(html, "pp_inscripcion_realizada", Navegador.pagina(html));
		assertTrue(html, valor(html, "prImporte").matches("PP-\\d{6}"));
		// Sending the same realize request again after success checks that a card already enrolled
		// is refused.
		html = navegador.pedir(realizar + "&ClaveOperacion=6666");
		assertEquals("La tarjeta ya esta inscrita en el programa de puntos", valor(html, "DescripcionError"));
	}
}
