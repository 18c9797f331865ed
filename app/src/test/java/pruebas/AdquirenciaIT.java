/*
 * Walks the acquiring query for demo02 from its account to its merchants, then one merchant's
 * deposits and one remittance's invoices. Every step follows a link published by the page before
 * it, through pedir. Deposits and invoices are paged forward with masDatos and back with
 * atrasDatos. Each Excel page must hold every row the paging showed. Two further tests cover
 * demo01, which has no acquiring account, and an account that is not demo02's.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static pruebas.DatosPagina.valor;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Merchant acquiring (consulta_adquirencia_pr) for demo02, whose account has FN41: its merchants, the
 * deposits of one in the last days or by dates (5 a page, the host's second block read when the first runs
 * out), a deposit's detail, the invoices of a remittance and the Excel lists; demo01 has no acquiring account.
 */
public class AdquirenciaIT {
	private static final String PR = "OperacionCBTFServlet?proceso=consulta_adquirencia_pr";
	private final Navegador navegador = new Navegador();

	/**
	 * Fails with the message "enlace publicado" when the link passed in is null, so a missing link
	 * shows up as a failed assertion here.
	 */
	private String pedir(String url) {
		assertNotNull("enlace publicado", url);
		return navegador.pedir(url);
	}

	/** The rows of list LISTA after the first field COLECCION of the page data. */
	private static List<Map<String, String>> lista(String html, String coleccion, String lista) {
		// Reads LISTA only from the first <dt> holding COLECCION onward, so fields of the same
		// name earlier in the page are passed over. With no such <dt>, the test fails with the
		// whole page in the message.
		int i = html.indexOf("<dt>" + coleccion + "</dt>");
		if (i < 0)
			throw new AssertionError("Sin " + coleccion + ": " + html);
		return DatosPagina.lista(html.substring(i), lista);
	}

	@Test
	public void comercioDepositosYFacturas() {
		navegador.entrar("demo02", "Clave02");
		String html = pedir(PR + "&operacion=consulta_adquirencia_ctas_ord_op&accion=menuCtasOrd");
		assertEquals(html, "adq_cuentas", Navegador.pagina(html));
		assertEquals("00130200010200002222", DatosPagina.lista(html, "ListaCtasOrd").get(0).get("ClaveAsunto"));

		// the merchants of the account come in two host blocks
		html = pedir(Navegador.enlace(html, "consultar") + "&asuntoPropio=AH%2400130200010200002222");
		assertEquals(html, "adq_comercios", Navegador.pagina(html));
		// The three merchants together, counted after the Pagina field.
		assertEquals(3, lista(html, "Pagina", "ListaMovimientosTotalOP").size());
		assertEquals("0013-0200-01-0200002222", valor(html, "CtaOrdPr"));

		html = pedir(Navegador.enlace(html, "pagFechas") + "&CodigoComercio=0012345678&RedComercio=CR"
				+ "&NombreComercio=PANADERIA&DireccionComercio=Calle&CiudadComercio=BOGOTA");
		assertEquals(html, "adq_fechas", Navegador.pagina(html));
		// the last 10 days up to the host's date, 2026-01-30: the five remittances from 2026-01-21
		assertEquals(5, lista(pedir(Navegador.enlace(html, "depositos") + "&Grupo1=3&DiasUlti=10"), "ListaMovimientosDepTotalOP",
				"ListaMovimientosDepTotalOP").size());
		html = pedir(Navegador.enlace(html, "depositos") + "&Grupo1=2&DiaDesde=1&MesDesde=12&AnioDesde=2025"
				+ "&DiaHasta=31&MesHasta=1&AnioHasta=2026");
		assertEquals(html, "adq_depositos", Navegador.pagina(html));
		List<Map<String, String>> pagina = lista(html, "ListaMovimientosDepPagOP", "ListaMovimientosDepPagOP");
		// First page of the date search: 5 rows, the first being remittance 1020.
		assertEquals(5, pagina.size());
		assertEquals("1020", pagina.get(0).get("NUMERO-DE-REMESA"));

		html = pedir(Navegador.enlace(html, "masDatos"));
		assertEquals("1015", lista(html, "ListaMovimientosDepPagOP", "ListaMovimientosDepPagOP").get(0).get("NUMERO-DE-REMESA"));
		// the 10 rows held are shown: the host's next block is read
		html = pedir(Navegador.enlace(html, "masDatos"));
		pagina = lista(html, "ListaMovimientosDepPagOP", "ListaMovimientosDepPagOP");
		assertEquals(3, pagina.size());
		assertEquals("1010", pagina.get(0).get("NUMERO-DE-REMESA"));
		// N here means no page follows these 3 rows.
		assertEquals("N", valor(html, "MasDatosMovimientosDepositosWasPr"));
		// atrasDatos goes one page back, to the page that starts at 1015.
		html = pedir(Navegador.enlace(html, "atrasDatos"));
		assertEquals("1015", lista(html, "ListaMovimientosDepPagOP", "ListaMovimientosDepPagOP").get(0).get("NUMERO-DE-REMESA"));

		html = pedir(Navegador.enlace(html, "detalleRemesa") + "&FechaRemesa=20260118&NumRemesa=1014");
		assertEquals(html, "adq_deposito_detalle", Navegador.pagina(html));
		// Reading from the MovimientoDetalle field on makes valor take the detail's remittance
		// number and not an earlier field of that name.
		assertEquals("1014", valor(html.substring(html.indexOf("<dt>MovimientoDetalle</dt>")), "NUMERO-DE-REMESA"));

		html = pedir(Navegador.enlace(html, "volverdep"));
		html = pedir(Navegador.enlace(html, "movExcelDepositos"));
		assertEquals(html, "adq_depositos_excel", Navegador.pagina(html));
		// 13 = 5 + 5 + 3, the rows paged through above.
		assertEquals(13, lista(html, "ListaMovimientosDepTotalOPExcel", "ListaMovimientosDepTotalOPExcel").size());

		// Returns to the deposits by a fixed URL, not a published link, before asking for
		// remittance 1020's invoices.
		html = pedir(PR + "&operacion=consulta_adquirencia_depositos_op&accion=volver");
		html = pedir(Navegador.enlace(html, "detalleFacturas") + "&FechaRemesa=20260130&NumRemesa=1020");
		assertEquals(html, "adq_facturas", Navegador.pagina(html));
		assertEquals(5, lista(html, "ListaMovimientosPagOP", "ListaMovimientosPagOP").size());
		html = pedir(Navegador.enlace(html, "masDatos"));
		pagina = lista(html, "ListaMovimientosPagOP", "ListaMovimientosPagOP");
		// The invoices are 5 on the first page and 2 on the next, 7 in all, the count the Excel
		// list must match.
		assertEquals(2, pagina.size());
		assertEquals("DEVOLUCION", pagina.get(1).get("TIPO-DE-TRANSACCION"));
		html = pedir(Navegador.enlace(html, "movExcelFacturas"));
		assertEquals(html, "adq_facturas_excel", Navegador.pagina(html));
		assertEquals(7, lista(html, "ListaMovimientosTotalOPExcel", "ListaMovimientosTotalOPExcel").size());
	}

	@Test
	public void sinCuentaDeAdquirencia() {
		navegador.entrar("demo01", "Clave01");
		String html = pedir(PR + "&operacion=consulta_adquirencia_ctas_ord_op&accion=menuCtasOrd");
		assertEquals(html, "adq_sin_cuentas", Navegador.pagina(html));
		// With no acquiring account, the page carries this text in its Error field.
		assertEquals("No Existe Información", valor(html, "Error"));
	}

	@Test
	public void cuentaAjenaEsTransgresion() {
		navegador.entrar("demo02", "Clave02");
		String html = pedir(PR + "&operacion=consulta_adquirencia_ctas_ord_op&accion=menuCtasOrd");
		// The account key sent here is not among those the list offered demo02, and the error page
		// must carry code APP1700101.
		html = pedir(Navegador.enlace(html, "consultar") + "&asuntoPropio=AH%2400130100010200001234");
		assertEquals(html, "error", Navegador.pagina(html));
		assertEquals("APP1700101", valor(html, "codigo"));
	}
}
