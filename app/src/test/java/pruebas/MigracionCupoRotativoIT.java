package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Consumer loan paid off into a revolving credit (migracion_crotativo_cconsumo_pr): demo06 migrates a loan that fits
 * the revolving credit's available limit, the host refuses a larger one (reiniciar lists the loans again); demo02, without consumer loans, ends on the
 * message page of the first query (it no longer goes on as if the query had worked).
 */
public class MigracionCupoRotativoIT {
	private static final String OP = "OperacionCBTFServlet?proceso=migracion_crotativo_cconsumo_pr&operacion=migracion_crotativo_cconsumo_op&accion=";

	/**
	 * The key is sent twice: the first continuar leads to mccr_clave, and only the second runs the
	 * migration.
	 */
	private static String migrar(Navegador navegador, String credito) {
		navegador.pedir(OP + "inicio");
		String html = navegador.pedir(OP + "continuar&numCupoRotativo=CR4555606060606060&numCredConsumo=" + credito);
		assertEquals(html, "mccr_confirmar", Navegador.pagina(html));
		html = navegador.pedir(OP + "continuar&ClaveOperacion=6666");
		assertEquals(html, "mccr_clave", Navegador.pagina(html));
		return navegador.pedir(OP + "continuar&ClaveOperacion=6666");
	}

	@Test
	public void migraElCreditoDeConsumo() {
		Navegador navegador = new Navegador();
		navegador.entrar("demo06", "Clave06");
		// The loan is sent as "number$balance" (%24 is "$"). A balance of 420000000 exceeds the
		// available limit.
		String html = migrar(navegador, "00130600080800008002%24420000000");
		assertEquals(html, "mccr_mensaje", Navegador.pagina(html));
		assertEquals("El saldo del credito supera el cupo disponible", valor(html, "DescripcionError"));
		assertEquals("mccr_creditos", Navegador.pagina(navegador.pedir(Navegador.enlace(html, "reiniciar"))));
		// A new browser signs on again, so the second migration starts in a new session.
		navegador = new Navegador();
		navegador.entrar("demo06", "Clave06");
		html = migrar(navegador, "00130600080800008001%24185000000");
		assertEquals(html, "mccr_realizado", Navegador.pagina(html));
		// The balance is sent with two implied decimals: 185000000 is shown as 1850000.00.
		assertEquals("1850000.00", valor(html, "PrValor"));
	}

	@Test
	public void sinCreditosDeConsumoTerminaEnError() {
		Navegador navegador = new Navegador();
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir(OP + "inicio");
		// Without consumer loans the flow stops on the message page of the first query.
		assertEquals(html, "mccr_mensaje", Navegador.pagina(html));
		assertEquals("El cliente no tiene creditos de consumo para migrar", valor(html, "DescripcionError"));
	}
}
