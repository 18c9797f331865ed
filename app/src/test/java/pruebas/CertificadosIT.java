/*
 * Four tests for demo01, each on its own session. Each flow reaches a page from which the PDF is
 * fetched, either by a descargar link or by the pdf action of its process. Pdf.texto turns the
 * bytes from navegador.descargar into text, which is then checked by substring. In the
 * tax-certificate flow the second test asks inicio again before every confirmar, so each attempt
 * starts from the product list. The paid-off and cost-report flows each refuse a product before
 * reaching their data page.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;

import org.junit.Test;

/**
 * Certificates of demo01 as PDFs: tax certificates (certificados_tributarios_pr: the accounts and loans
 * offered, a certificate filled from its template, a product certificate through its query page, a year out
 * of the two allowed), the paid-off letter of a loan (pazysalvo_pr) and the annual total-cost report of a
 * card (reporte_anual_de_costos_totales_pr), each with a product the host refuses.
 */
public class CertificadosIT {
	private final Navegador navegador = new Navegador();
	private static final String CERT = "OperacionCBTFServlet?proceso=certificados_tributarios_pr&operacion=certificados_tributarios_op&accion=";

	@Test
	public void certificadoGmfSeDescargaEnPdf() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir(CERT + "inicio");
		assertEquals(html, "cert_inicio", Navegador.pagina(html));
		// toString turns the list into one string, so content and order are compared together.
		assertEquals("[00130100010200001234, 00130100010200004321, 00130100070700002468]",
				columna(html, "listaCuentas", "claveAsunto").toString());
		assertEquals("[00130100030300009012, 00130100060600001111]", columna(html, "listaPrestamos", "s_clave_asunto").toString());

		html = navegador.pedir(Navegador.enlace(html, "continuar") + "&certificado=F003&ano=2025&cuenta=001301000200001234");
		assertEquals(html, "cert_certificado", Navegador.pagina(html));
		String texto = Pdf.texto(navegador.descargar(Navegador.enlace(html, "descargar")));
		assertTrue(texto, texto.contains("ANA MARIA PEREZ GOMEZ"));
		assertTrue(texto, texto.contains("193000.00"));
		assertTrue(texto, texto.contains("GMF retenido cuenta corriente"));
	}

	@Test
	public void certificadoDeProductoPasaPorLaConsultaYFormateaElPorcentaje() {
		navegador.entrar("demo01", "Clave01");
		navegador.pedir(CERT + "inicio");
		// F004 for 2019 gives the generic error page, with the host's message in the HTML.
		String html = navegador.pedir(CERT + "confirmar&certificado=F004&ano=2019&cuenta=001301000700002468");
		assertEquals(html, "error", Navegador.pagina(html));
		assertTrue(html, html.contains("CERTIFICADO TERCERO NO EXISTE"));

		navegador.pedir(CERT + "inicio");
		html = navegador.pedir(CERT + "confirmar&certificado=F001&ano=2025&cuenta=001301000200001234");
		// F001 goes through the query page first, and its continuar link leads to the certificate.
		// F004 for 2025 below goes straight to cert_certificado.
		assertEquals(html, "cert_consulta", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "continuar"));
		assertEquals(html, "cert_certificado", Navegador.pagina(html));
		assertTrue(Pdf.texto(navegador.descargar(Navegador.enlace(html, "descargar"))).contains("87521.00"));

		navegador.pedir(CERT + "inicio");
		html = navegador.pedir(CERT + "confirmar&certificado=F004&ano=2025&cuenta=001301000700002468");
		assertEquals(html, "cert_certificado", Navegador.pagina(html));
		// The percentage must appear formatted with two decimals and a % sign.
		assertTrue(Pdf.texto(navegador.descargar(Navegador.enlace(html, "descargar"))).contains("7.10%"));
		navegador.pedir(CERT + "inicio");
		// A year too late gives cert_error, a different page from the generic error of the 2019
		// request.
		assertEquals("cert_error", Navegador.pagina(navegador.pedir(CERT + "confirmar&certificado=F004&ano=2026&cuenta=001301000700002468")));
	}

	@Test
	public void pazYSalvoDeUnCreditoCancelado() {
		navegador.entrar("demo01", "Clave01");
		String pys = "OperacionCBTFServlet?proceso=pazysalvo_pr&operacion=pazysalvo_op&accion=";
		String html = navegador.pedir(pys + "inicio");
		assertEquals(html, "pys_productos", Navegador.pagina(html));
		assertEquals("[00130100080800007777, 00130100090900008888]", columna(html, "listaPrestamos", "claveAsunto").toString());
		assertEquals("[4555000011112222]", columna(html, "ListaTarjePTarje", "Tarjeta").toString());

		// ...9012 is a loan listed by the tax certificates but absent from this process's list,
		// and it gets pys_error.
		html = navegador.pedir(pys + "consulta&tipo=2&AsuntoPropio=00130100030300009012");
		assertEquals(html, "pys_error", Navegador.pagina(html));
		html = navegador.pedir(pys + "consulta&tipo=2&AsuntoPropio=00130100080800007777");
		assertEquals(html, "pys_datos", Navegador.pagina(html));
		// Fetched by the pdf action rather than a link; it depends on the pys_datos request just
		// made in the same session.
		String texto = Pdf.texto(navegador.descargar(pys + "pdf"));
		assertTrue(texto, texto.contains("ANA MARIA PEREZ GOMEZ"));
		assertTrue(texto, texto.contains("00130100080800007777"));
		assertTrue(texto, texto.contains("52123456"));
	}

	@Test
	public void reporteAnualDeCostosDeUnaTarjeta() {
		navegador.entrar("demo01", "Clave01");
		String ract = "OperacionCBTFServlet?proceso=reporte_anual_de_costos_totales_pr&operacion=reporte_anual_de_costos_totales_op&accion=";
		String html = navegador.pedir(ract + "inicio");
		assertEquals(html, "ract_productos", Navegador.pagina(html));
		// ...1111, offered as a loan in the tax-certificate list, is refused here with tipo=2.
		html = navegador.pedir(ract + "consulta&tipo=2&AsuntoPropio=00130100060600001111");
		assertEquals(html, "ract_error", Navegador.pagina(html));
		// For a card, AsuntoPropio joins the card number and an account number with no separator.
		html = navegador.pedir(ract + "consulta&tipo=1&AsuntoPropio=4555123412341234001301004500012345");
		assertEquals(html, "ract_reporte", Navegador.pagina(html));
		String texto = Pdf.texto(navegador.descargar(ract + "pdf"));
		assertTrue(texto, texto.contains("731300.00"));
		assertTrue(texto, texto.contains("Costos de la tarjeta durante el ano 2025"));
	}
}
