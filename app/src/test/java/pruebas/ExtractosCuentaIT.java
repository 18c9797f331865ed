/*
 * Drives the web application over HTTP as user demo02 through the flows that send account
 * statements by e-mail. Each test signs in, asks for a process's first step and follows the link
 * read from each returned page, adding the form parameters to it. It checks the page identifier
 * (Navegador.pagina) and named fields (valor, columna) at each step. Each page-identifier check
 * passes the whole HTML as the message, so a failure prints the page that came back.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Statements of demo02's account (FN57, FN59) by e-mail: the address held on the host (actualiza_email_pr, a later
 * query shows the new one),
 * the periodic statement (sol_extracto_pr) and a month's historical statement with its fee first
 * (sol_historico_pr), both confirmed with the operations key.
 */
public class ExtractosCuentaIT {
	/**
	 * JUnit 4 makes a new instance for each test method, so each test gets its own session and
	 * signs in again.
	 */
	private final Navegador navegador = new Navegador();

	@Test
	public void correoDeLosExtractos() {
		navegador.entrar("demo02", "Clave02");
		// The inicio step shows the address held now, so the same request later proves the change
		// was stored.
		String html = navegador.pedir("OperacionCBTFServlet?proceso=actualiza_email_pr&operacion=email_datos_op&accion=inicio");
		assertEquals(html, "em_datos", Navegador.pagina(html));
		assertEquals("carlos.ruiz@correo.example", valor(html, "Email"));
		// The confirmation link is kept and reused, with a different Correo value appended on each
		// attempt.
		String confirmar = Navegador.enlace(html, "confmail");
		html = navegador.pedir(confirmar + "&Correo=");
		assertEquals(html, "em_error", Navegador.pagina(html));
		assertEquals("Debe indicar el correo electronico", valor(html, "DescripcionError"));
		html = navegador.pedir(confirmar + "&Correo=carlos.nuevo@correo.example");
		assertEquals(html, "em_confirmado", Navegador.pagina(html));
		assertEquals("carlos.nuevo@correo.example", valor(html, "BPAGINAC"));
		html = navegador.pedir("OperacionCBTFServlet?proceso=actualiza_email_pr&operacion=email_datos_op&accion=inicio");
		assertEquals("carlos.nuevo@correo.example", valor(html, "Email"));
		// Puts the first address back so that a later run still finds it at the first check; the
		// page is not checked.
		navegador.pedir(confirmar + "&Correo=carlos.ruiz@correo.example");
	}

	@Test
	public void extractoPeriodicoPorCorreo() {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=sol_extracto_pr&operacion=sol_datos_envio_op&accion=continuar");
		assertEquals(html, "se_datos", Navegador.pagina(html));
		// The list printed as text must be a one-element list, so exactly one ordering account is
		// offered.
		assertEquals("[00130200010200002222]", columna(html, "ListaCtasOrd", "ClaveAsunto").toString());
		html = navegador.pedir(Navegador.enlace(html, "confenvio")
				+ "&NumeroCtaOr=AH$00130200010200002222&solici=M?Mensual&Correo=carlos.ruiz@correo.example");
		assertEquals(html, "se_confirmar", Navegador.pagina(html));
		assertEquals("0013-0200-01-0200002222", valor(html, "NumeroCtaaDebita"));
		String realizar = Navegador.enlace(html, "realenvio");
		// A wrong operations key gives the generic error page, and the same link still works with
		// the right key afterwards.
		html = navegador.pedir(realizar + "&ClaveOperacion=9999");
		assertEquals(html, "error", Navegador.pagina(html));
		html = navegador.pedir(realizar + "&ClaveOperacion=2222");
		assertEquals(html, "se_realizado", Navegador.pagina(html));
		// The request number comes back as EXT- followed by six digits.
		assertTrue(html, valor(html, "NUMSOLIC").matches("EXT-\\d{6}"));
	}

	@Test
	public void extractoHistoricoMuestraLaComisionDelMes() {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=sol_historico_pr&operacion=sol_datos_histori_op&accion=continuar");
		assertEquals(html, "sh_datos", Navegador.pagina(html));
		String confirmar = Navegador.enlace(html, "confhistori");
		// An account that the first step did not list is refused at the confirmation step, before
		// any fee is shown.
		html = navegador.pedir(confirmar + "&NumeroCtaOr=AH$00130200010200009999&solici=M?E-mail&periodo=02?Febrero&ano=2026&Correo=x");
		assertEquals(html, "error", Navegador.pagina(html));

		html = navegador.pedir(confirmar
				+ "&NumeroCtaOr=AH$00130200010200002222&solici=M?E-mail&periodo=02?Febrero&ano=2026&Correo=carlos.ruiz@correo.example");
		assertEquals(html, "sh_confirmar", Navegador.pagina(html));
		// The fee is shown at confirmation, before the key is asked; BASUNASO holds the last day
		// of the chosen month and year.
		assertEquals("8500.00", valor(html, "Comision"));
		assertEquals("2026-02-28", valor(html, "BASUNASO"));
		html = navegador.pedir(Navegador.enlace(html, "realhistori") + "&ClaveOperacion=2222");
		assertEquals(html, "sh_realizado", Navegador.pagina(html));
		assertTrue(html, valor(html, "NUMSOLIC").matches("HIS-\\d{6}"));
	}

	@Test
	public void extractoHistoricoSinCorreoNoSeDaPorRealizado() {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=sol_historico_pr&operacion=sol_datos_histori_op&accion=continuar");
		html = navegador.pedir(Navegador.enlace(html, "confhistori")
				+ "&NumeroCtaOr=AH$00130200010200002222&solici=M?E-mail&periodo=02?Febrero&ano=2026&Correo=");
		// An empty Correo still passes confirmation; the refusal only comes when the request is
		// carried out.
		assertEquals(html, "sh_confirmar", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "realhistori") + "&ClaveOperacion=2222");
		assertEquals(html, "sh_error", Navegador.pagina(html));
		assertEquals("Debe indicar el correo electronico", valor(html, "DescripcionError"));
	}
}
