package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Cash advance of demo06 (avance_tarjeta_pr): the limit check of a card that reached its daily limits shows the texts of
 * the messages bundle; an advance above the available limit is refused by the host (the confirmation stays); one of 500.000 is made, with the
 * commission and the contact e-mail.
 */
public class AvanceTarjetaIT {
	private static final String OP = "OperacionCBTFServlet?proceso=avance_tarjeta_pr&operacion=avance_tarjeta_op&accion=";
	/**
	 * Card, account, key and amount go in one request, with the amount appended last.
	 */
	private static final String AVANCE = "continuar&NumTarjeta=TC%244555666677778888&CuentaBeneficiaria=AH%2400130600010200006006&ClaveOperacion=6666&Valoravance=";
	private final Navegador navegador = new Navegador();

	@Test
	public void avanceConControlDeLimites() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir(OP + "iniciar");
		assertEquals(html, "at_inicio", Navegador.pagina(html));
		// The other card has reached its daily limits. Both texts come from the messages bundle
		// with their numbers filled in.
		html = navegador.pedir(Navegador.enlace(html, "limitesaldo") + "&NumTarjeta=TC%245187610011112222&Valoravance=500000");
		assertEquals("Has realizado el maximo de avances diarios (3).", valor(html, "errorTx"));
		assertEquals("El valor supera el monto diario permitido por el banco (1,000,000).", valor(html, "mensajeTx"));

		// 6.600.000 is above the available limit. The host refuses it, the confirmation page
		// stays, and nothing counts as monetary.
		html = navegador.pedir(OP + AVANCE + "6600000");
		assertEquals(html, "at_confirmar", Navegador.pagina(html));
		assertTrue(html, html.contains("El valor supera el cupo disponible para avances"));
		assertEquals("No", valor(html, "s_operacion_monetaria"));

		// volver leaves the refused confirmation before the next advance.
		navegador.pedir(OP + "volver");
		html = navegador.pedir(OP + AVANCE + "500000");
		assertEquals(html, "at_realizado", Navegador.pagina(html));
		assertTrue(html, valor(html, "NumeOper").matches("[1-9]\\d*\\.0"));
		// Commission 12500 for an advance of 500.000.
		assertEquals("12500", valor(html, "ComisionPr"));
		assertEquals("luisa.gomez@correo.example", valor(html, "CorreoPersonas"));
	}
}
