/*
 * Three independent tests each log in as demo02 on their own Navegador and move through the
 * recurring-payment process by URLs built from PR or by links the previous page published. The
 * pedir helper asserts that a link was found before requesting it, so a page that lacks the
 * expected link fails with that message instead of sending a request for a null URL. DESDE_HASTA
 * is appended wherever a date range is asked. Values are checked through DatosPagina.columna for
 * list fields and valor for single fields.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * demo02's recurring payments (da_modificacion_consultas_pr): statistics per agreement (names from
 * TTLNRCGE), the enrolled bills of one, an enrolment, its payments (all and by dates), the history of an
 * agreement by dates (an empty range ends on its page), the upcoming payments of each agreement, and the
 * cancellation of an enrolment after the operations key.
 */
public class PagosRecurrentesConsultasIT {
	private static final String PR = "OperacionCBTFServlet?proceso=da_modificacion_consultas_pr";
	/**
	 * The range from 01/11/2025 to 31/01/2026 covers the three monthly payments of the 5th of
	 * November, December and January that the date queries expect.
	 */
	private static final String DESDE_HASTA = "&OpStrDiaDesde=01&OpStrMesDesde=11&OpStrAnioDesde=2025&OpStrDiaHasta=31"
			+ "&OpStrMesHasta=01&OpStrAnioHasta=2026";
	private final Navegador navegador = new Navegador();

	/**
	 * Without this check, a missing link would reach navegador.pedir as null and fail far from its
	 * cause.
	 */
	private String pedir(String url) {
		assertNotNull("enlace publicado", url);
		return navegador.pedir(url);
	}

	@Test
	public void estadisticaDetalleYMovimientos() {
		navegador.entrar("demo02", "Clave02");
		String html = pedir(PR + "&operacion=da_modificacion_consultas_op&accion=continuar");
		assertEquals(html, "dac_estadistica", Navegador.pagina(html));
		// The agreement names are read from LIBRE1, one per agreement, in the order the page lists
		// them.
		assertEquals(Arrays.asList("ENERGIA CONFIABLE", "GALAXI TELECOMUNICACIONES"),
				columna(html, "ListaModificacionConsultas", "LIBRE1"));

		html = pedir(Navegador.enlace(html, "continuarprn") + "&categoriaModif=0020000738&descCategoriaModif=ENERGIA+CONFIABLE");
		assertEquals(html, "dac_convenio", Navegador.pagina(html));
		// The agreement has three enrolments, and the second has no end date, shown as
		// "Indefinida".
		assertEquals(3, columna(html, "ListaDetalleModif", "FECHAFIN").size());
		assertEquals("Indefinida", columna(html, "ListaDetalleModif", "FECHAFIN").get(1));

		html = pedir(Navegador.enlace(html, "consultaBasicos") + "&categoriaConsulta=0020000738000&descFacturaConsulta=Luz+local"
				+ "&refFacturaConsulta=000000005519876&ciudadFacturaConsulta=ENERGIA");
		assertEquals(html, "dac_inscripcion", Navegador.pagina(html));
		assertEquals("01/06/2025", valor(html, "FechaDesdeop"));

		// every payment of the bill: the host is asked (it was never before)
		html = pedir(PR + "&operacion=da_consulta_movimientos_op&accion=consultaMovimientos&refFacturaConsulta=000000005519876"
				+ "&descFacturaConsulta=Luz+local&categoriaConsulta=02-0000738&descCategoriaConsulta=ENERGIA&estadoFacturaConsulta=A"
				+ "&ciudadFacturaConsulta=ENERGIA");
		assertEquals(html, "dac_movimientos", Navegador.pagina(html));
		// The three values come in ascending order of amount, and the same amounts appear again in
		// the history test.
		assertEquals(Arrays.asList("128700.00", "131200.00", "140050.00"), columna(html, "ListaConsultaMovimientos", "VALOR"));

		html = pedir(Navegador.enlace(html, "continuarDetalle") + "&refFacturaDetalle=5519876&descFacturaDetalle=Luz+local"
				+ "&estadoFacturaDetalle=A&categoriaModif=0020000738&descCategoriaModif=ENERGIA" + DESDE_HASTA);
		assertEquals(html, "dac_movimientos_fechas", Navegador.pagina(html));
		// The dates come newest first, and the oldest, 05/11/2025, is the row with the rejection
		// reason.
		assertEquals(Arrays.asList("05/01/2026", "05/12/2025", "05/11/2025"), columna(html, "ListaDetalleConsultaMov", "FECHAOPER"));
		assertEquals("SALDO INSUFICIE", columna(html, "ListaDetalleConsultaMov", "TIPORECHAZO").get(2));
	}

	@Test
	public void historicoYProximosPagos() {
		navegador.entrar("demo02", "Clave02");
		String html = pedir(PR + "&operacion=da_tipo_consulta_op&accion=tipoConsulta");
		assertEquals(html, "dac_tipo_consulta", Navegador.pagina(html));
		// The history link is built once and sent with two different date ranges.
		String historico = Navegador.enlace(html, "continuarprn") + "&categoria=020000738&descCategoria=ENERGIA+CONFIABLE&estado=A";

		html = pedir(historico + DESDE_HASTA);
		assertEquals(html, "dac_historico", Navegador.pagina(html));
		assertEquals(Arrays.asList("128700.00", "131200.00", "140050.00"),
				columna(html, "ListaDetalleConsultaMov", "VALOR"));
		// Only the start date and the end year are sent here, and the page expected is the one
		// with no history and its error message.
		html = pedir(historico + "&OpStrAnioDesde=2025&OpStrMesDesde=01&OpStrDiaDesde=01&OpStrAnioHasta=2025");
		assertEquals(html, "dac_sin_historico", Navegador.pagina(html));
		assertEquals("No existen pagos en el periodo", valor(html, "DescripcionError"));

		html = pedir(PR + "&operacion=da_seleccion_proximos_pagos_op&accion=proximoPago");
		assertEquals(html, "dac_seleccion_proximos", Navegador.pagina(html));
		html = pedir(Navegador.enlace(html, "continuarprn") + "&categoria=020000738");
		assertEquals(html, "dac_proximos_pagos", Navegador.pagina(html));
		assertEquals(Arrays.asList("10/02/2026", "10/03/2026"), columna(html, "ListaDetalleProximosPagos", "FECHAVENCI"));
		// The selection page is requested again because continuarprn is taken from that page, not
		// from the upcoming-payments page.
		html = pedir(PR + "&operacion=da_seleccion_proximos_pagos_op&accion=proximoPago");
		html = pedir(Navegador.enlace(html, "continuarprn") + "&categoria=010001072");
		assertEquals("Internet hogar", columna(html, "ListaDetalleProximosPagos", "DESCFACTURA").get(0));
	}

	@Test
	public void cancelaUnaInscripcion() {
		navegador.entrar("demo02", "Clave02");
		String html = pedir(PR + "&operacion=da_consultar_servicio_op&accion=consultar&categoriaConsulta=0020000738000"
				+ "&descCategoriaConsulta=ENERGIA+CONFIABLE&refFacturaConsulta=5519876&ciudadFacturaConsulta=ENERGIA");
		assertEquals(html, "dac_modificar", Navegador.pagina(html));
		// The modification page is loaded with the enrolment's stored maximum amount.
		assertEquals("400000", valor(html, "ImporteMaxop"));
		html = pedir(Navegador.enlace(html, "confirmar"));
		assertEquals(html, "dac_confirmar", Navegador.pagina(html));
		// The confirmarAltas link is kept for later, because the key check at 217 to 219 goes
		// through a separate URL.
		String modificar = Navegador.enlace(html, "confirmarAltas");

		String clave = PR + "&operacion=da_modificar_servicio_op&accion=continuar&ClaveOperacion=";
		// A wrong key, 1111, ends on the generic error page; the key 2222 then answers
		// s_respuesta_sol "0".
		assertEquals("error", Navegador.pagina(pedir(clave + "1111")));
		html = pedir(clave + "2222");
		assertEquals("0", valor(html, "s_respuesta_sol"));

		// Every field of the enrolment is sent again, unchanged except EstadoFactura=C, and the
		// confirmation page shows the new state C.
		html = pedir(modificar + "&DesFacturaop=Luz+local&FechaDesdeop=01%2F06%2F2025&FechaHastaop=31%2F12%2F2027"
				+ "&Correo=carlos.ruiz%40correo.example&Producto1=CT00130200010200002222&Cuotas1=1&Producto2=&Cuotas2=0"
				+ "&Producto3=&Cuotas3=0&DiasAntesop=3&ImporteMaxop=400000&EstadoFactura=C");
		assertEquals(html, "dac_modificada", Navegador.pagina(html));
		assertEquals("C", valor(html, "EstadoFactura"));
	}
}
