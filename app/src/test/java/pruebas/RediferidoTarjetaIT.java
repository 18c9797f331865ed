/*
 * Signs in as demo06 and posts the re-deferral form twice through the same saved link. The
 * MasterCard must stop at the interest page and the Visa must reach confirmation. The deferral is
 * then sent first with a wrong key, which must be refused, and then with the right one.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * demo06 re-defers its Visa's balance over 18 installments (rediferido_tarjetas_credito_pr); the MasterCard, with a
 * minimum payment pending, shows the interest page instead; a wrong operations key stops the re-deferral.
 */
public class RediferidoTarjetaIT {
	private final Navegador navegador = new Navegador();

	@Test
	public void rediFiereElSaldo() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=rediferido_tarjetas_credito_pr&operacion=rediferido_tarjetas_credito_op&accion=traerTC");
		assertEquals(html, "rediferido_tarjetas", Navegador.pagina(html));
		String confirmar = Navegador.enlace(html, "continuar");
		html = navegador.pedir(confirmar + "&tarjeta=TC%245187610011112222&cuotas=12");
		assertEquals(html, "rediferido_interes", Navegador.pagina(html));
		assertEquals("60000.00", valor(html, "PagoMinimo"));
		html = navegador.pedir(confirmar + "&tarjeta=TC%244555666677778888&cuotas=18");
		assertEquals(html, "rediferido_confirmar", Navegador.pagina(html));
		assertEquals("1500000.00", valor(html, "valor"));
		// The diferir link is given the card and the installments again, so both key attempts send
		// the same request apart from ClaveOperacion.
		String diferir = Navegador.enlace(html, "diferir") + "&tarjeta=TC%244555666677778888&cuotas=18";
		html = navegador.pedir(diferir + "&ClaveOperacion=9999");
		assertTrue(html, html.contains("La clave para operaciones monetarias es incorrecta"));
		html = navegador.pedir(diferir + "&ClaveOperacion=6666");
		assertEquals(html, "rediferido_realizado", Navegador.pagina(html));
		assertTrue(html, valor(html, "numeroConfirm").matches("\\d{6}"));
		assertEquals("18", valor(html, "cuotas"));
		// 83333.33 is the 1500000.00 balance divided by 18 installments: 83333.333... rounded to
		// two decimals.
		assertEquals("83333.33", valor(html, "valordiferido"));
	}
}
