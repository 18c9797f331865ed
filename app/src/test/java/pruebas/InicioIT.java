package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * Sign-on and start page (operaciones_generales_pr: inicio_op chained into posicion_global_op): the
 * session holds the customer's data and products; a customer without internal user gets the error page.
 */
public class InicioIT {

	@Test
	public void demo01EntraYVeSusDatosYProductos() {
		String html = new Navegador().entrar("demo01", "Clave01");
		assertEquals(html, "pg_posicion_global", Navegador.pagina(html));
		// Customer id: eight zeros, the document type CC, then the cedula padded to fifteen
		// digits.
		assertEquals("00000000CC000000052345678", valor(html, "s_IdCliente"));
		assertEquals("A", valor(html, "s_IdEstCliente"));
		assertEquals("ANA MARIA PEREZ GOMEZ", valor(html, "s_cod_nomconta"));
		assertEquals("COMERCIALIZADORA ANDINA SAS", valor(html, "s_cod_nomempre"));
		assertEquals("Ultimo acceso 2026-01-15 08:32", valor(html, "s_ult_acceso"));
		assertEquals("3", valor(html, "s_mensajes"));
		// products of both host pages, grouped with their function codes
		assertEquals(Arrays.asList("00130100010200001234", "00130100020100005678", "00130100010200004321",
				"00130100070700002468"), columna(html, "s_lista_cuentas", "s_clave_asunto"));
		// The function codes follow the accounts list in order and length, one string per account.
		assertEquals(Arrays.asList("FN20FN30FN50FN70FN85", "FN79NR56CV15KI63SK42AF73", "FN20FN30FN50", "FN20FN30"),
				columna(html, "s_lista_cuentas", "s_permiso"));
		assertEquals(Arrays.asList("4555"), columna(html, "s_lista_tarjetas", "s_pan1"));
		assertEquals(Arrays.asList("FN60FN40"), columna(html, "s_lista_tarjetas", "s_permiso"));
		// Both loans, HI and CL, carry the same function codes.
		assertEquals(Arrays.asList("HI", "CL"), columna(html, "s_lista_prestamos", "s_tipop"));
		assertEquals(Arrays.asList("FN25FN35", "FN25FN35"), columna(html, "s_lista_prestamos", "s_permisop"));
		assertEquals(Arrays.asList("0400003456"), columna(html, "s_lista_fondos", "s_num_cuenta"));
		// The credit line shows only its function codes here.
		assertEquals(Arrays.asList("FN94FN91"), columna(html, "s_lista_cupo", "s_permiso"));
		assertEquals(Arrays.asList("00130100050500007890"), columna(html, "s_lista_pensiones", "s_clave_asuntop"));
		// The page publishes the account link and the "more data" link.
		assertNotNull(Navegador.enlace(html, "cuenta"));
		assertNotNull(Navegador.enlace(html, "masDatos"));
	}

	@Test
	public void demo02SoloVeSusProductos() {
		String html = new Navegador().entrar("demo02", "Clave02");
		assertEquals(html, "pg_posicion_global", Navegador.pagina(html));
		assertEquals("CARLOS RUIZ LOPEZ", valor(html, "s_cod_nomconta"));
		assertEquals(Arrays.asList("00130200010200002222"), columna(html, "s_lista_cuentas", "s_clave_asunto"));
		assertEquals(Arrays.asList("4555222233334444"), columna(html, "s_lista_tarjetas", "s_clave_asunto"));
		// With no loans, the column is an empty list rather than an error.
		assertEquals(Arrays.asList(), columna(html, "s_lista_prestamos", "s_clave_asunto"));
	}

	/**
	 * demo03 is in the directory but not in TLNE.TTLNEUHI: obtener_usuario_interno_om fails (APP1700108,
	 * handled by inicio_op), no product is loaded, and the chained global position refuses (APP2100201).
	 */
	@Test
	public void demo03SinUsuarioInternoDaError() {
		String html = new Navegador().entrar("demo03", "Clave03");
		assertEquals(html, "error", Navegador.pagina(html));
		assertEquals("APP2100201", valor(html, "codigo"));
	}
}
