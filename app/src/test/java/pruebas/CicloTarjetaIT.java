/*
 * Signs demo01 on and walks tc_limite_pago_pr from the card list through the query, validation,
 * cycle choice and confirmation, checking at each step the page name that Navegador.pagina reads
 * from the response. The ciclos and confirma links are read once and then reused with different
 * parameters, so a refused attempt is retried on the same link in the same session.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Billing cycle of demo01's credit card (tc_limite_pago_pr): the cycle in force, the cut-off day of a new
 * payment-limit day, a day the host refuses, a wrong operations key, and the change with the right key.
 */
public class CicloTarjetaIT {
	/**
	 * Ends in "accion=" so that callers append only the action name, as in PR + "traerTC".
	 */
	private static final String PR = "OperacionCBTFServlet?proceso=tc_limite_pago_pr&operacion=tc_consul_pago_op&accion=";
	private final Navegador navegador = new Navegador();

	/**
	 * Fails with the whole page in the message when the named link is absent; otherwise the
	 * concatenation would send the literal text "null" followed by the parameters.
	 */
	private String pedir(String html, String enlace, String parametros) {
		String url = Navegador.enlace(html, enlace);
		assertNotNull(enlace + " en " + html, url);
		return navegador.pedir(url + parametros);
	}

	@Test
	public void consultaYCambiaElCiclo() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir(PR + "traerTC");
		assertEquals(html, "tc_limite_pago", Navegador.pagina(html));
		html = pedir(html, "consultar", "&opAsuntoPropio=4555123412341234");
		assertEquals(html, "tc_limite_pago_consulta", Navegador.pagina(html));
		assertEquals("15", valor(html, "DiaLimite"));
		assertEquals("30", valor(html, "DiaCorte"));
		html = pedir(html, "valida", "");
		String ciclos = Navegador.enlace(html, "ciclos");

		// Day 07 is refused and lands on the message page rather than the cycles page.
		html = navegador.pedir(ciclos + "&opTipo=07");
		assertEquals(html, "tc_limite_pago_mensaje", Navegador.pagina(html));
		assertEquals("Dia limite de pago no valido", valor(html, "DescripcionError"));

		html = navegador.pedir(ciclos + "&opTipo=25");
		assertEquals(html, "tc_limite_pago_ciclos", Navegador.pagina(html));
		assertEquals("10", valor(html, "DiaCorte"));
		// The wrong key 9999 yields the error page, but the same confirma link still accepts key
		// 1111 afterwards.
		String confirma = Navegador.enlace(html, "confirma");
		assertEquals("error", Navegador.pagina(navegador.pedir(confirma + "&ClaveOperacion=9999")));

		html = navegador.pedir(confirma + "&ClaveOperacion=1111");
		assertEquals(html, "tc_limite_pago_confirma", Navegador.pagina(html));
		assertEquals("Ciclo de facturacion modificado", valor(html, "Mensaje"));
		assertEquals("25", valor(html, "DiaLimite"));
		assertEquals("2026-12-12", valor(html, "FechaMod"));
	}
}
