/*
 * Checks three leasing queries, each in a fresh Navegador session signed on for that test.
 * datosDelContratoYSuPdf asks for a contract by number, then downloads the PDF link and extracts
 * its text with Pdf.texto. movimientosDelContratoPaginadosYFiltrados reuses one base URL and adds
 * filter parameters to it, following masDatos for the next page. proyeccionDePagosDelContrato
 * signs on with another user, lists the contracts and opens the detail link with the chosen
 * contract.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Leasing contract 00130100150100009911 of demo01: its data (datos_leasing_pr) with the amounts and dates
 * formatted, an unknown contract, and the data as a PDF; its movements (consulta_contratos_leasing_pr) page
 * by page from the host (a row without instalment left out), filtered by amount, and a date filter out of
 * range; the projected payment schedule of CC000000080123456's contract ...8899 (proyeccion_pagos_pr) page by
 * page, after the list of its leasing contracts (the session's, filled at sign-on).
 */
public class LeasingIT {
	private final Navegador navegador = new Navegador();

	@Test
	public void datosDelContratoYSuPdf() {
		navegador.entrar("demo01", "Clave01");
		String consultar = "OperacionCBTFServlet?proceso=datos_leasing_pr&operacion=datos_leasing_op&accion=consultar&cuenta=";
		// A contract number that demo01 does not hold ends on the error page.
		String html = navegador.pedir(consultar + "00130100150100000000");
		assertEquals(html, "error", Navegador.pagina(html));
		html = navegador.pedir(consultar + "00130100150100009911");
		assertEquals(html, "ld_datos", Navegador.pagina(html));
		// Amounts use ',' for thousands and '.' for decimals, while iva uses ',' as its decimal
		// mark.
		assertEquals("62,450,000.00", valor(html, "saldo_total"));
		assertEquals("20/12/2026", valor(html, "fec_pago"));
		assertEquals("19,00", valor(html, "iva"));

		// Navegador.descargar returns the raw bytes, because the document is a PDF and not HTML.
		String texto = Pdf.texto(navegador.descargar(Navegador.enlace(html, "PDF")));
		assertTrue(texto, texto.contains("TITULAR: ANA MARIA PEREZ GOMEZ"));
		assertTrue(texto, texto.contains("00130100150100009911"));
		assertTrue(texto, texto.contains("Deuda a la fecha: $1,945,000.00"));
	}

	@Test
	public void movimientosDelContratoPaginadosYFiltrados() {
		navegador.entrar("demo01", "Clave01");
		// AsuntoPropio is the product type LE and the contract joined by a literal '$'.
		String mov = "OperacionCBTFServlet?proceso=consulta_contratos_leasing_pr&operacion=movimientos_contratos_op&accion=movimientosLeasing&AsuntoPropio=LE$00130100150100009911";
		String html = navegador.pedir(mov);
		assertEquals(html, "cl_movimientos", Navegador.pagina(html));
		// The first page holds instalments 22 down to 13, newest first.
		assertEquals("[22, 21, 20, 19, 18, 17, 16, 15, 14, 13]", columna(html, "ListaMovimientosPagOP", "CANON").toString());
		assertEquals("2026/11/15", valor(html, "FECHA-OPER"));
		assertEquals("62,450,000.00", valor(html, "SALDO-CAPITAL"));
		html = navegador.pedir(Navegador.enlace(html, "masDatos"));
		assertEquals(html, "cl_movimientos", Navegador.pagina(html));
		// The next page holds the 3 rows left, 12 to 10.
		assertEquals("[12, 11, 10]", columna(html, "ListaMovimientosPagOP", "CANON").toString());

		// Grupo2=radiobutton-a filters by a single amount. An amount of 150000000 matches no row,
		// so the list is empty.
		html = navegador.pedir(mov + "&indic=&Grupo2=radiobutton-a&ImportDeter=150000000");
		assertEquals("[]", columna(html, "ListaMovimientosPagOP", "CANON").toString());
		// With 186100000 the filter returns the same 10 and then the same 3 rows as the unfiltered
		// query, so paging still works under a filter.
		html = navegador.pedir(mov + "&indic=&Grupo2=radiobutton-a&ImportDeter=186100000");
		assertEquals("[22, 21, 20, 19, 18, 17, 16, 15, 14, 13]", columna(html, "ListaMovimientosPagOP", "CANON").toString());
		html = navegador.pedir(Navegador.enlace(html, "masDatos"));
		assertEquals("[12, 11, 10]", columna(html, "ListaMovimientosPagOP", "CANON").toString());

		// Grupo1=radiobutton-3 with 90 days is a date filter the server refuses, and it answers
		// with the error page.
		html = navegador.pedir(mov + "&Grupo1=radiobutton-3&DiasUlti=90");
		assertEquals(html, "error", Navegador.pagina(html));
		assertTrue(html, html.contains("Error en la fecha indicada"));
	}

	@Test
	public void proyeccionDePagosDelContrato() {
		// This user holds the single leasing contract listed below.
		navegador.entrar("CC000000080123456", "Clave06");
		String pp = "OperacionCBTFServlet?proceso=proyeccion_pagos_pr&operacion=";
		String html = navegador.pedir(pp + "proyeccion_pagos_productos_op&accion=listaProd");
		assertEquals(html, "pp_contratos", Navegador.pagina(html));
		assertEquals("[00130800150100008899]", columna(html, "ListaL", "ClaveAsunto").toString());
		// The detalle link takes the chosen contract as contrato, in type$number form.
		html = navegador.pedir(Navegador.enlace(html, "detalle") + "&contrato=LE$00130800150100008899");
		assertEquals(html, "pp_proyeccion", Navegador.pagina(html));
		assertEquals("Leasing Veh\u00edculo de Anticipo", valor(html, "prDescripcionContr"));
		// The first projection page holds one instalment, 12.
		assertEquals("[12]", columna(html, "ListaDetalle", "Canon").toString());
		assertEquals("15/01/2027", columna(html, "ListaDetalle", "FechaVenc").get(0));
		html = navegador.pedir(Navegador.enlace(html, "masDatos"));
		// masDatos gives 12 to 15, so the next page repeats 12 at its start.
		assertEquals("[12, 13, 14, 15]", columna(html, "ListaDetalle", "Canon").toString());
	}
}
