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
}
