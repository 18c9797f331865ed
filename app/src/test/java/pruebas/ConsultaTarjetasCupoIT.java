/*
 * Queries a customer's cards and revolving credit lines, then pages through one product's
 * movements with the masDatos and atras links. The pagina helper reads only the movements listed
 * after the page marker, so the tests count the rows of the current page alone. Each test signs on
 * through the shared navegador field, and the demo02 check uses a second Navegador so that its
 * session is separate.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static pruebas.DatosPagina.valor;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The cards (consulta_tarjs_pr) and revolving credit lines (qe_ccrotativo_pr) of a customer and the movements of
 * one, in pages: demo01's card and line; a card not among the customer's is refused; demo02 has no line.
 */
public class ConsultaTarjetasCupoIT {
	private final Navegador navegador = new Navegador();

	/**
	 * Fails with the page in the message when the link is absent, instead of requesting the text
	 * "null" followed by the parameters.
	 */
	private String pedir(String html, String enlace, String parametros) {
		String url = Navegador.enlace(html, enlace);
		assertNotNull(enlace + " en " + html, url);
		return navegador.pedir(url + parametros);
	}

	/**
	 * Reads ListaMovimientos from the "<dt>Pagina</dt>" marker onward. If the marker is missing,
	 * indexOf returns -1 and substring(-1) throws StringIndexOutOfBoundsException.
	 */
	private static List<Map<String, String>> pagina(String html) {
		return DatosPagina.lista(html.substring(html.indexOf("<dt>Pagina</dt>")), "ListaMovimientos");
	}

	@Test
	public void tarjetasYSusMovimientos() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=consulta_tarjs_pr&operacion=relacion_tarjs_op&accion=relacionTarjs");
		assertEquals(html, "tj_relacion_tarjs", Navegador.pagina(html));
		String detalle = Navegador.enlace(html, "detalle");
		html = navegador.pedir(detalle + "&AsuntoPropio=TC%244555123412341234%24FN60FN40");
		assertEquals(html, "tj_movimientos_tarjs", Navegador.pagina(html));
		// With 14 movements, the first page holds 10 and MasDatos is "S". masDatos then shows the
		// remaining 4, and atras returns to the first page, whose first row is checked.
		assertEquals(10, pagina(html).size());
		assertEquals("S", valor(html, "MasDatos"));
		html = pedir(html, "masDatos", "");
		assertEquals(4, pagina(html).size());
		html = pedir(html, "atras", "");
		assertEquals("Exito Calle 80 Bogota", pagina(html).get(0).get("Lugar"));
		// A card number that is not demo01's, sent on the same detalle link, is refused with code
		// APP1700101.
		html = navegador.pedir(detalle + "&AsuntoPropio=TC%244555999999999999%24FN60FN40");
		assertEquals("APP1700101", valor(html, "codigo"));
	}

	@Test
	public void cupoRotativoYSusMovimientos() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=qe_ccrotativo_pr&operacion=qe_ccrelacion_op&accion=relacionTarjs");
		assertEquals(html, "qe_ccrelacion", Navegador.pagina(html));
		html = pedir(html, "detalle", "&AsuntoPropio=CR%244555987698769876%24FN94FN91");
		assertEquals(html, "qe_ccmovimientos", Navegador.pagina(html));
		assertEquals("4555-9876-9876-9876", valor(html, "NumTarjeta"));
		assertEquals("Utilizacion cupo", pagina(html).get(0).get("Descripcion"));
		// The line's second page is its last, so MasDatos turns to "N" with 2 rows.
		html = pedir(html, "masDatos", "");
		assertEquals("N", valor(html, "MasDatos"));
		assertEquals(2, pagina(html).size());

		// demo02 has no revolving line, so the same request lands on the error page.
		Navegador otro = new Navegador();
		otro.entrar("demo02", "Clave02");
		html = otro.pedir("OperacionCBTFServlet?proceso=qe_ccrotativo_pr&operacion=qe_ccrelacion_op&accion=relacionTarjs");
		assertEquals(html, "qe_ccrelacion_error", Navegador.pagina(html));
		assertEquals("No Existe Informacion", valor(html, "Error"));
	}
}
