/*
 * Opens traditional CDTs for demo05 in two tests that both start from simular, which signs on and
 * posts a simulation on the test instance's navegador. Each test then either drives the simulation
 * through terms, accounts, confirmation and the operations key, or checks the two refusals. The
 * second test calls simular twice on the same navegador, signing on again before each simulation.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * A traditional CDT opened by demo05 (consti_cdts_pr): its account with FN56, the simulation of 1000000 for 6
 * months, the terms, the accounts, the confirmation and the constitution with the operations key; an amount
 * under the minimum is refused at the simulation and one above the balance at the constitution.
 */
public class ConstitucionCdtIT {
	/**
	 * Ends in "operacion=" so that each step appends its own operation and action.
	 */
	private static final String PR = "OperacionCBTFServlet?proceso=consti_cdts_pr&operacion=";
	private final Navegador navegador = new Navegador();

	/**
	 * The values are percent-encoded: %3F is '?', %24 is '$' and %20 a space, so each account
	 * parameter reads AH$ followed by the account number, and the same account is both debited and
	 * credited.
	 */
	private String simular(String importe) {
		navegador.entrar("demo05", "Clave05");
		String html = navegador.pedir(PR + "datos_cdts_op&accion=datosini");
		assertEquals(html, "cc_datos", Navegador.pagina(html));
		// Only one ordering account is expected, so a customer with other accounts fails here,
		// before any simulation.
		assertEquals(Arrays.asList("00130500010200005555"), columna(html, "ListaCtasOrd", "ClaveAsunto"));
		return navegador.pedir(Navegador.enlace(html, "simularcdts") + "&ImporteInver=" + importe
				+ "&Plazo=6&PeriodoIntereses=V%3FVENCIMIENTO&prorroga=S%3FCON%20PRORROGA"
				+ "&NumeroCtaaDebita=AH%2400130500010200005555&NumeroCtaaAbonar=AH%2400130500010200005555");
	}

	@Test
	public void constitucion() {
		String html = simular("1000000");
		assertEquals(html, "cc_simulacion", Navegador.pagina(html));
		// The net return for 1000000 over 6 months is compared as exact text, so any change in
		// rounding or number format breaks this check.
		assertEquals("47542.75", valor(html, "renneto"));
		html = navegador.pedir(Navegador.enlace(html, "contratocdts"));
		assertEquals(html, "cc_terminos", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "seleccionarctacdts"));
		assertEquals(html, "cc_cuentas", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "confcdts"));
		assertEquals(html, "cc_confirmar", Navegador.pagina(html));
		assertEquals("CON PRORROGA", valor(html, "DesProrroga"));
		html = navegador.pedir(Navegador.enlace(html, "confirmcdts") + "&ClaveOperacion=5555");
		assertEquals(html, "cc_constituido", Navegador.pagina(html));
		// The CDT number is twelve fixed digits followed by eight more digits.
		assertTrue(valor(html, "NROCDT").matches("001305000707\\d{8}"));
	}

	@Test
	public void importeBajoElMinimoYSobreElSaldo() {
		String html = simular("300000");
		assertEquals("EL MONTO ES INFERIOR AL MINIMO PERMITIDO", valor(html, "DescripcionError"));
		// 3200000 passes the simulation's minimum check. The accounts and confirmation steps are
		// requested by URLs built from PR rather than by links, and the balance refusal only
		// appears once the operations key is sent.
		html = simular("3200000");
		navegador.pedir(Navegador.enlace(html, "contratocdts"));
		navegador.pedir(PR + "datos_ctas_cdts_op&accion=continuar");
		html = navegador.pedir(PR + "confirmar_cdts_op&accion=continuar");
		html = navegador.pedir(Navegador.enlace(html, "confirmcdts") + "&ClaveOperacion=5555");
		assertEquals("SALDO INSUFICIENTE EN LA CUENTA DE DEBITO", valor(html, "DescripcionError"));
	}
}
