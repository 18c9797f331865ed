/*
 * Runs the cheque-book activation for demo02 through activar, which walks the whole flow and
 * returns the page the key confirmation produces. The first test activates 131-160 and checks for
 * a seven-character operation number. It then activates the same range again, which must be
 * refused, and reads the cheque's state through the cheque-book query process. The second test
 * sends a range that is not a delivered cheque-book.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * Activation of the checkbook 131-160 that demo02 received (qe_acactivacion_pr): account, cheque range,
 * confirmation and activation with the operations key (then ACTIVA); activating it again or a range that is no
 * checkbook delivered is refused.
 */
public class ActivacionChequeraIT {
	private final Navegador navegador = new Navegador();

	/**
	 * Signs on again on every call, on the same Navegador. The account list, the range page and
	 * the confirmation come again each time, ending with operations key 2222.
	 */
	private String activar(String primero, String ultimo) {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=qe_acactivacion_pr&operacion=qe_acctas_op&accion=menuPagTarje");
		assertEquals(html, "qa_cuentas", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "consultar") + "&CuentaOrdenante=AH%2400130200010200002222");
		assertEquals("0013-0200-01-0200002222", valor(html, "CtaPTarje"));
		html = navegador.pedir(Navegador.enlace(html, "solicitarchq") + "&Cheque1=" + primero + "&Cheque2=" + ultimo);
		assertEquals(html, "qa_confirmar", Navegador.pagina(html));
		return navegador.pedir(Navegador.enlace(html, "confirmarchq") + "&ClaveOperacion=2222");
	}

	@Test
	public void chequeraActivada() {
		String html = activar("131", "160");
		assertEquals(html, "qa_activada", Navegador.pagina(html));
		assertEquals(7, valor(html, "NumeOper").length());
		assertNotNull(Navegador.enlace(html, "otro"));
		// This second activar of the same range must fail, so it relies on the activation just
		// above having taken effect.
		assertEquals("LA CHEQUERA YA ESTA ACTIVA", valor(activar("131", "160"), "DescripcionError"));
		html = navegador.pedir("OperacionCBTFServlet?proceso=chequeras_consulta_pr&operacion=chequeras_consulta_opciones_op&accion=menuOrdTras");
		html = navegador.pedir(Navegador.enlace(html, "consultar") + "&asuntoPropio=AH%2400130200010200002222&Grupo1=3&NroCheq=131");
		assertEquals(Arrays.asList("ACTIVA"), columna(html, "ListaMovimientosPagOP", "ESTADO"));
	}

	@Test
	public void rangoQueNoEsUnaChequera() {
		String html = activar("131", "150");
		assertEquals("EL RANGO DE CHEQUES NO CORRESPONDE A UNA CHEQUERA ENTREGADA", valor(html, "DescripcionError"));
		assertNotNull(Navegador.enlace(html, "cambioNew"));
	}
}
