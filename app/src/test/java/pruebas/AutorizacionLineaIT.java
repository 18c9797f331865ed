/*
 * Exercises the on-line authorisation for demo05. The query shows it off along with the customer's
 * data. The confirmation page leads to the help page and back, a wrong operations key ends on the
 * error page, and the right key switches it on. A fresh query in the same session then shows it
 * on. demo01 has no active operations key and is offered only a link back to the same query.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * On-line authorisation (009_col autorizacion_linea_pr): demo05 queries it (off), reads the help, is refused
 * with a wrong operations key and switches it on with the right one; demo01, whose operations key is not
 * active, is sent to activate it.
 */
public class AutorizacionLineaIT {
	private final Navegador navegador = new Navegador();

	private String pedir(String url) {
		assertNotNull("enlace publicado", url);
		return navegador.pedir(url);
	}

	@Test
	public void consultaYActivacionConLaClaveDeOperaciones() {
		navegador.entrar("demo05", "Clave05");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=autorizacion_linea_pr&operacion=verificar_op&accion=continuar");
		assertEquals(html, "al_activar", Navegador.pagina(html));
		// N before the activation; the last query of the test must read S in the same session.
		assertEquals("N", valor(html, "Estado"));
		assertEquals("52345678", valor(html, "NroIdent"));
		assertEquals("BBVA net", valor(html, "NombreSucur"));

		html = pedir(Navegador.enlace(html, "confirm1tt"));
		assertEquals(html, "al_confirmar", Navegador.pagina(html));
		assertEquals("MARTA LUCIA ROJAS VEGA", valor(html, "NombreC"));
		html = pedir(Navegador.enlace(html, "ayuda"));
		assertEquals(html, "al_ayuda", Navegador.pagina(html));
		// The help page's confirmacionOper link returns to the confirmation page, and realizartt
		// is read only after that round trip.
		html = pedir(Navegador.enlace(html, "confirmacionOper"));
		assertEquals(html, "al_confirmar", Navegador.pagina(html));
		String realizar = Navegador.enlace(html, "realizartt");

		// Key 9999 is wrong for demo05 and gives code -8; 5555 then makes the activation.
		html = pedir(realizar + "&ClaveOperacion=9999");
		assertEquals(html, "error", Navegador.pagina(html));
		assertEquals("-8", valor(html, "codigo"));

		html = pedir(realizar + "&ClaveOperacion=5555");
		assertEquals(html, "al_realizada", Navegador.pagina(html));
		// A Resultado of 0 goes with the al_realizada page and a link back to the global position.
		assertEquals("0", valor(html, "Resultado"));
		assertNotNull(Navegador.enlace(html, "posicionglobal"));
		assertEquals("S", valor(navegador.pedir("OperacionCBTFServlet?proceso=autorizacion_linea_pr&operacion=verificar_op&accion=continuar"), "Estado"));
	}

	@Test
	public void sinClaveDeOperacionesActivaPideActivarla() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=autorizacion_linea_pr&operacion=verificar_op&accion=continuar");
		assertEquals(html, "al_validar_clave", Navegador.pagina(html));
		// cambioNew points back to the start of this same process, with the same URL the test
		// first requested.
		assertEquals("OperacionCBTFServlet?proceso=autorizacion_linea_pr&operacion=verificar_op&accion=continuar",
				Navegador.enlace(html, "cambioNew"));
	}
}
