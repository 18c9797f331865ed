/*
 * Walks demo02 through registering third-party accounts, funds, loans and cards, each chosen by a
 * function code sent on the start page's aceptar link. Every step follows a link published by the
 * page before, through the private pedir helper, so the order of requests is the order the process
 * expects. The operations key is validated by a separate "valida" request before the confirmation
 * page's continuar link is followed. Results are checked on the result page (AsuntoP, BCODACCC)
 * and in the refreshed registration list. demo10 reaches the same result through the identity
 * questionnaire, and a registered account is shown to be usable in a transfer and then deleted.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * Registration of third-party accounts (inscrip_produc_operac_terceros_pr) for demo02: terms, the registered
 * accounts at the bank and at other banks, registering one with the operations key (then a beneficiary of the
 * transfers), two at a time, and deleting one; an own account and a wrong identification are refused. demo10, without
 * coordinates card, confirms its registration with the identity questionnaire (a wrong answer gets a new one).
 */
public class InscripcionTercerosIT {
	/**
	 * Prefix ending in "accion=", used for direct requests that skip a page's links, such as
	 * "valida" and "confirmarTarjetas".
	 */
	private static final String OP = "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=";
	private final Navegador navegador = new Navegador();

	/**
	 * Looks up a named link in a page, fails with the whole page in the message if it is absent,
	 * and otherwise requests it with the extra parameters appended. A missing link is thus
	 * reported here rather than as a bad request.
	 */
	private String pedir(String html, String enlace, String parametros) {
		String url = Navegador.enlace(html, enlace);
		assertNotNull(enlace + " en " + html, url);
		return navegador.pedir(url + parametros);
	}

	/** Signs on, accepts the terms and opens the accounts at the bank registered, then the form of a new one. */
	private String alta() {
		navegador.entrar("demo02", "Clave02");
		// The terms are accepted through their own operation before the registration process is
		// opened.
		assertEquals("ip_terminos", Navegador.pagina(navegador.pedir(
				"OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=terminos_preinscripcion_op&accion=terminos")));
		// FN65 selects accounts at the bank; the list must already hold a known registration
		// before a new one is added.
		String html = pedir(navegador.pedir(OP + "inicio"), "aceptar", "&inpStrFunInscriProductos=FN65");
		assertEquals(html, "ip_inscritos", Navegador.pagina(html));
		assertTrue(columna(html, "opIcListaInscripciones", "opStrNomAsoc").contains("LUISA FERNANDA GIL"));
		html = pedir(html, "addctaterceros", "");
		assertEquals(html, "ip_alta", Navegador.pagina(html));
		return html;
	}

	/**
	 * demo01's AH ...1234 registered by demo02 is then a beneficiary of demo02's transfers to third parties; deleted,
	 * it leaves the list.
	 */
	@Test
	public void altaUsoEnTransferenciaYBaja() {
		// Sends the account number and its holder's identification; the confirmation page shows
		// the holder's name found for them.
		String html = pedir(alta(), "continuar", "&inpStrCtaBenefDe20=00130100010200001234&inpStrIdentificacionAsociado=52111222");
		assertEquals(html, "ip_confirmar_alta", Navegador.pagina(html));
		assertEquals("ANA MARIA PEREZ GOMEZ", valor(html, "opStrTitularAsociado"));
		// The key check is a separate request whose page is ignored. It must come before
		// continuar, which completes the registration.
		navegador.pedir(OP + "valida&ClaveOperacion=2222");
		html = pedir(html, "continuar", "");
		assertEquals(html, "ip_resultado", Navegador.pagina(html));
		// The result carries the type prefix and a rewritten number: 00130100010200001234 becomes
		// AH00130100000200001234, where the two digits after 0100 turn to 00. The list then shows
		// it as 0013-0100-00-0200001234.
		assertEquals("AH00130100000200001234", valor(html, "AsuntoP"));
		html = pedir(html, "continuar", "");
		assertTrue(columna(html, "opIcListaInscripciones", "opStrNumAsunaso").contains("0013-0100-00-0200001234"));

		String tt = "OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=";
		// The ayudatt link lists the transfer beneficiaries, where the new registration must now
		// appear.
		html = pedir(navegador.pedir(tt + "trans_petdatos_op&accion=continuar"), "ayudatt", "");
		assertTrue(html, columna(html, "ListaCtasBen", "NombreBen").contains("ANA MARIA PEREZ GOMEZ"));
		html = navegador.pedir(tt + "trans_confirm1_op&accion=continuar&CtaOrdenante=AH00130200010200002222"
				+ "&CtaBenefDe20=00130100000200001234&IdentBenef=52111222");
		// Chains the amount step and the execution step with key 2222; REFCARGO must be a
		// six-digit reference.
		html = pedir(pedir(html, "confirm2tt", "&ValorTrans=100000&Observacion=Prueba"), "realizartt", "&ClaveOperacion=2222");
		assertEquals(html, "tt_realizado", Navegador.pagina(html));
		assertTrue(valor(html, "REFCARGO").matches("\\d{6}"));

		html = pedir(navegador.pedir(OP + "inicio"), "aceptar", "&inpStrFunInscriProductos=FN65");
		assertTrue(columna(html, "opIcListaInscripciones", "opStrNumAsunaso").contains("0013-0100-00-0200001234"));
		// The selection is a "$"-separated record (URL-encoded): flag, type, formatted number, two
		// codes, bank name, holder and identification.
		html = pedir(html, "borrar", "&inpStrInscripcionSel=S%24AH%240013-0100-00-0200001234%24A1%240013"
				+ "%24BANCO%20EJEMPLO%24ANA%20MARIA%20PEREZ%20GOMEZ%2452111222");
		assertEquals(html, "ip_eliminar", Navegador.pagina(html));
		html = pedir(html, "continuar", "");
		assertEquals(html, "ip_resultado", Navegador.pagina(html));
		assertEquals("AH00130100000200001234", valor(html, "BASUNASO"));
		html = pedir(html, "continuar", "");
		assertFalse(columna(html, "opIcListaInscripciones", "opStrNumAsunaso").contains("0013-0100-00-0200001234"));
		// Deleting one registration must leave the others in place.
		assertTrue(columna(html, "opIcListaInscripciones", "opStrNomAsoc").contains("LUISA FERNANDA GIL"));
	}

	@Test
	public void dosCuentasALaVez() {
		// otroasunto queues the first account instead of confirming it, and NumeroP counts one
		// queued account.
		String html = pedir(alta(), "otroasunto", "&opcion=bbva&inpStrCtaBenefDe20=00130100010200001234&inpStrIdentificacionAsociado=52111222");
		assertEquals("1", valor(html, "NumeroP"));
		html = pedir(pedir(html, "aceptar", ""), "continuar", "&inpStrCtaBenefDe20=00130100020100005678&inpStrIdentificacionAsociado=52111222");
		// Both queued accounts appear formatted, in the order they were added.
		assertEquals(Arrays.asList("0013-0100-01-0200001234", "0013-0100-02-0100005678"), columna(html, "ListaAsuntos", "ContratoAsociado"));
		navegador.pedir(OP + "valida&ClaveOperacion=2222");
		html = pedir(html, "continuar", "");
		assertEquals(html, "ip_resultado", Navegador.pagina(html));
		// The result shows the second account with a CC prefix: 00130100020100005678 becomes
		// CC00130100000100005678.
		assertEquals("CC00130100000100005678", valor(html, "AsuntoP"));
	}

	@Test
	public void cuentaPropiaEIdentificacionErronea() {
		// The customer's own account is refused before the identification "1" is checked.
		String html = pedir(alta(), "continuar", "&inpStrCtaBenefDe20=00130200010200002222&inpStrIdentificacionAsociado=1");
		assertEquals("La Cuenta a inscribir corresponde a una Cuenta Propia", valor(html, "Error"));
		// Sent directly, so the identification 999, which does not match the account, is what gets
		// refused.
		html = navegador.pedir(OP + "confirmarCtasBbva&inpStrCtaBenefDe20=00130100010200001234&inpStrIdentificacionAsociado=999");
		assertEquals("LA IDENTIFICACION INGRESADA*NO CORRESPONDE A LA CUENTA", valor(html, "Error"));
	}

	@Test
	public void altaDeUnaCuentaDeOtroBanco() {
		navegador.entrar("demo02", "Clave02");
		String html = pedir(navegador.pedir(OP + "inicio"), "aceptar", "&inpStrFunInscriProductos=FN66");
		assertEquals(Arrays.asList("MARIO SUAREZ PARRA", "ELENA CASTRO RUIZ"), columna(html, "opIcListaInscripciones", "opStrNomAsoc").subList(0, 2));
		html = pedir(html, "addctabancos", "");
		assertEquals(html, "ip_alta", Navegador.pagina(html));
		assertEquals(Arrays.asList("BANCO ANDINO", "BANCO DEL VALLE", "BANCO DE LA SABANA"), columna(html, "opIcListaBancos", "opDesBanco"));
		// Account type and bank are each sent as code$description; the contract number and holder
		// are typed in because the account is at another bank.
		html = pedir(html, "continuar", "&inpStrTipoContAsociado=02%24AHORROS&inpStrBancoAsociado=0051%24BANCO%20DE%20LA%20SABANA"
				+ "&inpStrContratoAsociado=44455566677&inpStrIdentificacionAsociado=71222333&inpStrNombreAsociado=JUAN%20PABLO%20MEJIA");
		assertEquals(html, "ip_confirmar_alta", Navegador.pagina(html));
		navegador.pedir(OP + "valida&ClaveOperacion=2222");
		html = pedir(html, "continuar", "");
		assertEquals(html, "ip_resultado", Navegador.pagina(html));
		assertEquals("AH44455566677", valor(html, "AsuntoP"));
		// BCODACCC joins "A1" with the chosen bank code 0051.
		assertEquals("A10051", valor(html, "BCODACCC"));
	}

	@Test
	public void altaDeUnFondo() {
		navegador.entrar("demo02", "Clave02");
		// F222 selects funds; the result prefixes the fund number with FO.
		String html = pedir(navegador.pedir(OP + "inicio"), "aceptar", "&inpStrFunInscriProductos=F222");
		assertEquals(html, "ip_inscritos", Navegador.pagina(html));
		html = pedir(html, "addfondos", "");
		html = pedir(html, "continuar", "&inpStrCtaBenefDe20=00130400040400008888&inpStrIdentificacionAsociado=80111222");
		assertEquals(html, "ip_confirmar_alta", Navegador.pagina(html));
		assertEquals("JORGE DIAZ", valor(html, "opStrTitularAsociado"));
		navegador.pedir(OP + "valida&ClaveOperacion=2222");
		html = pedir(html, "continuar", "");
		assertEquals("FO00130400040400008888", valor(html, "AsuntoP"));
		html = pedir(html, "continuar", "");
		assertTrue(columna(html, "opIcListaInscripciones", "opStrNumAsunaso").contains("0013-0400-04-0400008888"));
	}

	@Test
	public void altaDeUnPrestamoYDeUnaTarjeta() {
		navegador.entrar("demo02", "Clave02");
		// FN29 selects loans; the result prefixes the rewritten number with PE.
		String html = pedir(navegador.pedir(OP + "inicio"), "aceptar", "&inpStrFunInscriProductos=FN29");
		html = pedir(html, "addprestamos", "");
		html = pedir(html, "continuar", "&inpStrPrestamoAsociada=00130100030300009012&inpStrIdentificacionAsociado=52111222");
		assertEquals(html, "ip_confirmar_alta", Navegador.pagina(html));
		assertEquals("ANA MARIA PEREZ GOMEZ", valor(html, "opStrTitularAsociado"));
		navegador.pedir(OP + "valida&ClaveOperacion=2222");
		assertEquals("PE00130100000300009012", valor(pedir(html, "continuar", ""), "AsuntoP"));

		html = pedir(navegador.pedir(OP + "inicio"), "aceptar", "&inpStrFunInscriProductos=FN81");
		assertEquals(html, "ip_inscritos", Navegador.pagina(html));
		html = pedir(html, "addtarjetas", "");
		// Shared card parameters; only the card number differs between the refused try and the
		// accepted one.
		String tarjeta = "&inpStrTarjetaOpera=FN81&inpStrTipoTarjeta=4555&inpStrTarjetaBbva=";
		assertEquals("La tarjeta no existe o no se puede inscribir",
				valor(pedir(html, "continuar", tarjeta + "999999999999"), "DescripcionError"));
		// The accepted card is confirmed through a direct request instead of the form's link.
		html = navegador.pedir(OP + "confirmarTarjetas" + tarjeta + "123412341234");
		assertEquals(html, "ip_confirmar_alta", Navegador.pagina(html));
		navegador.pedir(OP + "valida&ClaveOperacion=2222");
		// The first continuar reaches the result page, and the second returns to the list, which
		// holds 4555 followed by the card number.
		html = pedir(pedir(html, "continuar", ""), "continuar", "");
		assertTrue(columna(html, "opIcListaInscripciones", "opStrNumAsunaso").contains("4555123412341234"));
	}

	@Test
	public void altaConElCuestionario() {
		navegador.entrar("demo10", "Clave10");
		String html = pedir(pedir(navegador.pedir(OP + "inicio"), "aceptar", "&inpStrFunInscriProductos=FN66"), "addctabancos", "");
		html = pedir(html, "continuar", "&inpStrTipoContAsociado=02%24AHORROS&inpStrBancoAsociado=0051%24BANCO%20DE%20LA%20SABANA"
				+ "&inpStrContratoAsociado=44455566677&inpStrIdentificacionAsociado=71222333&inpStrNombreAsociado=JUAN%20PABLO%20MEJIA");
		// demo10 validates with key 1010, and continuar then leads to the questionnaire instead of
		// the result.
		navegador.pedir(OP + "valida&ClaveOperacion=1010");
		html = pedir(html, "continuar", "");
		assertEquals(html, "ip_preguntas", Navegador.pagina(html));
		assertEquals("PE0051", valor(html, "BCODACCC"));
		String continuar = Navegador.enlace(html, "continuar");
		// A wrong pair of answers brings a new questionnaire with intentos at 2; the next pair
		// completes the registration.
		navegador.pedir(continuar + "&ordenpreg=01&resp=02");
		html = navegador.pedir(continuar + "&ordenpreg=02&resp=03");
		assertEquals(html, "ip_preguntas", Navegador.pagina(html));
		assertEquals("2", valor(html, "intentos"));
		navegador.pedir(continuar + "&ordenpreg=01&resp=02");
		html = navegador.pedir(continuar + "&ordenpreg=02&resp=01");
		assertEquals(html, "ip_resultado", Navegador.pagina(html));
		// BLIBRE02 carries the registered account, with the AH prefix and the contract number.
		assertEquals("AH44455566677", valor(html, "BLIBRE02"));
		assertTrue(columna(pedir(html, "continuar", ""), "opIcListaInscripciones", "opStrNumAsunaso").contains("44455566677"));
	}
}
