package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * Balance transfer onto demo06's Visa (compra_cartera_tc_pr): the registered other bank's card and the rates are shown; a
 * card the credit bureau refuses ends on the message page; a clean one is transferred with the operations key.
 */
public class CompraCarteraIT {
	private static final String OP = "OperacionCBTFServlet?proceso=compra_cartera_tc_pr&operacion=compra_cartera_tc_op&accion=";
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
		navegador.pedir(OP + "inicio");
		html = navegador.pedir(OP + DATOS + "4333444455556666");
		assertEquals(html, "cctc_mensaje", Navegador.pagina(html));

		navegador = new Navegador();
		navegador.entrar("demo06", "Clave06");
		navegador.pedir(OP + "inicio");
		html = navegador.pedir(OP + DATOS + "4111222233334444");
		assertEquals(html, "cctc_confirmar", Navegador.pagina(html));
		assertEquals("BANCO ANDINO", valor(html, "entidad"));
		html = navegador.pedir(OP + "continuar&ClaveOperacion=6666");
		assertEquals(html, "cctc_realizado", Navegador.pagina(html));
		assertEquals("CC-7781204", valor(html, "desConfirmacion"));
	}
}
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * demo06 moves another bank's card debt onto its Visa (compra_cartera_tc_pr): from a registered card (FN82) with
 * a wrong and then the right operations key, and from a typed card, which goes through the contract and is
 * registered; the credit bureau refuses a card of another holder, the host a second transfer onto the same card.
 */
public class CompraCarteraIT {
	private static final String INICIO = "OperacionCBTFServlet?proceso=compra_cartera_tc_pr&operacion=compra_cartera_tc_op&accion=inicio";
	private final Navegador navegador = new Navegador();

	private String solicitar(String origen, String otra, String tecleada) {
		String html = navegador.pedir(INICIO);
		assertEquals(html, "cctc_tarjetas", Navegador.pagina(html));
		return navegador.pedir(Navegador.enlace(html, "continuar") + "&numTarjetaOrigen=" + origen + "&numTarjetaOtraEntidad="
				+ otra + "&inpStrTarjetaAsociada=" + tecleada + "&valor=1.500.000&plazo=24");
	}

	@Test
	public void compraDesdeUnaTarjetaInscrita() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir(INICIO);
		assertEquals(Arrays.asList("4099887766554433", "5406112233445566"),
				DatosPagina.columna(html, "opIcListaInscripciones", "opStrNumAsunaso"));
		html = solicitar("4555666677778888", "4099887766554433", "");
		assertEquals(html, "cctc_confirmar", Navegador.pagina(html));
		assertEquals("BANCO ANDINO", valor(html, "entidad"));
		assertEquals("6500000.0", valor(html, "cupodisp"));
		assertEquals("1500000", valor(html, "Prvalor"));
		html = navegador.pedir(Navegador.enlace(html, "continuar") + "&ClaveOperacion=1111");
		assertEquals(html, "cctc_mensaje", Navegador.pagina(html));
		assertTrue(html, html.contains("La clave para operaciones monetarias es incorrecta"));
		html = solicitar("4555666677778888", "4099887766554433", "");
		html = navegador.pedir(Navegador.enlace(html, "continuar") + "&ClaveOperacion=6666");
		assertEquals(html, "cctc_realizado", Navegador.pagina(html));
		assertEquals("CCT2026121200017", valor(html, "desConfirmacion"));
	}

	@Test
	public void unaTarjetaTecleadaPasaPorElContratoYSeInscribe() {
		navegador.entrar("demo06", "Clave06");
		String html = solicitar("4555666677778888", "FN82", "4111222233334444");
		assertEquals(html, "cctc_contrato", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "continuar"));
		assertEquals(html, "cctc_confirmar", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "continuar") + "&ClaveOperacion=6666");
		assertEquals(html, "cctc_realizado", Navegador.pagina(html));
		assertEquals("TC4111222233334444", valor(html, "AsuntoP"));
		assertEquals("CCT2026121200018", valor(html, "desConfirmacion"));
	}

	@Test
	public void laCentralRechazaOtroTitularYElHostUnaSegundaCompra() {
		navegador.entrar("demo06", "Clave06");
		String html = solicitar("4555666677778888", "5406112233445566", "");
		assertEquals(html, "cctc_mensaje", Navegador.pagina(html));
		assertTrue(html, html.contains("no corresponde al mismo titular"));
		html = solicitar("5187610011112222", "4099887766554433", "");
		html = navegador.pedir(Navegador.enlace(html, "continuar") + "&ClaveOperacion=6666");
		assertEquals(html, "cctc_mensaje", Navegador.pagina(html));
		assertTrue(html, html.contains("no es posible realizar una segunda compra de cartera"));
	}
}
