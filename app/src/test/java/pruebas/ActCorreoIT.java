/*
 * Drives the e-mail update process in one signed-on session. The query page gives the current
 * contact address and the update link. An update with an empty address must come back with an
 * error and leave that address as it was. Two updates, type 1 and then type 2, must each be
 * acknowledged. The accept link then leads to the global position, which must show both new
 * addresses.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * E-mail update (009_col act_correo_pr): the host refuses an empty address; the contact and the operations
 * addresses are updated and the session (the global position) shows them, so does a new sign-on.
 */
public class ActCorreoIT {
	/**
	 * Type 1 in opTipoCorreo is checked against s_correo_con and type 2 against s_correo_op, both
	 * below.
	 */
	private static final String ACTUALIZAR = "OperacionCBTFServlet?proceso=act_correo_pr&operacion=act_correo_op&accion=actualizar";
	private final Navegador navegador = new Navegador();

	@Test
	public void actualizaLosCorreosDeContactoYDeOperaciones() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=act_correo_pr&operacion=act_correo_op&accion=consulta");
		assertEquals(html, "ad_act_correo", Navegador.pagina(html));
		String antes = valor(html, "s_correo_con");
		assertEquals(ACTUALIZAR, Navegador.enlace(html, "actualizar"));

		html = navegador.pedir(ACTUALIZAR + "&opTipoCorreo=1&opNvoCorreo=");
		assertEquals(html, "ad_correo_mensaje", Navegador.pagina(html));
		assertEquals("Debe indicar la direccion de correo", valor(html, "DescripcionError"));
		// The refused update must not touch the stored contact address, so the value read before
		// it is compared.
		assertEquals(antes, valor(html, "s_correo_con"));

		html = navegador.pedir(ACTUALIZAR + "&opTipoCorreo=1&opNvoCorreo=ana.nueva@correo.example");
		assertEquals(html, "ad_correo_actualizado", Navegador.pagina(html));
		html = navegador.pedir(ACTUALIZAR + "&opTipoCorreo=2&opNvoCorreo=ana.pagos@correo.example");
		assertEquals(html, "ad_correo_actualizado", Navegador.pagina(html));

		html = navegador.pedir(Navegador.enlace(html, "aceptar"));
		assertEquals(html, "pg_posicion_global", Navegador.pagina(html));
		assertEquals("ana.nueva@correo.example", valor(html, "s_correo_con"));
		assertEquals("ana.pagos@correo.example", valor(html, "s_correo_op"));

		// A second Navegador has its own session, so these addresses must come from a fresh
		// sign-on and not from the first session's state.
		html = new Navegador().entrar("demo01", "Clave01");
		assertEquals("ana.nueva@correo.example", valor(html, "s_correo_con"));
		assertEquals("ana.pagos@correo.example", valor(html, "s_correo_op"));
	}
}
