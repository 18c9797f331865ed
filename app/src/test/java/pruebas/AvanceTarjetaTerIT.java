package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Four-step cash advance (avance_tarjetater_pr) for demo10, on channel 5 (its directory entry): its card from the first
 * step, then the account, amount and key steps make the advance (channel 5 sends the company name); a card that is not
 * the customer's is refused. demo06, on the ordinary channel, gets its FN99 account and its card in the first step.
 */
public class AvanceTarjetaTerIT {
	private final Navegador navegador = new Navegador();

	@Test
	public void avanceEnCuatroPasos() {
		navegador.entrar("demo10", "Clave10");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=avance_tarjetater_pr&operacion=ctas_avantarjeter_op&accion=menuAvanTarjeter");
		assertEquals(html, "atter_ctas", Navegador.pagina(html));
		assertEquals("4555101010101010", valor(html, "ClaveAsunto"));
		String solicitar = Navegador.enlace(html, "consultar") + "&CuentaBeneficiaria=AH%2400131100010200001010&NumTarjeta=TC%24";
		html = navegador.pedir(solicitar + "4555666677778888");
		assertEquals(html, "error", Navegador.pagina(html));
		html = navegador.pedir(solicitar + "4555101010101010");
		assertEquals(html, "atter_solicitar", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "confirmarat") + "&Valoravance=400000");
		assertEquals("12500", valor(html, "ComisionPr"));
		html = navegador.pedir(Navegador.enlace(html, "confirmarat") + "&ClaveOperacion=1010");
		assertEquals(html, "atter_realizado", Navegador.pagina(html));
		assertTrue(html, valor(html, "NumeOper").matches("[1-9]\\d*\\.0"));
		assertEquals("VARGAS MORA ASOCIADOS SAS", valor(html, "BCODCTAA"));
	}

	@Test
	public void listaLasTarjetasFueraDelCanal5() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=avance_tarjetater_pr&operacion=ctas_avantarjeter_op&accion=menuAvanTarjeter");
		assertEquals(html, "atter_ctas", Navegador.pagina(html));
		assertEquals("[00130600010200006006]", DatosPagina.columna(html, "ListaCtasPTarje", "ClaveAsunto").toString());
		assertEquals("[4555666677778888]", DatosPagina.columna(html, "ListaTarjePTarje", "ClaveAsunto").toString());
	}
}
