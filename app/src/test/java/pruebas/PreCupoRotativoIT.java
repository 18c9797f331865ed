/*
 * Each test signs on as demo02 through one shared helper. The helper walks the offer page, posts
 * the economic data with the chosen amount and sends the operations key. The tests then check only
 * the page that comes back, for approval or for the refusal message.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * demo02 draws its pre-approved revolving line (precupo_rotativo_pr): the offer with its accounts and contact
 * data, the economic data, the disbursement after the operations key; an amount above the line is refused.
 */
public class PreCupoRotativoIT {
	/**
	 * Prefix of every request: an action name and its parameters are appended to it.
	 */
	private static final String PR = "OperacionCBTFServlet?proceso=precupo_rotativo_pr&operacion=precupo_rotativo_op&accion=";
	private final Navegador navegador = new Navegador();

	/**
	 * Each step's page is asserted before moving on, with the HTML as the JUnit failure message,
	 * so a failure shows the whole page. The amount is the only input that varies between the
	 * tests.
	 */
	private String desembolsar(String monto) {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir(PR + "datosini");
		assertEquals(html, "pr_ofertas", Navegador.pagina(html));
		assertEquals(Arrays.asList("CR"), columna(html, "ListaCuposPre", "tipo"));
		assertEquals("carlos.ruiz@correo.example", valor(html, "correoNotificacion"));
		html = navegador.pedir(PR + "datosEconomicos&productoF=CR&plazoF=2036&montoF=" + monto + "&numCuentaFinal=0200002222");
		assertEquals(html, "pr_datos_economicos", Navegador.pagina(html));
		assertEquals("4.500.000", valor(html, "ingresosFijos"));
		return navegador.pedir(PR + "valida&ClaveOperacion=2222");
	}

	@Test
	public void desembolso() {
		String html = desembolsar("3000000");
		assertEquals(html, "pr_desembolso", Navegador.pagina(html));
		assertEquals("APROBADO", valor(html, "respuesta"));
		assertEquals("2026-01-16", valor(html, "fecha"));
	}

	@Test
	public void montoSobreElCupo() {
		String html = desembolsar("6000000");
		assertEquals("EL MONTO SUPERA EL CUPO ROTATIVO PREAPROBADO", valor(html, "msg"));
	}
}
