package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Subscriptions to and redemptions of demo02's Acciones Nacionales (AN), term (FZ) and 180-day term (FC)
 * funds: the products, the data of a subscription (the available balance, the funds it may go to),
 * confirmation, the help page and back, execution (the FC one waits for a second signature); the
 * redeemable subscriptions of a fund (a row without operation code is left out), the amounts and the
 * redemption, each with a number of its own. An amount above the balance is refused.
 */
public class SuscripcionReembolsoFondosIT {
	private static final String AH = "00130200010200002222";
	private final Navegador navegador = new Navegador();
	/**
	 * Holds every confirmation number seen in one test. add() returns false on a repeat, so
	 * subscriptions and redemptions within a test must all get distinct numbers.
	 */
	private final Set<String> numeros = new HashSet<String>();

	/**
	 * Follows the named link of the page and appends the parameters. If the link is missing, the
	 * test fails and shows the page.
	 */
	private String pedir(String html, String enlace, String parametros) {
		String url = Navegador.enlace(html, enlace);
		assertNotNull(enlace + " en " + html, url);
		return navegador.pedir(url + parametros);
	}

	private String inicio(String base) {
		navegador.entrar("demo02", "Clave02");
		// The base yields the process, the operation and the expected first page. For example,
		// "fondo_plazo_sucr_reem" gives fondo_plazo_sucr_reem_pr, _op and _inicio.
		String html = navegador.pedir("OperacionCBTFServlet?proceso=" + base + "_pr&operacion=" + base + "_op&accion=inicio");
		assertEquals(html, base + "_inicio", Navegador.pagina(html));
		return html;
	}

	/** Subscription of 200000 from the account into fund TIPO/CLAVE and redemption of 250000 of subscription 2. */
	private void suscribirYReembolsar(String base, String tipo, String clave, String pagina, String confirmacion) {
		String html = pedir(inicio(base), "capturaDatosSuscr", "&inpStrAsuntoPropio=AH%24" + AH);
		assertEquals(html, base + "_petdatos_s", Navegador.pagina(html));
		// The available balance of account AH ...2222. Both passes in accionesNacionales expect
		// the same figure.
		assertEquals("430000.00", valor(html, "opNumMaximoAutorizado"));
		html = pedir(html, "confirmar", "&inpStrAsuntoAsociado=" + tipo + "%24" + clave
				+ "&inpNumImporte=200000&inpStrReembolsoAuto=N&inpStrObservaciones=IT");
		assertEquals(html, base + "_confirmar_s", Navegador.pagina(html));
		// Only the last four characters of the 20-character key follow the type. For example, "AN"
		// plus "2301" gives AN2301.
		assertEquals(tipo + clave.substring(16), valor(html, "opStrContratoFondo"));
		// Opening help and coming back through confirmacionOper must land on the same confirmation
		// page.
		html = pedir(pedir(html, "ayuda", ""), "confirmacionOper", "");
		assertEquals(html, base + "_confirmar_s", Navegador.pagina(html));
		html = pedir(html, "realizar", "&ClaveOperacion=2222");
		assertEquals(html, base + "_" + pagina, Navegador.pagina(html));
		String numero = valor(html, "opNumConfirmacion");
		assertTrue(numero, numero.matches(confirmacion + "\\d{5}") && numeros.add(numero));

		html = pedir(pedir(html, "otro", ""), "capturaDatosReem", "&inpStrAsuntoPropio=" + tipo + "%24" + clave);
		assertEquals(html, base + "_petdatos_r", Navegador.pagina(html));
		assertEquals(AH, valor(html, "opStrCuentaAsoFondo"));
		// Only subscriptions 1 and 2 are offered for redemption.
		assertEquals(Arrays.asList("1", "2"), columna(html, "opIcListaSuscripciones", "opStrLlavePos"));
		// Selects subscription 2. The third field is the fund type followed by 01.
		html = pedir(html, "confirmar", "&inpStrSuscripcionSel=2%24R01%24" + tipo + "01%242&inpNumImporte=250000");
		assertEquals(html, base + "_confirmar_r", Navegador.pagina(html));
		// Redeeming 250000 gives a subtotal of 247250.00, which is 2750 less.
		assertEquals("247250.00", valor(html, "opNumSubTotal"));
		html = pedir(html, "realizar", "&ClaveOperacion=2222");
		assertEquals(html, base + "_realizar_r", Navegador.pagina(html));
		numero = valor(html, "opNumConfirmacion");
		assertTrue(numero, numero.matches("RMB\\d{5}") && numeros.add(numero));
	}

	@Test
	public void accionesNacionales() {
		String html = inicio("acciones_nal_sucr_reem");
		assertEquals(Arrays.asList("00130200110100002301", AH), columna(html, "opIcAsuntosPropios", "opStrClaveAsunto"));
		suscribirYReembolsar("acciones_nal_sucr_reem", "AN", "00130200110100002301", "realizar_s", "CNF");
		// The second pass expects the same balance and subscription list. Its numbers must differ
		// from the first pass's.
		suscribirYReembolsar("acciones_nal_sucr_reem", "AN", "00130200110100002301", "realizar_s", "CNF");
	}

	@Test
	public void fondoDePlazo() {
		suscribirYReembolsar("fondo_plazo_sucr_reem", "FZ", "00130200120100002302", "realizar_s", "CNF");
	}

	/** The 180-day fund's subscription waits for a second signature: its authorisation number is shown. */
	@Test
	public void fondoDePlazo180PendienteDeFirma() {
		// This fund ends on the pending page, and its number starts AUT instead of CNF.
		suscribirYReembolsar("fondo_plazo180_sucr_reem", "FC", "00130200130100002303", "pendiente_s", "AUT");
	}

	@Test
	public void importeSuperiorAlSaldo() {
		String html = pedir(inicio("fondo_plazo_sucr_reem"), "capturaDatosSuscr", "&inpStrAsuntoPropio=AH%24" + AH);
		// 50000000 is refused at confirmation, before any key is asked. The message page offers
		// cambioNew to go back.
		html = pedir(html, "confirmar", "&inpStrAsuntoAsociado=FZ%2400130200120100002302&inpNumImporte=50000000&inpStrReembolsoAuto=N&inpStrObservaciones=IT");
		assertEquals(html, "fondo_plazo_sucr_reem_mensaje", Navegador.pagina(html));
		assertEquals("Saldo insuficiente en la cuenta de origen", valor(html, "DescripcionError"));
		assertNotNull(Navegador.enlace(html, "cambioNew"));
	}
}
