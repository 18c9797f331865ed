package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Corporate reference tables (cargar_tc_pr), for a visitor: the host's countries (two pages), departments,
 * municipalities, professions and offices go to the global context sorted by description, with today's date.
 */
public class TablasCorporativasIT {
	private final Navegador navegador = new Navegador();

	/** The column CAMPO of the global table TABLA (g_tabla_*.g_tabla_lista) on the page. */
	static List<String> tabla(String html, String tabla, String campo) {
		// The search starts at the table's own <dt>. The column then comes from the first
		// g_tabla_lista after it, not from an earlier table.
		int i = html.indexOf("<dt>" + tabla + "</dt>");
		assertTrue("Sin " + tabla + ": " + html, i >= 0);
		return DatosPagina.columna(html.substring(i), "g_tabla_lista", campo);
	}

	@Test
	public void cargaLasTablasOrdenadasPorDescripcion() {
		String html = navegador.pedir("LogonAnonimoServlet?proceso=cargar_tc_pr&operacion=cargar_tc_op&accion=cargartc");
		assertEquals(html, "tc_tablas", Navegador.pagina(html));
		// Compared with today's ISO date (yyyy-MM-dd). A run that crosses midnight can fail here.
		assertEquals(java.time.LocalDate.now().toString(), DatosPagina.valor(html, "g_tablas_fecha"));
		assertEquals("0", DatosPagina.valor(html, "g_tablas_indicador"));
		// Twelve countries, in description order, drawn from the host's two pages.
		assertEquals(Arrays.asList("ARGENTINA", "BRASIL", "CANADA", "CHILE", "COLOMBIA", "ECUADOR", "ESPANA",
				"ESTADOS UNIDOS", "MEXICO", "PANAMA", "PERU", "VENEZUELA"), tabla(html, "g_tabla_paises", "g_tabla_descri_codi"));
		// Professions are sorted by description, so their codes come out of numeric order.
		assertEquals(Arrays.asList("002", "005", "004", "006", "001", "003", "099"),
				tabla(html, "g_tabla_profesiones", "g_tabla_codigo"));
		assertEquals(7, tabla(html, "g_tabla_municipios_col", "g_tabla_codigo").size());
		// Offices by department, municipality and office; Bogota's with the zone of their territorial.
		assertEquals(Arrays.asList("CENTRO MEDELLIN", "EL POBLADO", "CENTRAL AVENIDA JIMENEZ", "NORTE   UNICENTRO",
				"SUR     KENNEDY", "CALI CENTRO"), tabla(html, "g_tabla_oficionas_banco", "g_tabla_descri_ofic"));
	}
}
