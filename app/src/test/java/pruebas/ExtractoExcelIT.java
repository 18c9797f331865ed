/*
 * Each test logs in and asks extracto_excel_pr with a different operacion: extracto_excel_op for
 * an account, extracto_excel_cheques_op for cheques, and extracto_excel_leasing_op for leasing.
 * The paging actions masDatos and atrasDatos act on the movements the session asked for last, so
 * they must follow a movimientos request. Rows are read through DatosPagina.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.valor;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Account movements for the spreadsheet (extracto_excel_pr) of demo01's AH ...1234: the balance and the
 * first page, the next and the previous page, the date and amount filter, and an account that is not hers;
 * the cheques of CC ...5678 issued from a day (two host pages joined) and one cheque, or none; the movements
 * of leasing contract ...9911 (first and second host page) and of an unknown contract; the leasing operation's
 * account movements.
 */
public class ExtractoExcelIT {
	private final Navegador navegador = new Navegador();
	private static final String EX = "OperacionCBTFServlet?proceso=extracto_excel_pr&operacion=extracto_excel_op&accion=";

	/**
	 * lista returns the first list with that name, so starting the search at the Pagina field
	 * picks the one printed after it; without Pagina, indexOf gives -1 and substring throws.
	 */
	private static List<Map<String, String>> pagina(String html) {
		return DatosPagina.lista(html.substring(html.indexOf("<dt>Pagina</dt>")), "ListaMovimientos");
	}

	@Test
	public void movimientosPaginadosYFiltrados() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir(EX + "movimientos&tipo=ctas&prtipo=ctas&AsuntoPropio=AH$00130100010200001234$FN20FN30");
		assertEquals(html, "ce_movimientos", Navegador.pagina(html));
		assertEquals("2490300.50", valor(html, "SALDO-DISPONIBLE"));
		// The first page holds 10 rows, and MasDatos S says more follow.
		assertEquals(10, pagina(html).size());
		assertEquals("S", valor(html, "MasDatos"));
		// masDatos gives the remaining 4 rows, starting at NOM0115; atrasDatos then goes back to
		// the first page, starting at NOM0130.
		html = navegador.pedir(EX + "masDatos");
		assertEquals(4, pagina(html).size());
		assertEquals("NOM0115", pagina(html).get(0).get("Referencia"));
		html = navegador.pedir(EX + "atrasDatos");
		assertEquals("NOM0130", pagina(html).get(0).get("Referencia"));

		// Grupo1 and Grupo2 pick the date-range and exact-amount filters by their radio values;
		// only one movement in the range has amount 85400.
		html = navegador.pedir(EX + "movimientosFiltro&tipo=ctas&AsuntoPropio=AH$00130100010200001234$FN20FN30"
				+ "&Grupo1=radiobutton-2&DiaDesde=20&MesDesde=01&AnioDesde=2026&DiaHasta=29&MesHasta=01&AnioHasta=2026"
				+ "&Grupo2=radiobutton-a&ImportDeter=85400");
		assertEquals(html, "ce_movimientos", Navegador.pagina(html));
		assertEquals(1, pagina(html).size());
		assertEquals("POS88121", pagina(html).get(0).get("Referencia"));

		// Account ...9999 is not among demo01's accounts, so the error page comes back.
		html = navegador.pedir(EX + "movimientos&tipo=ctas&prtipo=ctas&AsuntoPropio=AH$00130100010200009999$FN20FN30");
		assertEquals(html, "error", Navegador.pagina(html));
	}

	@Test
	public void chequesDeLaCuentaCorriente() {
		navegador.entrar("demo01", "Clave01");
		String cheques = "OperacionCBTFServlet?proceso=extracto_excel_pr&operacion=extracto_excel_cheques_op&accion=movimientosFiltro"
				+ "&asuntoPropio=CC$00130100020100005678";
		// Grupo1=6 asks for the cheques issued from the given day; the six numbers span two host
		// pages joined into one list.
		String html = navegador.pedir(cheques + "&Grupo1=6&DiaDesdeCh=01&MesDesdeCh=11&AnioDesdeCh=2026");
		assertEquals(html, "ce_cheques", Navegador.pagina(html));
		assertEquals("[000000101, 000000102, 000000103, 000000104, 000000105, 000000106]",
				DatosPagina.columna(html, "ListaChequesTot", "NUM-CHEQUE").toString());
		// Grupo1=8 asks for one cheque by number: 103 is found with status DEVUELTO, while 999
		// gives ce_error.
		html = navegador.pedir(cheques + "&Grupo1=8&NumCheq=103");
		assertEquals("[DEVUELTO]", DatosPagina.columna(html, "ListaChequesTot", "ESTACT-CHEQUE").toString());
		html = navegador.pedir(cheques + "&Grupo1=8&NumCheq=999");
		assertEquals(html, "ce_error", Navegador.pagina(html));
	}

	@Test
	public void movimientosDelLeasing() {
		navegador.entrar("demo01", "Clave01");
		String leasing = "OperacionCBTFServlet?proceso=extracto_excel_pr&operacion=extracto_excel_leasing_op&accion=movimientosFiltro"
				+ "&AsuntoPropio=LE$00130100150100009911";
		String html = navegador.pedir(leasing);
		assertEquals(html, "ce_leasing", Navegador.pagina(html));
		assertEquals("[22, 21, 20, 19, 18, 17, 16, 15, 14, 13]", DatosPagina.columna(html, "ListaMovimientosPagOP", "CANON").toString());
		// indic=011 asks for the host's second page, which holds canons 12 down to 10.
		html = navegador.pedir(leasing + "&indic=011");
		assertEquals("[12, 11, 10]", DatosPagina.columna(html, "ListaMovimientosPagOP", "CANON").toString());
		// Replacing 9911 with 0000 gives a contract the host does not know.
		html = navegador.pedir(leasing.replace("9911", "0000"));
		assertEquals(html, "error", Navegador.pagina(html));
		// The leasing operation with accion=movimientos on an account still renders ce_leasing,
		// with MasDatos S.
		html = navegador.pedir("OperacionCBTFServlet?proceso=extracto_excel_pr&operacion=extracto_excel_leasing_op&accion=movimientos"
				+ "&tipo=ctas&prtipo=ctas&AsuntoPropio=AH$00130100010200001234$FN20FN30");
		assertEquals(html, "ce_leasing", Navegador.pagina(html));
		assertEquals("S", valor(html, "MasDatos"));
	}

	@Test
	public void movimientosDelLeasingDeOtroCliente() {
		// demo06 asks for demo01's contract 9911 and gets the error page.
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=extracto_excel_pr&operacion=extracto_excel_leasing_op"
				+ "&accion=movimientosFiltro&AsuntoPropio=LE$00130100150100009911");
		assertEquals(html, "error", Navegador.pagina(html));
	}
}
