/*
 * Two independent tests each log demo02 in and walk a block flow page by page. Every request is a
 * link read off the previous page plus the form's parameters. The debit test sends a wrong key and
 * then the right one to the same saved confirm link. The wrong key must therefore leave the flow
 * at its confirm step. The credit test first asks for a card outside the customer's list, then
 * reuses the same consultar link for its own card.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * demo02 blocks its debit card (bloq_debito_pr: account with FN80, card, reason, key) and its credit card
 * (bloq_tarjeta_pr: card with FN32); a wrong operations key and a card not of the customer stop the block.
 */
public class BloqueoTarjetasIT {
	private final Navegador navegador = new Navegador();

	@Test
	public void bloqueaLaTarjetaDebitoConLaClave() {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=bloq_debito_pr&operacion=ctas_bdebito_op&accion=menuBloqDebito");
		assertEquals(html, "bd_ctas", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "consultar") + "&NumeroCuentaOr=AH%2400130200010200002222");
		assertEquals(html, "bd_consultar", Navegador.pagina(html));
		assertEquals("4555300066667777", valor(html, "NumeroTarDebito"));
		html = navegador.pedir(Navegador.enlace(html, "confirmacion") + "&motivo=01%24Robo&descripcion=Robada");
		assertEquals(html, "bd_confirmar", Navegador.pagina(html));
		// Kept so that both keys go to the same step. If the 9999 attempt had used up the
		// confirmation, the 2222 retry would not reach bd_realizado.
		String realizar = Navegador.enlace(html, "confirmarbd");
		html = navegador.pedir(realizar + "&ClaveOperacion=9999");
		// Checked by substring only; the name of the page that shows the key error is not
		// asserted.
		assertTrue(html, html.contains("La clave para operaciones monetarias es incorrecta"));
		html = navegador.pedir(realizar + "&ClaveOperacion=2222");
		assertEquals(html, "bd_realizado", Navegador.pagina(html));
		assertEquals("Robo", valor(html, "MotivoBloqDes"));
		assertEquals("Si", valor(html, "s_operacion_monetaria"));
	}

	@Test
	public void bloqueaLaTarjetaCreditoPropia() {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=bloq_tarjeta_pr&operacion=ctas_btarje_op&accion=menuBloqTarje");
		assertEquals(html, "bt_ctas", Navegador.pagina(html));
		String consultar = Navegador.enlace(html, "consultar");
		html = navegador.pedir(consultar + "&NumTarjeta=TC%244555123412341234");
		// A foreign card gives the generic error page. The flow goes on from the saved consultar
		// link rather than from a fresh card list.
		assertEquals(html, "error", Navegador.pagina(html));
		html = navegador.pedir(consultar + "&NumTarjeta=TC%244555222233334444");
		assertEquals("4555-2222-3333-4444", valor(html, "NumeroTarjeta"));
		// The first confirmarbt link sends the reason and description; the page it returns carries
		// a second confirmarbt link, used below for the key.
		html = navegador.pedir(Navegador.enlace(html, "confirmarbt") + "&motivobl=02%24Perdida&descripbl=Extraviada");
		html = navegador.pedir(Navegador.enlace(html, "confirmarbt") + "&ClaveOperacion=2222");
		assertEquals(html, "bt_realizado", Navegador.pagina(html));
		assertEquals("Perdida", valor(html, "MotivoBloqDes"));
	}
}
