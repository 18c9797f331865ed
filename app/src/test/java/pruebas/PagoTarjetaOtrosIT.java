/*
 * pagar runs the three requests of one payment (consultation, amount and key) for the same
 * registered card and account, and returns the last page. The test calls it three times with
 * amounts that lead to the three outcomes. The consultar link is taken once from the menu page and
 * reused.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * demo06 pays the registered card of another bank (pago_tarjeta_otros_pr): the registered cards, a payment the other
 * bank confirms at once, one it has still to confirm (its authorisation number), and one above the account's balance.
 */
public class PagoTarjetaOtrosIT {
	private static final String PR = "OperacionCBTFServlet?proceso=pago_tarjeta_otros_pr&operacion=";
	private final Navegador navegador = new Navegador();

	private String pagar(String consultar, String valor) {
		// The card, the charged account and an empty correotitular are sent on every call.
		String html = navegador.pedir(consultar + "&Nrotarjeta=5187620099990000&CuentaOrdenante=AH%2400130600010200006006&correotitular=");
		assertEquals(html, "pto_consultar", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "confirmarpt") + "&OtroValor=" + valor);
		assertEquals(html, "pto_confirmar", Navegador.pagina(html));
		// The second confirmarpt link belongs to the confirmation page, not to the consultation
		// page.
		String realizar = Navegador.enlace(html, "confirmarpt");
		assertNotNull(html, realizar);
		return navegador.pedir(realizar + "&ClaveOperacion=6666");
	}

	@Test
	public void pagaTarjetaDeOtroBanco() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir(PR + "ctas_ptarje_otros_op&accion=menuPagTarje");
		assertEquals(html, "pto_ctas", Navegador.pagina(html));
		// Taken before leaving the menu for the help page, because each pagar call starts from it.
		String consultar = Navegador.enlace(html, "consultar");
		html = navegador.pedir(Navegador.enlace(html, "ayudatt"));
		// The help page lists the one registered card.
		assertEquals(java.util.Arrays.asList("5187620099990000"), DatosPagina.columna(html, "ListaCtasBen", "NumCuenta"));

		html = pagar(consultar, "320000");
		assertEquals(html, "pto_realizado", Navegador.pagina(html));
		assertTrue(html, valor(html, "NumeOper").matches("\\d{6}"));
		// FechaOpe has the form dd/MM/yy.
		assertEquals("12/12/26", valor(html, "FechaOpe"));

		html = pagar(consultar, "1600000");
		// A payment of 1600000 is still to be confirmed by the other bank, so its number has the
		// form A- and five digits rather than six digits.
		assertTrue(html, valor(html, "NumeOper").matches("A-\\d{5}"));

		html = pagar(consultar, "4300000");
		assertEquals(html, "pto_mensaje", Navegador.pagina(html));
		assertEquals("Saldo insuficiente en la cuenta de cargo", valor(html, "DescripcionError"));
	}
}
