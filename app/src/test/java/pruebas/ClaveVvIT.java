package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * demo06 creates the "VV" key of its Visa card (vvcreaclave_pr): both cards are listed (neither has one of the
 * three credit-card BINs the list leaves out), a wrong operations key stops the step before the host, an empty key
 * is refused by the host and cambioNew goes back to the key page; a card that is not the customer's is a transgression.
 */
public class ClaveVvIT {
	private final Navegador navegador = new Navegador();

	@Test
	public void creaLaClaveVvDeLaVisa() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=vvcreaclave_pr&operacion=vvcreaclave_ctas_op&accion=menuBloqTarje");
		assertEquals(html, "vv_tarjetas", Navegador.pagina(html));
		// Both card numbers are listed, in this order.
		assertEquals(Arrays.asList("4555666677778888", "5187610011112222"),
				DatosPagina.columna(html, "ListaTarjeBTarje", "ClaveAsunto"));
		String consultar = Navegador.enlace(html, "consultar");
		// NumTarjeta takes the form type$number; the page shows the number in groups of four.
		html = navegador.pedir(consultar + "&NumTarjeta=TC$4555666677778888");
		assertEquals(html, "vv_clave", Navegador.pagina(html));
		assertEquals("4555-6666-7777-8888", valor(html, "NumeroTarjeta"));
		// The link ends in an empty NuevaPassword, so requesting it bare sends an empty key and
		// appending digits sets one.
		String realizar = Navegador.enlace(html, "confirmarbt") + "&ClaveOperacion=6666&NuevaPassword=";
		// Key 0000 stops at the error page; the same confirmarbt link still works afterwards.
		html = navegador.pedir(Navegador.enlace(html, "confirmarbt") + "&ClaveOperacion=0000&NuevaPassword=4826");
		assertEquals(html, "error", Navegador.pagina(html));
		assertEquals("La clave para operaciones monetarias es incorrecta.", valor(html, "msg"));
		html = navegador.pedir(realizar);
		assertEquals(html, "vv_mensaje", Navegador.pagina(html));
		assertEquals("Debe indicar la nueva clave", valor(html, "DescripcionError"));
		html = navegador.pedir(Navegador.enlace(html, "cambioNew"));
		assertEquals(html, "vv_clave", Navegador.pagina(html));
		html = navegador.pedir(realizar + "4826");
		assertEquals(html, "vv_realizado", Navegador.pagina(html));
		assertEquals("4555666677778888", valor(html, "ClaveTarjeBTarje"));
		// A card that is not demo06's ends on the error page with code APP1700101.
		html = navegador.pedir(consultar + "&NumTarjeta=TC$4555000011112222");
		assertEquals(html, "error", Navegador.pagina(html));
		assertEquals("APP1700101", valor(html, "codigo"));
	}
}
