/*
 * Signs in as demo06 and moves money from the revolving line to its linked account. It chooses the
 * line, checks the linked account, and confirms 750000 with the operations key to get a QT-
 * reference. It then reuses the saved confirmation link for 3700000, which must end on the error
 * page.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Transfer from demo06's revolving credit line of BIN 950001 to its linked account (qe_tcrotativo_pr): the account
 * the host links to the line, 750.000 with the operations key, and an amount above the line's available limit.
 */
public class TrasladoCupoRotativoIT {
	private static final String PR = "OperacionCBTFServlet?proceso=qe_tcrotativo_pr&operacion=";
	private final Navegador navegador = new Navegador();

	/**
	 * Follows a named link with extra parameters, failing with the link name and the page when the
	 * link is absent.
	 */
	private String pedir(String html, String enlace, String parametros) {
		String url = Navegador.enlace(html, enlace);
		assertNotNull(enlace + " en " + html, url);
		return navegador.pedir(url + parametros);
	}

	@Test
	public void trasladaYRechazaMasQueElCupo() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir(PR + "qe_tcctas_op&accion=menuQeTrasCupo");
		assertEquals(html, "qetc_ctas", Navegador.pagina(html));
		html = pedir(html, "consultar", "&NumTarjeta=CR%249500010006060606");
		assertEquals(html, "qetc_solicitar", Navegador.pagina(html));
		assertEquals("0013-0600-00-0200006006", valor(html, "CtaPTarje"));
		// Saved so the over-limit amount can later be sent through the same step without going
		// back to the line selection.
		String confirmar = Navegador.enlace(html, "confirmarat");
		html = navegador.pedir(confirmar + "&Valoravance=750000");
		assertEquals(html, "qetc_confirmar", Navegador.pagina(html));
		html = pedir(html, "confirmarat", "&ClaveOperacion=6666");
		assertEquals(html, "qetc_realizado", Navegador.pagina(html));
		assertTrue(html, valor(html, "REFCARGO").matches("QT-\\d{6}"));
		assertNotNull(Navegador.enlace(html, "otro"));

		html = navegador.pedir(confirmar + "&Valoravance=3700000");
		html = pedir(html, "confirmarat", "&ClaveOperacion=6666");
		assertEquals(html, "qetc_mensaje", Navegador.pagina(html));
		assertEquals("El valor supera el cupo disponible", valor(html, "DescripcionError"));
	}
}
