package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

/**
 * Envío directo of a payments file (013_web env_enviodirecto_pr) by the contingency user of EMPRE001: the file
 * goes through the upload servlet into the company's mailbox, is validated into an order header with its HTML
 * report, and is signed with the operations key and the token (12345678, the pair the code accepts). A file with
 * a wrong record or an unknown beneficiary bank is rejected back to the selection page.
 */
public class EnvioDirectoIT {
	private static final String SELECCION = "OperacionCBTFServlet?proceso=env_enviodirecto_pr&operacion=env_configurar_seleccion_op_multipais&accion=execute&esPrimeraVez=S";
	private static final String FIRMAR = "OperacionCBTFServlet?proceso=env_enviodirecto_pr&operacion=firma_orden_pago_op&accion=firmarOrden&pdClaveOperaciones=12345678&pdToken=";

	/** Opens the selection and sends the payments file as an order of class CLASE. */
	private static String enviar(Navegador n, String clase, String contenido) {
		String html = n.pedir(SELECCION);
		assertEquals(html, "env_seleccion", Navegador.pagina(html));
		// The class is appended directly to the incorporacion link, so that link has to end in the
		// parameter that takes it.
		String urlEnvio = Navegador.enlace(html, "incorporacion") + clase;
		return n.subir("TLCLFTHttpServlet", Collections.singletonMap("urlEnvio", urlEnvio), "fichero", "pagos.txt", contenido);
	}

	private static String hoy() {
		// The header date is today in yyyyMMdd; the adaptation flow sends fechaproceso as
		// yyyy-MM-dd instead.
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	@Test
	public void envioValidacionInformeYFirma() {
		Navegador n = ContingenciaIT.iniciar("PC00260082EMPRE001ADMIN01", "Conting01");
		// File layout: a CAB line with the debit account, date and reference, then DET lines with
		// bank, account, amount and name, each ending in CRLF.
		String html = enviar(n, "NOM", "CAB;00130100010200001234;" + hoy() + ";NOMINA DICIEMBRE\r\n"
				+ "DET;0013;00130300020100007777;1500000.00;LUISA FERNANDA GIL\r\n"
				+ "DET;0007;12345678901;2300000.50;MARIO SUAREZ PARRA\r\n");
		assertEquals(html, "env_firma_orden", Navegador.pagina(html));
		assertEquals("00130100010200001234", valor(html, "cuentaCargo"));
		assertEquals("NOMINA DICIEMBRE", valor(html, "referencia"));
		assertEquals("2", valor(html, "numOrdenes"));
		// 1500000.00 + 2300000.50 = 3800000.5, printed with no trailing zero.
		assertEquals("3800000.5", valor(html, "importeTotal"));
		assertEquals("Nominas", valor(html, "desClaseOrd"));
		// The validation leaves the HTML report on disk, at the directory pathHTML and the file
		// name ficheroHTML.
		File informe = new File(valor(html, "pathHTML"), valor(html, "ficheroHTML"));
		assertTrue(informe.getPath(), informe.isFile());

		// A wrong token keeps the signature page with codResPau NK; the same order is then signed
		// with the accepted token.
		html = n.pedir(FIRMAR + "87654321");
		assertEquals(html, "env_firma_orden", Navegador.pagina(html));
		assertEquals("NK", valor(html, "codResPau"));
		html = n.pedir(FIRMAR + "12345678");
		assertEquals(html, "env_firma_resultado", Navegador.pagina(html));
	}

	@Test
	public void importeDeDiezMillonesEnElInforme() throws Exception {
		Navegador n = ContingenciaIT.iniciar("PC00260082EMPRE001ADMIN01", "Conting01");
		String html = enviar(n, "NOM", "CAB;00130100010200001234;" + hoy() + ";NOMINA PRIMA\r\n"
				+ "DET;0013;00130300020100007777;12000000.00;LUISA FERNANDA GIL\r\n");
		assertEquals(html, "env_firma_orden", Navegador.pagina(html));
		File informe = new File(valor(html, "pathHTML"), valor(html, "ficheroHTML"));
		String texto = new String(Files.readAllBytes(informe.toPath()), StandardCharsets.UTF_8);
		// Double.toString(12000000.0) gives 1.2E7, so the report must print amounts of ten million
		// and over as plain digits.
		assertTrue(texto, texto.contains("<dd id=\"importe\">12000000</dd>"));
	}

	@Test
	public void ficherosRechazados() {
		Navegador n = ContingenciaIT.iniciar("PC00260082EMPRE001ADMIN01", "Conting01");
		// an amount that is no number
		String html = enviar(n, "PAP", "CAB;00130100020100005678;" + hoy() + ";PROVEEDORES\r\n"
				+ "DET;0013;00130300020100007777;ABC;LUISA FERNANDA GIL\r\n");
		assertEquals(html, "env_seleccion", Navegador.pagina(html));
		assertEquals("E01", valor(html, "codError"));
		assertEquals("I", valor(html, "opcionSeleccionada"));
		// a beneficiary bank that is not admitted
		html = enviar(n, "PAP", "CAB;00130100020100005678;" + hoy() + ";PROVEEDORES\r\n"
				+ "DET;0099;00130300020100007777;100.00;LUISA FERNANDA GIL\r\n");
		assertEquals("E01", valor(html, "codError"));
	}

	@Test
	public void adaptacionDeUnFicheroDelCliente() {
		Navegador n = ContingenciaIT.iniciar("PC00260082EMPRE001ADMIN01", "Conting01");
		String html = n.pedir(SELECCION);
		html = n.pedir(Navegador.enlace(html, "consultarEmisoresTipoPago") + "&tipoOrden=PAP");
		assertEquals(html, "adt_emisores", Navegador.pagina(html));
		assertEquals(Arrays.asList("EMI001", "EMI002"), DatosPagina.columna(html, "listaEmisores", "codigoOrigen"));
		html = n.pedir(Navegador.enlace(html, "consultarCuentasEmisor") + "&indexEmisor=0");
		assertEquals(html, "adt_cuentas", Navegador.pagina(html));
		// The second account (index 1) is the one sent as indexCuenta=1 and later shown as
		// cuentaCargo.
		assertEquals("00130100020100005678", DatosPagina.columna(html, "listaCuentas", "cuentaCargo").get(1));
		String urlEnvio = Navegador.enlace(html, "lanzarValidacion") + "&tipoOrden=PAP&indexEmisor=0&indexCuenta=1&fechaproceso="
				+ new SimpleDateFormat("yyyy-MM-dd").format(new Date());

		// the file of the client (no header: the issuer, account and date of the choice); a bank not admitted
		html = n.subir("TLCLFTHttpServlet", Collections.singletonMap("urlEnvio", urlEnvio), "fichero", "prov.txt",
				"DET;0099;98765432100;120000.00;DISTRIBUIDORA DEL VALLE\r\n");
		assertEquals(html, "env_seleccion", Navegador.pagina(html));
		assertEquals("E01", valor(html, "codError"));
		assertEquals("A", valor(html, "opcionSeleccionada"));

		html = n.subir("TLCLFTHttpServlet", Collections.singletonMap("urlEnvio", urlEnvio), "fichero", "prov.txt",
				"DET;0013;00130300020100007777;250000.00;LUISA FERNANDA GIL\r\nDET;0023;98765432100;120000.00;DISTRIBUIDORA DEL VALLE\r\n");
		assertEquals(html, "env_firma_orden", Navegador.pagina(html));
		assertEquals("00130100020100005678", valor(html, "cuentaCargo"));
		// 250000.00 + 120000.00 = 370000.0.
		assertEquals("370000.0", valor(html, "importeTotal"));
		assertEquals("Adaptaci\u00f3n", valor(html, "desModoCreacion"));
		html = n.pedir(FIRMAR + "12345678");
		assertEquals(html, "env_firma_resultado", Navegador.pagina(html));
	}
}
