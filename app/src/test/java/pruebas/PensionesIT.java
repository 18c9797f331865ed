/*
 * Two tests: demo01 reaches one pension from the page that entrar returns and then through the
 * session's list, while demo02 has no pensions at all. Each request either follows a published
 * link or names the process URL directly. The posiciong link is checked by where it leads, so its
 * target depends on how the pension page was reached.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Pension accounts (consulta_pensiones_pr) for demo01: the global position's pension link shows the pension
 * asked; the list of the session's pensions, one of them and back to the list; a key the host does not know.
 */
public class PensionesIT {
	private final Navegador navegador = new Navegador();

	@Test
	public void pensionDesdeLaPosicionGlobalYDesdeLaLista() {
		String html = navegador.entrar("demo01", "Clave01");
		html = navegador.pedir(Navegador.enlace(html, "pension") + "&AsuntoPropio=FP00130100050500007890");
		assertEquals(html, "cfp002_consulta_pensiones", Navegador.pagina(html));
		assertEquals("30450000.00", valor(html, "SALDO-TOTAL"));
		// Reached from the global position, the pension page's posiciong link points back to the
		// global position.
		assertEquals("OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion",
				Navegador.enlace(html, "posiciong"));

		html = navegador.pedir("OperacionCBTFServlet?proceso=consulta_pensiones_pr&operacion=consulta_pensiones_op&accion=traerCtas");
		assertEquals(html, "cfp001_lista_pensiones", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "consultar") + "&AsuntoPropio=FP00130100050500007890");
		assertEquals(html, "cfp002_consulta_pensiones", Navegador.pagina(html));
		// Reached from the list, the same posiciong link returns to the pension list instead.
		html = navegador.pedir(Navegador.enlace(html, "posiciong"));
		assertEquals(html, "cfp001_lista_pensiones", Navegador.pagina(html));

		// The key differs only in its last digits, and the host answers that the pension does not
		// exist.
		html = navegador.pedir(Navegador.enlace(html, "consultar") + "&AsuntoPropio=FP00130100050500009999");
		assertEquals(html, "cfp_mensaje", Navegador.pagina(html));
		assertEquals("CUENTA DE PENSIONES NO EXISTE", valor(html, "DescripcionError"));
	}

	@Test
	public void sinPensionesNoHayLista() {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=consulta_pensiones_pr&operacion=consulta_pensiones_op&accion=traerCtas");
		assertEquals(html, "cfp_mensaje", Navegador.pagina(html));
		// With no pensions, the message comes under Error, not DescripcionError as at 280.
		assertEquals("No tiene Pensiones asociadas", valor(html, "Error"));
	}
}
