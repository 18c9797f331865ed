/*
 * Exercises the prize-draw sign-up and the coupon query for demo02, each test signing in afresh.
 * The sign-up sends a selected account, a coupon count and then the operations key. One coupon
 * must turn into two consecutive coupon numbers and a 100,000 block, while five coupons must fail
 * on balance. The query lists the account's coupons and refuses an account that has none.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * The prize draw of demo02 (participa_sorteo_pr): one coupon bought on its payroll account AH ...2222 counts
 * twice and blocks 100000; 5 coupons are above the balance. Its coupons listed (consulta_cupones_pr), and an
 * account without coupons.
 */
public class SorteoIT {
	private static final String ALTA = "OperacionCBTFServlet?proceso=participa_sorteo_pr&operacion=participa_sorteo_op&accion=";
	private static final String CONSULTA = "OperacionCBTFServlet?proceso=consulta_cupones_pr&operacion=consulta_cupones_op&accion=";
	/**
	 * One opCTAsel value made of several fields joined by URL-encoded '$' (%24). Both sign-up
	 * tests send it unchanged.
	 */
	private static final String CUENTA = "&opCTAsel=00130200010200002222%244%242026-06-30%24100000%24S";
	private final Navegador navegador = new Navegador();

	@Test
	public void participaConUnCuponDeNomina() {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir(ALTA + "inicio");
		assertEquals(html, "so_cuentas", Navegador.pagina(html));
		html = navegador.pedir(ALTA + "confirma" + CUENTA + "&opCupones=1");
		assertEquals(html, "so_confirmar", Navegador.pagina(html));
		assertEquals("2", valor(html, "NroCupones"));
		assertEquals("100,000", valor(html, "ValorBlo"));
		html = navegador.pedir(ALTA + "realiza&ClaveOperacion=2222");
		assertEquals(html, "so_realizado", Navegador.pagina(html));
		assertTrue(valor(html, "NroConfirm").matches("SR\\d{7}"));
		// DetCupones lists the numbers as "first - second", and the two must be consecutive,
		// matching NroCupones 2.
		String[] cupones = valor(html, "DetCupones").split(" - ");
		assertEquals(Long.parseLong(cupones[0]) + 1, Long.parseLong(cupones[1]));
	}

	@Test
	public void cuponesPorEncimaDelSaldo() {
		navegador.entrar("demo02", "Clave02");
		navegador.pedir(ALTA + "inicio");
		// The responses to inicio and confirma are not checked here; only the final realiza must
		// carry the balance error.
		navegador.pedir(ALTA + "confirma" + CUENTA + "&opCupones=5");
		String html = navegador.pedir(ALTA + "realiza&ClaveOperacion=2222");
		assertEquals("SALDO INSUFICIENTE PARA BLOQUEAR EL VALOR DE LOS CUPONES", valor(html, "DescripcionError"));
	}

	@Test
	public void consultaDeCupones() {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir(CONSULTA + "inicio");
		assertEquals(html, "cc_cuentas", Navegador.pagina(html));
		html = navegador.pedir(CONSULTA + "realiza&NumContra=00130200010200002222");
		assertEquals(html, "cc_cupones", Navegador.pagina(html));
		assertEquals("4", valor(html, "NroCupones"));
		assertEquals("0013-0200-01-0200002222", valor(html, "NroContra"));
		html = navegador.pedir(CONSULTA + "realiza&NumContra=00130100020100005678");
		assertEquals("LA CUENTA NO TIENE CUPONES", valor(html, "DescripcionError"));
	}
}
