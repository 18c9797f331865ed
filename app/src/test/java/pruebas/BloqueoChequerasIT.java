package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * A whole checkbook of demo02 reported as lost (bloq_chequeras_consulta_pr): the active checkbooks of AH ...2222,
 * the confirmation with the contact address, the block with the operations key (then no longer offered); a wrong
 * key and a checkbook with no cheques left are refused.
 */
public class BloqueoChequerasIT {
	private final Navegador navegador = new Navegador();

	/** The checkbooks of AH ...2222 that may be blocked. */
	private String chequeras() {
		String html = navegador.pedir("OperacionCBTFServlet?proceso=bloq_chequeras_consulta_pr&operacion=bloq_chequeras_consulta_opciones_op&accion=menuOrdTras");
		assertEquals(html, "bq_opciones", Navegador.pagina(html));
		return navegador.pedir(Navegador.enlace(html, "consultar") + "&asuntoPropio=AH%2400130200010200002222");
	}

	/**
	 * Signs on and opens the confirmation for the range. It fails if no checkbook starting at
	 * PRIMERO is offered.
	 */
	private String confirmar(String primero, String ultimo) {
		navegador.entrar("demo02", "Clave02");
		String html = chequeras();
		assertTrue(columna(html, "ListaMovimientosPagOP", "PRIMER-CHEQUE").contains(primero));
		// Cheque numbers are 9 digits with leading zeros, as the list shows them, since contains
		// compares exact text.
		html = navegador.pedir(Navegador.enlace(html, "detalle") + "&PrimerCheque=" + primero + "&UltimoCheque=" + ultimo + "&Chinutilizado=024");
		assertEquals(html, "bq_confirmar", Navegador.pagina(html));
		assertEquals("carlos.ruiz@correo.example", valor(html, "CorreoPersonas"));
		return html;
	}

	@Test
	public void chequeraPerdida() {
		String html = confirmar("000000101", "000000130");
		html = navegador.pedir(Navegador.enlace(html, "confirmarchq") + "&ClaveOperacion=2222");
		assertEquals(html, "bq_realizado", Navegador.pagina(html));
		assertEquals(7, valor(html, "NumeOper").length());
		// FechaOper is written yyyy/MM/dd.
		assertEquals("2026/01/16", valor(html, "FechaOper"));
		// Once blocked, the checkbook starting at 000000101 is no longer offered.
		assertFalse(columna(chequeras(), "ListaMovimientosPagOP", "PRIMER-CHEQUE").contains("000000101"));
	}

	@Test
	public void claveErroneaYChequeraAgotada() {
		String html = confirmar("000000081", "000000100");
		String url = Navegador.enlace(html, "confirmarchq");
		// A wrong key gives -8, and the same link is then used with the right key.
		assertEquals("-8", valor(navegador.pedir(url + "&ClaveOperacion=9999"), "codigo"));
		html = navegador.pedir(url + "&ClaveOperacion=2222");
		// 81-100 is still listed but has no cheques left, so it is refused even with the right
		// key.
		assertEquals("LA CHEQUERA NO TIENE CHEQUES DISPONIBLES PARA BLOQUEAR", valor(html, "DescripcionError"));
	}
}
