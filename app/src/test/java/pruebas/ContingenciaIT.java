package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The contingency channel of companies (013_web contingencia_*_pr): the start that the company user's sign-on lands on,
 * the load of the administrator's public key through the upload servlet, the forgotten password and the
 * self-registration (both change the directory, the first signs on with the new password) and the public
 * downloads (each file and image listed is served). The operations key and the token of the signature are the
 * pair the code accepts (12345678).
 */
public class ContingenciaIT {
	/**
	 * Each action is appended to these prefixes. LLAVES goes through OperacionCBTFServlet after
	 * sign-on; OLVIDO and REGISTRO go through LogonAnonimoServlet and run without any sign-on.
	 */
	private static final String LLAVES = "OperacionCBTFServlet?proceso=contingencia_llaves_pr&operacion=contingencia_llaves_op&accion=";
	private static final String OLVIDO = "LogonAnonimoServlet?proceso=contingencia_olvido_pr&operacion=contingencia_olvido_op&accion=";
	private static final String REGISTRO = "LogonAnonimoServlet?proceso=contingencia_registro_pr&operacion=contingencia_registro_op&accion=";

	/** Signs the company user on: the sign-on lands on the start of the contingency channel (its directory group). */
	static Navegador iniciar(String usuario, String clave) {
		Navegador n = new Navegador();
		String html = n.entrar(usuario, clave);
		// Callers, EnvioDirectoIT among them, rely on this: a successful sign-on lands on
		// cnt_inicio with Estado Ok.
		assertEquals(html, "cnt_inicio", Navegador.pagina(html));
		assertEquals("Ok", valor(html, "Estado"));
		return n;
	}

	@Test
	public void inicioDelCanalConLosServiciosContratados() {
		// The sign-on name is PC followed by the mailbox and then ADMIN01; the mailbox and logon
		// asserted below are parts of it.
		String html = new Navegador().entrar("PC00260082EMPRE001ADMIN01", "Conting01");
		assertEquals(html, "cnt_inicio", Navegador.pagina(html));
		assertEquals("00260082EMPRE001", valor(html, "s_cod_buzon"));
		assertEquals("EMPRE001", valor(html, "s_cod_logon"));
		// asList equality is ordered, so the services must come in this order.
		assertEquals(Arrays.asList("NOM", "PAP", "TRA"), columna(html, "s_lista_servicios", "s_codClaseOrd"));
	}

	@Test
	public void cargaDeLaLlavePublica() {
		Navegador n = iniciar("PC00260082EMPRE001ADMIN01", "Conting01");
		String html = n.pedir(LLAVES + "iniciar");
		assertEquals(html, "cnt_llaves_datos", Navegador.pagina(html));
		// The URL link of the data page leads to the file page.
		html = n.pedir(Navegador.enlace(html, "URL"));
		assertEquals(html, "cnt_llaves_fichero", Navegador.pagina(html));

		// Both uploads send the same operations key and differ only in the token. The wrong token
		// keeps the file page, with Estado NoValido.
		html = subirLlave(n, "87654321");
		assertEquals(html, "cnt_llaves_fichero", Navegador.pagina(html));
		assertEquals("NoValido", valor(html, "Estado"));

		html = subirLlave(n, "12345678");
		assertEquals(html, "cnt_llaves_resultado", Navegador.pagina(html));
		assertEquals("Valido", valor(html, "Estado"));
	}

	/**
	 * Posts the key file to the upload servlet. urlEnvio carries the registration action and the
	 * signature fields, and nomFichero matches the name of the file part.
	 */
	private static String subirLlave(Navegador n, String token) {
		Map<String, String> campos = new LinkedHashMap<String, String>();
		campos.put("urlEnvio", LLAVES + "registrar&tipoOrden=PGP&pdClaveOperaciones=12345678&pdToken=" + token
				+ "&nomFichero=llave.asc");
		return n.subir("TLCLFTHttpServlet", campos, "fichero", "llave.asc",
				"-----BEGIN PGP PUBLIC KEY BLOCK-----\r\nmQENBGS0bGUBCAC5\r\n-----END PGP PUBLIC KEY BLOCK-----\r\n");
	}

	@Test
	public void olvidoDeLaClave() {
		Navegador n = new Navegador();
		String html = n.pedir(OLVIDO + "iniciar");
		assertEquals(html, "cnt_olvido_datos", Navegador.pagina(html));
		// the host refuses the recovery of a user not registered in the channel
		html = n.pedir(OLVIDO + "validar&codReferencia=EMPRE002&codUsuario=ADMIN02&emailUsuario=juan.mesa@logisticademo.example");
		// The refusal arrives as Estado UsuarioYaRegistrado, here and for a mismatched e-mail
		// below.
		assertEquals("UsuarioYaRegistrado", valor(html, "Estado"));

		// A new Navegador after the refusal, so the next attempt starts again from iniciar.
		n = new Navegador();
		n.pedir(OLVIDO + "iniciar");
		// not the user's e-mail
		html = n.pedir(OLVIDO + "validar&codReferencia=EMPRE004&codUsuario=ADMIN04&emailUsuario=otra@comercialdemo.example");
		assertEquals("UsuarioYaRegistrado", valor(html, "Estado"));
		html = n.pedir(OLVIDO + "validar&codReferencia=EMPRE004&codUsuario=ADMIN04&emailUsuario=marta.rios@comercialdemo.example");
		assertEquals(html, "cnt_olvido_firma", Navegador.pagina(html));
		// a wrong token keeps the signature page
		html = n.pedir(OLVIDO + "firmar&pdClaveOperaciones=12345678&pdToken=99999999&password=Otra0004");
		assertEquals(html, "cnt_olvido_firma", Navegador.pagina(html));
		assertEquals("ErrorToken", valor(html, "Estado"));
		html = n.pedir(OLVIDO + "firmar&pdClaveOperaciones=12345678&pdToken=12345678&password=Otra0004");
		assertEquals(html, "cnt_olvido_resultado", Navegador.pagina(html));
		assertEquals("UsuarioRegistrado", valor(html, "Estado"));
		assertEquals("cnt_olvido_datos", Navegador.pagina(n.pedir(Navegador.enlace(html, "URL"))));

		// This test changes the directory: afterwards only the new password signs EMPRE004 on, so
		// repeating the test against the same data changes its outcome.
		assertTrue(new Navegador().entrar("PC00260082EMPRE004ADMIN04", "Conting04").contains("Usuario o clave incorrectos"));
		iniciar("PC00260082EMPRE004ADMIN04", "Otra0004");
	}

	@Test
	public void registroDeUnAdministrador() {
		Navegador n = new Navegador();
		String html = n.pedir(REGISTRO + "inicio");
		assertEquals(html, "cnt_registro_datos", Navegador.pagina(html));
		html = n.pedir(REGISTRO + "validarRegistro&codReferencia=EMPRE003&codUsuario=ADMIN03");
		// EMPRE003 is refused with CanalNoContratado before any signature page.
		assertEquals("CanalNoContratado", valor(html, "Estado"));

		n = new Navegador();
		n.pedir(REGISTRO + "inicio");
		html = n.pedir(REGISTRO + "validarRegistro&codReferencia=EMPRE005&codUsuario=ADMIN05");
		assertEquals(html, "cnt_registro_firma", Navegador.pagina(html));
		html = n.pedir(REGISTRO + "registrarUsuario&pdClaveOperaciones=12345678&pdToken=12345678&password=Nueva005"
				+ "&emailUsuario=pedro.luna@agrodemo.example");
		assertEquals(html, "cnt_registro_resultado", Navegador.pagina(html));
		assertEquals("UsuarioRegistrado", valor(html, "Estado"));

		// registered (in the channel's group), but the company's channel is not active yet
		html = new Navegador().entrar("PC00260082EMPRE005ADMIN05", "Nueva005");
		// The password works, but sign-on stops at cnt_error_canal instead of cnt_inicio.
		assertEquals(html, "cnt_error_canal", Navegador.pagina(html));
		assertEquals("CanalInactivo", valor(html, "Estado"));
		// A different password is refused, which shows that registration stored Nueva005.
		assertTrue(new Navegador().entrar("PC00260082EMPRE005ADMIN05", "Otra0005").contains("Usuario o clave incorrectos"));
	}

	@Test
	public void descargasPublicas() {
		Navegador n = new Navegador();
		String html = n.pedir(
				"LogonAnonimoServlet?proceso=contingencia_descargas_pr&operacion=contingencia_descargas_op&accion=iniciar");
		assertEquals(html, "cad_descargas", Navegador.pagina(html));
		assertTrue(html, columna(html, "ListaDescargas", "URL").contains("descargas/manual_contingencia.pdf"));
		// every listed file and image is served
		List<String> ficheros = new ArrayList<String>(columna(html, "ListaDescargas", "URL"));
		ficheros.addAll(columna(html, "ListaDescargas", "IMG"));
		// Each file is checked by its first bytes: %PDF for .pdf, PK for .zip, GIF for anything
		// else. ISO-8859-1 maps each byte to one char, so binary content can be tested as a
		// prefix.
		for (String f : ficheros)
			assertTrue(f, new String(n.descargar(f), StandardCharsets.ISO_8859_1)
					.startsWith(f.endsWith(".pdf") ? "%PDF" : f.endsWith(".zip") ? "PK" : "GIF"));
	}
}
