package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Four-step cash advance (avance_tarjetater_pr) for demo06: on the internet channel the first step lists no cards (the
 * code builds the card list on channel 5 only); the card, account, amount and key steps make the advance; a card that is
 * not the customer's is refused.
 */
public class AvanceTarjetaTerIT {
	private static final String OP = "OperacionCBTFServlet?proceso=avance_tarjetater_pr&operacion=";
	private final Navegador navegador = new Navegador();

	@Test
	public void avanceEnCuatroPasos() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir(OP + "ctas_avantarjeter_op&accion=menuAvanTarjeter");
		assertEquals(html, "atter_error", Navegador.pagina(html));
		assertEquals("El Cliente No Tiene Tarjetas De Cr\u00e9dito", valor(html, "Error"));
		String solicitar = OP + "solicitar_avantarjeter_op&accion=continuar&CuentaBeneficiaria=AH%2400130600010200006006&NumTarjeta=TC%24";
		html = navegador.pedir(solicitar + "4555123412341234");
		assertEquals(html, "error", Navegador.pagina(html));
		html = navegador.pedir(solicitar + "4555666677778888");
		assertEquals(html, "atter_solicitar", Navegador.pagina(html));
		assertEquals("52123456", valor(html, "Cedula"));
		html = navegador.pedir(Navegador.enlace(html, "confirmarat") + "&Valoravance=400000");
		assertEquals("12500", valor(html, "ComisionPr"));
		html = navegador.pedir(Navegador.enlace(html, "confirmarat") + "&ClaveOperacion=6666");
		assertEquals(html, "atter_realizado", Navegador.pagina(html));
		assertEquals("903311.0", valor(html, "NumeOper"));
	}
}
