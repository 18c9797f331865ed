/*
 * Drives the transfer to third parties process (trans_terceros_pr) through the web application.
 * Each test signs in, opens the first step with opc empty for transfers or fondos for fund
 * redemptions, and then walks confirm1, confirm2 and realizar. Each step follows the link read
 * from the page before it. Some steps are asked directly with PR when the test supplies all the
 * fields itself. A result is checked by its page identifier and by reference fields in an expected
 * format.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * Transfer to a registered third party (trans_terceros_pr) for demo01: ordering accounts (FN70), registered
 * beneficiaries, the beneficiary's check (identification), amount, execution with the operations key; the
 * fund redemption (opc=fondos), also of a fixed-term fund's subscription; a wrong identification and an
 * unregistered account are refused.
 */
public class TransTercerosIT {
	/**
	 * Prefix of every step URL; the operation name and its parameters are appended.
	 */
	private static final String PR = "OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=";
	private final Navegador navegador = new Navegador();

	/**
	 * Fails with the link name and the page when the link is missing, instead of requesting a null
	 * URL.
	 */
	private String pedir(String html, String enlace, String parametros) {
		String url = Navegador.enlace(html, enlace);
		assertNotNull(enlace + " en " + html, url);
		return navegador.pedir(url + parametros);
	}

	/** Signs on and opens the first step (opc = "" or "fondos"). */
	private String abrir(String opc) {
		navegador.entrar("demo01", "Clave01");
		// opc is empty for a transfer and fondos for a redemption; it is appended as given.
		String html = navegador.pedir(PR + "trans_petdatos_op&accion=continuar&opc=" + opc);
		assertEquals(html, "tt_petdatos", Navegador.pagina(html));
		return html;
	}

	@Test
	public void transferenciaATerceroInscrito() {
		String html = abrir("");
		assertEquals(Arrays.asList("00130100010200001234", "00130100020100005678"), columna(html, "ListaCtasPro", "ClaveAsunto"));
		// The ayudatt link opens the list of registered beneficiaries.
		html = pedir(html, "ayudatt", "");
		assertEquals(html, "tt_beneficiarios", Navegador.pagina(html));
		assertEquals(Arrays.asList("CARLOS RUIZ LOPEZ", "LUISA FERNANDA GIL"), columna(html, "ListaCtasBen", "NombreBen"));
		// Returning with a chosen beneficiary account fills in that beneficiary's identification.
		html = navegador.pedir(PR + "trans_petdatos_op&accion=volverCtasPropias&CtaBeneficiaria=0013-0200-01-0200002222");
		assertEquals("79123456", valor(html, "IdeBen"));
		// The ordering account carries a product prefix before its key, and the e-mail is
		// URL-encoded (%40).
		html = pedir(html, "confirm1tt", "&CtaOrdenante=AH00130100010200001234&CtaBenefDe20=00130200010200002222"
				+ "&IdentBenef=79123456&CorreoBenef=carlos.ruiz%40correo.example");
		assertEquals(html, "tt_confirm1", Navegador.pagina(html));
		assertEquals("0013-0200-01-0200002222", valor(html, "CtaBen"));
		html = pedir(html, "confirm2tt", "&ValorTrans=150000&Observacion=Arriendo");
		assertEquals(html, "tt_confirm2", Navegador.pagina(html));
		// 1111 is demo01's operations key; the demo02 tests use 2222.
		html = pedir(html, "realizartt", "&ClaveOperacion=1111");
		assertEquals(html, "tt_realizado", Navegador.pagina(html));
		// The charge reference is six digits.
		assertTrue(valor(html, "REFCARGO").matches("\\d{6}"));
		// BPAGINAC echoes the beneficiary's e-mail as sent in confirm1.
		assertEquals("carlos.ruiz@correo.example", valor(html, "BPAGINAC"));
	}

	@Test
	public void rescateDeFondo() {
		String html = pedir(abrir("fondos"), "ayudatt", "");
		assertEquals(Arrays.asList("JORGE DIAZ"), columna(html, "ListaCtasBen", "NombreBen"));
		// Asks confirm1 directly with its parameters instead of following a link from the
		// beneficiaries page.
		html = navegador.pedir(PR + "trans_confirm1_op&accion=continuar&CtaOrdenante=FA00130100040400003456"
				+ "&CtaBenefDe20=00130400040400008888&IdentBenef=80111222");
		html = pedir(pedir(html, "confirm2tt", "&ValorTrans=500000&Observacion=Rescate"), "realizartt", "&ClaveOperacion=1111");
		assertEquals(html, "tt_realizado", Navegador.pagina(html));
		// Redemptions return the reference under lower-case refcargo, with an FD prefix.
		assertTrue(valor(html, "refcargo").matches("FD\\d{6}"));
	}

	/** The registered Efectivo fund (FE in its key) goes to the host as FEFE. */
	@Test
	public void rescateHaciaFondoEfectivo() {
		abrir("fondos");
		String html = navegador.pedir(PR + "trans_confirm1_op&accion=continuar&CtaOrdenante=FA00130100040400003456"
				+ "&CtaBenefDe20=00130400080800007070&IdentBenef=80333444");
		html = pedir(pedir(html, "confirm2tt", "&ValorTrans=500000&Observacion=Rescate"), "realizartt", "&ClaveOperacion=1111");
		assertEquals(html, "tt_realizado", Navegador.pagina(html));
		assertTrue(valor(html, "refcargo").matches("FD\\d{6}"));
	}

	@Test
	public void identificacionErroneaOCuentaNoInscrita() {
		// The identification does not match the beneficiary account, so the flow stops at a
		// message page.
		String html = pedir(abrir(""), "confirm1tt", "&CtaOrdenante=AH00130100010200001234&CtaBenefDe20=00130200010200002222&IdentBenef=111");
		assertEquals(html, "tt_mensaje", Navegador.pagina(html));
		assertEquals("LA IDENTIFICACION INGRESADA NO CORRESPONDE A LA CUENTA", valor(html, "Error"));
		// The message page offers a cambioNew link.
		assertNotNull(Navegador.enlace(html, "cambioNew"));
		// An account not registered for third-party operations is refused with DescripcionError,
		// even without an ordering account.
		html = navegador.pedir(PR + "trans_confirm1_op&accion=continuar&CtaBenefDe20=00130500020100001212&IdentBenef=111");
		assertEquals("El producto no esta inscrito para operaciones con terceros", valor(html, "DescripcionError"));
	}

	/** demo02 redeems a subscription of its fixed-term fund (FZ): the quote of the subscription, then the redemption. */
	@Test
	public void rescateDeFondoAPlazo() {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir(PR + "trans_petdatos_op&accion=continuar&opc=fondos");
		assertEquals(html, "tt_petdatos", Navegador.pagina(html));
		// An FZ ordering account is marked as fixed-term (plazo SI).
		html = pedir(html, "confirm1tt", "&CtaOrdenante=FZ00130200120100002302&CtaBenefDe20=00130400040400008888&IdentBenef=80111222");
		assertEquals("SI", valor(html, "plazo"));
		// The chosen subscription goes URL-encoded, as fields joined by $ (%24).
		html = pedir(html, "confirm2tt", "&ValorTrans=500000&Observacion=Rescate&inpStrSuscripcionSel=1%24a%24b%24c");
		// The quoted subtotal is 5,500.00 below the 500,000 asked.
		assertEquals("494500.00", valor(html, "opNumSubTotal"));
		html = pedir(html, "realizartt", "&ClaveOperacion=2222");
		assertEquals(html, "tt_realizado", Navegador.pagina(html));
		// The host receives the FZ account key with FPLA in place of the FZ prefix.
		assertEquals("FPLA00130200120100002302", valor(html, "BASUNPRO"));
		assertEquals("7001", valor(html, "BNUMAUX1"));
	}
}
