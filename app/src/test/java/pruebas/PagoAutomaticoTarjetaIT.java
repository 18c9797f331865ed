/*
 * Exercises the automatic card payment process through page links. Each step takes the URL the
 * previous page published, appends form fields and requests it in the same session. The first test
 * switches the payment on, then off, then off again, so each step depends on the host state left
 * by the one before. The second test reads another customer's domiciliation inquiry.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Automatic payment of demo01's credit card (tipo_pago_tarjeta_pr): switched on from its savings account, then off (the
 * host remembers the switch); switching off again is refused by the host; a card that is not the customer's is refused. The inquiry beside it:
 * demo06's cards with FN11, its Visa paid from its account, its MasterCard not, demo01's card refused; its account listed once.
 */
public class PagoAutomaticoTarjetaIT {
	/**
	 * Entry URL of the process, used for the first request and for the two direct requests; the
	 * other steps follow links.
	 */
	private static final String PR = "OperacionCBTFServlet?proceso=tipo_pago_tarjeta_pr&operacion=tipo_pago_tarjeta_op&accion=";
	private final Navegador navegador = new Navegador();

	/**
	 * Follows the link named enlace in html and appends parametros; a missing link fails with the
	 * whole page in the message instead of requesting null plus parameters.
	 */
	private String pedir(String html, String enlace, String parametros) {
		String url = Navegador.enlace(html, enlace);
		assertNotNull(enlace + " en " + html, url);
		return navegador.pedir(url + parametros);
	}

	@Test
	public void activaDesactivaYRechazaDesactivarDeNuevo() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir(PR + "inicio");
		assertEquals(html, "tjdomi_tarjetas", Navegador.pagina(html));
		assertEquals(java.util.Arrays.asList("4555123412341234"), DatosPagina.columna(html, "ListaCtasPro", "ClaveAsunto"));
		html = pedir(html, "propias", "");
		assertEquals(4, DatosPagina.lista(html, "ListaCtasBen").size());
		// Each account value is a type and a number joined by %24, the URL-encoded $: TC$4555… is
		// the card, AH$0013… is the savings account charged.
		html = pedir(html, "confirmar", "&CtaOrdenante=TC%244555123412341234&Tipocuenta=Propia&CtaBenPropia=AH%2400130100010200001234");
		assertEquals(html, "tjdomi_confirmar", Navegador.pagina(html));
		assertEquals("ACTIVADO", valor(html, "prIndicador"));
		// The 20-digit account 00130100010200001234 comes back split 4-4-2-10.
		assertEquals("0013-0100-01-0200001234", valor(html, "prCtaDest"));
		html = pedir(html, "realizar", "");
		assertEquals(html, "tjdomi_realizado", Navegador.pagina(html));
		// prImporte carries the authorisation, DOM- plus six digits; it is kept so that the
		// switch-off can be shown to get a different one.
		String autorizacion = valor(html, "prImporte");
		assertTrue(html, autorizacion.matches("DOM-\\d{6}"));

		// Tipocuenta=Otra with no CtaBenPropia is the switch-off request, used both for the
		// accepted switch-off and for the refused repeat.
		String desactivar = "&CtaOrdenante=TC%244555123412341234&Tipocuenta=Otra";
		html = pedir(pedir(html, "retornar", ""), "confirmar", desactivar);
		assertEquals("DESACTIVADO", valor(html, "prIndicador"));
		html = pedir(html, "realizar", "");
		assertEquals(html, "tjdomi_realizado", Navegador.pagina(html));
		assertTrue(html, valor(html, "prImporte").matches("DOM-\\d{6}") && !autorizacion.equals(valor(html, "prImporte")));
		// Back, confirm and perform in one chain; the host already has the payment off, so the
		// answer is the message page.
		html = pedir(pedir(pedir(html, "retornar", ""), "confirmar", desactivar), "realizar", "");
		assertEquals(html, "tjdomi_mensaje", Navegador.pagina(html));
		assertEquals("La tarjeta no tiene pago automatico activo", valor(html, "DescripcionError"));

		html = navegador.pedir(PR + "confirmar&CtaOrdenante=TC%244555222233334444&Tipocuenta=Otra");
		// The direct confirm for a card outside demo01's list gives codigo 0101.
		assertEquals("0101", valor(html, "codigo"));
	}

	@Test
	public void consultaTarjetasDomiciliadas() {
		navegador.entrar("demo06", "Clave06");
		String pr = "OperacionCBTFServlet?proceso=tipo_pago_tarjeta_pr&operacion=consulta_tarjetas_domic_";
		String html = navegador.pedir(pr + "ctas_ord_op&accion=ctasord");
		// Both cards are listed, in this order.
		assertEquals(java.util.Arrays.asList("4555666677778888", "5187610011112222"), DatosPagina.columna(html, "listaTarjetas", "s_clave_asunto"));
		html = navegador.pedir(pr + "detalle_op&accion=detalle&AsuntoPropio=TC%244555666677778888");
		assertEquals(html, "tjdomi_consulta_detalle", Navegador.pagina(html));
		assertEquals("00130600010200006006", valor(html, "CUENTA-PAGO"));
		assertEquals("N", valor(navegador.pedir(pr + "detalle_op&accion=detalle&AsuntoPropio=TC%245187610011112222"), "INDICADOR-DOMICILIACION"));
		// The detail of demo01's card, asked from demo06's session, gives the code APP1700101.
		assertEquals("APP1700101", valor(navegador.pedir(pr + "detalle_op&accion=detalle&AsuntoPropio=TC%244555123412341234"), "codigo"));
		assertEquals(java.util.Arrays.asList("00130600010200006006"), DatosPagina.columna(navegador.pedir(PR + "traerCuentasP"), "ListaCtasBen", "ClaveAsuntob"));
	}
}
