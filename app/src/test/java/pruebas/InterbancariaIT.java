/*
 * Runs interbank transfers as demo02 through one Navegador session. abrir signs on and opens the
 * ordering-account page. The tests then follow links with pedir, or request operation URLs
 * directly. The ORDENANTE parameters identify the ordering account in each confirmation request.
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
 * Interbank transfer (oper_interbanca_pr) for demo02: ordering account (FN66) and banks, the registered
 * beneficiaries at other banks, confirmation with the commission, execution with the operations key; an
 * unregistered account and an amount above the balance are refused.
 */
public class InterbancariaIT {
	private static final String PR = "OperacionCBTFServlet?proceso=oper_interbanca_pr&operacion=";
	/**
	 * Appended to confirmation requests as the ordering account and its type. %24 is the
	 * URL-encoded '$' between the parts.
	 */
	private static final String ORDENANTE = "&asuntoPropio=AH%2400130200010200002222&asuntoTipo=02%24CUENTA%20AHORROS";
	private final Navegador navegador = new Navegador();

	private String pedir(String html, String enlace, String parametros) {
		String url = Navegador.enlace(html, enlace);
		assertNotNull(enlace + " en " + html, url);
		return navegador.pedir(url + parametros);
	}

	private String abrir() {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir(PR + "oper_interbanca_ctas_ord_op&accion=menuOrdTras");
		assertEquals(html, "oi_ctas_ord", Navegador.pagina(html));
		return html;
	}

	@Test
	public void transferenciaAOtroBanco() {
		String html = abrir();
		assertEquals(Arrays.asList("00130200010200002222"), columna(html, "ListaCtasOrd", "ClaveAsunto"));
		assertEquals(Arrays.asList("BANCO ANDINO", "BANCO DEL VALLE", "BANCO DE LA SABANA"), columna(html, "ListaBancos", "DESBANCO"));
		html = pedir(html, "ayudatt", "");
		assertEquals(html, "oi_beneficiarios", Navegador.pagina(html));
		// Only the first two beneficiaries are checked. subList throws if fewer than two come
		// back.
		assertEquals(Arrays.asList("MARIO SUAREZ PARRA", "ELENA CASTRO RUIZ"), columna(html, "ListaCtasBen", "NombreBen").subList(0, 2));
		// Returns from the beneficiary help as if account 12345678901 had been picked, and the
		// page then carries that beneficiary's id.
		html = navegador.pedir(PR + "oper_interbanca_ctas_ord_op&accion=volverCtasPropias&CtaBeneficiaria=12345678901");
		assertEquals("10203040", valor(html, "IdeBen"));
		html = pedir(html, "confirmacion", ORDENANTE + "&entidadDestino=0007%24BANCO%20ANDINO&asuntoDestino=12345678901"
				+ "&idBeneficiario=10203040&nomBeneficiario=MARIO%20SUAREZ%20PARRA&importe=120000&observaciones=Cuota");
		assertEquals(html, "oi_confirmar_tras", Navegador.pagina(html));
		// The commission shown for a 120000 transfer.
		assertEquals("6500", valor(html, "ComisionPr"));
		// The operations key 2222 executes the transfer.
		html = pedir(html, "confirmtras", "&ClaveOperacion=2222");
		assertEquals(html, "oi_realizar_tras", Navegador.pagina(html));
		// The reference is ACH followed by exactly seven digits.
		assertTrue(valor(html, "NUMREFER").matches("ACH\\d{7}"));
		// The value ends with the destination account 12345678901.
		assertEquals("0212345678901", valor(html, "BASUNASO"));
	}

	@Test
	public void cuentaNoInscritaYSaldoInsuficiente() {
		// An account at BANCO DE LA SABANA that is not among the registered beneficiaries is
		// refused at confirmation with the error page.
		String html = pedir(abrir(), "confirmacion", ORDENANTE + "&entidadDestino=0051%24BANCO%20DE%20LA%20SABANA"
				+ "&asuntoDestino=55555555555&idBeneficiario=1&nomBeneficiario=X&importe=120000");
		assertEquals("error", Navegador.pagina(html));
		assertEquals("Cuenta destino no inscrita", valor(html, "msg"));
		// Skips the confirmation link and posts the continuar action directly with 500000. The
		// refusal only comes once the key is sent.
		html = navegador.pedir(PR + "oper_interbanca_confirmar_tras_op&accion=continuar" + ORDENANTE
				+ "&entidadDestino=0007%24BANCO%20ANDINO&asuntoDestino=12345678901&idBeneficiario=10203040"
				+ "&nomBeneficiario=MARIO&importe=500000");
		html = pedir(html, "confirmtras", "&ClaveOperacion=2222");
		assertEquals(html, "oi_mensaje", Navegador.pagina(html));
		assertEquals("Saldo insuficiente en la cuenta ordenante", valor(html, "DescripcionError"));
		// The message page offers cambioNew to start a new transfer.
		assertNotNull(Navegador.enlace(html, "cambioNew"));
	}
}
