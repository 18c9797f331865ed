package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * The company's date (fechas_pr): the company user andina900123 sees the date of company 900123 in
 * TLNE.TTLNEFEC; a personal user's code holds no company, the request ends on the error page.
 */
public class FechasIT {
	private static final String OP = "OperacionCBTFServlet?proceso=fechas_pr&operacion=fechas_op";

	@Test
	public void fechaDeLaEmpresaDelUsuario() {
		// Each test builds its own browser, so the company sign-on and the personal one never
		// share a session.
		Navegador navegador = new Navegador();
		// The company code 900123 is carried in the user code. demo01's code carries none, so
		// consulta below fails.
		navegador.entrar("andina900123", "Clave04");
		String html = navegador.pedir(OP + "&accion=consulta");
		assertEquals(html, "fechas_consulta", Navegador.pagina(html));
		assertEquals("2026-01-30", valor(html, "fecha"));
		html = navegador.pedir(OP + "&accion=activar");
		assertEquals(html, "fechas_activar", Navegador.pagina(html));
		// The activation page links back to the global position with this exact URL.
		assertEquals("OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion",
				Navegador.enlace(html, "posiciong"));
	}

	@Test
	public void unUsuarioPersonalNoTieneEmpresa() {
		Navegador navegador = new Navegador();
		navegador.entrar("demo01", "Clave01");
		assertEquals("error", Navegador.pagina(navegador.pedir(OP + "&accion=consulta")));
	}
}
