package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Payment of a purchase through PSE (014_pse pago_pse_pr) by pse01: the payment data of the PSE code, the account
 * that may pay it (FN61), the confirmation with the operations key, and the payment (a new reference; the same
 * payment again refused); the payments to the tax office, the treasury and social security (each its own host
 * transaction and reference); the fraud check declines a purchase of
 * 12000000, the host refuses a tax above the balance and an unknown PSE code.
 */
public class PagoPseIT {
	private static final String PSE = "OperacionCBTFServlet?proceso=pago_pse_pr&operacion=";

	/** pse01 signs on. */
	private static Navegador cliente() {
		Navegador n = new Navegador();
		// The page name is asserted at sign-on, so a failed logon stops here rather than at the
		// first PSE page.
		assertEquals("pg_posicion_global", Navegador.pagina(n.entrar("pse01", "ClavePse1")));
		return n;
	}

	/** Opens the payment, picks the account and confirms it with the operations key. */
	private static String confirmar(Navegador n, String codigo) {
		// Order matters: inicio loads the payment of the code into the session, and ctasord then
		// lists the accounts that may pay it.
		String html = n.pedir(PSE + "ecomm_rpago_pse_op&accion=inicio&codPse=" + codigo);
		assertEquals(html, "pse_datos_pago", Navegador.pagina(html));
		html = n.pedir(PSE + "ecomm_ctas_ord_pse_op&accion=ctasord");
		assertEquals(html, "pse_cuentas", Navegador.pagina(html));
		assertEquals(Arrays.asList("00131000010200006161"), columna(html, "listaCuentas", "claveAsunto"));
		html = n.pedir(Navegador.enlace(html, "continuar") + "&AsuntoPropio=AH%2400131000010200006161");
		assertEquals(html, "pse_confirmacion", Navegador.pagina(html));
		assertEquals("0013-1000-01-0200006161", valor(html, "NumeroCtaOrdPr"));
		// Returns the page after the key. Callers still follow its "confirmar" link, with the key
		// again, to pay.
		return n.pedir(Navegador.enlace(html, "confirmacionOper") + "&ClaveOperacion=6161");
	}

	@Test
	public void pagoDeUnaCompra() {
		Navegador n = cliente();
		String html = n.pedir(PSE + "ecomm_rpago_pse_op&accion=inicio&codPse=1001");
		assertEquals("TIENDA DEMO SAS", valor(html, "empresaPr"));
		assertEquals("150000", valor(html, "valorPr"));

		// a wrong operations key stops the confirmation
		n.pedir(PSE + "ecomm_ctas_ord_pse_op&accion=ctasord");
		// Reaches the confirmation by direct URL instead of by published links, then sends wrong
		// key 1212.
		n.pedir(PSE + "ecomm_cpago_pse_op&accion=confirmar&AsuntoPropio=AH%2400131000010200006161");
		html = n.pedir(PSE + "ecomm_cpago_pse_op&accion=continuar&ClaveOperacion=1212");
		assertEquals("error", Navegador.pagina(html));
		assertTrue(html, html.contains("La clave para operaciones monetarias es incorrecta"));

		// A new session after the wrong key, so the refused attempt leaves nothing behind for the
		// payment.
		n = cliente();
		html = confirmar(n, "1001");
		assertEquals(html, "pse_confirmacion", Navegador.pagina(html));
		assertEquals("0", valor(html, "respuesta_sol_pr"));
		// Kept to send the identical payment a second time.
		String pagar = Navegador.enlace(html, "confirmar") + "&ClaveOperacion=6161";
		html = n.pedir(pagar);
		assertEquals(html, "pse_pago_realizado", Navegador.pagina(html));
		// At least four digits after the prefix; more are allowed.
		assertTrue(valor(html, "confirmacionPr").matches("PSE00001001\\d{4,}"));
		assertEquals("https://tienda.example/pse/retorno", Navegador.enlace(html, "urlComercio"));
		// the same payment again is refused: the code is processed
		html = n.pedir(pagar);
		assertEquals(html, "pse_error", Navegador.pagina(html));
		assertEquals("El pago PSE no existe o ya fue procesado", valor(html, "DescripcionError"));
		// paid once: the code is processed
		html = n.pedir(PSE + "ecomm_rpago_pse_op&accion=inicio&codPse=1001");
		// Once paid, the start refuses the code with the same text plus PSE0001, exactly as for an
		// unknown code.
		assertEquals("El pago PSE no existe o ya fue procesado PSE0001", valor(html, "Error"));
	}

	@Test
	public void compraDeclinadaPorElControlDeFraude() {
		Navegador n = cliente();
		String html = confirmar(n, "1002");
		html = n.pedir(Navegador.enlace(html, "confirmar") + "&ClaveOperacion=6161");
		assertEquals(html, "pse_error", Navegador.pagina(html));
		assertTrue(html, valor(html, "Error").startsWith("En este momento su operación no puede ser realizada"));
		// A declined purchase gets no confirmation number; valor reads it as empty.
		assertEquals("", valor(html, "confirmacionPr"));
	}

	@Test
	public void pagosDeImpuestosHaciendaYSeguridadSocial() {
		// Each pair is a PSE code and the prefix its confirmation number carries.
		String[][] pagos = { { "1003", "DIAN0001003" }, { "1004", "HAC0001004" }, { "1005", "SOI0001005" } };
		Set<String> numeros = new HashSet<String>();
		for (String[] pago : pagos) {
			// Each payment gets its own session, starting from sign-on.
			Navegador n = cliente();
			String html = confirmar(n, pago[0]);
			html = n.pedir(Navegador.enlace(html, "confirmar") + "&ClaveOperacion=6161");
			assertEquals(html, "pse_pago_realizado", Navegador.pagina(html));
			assertTrue(valor(html, "confirmacionPr").matches(pago[1] + "\\d{4,}"));
			// Set.add returns false on a duplicate, so the digits after each prefix must differ
			// across the three payments.
			assertTrue(numeros.add(valor(html, "confirmacionPr").substring(pago[1].length())));
		}
	}

	@Test
	public void impuestoRechazadoPorElHost() {
		Navegador n = cliente();
		String html = confirmar(n, "1006");
		html = n.pedir(Navegador.enlace(html, "confirmar") + "&ClaveOperacion=6161");
		assertEquals(html, "pse_error", Navegador.pagina(html));
		assertEquals("Saldo insuficiente en la cuenta de cargo", valor(html, "DescripcionError"));
		assertEquals("", valor(html, "confirmacionPr"));
	}

	@Test
	public void codigoPseDesconocido() {
		String html = cliente().pedir(PSE + "ecomm_rpago_pse_op&accion=inicio&codPse=9999");
		assertEquals(html, "pse_error", Navegador.pagina(html));
		assertEquals("El pago PSE no existe o ya fue procesado PSE0001", valor(html, "Error"));
	}
}
