package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Additional card on demo06's Visa (solicitud_tc_amparada_pr): requested for a customer with the operations key;
 * a person the bank does not know goes to the "contact me" request (the city from the bank's parameter file); a
 * limit under 100.000 is refused.
 */
public class SolicitudAmparadaIT {
	private static final String PR = "OperacionCBTFServlet?proceso=solicitud_tc_amparada_pr&operacion=solicitud_tc_amparada_op&accion=";
	private final Navegador navegador = new Navegador();

	/** Signs on, lists the cards and picks the Visa; returns the page asking for the person. */
	private String amparado() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir(PR + "inicio");
		assertEquals(html, "stca_tarjetas", Navegador.pagina(html));
		assertEquals(2, DatosPagina.lista(html, "opIcListaTCTitular").size());
		// The Visa is picked by its number and type TC, joined by "$" and sent URL-encoded as %24.
		// Only the first of the two listed cards is chosen.
		html = navegador.pedir(Navegador.enlace(html, "continuar") + "&tarjetaTitular=4555666677778888%24TC");
		assertEquals(html, "stca_amparado", Navegador.pagina(html));
		return html;
	}

	@Test
	public void solicitaLaAmparada() {
		String html = amparado();
		html = navegador.pedir(Navegador.enlace(html, "continuar")
				+ "&tipoDocClienteAmparado=CC&docClienteAmparado=52777888&montoTCAmparada=1000000");
		assertEquals(html, "stca_confirmar", Navegador.pagina(html));
		assertEquals("SANDRA DIAZ MORA", valor(html, "PrNombreAmparado"));
		html = navegador.pedir(Navegador.enlace(html, "continuar") + "&ClaveOperacion=6666");
		assertEquals(html, "stca_realizado", Navegador.pagina(html));
		// The confirmation number must be AMP-2026- followed by exactly five digits.
		assertTrue(html, valor(html, "PrNumeroConfirmacion").matches("AMP-2026-\\d{5}"));
	}

	@Test
	public void contactoYCupoMenor() {
		String html = amparado();
		String continuar = Navegador.enlace(html, "continuar");
		html = navegador.pedir(continuar + "&tipoDocClienteAmparado=CC&docClienteAmparado=1010101010&montoTCAmparada=1000000");
		assertEquals(html, "stca_contacto", Navegador.pagina(html));
		assertEquals(5, DatosPagina.lista(html, "ciu").size());
		String contactar = Navegador.enlace(html, "contactar");
		assertNotNull(html, contactar);
		html = navegador.pedir(contactar + "&tipoDocContacto=CC&docContacto=1010101010&ciudadOrigen=05001&numeroContacto=3001234567");
		assertEquals(html, "stca_contacto_enviado", Navegador.pagina(html));
		assertEquals("MEDELLIN", valor(html, "nombreCiudad"));

		// The second pass signs on and selects the Visa again. The limit check then starts from
		// the person page. 80000 is under 100.000 and must come back with code 0102.
		html = amparado();
		html = navegador.pedir(continuar + "&tipoDocClienteAmparado=CC&docClienteAmparado=52777888&montoTCAmparada=80000");
		assertEquals("0102", valor(html, "codigo"));
	}
}
