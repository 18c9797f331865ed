package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * CDT simulator (simulador_cdts_pr, simulador_cdts_pr_t), for a visitor: yield, withholding and rate of an
 * amount and term as the host computes them for the CDT type (type 3 by term: up to 6 months or longer), the
 * rate tables; an amount under the minimum and a term that is not a number are refused.
 */
public class SimuladorCdtsIT {
	private final Navegador navegador = new Navegador();

	/**
	 * Sends amount, term in months and CDT type through the form's link, interest paid at maturity
	 * (%3F is '?').
	 */
	private String simular(String html, String valor, String plazo, String tipo) {
		return navegador.pedir(Navegador.enlace(html, "ctascdts") + "&valorinver=" + valor + "&plazo=" + plazo + "&tipoper=" + tipo
				+ "&perintereses=N%3FVENCIMIENTO");
	}

	@Test
	public void rendimientoRetencionYTasa() {
		String html = navegador.pedir("LogonAnonimoServlet?proceso=simulador_cdts_pr&operacion=simulador_cdts_datos_op&accion=inicio&opcionCanal=2");
		assertEquals(html, "cdt_datos", Navegador.pagina(html));
		String datos = html;

		// 12000000 at 9.80% for 3 months: 12000000 × 0.098 × 3/12 = 294000 gross.
		html = simular(datos, "12000000", "3", "1");
		assertEquals(html, "cdt_resultado", Navegador.pagina(html));
		assertEquals("294000.00", valor(html, "RBruto"));
		// 4% of 294000 = 11760 withheld; 294000 − 11760 = 282240 net.
		assertEquals("11760.00", valor(html, "RteFte"));
		assertEquals("282240.00", valor(html, "RNeto"));
		assertEquals("9.80", valor(html, "Tasa"));
		assertEquals("VENCIMIENTO", valor(html, "DesPagInter"));
		// Cancel returns to the same entry, opcionCanal=2.
		assertEquals("LogonAnonimoServlet?proceso=simulador_cdts_pr&operacion=simulador_cdts_datos_op&accion=inicio&opcionCanal=2",
				Navegador.enlace(html, "cancelarcdts"));

		// Type 3 at 6 months takes the up-to-six-months rate.
		assertEquals("10.20", valor(simular(datos, "7000000", "6", "3"), "Tasa"));
		// 18 months is over six, so type 3 takes the longer rate; the maturity follows from the
		// term.
		assertEquals("2028-06-12", valor(simular(datos, "15000000", "18", "3"), "Fecven"));

		// 100000 is under the minimum; the form comes back with the host's code in the message.
		html = simular(datos, "100000", "3", "1");
		assertEquals(html, "cdt_datos", Navegador.pagina(html));
		assertEquals("EL MONTO ES INFERIOR AL MINIMO PERMITIDO CDT0012", valor(html, "Error"));
		html = simular(datos, "10000000", "tres", "1");
		// A term that is not a number gives code 0109.
		assertEquals(html, "0109", valor(html, "codigo"));
	}

	@Test
	public void tablasDeTasas() {
		String html = navegador.pedir("LogonAnonimoServlet?proceso=simulador_cdts_pr_t&operacion=simulador_cdts_tasas_op&accion=tasas&opcionCanal=3");
		assertEquals(html, "cdt_tasas", Navegador.pagina(html));
		assertEquals(Arrays.asList("10.20", "10.50"), columna(html, "ListaTasas", "TASAEA"));
		html = navegador.pedir("LogonAnonimoServlet?proceso=simulador_cdts_pr_t&operacion=simulador_cdts_tasasenet_op&accion=tasas");
		assertEquals(Arrays.asList("10.00", "10.35", "10.70"), columna(html, "ListaTasas", "TASAEA"));
	}
}
