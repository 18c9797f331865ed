/*
 * Tests the cash advance for demo06 along two paths. The first starts from the global position and
 * sends everything through the valida link in one request per key. Its first page must list the
 * pre-approved offers, the account and the two cards. The second is the four-step flow, run twice
 * in one session: once with an amount the fraud check declines and once with one it lets through.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * Cash advance from the global position (avance_tarjeta_global_pr) for demo06: the pre-approved offers (one per product,
 * the larger consumer offer kept, the revolving credit first in the carousel), the accounts and cards, a wrong operations
 * key refused, then the advance made by valida with the key.
 */
public class AvanceTarjetaGlobalIT {
	private final Navegador navegador = new Navegador();

	@Test
	public void ofertasYAvanceConClave() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=avance_tarjeta_global_pr&operacion=avance_tarjeta_global_op&accion=iniciar");
		assertEquals(html, "atg_inicio", Navegador.pagina(html));
		// Two offers, the revolving credit ahead of the vehicle loan, with 5,000,000 and
		// 30,000,000 as their maximum limits.
		assertEquals(Arrays.asList("Cupo rotativo", "Credito de vehiculo"), DatosPagina.columna(html, "ListaCarrusel", "nombreProducto"));
		assertEquals(Arrays.asList("5,000,000", "30,000,000"), DatosPagina.columna(html, "ListaCarrusel", "limiteMaximo"));
		assertEquals(Arrays.asList("00130600010200006006"), DatosPagina.columna(html, "ListaCtasPTarje", "ClaveAsunto"));
		assertEquals(Arrays.asList("4555666677778888", "5187610011112222"), DatosPagina.columna(html, "ListaTarjePTarje", "ClaveAsunto"));
		// Card 4555666677778888, account 00130600010200006006 and amount 500000 are fixed here, so
		// the two attempts below differ only in ClaveOperacion.
		String valida = Navegador.enlace(html, "valida")
				+ "&NumTarjeta=TC%244555666677778888&CuentaBeneficiaria=AH%2400130600010200006006&Valoravance=500000";
		html = navegador.pedir(valida + "&ClaveOperacion=1234");
		// For the wrong key, only the message text is checked, not the page name.
		assertTrue(html, html.contains("La clave para operaciones monetarias es incorrecta"));
		html = navegador.pedir(valida + "&ClaveOperacion=6666");
		assertEquals(html, "atg_realizado", Navegador.pagina(html));
		// A positive whole number with no leading zero followed by ".0": "1234567.0" matches,
		// while "0.0" and "12.5" do not.
		assertTrue(html, valor(html, "NumeOper").matches("[1-9]\\d*\\.0"));
		assertEquals("Si", valor(html, "s_operacion_monetaria"));
	}

	/** The four-step advance: the fraud-check stand-in rates 6.000.000 HIGH, a fraud: declined; 800.000 is made. */
	@Test
	public void avanceEnCuatroPasosConControlDeFraude() {
		navegador.entrar("demo06", "Clave06");
		String op = "OperacionCBTFServlet?proceso=avance_tarjeta_global_pr&operacion=";
		// Each round restarts from the accounts menu in the same session. 6000000 must end on
		// atc_error and 800000 on atc_realizado.
		for (String valor : new String[] { "6000000", "800000" }) {
			String html = navegador.pedir(op + "ctas_avantarje_op&accion=menuAvanTarje");
			assertEquals(html, "atc_ctas", Navegador.pagina(html));
			// The page this step returns is not checked.
			navegador.pedir(op + "solicitar_avantarje_op&accion=continuar&NumTarjeta=TC%244555666677778888"
					+ "&CuentaBeneficiaria=AH%2400130600010200006006");
			html = navegador.pedir(op + "confirmar_avancetarje_op&accion=continuar&Valoravance=" + valor);
			assertEquals(html, "atc_confirmar", Navegador.pagina(html));
			html = navegador.pedir(op + "realizar_avancetarje_op&accion=continuar&ClaveOperacion=6666");
			if (valor.equals("6000000")) {
				assertEquals(html, "atc_error", Navegador.pagina(html));
				// A declined advance shows this message and is marked as not monetary.
				assertTrue(html, valor(html, "Error").startsWith("En este momento su operaci\u00f3n no puede ser realizada"));
				assertEquals("No", valor(html, "s_operacion_monetaria"));
			} else {
				assertEquals(html, "atc_realizado", Navegador.pagina(html));
				assertTrue(html, valor(html, "NumeOper").matches("[1-9]\\d*\\.0"));
			}
		}
	}
}
