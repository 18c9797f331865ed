package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Billing cycle of demo01's revolving credit (cr_limite_pago_pr): query, the cycle of a new payment-limit day
 * (the host refuses a day it does not offer), the change with the operations key.
 */
public class CicloCupoRotativoIT {
	/**
	 * Every step opens the link published on the page before it, so the session must already hold
	 * each earlier page.
	 */
	private final Navegador navegador = new Navegador();

	@Test
	public void cambiaElDiaLimiteDePago() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=cr_limite_pago_pr&operacion=cr_consul_pago_op&accion=traerTC");
		assertEquals(html, "cr_limite_inicio", Navegador.pagina(html));
		// The line's number is added to the link that the start page publishes.
		html = navegador.pedir(Navegador.enlace(html, "consultar") + "&opAsuntoPropio=4555987698769876");
		assertEquals(html, "cr_limite_consulta", Navegador.pagina(html));
		assertEquals("05", valor(html, "DiaLimite"));
		html = navegador.pedir(Navegador.enlace(html, "valida"));
		// The refused day 15 leaves the same ciclos link usable, and day 20 then goes through it.
		String ciclos = Navegador.enlace(html, "ciclos");
		html = navegador.pedir(ciclos + "&opTipo=15");
		assertEquals("Dia limite de pago no permitido (05 o 20)", valor(html, "DescripcionError"));
		html = navegador.pedir(ciclos + "&opTipo=20");
		assertEquals(html, "cr_limite_ciclos", Navegador.pagina(html));
		assertEquals("05", valor(html, "DiaCorte"));
		// The page reports the channel the change was made through.
		html = navegador.pedir(Navegador.enlace(html, "confirma") + "&ClaveOperacion=1111");
		assertEquals(html, "cr_limite_confirma", Navegador.pagina(html));
		assertEquals("Ciclo de facturacion modificado", valor(html, "Mensaje"));
		assertEquals("INTERNET", valor(html, "CanalMod"));
	}
}
