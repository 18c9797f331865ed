/*
 * Drives the e-mail statement processes through one Navegador per test, signing on first and then
 * following the links each page publishes. Every request therefore depends on the session state
 * and the page the previous step left. Each step is checked by the page name that
 * `Navegador.pagina` reads from the returned HTML, and fields are read with `valor`. The tests
 * also check refusals: products that are not the customer's, a wrong operations key, a wrong
 * current password and wrong questionnaire answers.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Statements by e-mail (004_meltenix): enrolment of products (sol_envio_extracto_pr), paperless
 * statements (extracto_eco_pr, with the operations key), the forgotten password shown and handed over to its change
 * (olvido_clave_extractos_pr, cambio_pw_extracto_pr; for demo10, without coordinates card, after the identity
 * questionnaire: a wrong answer gets a new one), rows in TLNE.SOLICITUD_EXTRACTO.
 */
public class ExtractosEmailIT {
	/**
	 * JUnit 4 builds a new instance for each test method, so every test starts with its own
	 * browser session.
	 */
	private final Navegador navegador = new Navegador();

	/**
	 * Adds no check of its own: whatever URL it is given is requested as is.
	 */
	private String pedir(String url) {
		return navegador.pedir(url);
	}

	/**
	 * Each prefix ends in "accion=", so a test appends the action name, and then any extra
	 * parameters, directly.
	 */
	private static final String SOL = "OperacionCBTFServlet?proceso=sol_envio_extracto_pr&operacion=sol_envio_extracto_op&accion=";
	private static final String ECO = "OperacionCBTFServlet?proceso=extracto_eco_pr&operacion=extracto_eco_op&accion=";
	private static final String OLVIDO = "OperacionCBTFServlet?proceso=olvido_clave_extractos_pr&operacion=olvido_clave_extractos_op&accion=";

	@Test
	public void solicitudEnvioRegistraLosProductosElegidos() {
		navegador.entrar("demo01", "Clave01");
		String html = pedir(SOL + "posicionGlobal");
		assertEquals(html, "ee_productos", Navegador.pagina(html));
		assertEquals(valor(html, "s_correo_con"), valor(html, "OpNvoCorreo"));
		// Two products joined by "$", an account and a card, are chosen together with e-mail
		// delivery (opMail=si).
		html = pedir(Navegador.enlace(html, "continuar") + "&listaProductos=001301000100005678$TC4555-1234-1234-1234&opMail=si");
		// The confirmation step is optional here. Only when that page comes back is it answered
		// with a new password and its confirmation, so the test passes on either path.
		if ("ee_confirmar".equals(Navegador.pagina(html)))
			html = pedir(Navegador.enlace(html, "continuar") + "&NuevaPassword=Extr01&ConfPassword=Extr01");
		assertEquals(html, "ee_solicitud_realizada", Navegador.pagina(html));
		html = pedir(SOL + "posicionGlobal");
		// Reopening the start page shows the enrolment was stored: the link lists product=contract
		// pairs, and the card maps to its account's contract number.
		String contratos = Navegador.enlace(html, "listaContratos");
		assertTrue(contratos, contratos.contains("001301000100005678=001301000100005678"));
		assertTrue(contratos, contratos.contains("TC4555-1234-1234-1234=001301004500012345"));
		assertEquals("si", valor(html, "sinClave"));

		// a product that is not the customer's
		html = pedir(SOL + "confirmar&listaProductos=001301009999999999&opMail=si");
		assertEquals(html, "error", Navegador.pagina(html));
	}

	@Test
	public void extractoEcologicoGuardaEnvioYCorreo() {
		navegador.entrar("demo01", "Clave01");
		String html = pedir(ECO + "posicionGlobal");
		assertEquals(html, "eco_productos", Navegador.pagina(html));
		html = pedir(Navegador.enlace(html, "continuar") + "&listaProductos=001301000200004321");
		assertEquals(html, "eco_confirmar", Navegador.pagina(html));
		// The confirmation page must ask for a key coordinate; an empty value would mean no
		// operations key was requested.
		assertNotEquals("", valor(html, "s_coordenada1"));
		// Built once and reused, so the wrong-key and right-key attempts send the same data;
		// opMail=no with OpNvoCorreoT sends a new address.
		String validar = Navegador.enlace(html, "continuar")
				+ "&listaProductos=001301000200004321&validacionEnvio=E&opMail=no&OpNvoCorreoT=ana.otra@correo.example";
		// Key 9999 is refused with code -8, and the next request with key 1111 completes the
		// change.
		assertEquals("-8", valor(pedir(validar + "&ClaveOperacion=9999"), "codigo"));
		html = pedir(validar + "&ClaveOperacion=1111");
		assertEquals(html, "eco_realizado", Navegador.pagina(html));
		assertEquals("S", valor(html, "INDICAOK"));
		assertEquals("ana.otra@correo.example", valor(html, "s_correo_con"));

		// A card number is sent as the product, which this process refuses with the error page.
		html = pedir(ECO + "validar&listaProductos=4555222233334444&validacionEnvio=E&opMail=si");
		assertEquals(html, "error", Navegador.pagina(html));
	}

	@Test
	public void olvidoDeClaveLaMuestraYPasaAlCambio() {
		navegador.entrar("demo02", "Clave02");
		String html = pedir(OLVIDO + "inicio");
		assertEquals(html, "ee_olvido_clave", Navegador.pagina(html));
		html = pedir(Navegador.enlace(html, "aceptar"));
		assertEquals(html, "ee_olvido_clave_actual", Navegador.pagina(html));
		String actual = valor(html, "actualPassword");
		// Alternates between two passwords so the change always differs from the current one. For
		// example, current "Nueva22" gives new "Extr02", and current "Extr02" gives "Nueva22".
		String nueva = actual.equals("Extr02") ? "Nueva22" : "Extr02";

		html = pedir(Navegador.enlace(html, "continuar"));
		assertEquals(html, "ee_cambio_clave", Navegador.pagina(html));
		assertEquals("CARLOS RUIZ DIAZ", valor(html, "nombreCliente"));
		String cambio = Navegador.enlace(html, "cambio");
		// A wrong current password ("Mala99") must end on ee_error and leave the password
		// unchanged, or the next step would fail.
		html = pedir(cambio + "&Password1=Mala99&NuevaPassword=" + nueva);
		assertEquals(html, "ee_error", Navegador.pagina(html));
		html = pedir(cambio + "&Password1=" + actual + "&NuevaPassword=" + nueva);
		assertEquals(html, "ee_cambio_clave_realizado", Navegador.pagina(html));

		// Asking for the forgotten password again must now show the new one, proving the change
		// was stored.
		html = pedir(OLVIDO + "inicio");
		html = pedir(Navegador.enlace(html, "aceptar"));
		assertEquals(nueva, valor(html, "actualPassword"));
	}

	@Test
	public void olvidoDeClaveConElCuestionario() {
		navegador.entrar("demo10", "Clave10");
		// For demo10 the aceptar link leads to the identity questionnaire instead of straight to
		// the current password.
		String html = pedir(Navegador.enlace(pedir(OLVIDO + "inicio"), "aceptar"));
		assertEquals(html, "ee_olvido_preguntas", Navegador.pagina(html));
		String continuar = Navegador.enlace(html, "continuar");
		// Answers go in pairs by ordenpreg; only the response to the second of each pair is
		// inspected.
		pedir(continuar + "&ordenpreg=01&resp=03");
		html = pedir(continuar + "&ordenpreg=02&resp=01");
		// A wrong pair brings back a new questionnaire, with intentos showing 2.
		assertEquals(html, "ee_olvido_preguntas", Navegador.pagina(html));
		assertEquals("2", valor(html, "intentos"));
		pedir(continuar + "&ordenpreg=01&resp=02");
		html = pedir(continuar + "&ordenpreg=02&resp=01");
		assertEquals(html, "ee_olvido_clave_actual", Navegador.pagina(html));
		assertEquals("Extr10", valor(html, "actualPassword"));
	}
}
