package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * On-line statements (extractos_linea_pr) of demo01's AH ...1234: the months the statement server holds, two
 * of them generated, and the download address of one on the server of the settings (HostExt, PortExt); a
 * product without statements.
 */
public class ExtractosLineaIT {
	private final Navegador navegador = new Navegador();
	private static final String EL = "OperacionCBTFServlet?proceso=extractos_linea_pr&operacion=extractos_linea_op&accion=";

	@Test
	public void consultaGeneraYDescarga() {
		navegador.entrar("demo01", "Clave01");
		assertEquals("el_productos", Navegador.pagina(navegador.pedir(EL + "inicio&Producto=1")));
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
		assertEquals("http://localhost:9480/extractos/EXT202609A.pdf", valor(html, "url"));
	}
}
