/*
 * Two tests drive demo06 through the campaign process with URLs built from two prefixes, one per
 * operation, each followed by an accion value. The enrolment test runs campaign, contract, cards,
 * confirm, help and back, then the wrong and right key. The second reads the goal page, pages to
 * the next gift range, and requests a gift twice. The session carries the selection between
 * requests. Each realiza sends only the key, so it acts on the card or gift chosen by the
 * confirmar before it.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * demo06 in the credit-card spending campaign (campanatc_pr): enrolment of its Visa (campaign, contract, holder
 * cards only, mobile and e-mail from the host, help and back, a wrong and the right operations key); the goal of
 * the enrolled card, the gifts of the next range, the departments and cities of the bank's parameter file, and the
 * gift request (to Medellin), refused by the host without a delivery address.
 */
public class CampanaTarjetaIT {
	/**
	 * Both prefixes end with accion= so each call appends its action name and any extra
	 * parameters.
	 */
	private static final String INSCRIPCION = "OperacionCBTFServlet?proceso=campanatc_pr&operacion=campanatc_inscripcion_op&accion=";
	private static final String CONSULTA = "OperacionCBTFServlet?proceso=campanatc_pr&operacion=campanatc_consulta_op&accion=";
	private final Navegador navegador = new Navegador();

	@Test
	public void inscribeLaVisaEnLaCampana() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir(INSCRIPCION + "consultarCampana");
		assertEquals(html, "ctc_campana", Navegador.pagina(html));
		// The first check expects N, and the last line of this test expects S after enrolment. The
		// test therefore needs the Visa not yet enrolled when it starts.
		assertEquals("N", valor(html, "INSCRITO"));
		assertEquals("ctc_contrato", Navegador.pagina(navegador.pedir(INSCRIPCION + "mostrarContrato")));
		html = navegador.pedir(INSCRIPCION + "traerTarjetas");
		assertEquals(html, "ctc_inscribir_tarjetas", Navegador.pagina(html));
		// Exact list and order of the cards offered for enrolment.
		assertEquals(Arrays.asList("4555666677778888", "5187610011112222"), columna(html, "ListaTarjetas", "claveTarjeta"));
		html = navegador.pedir(INSCRIPCION + "confirmar&TarjetaCredito=4555666677778888");
		assertEquals(html, "ctc_inscribir_confirmar", Navegador.pagina(html));
		assertEquals("3104445566", valor(html, "numeroCelular"));
		assertEquals("luisa.gomez@correo.example", valor(html, "correo"));
		html = navegador.pedir(INSCRIPCION + "ayudaClaveOper");
		assertEquals(html, "ctc_ayuda", Navegador.pagina(html));
		// The help page's confirmacionOper link must lead back to the confirm page. That is why
		// the key can be sent next without choosing the card again.
		assertEquals("ctc_inscribir_confirmar", Navegador.pagina(navegador.pedir(Navegador.enlace(html, "confirmacionOper"))));
		html = navegador.pedir(INSCRIPCION + "realiza&ClaveOperacion=1234");
		assertTrue(html, html.contains("La clave para operaciones monetarias es incorrecta"));
		html = navegador.pedir(INSCRIPCION + "realiza&ClaveOperacion=6666");
		assertEquals(html, "ctc_inscrita", Navegador.pagina(html));
		// The confirmation must be CAM2026 followed by exactly six digits, e.g. CAM2026000123.
		assertTrue(html, valor(html, "CONFIRMA").matches("CAM2026\\d{6}"));
		assertEquals("S", valor(navegador.pedir(INSCRIPCION + "consultarCampana"), "INSCRITO"));
	}

	@Test
	public void metaRegalosYSolicitudDelRegalo() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir(CONSULTA + "traerTarjetas");
		assertEquals(html, "ctc_tarjetas", Navegador.pagina(html));
		html = navegador.pedir(CONSULTA + "mostrarMeta&TarjetaCredito=4555666677778888");
		assertEquals(html, "ctc_meta", Navegador.pagina(html));
		assertEquals("1150000", valor(html, "metaFaltante"));
		// Two ranges, the current one starting at 1000000. paginaDerecha below moves to the
		// second, whose minimum is 2000000.
		assertEquals("2", valor(html, "numRangos"));
		assertEquals("1000000", valor(html, "rangoMinActual"));
		assertEquals(Arrays.asList("BOGOTA D.C.", "ANTIOQUIA", "VALLE DEL CAUCA", "ATLANTICO", "SANTANDER"), columna(html, "dept", "depto"));
		// get(1) is the second city of the ciu list. trim removes surrounding spaces so that
		// padding in the page does not fail the comparison.
		assertEquals("MEDELLIN", columna(html, "ciu", "ciuda").get(1).trim());
		html = navegador.pedir(CONSULTA + "paginaDerecha");
		assertEquals("2000000", valor(html, "rangoMinActual"));
		assertEquals("r03.jpg~0, r04.jpg~30", valor(html, "arregloRegalos"));
		// Direccion= is left empty and last, so the same string can be sent again with the address
		// appended. The first send leaves no address, the second adds "Calle 10 # 5-20"
		// URL-encoded.
		String confirmar = CONSULTA + "confirmar&RegaloSeleccionado=R02~Morral&Departamento=05~ANTIOQUIA&Ciudad=001~MEDELLIN&Direccion=";
		assertEquals("ctc_regalo_confirmar", Navegador.pagina(navegador.pedir(confirmar)));
		html = navegador.pedir(CONSULTA + "realiza&ClaveOperacion=6666");
		assertTrue(html, html.contains("Debe indicar la direccion de entrega"));
		// The response is ignored; only the realiza that follows is checked.
		navegador.pedir(confirmar + "Calle%2010%20%23%205-20");
		html = navegador.pedir(CONSULTA + "realiza&ClaveOperacion=6666");
		assertEquals(html, "ctc_regalo_solicitado", Navegador.pagina(html));
		// REG2026 followed by exactly six digits.
		assertTrue(html, valor(html, "codigoConfirmacion").matches("REG2026\\d{6}"));
	}
}
