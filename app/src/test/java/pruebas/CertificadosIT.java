package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;

import org.junit.Test;

/**
 * Tax certificates (certificados_tributarios_pr) for demo01: the accounts and loans offered, a certificate
 * filled from its template and downloaded as a PDF, a product certificate through its query page, and a
 * year out of the two allowed.
 */
public class CertificadosIT {
	private final Navegador navegador = new Navegador();
	private static final String CERT = "OperacionCBTFServlet?proceso=certificados_tributarios_pr&operacion=certificados_tributarios_op&accion=";

	@Test
	public void certificadoGmfSeDescargaEnPdf() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir(CERT + "inicio");
		assertEquals(html, "cert_inicio", Navegador.pagina(html));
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
		String html = navegador.pedir(CERT + "confirmar&certificado=F004&ano=2019&cuenta=001301000700002468");
		assertEquals(html, "error", Navegador.pagina(html));
		assertTrue(html, html.contains("CERTIFICADO TERCERO NO EXISTE"));

		navegador.pedir(CERT + "inicio");
		html = navegador.pedir(CERT + "confirmar&certificado=F001&ano=2025&cuenta=001301000200001234");
		assertEquals(html, "cert_consulta", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "continuar"));
		assertEquals(html, "cert_certificado", Navegador.pagina(html));
		assertTrue(Pdf.texto(navegador.descargar(Navegador.enlace(html, "descargar"))).contains("87521.00"));

		navegador.pedir(CERT + "inicio");
		html = navegador.pedir(CERT + "confirmar&certificado=F004&ano=2025&cuenta=001301000700002468");
		assertEquals(html, "cert_certificado", Navegador.pagina(html));
		assertTrue(Pdf.texto(navegador.descargar(Navegador.enlace(html, "descargar"))).contains("7.10%"));
	}
}
