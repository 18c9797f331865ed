/*
 * Runs the remittance query for demo01. It checks the account list, then a month range paged five
 * cheques at a time with forward and back links, then detail and return. After that come a
 * narrower range, single days and empty results. demo02, with none to list, gets the message page
 * at once.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Remittances (remesa_consulta_pr) for demo01: the accounts with FN36, the cheques deposited in one, five a
 * page (the third page reads the host's next block), back, detail and back to the list; a shorter range; a day and
 * a range with none.
 */
public class RemesasIT {
	private final Navegador navegador = new Navegador();

	/**
	 * Reads the NUM-CHEQUE column of ListaMovimientosPagOP, starting at its <dt> header so the
	 * same names earlier on the page are skipped. If the header is absent, indexOf gives -1 and
	 * substring throws, failing the test.
	 */
	private static List<String> cheques(String html) {
		int i = html.indexOf("<dt>ListaMovimientosPagOP</dt>");
		return DatosPagina.columna(html.substring(i), "ListaMovimientosPagOP", "NUM-CHEQUE");
	}

	@Test
	public void chequesDeUnaCuentaPorPaginas() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=remesa_consulta_pr&operacion=remesa_consulta_opciones_op&accion=menuOrdTras");
		assertEquals(html, "remesa_opciones", Navegador.pagina(html));
		assertEquals(Arrays.asList("00130100020100005678"), DatosPagina.columna(html, "ListaCtasOrd", "ClaveAsunto"));
		String consultar = Navegador.enlace(html, "consultar");

		html = navegador.pedir(consultar + "&asuntoPropio=CC$00130100020100005678&opcion=T&Grupo1=P&DiaDesde=01&MesDesde=01"
				+ "&AnioDesde=2026&DiaHasta=30&MesHasta=01&AnioHasta=2026");
		assertEquals(html, "remesa_movimientos", Navegador.pagina(html));
		assertEquals(Arrays.asList("0004512", "0000781", "0012003", "0004513", "0000155"), cheques(html));
		html = navegador.pedir(Navegador.enlace(html, "masDatos"));
		assertEquals("0103220", cheques(html).get(0));
		html = navegador.pedir(Navegador.enlace(html, "masDatos"));
		// The third page shows the last three cheques, and its MasDatosMovimientosHostPr flag must
		// be N.
		assertEquals(Arrays.asList("0009981", "0103199", "0004498"), cheques(html));
		assertEquals("N", valor(html, "MasDatosMovimientosHostPr"));
		// Going back from the third page must return to the second, whose first cheque is again
		// 0103220.
		html = navegador.pedir(Navegador.enlace(html, "atrasDatos"));
		assertEquals("0103220", cheques(html).get(0));
		html = navegador.pedir(Navegador.enlace(html, "detalle"));
		assertEquals(html, "remesa_detalle", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "volver"));
		assertEquals(html, "remesa_movimientos", Navegador.pagina(html));

		html = navegador.pedir(consultar + "&asuntoPropio=CC$00130100020100005678&opcion=T&Grupo1=P&DiaDesde=10&MesDesde=01"
				+ "&AnioDesde=2026&DiaHasta=25&MesHasta=01&AnioHasta=2026");
		html = navegador.pedir(Navegador.enlace(html, "masDatos"));
		assertEquals(Arrays.asList("0002291", "0004501", "0009981", "0103199"), cheques(html));
		// Grupo1=F switches to a single-day query that uses Dia, Mes and Anio instead of the
		// Desde/Hasta range fields.
		html = navegador.pedir(consultar + "&asuntoPropio=CC$00130100020100005678&opcion=T&Grupo1=F&Dia=14&Mes=01&Anio=2026");
		assertEquals(Arrays.asList("0009981"), cheques(html));
		// Day 1 here and the 23-24 range below are expected to have no remittances and to land on
		// remesa_mensaje.
		html = navegador.pedir(consultar + "&asuntoPropio=CC$00130100020100005678&opcion=T&Grupo1=F&Dia=1&Mes=01&Anio=2026");
		assertEquals(html, "remesa_mensaje", Navegador.pagina(html));
		html = navegador.pedir(consultar + "&asuntoPropio=CC$00130100020100005678&opcion=T&Grupo1=P&DiaDesde=23&MesDesde=01"
				+ "&AnioDesde=2026&DiaHasta=24&MesHasta=01&AnioHasta=2026");
		assertEquals(html, "remesa_mensaje", Navegador.pagina(html));
		assertEquals("NO EXISTEN REMESAS PARA LA CONSULTA", valor(html, "DescripcionError"));
	}

	@Test
	public void sinCuentasConRemesas() {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=remesa_consulta_pr&operacion=remesa_consulta_opciones_op&accion=menuOrdTras");
		assertEquals(html, "remesa_mensaje", Navegador.pagina(html));
		assertEquals("No Existe Informaci\u00f3n", valor(html, "Error"));
	}
}
