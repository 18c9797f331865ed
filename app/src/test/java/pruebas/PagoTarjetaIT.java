/*
 * A single session pays one card twice, through the confirmarpt link kept from the consultation
 * page. The first payment, an amount above the balance, ends on the message page; the second is
 * the minimum. Each step follows a link published by the page before it.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * demo06 pays its MasterCard, which carries collection fees, from its account (pago_tarjeta_pr): an amount above the
 * account's balance is refused by the host; the minimum payment is the minimum with the fees.
 */
public class PagoTarjetaIT {
	private final Navegador navegador = new Navegador();

	@Test
	public void pagaElMinimoConHonorarios() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=pago_tarjeta_pr&operacion=ctas_ptarje_op&accion=menuPagTarje");
		assertEquals(html, "pt_ctas", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "consultar")
				+ "&NumTarjeta=TC%245187610011112222&CuentaOrdenante=AH%2400130600010200006006");
		assertEquals(html, "pt_consultar", Navegador.pagina(html));
		// conHonorarios si marks the card as carrying collection fees.
		assertEquals("si", valor(html, "conHonorarios"));
		// Kept because both payments start from this link.
		String confirmar = Navegador.enlace(html, "confirmarpt");

		html = navegador.pedir(confirmar + "&TipoPago=3&OtroValor=4300000");
		html = navegador.pedir(Navegador.enlace(html, "confirmarpt") + "&ClaveOperacion=6666");
		assertEquals("Saldo insuficiente en la cuenta", valor(html, "DescripcionError"));
		assertEquals(html, "pt_mensaje", Navegador.pagina(html));

		// Leaves the message page through cambioNew before the stored link is reused; that page is
		// not checked.
		html = navegador.pedir(Navegador.enlace(html, "cambioNew"));
		html = navegador.pedir(confirmar + "&TipoPago=1");
		assertEquals(html, "pt_confirmar", Navegador.pagina(html));
		// For TipoPago=1 the amount is 67200.0, the minimum with the fees included.
		assertEquals("67200.0", valor(html, "Importe"));
		html = navegador.pedir(Navegador.enlace(html, "confirmarpt") + "&ClaveOperacion=6666");
		assertEquals(html, "pt_realizado", Navegador.pagina(html));
		assertTrue(html, valor(html, "REFCARGO").matches("\\d{6}"));
		// The receipt marks the operation as monetary.
		assertEquals("Si", valor(html, "s_operacion_monetaria"));
	}
}
