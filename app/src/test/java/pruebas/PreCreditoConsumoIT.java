package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * demo02 draws its pre-approved consumer loan (precredito_consumo_pr): the offers, the simulation with its
 * accounts, the economic data with the catalogues of the bank's parameter files, and the disbursement after the
 * operations key, of the amount asked; an amount above the offer is refused at the simulation.
 */
public class PreCreditoConsumoIT {
	private static final String PR = "OperacionCBTFServlet?proceso=precredito_consumo_pr&operacion=precredito_consumo_op&accion=";
	private final Navegador navegador = new Navegador();

	@Test
	public void desembolso() {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir(PR + "datosini");
		assertEquals(html, "pc_ofertas", Navegador.pagina(html));
		// 5,000,000 over 24 months; the host returns the instalment already formatted.
		html = navegador.pedir(PR + "simularCredito&montoCredito=5000000&mesCredito=24&tipoCredito=1");
		assertEquals(html, "pc_simulacion", Navegador.pagina(html));
		assertEquals("246,011.76", valor(html, "cuota"));
		assertEquals(Arrays.asList("0200002222"), columna(html, "ListaCuenta", "NumCuenta"));
		// The account goes plain here, but with a dash in valida below.
		html = navegador.pedir(PR + "datosEconomicos&numCuentaFinal=0200002222&montoF=5000000");
		assertEquals(html, "pc_datos_economicos", Navegador.pagina(html));
		assertEquals("6200", valor(html, "divisionActEconomica"));
		assertEquals(Arrays.asList("0100", "4700", "6200", "8600"), columna(html, "division", "codact"));
		html = navegador.pedir(PR + "valida&ClaveOperacion=2222&montoF=5000000&numCuentaFinal=0200-002222");
		assertEquals(html, "pc_desembolso", Navegador.pagina(html));
		// The disbursed amount is the one asked, formatted with ',' separators.
		assertEquals("5,000,000", valor(html, "monto"));
		assertEquals("2026-01-16", valor(html, "fechaOpe"));
	}

	@Test
	public void montoSobreElCupo() {
		navegador.entrar("demo02", "Clave02");
		// The offers are loaded first, so the simulation runs as in the normal flow.
		navegador.pedir(PR + "datosini");
		String html = navegador.pedir(PR + "simularCredito&montoCredito=20000000&mesCredito=48&tipoCredito=1");
		// The code PRE0010 and two spaces come before the text.
		assertEquals("PRE0010  EL MONTO SUPERA EL CUPO PREAPROBADO", valor(html, "error"));
	}
}
