package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Reactivation and forgotten passwords (009_col operaciones_generales_pr, reactivacion_pw_op), opened without
 * signing on: a card holder proves card, account and NIP, then sets new passwords (olvido: the blocked user
 * is unblocked) or becomes a new user (alta); both sign on with the new password afterwards.
 */
public class ReactivacionIT {
	/**
	 * The confirm URL the form publishes; confirmar() checks it is the same.
	 */
	private static final String CONFIRMAR = "OperacionCBTFServlet?proceso=operaciones_generales_pr&operacion=reactivacion_pw_op&accion=confirmar";

	/** Opens the form of ACCION without signing on and confirms it with the card's data. */
	private static String confirmar(Navegador n, String accion, String tarjeta, String cuenta, String nip, String clave, String claveOp) {
		// LogonAnonimoServlet serves the form without a session.
		String html = n.pedir("LogonAnonimoServlet?proceso=operaciones_generales_pr&operacion=reactivacion_pw_op&accion=" + accion);
		assertEquals(html, "og_reactivacion_pw", Navegador.pagina(html));
		assertEquals(CONFIRMAR, Navegador.enlace(html, "confirmar"));
		return n.pedir(CONFIRMAR + "&NumeroTarjeta=" + tarjeta + "&NumeroCuenta=" + cuenta + "&Nip=" + nip
				+ "&PasswordSistema=" + clave + "&PasswordOperacion=" + claveOp);
	}

	@Test
	public void olvidoDeClavesDesbloqueaYFijaLasNuevas() {
		// One Navegador for both attempts: a failed check must not stop a later correct one in the
		// same session.
		Navegador n = new Navegador();
		// NIP 9999 is not the card's, so nothing changes yet.
		String html = confirmar(n, "olvido", "4555000011112222", "00130600010200006666", "9999", "Nueva06", "6060");
		assertEquals(html, "og_reactivacion_mensaje", Navegador.pagina(html));
		assertEquals("Los datos de la tarjeta, la cuenta o el NIP no son correctos", valor(html, "DescripcionError"));

		html = confirmar(n, "olvido", "4555000011112222", "00130600010200006666", "1234", "Nueva06", "6060");
		assertEquals(html, "og_reactivacion_resultado", Navegador.pagina(html));
		assertEquals("Operación realizada correctamente", valor(html, "Error"));

		// Each sign-on uses a fresh Navegador so sessions do not mix. Olvidada6 no longer signs
		// on.
		assertEquals("error", Navegador.pagina(new Navegador().entrar("4555000011112222", "Olvidada6")));
		Navegador cliente = new Navegador();
		html = cliente.entrar("4555000011112222", "Nueva06");
		assertEquals(html, "pg_posicion_global", Navegador.pagina(html));
		assertEquals("JUAN CARLOS MORA LEON", valor(html, "s_cod_nomconta"));
		// unblocked, with the new operations key
		cliente.pedir("OperacionCBTFServlet?proceso=autorizacion_linea_pr&operacion=verificar_op&accion=continuar");
		html = cliente.pedir("OperacionCBTFServlet?proceso=autorizacion_linea_pr&operacion=realiza_autlinea_op&accion=continuar&ClaveOperacion=6060");
		assertEquals(html, "al_realizada", Navegador.pagina(html));
	}

	@Test
	public void altaDeUnTitularDeTarjeta() {
		String html = confirmar(new Navegador(), "alta", "4555000033334444", "00130700010200007777", "4321", "Nueva07", "7070");
		assertEquals(html, "og_reactivacion_resultado", Navegador.pagina(html));
		assertEquals("Operación realizada correctamente", valor(html, "Error"));

		html = new Navegador().entrar("4555000033334444", "Nueva07");
		assertEquals(html, "pg_posicion_global", Navegador.pagina(html));
		// The new user's id is the card number, in state A.
		assertEquals("4555000033334444", valor(html, "s_IdCliente"));
		assertEquals("A", valor(html, "s_IdEstCliente"));

		// the host refuses a new user for a card that has one
		html = confirmar(new Navegador(), "alta", "4555000011112222", "00130600010200006666", "1234", "Otra", "1212");
		assertEquals(html, "og_reactivacion_mensaje", Navegador.pagina(html));
		assertEquals("La tarjeta ya tiene usuario de banca por internet", valor(html, "DescripcionError"));
	}
}
