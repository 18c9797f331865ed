/*
 * Walks the operation log as demo01 in one session. Requests go through the OP base URL or links
 * read from the page. The local columna replaces the imported one: it cuts the HTML at the named
 * list's first entry before reading a field, so each list is read from its own start.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The operation log (log_consulta_pr) for demo01: the functions of the selector, the log of the transfers
 * 25 a page (the second page reads the host's next block), back, the detail of one row, the Excel export
 * of the whole log, the history of one day, and a day without operations.
 */
public class LogOperacionesIT {
	private static final String OP = "OperacionCBTFServlet?proceso=log_consulta_pr&operacion=log_consulta_movimientos_op";
	private final Navegador navegador = new Navegador();

	private static List<String> columna(String html, String lista, String campo) {
		return DatosPagina.columna(html.substring(html.indexOf("<dt>" + lista + "</dt>")), lista, campo);
	}

	@Test
	public void listaPaginaDetalleYExcel() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir(OP + "&accion=inicio");
		assertEquals(html, "log_inicio", Navegador.pagina(html));
		assertEquals(Arrays.asList("TRF", "PSP", "PTC", "CCL"), columna(html, "opListaFunciones", "opFUNCION"));

		// Picks the transfer function, and Grupo1=D selects the listing built for the selector's
		// choice.
		html = navegador.pedir(Navegador.enlace(html, "listado") + "&operacionesEfectuadas=TRF$Transferencias&Grupo1=D");
		assertEquals(html, "log_listado", Navegador.pagina(html));
		List<String> pagina = columna(html, "opListaLog", "jspCNREFINT");
		// 25 entries a page, starting at TRF007100.
		assertEquals(25, pagina.size());
		assertEquals("TRF007100", pagina.get(0));
		html = navegador.pedir(Navegador.enlace(html, "masDatos"));
		pagina = columna(html, "opListaLog", "jspCNREFINT");
		// The second page comes from the host's next block: TRF007125 to TRF007134, 10 rows, for
		// 35 in all.
		assertEquals(Arrays.asList("TRF007125", "TRF007134"), Arrays.asList(pagina.get(0), pagina.get(9)));
		html = navegador.pedir(Navegador.enlace(html, "atrasDatos"));
		assertEquals("TRF007100", columna(html, "opListaLog", "jspCNREFINT").get(0));

		// The second row's timestamp keys the detail request, so the detail must be TRF007101.
		String sello = columna(html, "opListaLog", "jspCNTIMEST").get(1);
		html = navegador.pedir(Navegador.enlace(html, "detalle") + "&CNTIMEST=" + sello);
		assertEquals(html, "log_detalle", Navegador.pagina(html));
		assertEquals("TRF007101", valor(html, "opCNREFINT"));
		assertEquals("00130100020100005678", valor(html, "opContratoAsociado"));
		html = navegador.pedir(Navegador.enlace(html, "regreso"));
		assertEquals(html, "log_listado", Navegador.pagina(html));

		html = navegador.pedir(Navegador.enlace(html, "excel"));
		assertEquals(html, "log_excel", Navegador.pagina(html));
		// The Excel export holds all 35 entries, 25 plus 10, not just the page shown.
		assertEquals(35, columna(html, "prListaLog", "prCNREFINT").size());

		// Grupo1=H with opcion=F and a given day lists only that day's two transfers.
		html = navegador.pedir(OP + "&accion=listado&operacionesEfectuadas=TRF$Transferencias&Grupo1=H&opcion=F&Dia=21&Mes=01&Anio=2026");
		assertEquals(Arrays.asList("TRF007129", "TRF007130"), columna(html, "opListaLog", "jspCNREFINT"));
		html = navegador.pedir(OP + "&accion=listado&operacionesEfectuadas=TRF$Transferencias&Grupo1=H&opcion=F&Dia=16&Mes=01&Anio=2026");
		// A day with no operations ends on the log message page instead of an empty listing.
		assertEquals(html, "log_mensaje", Navegador.pagina(html));
	}
}
