package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * A CDT opened on line by demo05 (cdt_online_pr): the rates, the simulation, the terms, the coordinates card and
 * the key check that opens it of the amount asked; a wrong key opens nothing and an amount above the balance is
 * refused.
 */
public class CdtOnlineIT {
	private static final String PR = "OperacionCBTFServlet?proceso=cdt_online_pr&operacion=cdt_online_op&accion=";
	private final Navegador navegador = new Navegador();

	/**
	 * Logs in, reads the rates, simulates the given amount and opens the terms. The confirmation
	 * page is returned without being checked, and each test decides what follows.
	 */
	private String hastaConfirmar(String importe) {
		navegador.entrar("demo05", "Clave05");
		String html = navegador.pedir(PR + "consultaTasas");
		assertEquals(html, "co_tasas", Navegador.pagina(html));
		assertEquals(Arrays.asList("90", "180", "360"), columna(html, "ListaTasas", "NumeroPlazo"));
		// Amounts go with dots as thousands separators. "2.000.000" is stored as 2000000.
		html = navegador.pedir(PR + "simularN&valorinver=" + importe + "&selectTasa=FIJA&selectPlazo=180%20DIAS"
				+ "&selectPeriodicidad=MENSUAL&numCuentaOrigen=00130500010200005555&numCuentaDestino=00130500010200005555&prorroga=S");
		assertEquals(html, "co_simulacion", Navegador.pagina(html));
		assertEquals("10.2", valor(html, "tasaEA"));
		assertEquals("co_terminos", Navegador.pagina(navegador.pedir(PR + "terminos")));
		return navegador.pedir(PR + "confirmar");
	}

	@Test
	public void constitucionEnLinea() {
		String html = hastaConfirmar("2.000.000");
		assertEquals(html, "co_confirmar", Navegador.pagina(html));
		html = navegador.pedir(PR + "finalizar&ClaveOperacion=9999");
		// A wrong key yields code -8 instead of a named page, and nothing is opened.
		assertEquals("-8", valor(html, "codigo"));
		html = navegador.pedir(PR + "finalizar&ClaveOperacion=5555");
		assertEquals(html, "co_constituido", Navegador.pagina(html));
		assertTrue(valor(html, "nconfirmacion").matches("CDTD\\d{7}"));
		assertEquals("2000000", valor(html, "valorFinal"));
	}

	/** An amount under the rate's minimum is refused by the simulation, and so by the terms that simulate again. */
	@Test
	public void terminosDeUnaSimulacionRechazada() {
		navegador.entrar("demo05", "Clave05");
		navegador.pedir(PR + "consultaTasas");
		// 400.000 is under the rate's minimum, so the simulation itself is refused.
		String html = navegador.pedir(PR + "simularN&valorinver=400.000&selectTasa=FIJA&selectPlazo=180%20DIAS"
				+ "&selectPeriodicidad=MENSUAL&numCuentaOrigen=00130500010200005555&numCuentaDestino=00130500010200005555&prorroga=S");
		assertEquals(html, "co_mensaje", Navegador.pagina(html));
		html = navegador.pedir(PR + "terminos");
		assertEquals(html, "co_mensaje", Navegador.pagina(html));
		assertEquals("EL MONTO ES INFERIOR AL MINIMO DE LA TASA", valor(html, "DescripcionError"));
	}

	@Test
	public void importeSobreElSaldo() {
		// 3.200.000 passes the simulation and the terms, which hastaConfirmar asserts. The balance
		// is checked only at finalizar.
		hastaConfirmar("3.200.000");
		String html = navegador.pedir(PR + "finalizar&ClaveOperacion=5555");
		assertEquals(html, "co_mensaje", Navegador.pagina(html));
		assertEquals("SALDO INSUFICIENTE EN LA CUENTA DE ORIGEN", valor(html, "DescripcionError"));
	}
}
