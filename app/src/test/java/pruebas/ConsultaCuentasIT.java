/*
 * Queries demo01's accounts and funds through consultas_ctas_pr, each test signing on with its own
 * navegador. The account test goes from the list to an account's movements and then to single
 * movements through one reused movimientos link. The fund test builds the receipt's subject by
 * hand and reads the returned PDF's text. The last test enters from detalle_productos_pr and
 * follows the published detalle link into consultas_ctas_pr with a date range.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Accounts and funds of demo01 (consultas_ctas_pr): the list, an account's movements, a movement's detail
 * (and an account that is not hers), the fund participation receipt as a PDF; the same list entered from a
 * product's detail (detalle_productos_pr) leading on into consultas_ctas_pr.
 */
public class ConsultaCuentasIT {
	private final Navegador navegador = new Navegador();
	/**
	 * Ends in "operacion=" so that each request appends only its operation and action.
	 */
	private static final String CP = "OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=";

	@Test
	public void cuentaMovimientosYDetalle() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir(CP + "relacion_ctas_op&accion=menuRelacion&tipo=ctas");
		assertEquals(html, "cp_relacion", Navegador.pagina(html));
		assertTrue(columna(html, "ListaCuentasOP", "s_clave_asunto").contains("00130100010200001234"));
		// AsuntoPropio is a $-separated value with the account number in its second field.
		html = navegador.pedir(Navegador.enlace(html, "detalle") + "&tipo=ctas&prtipo=ctas&AsuntoPropio=AH$00130100010200001234$FN20FN30");
		assertEquals(html, "cp_movimientos", Navegador.pagina(html));
		assertEquals("1187", valor(html, "NumeroMovimiento"));

		String detalle = Navegador.enlace(html, "movimientos");
		// The detail takes movement$account, with the account written in groups:
		// 00130100010200001234 becomes 0013-0100-01-0200001234. The same movement 1187 with an
		// account that is not demo01's gives the error page.
		html = navegador.pedir(detalle + "&AsuntoPropio=1187$0013-0100-01-9999999999");
		assertEquals(html, "error", Navegador.pagina(html));
		html = navegador.pedir(detalle + "&AsuntoPropio=1187$0013-0100-01-0200001234");
		assertEquals(html, "cp_detalle_movimiento", Navegador.pagina(html));
		assertEquals("Nomina enero COMERCIALIZADORA ANDINA SAS", valor(html, "OBSERVACIONES"));
		html = navegador.pedir(detalle + "&AsuntoPropio=1174$0013-0100-01-0200001234");
		assertEquals("Retiro cajero Unicentro", valor(html, "CONCEPTO"));
	}

	@Test
	public void comprobanteDeParticipacionDelFondo() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir(CP + "relacion_ctas_op&accion=menuRelacion&tipo=fondos");
		assertEquals("[00130100040400003456]", columna(html, "ListaCuentasOP", "s_clave_asunto").toString());
		// The subject is a $-joined list of the receipt's fields. The PDF shows the yyyyMMdd
		// second field as dd/MM/yy, which is the "12/12/26" checked below.
		String asunto = "0013-0100-04-0400003456$20261212$0100 CHICO$FONDO RENTA FIJA$3.5$30$1.5$FID-88421"
				+ "$ANA MARIA PEREZ GOMEZ$52123456$ANITA$2026-12-10$1000000$95.69$10450.25";
		// URLEncoder encodes the spaces and $ signs so that the whole subject travels as one
		// parameter. descargar returns the raw bytes, and Pdf.texto extracts their text.
		String texto = Pdf.texto(navegador.descargar(CP + "detalle_ctas_op&accion=movimientosfond&AsuntoPropio="
				+ URLEncoder.encode(asunto, StandardCharsets.UTF_8)));
		assertTrue(texto, texto.contains("ANA MARIA PEREZ GOMEZ"));
		assertTrue(texto, texto.contains("FID-88421"));
		assertTrue(texto, texto.contains("12/12/26"));
	}

	@Test
	public void desdeElDetalleDeProductos() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=detalle_productos_pr&operacion=relacion_ctas_op&accion=menuMtosFiltro&tipo=ctas");
		assertEquals(html, "cp_relacion_filtro", Navegador.pagina(html));
		// The filter page lists the accounts in this exact order, compared as the List's toString.
		assertEquals("[00130100010200001234, 00130100020100005678, 00130100010200004321, 00130100070700002468]",
				columna(html, "ListaCuentasMovimientos", "ClaveAsunto").toString());
		String filtro = Navegador.enlace(html, "detalle");
		// The link published on the products page must point into consultas_ctas_pr. This check is
		// what proves the handover between the two processes.
		assertTrue(filtro, filtro.contains("proceso=consultas_ctas_pr"));
		// Grupo1=radiobutton-2 selects the from/to date fields that follow, and the movements page
		// then shows the reference checked below.
		html = navegador.pedir(filtro + "&tipo=ctas&AsuntoPropio=AH$00130100010200001234$FN20FN30&Grupo1=radiobutton-2"
				+ "&DiaDesde=20&MesDesde=01&AnioDesde=2026&DiaHasta=29&MesHasta=01&AnioHasta=2026");
		assertEquals(html, "cp_movimientos", Navegador.pagina(html));
		assertEquals("POS88121", valor(html, "Referencia"));
	}
}
