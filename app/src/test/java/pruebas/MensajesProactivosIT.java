package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.valor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Proactive messages (009_col msj_proactivos_consulta_pr) of demo01: the inbox 5 at a time, the next host
 * block read when the held ones run out, a message's detail, the deletion of two messages (then left out, and
 * not found again) and of an unknown one; after a detail or a deletion the global position counts the messages
 * again, and its count of new messages follows a deletion (demo09).
 */
public class MensajesProactivosIT {
	private static final String OP = "OperacionCBTFServlet?proceso=msj_proactivos_consulta_pr&operacion=msj_proactivos_lista_msj_op&accion=";
	private final Navegador navegador = new Navegador();

	/** The message numbers of the page shown. */
	private static List<String> pagina(String html) {
		// Reads from the ListaMensajesPagOP heading on, so only the page's own rows are counted.
		int i = html.indexOf("<dt>ListaMensajesPagOP</dt>");
		List<String> numeros = new ArrayList<String>();
		for (Map<String, String> fila : DatosPagina.lista(html.substring(i), "ListaMensajesPagOP"))
			numeros.add(fila.get("BSECUENC"));
		return numeros;
	}

	@Test
	public void bandejaPaginadaDetalleYBorrado() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir(OP + "consulta");
		assertEquals(html, "mp_lista_mensajes", Navegador.pagina(html));
		assertEquals(List.of("00013", "00012", "00011", "00010", "00009"), pagina(html));
		// The detalle link carries no message. The message is chosen by appending mensajeDetalle.
		assertEquals(OP + "detalle", Navegador.enlace(html, "detalle"));
		// Both links are kept from the first page and reused; each request moves from the current
		// position.
		String mas = Navegador.enlace(html, "masDatos"), atras = Navegador.enlace(html, "atrasDatos");

		html = navegador.pedir(mas);
		assertEquals(List.of("00008", "00007", "00006", "00005", "00004"), pagina(html));
		html = navegador.pedir(mas);
		// 13 messages in all. On the last page the flag says the host has no more.
		assertEquals(List.of("00003", "00002", "00001"), pagina(html));
		assertEquals("N", valor(html, "MasDatosMsjProactivosHostPr"));
		html = navegador.pedir(atras);
		assertEquals(List.of("00008", "00007", "00006", "00005", "00004"), pagina(html));

		html = navegador.pedir(OP + "detalle&mensajeDetalle=00012");
		assertEquals(html, "mp_detalle_mensaje", Navegador.pagina(html));
		assertEquals("Desde el 1 de febrero el limite diario de transferencias a terceros es de 20.000.000 COP.",
				valor(html, "BTEXTOMS"));
		// Opening a detail sets the session flag to "Si". The global position later sets it back
		// to "No" when it recounts.
		assertEquals("Si", valor(html, "s_operacion_mensajes"));

		// listaMsjEliminar is 5-digit message numbers run together: 0009900098 is 00099 and 00098,
		// and neither exists.
		html = navegador.pedir(OP + "eliminar&listaMsjEliminar=0009900098");
		assertEquals(html, "mp_mensaje", Navegador.pagina(html));
		assertEquals("Mensaje no encontrado", valor(html, "DescripcionError"));

		// 00010 and 00009 are removed, so later messages move up: 00008 and 00007 fill the first
		// page.
		html = navegador.pedir(OP + "eliminar&listaMsjEliminar=0001000009");
		assertEquals(html, "mp_lista_mensajes", Navegador.pagina(html));
		assertEquals(List.of("00013", "00012", "00011", "00008", "00007"), pagina(html));
		assertEquals(List.of("00006", "00005", "00004", "00003", "00002"), pagina(navegador.pedir(mas)));
		// A deleted message is not found a second time.
		assertEquals("Mensaje no encontrado", valor(navegador.pedir(OP + "eliminar&listaMsjEliminar=00009"), "DescripcionError"));

		html = navegador.pedir(Navegador.enlace(html, "posiciong"));
		assertEquals(html, "pg_posicion_global", Navegador.pagina(html));
		assertEquals("3", valor(html, "s_mensajes"));
		assertEquals("No", valor(html, "s_operacion_mensajes"));
	}

	@Test
	public void elRecuentoDeLaPosicionGlobalSigueAlBorrado() {
		// demo09 signs on with 2 counted, and deleting 00022 brings the count to 1.
		assertEquals("2", valor(navegador.entrar("demo09", "Clave09"), "s_mensajes"));
		// The inbox is listed before the deletion.
		navegador.pedir(OP + "consulta");
		String html = navegador.pedir(OP + "eliminar&listaMsjEliminar=00022");
		assertEquals(List.of("00021", "00020"), pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "posiciong"));
		assertEquals(html, "pg_posicion_global", Navegador.pagina(html));
		assertEquals("1", valor(html, "s_mensajes"));
	}
}
