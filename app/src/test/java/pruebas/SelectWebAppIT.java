/*
 * Requests the application selector without signing in. It checks the listed applications, the
 * e-commerce references and where each application link points. The personas link stays relative
 * while the other two are absolute URLs.
 */
package pruebas;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** Web-application selector (select_web_app_pr): the bank's applications with their links, and its e-commerce services. */
public class SelectWebAppIT {
	@Test
	public void aplicacionesYServicios() {
		// A fresh Navegador with no entrar call, since the selector goes through
		// LogonAnonimoServlet.
		String html = new Navegador().pedir("LogonAnonimoServlet?proceso=select_web_app_pr&operacion=select_web_app_op&accion=redirectWebApp");
		assertEquals(html, "sw_seleccion", Navegador.pagina(html));
		assertEquals(Arrays.asList("Banca por internet empresas", "Banca preferente VIP", "Banca por internet personas"),
				DatosPagina.columna(html, "listaWebApps", "descriptionData"));
		assertEquals(Arrays.asList("EC03", "EC02", "EC01"), DatosPagina.columna(html, "lista_eComms", "RefBBVAeComm"));
		assertEquals("index.html", Navegador.enlace(html, "personas"));
		assertEquals("https://empresas.banco.example/bancaempresas/", Navegador.enlace(html, "empresas"));
		assertEquals("https://vip.banco.example/bancavip/", Navegador.enlace(html, "vip"));
	}
}
