package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The start page of recurring payments (da_consulta_pr, PrConsulta): its page, with no links. */
public class ConsultaPagosRecurrentesIT {
	@Test
	public void paginaSinEnlaces() {
		Navegador navegador = new Navegador();
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=da_consulta_pr&operacion=da_consulta_op&accion=relacionCtas");
		assertEquals(html, "da_consulta", Navegador.pagina(html));
		assertNull(Navegador.enlace(html, "posiciong"));
		// No element with an id starting "url-" appears anywhere on the page.
		assertEquals(-1, html.indexOf("<a id=\"url-"));
	}
}
