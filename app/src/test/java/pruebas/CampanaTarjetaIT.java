package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * demo06 enrols its Visa in the spending campaign (campanatc_pr, campanatc_inscripcion_op): the campaign, the contract,
 * the holder's cards only, the mobile number and e-mail, the help and back, a wrong key refused, the enrolment.
 */
public class CampanaTarjetaIT {
	private static final String OP = "OperacionCBTFServlet?proceso=campanatc_pr&operacion=campanatc_inscripcion_op&accion=";
	private final Navegador navegador = new Navegador();

	@Test
	public void inscribeLaTarjetaEnLaCampana() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir(OP + "consultarCampana");
		assertEquals(html, "campana_campana", Navegador.pagina(html));
		assertEquals("Navidad con tu tarjeta 2026", valor(html, "NOMCAMP"));
		html = navegador.pedir(OP + "mostrarContrato");
		assertEquals(html, "campana_contrato", Navegador.pagina(html));
		html = navegador.pedir(OP + "traerTarjetas");
		assertEquals(Arrays.asList("4555666677778888", "5187610011112222"), DatosPagina.columna(html, "ListaTarjetas", "claveTarjeta"));
		html = navegador.pedir(OP + "confirmar&TarjetaCredito=4555666677778888");
		assertEquals("3105551234", valor(html, "numeroCelular"));
		html = navegador.pedir(OP + "ayuda");
		html = navegador.pedir(Navegador.enlace(html, "confirmacionOper"));
		assertEquals(html, "campana_confirmar", Navegador.pagina(html));
		html = navegador.pedir(OP + "realiza&ClaveOperacion=1234");
		assertTrue(html, html.contains("La clave para operaciones monetarias es incorrecta"));
		html = navegador.pedir(OP + "realiza&ClaveOperacion=6666");
		assertEquals(html, "campana_inscrito", Navegador.pagina(html));
		assertEquals("CAMP-55120", valor(html, "CONFIRMA"));
	}

	/** The goal of the enrolled Visa, its gifts by range (paged), a sold-out gift refused, a gift requested. */
	@Test
	public void solicitaUnRegaloDeLaMeta() {
		navegador.entrar("demo06", "Clave06");
		String op = "OperacionCBTFServlet?proceso=campanatc_pr&operacion=campanatc_consulta_op&accion=";
		navegador.pedir(op + "traerTarjetas");
		String html = navegador.pedir(op + "mostrarMeta&TarjetaCredito=4555666677778888");
		assertEquals(html, "campana_regalos", Navegador.pagina(html));
		assertEquals("850000", valor(html, "metaFaltante"));
		assertEquals("2", valor(html, "numRangos"));
		assertEquals(5, DatosPagina.columna(html, "ciu", "ciuda").size());
		assertEquals("MEDELLIN", DatosPagina.columna(html, "ciu", "ciuda").get(1).trim());
		html = navegador.pedir(op + "consultaRegalos");
		assertEquals("termo.png~40, maleta.png~0", valor(html, "arregloRegalos"));
		html = navegador.pedir(op + "paginaDerecha");
		assertEquals("parlante.png~15", valor(html, "arregloRegalos"));
		String destino = "&Departamento=11~BOGOTA&Ciudad=001~BOGOTA&Direccion=Calle+1+2-3";
		navegador.pedir(op + "confirmar&RegaloSeleccionado=R02~maleta.png" + destino);
		html = navegador.pedir(op + "realiza&ClaveOperacion=6666");
		assertEquals(html, "error", Navegador.pagina(html));
		html = navegador.pedir(op + "confirmar&RegaloSeleccionado=R01~termo.png" + destino);
		assertEquals(html, "campana_confirmar_regalo", Navegador.pagina(html));
		html = navegador.pedir(op + "realiza&ClaveOperacion=6666");
		assertEquals(html, "campana_regalo_solicitado", Navegador.pagina(html));
		assertEquals("REG-30417", valor(html, "codigoConfirmacion"));
	}
}
