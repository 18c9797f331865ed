/*
 * Checks movement pages of each product in demo01's global position, one Navegador session per
 * test. abrir signs on, builds AsuntoPropio from the product's session row with asuntoAsunto-style
 * lookup in asuntoPropio, and follows the product's link from the global position. pagina checks
 * the page name, the row count and the first row of Pagina.ListaMovimientos, which lista reads
 * from inside its collection. Later steps follow masDatos, atras or atrasDatos with pedir, which
 * fails if the link is missing.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static pruebas.DatosPagina.valor;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Movements of the global position (posicion_global_pr) for demo01: each product's page shows the first
 * 10 movements with its balance, masDatos the next ones (read from the host when the ones held run out)
 * and atras/atrasDatos the previous page; the account filter by amount; the draw coupons of an account.
 */
public class MovimientosIT {
	/**
	 * Holds the session cookie. JUnit 4 makes a new instance, and so a new session, for each test.
	 */
	private final Navegador navegador = new Navegador();

	/** Signs on as demo01 and opens the movements of product CLAVE from link ENLACE of the global position. */
	private String abrir(String enlace, String clave) {
		// The page after sign-on must be the global position, since the product rows and links are
		// read from it.
		String inicio = navegador.entrar("demo01", "Clave01");
		assertEquals(inicio, "pg_posicion_global", Navegador.pagina(inicio));
		return pedir(Navegador.enlace(inicio, enlace) + "&AsuntoPropio=" + asuntoPropio(inicio, clave));
	}

	private String pedir(String url) {
		// Navegador.enlace returns null for a link that is not on the page, so this fails with a
		// message instead of a bad request.
		assertNotNull("enlace publicado", url);
		return navegador.pedir(url);
	}

	/** What the global position's form sends for a product: tipo$clave$permisos of its session row. */
	private static String asuntoPropio(String html, String clave) {
		// The five session lists are searched in this order, and the first row whose
		// s_clave_asunto equals clave wins.
		for (String lista : new String[] { "s_lista_cuentas", "s_lista_fondos", "s_lista_tarjetas", "s_lista_cupo",
				"s_lista_prestamos" })
			for (Map<String, String> fila : DatosPagina.lista(html, lista))
				if (clave.equals(fila.get("s_clave_asunto"))) {
					// Some lists name the fields s_tipo/s_permiso and others s_tipop/s_permisop.
					// If neither is present, get returns null and "null" goes into the string.
					String tipo = fila.containsKey("s_tipo") ? fila.get("s_tipo") : fila.get("s_tipop");
					String permiso = fila.containsKey("s_permiso") ? fila.get("s_permiso") : fila.get("s_permisop");
					return tipo + "$" + clave + "$" + permiso;
				}
		// Reached only when no list holds the product, so the test fails with the whole page.
		throw new AssertionError("Sin el producto " + clave + ": " + html);
	}

	/** The rows of list LISTA of collection COLECCION of the page data (e.g. Pagina.ListaMovimientos). */
	private static List<Map<String, String>> lista(String html, String coleccion, String lista) {
		// The marker needs the collection's nested dl right after its name. Cutting the HTML there
		// makes DatosPagina.lista find the list inside this collection.
		int i = html.indexOf("<dt>" + coleccion + "</dt><dd><dl>");
		if (i < 0)
			throw new AssertionError("Sin " + coleccion + ": " + html);
		return DatosPagina.lista(html.substring(i), lista);
	}

	/** Page PAGINA with N rows in Pagina.ListaMovimientos, the first with FIELD = VALUE. */
	private static void pagina(String html, String pagina, int n, String campo, String valor) {
		assertEquals(html, pagina, Navegador.pagina(html));
		List<Map<String, String>> filas = lista(html, "Pagina", "ListaMovimientos");
		assertEquals(html, n, filas.size());
		// With no rows there is no first row to check, so campo and valor may be null.
		if (n > 0)
			assertEquals(valor, filas.get(0).get(campo));
	}

	@Test
	public void cuentaPaginaSusMovimientos() {
		String html = abrir("cuenta", "00130100010200001234");
		// Fourteen movements: 10 on the first page. MasDatos S and AtrasDatos N mark a first page
		// with more to come.
		pagina(html, "pg_movimientos_ctas", 10, "Referencia", "NOM0130");
		assertEquals("0013-0100-01-0200001234", valor(html, "NumCuenta"));
		assertEquals("2490300.50", valor(html, "SALDO-DISPONIBLE"));
		assertEquals("S", valor(html, "MasDatos"));
		assertEquals("N", valor(html, "AtrasDatos"));

		html = pedir(Navegador.enlace(html, "masDatos"));
		// The last 4 rows. The flags flip to N and S.
		pagina(html, "pg_movimientos_ctas", 4, "Referencia", "NOM0115");
		assertEquals("N", valor(html, "MasDatos"));
		assertEquals("S", valor(html, "AtrasDatos"));

		// atras returns to the first page, starting again at NOM0130.
		html = pedir(Navegador.enlace(html, "atras"));
		pagina(html, "pg_movimientos_ctas", 10, "Referencia", "NOM0130");
	}

	@Test
	public void fondoMuestraParticipacionesYPagina() {
		String html = abrir("fondos", "00130100040400003456");
		// Twelve fund movements: 10 here and 2 on the next page.
		pagina(html, "pg_movimientos_ctas", 10, "Referencia", "REN0130");
		// units 1220 + 8 decimals 09569378, unit value 10450 + 25000000
		assertEquals("122009569378", valor(html, "SALDO-UPS-FN"));
		assertEquals("1045025000000", valor(html, "COTIZACION-UPS-FN"));

		html = pedir(Navegador.enlace(html, "masDatos"));
		pagina(html, "pg_movimientos_ctas", 2, "Referencia", "REN0103");
	}

	@Test
	public void filtroPorImporte() {
		String html = abrir("cuenta", "00130100010200001234");
		// the filter form of the page
		String filtro = "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_ctas_op"
				+ "&accion=movimientosFiltro&tipo=ctas&AsuntoPropio=" + valor(html, "AsuntoPropio") + "&Grupo2=radiobutton-b";

		// both payrolls: the second comes from the host's next block, read for the filter
		html = pedir(filtro + "&ImportDesde=1000000&ImportHasta=2000000");
		pagina(html, "pg_movimientos_ctas", 2, "Referencia", "NOM0130");
		assertEquals("NOM0115", lista(html, "Pagina", "ListaMovimientos").get(1).get("Referencia"));
		assertEquals("Movimientos por Valor", valor(html, "DescCriterio"));

		// radiobutton-a filters by one exact amount. 123.45 matches no movement, so the page is
		// empty and offers no more data.
		html = pedir(filtro.replace("radiobutton-b", "radiobutton-a") + "&ImportDeter=123.45");
		pagina(html, "pg_movimientos_ctas", 0, null, null);
		assertEquals("N", valor(html, "MasDatos"));
	}

	@Test
	public void filtroPorFechas() {
		String html = abrir("cuenta", "00130100010200001234");
		html = pedir("OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_ctas_op"
				+ "&accion=movimientosFiltro&tipo=ctas&AsuntoPropio=" + valor(html, "AsuntoPropio") + "&Grupo1=radiobutton-2"
				+ "&DiaDesde=20&MesDesde=1&AnioDesde=2026&DiaHasta=29&MesHasta=1&AnioHasta=2026");
		// The day range given by the Desde and Hasta fields leaves 7 movements.
		pagina(html, "pg_movimientos_ctas", 7, "Referencia", "POS88121");
	}

	@Test
	public void tarjetaPaginaSusMovimientos() {
		String html = abrir("tarjeta", "4555123412341234");
		// Card rows are compared by Lugar, not Referencia. The card pages 10 plus 4.
		pagina(html, "pg_movimientos_tarjs", 10, "Lugar", "Exito Calle 80 Bogota");
		assertEquals("4555-1234-1234-1234", valor(html, "NumTarjeta"));
		assertEquals("3349800.00", valor(html, "CUPO-DISPONIBLE"));
		assertEquals("18450", valor(html, "SALPUNTOS"));

		html = pedir(Navegador.enlace(html, "masDatos"));
		pagina(html, "pg_movimientos_tarjs", 4, "Lugar", "Banco");

		html = pedir(Navegador.enlace(html, "atras"));
		pagina(html, "pg_movimientos_tarjs", 10, "Lugar", "Exito Calle 80 Bogota");

		// asked again after paging, the movements start from the first block
		html = pedir("OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_tarjs_op&accion=movimientos&AsuntoPropio="
				+ valor(html, "AsuntoPropio"));
		pagina(html, "pg_movimientos_tarjs", 10, "Lugar", "Exito Calle 80 Bogota");
	}

	@Test
	public void prestamoPaginaSusCuotas() {
		String html = abrir("prestamo", "00130100030300009012");
		// Loan instalments are compared by FechaOperacion, newest first: 10 plus 4.
		pagina(html, "pg_movimientos_presta", 10, "FechaOperacion", "2026-01-05");
		assertEquals("0013-0100-03-0300009012", valor(html, "NumCuenta"));
		assertEquals("85300000.00", valor(html, "SALDO-CAPITAL"));

		html = pedir(Navegador.enlace(html, "masDatos"));
		pagina(html, "pg_movimientos_presta", 4, "FechaOperacion", "2025-03-05");

		html = pedir(Navegador.enlace(html, "atras"));
		pagina(html, "pg_movimientos_presta", 10, "FechaOperacion", "2026-01-05");
	}

	@Test
	public void prestamoClPaginaSusCuotas() {
		// Products of type prestamo_cl use their own link names, masDatos_cl and atras_cl, and
		// page 10 plus 3.
		String html = abrir("prestamo_cl", "00130100060600001111");
		pagina(html, "pg_movimientos_presta_cl", 10, "FechaOperacion", "2026-01-05");
		assertEquals("900000.00", valor(html, "CUPO-DISPONIBLE"));

		html = pedir(Navegador.enlace(html, "masDatos_cl"));
		pagina(html, "pg_movimientos_presta_cl", 3, "FechaOperacion", "2025-03-05");

		html = pedir(Navegador.enlace(html, "atras_cl"));
		pagina(html, "pg_movimientos_presta_cl", 10, "FechaOperacion", "2026-01-05");
	}

	@Test
	public void cupoPaginaSusMovimientos() {
		String html = abrir("cupo", "4555987698769876");
		// The first revolving-credit page is checked by Descripcion and the later ones by
		// FechaOperacion. It holds 10 rows plus 2.
		pagina(html, "pg_movimientos_cupo", 10, "Descripcion", "Utilizacion cupo");
		assertEquals("4555-9876-9876-9876", valor(html, "NumTarjeta"));
		assertEquals("3800000.00", valor(html, "CUPO-DISPONIBLE"));

		html = pedir(Navegador.enlace(html, "masDatos"));
		pagina(html, "pg_movimientos_cupo", 2, "FechaOperacion", "2026-01-07");

		html = pedir(Navegador.enlace(html, "atras"));
		pagina(html, "pg_movimientos_cupo", 10, "FechaOperacion", "2026-01-30");
	}

	@Test
	public void cuponesDelSorteoDeUnaCuenta() {
		String html = abrir("cuenta", "00130100010200001234");
		// The coupon link takes the account as shown in NumCuenta, not the tipo$clave$permiso
		// value.
		html = pedir(Navegador.enlace(html, "cupones") + "&AsuntoPropio=" + valor(html, "NumCuenta"));
		assertEquals(html, "pg_sorteo_seguro", Navegador.pagina(html));
		List<Map<String, String>> cupones = lista(html, "Cupones", "ListaCupones");
		// Twenty-four coupons, 10 a page: SG2510001 starts the first, SG2510011 the second and
		// SG2510021 the third, which has 4.
		assertEquals(html, 10, cupones.size());
		assertEquals("SG2510001", cupones.get(0).get("Cuponcito"));

		// the host is asked again, from the last coupon read, when the page runs out
		html = pedir(Navegador.enlace(html, "masDatos"));
		assertEquals("SG2510011", lista(html, "Cupones", "ListaCupones").get(0).get("Cuponcito"));
		html = pedir(Navegador.enlace(html, "masDatos"));
		cupones = lista(html, "Cupones", "ListaCupones");
		assertEquals(html, 4, cupones.size());
		assertEquals("SG2510021", cupones.get(0).get("Cuponcito"));

		// atrasDatos goes back one page, to the second.
		html = pedir(Navegador.enlace(html, "atrasDatos"));
		assertEquals("SG2510011", lista(html, "Cupones", "ListaCupones").get(0).get("Cuponcito"));

		// back to the account's movements
		html = pedir(Navegador.enlace(html, "atras"));
		// atras leaves the coupons for the account's first movement page.
		pagina(html, "pg_movimientos_ctas", 10, "Referencia", "NOM0130");
	}
}
