package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * demo02's pre-approved offers (pre_agendar_pr): the carousel and the lists by product from the host, the
 * contact data, a call-back booked; a booking without a mobile number is refused by the host.
 */
public class PreAgendarIT {
	private static final String PR = "OperacionCBTFServlet?proceso=pre_agendar_pr&operacion=pre_agendar_op&accion=";
	private final Navegador navegador = new Navegador();

	@Test
	public void ofertasYLlamada() {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir(PR + "datosini");
		assertEquals(html, "pa_ofertas", Navegador.pagina(html));
		assertEquals(Arrays.asList("CONSUMO", "CUPO ROTATIVO", "TARJETA"), columna(html, "ListaCarrusel", "tipo"));
		// Amounts come as text with ',' thousands separators.
		assertEquals("15,000,000", columna(html, "ListaCarrusel", "limiteMaximo").get(0));
		assertEquals(Arrays.asList("LI"), columna(html, "ListaConsumos", "tipo"));
		assertEquals("3101234567", valor(html, "celular"));
		// '@' is sent as %40.
		html = navegador.pedir(PR + "finalizar&celular=3101234567&correoNotificacion=carlos.ruiz%40correo.example&prioridad=1&tipoPreaprobado=LI");
		assertEquals(html, "pa_agendado", Navegador.pagina(html));
		// The booked page reports estadoJSP 2.
		assertEquals("2", valor(html, "estadoJSP"));
	}

	@Test
	public void sinCelular() {
		navegador.entrar("demo02", "Clave02");
		navegador.pedir(PR + "datosini");
		// An empty celular is refused by the host, with the message in msg rather than an error
		// page.
		String html = navegador.pedir(PR + "finalizar&celular=&prioridad=1&tipoPreaprobado=LI");
		assertEquals("Debe indicar un numero de celular", valor(html, "msg"));
	}
}
