package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * demo01's CDT ...2468 renewed or cancelled (cdts_prorroga_pr): the list, its detail from the host, the
 * confirmation and the execution with the operations key; a cancellation pays it into AH ...1234, and taking the
 * renewal off is refused by the host.
 */
public class ProrrogaCdtIT {
	/**
	 * Prefix of every step of cdts_prorroga_pr.
	 */
	private static final String PR = "OperacionCBTFServlet?proceso=cdts_prorroga_pr&operacion=";
	private final Navegador navegador = new Navegador();

	/**
	 * Signs on, opens CDT ...2468 and sends DATOS through the modify link, then confirms with the
	 * operations key. Returns whatever page the execution gives.
	 */
	private String realizar(String datos) {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir(PR + "relacion_prorroga_op&accion=relacionCtas&tipo=ctas");
		assertEquals(html, "cp_relacion", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "detalle") + "&AsuntoPropio=CD%2400130100070700002468");
		assertEquals(html, "cp_detalle", Navegador.pagina(html));
		// The detail comes from the host with this maturity date.
		assertEquals("2026-04-15", valor(html, "FECHA-VENC"));
		html = navegador.pedir(Navegador.enlace(html, "modifi") + datos);
		assertEquals(html, "cp_confirmar", Navegador.pagina(html));
		return navegador.pedir(Navegador.enlace(html, "confirmcdts") + "&ClaveOperacion=1111");
	}

	@Test
	public void cancelacion() {
		// The CDT is given dashed here and undashed in prorrogaRechazada.
		String html = realizar("&cdt=0013-0100-07-0700002468&titulo=Cancelacion&prorroga=N");
		assertEquals(html, "cp_realizado", Navegador.pagina(html));
		assertEquals("15395856.00", valor(html, "VALOR-PAGADO"));
	}

	@Test
	public void prorrogaRechazada() {
		// Renewal with prorroga=N asks to take the renewal off, which the host refuses for this
		// CDT.
		String html = realizar("&cdt=00130100070700002468&titulo=Prorroga&prorroga=N");
		assertEquals("EL CDT NO ADMITE QUITAR LA PRORROGA", valor(html, "DescripcionError"));
		assertNotNull(Navegador.enlace(html, "cambioNew"));
	}
}
