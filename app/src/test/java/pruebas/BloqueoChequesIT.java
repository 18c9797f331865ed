/*
 * Two stop-payment runs share one helper. It logs demo02 in, opens the cheque-block request page,
 * checks that ...2222 is the only account offered, submits a cheque number and option code, and
 * confirms with operations key 2222. Each test then checks the page the host returned. The success
 * test also reads the cheque back through the checkbook query to see its new state. The other test
 * checks the refusal message page.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * Single cheques of demo02's AH ...2222 blocked (bloqueo_cheques_pr): a stop-payment order with the operations
 * key (then the cheque's state); a cheque already paid is refused by the host and the page offers to go back.
 */
public class BloqueoChequesIT {
	private final Navegador navegador = new Navegador();

	/**
	 * Returns the page that follows the key confirmation without asserting its name, so each
	 * caller can expect either the done page or the message page. The option code is passed
	 * through unchanged: 8 for the stop-payment test, 1 for the paid cheque.
	 */
	private String realizar(String cheque, String opcion) {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=bloqueo_cheques_pr&operacion=bloq_chq_solicitud_op&accion=menuPagTarje");
		assertEquals(html, "bc_solicitud", Navegador.pagina(html));
		// The list must equal exactly this one account; a second account listed would fail the
		// test.
		assertEquals(Arrays.asList("00130200010200002222"), columna(html, "ListaCtasPTarje", "ClaveAsunto"));
		html = navegador.pedir(Navegador.enlace(html, "consultar") + "&CuentaOrdenante=AH%2400130200010200002222&NroCheq="
				+ cheque + "&opcion=" + opcion + "&Observ=IT");
		assertEquals(html, "bc_confirmar", Navegador.pagina(html));
		return navegador.pedir(Navegador.enlace(html, "confirmarchq") + "&ClaveOperacion=2222");
	}

	@Test
	public void ordenDeNoPago() {
		String html = realizar("106", "8");
		assertEquals(html, "bc_realizado", Navegador.pagina(html));
		assertEquals(7, valor(html, "NumeOper").length());
		assertEquals("ORDEN DE NO PAGO", valor(html, "opnombre"));
		// The state is read from another process, chequeras_consulta_pr, by cheque number
		// (Grupo1=8, NumCheq=106). The block must therefore show in that query, not only on the
		// confirmation page.
		html = navegador.pedir("OperacionCBTFServlet?proceso=chequeras_consulta_pr&operacion=chequeras_consulta_opciones_op&accion=menuOrdTras");
		html = navegador.pedir(Navegador.enlace(html, "consultar") + "&asuntoPropio=AH%2400130200010200002222&Grupo1=8&NumCheq=106");
		assertEquals(Arrays.asList("ORDEN DE NO PAGO"), columna(html, "ListaChequesPag", "ESTACT-CHEQUE"));
	}

	@Test
	public void unChequePagadoNoSeBloquea() {
		String html = realizar("105", "1");
		assertEquals(html, "bc_mensaje", Navegador.pagina(html));
		assertEquals("EL CHEQUE YA FUE PAGADO", valor(html, "DescripcionError"));
		// Only checks that the message page carries a cambioNew link, without following it.
		assertNotNull(Navegador.enlace(html, "cambioNew"));
	}
}
