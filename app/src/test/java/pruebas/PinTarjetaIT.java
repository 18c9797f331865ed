/*
 * Three tests drive the PIN processes through one Navegador each, following published links and
 * checking page names and error fields. cambiaElPin reuses one prepared request with different
 * current PINs to show both the refusal and the lasting effect of a change. The questionnaire test
 * sends one answer per request and depends on the order of the rounds.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * demo06's card PINs: the change of a PIN (cambio_pin_pr; a wrong current PIN is refused by the host, cambioNew goes
 * back, after the change the old PIN is refused), demo10's change (no coordinates card: confirmed by the identity
 * questionnaire, a wrong answer gets a new one) and the assignment of a PIN (asignacion_pintc_pr; the MasterCard is
 * not approved and ends on the identity page).
 */
public class PinTarjetaIT {
	private final Navegador navegador = new Navegador();

	@Test
	public void cambiaElPin() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=cambio_pin_pr&operacion=cambio_pin_ctas_op&accion=menuBloqTarje");
		assertEquals(html, "cpin_tarjetas", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "consultar") + "&Tarjetas=4555666677778888");
		// The key and new PIN are fixed once; each use appends only the current PIN.
		String realizar = Navegador.enlace(html, "confirmarbt") + "&ClaveOperacion=6666&NuevaPassword=9753";
		html = navegador.pedir(realizar + "&ActualPassword=1111");
		assertEquals("El PIN actual no es correcto", valor(html, "DescripcionError"));
		html = navegador.pedir(Navegador.enlace(html, "cambioNew"));
		assertEquals(html, "cpin_claves", Navegador.pagina(html));
		html = navegador.pedir(realizar + "&ActualPassword=4321");
		assertEquals(html, "cpin_realizado", Navegador.pagina(html));
		assertEquals("", valor(html, "DescripcionError"));
		// The same request now fails because after the change at 448 the current PIN is 9753, not
		// 4321.
		html = navegador.pedir(realizar + "&ActualPassword=4321");
		assertEquals("El PIN actual no es correcto", valor(html, "DescripcionError"));
	}

	@Test
	public void cambiaElPinConElCuestionario() {
		navegador.entrar("demo10", "Clave10");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=cambio_pin_pr&operacion=cambio_pin_ctas_op&accion=menuBloqTarje");
		html = navegador.pedir(Navegador.enlace(html, "consultar") + "&Tarjetas=4555101010101010");
		// With the same kind of request as demo06, demo10 goes to the question page instead of to
		// the result.
		html = navegador.pedir(Navegador.enlace(html, "confirmarbt") + "&ClaveOperacion=1010&NuevaPassword=9753&ActualPassword=4321");
		assertEquals(html, "cpin_preguntas", Navegador.pagina(html));
		String preguntas = "OperacionCBTFServlet?proceso=cambio_pin_pr&operacion=cambio_pin_real_op&accion=preguntas";
		// First round: answers 01 and 01 fail, leaving intentos at 2; second round: answers 02 and
		// 01 complete the change.
		navegador.pedir(preguntas + "&ordenpreg=01&resp=01");
		html = navegador.pedir(preguntas + "&ordenpreg=02&resp=01");
		assertEquals(html, "cpin_preguntas", Navegador.pagina(html));
		assertEquals("2", valor(html, "intentos"));
		navegador.pedir(preguntas + "&ordenpreg=01&resp=02");
		html = navegador.pedir(preguntas + "&ordenpreg=02&resp=01");
		assertEquals(html, "cpin_realizado", Navegador.pagina(html));
		// BASUNPRO holds the card number padded with spaces and ending in A.
		assertEquals("4555101010101010                  A", valor(html, "BASUNPRO"));
	}

	@Test
	public void asignaElPinDeLaTarjeta() {
		navegador.entrar("demo06", "Clave06");
		String op = "OperacionCBTFServlet?proceso=asignacion_pintc_pr&operacion=asignacion_pintc_op&accion=";
		String html = navegador.pedir(op + "inicio");
		assertEquals(html, "pintc_tarjetas", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "confirmar") + "&CtaOrdenante=TC%245187610011112222");
		html = navegador.pedir(Navegador.enlace(html, "realizar") + "&ClaveOperacion=6666");
		assertEquals(html, "pintc_evidente", Navegador.pagina(html));

		// The list is requested again because the confirmar link is published by the list page.
		html = navegador.pedir(op + "inicio");
		html = navegador.pedir(Navegador.enlace(html, "confirmar") + "&CtaOrdenante=TC%244555666677778888");
		assertEquals(html, "pintc_confirmar", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "realizar") + "&ClaveOperacion=6666");
		assertEquals(html, "pintc_realizado", Navegador.pagina(html));
		// Only the first four and last four digits of the card are shown.
		assertEquals("4555-****-****-8888", valor(html, "prCtaOrdClave"));
	}
}
