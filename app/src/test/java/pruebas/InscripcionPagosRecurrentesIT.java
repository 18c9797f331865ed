package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * Enrolment of a bill for recurring payment (pagos_recurrentes_inscripcion_pr) by demo02: terms, the
 * categories and agreements open to it (database), the bill, the enrolment data validated by the host (a
 * maximum amount of 0 is refused), the operations key and the enrolment; a bill already enrolled shows its
 * enrolment with the links of the page.
 */
public class InscripcionPagosRecurrentesIT {
	private static final String PR = "OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr";
	/**
	 * Enrolment data, URL-encoded: dates as dd/MM/yyyy, payment from account ...2222 in one
	 * instalment, the unused product slots blank with 0 instalments, and notice 3 days before.
	 */
	private static final String DATOS = "&DesFacturaop=Luz+casa&FechaDesdeop=01%2F03%2F2026&FechaHastaop=31%2F12%2F2026"
			+ "&Correo=carlos.ruiz%40correo.example&Producto1=CT00130200010200002222&Cuotas1=1&Producto2=&Cuotas2=0"
			+ "&Producto3=&Cuotas3=0&DiasAntesop=3";
	private final Navegador navegador = new Navegador();

	private String pedir(String url) {
		// A link missing from the page fails here with "enlace publicado" instead of requesting a
		// null URL.
		assertNotNull("enlace publicado", url);
		return navegador.pedir(url);
	}

	/** From the terms to the bill form of agreement CONVENIO (a row of subcategory 001$099: all of category 001). */
	private String convenio(String convenio) {
		navegador.entrar("demo02", "Clave02");
		String html = pedir(PR + "&operacion=terminos_inscripcion_pago_rec_op&accion=terminos");
		assertEquals(html, "da_terminos", Navegador.pagina(html));
		html = pedir(Navegador.enlace(html, "continuarprn"));
		assertEquals(html, "da_categorias", Navegador.pagina(html));
		assertEquals(Arrays.asList("001", "002"), columna(html, "LstRecaudosPfac", "CODIGO-CATEGORIA"));
		// Category and subcategory are sent as code$label values, with %24 standing for '$'.
		html = pedir(Navegador.enlace(html, "continuarprn") + "&categoria=001%24SERVICIOS+PUBLICOS&subcategoria=001%24099%24TODAS");
		assertEquals(html, "da_convenios", Navegador.pagina(html));
		assertEquals(Arrays.asList("0030000746000", "0020000738000"), columna(html, "ListaRecaudosPfac", "CODIGOCONVENIO"));
		// The chosen agreement goes with its name, description and reference settings, which the
		// later pages carry forward.
		return pedir(Navegador.enlace(html, "datospagoprn") + "&Seleccionado=" + convenio
				+ "&desRecaudo=CONVENIO&descripRecaudo=Convenio&validBD=02&exten=x&Refer1=FACTURA&Alinea1=D&Rellena1=0&Tipo1=N");
	}

	@Test
	public void inscribeUnaFactura() {
		String html = convenio("0020000738000");
		assertEquals(html, "da_factura", Navegador.pagina(html));
		// The query link is kept so the same bill can be asked for again after enrolment.
		String consultar = Navegador.enlace(html, "consultar") + "&Factura=5512345";
		html = pedir(consultar);
		assertEquals(html, "da_datos_inscripcion", Navegador.pagina(html));
		assertEquals("N", valor(html, "EstadoFactura"));
		assertEquals(Arrays.asList("00130200010200002222"), columna(html, "ListaCtasPServ", "ClaveAsunto"));
		String confirmar = Navegador.enlace(html, "confirmar");

		// A maximum amount of 0 is refused by the host with DAF0002.
		html = pedir(confirmar + DATOS + "&ImporteMaxop=0");
		assertEquals(html, "da_rechazada", Navegador.pagina(html));
		assertEquals("DAF0002   El valor maximo a pagar debe ser mayor que cero", valor(html, "Error"));
		// the agreement's name and description stay as they were
		assertEquals("Convenio", valor(html, "descripRecaudo"));

		html = pedir(confirmar + DATOS + "&ImporteMaxop=180000");
		assertEquals(html, "da_confirmar", Navegador.pagina(html));
		assertEquals("V", valor(html, "EstadoFactura"));
		// confirmarAltas needs the enrolment data again, with the same maximum amount.
		String alta = Navegador.enlace(html, "confirmarAltas") + DATOS + "&ImporteMaxop=180000";
		// 1111 is not demo02's operations key, so the enrolment is refused; 2222 is the right key.
		html = pedir(alta + "&ClaveOperacion=1111");
		assertEquals(html, "error", Navegador.pagina(html));
		html = pedir(alta + "&ClaveOperacion=2222");
		assertEquals(html, "da_inscrita", Navegador.pagina(html));
		// The bill's status goes from N at the query, to V after validation, to A once enrolled.
		assertEquals("A", valor(html, "EstadoFactura"));
		// The paying account is shown formatted as 4-4-2-10.
		assertEquals("0013-0200-01-0200002222", valor(html, "Producto1"));
		// the enrolment is kept: the bill asked again shows it
		assertEquals("da_factura_inscrita", Navegador.pagina(pedir(consultar)));
	}

	@Test
	public void facturaYaInscrita() {
		String html = convenio("0030000746000");
		// Bill 7788001 of agreement 0030000746000 is already enrolled, from 01/02/2026.
		html = pedir(Navegador.enlace(html, "consultar") + "&Factura=7788001");
		assertEquals(html, "da_factura_inscrita", Navegador.pagina(html));
		assertEquals("01/02/2026", valor(html, "FechaDesdeop"));
		assertEquals("La factura se encuentra domiciliada", valor(html, "mensajeDomi"));
		assertNotNull(Navegador.enlace(html, "cancelarprn"));
	}
}
