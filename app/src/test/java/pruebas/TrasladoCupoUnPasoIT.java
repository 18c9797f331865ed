package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Single-step transfer from demo06's revolving credit line to its account (traslado_cupo_rotativo_pr): the line of
 * BIN 950001 with its available limit, the limit check's text, the transfer with the operations key, and an amount
 * above the line's limit refused by the host.
 */
public class TrasladoCupoUnPasoIT {
	private static final String PR = "OperacionCBTFServlet?proceso=traslado_cupo_rotativo_pr&operacion=traslado_cupo_rotativo_op&accion=";
	private final Navegador navegador = new Navegador();

	@Test
	public void trasladaConSusLimites() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir(PR + "iniciar");
		assertEquals(html, "tcr_inicio", Navegador.pagina(html));
		assertEquals(java.util.Arrays.asList("3650000"), DatosPagina.columna(html, "ListaTarjePTarje", "SaldoDisponible"));
		String limite = Navegador.enlace(html, "limitesaldo");
		assertNotNull(html, limite);

		html = navegador.pedir(limite + "&NumTarjeta=CR%249500010006060606&Valoravance=1200000");
		assertEquals(html, "tcr_confirmar", Navegador.pagina(html));
		// The limit check for 1200000 only shows this text. It does not refuse.
		assertEquals("Puedes realizar traslados en el Cupo Rotativo seleccionado dentro de los limites de tu tarjeta.",
				valor(html, "excesosal"));
		assertEquals("0013-0600-00-0200006006", valor(html, "CtaPTarje"));
		html = navegador.pedir(Navegador.enlace(html, "continuar") + "&ClaveOperacion=6666");
		assertEquals(html, "tcr_realizado", Navegador.pagina(html));
		// The amount comes back as a decimal, 1200000.0.
		assertEquals("1200000.0", valor(html, "Importe"));

		html = navegador.pedir(limite + "&NumTarjeta=CR%249500010006060606&Valoravance=3700000");
		// The refusal comes after the key, on tcr_mensaje, not at the limit check.
		html = navegador.pedir(Navegador.enlace(html, "continuar") + "&ClaveOperacion=6666");
		assertEquals(html, "tcr_mensaje", Navegador.pagina(html));
		assertEquals("El valor supera el cupo disponible", valor(html, "DescripcionError"));
	}
}
