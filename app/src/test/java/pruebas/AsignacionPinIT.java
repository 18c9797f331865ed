package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * demo06 assigns a PIN to its Visa (asignacion_pintc_pr): the cards with F205, the confirmation with the
 * coordinate challenge, the help and back, a wrong operations key and the approval; the host refuses the
 * MasterCard, and a card not of the customer is a transgression.
 */
public class AsignacionPinIT {
	private static final String INICIO = "OperacionCBTFServlet?proceso=asignacion_pintc_pr&operacion=asignacion_pintc_op&accion=inicio";
	private final Navegador navegador = new Navegador();

	@Test
	public void asignaLaClaveDeLaVisa() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir(INICIO);
		assertEquals(html, "pin_tarjetas", Navegador.pagina(html));
		assertEquals(Arrays.asList("4555666677778888", "5187610011112222"), DatosPagina.columna(html, "ListaCtasPro", "ClaveAsunto"));
		html = navegador.pedir(Navegador.enlace(html, "confirmar") + "&CtaOrdenante=TC%244555666677778888");
		assertEquals(html, "pin_confirmar", Navegador.pagina(html));
		assertEquals("4555-6666-7777-8888", valor(html, "prCtaOrd"));
		String realizar = Navegador.enlace(html, "realizar");
		html = navegador.pedir(Navegador.enlace(html, "ayuda"));
		assertEquals(html, "pin_ayuda", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "confirmacionOper"));
		assertEquals(html, "pin_confirmar", Navegador.pagina(html));
		html = navegador.pedir(realizar + "&ClaveOperacion=1234");
		assertTrue(html, html.contains("La clave para operaciones monetarias es incorrecta"));
		html = navegador.pedir(realizar + "&ClaveOperacion=6666");
		assertEquals(html, "pin_realizado", Navegador.pagina(html));
		assertEquals("4555666677778888", valor(html, "prCtaOrdClave"));
	}

	@Test
	public void elHostRechazaLaMasterCardYOtraTarjetaEsTransgresion() {
		navegador.entrar("demo06", "Clave06");
		String confirmar = Navegador.enlace(navegador.pedir(INICIO), "confirmar");
		String html = navegador.pedir(confirmar + "&CtaOrdenante=TC%244555123412341234");
		assertEquals(html, "error", Navegador.pagina(html));
		html = navegador.pedir(confirmar + "&CtaOrdenante=TC%245187610011112222");
		html = navegador.pedir(Navegador.enlace(html, "realizar") + "&ClaveOperacion=6666");
		assertEquals(html, "pin_rechazado", Navegador.pagina(html));
	}
}
