/*
 * Drives one logged-in Navegador session through the additional-card limit flow three times, each
 * restarted with accion=inicio, and checks the page name and DatosPagina fields after each
 * request. The calls must run in this order, because each continuar request is read against the
 * step the previous request left the flow in.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * demo06 gives 2.000.000 of its Visa's limit to an additional card (asignacion_cupo_tcamparada_pr): the additional cards
 * come from the host listing, a card that is not one of them is refused, an amount above the holder's limit too.
 */
public class CupoAmparadaIT {
	/**
	 * Every request appends its accion, and any later parameters, to this prefix; only inicio and
	 * continuar are used.
	 */
	private static final String OP = "OperacionCBTFServlet?proceso=asignacion_cupo_tcamparada_pr&operacion=asignacion_cupo_tcamparada_op&accion=";
	private final Navegador navegador = new Navegador();

	@Test
	public void asignaCupoAUnaTarjetaAmparada() {
		navegador.entrar("demo06", "Clave06");
		navegador.pedir(OP + "inicio");
		// The first continuar carries only the holder card and returns the list of its additional
		// cards to choose from.
		String html = navegador.pedir(OP + "continuar&numTarjetaTitular=4555666677778888");
		assertEquals(html, "actca_amparadas", Navegador.pagina(html));
		assertEquals(Arrays.asList("4555666677770001", "4555666677770002"), DatosPagina.columna(html, "TarjetaAmp", "NumeroTarjeta"));
		// 5187610011112222 is not in that list, so the flow answers with the message page instead
		// of the amount step.
		html = navegador.pedir(OP + "continuar&numTarjetaTitular=4555666677778888&numTarjetaAmparada=5187610011112222");
		assertEquals(html, "actca_mensaje", Navegador.pagina(html));

		navegador.pedir(OP + "inicio");
		navegador.pedir(OP + "continuar&numTarjetaTitular=4555666677778888");
		html = navegador.pedir(OP + "continuar&numTarjetaTitular=4555666677778888&numTarjetaAmparada=4555666677770001");
		assertEquals(html, "actca_valor", Navegador.pagina(html));
		assertEquals("1000000", valor(html, "cupototaltcamparada"));
		html = navegador.pedir(OP + "continuar&valor=2000000");
		assertEquals(html, "actca_confirmar", Navegador.pagina(html));
		assertEquals("luisa.gomez@correo.example", valor(html, "correouser"));
		html = navegador.pedir(OP + "continuar&ClaveOperacion=6666");
		assertEquals(html, "actca_realizado", Navegador.pagina(html));
		assertTrue(html, valor(html, "numeroconfirmacion").matches("\\d{6}"));

		navegador.pedir(OP + "inicio");
		navegador.pedir(OP + "continuar&numTarjetaTitular=4555666677778888");
		navegador.pedir(OP + "continuar&numTarjetaTitular=4555666677778888&numTarjetaAmparada=4555666677770002");
		// 6600000 is above the holder's limit, so the refusal text appears instead of a
		// confirmation page.
		html = navegador.pedir(OP + "continuar&valor=6600000");
		assertTrue(html, html.contains("El valor supera el cupo disponible de la tarjeta titular"));
	}
}
