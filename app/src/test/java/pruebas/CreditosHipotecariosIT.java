package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Mortgage applications of demo01 (prestamo_cons_cred_hi_pr): the applications (a row without an
 * application number left out), then the stage, status, adviser and news of one, and an unknown one.
 */
public class CreditosHipotecariosIT {
	private final Navegador navegador = new Navegador();

	@Test
	public void solicitudesYSuCircuito() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=prestamo_cons_cred_hi_pr&operacion=prestamo_cons_cred_hi_op&accion=inicio");
		assertEquals(html, "ch_creditos", Navegador.pagina(html));
		// Exactly these two applications, in this order; the row without an application number
		// does not appear.
		assertEquals("[00130100120100004501, 00130100120100004577]", columna(html, "PRESTAMOS", "PRESTAMO").toString());

		// The same consultar link serves both queries, with the number appended as sprestamo.
		String consultar = Navegador.enlace(html, "consultar");
		// An unknown number leads to the error page with "Solicitud no encontrada".
		html = navegador.pedir(consultar + "&sprestamo=00130100999999999999");
		assertEquals(html, "error", Navegador.pagina(html));
		assertTrue(html, html.contains("Solicitud no encontrada"));
		html = navegador.pedir(consultar + "&sprestamo=00130100120100004501");
		assertEquals(html, "ch_circuito", Navegador.pagina(html));
		assertEquals("ANALISIS DE CREDITO", valor(html, "ETAPA"));
		assertEquals("03/11/2026", valor(html, "FECINI"));
		assertEquals("Pendiente certificado de ingresos", valor(html, "NOVEDAD"));
	}
}
