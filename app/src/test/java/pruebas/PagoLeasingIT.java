package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * demo06 pays the instalment of its leasing contract ...6061 from its account (pago_leasing_pr): the start finds the
 * leasing contracts of the session (filled at sign-on), the contract and the account go to consultar; the
 * instalment due, the help and back to the key, a wrong operations key, an amount above the balance refused by the
 * host and the payment of the instalment. Leasing cannot be operated for demo01.
 */
public class PagoLeasingIT {
	private static final String PL = "OperacionCBTFServlet?proceso=pago_leasing_pr&operacion=pago_leasing_op&accion=";
	private final Navegador navegador = new Navegador();

	/**
	 * Walks from the start to the confirmation on every call. After a wrong key or a refusal, the
	 * flow is begun again rather than reusing the old page. The contract list, modality S,
	 * instalment and fees are asserted on each pass.
	 */
	private String hastaElValor(String valor) {
		String html = navegador.pedir(PL + "inicio");
		assertEquals(html, "pale_contratos", Navegador.pagina(html));
		// Compared through List.toString, so the order and the ", " separator both matter.
		assertEquals("[00130600150100006061, 00130600150100006062]", columna(html, "s_lista_leasing", "s_clave_asunto").toString());
		html = navegador.pedir(Navegador.enlace(html, "consultar") + "&numCuenta=AH-00130600010200006006&numContrato=00130600150100006061");
		assertEquals(html, "pale_estado", Navegador.pagina(html));
		assertEquals("S", valor(html, "PrModalidad"));
		html = navegador.pedir(Navegador.enlace(html, "continuar"));
		assertEquals(html, "pale_canon", Navegador.pagina(html));
		assertEquals("2450000", valor(html, "PrValorCanon"));
		assertEquals("47000.0", valor(html, "OpGasySeg"));
		// An empty valor sends no amount and leaves it to the page.
		html = navegador.pedir(Navegador.enlace(html, "continuar") + "&valorPago=" + valor);
		assertEquals(html, "pale_confirmar", Navegador.pagina(html));
		return html;
	}

	@Test
	public void pagaElCanonDesdeLaCuenta() {
		navegador.entrar("demo06", "Clave06");
		String html = hastaElValor("4300000");
		html = navegador.pedir(Navegador.enlace(html, "ayuda"));
		assertEquals(html, "pale_ayuda", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "confirmacionOper"));
		assertEquals(html, "pale_confirmar", Navegador.pagina(html));
		// The wrong key is checked only by its message text, not by the page name.
		html = navegador.pedir(Navegador.enlace(html, "continuar") + "&ClaveOperacion=1234");
		assertTrue(html, html.contains("La clave para operaciones monetarias es incorrecta"));
		html = hastaElValor("4300000");
		html = navegador.pedir(Navegador.enlace(html, "continuar") + "&ClaveOperacion=6666");
		assertEquals(html, "pale_mensaje", Navegador.pagina(html));
		assertEquals("Saldo insuficiente en la cuenta de cargo", valor(html, "DescripcionError"));
		// With no amount, the payment is the instalment 2450000, shown as 2450000.0; the 47000.0
		// of fees is not added.
		html = hastaElValor("");
		assertEquals("2450000.0", valor(html, "OpValorPago"));
		html = navegador.pedir(Navegador.enlace(html, "continuar") + "&ClaveOperacion=6666");
		assertEquals(html, "pale_realizado", Navegador.pagina(html));
		// A fixed prefix followed by exactly six digits.
		assertTrue(html, valor(html, "PrNumConfirmacion").matches("LEA20261212\\d{6}"));
	}

	@Test
	public void sinLeasingParaElCliente() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir(PL + "inicio");
		assertEquals(html, "pale_error", Navegador.pagina(html));
		assertTrue(html, valor(html, "Error").startsWith("Operaci&oacute;n no puede ser efectuada en Leasing"));
	}
}
