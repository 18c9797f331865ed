/*
 * demo02's test starts at the option page and reuses its consultar link for the checkbook list.
 * Next-page and detail links come from the page just returned. The two status and number queries
 * are built directly from MOV and CUENTA, without going back through a page. demo05, which has no
 * account with a checkbook, gets an error value on the option page. Every list is compared exactly
 * in the order the page gives.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * Checkbooks and cheques of demo02's AH ...2222 (chequeras_consulta_pr): all checkbooks in pages of three (the
 * second page asked to the host), the cheques of one checkbook (two host pages), the cheques by status, and a
 * cheque the host does not know.
 */
public class ChequerasConsultaIT {
	private static final String MOV = "OperacionCBTFServlet?proceso=chequeras_consulta_pr&operacion=chequeras_consulta_movimiento_op&accion=";
	/**
	 * %24 is the URL-encoded $ between the product prefix and the account number.
	 */
	private static final String CUENTA = "&asuntoPropio=AH%2400130200010200002222";
	private final Navegador navegador = new Navegador();

	@Test
	public void chequerasYChequesPorCriterio() {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=chequeras_consulta_pr&operacion=chequeras_consulta_opciones_op&accion=menuOrdTras");
		assertEquals(html, "cq_opciones", Navegador.pagina(html));
		assertEquals(Arrays.asList("00130200010200002222"), columna(html, "ListaCtasOrd", "ClaveAsunto"));
		// Grupo1=1 lists checkbooks; the first page holds three, given by first cheque from the
		// highest down.
		html = navegador.pedir(Navegador.enlace(html, "consultar") + CUENTA + "&Grupo1=1");
		assertEquals(html, "cq_chequeras", Navegador.pagina(html));
		assertEquals(Arrays.asList("000000131", "000000101", "000000081"), columna(html, "ListaMovimientosPagOP", "PRIMER-CHEQUE"));
		// masDatos returns the next three checkbooks, which must come from a second host page.
		html = navegador.pedir(Navegador.enlace(html, "masDatos"));
		assertEquals(Arrays.asList("000000061", "000000041", "000000021"), columna(html, "ListaMovimientosPagOP", "PRIMER-CHEQUE"));

		// PrimerCheque is sent as 101 without zero padding. The cheques come back padded to nine
		// digits.
		html = navegador.pedir(Navegador.enlace(html, "detalle") + CUENTA + "&PrimerCheque=101");
		assertEquals(html, "cq_cheques_chequera", Navegador.pagina(html));
		assertEquals(Arrays.asList("000000101", "000000102", "000000103"), columna(html, "ListaChequesPag", "NUM-CHEQUE"));
		// masCheques gives the next three cheques of the same checkbook.
		html = navegador.pedir(Navegador.enlace(html, "masCheques"));
		assertEquals(Arrays.asList("000000104", "000000105", "000000106"), columna(html, "ListaChequesPag", "NUM-CHEQUE"));

		// Grupo1=9 with estadoCheque=P selects cheques by status; only 101, 102 and 105 are
		// expected.
		html = navegador.pedir(MOV + "continuar" + CUENTA + "&Grupo1=9&estadoCheque=P");
		assertEquals(html, "cq_cheques", Navegador.pagina(html));
		assertEquals(Arrays.asList("000000101", "000000102", "000000105"), columna(html, "ListaChequesPag", "NUM-CHEQUE"));

		// Grupo1=8 selects by cheque number; 999 matches nothing and returns the error value.
		html = navegador.pedir(MOV + "continuar" + CUENTA + "&Grupo1=8&NumCheq=999");
		assertEquals("NO EXISTEN CHEQUES PARA EL CRITERIO SOLICITADO", valor(html, "DescripcionError"));
	}

	@Test
	public void sinCuentasConChequera() {
		navegador.entrar("demo05", "Clave05");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=chequeras_consulta_pr&operacion=chequeras_consulta_opciones_op&accion=menuOrdTras");
		// Exact text, accented letter included.
		assertEquals("No Existe Información", valor(html, "Error"));
	}
}
