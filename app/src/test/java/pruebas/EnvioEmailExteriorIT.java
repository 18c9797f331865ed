/*
 * The first test opens the form anonymously, posts it with every field filled, and then finds the
 * message among those the mail server received, by its To address. The second test posts on a new
 * Navegador without asunto or apellidos and expects the form back with an error.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

/** Contact from abroad (envio_emailexterior_pr): the form's message reaches the bank's mailbox; no subject, no mail. */
public class EnvioEmailExteriorIT {
	private final Navegador navegador = new Navegador();

	@Test
	public void elMensajeLlegaAlBuzon() throws Exception {
		String html = navegador.pedir("LogonAnonimoServlet?proceso=envio_emailexterior_pr&operacion=datos_iniciales_op&accion=datosini");
		assertEquals(html, "eme_formulario", Navegador.pagina(html));
		html = navegador.pedir("OperacionCBTFServlet?proceso=envio_emailexterior_pr&operacion=enviar_emailexterior_op"
				+ "&accion=enviarEmailExt&nombre=Laura&apellidos=Gomez+Rios&email=laura.gomez@correo.example"
				+ "&asunto=Cuenta+desde+el+exterior&textfield=Vivo+en+Madrid");
		assertEquals(html, "eme_enviado", Navegador.pagina(html));
		// ultimoA returns the last message received for that address, so messages other tests sent
		// to the same box do not matter; a null here fails on getSubject.
		MimeMessage correo = Correos.ultimoA("colombianosenelexterior@banco.example");
		assertEquals("Cuenta desde el exterior", correo.getSubject());
		assertTrue(String.valueOf(correo.getContent()), String.valueOf(correo.getContent()).contains("Apellidos: Gomez Rios"));
	}

	@Test
	public void sinAsuntoNoSeEnvia() {
		String html = new Navegador().pedir("LogonAnonimoServlet?proceso=envio_emailexterior_pr&operacion=enviar_emailexterior_op"
				+ "&accion=enviarEmailExt&nombre=Laura&email=laura.gomez@correo.example&textfield=Hola");
		assertEquals(html, "eme_formulario", Navegador.pagina(html));
		assertEquals("Error interno. 0102", valor(html, "Error"));
	}
}
