/*
 * Tests the foreclosed-property search as a visitor, with no sign-on, through LogonAnonimoServlet.
 * The search form lists a department's cities and property types. A search is shown in pages of 4,
 * moved with masdatos and atrasdatos. The listing remembers its page across a detail view, and a
 * new search starts on the first page. The _t process with Medellin data finds one property, and a
 * search with an empty price is refused.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * Foreclosed properties (hpbienesdacion_pr, and hpbienesdacion_pr_t), for a visitor: the cities and types of
 * a department, a search in pages of 4 (a new search starts on the first), a property's detail and back; a search
 * without a price is refused.
 */
public class BienesDacionIT {
	private final Navegador navegador = new Navegador();

	/**
	 * Follows a link by name without checking that it exists.
	 */
	private String pedir(String html, String enlace) {
		return navegador.pedir(Navegador.enlace(html, enlace));
	}

	@Test
	public void buscarPaginarYVerElDetalle() {
		String html = navegador.pedir("LogonAnonimoServlet?proceso=hpbienesdacion_pr&operacion=solicitud_datos_hpbd_op&accion=solicitud&prInmueble2=1");
		assertEquals(html, "hpbd_solicitud", Navegador.pagina(html));
		assertEquals(Arrays.asList("BOGOTA", "CHIA"), columna(html, "opListaCiudades", "nomCiudad"));
		assertEquals(Arrays.asList("APARTAMENTO", "CASA", "LOCAL", "LOTE", "OFICINA"), columna(html, "opListaTipos", "tipoBien"));

		html = navegador.pedir(Navegador.enlace(html, "consultar") + "&inpDepto=CUNDINAMARCA&inpCiudad=BOGOTA&inpTipoBien=TODOS"
				+ "&inpRango2=0&inpRango1=SUPERIOR&prInmueble2=1");
		assertEquals(html, "hpbd_listado", Navegador.pagina(html));
		// Pages of 4: 101-104 with MasDatos S, then 105, 107 and 109 with MasDatos N.
		assertEquals(Arrays.asList("101", "102", "103", "104"), columna(html, "prListaBienes2", "prConsecutivo"));
		assertEquals("S", valor(html, "MasDatos"));
		html = pedir(html, "masdatos");
		assertEquals(Arrays.asList("105", "107", "109"), columna(html, "prListaBienes2", "prConsecutivo"));
		assertEquals("N", valor(html, "MasDatos"));

		// 107 comes from the second page. Going back to the listing and then a page back must show
		// the first page again, so the listing keeps the page it was on.
		html = navegador.pedir(Navegador.enlace(html, "detalle") + "&opSeleccion=107");
		assertEquals(html, "hpbd_detalle", Navegador.pagina(html));
		assertEquals("107", valor(html, "opSeleccion"));
		html = pedir(html, "volver_listado");
		assertEquals(html, "hpbd_listado", Navegador.pagina(html));
		html = pedir(html, "atrasdatos");
		assertEquals(Arrays.asList("101", "102", "103", "104"), columna(html, "prListaBienes2", "prConsecutivo"));

		// Houses between 200 and 500 million.
		html = navegador.pedir(Navegador.enlace(html, "inmuebles") + "&opDepto=CUNDINAMARCA");
		html = navegador.pedir(Navegador.enlace(html, "consultar") + "&inpDepto=CUNDINAMARCA&inpCiudad=BOGOTA&inpTipoBien=CASA"
				+ "&inpRango2=200000000&inpRango1=500000000&prInmueble2=1");
		assertEquals(Arrays.asList("102", "109"), columna(html, "prListaBienes2", "prConsecutivo"));
		assertEquals("Casa de dos pisos con patio", columna(html, "prListaBienes2", "prDescripcion").get(0));
	}

	@Test
	public void unaBusquedaNuevaEmpiezaEnLaPrimeraPagina() {
		// The consultar link is kept and reused for a second search without going back through the
		// form.
		String consultar = Navegador.enlace(navegador.pedir(
				"LogonAnonimoServlet?proceso=hpbienesdacion_pr&operacion=solicitud_datos_hpbd_op&accion=solicitud&prInmueble2=1"), "consultar");
		String html = navegador.pedir(consultar + "&inpDepto=CUNDINAMARCA&inpCiudad=BOGOTA&inpTipoBien=TODOS"
				+ "&inpRango2=0&inpRango1=SUPERIOR&prInmueble2=1");
		html = pedir(html, "masdatos");
		assertEquals(Arrays.asList("105", "107", "109"), columna(html, "prListaBienes2", "prConsecutivo"));
		// The search form again (the browser's back), a new search.
		html = navegador.pedir(consultar + "&inpDepto=CUNDINAMARCA&inpCiudad=BOGOTA&inpTipoBien=CASA"
				+ "&inpRango2=200000000&inpRango1=500000000&prInmueble2=1");
		assertEquals(Arrays.asList("102", "109"), columna(html, "prListaBienes2", "prConsecutivo"));
	}

	@Test
	public void otrosBienesDeMedellinYUnaBusquedaSinPrecio() {
		// The _t process takes its search values in the URL, and its type list holds only
		// VEHICULO.
		String html = navegador.pedir("LogonAnonimoServlet?proceso=hpbienesdacion_pr_t&operacion=solicitud_datos_hpbd_op&accion=solicitud"
				+ "&opDepto=ANTIOQUIA&opCiudad=MEDELLIN&opTipoBien=TODOS&opRango1=SUPERIOR&opRango2=0&prInmueble2=0");
		assertEquals(Arrays.asList("VEHICULO"), columna(html, "opListaTipos", "tipoBien"));
		html = navegador.pedir(Navegador.enlace(html, "consultar") + "&inpDepto=ANTIOQUIA&inpCiudad=MEDELLIN&inpTipoBien=TODOS"
				+ "&inpRango2=0&inpRango1=SUPERIOR&prInmueble2=0");
		assertEquals(Arrays.asList("203"), columna(html, "prListaBienes2", "prConsecutivo"));

		// The inmuebles link is followed through OperacionCBTFServlet in place of
		// LogonAnonimoServlet.
		html = navegador.pedir(Navegador.enlace(html, "inmuebles").replace("LogonAnonimoServlet", "OperacionCBTFServlet"));
		// Only an empty inpRango2 is sent, and the message page must show "Error interno. 0102".
		html = navegador.pedir(Navegador.enlace(html, "consultar") + "&inpRango2=");
		assertEquals(html, "hpbd_mensaje", Navegador.pagina(html));
		assertEquals("Error interno. 0102", valor(html, "Error"));
	}
}
