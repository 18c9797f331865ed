/*
 * Drives one signed-in session through the foreign-use process, checking the page name after each
 * action, then reads the back office's customer list from that same session and finally sends the
 * form request again. The list check and the final refusal both depend on the registration made by
 * the earlier form request, so the steps pass only in this order.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

/**
 * The foreign-use form (obliga_pr) for demo01: notice, change of identification, the form, the registration
 * in TLNE.TTLNEEXT (seen in the back office's list clientesext_pr), the registration shown and the end; a
 * second registration of the same customer is refused.
 */
public class ObligaIT {
	/**
	 * Base URL shared by every step; each request appends its own accion.
	 */
	private static final String OP = "OperacionCBTFServlet?proceso=obliga_pr&operacion=obliga_op";

	@Test
	public void registraAlClienteQueUsaElServicioDesdeElExterior() {
		Navegador navegador = new Navegador();
		navegador.entrar("demo01", "Clave01");
		assertEquals("obliga_aviso", Navegador.pagina(navegador.pedir(OP + "&accion=consulta")));
		assertEquals("obliga_cambioid", Navegador.pagina(navegador.pedir(OP + "&accion=cambioid")));
		assertEquals("obliga_aviso", Navegador.pagina(navegador.pedir(OP + "&accion=mensaje")));
		assertEquals("obliga_formulario", Navegador.pagina(navegador.pedir(OP + "&accion=extranjero")));
		// Kept so that the same registration can be sent again at the end; hdesde 07 and hhasta 20
		// come back joined in the list as the hora 07:20.
		String formu = OP + "&accion=formu&tiempo=6&pais=ESTADOS%20UNIDOS&telefono=13055550123&hdesde=07&hhasta=20";
		String html = navegador.pedir(formu);
		assertEquals(html, "obliga_registrado", Navegador.pagina(html));
		assertEquals("obliga_mostrar", Navegador.pagina(navegador.pedir(OP + "&accion=mostar")));
		html = navegador.pedir(OP + "&accion=activar");
		assertEquals("obliga_activar", Navegador.pagina(html));
		assertTrue(Navegador.enlace(html, "posiciong").contains("accion=menuPosicion"));

		html = navegador.pedir("OperacionCBTFServlet?proceso=clientesext_pr&operacion=clientes_op&accion=inicio");
		// If no row carries the customer key, fila stays null and the first assertion below throws
		// a NullPointerException.
		Map<String, String> fila = null;
		for (Map<String, String> f : DatosPagina.lista(html, "ListadoClientes"))
			if ("00000000CC000000052345678".equals(f.get("cliente")))
				fila = f;
		assertEquals("ANA MARIA PEREZ GOMEZ", fila.get("nombre"));
		assertEquals("ESTADOS UNIDOS", fila.get("pais"));
		assertEquals("07:20", fila.get("hora"));

		// Same query string as the first registration, now for a customer already registered.
		assertEquals("error", Navegador.pagina(navegador.pedir(formu)));
	}
}
