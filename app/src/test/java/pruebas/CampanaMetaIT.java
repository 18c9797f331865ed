package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * demo06's progress in the credit-card spending campaign (campanatc_pr, campanatc_consulta_op): the goal of the
 * enrolled Visa, the gifts of the next goal range, the departments and cities of the bank's parameter file, and the
 * gift request, refused by the host without a delivery address.
 */
public class CampanaMetaIT {
	private static final String OP = "OperacionCBTFServlet?proceso=campanatc_pr&operacion=campanatc_consulta_op&accion=";
	private final Navegador navegador = new Navegador();

	@Test
	public void metaRegalosYSolicitudDelRegalo() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir(OP + "traerTarjetas");
		assertEquals(html, "campana_meta_tarjetas", Navegador.pagina(html));
		html = navegador.pedir(OP + "mostrarMeta&TarjetaCredito=4555666677778888");
		assertEquals(html, "campana_meta", Navegador.pagina(html));
		assertEquals("1150000", valor(html, "metaFaltante"));
		assertEquals("2", valor(html, "numRangos"));
		assertEquals("1000000", valor(html, "rangoMinActual"));
		assertEquals(Arrays.asList("BOGOTA D.C.", "ANTIOQUIA", "VALLE DEL CAUCA", "ATLANTICO", "SANTANDER"), columna(html, "dept", "depto"));
		assertEquals("MEDELLIN", columna(html, "ciu", "ciuda").get(1).trim());
		html = navegador.pedir(OP + "paginaDerecha");
		assertEquals("2000000", valor(html, "rangoMinActual"));
		assertEquals("r03.jpg~0, r04.jpg~30", valor(html, "arregloRegalos"));
		String confirmar = OP + "confirmar&RegaloSeleccionado=R02~Morral&Departamento=11~BOGOTA&Ciudad=001~BOGOTA&Direccion=";
		assertEquals("campana_regalo_confirmar", Navegador.pagina(navegador.pedir(confirmar)));
		html = navegador.pedir(OP + "realiza&ClaveOperacion=6666");
		assertTrue(html, html.contains("Debe indicar la direccion de entrega"));
		navegador.pedir(confirmar + "Calle%2010%20%23%205-20");
		html = navegador.pedir(OP + "realiza&ClaveOperacion=6666");
		assertEquals(html, "campana_regalo_solicitado", Navegador.pagina(html));
		assertEquals("REG2026007731", valor(html, "codigoConfirmacion"));
	}
}
