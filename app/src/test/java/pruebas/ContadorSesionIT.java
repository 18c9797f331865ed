/*
 * Reads and writes the counter files in the folder Navegador.arranque().getContador() gives,
 * through leer and escribir in US-ASCII. Within a test one Navegador makes every request, so a
 * second request carries what the first one set. The day-change test rewrites the stored day and
 * count before a visit, then checks the archived total and the restarted count.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

/**
 * Session counter (009_col ContadorServlet, contador_sesion_pr): each visit opens a session, counts it in the
 * files of ContadorGananet.ubicacion and goes on into the framework servlet; the cookie Acceso tells a
 * returning visitor; on a day change the previous day's total is kept in VIGA-MM-DD.txt.
 */
public class ContadorSesionIT {
	private static final String CONTAR = "ContadorServlet?proceso=contador_sesion_pr&operacion=contador_sesion_op&accion=contar";
	private final Navegador navegador = new Navegador();

	/**
	 * trim drops padding around the number, such as the leading space escribir puts before the
	 * day.
	 */
	private static String leer(String fichero) throws Exception {
		return new String(Files.readAllBytes(new File(Navegador.arranque().getContador(), fichero).toPath()),
				StandardCharsets.US_ASCII).trim();
	}

	private static void escribir(String fichero, String texto) throws Exception {
		Files.write(new File(Navegador.arranque().getContador(), fichero).toPath(), texto.getBytes(StandardCharsets.US_ASCII));
	}

	@Test
	public void cadaVisitaCuentaUnaSesion() throws Exception {
		String html = navegador.pedir(CONTAR);
		assertEquals(html, "inicio_sesion", Navegador.pagina(html));
		// 0 on the first visit of this Navegador and 1 on the next, once the cookie Acceso comes
		// back.
		assertEquals("0", valor(html, "s_Primera_entrada"));
		// The count is read after the first visit, so earlier tests' visits don't matter; the
		// second visit must raise it by exactly one.
		int antes = Integer.parseInt(leer("archivoContador.txt"));
		// fechaAplicacion.txt holds only the day of the month.
		assertEquals(String.valueOf(LocalDate.now().getDayOfMonth()), leer("fechaAplicacion.txt"));

		html = navegador.pedir(CONTAR);
		assertEquals(html, "inicio_sesion", Navegador.pagina(html));
		assertEquals("1", valor(html, "s_Primera_entrada"));
		assertEquals(String.valueOf(antes + 1), leer("archivoContador.txt"));
	}

	@Test
	public void unProcesoDesconocidoMuestraLaPaginaDeError() {
		String html = navegador.pedir("ContadorServlet?proceso=no_existe_pr&operacion=contador_sesion_op&accion=contar");
		assertEquals(html, "error", Navegador.pagina(html));
	}

	@Test
	public void alCambiarDeDiaGuardaElTotalDelAnterior() throws Exception {
		int hoy = LocalDate.now().getDayOfMonth();
		// Stores yesterday's day of the month; on the 1st, hoy - 1 would be 0, so 2 is written,
		// still a day other than today.
		escribir("fechaAplicacion.txt", " " + (hoy == 1 ? 2 : hoy - 1));
		escribir("archivoContador.txt", "57");
		navegador.pedir(CONTAR);

		// The archive is named by the real previous date, not the stored day: visited on 1 March
		// of a non-leap year, the file is VIGA-02-28.txt.
		String ayer = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("MM-dd"));
		assertTrue(new File(Navegador.arranque().getContador(), "VIGA-" + ayer + ".txt").isFile());
		assertEquals("57", leer("VIGA-" + ayer + ".txt"));
		// The count restarts at 1, the visit just made.
		assertEquals("1", leer("archivoContador.txt"));
		assertEquals(String.valueOf(hoy), leer("fechaAplicacion.txt"));
	}
}
