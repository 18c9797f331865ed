package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * A dematerialised CDT opened by demo05 (consti_desmat_pr): rates, the rate's minimum, its terms, the simulation
 * by interest period (demo05 the holder), the coordinates card and the constitution with the operations key, after
 * which the session's accounts are read again; an amount under the rate's minimum is refused at the simulation.
 */
public class ConstitucionDesmaterializadoIT {
	private static final String PR = "OperacionCBTFServlet?proceso=consti_desmat_pr&operacion=tasa_desmat_op&accion=";
	private final Navegador navegador = new Navegador();

	private String simular(String valor) {
		navegador.entrar("demo05", "Clave05");
		String html = navegador.pedir(PR + "terminos");
		assertEquals(html, "cd_terminos", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "dmtasas"));
		assertEquals(html, "cd_tasas", Navegador.pagina(html));
		assertEquals(Arrays.asList("FIJA", "FIJA", "DTF"), columna(html, "s_salida_tasa", "s_tasa"));
		// opTasaSel is rate$minimum URL-encoded (%24 is '$'); the page then shows that minimum.
		html = navegador.pedir(PR + "minimos&opTasaSel=FIJA%24500000000");
		assertEquals("500000000", valor(html, "s_importe2"));
		html = navegador.pedir(PR + "periodicidad&opTasaSel=FIJA%24500000000");
		assertEquals(Arrays.asList("MENSUAL", "TRIMESTRAL", "VENCIMIENTO"), columna(html, "s_salida_plazos", "s_periodicidad"));
		// Period M and 180 days are fixed; only the amount varies.
		return navegador.pedir(Navegador.enlace(html, "simula") + "&opPeriodSel=M&opPlazoSel=180&ValorCDT=" + valor
				+ "&opCuentaCar=00130500010200005555&opCuentaCar2=00130500010200005555");
	}

	@Test
	public void constitucion() {
		String html = simular("1500000");
		assertEquals(html, "cd_simulacion", Navegador.pagina(html));
		// With period M the first two interest periods start one month apart.
		assertEquals(Arrays.asList("2026-01-16", "2026-02-16"), columna(html, "s_salida_simulacion", "s_desde").subList(0, 2));
		assertEquals("1,500,000.00", valor(html, "s_cap"));
		assertEquals("MARTA LUCIA ROJAS VEGA", valor(html, "s_titular"));
		// The simula link is followed twice more: with Prorroga to reach the key page, then with
		// the key.
		html = navegador.pedir(Navegador.enlace(html, "simula") + "&Prorroga=S");
		assertEquals(html, "cd_validar_clave", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "simula") + "&ClaveOperacion=5555");
		assertEquals(html, "cd_constituido", Navegador.pagina(html));
		assertTrue(valor(html, "s_extra1").matches("CDTD\\d{7}"));
		// After the constitution the session's accounts are read again and hold only the one
		// account.
		assertEquals(Arrays.asList("00130500010200005555"), columna(html, "s_lista_cuentas", "s_clave_asunto"));
	}

	@Test
	public void importeBajoElMinimo() {
		String html = simular("100000");
		assertEquals("EL MONTO ES INFERIOR AL MINIMO DE LA TASA", valor(html, "DescripcionError"));
	}
}
