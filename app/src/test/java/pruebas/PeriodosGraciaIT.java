package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * Grace periods of card campaigns (periodos_gracia_pr) for demo01: the cards, the campaigns of one (the
 * host's padding row left out), the campaign chosen, and shortening its period (more months than it has
 * is refused by the host); the other card has no campaigns (none of the first card's are left).
 */
public class PeriodosGraciaIT {
	private static final String OP = "OperacionCBTFServlet?proceso=periodos_gracia_pr&operacion=periodos_gracia_op";
	/**
	 * Three fields joined by '$' (%24), with the card number in the middle.
	 */
	private static final String TARJETA = "TC%244555123412341234%2400130100500000123456";
	private final Navegador navegador = new Navegador();

	/**
	 * A link the page did not publish fails here, by name, rather than as a request to "null".
	 */
	private String pedir(String url) {
		assertNotNull("enlace publicado", url);
		return navegador.pedir(url);
	}

	@Test
	public void disminuyeElPeriodoDeUnaCampana() {
		navegador.entrar("demo01", "Clave01");
		String html = pedir(OP + "&accion=consultaTarjetas");
		assertEquals(html, "pgr_tarjetas", Navegador.pagina(html));
		// Both cards are listed, but only the first has campaigns.
		assertEquals(Arrays.asList("4555123412341234", "4555123498769876"), columna(html, "ASUNTOS", "tarjeta"));

		html = pedir(OP + "&accion=consultaCampanas&tarjetaSeleccionada=" + TARJETA);
		assertEquals(html, "pgr_campanas", Navegador.pagina(html));
		// Only the two real campaigns are expected; the host's padding row must not show.
		assertEquals(Arrays.asList("000771", "000812"), columna(html, "CAMPANAS", "operacion"));

		html = pedir(Navegador.enlace(html, "modificar") + "&tarjetaSeleccionada=" + TARJETA
				+ "&campanaSeleccionada=2026-01-15%242026-07-15%246%24I");
		assertEquals(html, "pgr_campana", Navegador.pagina(html));
		assertEquals("6", valor(html, "periodoGraciaActualOp"));
		html = pedir(Navegador.enlace(html, "confirmacionOper"));
		assertEquals(html, "pgr_modificar", Navegador.pagina(html));
		String realizar = Navegador.enlace(html, "realizar");

		// Seven months is more than the campaign's six, so the host refuses with code 0205.
		html = pedir(realizar + "&tipoModificacion=D&cantidadPeriodosDisminuir=7");
		assertEquals(html, "error", Navegador.pagina(html));
		assertEquals("0205", valor(html, "codigo"));

		html = pedir(realizar + "&tipoModificacion=D&cantidadPeriodosDisminuir=2");
		assertEquals(html, "pgr_realizada", Navegador.pagina(html));
		assertTrue(valor(html, "numeroConfirmacion").matches("PG2026\\d+"));
		assertEquals("2", valor(html, "nuevoPeriodoConfirmacion"));
		assertEquals("4555123412341234", valor(html, "tarjetaConfirmacion"));

		// The second card must come back empty, so none of the first card's campaigns carry over
		// to it.
		html = pedir(OP + "&accion=consultaCampanas&tarjetaSeleccionada=TC%244555123498769876%2400130100500000123457");
		assertEquals(Arrays.asList(), columna(html, "CAMPANAS", "operacion"));
	}
}
