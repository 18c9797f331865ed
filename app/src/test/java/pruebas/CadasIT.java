package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * The CADAS service (cadas_pr) for demo01: the form, the activation of an enrolled serial (the session's
 * products read again), a serial already active (no activation) and a serial the host does not know.
 */
public class CadasIT {
	/**
	 * Every step of the flow hangs off this base, with only accion and Serial changing.
	 */
	private static final String OP = "OperacionCBTFServlet?proceso=cadas_pr&operacion=cadas_op";
	private final Navegador navegador = new Navegador();

	@Test
	public void activaUnSerialInscrito() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir(OP + "&accion=consulta");
		assertEquals(html, "cadas_consulta", Navegador.pagina(html));

		html = navegador.pedir(OP + "&accion=activar&Serial=CAD0012345");
		assertEquals(html, "cadas_activado", Navegador.pagina(html));
		assertEquals("2026-01-30", valor(html, "FECHA-ACTIVACION"));
		// After activation the session's products are read again, so all four of demo01's products
		// appear on the activated page.
		assertEquals(Arrays.asList("00130100010200001234", "00130100020100005678", "00130100010200004321",
				"00130100070700002468"), DatosPagina.columna(html, "s_lista_cuentas", "s_clave_asunto"));
		assertNotNull(Navegador.enlace(html, "posiciong"));
		// Activating the same serial a second time only reports its state (AC). It does not
		// activate again.
		html = navegador.pedir(OP + "&accion=activar&Serial=CAD0012345");
		assertEquals("AC", valor(html, "ESTADO"));

		// This serial was already active, so the page shows its existing state date rather than a
		// new activation.
		html = navegador.pedir(OP + "&accion=activar&Serial=CAD0067890");
		assertEquals(html, "cadas_activado", Navegador.pagina(html));
		assertEquals("2025-11-02", valor(html, "FECHA-ESTADO"));

		html = navegador.pedir(OP + "&accion=activar&Serial=CAD0000000");
		assertEquals(html, "cadas_mensaje", Navegador.pagina(html));
		assertEquals("SERIAL NO REGISTRADO", valor(html, "DescripcionError"));
	}
}
