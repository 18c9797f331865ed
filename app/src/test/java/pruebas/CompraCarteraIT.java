package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * Balance transfer onto demo06's Visa (compra_cartera_tc_pr): the registered other bank's card and the rates are shown; a
 * card the credit bureau refuses ends on the message page; a clean one is transferred with the operations key.
 */
public class CompraCarteraIT {
	private static final String OP = "OperacionCBTFServlet?proceso=compra_cartera_tc_pr&operacion=compra_cartera_tc_op&accion=";
	/**
	 * Every attempt shares these data; only the other bank's card number is appended. The amount
	 * uses dots as thousands separators.
	 */
	private static final String DATOS = "continuar&numTarjetaOrigen=4555666677778888&valor=2.000.000&plazo=24&numTarjetaOtraEntidad=";

	@Test
	public void compraDeCarteraDeOtraEntidad() {
		Navegador navegador = new Navegador();
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir(OP + "inicio");
		assertEquals(html, "cctc_inicio", Navegador.pagina(html));
		assertEquals(Arrays.asList("4111222233334444"), DatosPagina.columna(html, "opIcListaInscripciones", "opStrNumAsunaso"));
		html = navegador.pedir(Navegador.enlace(html, "traerTasas"));
		assertEquals(Arrays.asList("1.89", "1.95"), DatosPagina.columna(html, "ListaTarjetasTasas", "tasa"));
		// The start is opened again after the rates and before continuar.
		navegador.pedir(OP + "inicio");
		html = navegador.pedir(OP + DATOS + "4333444455556666");
		assertEquals(html, "cctc_mensaje", Navegador.pagina(html));

		// The second attempt starts from a new session and from inicio.
		navegador = new Navegador();
		navegador.entrar("demo06", "Clave06");
		navegador.pedir(OP + "inicio");
		html = navegador.pedir(OP + DATOS + "4111222233334444");
		assertEquals(html, "cctc_confirmar", Navegador.pagina(html));
		assertEquals("BANCO ANDINO", valor(html, "entidad"));
		// The key is posted straight to the process URL, not through a published link.
		html = navegador.pedir(OP + "continuar&ClaveOperacion=6666");
		assertEquals(html, "cctc_realizado", Navegador.pagina(html));
		// The confirmation is CC- followed by exactly seven digits.
		assertTrue(html, valor(html, "desConfirmacion").matches("CC-\\d{7}"));
	}
}
