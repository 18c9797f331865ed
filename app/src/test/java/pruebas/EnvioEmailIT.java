package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

/**
 * "Contact us" (envio_email_pr): the message goes to the account manager the host gives for the customer's
 * document (a person's cedula, a company's NIT with its check digit); for a document the host does not know
 * as a customer's, to the bank's mailbox.
 */
public class EnvioEmailIT {
	private final Navegador navegador = new Navegador();

	/**
	 * Sends the contact form with a fixed person and company; only the document type, number and
	 * subject vary. The subject must arrive already URL-encoded, with '+' for spaces.
	 */
	private String enviar(String tipo, String numero, String asunto) {
		return navegador.pedir("OperacionCBTFServlet?proceso=envio_email_pr&operacion=envio_email_op&accion=envioEmail&tipoid="
				+ tipo + "&numero=" + numero + "&nombre=Ana+Perez&nombreE=COMERCIALIZADORA+ANDINA&email=ana.perez@correo.example"
				+ "&direccion=Cl+100&telefono=3001234567&ciudad=BOGOTA&depto=CUNDINAMARCA&pais=COLOMBIA&asunto=" + asunto
				+ "&textfield=Quisiera+informacion");
	}

	@Test
	public void alGestorDelClienteOAlBuzonDelBanco() throws Exception {
		String html = navegador.pedir("LogonAnonimoServlet?proceso=envio_email_pr&operacion=envio_email_op&accion=formulario");
		assertEquals(html, "em_formulario", Navegador.pagina(html));
		// Type 1 is a cedula. The mail body shows 52345678 padded to ten digits, 0052345678.
		html = enviar("1", "52345678", "Consulta+CDT");
		assertEquals(html, "em_enviado", Navegador.pagina(html));
		// The destination shown on the page is the same address the mail is read from below.
		assertEquals("CODGA.4711@banco.example", valor(html, "Destino"));
		MimeMessage correo = Correos.ultimoA("CODGA.4711@banco.example");
		assertEquals("Consulta CDT", correo.getSubject());
		assertTrue(String.valueOf(correo.getContent()), String.valueOf(correo.getContent()).contains("Numero de Identificación: 0052345678"));

		// Type 3 is a company's NIT, sent with its check digit as the tenth digit.
		html = enviar("3", "9001234567", "Empresa");
		assertEquals("CODGA.5120@banco.example", valor(html, "Destino"));
		assertEquals("Empresa", Correos.ultimoA("CODGA.5120@banco.example").getSubject());

		// The host does not know 11111 as a customer's document, so the mail goes to the bank's
		// mailbox instead of a manager.
		html = enviar("1", "11111", "Sin+gestor");
		assertEquals(html, "em_enviado", Navegador.pagina(html));
		assertEquals("contactenos@banco.example", valor(html, "Destino"));
		assertEquals("Sin gestor", Correos.ultimoA("contactenos@banco.example").getSubject());
	}
}
