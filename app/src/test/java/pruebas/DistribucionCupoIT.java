/*
 * One demo06 session goes through the limit-distribution flow three times, choosing the same pair
 * of cards with TARJETAS each time and sending the amount together with the operations key in one
 * request. After each refusal, the reiniciar link of the returned page restarts the flow, and the
 * cards must be chosen again before the next amount is sent.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * demo06 moves limit from its Visa to its MasterCard (distribucion_cupo_tcpropia_pr): the host refuses an amount
 * above the origin's available limit and the operations key refuses a wrong one (the flow starts again), then
 * validates, confirms and moves 1.000.000.
 */
public class DistribucionCupoIT {
	private static final String OP = "OperacionCBTFServlet?proceso=distribucion_cupo_tcpropia_pr&operacion=distribucion_cupo_tcpropia_op&accion=";
	private static final String TARJETAS = "continuar&numTarjetaOrigen=4555666677778888&numTarjetaDestino=5187610011112222";
	private final Navegador navegador = new Navegador();

	@Test
	public void distribuyeCupoEntreTarjetasPropias() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir(OP + "inicio");
		assertEquals(html, "dctc_tarjetas", Navegador.pagina(html));
		html = navegador.pedir(OP + TARJETAS);
		assertEquals(html, "dctc_valor", Navegador.pagina(html));
		assertEquals("6500000", valor(html, "cupodisponibletcorigen"));
		// The host's refusal comes back as DescripcionError on the returned page rather than as a
		// distinct page name.
		html = navegador.pedir(OP + "continuar&valor=4600000&ClaveOperacion=6666");
		assertEquals("El valor supera el cupo disponible para distribuir", valor(html, "DescripcionError"));

		navegador.pedir(Navegador.enlace(html, "reiniciar"));
		navegador.pedir(OP + TARJETAS);
		// Key 0000 is wrong, so the message page comes back carrying CodigoError -8.
		html = navegador.pedir(OP + "continuar&valor=1000000&ClaveOperacion=0000");
		assertEquals(html, "dctc_mensaje", Navegador.pagina(html));
		assertEquals("-8", valor(html, "CodigoError"));

		navegador.pedir(Navegador.enlace(html, "reiniciar"));
		navegador.pedir(OP + TARJETAS);
		html = navegador.pedir(OP + "continuar&valor=1000000&ClaveOperacion=6666");
		assertEquals(html, "dctc_confirmar", Navegador.pagina(html));
		assertEquals("luisa.gomez@correo.example", valor(html, "correouser"));
		// The continuar link of the confirmation page completes the move without further
		// parameters.
		html = navegador.pedir(Navegador.enlace(html, "continuar"));
		assertEquals(html, "dctc_realizado", Navegador.pagina(html));
		assertTrue(html, valor(html, "numeroconfirmacion").matches("\\d{6}"));
	}
}
