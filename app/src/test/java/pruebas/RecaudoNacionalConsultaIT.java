package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * Payments received through national collection (consulta_rec_nal_pr) by demo02's account: 5 a page, the
 * host's next block asked from the last movement read (its rows shown like the first ones), the detail of a
 * payment; an account without a collection agreement gets the host's message.
 */
public class RecaudoNacionalConsultaIT {
	/**
	 * Base of consulta_rec_nal_op; each request adds its accion.
	 */
	private static final String OP = "OperacionCBTFServlet?proceso=consulta_rec_nal_pr&operacion=consulta_rec_nal_op";
	private final Navegador navegador = new Navegador();

	/**
	 * A null link, one the page did not publish, fails here instead of being requested.
	 */
	private String pedir(String url) {
		assertNotNull("enlace publicado", url);
		return navegador.pedir(url);
	}

	@Test
	public void pagosPaginadosYDetalle() {
		navegador.entrar("demo02", "Clave02");
		String html = pedir(OP + "&accion=inicio");
		assertEquals(html, "crn_criterios", Navegador.pagina(html));
		// inpFecha=2 takes the from/to dates; cuentaSinConvenio uses 3 with a number of last days.
		html = pedir(Navegador.enlace(html, "listado") + "&inpAsuntoPropio=AH%2400130200010200002222&inpFecha=2"
				+ "&inpFechaDesde=2026-01-01&inpFechaHasta=2026-01-31&inpCriterio=T");
		assertEquals(html, "crn_pagos", Navegador.pagina(html));
		// Five a page, newest movement first.
		assertEquals(Arrays.asList("88020", "88019", "88018", "88017", "88016"), columna(html, "opPaginaPagos", "prNroMovimiento"));

		html = pedir(Navegador.enlace(html, "masDatos"));
		assertEquals("88015", columna(html, "opPaginaPagos", "prNroMovimiento").get(0));
		// the first block (10 payments and a padding row) is shown: the host's next one is read
		html = pedir(Navegador.enlace(html, "masDatos"));
		// The third page comes from the host's second block, read from the last movement; it holds
		// three payments, 88010 to 88008.
		assertEquals(Arrays.asList("88010", "88009", "88008"), columna(html, "opPaginaPagos", "prNroMovimiento"));
		assertEquals(Arrays.asList("2026-01-19", "2026-01-18", "2026-01-17"), columna(html, "opPaginaPagos", "prFechaOperacion"));
		html = pedir(Navegador.enlace(html, "atrasDatos"));
		// Going back shows the second page, not the first.
		assertEquals("88015", columna(html, "opPaginaPagos", "prNroMovimiento").get(0));

		html = pedir(Navegador.enlace(html, "detalle") + "&inpFechaOperacion=2026-01-30&inpNroMovimiento=88020");
		assertEquals(html, "crn_detalle", Navegador.pagina(html));
		assertEquals("DISTRIBUIDORA EL TRIGO LTDA", valor(html, "Pagador"));
		html = pedir(Navegador.enlace(html, "regreso"));
		// A payment from the host's second block opens its detail like one from the first.
		html = pedir(Navegador.enlace(html, "detalle") + "&inpFechaOperacion=2026-01-17&inpNroMovimiento=88008");
		assertEquals("82000.00", valor(html, "VlrTotal"));
		html = pedir(Navegador.enlace(html, "regreso"));
		assertEquals(html, "crn_pagos", Navegador.pagina(html));
	}

	@Test
	public void cuentaSinConvenio() {
		navegador.entrar("demo01", "Clave01");
		String html = pedir(OP + "&accion=listado&inpAsuntoPropio=AH%2400130100010200001234&inpFecha=3&inpUltimosDias=30");
		assertEquals(html, "crn_mensaje", Navegador.pagina(html));
		assertEquals("La cuenta no tiene convenio de recaudo nacional", valor(html, "DescripcionError"));
	}
}
