package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Request of the acquiring reconciliation file (sol_archivo_conc_pr) for demo02: the e-mail held by the
 * host, the account and file chosen, then the operations key (a wrong one ends on the error page) and the
 * request, sent to the host with the account key (type + account); each request has a new number.
 */
public class ArchivoConciliacionIT {
	private final Navegador navegador = new Navegador();

	/**
	 * Fails with a clear message when the page did not publish the link.
	 */
	private String pedir(String url) {
		assertNotNull("enlace publicado", url);
		return navegador.pedir(url);
	}

	@Test
	public void solicitaElArchivoConLaClave() {
		navegador.entrar("demo02", "Clave02");
		String html = pedir("OperacionCBTFServlet?proceso=sol_archivo_conc_pr&operacion=sol_archivo_conc_op&accion=inicio");
		assertEquals(html, "conc_datos_envio", Navegador.pagina(html));
		assertEquals("carlos.ruiz@correo.example", valor(html, "Email"));

		// The values go URL-encoded: %3F is '?' and %40 is '@'.
		html = pedir(Navegador.enlace(html, "confenvio") + "&NumeroCtaOr=AH%2400130200010200002222&solici=E%3FExcel"
				+ "&Correo=carlos.ruiz%40correo.example");
		assertEquals(html, "conc_confirmar", Navegador.pagina(html));
		assertEquals("0013-0200-01-0200002222", valor(html, "NumeroCtaaDebita"));
		// The send link is kept so the wrong key and the right key go through the same request.
		String enviar = Navegador.enlace(html, "realenvio2");

		html = pedir(enviar + "&ClaveOperacion=1234");
		assertEquals(html, "error", Navegador.pagina(html));
		// A wrong key ends on the error page with code -8, yet the same link still works with the
		// right key.
		assertEquals("-8", valor(html, "codigo"));

		html = pedir(enviar + "&ClaveOperacion=2222");
		assertEquals(html, "conc_enviado", Navegador.pagina(html));
		String numero = valor(html, "NUMERO-SOLICITUD");
		// 13 characters. A second request through the same link must get a different number.
		assertEquals(numero, 13, numero.length());
		assertNotEquals(numero, valor(pedir(enviar + "&ClaveOperacion=2222"), "NUMERO-SOLICITUD"));
	}
}
