/*
 * Walks one signed-in session through three offer pages and reads each with valor on a named
 * field. It then follows the agendamiento link published on the last page to book a call.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Offers of demo01 (ofertas_disponibles_pr): the pre-approved offers joined for the page, a promotion and a
 * commercial message, and a call-back booking for one offer (refused without a mobile number).
 */
public class OfertasIT {
	/**
	 * An instance field: JUnit 4 creates a new instance for each test method, so each test starts
	 * with its own browser session.
	 */
	private final Navegador navegador = new Navegador();
	private static final String OF = "OperacionCBTFServlet?proceso=ofertas_disponibles_pr&operacion=ofertas_disponibles_op&accion=";

	@Test
	public void ofertasYAgendamientoDeUnaLlamada() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir(OF + "ofertaPreaprobado");
		assertEquals(html, "of_preaprobados", Navegador.pagina(html));
		// Each offer is description|amount|flag|start|end, and every offer ends with $, the last
		// one included.
		assertEquals("Credito de libre inversion|25000000|A|2026-12-01|2027-02-28$"
				+ "Tarjeta de credito platino|8000000|A|2026-12-01|2027-01-31$", valor(html, "cadenaPreaprobados"));
		html = navegador.pedir(OF + "promocionesAlianzas");
		assertEquals(html, "of_promociones", Navegador.pagina(html));
		assertEquals("Descuento en restaurantes aliados", valor(html, "s_detalle_preaprobado"));
		html = navegador.pedir(OF + "comunicacionesComerciales");
		assertEquals(html, "of_comunicaciones", Navegador.pagina(html));
		assertEquals("COMERCIAL", valor(html, "s_mensaje"));

		// The booking link comes from the commercial-messages page, and productoSeleccionado=LI is
		// appended to it.
		html = navegador.pedir(Navegador.enlace(html, "agendamiento") + "&productoSeleccionado=LI");
		assertEquals(html, "of_agendamiento", Navegador.pagina(html));
		String registrar = Navegador.enlace(html, "registroagendamiento");
		// The same registrar link is used twice: first with an empty numeroMovil, which must give
		// the error page, then with a valid number.
		html = navegador.pedir(registrar + "&numeroMovil=&horaRegistro=14.30.00&fechaRegistro=2026-12-15");
		assertEquals(html, "error", Navegador.pagina(html));
		html = navegador.pedir(registrar + "&numeroMovil=3001234567&horaRegistro=14.30.00&fechaRegistro=2026-12-15");
		assertEquals(html, "of_agendado", Navegador.pagina(html));
		// The horaRegistro 14.30.00 sent above comes back as 14:30.
		assertEquals("14:30", valor(html, "horaAgendamiento"));
		assertEquals("no", valor(html, "s_mostrar_preaprobado"));
	}
}
