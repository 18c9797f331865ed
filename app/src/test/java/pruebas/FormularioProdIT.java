package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

/**
 * Application form of the current account (formulario_prod_pr), for a visitor: the form after the table
 * load, the applicant's data to the host and the request number e-mailed to the applicant; a document with
 * a request in course is refused by the host.
 */
public class FormularioProdIT {
	private final Navegador navegador = new Navegador();

	/**
	 * Fixed applicant data. Each test appends its own document number and e-mail, and the document
	 * decides what the host answers.
	 */
	private static final String FORMULARIO = "codsucursal=0120&dessucursal=UNICENTRO&tipoident=1&fechaexpedi=2005-03-14"
			+ "&dptoexpedi=11&ciudadexpedi=11001&nombres=JUAN&papellido=RAMIREZ&sapellido=DIAZ&sexo=M&fechanaci=1985-07-20"
			+ "&paisnaci=170&escivil=C&profesion=001&direcresi=Cl+100&dptoresi=11&ciudadresi=11001&prefteleresi=601"
			+ "&teleresi=6123456&preftelecelu=310&telecelu=5551234&aceconomica=E&nombreemp=ACME&direccionemp=Cr+7"
			+ "&prefijoemp=601&telefonoemp=3254000&extensionemp=120&antiguedademp=6&actividademp=6201&ingresosfijos=4500000";

	/** Opens the form; stale tables first go through the load. */
	private String abrir() {
		String html = navegador.pedir("LogonAnonimoServlet?proceso=formulario_prod_pr&operacion=formulario_prod_op&accion=inicio");
		// The table load only comes up when the tables are stale, so the form arrives on the first
		// or the second request.
		if ("fp_cargar_tablas".equals(Navegador.pagina(html)))
			html = navegador.pedir("OperacionCBTFServlet?proceso=formulario_prod_pr&operacion=cargar_tc_op&accion=cargartc");
		assertEquals(html, "fp_formulario", Navegador.pagina(html));
		// The form carries the loaded country table, with 12 codes.
		assertEquals(12, TablasCorporativasIT.tabla(html, "g_tabla_paises", "g_tabla_codigo").size());
		return html;
	}

	private String confirmar(String documento, String email) {
		return navegador.pedir("OperacionCBTFServlet?proceso=formulario_prod_pr&operacion=formulario_prod_conf_op&accion=confirmar&"
				+ FORMULARIO + "&numident=" + documento + "&email=" + email);
	}

	@Test
	public void laSolicitudLlegaAlHostYSuNumeroPorCorreo() throws Exception {
		abrir();
		String html = confirmar("80123456", "juan.ramirez@correo.example");
		assertEquals(html, "fp_confirmacion", Navegador.pagina(html));
		String numero = valor(html, "nroSolicitud");
		// Request number: 0013, branch 0120, then 00-11 and six digits.
		assertTrue(numero, numero.matches("0013-0120-00-11\\d{6}"));

		MimeMessage correo = Correos.ultimoA("juan.ramirez@correo.example");
		assertEquals("Solicitud Cuenta Corriente Rentable Plus", correo.getSubject());
		assertTrue(String.valueOf(correo.getContent()),
				String.valueOf(correo.getContent()).contains("sucursal 0120 UNICENTRO con el número de solicitud " + numero + "."));
		// the same document has its request in course now
		assertEquals("fp_formulario", Navegador.pagina(confirmar("80123456", "juan.ramirez@correo.example")));
	}

	@Test
	public void unDocumentoConSolicitudEnCursoEsRechazado() {
		abrir();
		// The host already holds a request in course for 52111222. The refusal comes back on the
		// form with FPC0003.
		String html = confirmar("52111222", "otra@correo.example");
		assertEquals(html, "fp_formulario", Navegador.pagina(html));
		assertEquals("Ya existe una solicitud en curso para este documento FPC0003", valor(html, "Error"));
	}
}
