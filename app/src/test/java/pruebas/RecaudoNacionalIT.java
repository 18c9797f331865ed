/*
 * The tests sign on as demo02 and follow links read from each page through a pedir helper that
 * fails when a link is missing. datosPago walks the category, the agreement and the bill form.
 * pagar queries a bill, validates the key with a separate request, then pays through the link
 * captured before that validation. The multi-bill test starts directly at the agreement menu with
 * all agreement fields in the URL and pays two bills in one request.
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
 * National collection payments (recaudo_nacional_pr) by demo02: category, agreements (database), the debit
 * products of the agreement, a bill whose check digit is wrong, the operations key, the payment after the
 * fraud check of a bill whose check-digit sums are single digits; an amount the fraud check declines; several
 * bills of a format-16 agreement found by a criterion.
 */
public class RecaudoNacionalIT {
	private static final String PR = "OperacionCBTFServlet?proceso=recaudo_nacional_pr";
	/**
	 * Agreement fields sent with the bill-form request: its code, names, validation format 02, and
	 * for each of the two references its label, alignment, padding and type. In the URL, + encodes
	 * a space.
	 */
	private static final String ENERGIA = "&Seleccionado=0020000738000&desRecaudo=ENERGIA+CONFIABLE&descripRecaudo=Energia"
			+ "&validBD=02&exten=enerconfi&Refer1=NUMERO+DE+FACTURA&Alinea1=D&Rellena1=0&Tipo1=N&Refer2=NIT+O+CEDULA&Alinea2=D"
			+ "&Rellena2=0&Tipo2=N&Refer3=&Refer4=&pagatiempo=S";
	private final Navegador navegador = new Navegador();

	/**
	 * A null URL, as for a link the page did not publish, fails here with a fixed message before
	 * any request is sent.
	 */
	private String pedir(String url) {
		assertNotNull("enlace publicado", url);
		return navegador.pedir(url);
	}

	/** Signs on and reaches the bill form of the ENERGIA CONFIABLE agreement. */
	private String datosPago() {
		navegador.entrar("demo02", "Clave02");
		String html = pedir(PR + "&operacion=categorias_op&accion=continuar");
		assertEquals(html, "rn_categorias", Navegador.pagina(html));
		html = pedir(Navegador.enlace(html, "continuarprn") + "&categoria=001%24SERVICIOS+PUBLICOS&subcategoria=001%24001%24ENERGIA");
		assertEquals(html, "rn_convenios", Navegador.pagina(html));
		assertEquals(Arrays.asList("0020000738000"), columna(html, "ListaRecaudosPfac", "CODIGOCONVENIO"));
		html = pedir(Navegador.enlace(html, "datospagoprn") + ENERGIA);
		assertEquals(html, "rn_datos_pago", Navegador.pagina(html));
		assertEquals(Arrays.asList("NUMERO DE FACTURA", "NIT O CEDULA"), columna(html, "ListaReferencias", "Etiqueta"));
		return html;
	}

	/**
	 * The amount is sent both as Importe and as ConImporte, with zero instalments. The key must
	 * validate with respuesta_sol_pr 0 before the payment is realized.
	 */
	private String pagar(String datos, String factura, String importe) {
		String html = pedir(Navegador.enlace(datos, "consultar") + "&AsuntoPropio=AH%2400130200010200002222&Facturaop=" + factura
				+ "&Importe=" + importe + "&ConImporte=" + importe + "&Cuotas=0");
		assertEquals(html, "rn_confirmar", Navegador.pagina(html));
		// The realize link is taken from the confirmation page now, because the validation request
		// that follows returns a different page.
		String realizar = Navegador.enlace(html, "confirmarprn");
		assertEquals("0", valor(pedir(PR + "&operacion=confirmar_pagorn_op&accion=valida&ClaveOperacion=2222"), "respuesta_sol_pr"));
		return pedir(realizar + "&ClaveOperacion=2222&Correo=carlos.ruiz%40correo.example");
	}

	@Test
	public void pagaUnaFactura() {
		String datos = datosPago();
		// Bill 55123456 fails the check digit, so the host answers with the wrong-reference page
		// before any confirmation.
		String html = pedir(Navegador.enlace(datos, "consultar") + "&AsuntoPropio=AH%2400130200010200002222&Facturaop=55123456"
				+ "&Importe=86400&ConImporte=86400&Cuotas=0");
		assertEquals(html, "rn_referencia_errada", Navegador.pagina(html));
		assertEquals("Número de Referencia Errado Ingreselo Correctamente", valor(html, "Mensaje"));

		// Bill 10000021 passes the check and goes through the whole payment.
		html = pagar(datos, "10000021", "75300");
		assertEquals(html, "rn_pagado", Navegador.pagina(html));
		assertEquals("75300.00", valor(html, "IMPORTE"));
		assertTrue(valor(html, "REFPAGO").matches("RN2026\\d+"));
		assertEquals("NO", valor(html, "FRAUDE"));
		assertEquals("S", valor(html, "CODRESP"));
		assertNotNull(Navegador.enlace(html, "contrato"));
	}

	@Test
	public void elControlDeFraudeRechaza() {
		// The 6000000 amount is declined by the fraud check, giving the rejected page instead of
		// the paid one.
		String html = pagar(datosPago(), "55123404", "6000000");
		assertEquals(html, "rn_rechazado", Navegador.pagina(html));
		assertEquals("SI", valor(html, "FRAUDE"));
	}

	@Test
	public void variasFacturasPorCriterio() {
		navegador.entrar("demo02", "Clave02");
		// validBD=16 opens the multi-bill page with its search criteria instead of the single bill
		// form.
		String html = pedir(PR + "&operacion=ctas_pserv_op&accion=menuPagServ&Seleccionado=0030002214000&desRecaudo=COLEGIO+SAN+BARTOLOME"
				+ "&descripRecaudo=Pensiones&validBD=16&exten=x&Refer1=CODIGO&Alinea1=D&Rellena1=0&Tipo1=N&Refer2=&Alinea2=D&Rellena2=0"
				+ "&Tipo2=N&Refer3=&Refer4=&pagatiempo=N");
		assertEquals(html, "rn_multifactura", Navegador.pagina(html));
		assertEquals(Arrays.asList("01", "02"), columna(html, "ListaCriterios", "consecutivo"));

		// The underscores in criterioDesc come back as spaces in criterioDescPr.
		html = pedir(Navegador.enlace(html, "busquedaCriterio") + "&criterio=01&criterioDesc=CODIGO_DEL_ESTUDIANTE"
				+ "&criterioValor=2026118&cuenta=AH%2400130200010200002222");
		assertEquals(html, "rn_facturas", Navegador.pagina(html));
		assertEquals("CODIGO DEL ESTUDIANTE", valor(html, "criterioDescPr"));
		// the paid one (amount 0) is left out
		assertEquals(Arrays.asList("202601181", "202602181"), columna(html, "ListaFacturasOP", "referenciaPago"));

		// Bills and their amounts are sent as parallel lists joined by ---. Two bills of 210000
		// add up to 420000, shown as 420,000.
		html = pedir(PR + "&operacion=realizar_prn_op&accion=confirmarMultifactura&ClaveOperacion=2222"
				+ "&cuentaDebitar=AH%2400130200010200002222&codFacturas=202601181---202602181&montoFacturas=210000---210000"
				+ "&nombreConvenio=COLEGIO&criterioSeleccionado=01");
		assertEquals(html, "rn_pagado_multifactura", Navegador.pagina(html));
		assertEquals("420,000", valor(html, "totalPagar"));
	}
}
