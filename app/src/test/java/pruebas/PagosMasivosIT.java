/*
 * One JUnit test walks demo01's bulk-payment screens in a fixed order on a single Navegador, so
 * the login from entrar carries to every later request. Each step either follows a link that the
 * previous page published, read with Navegador.enlace, or builds a URL from PR, and then checks
 * the response by its page name and by fields read through DatosPagina. The order matters because
 * each masDatos or atrasDatos link comes from the page before it. Each assertEquals passes the
 * whole page as its message, so a failure prints what the server returned.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Bulk payments (cons_pagosmasivos_pr) for demo01: the accounts with FN20, the supports charged to one in
 * host blocks of 10 (forward and back by the host's cursors), those of the last 20 days, the 45 payments of one
 * support 30 a page, the charge of one payment, and a payment the host does not know.
 */
public class PagosMasivosIT {
	/**
	 * Only the process is fixed here; each request adds its own operacion and accion.
	 */
	private static final String PR = "OperacionCBTFServlet?proceso=cons_pagosmasivos_pr";
	private final Navegador navegador = new Navegador();

	/**
	 * Columns are read only from the first ListaMovimientosPagOP heading onward, so an earlier
	 * list on the page cannot feed columna; if the heading is absent, indexOf gives -1 and
	 * substring throws.
	 */
	private static List<String> pagina(String html, String campo) {
		return DatosPagina.columna(html.substring(html.indexOf("<dt>ListaMovimientosPagOP</dt>")), "ListaMovimientosPagOP", campo);
	}

	@Test
	public void soportesPagosYCargo() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir(PR + "&operacion=relacion_pagos_op&accion=menuOrdTras");
		assertEquals(html, "pm_cuentas", Navegador.pagina(html));
		assertEquals(Arrays.asList("AH", "CC", "AH", "CD"), DatosPagina.columna(html, "ListaCtasOrd", "Tipo"));

		// Grupo1=P asks for the explicit range 01/01/2026 to 31/01/2026; the request at 96 uses
		// Grupo1=U with a day count instead.
		html = navegador.pedir(Navegador.enlace(html, "consultar") + "&asuntoPropio=AH$00130100010200001234&opcion=F$Fecha"
				+ "&Grupo1=P&DiaDesde=01&MesDesde=01&AnioDesde=2026&DiaHasta=31&MesHasta=01&AnioHasta=2026");
		assertEquals(html, "pm_soportes", Navegador.pagina(html));
		assertEquals("1001", pagina(html, "ORDEN").get(0));
		html = navegador.pedir(Navegador.enlace(html, "masDatos"));
		assertEquals("1011", pagina(html, "ORDEN").get(0));
		html = navegador.pedir(Navegador.enlace(html, "masDatos"));
		// Blocks of 10 start at 1001, 1011 and 1021, and the third holds only 1021 to 1025, so the
		// range has 25 supports and the host reports no more data.
		assertEquals(Arrays.asList("1021", "1022", "1023", "1024", "1025"), pagina(html, "ORDEN"));
		assertEquals("N", valor(html, "MasDatosMovimientosHostPr"));
		html = navegador.pedir(Navegador.enlace(html, "atrasDatos"));
		assertEquals("1011", pagina(html, "ORDEN").get(0));
		html = navegador.pedir(PR + "&operacion=movimientos_soportes_op&accion=continuar&asuntoPropio=AH$00130100010200001234"
				+ "&opcion=F$Fecha&Grupo1=U&DiasUlti=20");
		assertEquals(Arrays.asList("1019", "1020"), pagina(html, "ORDEN"));

		// AsuntoPropio packs the support's fields separated by '$', and Valores gives its 45
		// payments and their total.
		html = navegador.pedir(Navegador.enlace(html, "detalle") + "&AsuntoPropio=2026-01-03$1003$1$0000010001$CASH$NOMINA"
				+ "&Valores=45$61,877,000.00");
		assertEquals(html, "pm_pagos", Navegador.pagina(html));
		assertEquals(30, pagina(html, "OPERACION").size());
		html = navegador.pedir(Navegador.enlace(html, "masDatos"));
		// With 30 payments on the first page, the second holds 45 - 30 = 15, so its index 0 is
		// payment 31 and index 14 is payment 45.
		assertEquals(Arrays.asList("31", "45"), Arrays.asList(pagina(html, "OPERACION").get(0), pagina(html, "OPERACION").get(14)));
		html = navegador.pedir(Navegador.enlace(html, "atrasDatos"));
		assertEquals("1", pagina(html, "OPERACION").get(0));

		html = navegador.pedir(PR + "&operacion=detalle_cargos_op&accion=movimientos&AsuntoPropio=2026-01-03$7$1$0000010001$1003");
		assertEquals(html, "pm_detalle_cargos", Navegador.pagina(html));
		assertEquals("CUENTA DESTINO CANCELADA", valor(html, "MOTIVO-RECHAZO"));
		// Only the payment number changes from 7 to 99, and the host does not know payment 99.
		html = navegador.pedir(PR + "&operacion=detalle_cargos_op&accion=movimientos&AsuntoPropio=2026-01-03$99$1$0000010001$1003");
		assertEquals(html, "pm_mensaje", Navegador.pagina(html));

		// The volver link published by the payments step's volver page leads back to the first
		// list of accounts.
		html = navegador.pedir(Navegador.enlace(navegador.pedir(PR + "&operacion=movimientos_pagos_op&accion=volver"), "volver"));
		assertEquals(html, "pm_cuentas", Navegador.pagina(html));
	}
}
