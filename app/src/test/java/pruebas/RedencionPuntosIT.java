/*
 * Signs in as demo06 and walks the points-redemption pages through one Navegador. It goes from the
 * card list to the card choice and its points, then redeems 25000 points with the operations key,
 * then tries again above the points shown, which must end on the error page.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Redemption of the points of demo06's Visa (tarjetas_credito_programa_puntos_pr): the cards with FN84, the points
 * of the card, 25000 points into the privileges account, and more points than the card has, refused by the host.
 */
public class RedencionPuntosIT {
	private static final String PR = "OperacionCBTFServlet?proceso=tarjetas_credito_programa_puntos_pr&operacion=tarjetas_credito_programa_puntos_";
	private final Navegador navegador = new Navegador();

	/**
	 * Follows a named link and adds extra parameters. assertNotNull first reports a missing link
	 * together with the page, instead of requesting a URL that starts with "null".
	 */
	private String pedir(String html, String enlace, String parametros) {
		String url = Navegador.enlace(html, enlace);
		assertNotNull(enlace + " en " + html, url);
		return navegador.pedir(url + parametros);
	}

	@Test
	public void redimePuntos() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir(PR + "ctas_ord_op&accion=ctasord");
		assertEquals(html, "tcpp_tarjetas", Navegador.pagina(html));
		assertEquals(2, DatosPagina.lista(html, "ListaTarjetas").size());
		// %24 is the URL-encoded '$' joining the account type and the card number.
		html = pedir(html, "continuar", "&AsuntoPropio=TC%244555666677778888");
		assertEquals(html, "tcpp_puntos", Navegador.pagina(html));
		assertEquals("42300", valor(html, "PuntosAcumuladosPr"));
		String confirmar = Navegador.enlace(html, "continuar");

		html = navegador.pedir(confirmar + "&PuntosARedimir=25000&CuentaPrivilegio=71200345");
		assertEquals(html, "tcpp_confirmar", Navegador.pagina(html));
		html = pedir(html, "continuar", "&ClaveOperacion=6666");
		assertEquals(html, "tcpp_realizado", Navegador.pagina(html));
		assertTrue(html, valor(html, "NumeroMovimientoPr").matches("RP-\\d{6}"));

		// 42301 is one above the 42300 shown before redeeming, so it exceeds the points whether or
		// not the 25000 were already deducted.
		html = navegador.pedir(confirmar + "&PuntosARedimir=42301&CuentaPrivilegio=71200345");
		html = pedir(html, "continuar", "&ClaveOperacion=6666");
		assertEquals(html, "tcpp_mensaje", Navegador.pagina(html));
		assertEquals("Los puntos a redimir superan los puntos acumulados", valor(html, "DescripcionError"));
	}
}
