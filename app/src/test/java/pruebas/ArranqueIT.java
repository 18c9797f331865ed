package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Smoke test of the start: the sign-on form answers and a wrong password gives the error page. */
public class ArranqueIT {
	private final Navegador navegador = new Navegador();

	@Test
	public void laEntradaResponde() {
		// The sign-on form must post to LogonServlet.
		assertTrue(navegador.pedir("index.html").contains("action=\"LogonServlet\""));
	}

	@Test
	public void unaClaveErroneaDaLaPaginaDeError() {
		// A wrong password answers the page named error.
		assertEquals("error", Navegador.pagina(navegador.entrar("demo01", "mala")));
	}
}
