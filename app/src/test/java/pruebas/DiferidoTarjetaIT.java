/*
 * Two tests exercise the deferral query and the deferral change, each logging in its own user on
 * its own Navegador, so neither depends on the order they run in. The change test reads its result
 * back through the query flow, which is opened with traerTC before continuar.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Default deferral of demo01's credit card: the query (tc_diferido_consulta_pr); the change of demo02's
 * (tc_diferido_actualizacion_pr), shown by the query then, with the host's refusal of an empty number of installments.
 */
public class DiferidoTarjetaIT {
	private static final String CONSULTA = "OperacionCBTFServlet?proceso=tc_diferido_consulta_pr&operacion=tc_diferido_consulta_op&accion=";
	private static final String CAMBIO = "OperacionCBTFServlet?proceso=tc_diferido_actualizacion_pr&operacion=tc_diferido_actualizacion_op&accion=";
	private final Navegador navegador = new Navegador();

	@Test
	public void consultaElDiferidoDeLaTarjeta() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir(CONSULTA + "traerTC");
		assertEquals(html, "tc_diferido_consulta", Navegador.pagina(html));
		assertEquals(java.util.Arrays.asList("4555123412341234"), DatosPagina.columna(html, "ListaTarjePTarje", "ClaveAsunto"));
		// The tarjeta value is TC$ followed by the card number, with the dollar URL-encoded as
		// %24; the continuar link is taken from the listing page.
		html = navegador.pedir(Navegador.enlace(html, "continuar") + "&tarjeta=TC%244555123412341234");
		assertEquals(html, "tc_diferido_consulta_resultado", Navegador.pagina(html));
		assertEquals("6", valor(html, "cuotas"));
		assertEquals("OFIC", valor(html, "canal"));
	}

	@Test
	public void cambiaLasCuotasYRechazaCuotasVacias() {
		navegador.entrar("demo02", "Clave02");
		navegador.pedir(CAMBIO + "traerTC");
		// An empty cuotas still reaches the confirmation page; the host's refusal only comes once
		// aceptar sends it on.
		String html = navegador.pedir(CAMBIO + "continuar&tarjeta=TC%244555222233334444&cuotas=");
		assertEquals(html, "tc_diferido_actualizacion_confirmar", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "aceptar"));
		assertEquals("Numero de cuotas no valido", valor(html, "DescripcionError"));

		html = navegador.pedir(CAMBIO + "continuar&tarjeta=TC%244555222233334444&cuotas=18");
		html = navegador.pedir(Navegador.enlace(html, "aceptar"));
		assertEquals(html, "tc_diferido_actualizacion_resultado", Navegador.pagina(html));
		assertEquals("18", valor(html, "cuotas"));
		assertEquals("2026-12-12", valor(html, "fecha"));
		// traerTC is requested first so the query flow is open before its continuar reads the
		// stored 18.
		navegador.pedir(CONSULTA + "traerTC");
		assertEquals("18", valor(navegador.pedir(CONSULTA + "continuar&tarjeta=TC%244555222233334444"), "cuotas"));
	}
}
