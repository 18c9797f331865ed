/*
 * Signs demo02 on and follows the links each page publishes: the paying entities, the confirmation
 * with account, period and NIT, the operations key, then the slip downloaded and turned into text
 * by Pdf.texto. The second test asks for a period with a slip, then one without, and sends the key
 * through the link of the first.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * The pension payment slip of demo02 (comprobantes_pago_pr): the paying entities, the period's slip
 * reference, the operations key (a wrong one refused) and the slip as a PDF with its amounts in pesos and
 * no empty line printed as "null".
 */
public class ComprobantesPensionIT {
	private final Navegador navegador = new Navegador();

	@Test
	public void comprobanteDePagoDeLaMesada() {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=comprobantes_pago_pr&operacion=comprobantes_pago_op&accion=inicio");
		assertEquals(html, "cpp_cuentas", Navegador.pagina(html));
		assertEquals("[COLPENSIONES, FONDO PASIVO SOCIAL]", columna(html, "s_salida_Entidades", "s_entidad").toString());
		html = navegador.pedir(Navegador.enlace(html, "confirmar")
				+ "&CuentaDestino=00130200010200002222&PeriodoDestino=202611&NumeroNit=900336004");
		assertEquals(html, "cpp_clave", Navegador.pagina(html));
		assertEquals("PEN-202611-0457", valor(html, "REFERENCIA"));
		// The same link is reused so the wrong key 1111 and the right key 2222 differ only in
		// ClaveOperacion.
		String solicitar = Navegador.enlace(html, "aceptar");
		assertEquals("error", Navegador.pagina(navegador.pedir(solicitar + "&ClaveOperacion=1111")));
		html = navegador.pedir(solicitar + "&ClaveOperacion=2222");
		assertEquals(html, "cpp_comprobante", Navegador.pagina(html));

		String texto = Pdf.texto(navegador.descargar(Navegador.enlace(html, "aceptar") + "&ref=PEN-202611-0457"));
		assertTrue(texto, texto.contains("CARLOS RUIZ DIAZ"));
		// Amounts are printed with comma thousand separators and two decimals, e.g. 3,250,000.00.
		assertTrue(texto, texto.contains("3,250,000.00"));
		assertTrue(texto, texto.contains("2,860,000.00"));
		// An empty line printed from a missing value would show the text "null".
		assertFalse(texto, texto.contains("null"));
	}

	@Test
	public void laClaveDeUnPeriodoSinComprobanteNoLoDaPorCargado() {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=comprobantes_pago_pr&operacion=comprobantes_pago_op&accion=inicio");
		String confirmar = Navegador.enlace(html, "confirmar") + "&CuentaDestino=00130200010200002222&NumeroNit=900336004";
		// The aceptar link comes from the 202611 page; 202610 is then asked for and refused, and
		// the key sent through the earlier link gets the no-slip message, so the key follows the
		// last period asked for.
		String solicitar = Navegador.enlace(navegador.pedir(confirmar + "&PeriodoDestino=202611"), "aceptar");
		assertEquals("cpp_error", Navegador.pagina(navegador.pedir(confirmar + "&PeriodoDestino=202610")));
		html = navegador.pedir(solicitar + "&ClaveOperacion=2222");
		assertEquals(html, "cpp_error", Navegador.pagina(html));
		assertTrue(html, html.contains("No hay comprobante para el periodo"));
	}
}
