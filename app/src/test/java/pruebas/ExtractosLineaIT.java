package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * On-line statements (extractos_linea_pr) of demo01's AH ...1234: the months the statement server holds, two
 * of them generated, and the download of one from the server of the settings (HostExt, PortExt: its stand-in); a
 * product without statements. The acquiring statement (Producto 6) of demo02's merchant account AH ...2222: the
 * months of TLNE.TTLNETOT, one generated as a PDF and downloaded.
 */
public class ExtractosLineaIT {
	private final Navegador navegador = new Navegador();
	private static final String EL = "OperacionCBTFServlet?proceso=extractos_linea_pr&operacion=extractos_linea_op&accion=";

	@Test
	public void consultaGeneraYDescarga() {
		navegador.entrar("demo01", "Clave01");
		// Producto=1 lists the on-line statements. Producto=6 below gives the acquiring ones.
		assertEquals("el_productos", Navegador.pagina(navegador.pedir(EL + "inicio&Producto=1")));
		// Account ...4321 has no statements on the server, so the page shows the "no statements"
		// message.
		String html = navegador.pedir(EL + "consultar&AsuntoPropio=AH$00130100010200004321");
		assertEquals(html, "el_error", Navegador.pagina(html));
		assertEquals("En estos momentos no hay extractos para este producto", valor(html, "mensaje"));

		html = navegador.pedir(EL + "consultar&AsuntoPropio=AH$00130100010200001234");
		assertEquals(html, "el_extractos", Navegador.pagina(html));
		assertEquals("[09, 10, 11]", columna(html, "ListaExtracto", "mes").toString());
		html = navegador.pedir(EL + "generar&selec="
				+ URLEncoder.encode("2026$09$EXT202609A$1$0", StandardCharsets.UTF_8));
		assertEquals(html, "el_generados", Navegador.pagina(html));
		assertEquals("[EXT202609A]", columna(html, "ListaExtractodes", "id").toString());
		html = navegador.pedir(EL + "descargar&codext=EXT202609A");
		assertEquals(html, "el_descarga", Navegador.pagina(html));
		String url = valor(html, "url");
		// The download URL points to the statement server on localhost, at the port the settings
		// give.
		assertTrue(url, url.matches("http://localhost:\\d+/extractos/EXT202609A\\.pdf"));
		assertTrue(Pdf.texto(navegador.descargar(url)).contains("Extracto EXT202609A"));
	}

	@Test
	public void extractoDeAdquirencia() {
		navegador.entrar("demo02", "Clave02");
		navegador.pedir(EL + "inicio&Producto=6");
		String html = navegador.pedir(EL + "consultar&AsuntoPropio=AH$00130200010200002222");
		assertEquals(html, "el_extractos", Navegador.pagina(html));
		// Acquiring months come without a leading zero (9), unlike the on-line ones (09).
		assertEquals("[9, 10, 11]", columna(html, "ListaExtracto", "mes").toString());
		// The year is read from the second listed row, October, rather than fixed.
		html = navegador.pedir(EL + "generar&selec=" + columna(html, "ListaExtracto", "anio").get(1) + "$10$adq01");
		assertEquals(html, "el_generados", Navegador.pagina(html));
		// Here the PDF is fetched through the descargar action itself, not through a URL given on
		// the page.
		String texto = Pdf.texto(navegador.descargar(EL + "descargar&codext=" + columna(html, "ListaExtractodes", "id").get(0)));
		assertTrue(texto, texto.contains("CARLOS RUIZ LOPEZ") && texto.contains("001302000200002222") && texto.contains("APTO 501"));
	}
}
