package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Passwords (009_col alta_pw_pr, cambio_pw_pr): the first operations password of demo04 (refused a change before it,
 * kept for the next sign-on) and the change of both passwords of demo05 are set in the directory; the new keys are
 * accepted, the old sign-on password refused; the operations key is stored as a salted hash.
 */
public class ClavesIT {
	private final Navegador navegador = new Navegador();

	private String pedir(String url) {
		assertNotNull("enlace publicado", url);
		return navegador.pedir(url);
	}

	@Test
	public void primeraClaveDeOperacionesYSeUsaEnLaAutorizacionEnLinea() {
		navegador.entrar("demo04", "Clave04");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=cambio_pw_pr&operacion=cambio_password_op&accion=cambioOperacion");
		assertEquals(html, "APP1700110", valor(html, "codigo"));
		html = navegador.pedir("OperacionCBTFServlet?proceso=alta_pw_pr&operacion=validar_estado_op&accion=validar");
		assertEquals(html, "rp_alta_clave_datos", Navegador.pagina(html));
		html = pedir(Navegador.enlace(html, "altaop"));
		assertEquals(html, "rp_alta_clave_operaciones", Navegador.pagina(html));

		// no key: the directory refuses it; the message page's retry sets it
		html = pedir(Navegador.enlace(html, "cambio") + "&NuevaPassword=&Password1=");
		assertEquals(html, "rp_clave_mensaje", Navegador.pagina(html));
		assertEquals("-14", valor(html, "CodigoError"));
		html = pedir(Navegador.enlace(html, "cambio") + "&NuevaPassword=4444&Password1=4444");
		assertEquals(html, "rp_clave_cambiada", Navegador.pagina(html));
		assertEquals("1", valor(html, "s_IdEstCliente"));

		// the new key switches the on-line authorisation off
		html = navegador.pedir("OperacionCBTFServlet?proceso=autorizacion_linea_pr&operacion=verificar_op&accion=continuar");
		assertEquals(html, "al_desactivar", Navegador.pagina(html));
		html = pedir(Navegador.enlace(html, "realizartt") + "&ClaveOperacion=4444");
		assertEquals(html, "al_realizada", Navegador.pagina(html));

		// signed on again: the key is active (no registration form) and may be changed
		Navegador otro = new Navegador();
		otro.entrar("demo04", "Clave04");
		html = otro.pedir("OperacionCBTFServlet?proceso=alta_pw_pr&operacion=validar_estado_op&accion=validar");
		assertEquals(html, "rp_clave_activa", Navegador.pagina(html));
		html = otro.pedir("OperacionCBTFServlet?proceso=cambio_pw_pr&operacion=cambio_password_op&accion=cambioOperacion");
		assertEquals(html, "rp_cambio_clave_operaciones", Navegador.pagina(html));
	}

	@Test
	public void cambioDeLaClaveDeEntradaYDeLaDeOperaciones() throws Exception {
		cambiar("demo05", "Clave05", "cambioServicio", "rp_cambio_clave_servicio", "Nueva05");
		assertEquals("error", Navegador.pagina(new Navegador().entrar("demo05", "Clave05")));
		cambiar("demo05", "Nueva05", "cambioServicio", "rp_cambio_clave_servicio", "Clave05");

		cambiar("demo05", "Clave05", "cambioOperacion", "rp_cambio_clave_operaciones", "5556");
		String guardada = Navegador.arranque().getDirectorio().getEntry("uid=demo05,ou=usuarios,o=banco").getAttributeValue("claveOperaciones");
		assertTrue(guardada, guardada.startsWith("{PBKDF2}") && !guardada.contains("5556"));
		Navegador otro = new Navegador();
		otro.entrar("demo05", "Clave05");
		otro.pedir("OperacionCBTFServlet?proceso=autorizacion_linea_pr&operacion=verificar_op&accion=continuar");
		String html = otro.pedir("OperacionCBTFServlet?proceso=autorizacion_linea_pr&operacion=realiza_autlinea_op&accion=continuar&ClaveOperacion=5555");
		assertEquals("-8", valor(html, "codigo"));
		cambiar("demo05", "Clave05", "cambioOperacion", "rp_cambio_clave_operaciones", "5555");
	}

	/** Signs on with CLAVE, opens cambio_pw_pr with ACCION (page PAGINA) and confirms NUEVA; signs on with the new one. */
	private static void cambiar(String usuario, String clave, String accion, String pagina, String nueva) {
		Navegador n = new Navegador();
		assertEquals("pg_posicion_global", Navegador.pagina(n.entrar(usuario, clave)));
		String html = n.pedir("OperacionCBTFServlet?proceso=cambio_pw_pr&operacion=cambio_password_op&accion=" + accion);
		assertEquals(html, pagina, Navegador.pagina(html));
		html = n.pedir(Navegador.enlace(html, "cambio") + "&NuevaPassword=" + nueva + "&Password1=" + nueva);
		assertEquals(html, "rp_clave_cambiada", Navegador.pagina(html));
		if (accion.equals("cambioServicio"))
			assertEquals("pg_posicion_global", Navegador.pagina(new Navegador().entrar(usuario, nueva)));
	}
}
