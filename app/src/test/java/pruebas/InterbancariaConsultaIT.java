/*
 * Runs the interbank movement query as demo02 through one Navegador, which keeps the session
 * cookie. abrir signs on and checks the single ordering account, then follows the page's consultar
 * link with that account and a movement type. Each test moves on with pedir, which follows a named
 * link from the last page and fails with that page's HTML if the link is absent. pagina reads one
 * column of the movement list after cutting the HTML at the list's first entry.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static pruebas.DatosPagina.columna;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Interbank and PSE movements (oper_interbanca_consulta_pr) of demo02's account: 5 a page, the first host block
 * holds 10, masDatos past them asks the host for the next block; atrasDatos, the detail and back; PSE payments.
 */
public class InterbancariaConsultaIT {
	private static final String PR = "OperacionCBTFServlet?proceso=oper_interbanca_consulta_pr&operacion=";
	/**
	 * JUnit 4 builds a new instance for each test method, so each test signs on again in its own
	 * session.
	 */
	private final Navegador navegador = new Navegador();

	/** NUMERO-MOVTO of the page shown (Pagina.ListaMovimientosPagOP). */
	private static List<String> pagina(String html) {
		// If the list marker is absent, indexOf gives -1 and substring throws, so the test fails
		// rather than reading another list.
		return columna(html.substring(html.indexOf("<dt>ListaMovimientosPagOP</dt>")), "ListaMovimientosPagOP", "NUMERO-MOVTO");
	}

	private String pedir(String html, String enlace, String parametros) {
		String url = Navegador.enlace(html, enlace);
		assertNotNull(enlace + " en " + html, url);
		return navegador.pedir(url + parametros);
	}

	private String abrir(String tipo) {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir(PR + "oper_interbanca_consulta_ctas_ord_op&accion=ordTras");
		// demo02 has exactly one ordering account, and its key is the one sent by abrir.
		assertEquals(Arrays.asList("00130200010200002222"), columna(html, "ListaCtasOrd", "ClaveAsunto"));
		// %24 is the URL-encoded '$'. An empty tipo lists interbank movements and "PSE" lists PSE
		// payments.
		return pedir(html, "consultar", "&asuntoPropio=AH%2400130200010200002222&tipo=" + tipo);
	}

	@Test
	public void movimientosInterbancariosPaginados() {
		String html = abrir("");
		assertEquals(html, "oic_movimientos", Navegador.pagina(html));
		// Thirteen movements: the first host block of 10 fills pages 1 and 2.
		assertEquals(Arrays.asList("1", "2", "3", "4", "5"), pagina(html));
		html = pedir(html, "masDatos", "");
		assertEquals(Arrays.asList("6", "7", "8", "9", "10"), pagina(html));
		html = pedir(html, "masDatos", "");
		// The third page needs the host's next block and holds only the 3 rows left, 11 to 13.
		assertEquals(Arrays.asList("11", "12", "13"), pagina(html));
		// atrasDatos steps back one page from 11–13 to 6–10.
		html = pedir(html, "atrasDatos", "");
		assertEquals(Arrays.asList("6", "7", "8", "9", "10"), pagina(html));
		html = pedir(html, "detalle", "");
		assertEquals(html, "oic_detalle", Navegador.pagina(html));
		html = pedir(html, "volver", "");
		assertEquals(html, "oic_movimientos", Navegador.pagina(html));
	}

	@Test
	public void pagosPse() {
		String html = abrir("PSE");
		assertEquals(Arrays.asList("EMPRESA DE ENERGIA SA", "TIENDA EN LINEA SAS"),
				columna(html.substring(html.indexOf("<dt>ListaMovimientosPagOP</dt>")), "ListaMovimientosPagOP", "NOM-BENEF"));
	}
}
