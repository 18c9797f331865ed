package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Transfer from demo06's revolving credit line started from the global position (traslado_crotativo_global_pr): the
 * coordinate challenge and the lists, the limit check, the transfer with the operations key, and an amount above
 * the line's limit refused by the host.
 */
public class TrasladoCupoGlobalIT {
	private static final String PR = "OperacionCBTFServlet?proceso=traslado_crotativo_global_pr&operacion=traslado_crotativo_global_op&accion=";
	private final Navegador navegador = new Navegador();

	@Test
	public void trasladaDesdeLaPosicionGlobal() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir(PR + "iniciar");
		assertEquals(html, "tcrg_inicio", Navegador.pagina(html));
		assertEquals(java.util.Arrays.asList("9500010006060606"), DatosPagina.columna(html, "ListaTarjePTarje", "ClaveAsunto"));
		// The coordinate challenge asks for a single character.
		assertEquals(1, valor(html, "coordenada1").length());
		assertNotNull(Navegador.enlace(html, "cupo"));
		String limite = Navegador.enlace(html, "limitesaldo");

		// The line is sent as type CR and number, joined by an encoded "$".
		html = navegador.pedir(limite + "&NumTarjeta=CR%249500010006060606&Valoravance=2000000");
		assertEquals(html, "tcrg_confirmar", Navegador.pagina(html));
		assertEquals("0013-0600-00-0200006006", valor(html, "CtaPTarje"));
		html = navegador.pedir(Navegador.enlace(html, "continuar") + "&ClaveOperacion=6666");
		assertEquals(html, "tcrg_realizado", Navegador.pagina(html));
		// The amount comes back as a decimal, 2000000.0.
		assertEquals("2000000.0", valor(html, "Importe"));

		// 3700000 passes the limit check. The refusal only comes after the key, on tcrg_rechazado.
		html = navegador.pedir(limite + "&NumTarjeta=CR%249500010006060606&Valoravance=3700000");
		html = navegador.pedir(Navegador.enlace(html, "continuar") + "&ClaveOperacion=6666");
		assertEquals(html, "tcrg_rechazado", Navegador.pagina(html));
		assertEquals("El valor supera el cupo disponible", valor(html, "DescripcionError"));
	}
}
