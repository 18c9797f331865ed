/*
 * Signs in as demo01 and drives the back-office processes. Most tests upload a text file of
 * CRLF-ended records through subir, then read the result back through the listing pages. subir
 * always opens the process first, because the upload link (confirmarTx) is taken from the page
 * that step returns. Checks that read only part of a page first cut the HTML at a section header,
 * so columna and valor see only that section. The tests change shared data, such as the exterior
 * clients list and the loads kept for queries, and several checks depend on what an upload just
 * did.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The back-office processes (010 migracion) run by demo01: each upload is a file POSTed to the process's
 * "confirmarTx" link (OperacionUFServlet, field Nomarchivo), and its records reach the TLNE table or the
 * host OM the operation names; the lists read them back.
 */
public class MigracionIT {
	/**
	 * Prefix of every process URL; the process name and its operation and accion parameters are
	 * appended to it.
	 */
	private static final String CBTF = "OperacionCBTFServlet?proceso=";
	private final Navegador navegador = new Navegador();

	/**
	 * Signing in here gives each test a signed-on session, since JUnit 4 builds a new instance for
	 * each test.
	 */
	public MigracionIT() {
		navegador.entrar("demo01", "Clave01");
	}

	/** Opens process PR (operation OP, accion param ...) and uploads the records through its confirmarTx link. */
	private String subir(String pr, String op, String param, String registros) {
		// param is placed straight after accion=, so a caller can add more parameters to it, for
		// example "param&tipo=1".
		String html = navegador.pedir(CBTF + pr + "&operacion=" + op + "&accion=" + param);
		// The file always goes up as registros.txt in the Nomarchivo field; the page after the
		// upload is returned.
		return navegador.subir(Navegador.enlace(html, "confirmarTx"), "Nomarchivo", "registros.txt", registros);
	}

	/**
	 * Reads the cliente column of the exterior clients listing.
	 */
	private List<String> clientesExterior() {
		return columna(navegador.pedir(CBTF + "clientesext_pr&operacion=clientes_op&accion=inicio"), "ListadoClientes", "cliente");
	}

	@Test
	public void desbloqueoYBloqueoDeClientesDelExterior() {
		String html = subir("desbloqueo_pr", "desbloqueo_op", "param", "0000019001\r\n");
		assertEquals(html, "mig_desbloqueo_ok", Navegador.pagina(html));
		assertEquals("DESBLOQUEO EXTERIOR", valor(html, "ASUNTO-PROPIO"));
		// The unblocked code must now appear in the exterior clients list.
		assertTrue(clientesExterior().contains("0000019001"));
		html = navegador.pedir(CBTF + "clientesext_pr&operacion=clientes_op&accion=excel");
		// Only the page identifier of the excel view is checked.
		assertEquals("mig_clientesext_excel", Navegador.pagina(html));

		html = subir("bloqueo_pr", "bloqueo_op", "param", "0000019001\r\n");
		assertEquals(html, "mig_bloqueo_ok", Navegador.pagina(html));
		assertEquals("0000019001", valor(html, "CODIGO-ACCESO"));
		// Blocking the same code removes it from the list again, so the test ends with the list as
		// it began.
		assertFalse(clientesExterior().contains("0000019001"));
		assertEquals("mig_bloqueo_fin", Navegador.pagina(navegador.pedir(CBTF + "bloqueo_pr&operacion=bloqueo_op&accion=continuar")));
	}

	@Test
	public void desbloqueoConUnCodigoQueNoSeRegistraNoTerminaBien() {
		// The same code appears twice in the file; the upload ends on the error page.
		String html = subir("desbloqueo_pr", "desbloqueo_op", "param", "0000019011\r\n0000019011\r\n");
		assertEquals(html, "error", Navegador.pagina(html));
		// Even after the error, the code is in the listing.
		assertTrue(clientesExterior().contains("0000019011"));
	}

	@Test
	public void usuariosInactivosYBorrado() {
		// The number of days is appended to this URL on each use.
		String plazo = CBTF + "plazo_pr&operacion=plazo_op&accion=inicio&s_dias=";
		String html = navegador.pedir(plazo + "500");
		assertEquals(html, "mig_plazo", Navegador.pagina(html));
		assertTrue(columna(html, "ListadoClientes", "cliente").contains("0000019001"));
		// With 500 days the listing has 0000019001 but not CC0000019002.
		assertFalse(columna(html, "ListadoClientes", "cliente").contains("CC0000019002"));
		assertTrue(columna(navegador.pedir(plazo + "30"), "ListadoClientes", "nombre").contains("HERNANDO VARGAS PINZON"));
		assertEquals("mig_plazo_excel", Navegador.pagina(navegador.pedir(CBTF + "plazo_pr&operacion=plazo_op&accion=excel")));

		// The cambiausu upload takes 0000019002 out of the 30-day listing.
		html = subir("cambiausu_pr", "cambiausu_op", "param", "0000019002\r\n");
		assertEquals(html, "mig_cambiausu_ok", Navegador.pagina(html));
		assertFalse(columna(navegador.pedir(plazo + "30"), "ListadoClientes", "cliente").contains("CC0000019002"));
	}

	@Test
	public void cargaDeFechasDeEmpresas() {
		// tipo=1 rides on the accion parameter; each record is company;date.
		String html = subir("carga_fec_pr", "carga_fec_op", "param&tipo=1", "900456;2026-02-15\r\n900789;2026-02-01\r\n");
		assertEquals(html, "mig_carga_fec_ok", Navegador.pagina(html));
		assertEquals("mig_carga_fec_opciones", Navegador.pagina(navegador.pedir(CBTF + "carga_fec_pr&operacion=carga_fec_op&accion=param&tipo=2")));
		html = navegador.pedir(CBTF + "carga_fec_pr&operacion=carga_fec_op&accion=continuar");
		assertEquals(html, "mig_carga_fec_lista", Navegador.pagina(html));
		// The list holds the two uploaded companies first, then one that was already there.
		assertEquals(Arrays.asList("900456", "900789", "900123"), columna(html, "listaArchivos", "EMPRESA"));
		assertEquals("2026-02-15", columna(html, "listaArchivos", "FECHA").get(0));
	}

	@Test
	public void funcionesCargaYConsulta() {
		String html = subir("carga_fun_pr", "carga_fun_op", "param", "FN37 REME\r\nFN95 CUPO\r\n");
		assertEquals(html, "mig_carga_fun_ok", Navegador.pagina(html));
		assertEquals(Arrays.asList("FN37", "FN95"), columna(html, "ListaFunciones", "FUNCION"));
		// Both process names must give the same form and the same result.
		for (String pr : new String[] { "funciones_pr", "funciones1_pr" }) {
			assertEquals("mig_funciones_form", Navegador.pagina(navegador.pedir(CBTF + pr + "&operacion=funciones_op&accion=param")));
			html = navegador.pedir(CBTF + pr + "&operacion=funciones_op&accion=funciones");
			assertEquals(html, "mig_funciones_lista", Navegador.pagina(html));
			assertEquals("8", valor(html, "NUMFUNC"));
			// Only the Salida section is read; the two uploaded functions are the 7th and 8th of
			// its 8 entries.
			assertEquals(Arrays.asList("FN37", "FN95"), columna(html.substring(html.indexOf("<dt>Salida</dt>")), "ListaFunciones", "FUNCION").subList(6, 8));
		}
		html = navegador.pedir(CBTF + "usuarios_pr&operacion=usuarios_op&accion=funciones");
		assertEquals(html, "mig_usuarios_lista", Navegador.pagina(html));
		// The page escapes the apostrophe as &#39;, so it is turned back before comparing.
		assertEquals("'9001234567", columna(html, "ListaUser", "REFERENCIA").get(4).replace("&#39;", "'"));
	}

	@Test
	public void migracionDeUsuariosPorSistemaYConsulta() {
		String clientes = "0000010001\r\n0000010002\r\n0000090123\r\n";
		// Each row holds the tipo value, the name of the OM whose data section is read, and the
		// system label in the reply message.
		String[][] sistemas = { { "cef", "usuarioscef_om", "CEF" }, { "usu", "usuariosusu_om", "USU" }, { "acc", "usuariosacc_om", "ACC" },
				{ "ctc", "usuarios7_om", "CTC" }, { "lic", "usuarioslic_om", "LIC" }, { "apr", "usuariosapr_om", "APR" },
				{ "exe", "usuariosexe_om", "EXE" } };
		for (String[] s : sistemas) {
			String html = subir("carga_usuarios_pr", "carga_usuarios_op", "param&tipo=" + s[0], clientes);
			assertEquals(html, "mig_carga_usuarios_ok", Navegador.pagina(html));
			// Cuts the page at this OM's data section so the client list and message come from it
			// alone.
			String om = html.substring(html.indexOf("<dt>" + s[1] + "-data</dt>"));
			assertEquals(Arrays.asList("0000010001", "0000010002", "0000090123"), columna(om, "ListaUsuarios", "CLIENTE"));
			assertEquals("MIGRACION " + s[2] + " RECIBIDA", valor(om, "MENSAJE"));
		}
		// An empty file is refused with a message page, not the ok page.
		String html = subir("carga_usuarios_pr", "carga_usuarios_op", "param&tipo=cef", "");
		assertEquals(html, "mig_mensaje", Navegador.pagina(html));
		assertEquals("ARCHIVO SIN CLIENTES", valor(html, "DescripcionError"));

		html = subir("carga_usuarios_pr", "carga_usuarios_op", "param&tipo=todos", clientes);
		assertEquals(html, "mig_carga_usuarios_ok", Navegador.pagina(html));

		// the load kept in TTLNEMIG/TTLNEMI2 is asked again to the host
		html = navegador.pedir(CBTF + "consulta_usuarios_pr&operacion=consulta_usuarios_op&accion=param");
		assertEquals(html, "mig_consulta_usuarios_1", Navegador.pagina(html));
		// The first load listed is the one with the three clients just uploaded.
		assertEquals("MIGRACION   3   registros", columna(html, "listaArchivos", "descripcion").get(0));
		String id = columna(html, "listaArchivos", "id").get(0);
		// The load's id is appended to the confirmarTx link to list its clients.
		html = navegador.pedir(Navegador.enlace(html, "confirmarTx") + "&id=" + id);
		assertEquals(html, "mig_consulta_usuarios_2", Navegador.pagina(html));
		assertEquals(Arrays.asList("0000010001", "0000010002", "0000090123"), columna(html, "ListaUsuarios", "numclien"));
		html = navegador.pedir(Navegador.enlace(html, "consultausu") + "&referencia=0000090123&usuario=&tipo=USU");
		assertEquals(html, "mig_consulta_usuarios_usu", Navegador.pagina(html));
		// Each detail page supplies the link for the next query.
		html = navegador.pedir(Navegador.enlace(html, "consultaexe") + "&referencia=0000090123&usuario=ANDI0001&tipo=EXE&servicio=PM");
		assertEquals(html, "mig_consulta_usuarios_exe", Navegador.pagina(html));
		assertEquals("mig_consulta_usuarios_2", Navegador.pagina(navegador.pedir(Navegador.enlace(html, "volver"))));

		// a file of customers asked by the cash query (OperacionUFServlet)
		html = navegador.pedir(CBTF + "consulta_usuarios_pr&operacion=consulta_usuarios_op&accion=cash");
		assertEquals("mig_consulta_usuarios_cash", Navegador.pagina(html));
		// The cash query has its own upload link, confirmarTxcash.
		html = navegador.subir(Navegador.enlace(html, "confirmarTxcash"), "Nomarchivo", "clientes.txt", "0000010001\r\n0000010002\r\n");
		assertEquals(html, "mig_consulta_usuarios_cash1", Navegador.pagina(html));
		assertEquals(Arrays.asList("0000010001", "0000010002"), columna(html, "ListaUsuarios", "numclien"));

		// A LIC query for a code that was not loaded ends on the message page.
		html = navegador.pedir(CBTF + "consulta_usuarios_pr&operacion=consulta_usuarios_op&accion=consultausu&referencia=0000019001&usuario=&tipo=LIC");
		assertEquals(html, "mig_mensaje", Navegador.pagina(html));
	}
}
