package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import com.ibm.dse.base.Settings;

/**
 * demo02 buys the personal-accident insurance (venta_seguros_pr) paying with its account: the form with the
 * accounts and cards that may pay and the address from the host, the plan, and the sale with the operations key,
 * whose record is appended to the sales file of seguros.properties (ventas_seguros.csv of the definitions
 * directory); a sale without a notification e-mail is refused by the host.
 */
public class VentaSegurosIT {
	private static final String PR = "OperacionCBTFServlet?proceso=venta_seguros_pr&operacion=venta_seguros_acc_personales_op&accion=";
	private final Navegador navegador = new Navegador();

	/**
	 * Returns the page after finalizar; both the sale and the refusal are read from it.
	 */
	private String vender(String correo) {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir(PR + "datosini");
		assertEquals(html, "vs_formulario", Navegador.pagina(html));
		assertEquals(Arrays.asList("00130200010200002222"), columna(html, "ListaCtasPTarje", "ClaveAsunto"));
		assertEquals("CL", valor(html, "TIPVIAS"));
		// The address is sent as given, so it must already be URL-encoded (%40 is "@"). An empty
		// one tests the refusal.
		html = navegador.pedir(PR + "continuar&seleccionProducto=C&cuentaCliente=AH%2400130200010200002222&correoNotificacion="
				+ correo + "&seleccionPlan=1&tipoPeriodo=1&valorPrima=25000");
		assertEquals(html, "vs_confirmar", Navegador.pagina(html));
		return navegador.pedir(PR + "finalizar&ClaveOperacion=2222");
	}

	@Test
	public void ventaRegistradaEnElArchivo() throws Exception {
		String html = vender("carlos.ruiz%40correo.example");
		assertEquals(html, "vs_vendido", Navegador.pagina(html));
		// The file gains a record with every sale, so it is searched rather than compared whole.
		// It is read as ISO-8859-1.
		String ventas = new String(Files.readAllBytes(new File(Settings.getSgmlPath(), "ventas_seguros.csv").toPath()),
				StandardCharsets.ISO_8859_1);
		// The header line comes first.
		assertTrue(ventas, ventas.startsWith("Fecha;Codigo_producto;"));
		assertTrue(ventas, ventas.contains(";000000079876543;CARLOS "));
		assertTrue(ventas, ventas.contains(";AH;2222;000000000025000;1;"));
	}

	@Test
	public void sinCorreoDeNotificacion() {
		String html = vender("");
		assertEquals("DEBE INDICAR EL CORREO DE NOTIFICACION", valor(html, "DescripcionError"));
	}
}
