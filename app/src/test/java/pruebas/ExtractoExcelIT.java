package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.valor;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Account movements for the spreadsheet (extracto_excel_pr) of demo01's AH ...1234: the balance and the
 * first page, the next and the previous page, the date and amount filter, and an account that is not hers.
 */
public class ExtractoExcelIT {
	private final Navegador navegador = new Navegador();
	private static final String EX = "OperacionCBTFServlet?proceso=extracto_excel_pr&operacion=extracto_excel_op&accion=";

	private static List<Map<String, String>> pagina(String html) {
		return DatosPagina.lista(html.substring(html.indexOf("<dt>Pagina</dt>")), "ListaMovimientos");
	}

	@Test
	public void movimientosPaginadosYFiltrados() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir(EX + "movimientos&tipo=ctas&prtipo=ctas&AsuntoPropio=AH$00130100010200001234$FN20FN30");
		assertEquals(html, "ce_movimientos", Navegador.pagina(html));
		assertEquals("2490300.50", valor(html, "SALDO-DISPONIBLE"));
		assertEquals(10, pagina(html).size());
		assertEquals("S", valor(html, "MasDatos"));
		html = navegador.pedir(EX + "masDatos");
		assertEquals(4, pagina(html).size());
		assertEquals("NOM0115", pagina(html).get(0).get("Referencia"));
		html = navegador.pedir(EX + "atrasDatos");
		assertEquals("NOM0130", pagina(html).get(0).get("Referencia"));

		html = navegador.pedir(EX + "movimientosFiltro&tipo=ctas&AsuntoPropio=AH$00130100010200001234$FN20FN30"
				+ "&Grupo1=radiobutton-2&DiaDesde=20&MesDesde=01&AnioDesde=2026&DiaHasta=29&MesHasta=01&AnioHasta=2026"
				+ "&Grupo2=radiobutton-a&ImportDeter=85400");
		assertEquals(html, "ce_movimientos", Navegador.pagina(html));
		assertEquals(1, pagina(html).size());
		assertEquals("POS88121", pagina(html).get(0).get("Referencia"));

		html = navegador.pedir(EX + "movimientos&tipo=ctas&prtipo=ctas&AsuntoPropio=AH$00130100010200009999$FN20FN30");
		assertEquals(html, "error", Navegador.pagina(html));
	}
}
