package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.valor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * On-line credit-card application of demo07 (solicitud_tarjeta_pr): validation, the catalogue for the income the host
 * knows, the customer's data, a wrong operations key (nothing sent), the request sent to the card-request web
 * service's stand-in with the right key, and a second application refused by the Ventas Web row of the first.
 */
public class SolicitudTarjetaIT {
	private static final String PR = "OperacionCBTFServlet?proceso=solicitud_tarjeta_pr&operacion=solicitud_tarjeta_op&accion=";
	private final Navegador navegador = new Navegador();

	/**
	 * These are the card requests recorded by the running application for document 80654321 only.
	 * The size checks below count on no other request with that document arriving between them.
	 */
	private static List<Map<String, String>> enviadas() {
		List<Map<String, String>> r = new ArrayList<Map<String, String>>();
		for (Map<String, String> s : Navegador.arranque().getSolicitudTarjeta().getSolicitudes())
			if ("80654321".equals(s.get("documento")))
				r.add(s);
		return r;
	}

	@Test
	public void solicitaUnaTarjetaUnaSolaVez() {
		navegador.entrar("demo07", "Clave07");
		String html = navegador.pedir(PR + "iniciar");
		assertEquals(html, "solicitud_tarjeta", Navegador.pagina(html));
		assertEquals("00", valor(html, "codigoRetorno"));
		// Income 0 is sent, yet the limit that comes back is 8400000. So the catalogue's limit
		// does not come from this parameter.
		html = navegador.pedir(PR + "consultarCatalogo&ingresosSolicitud=0");
		assertEquals(java.util.Arrays.asList("VISA CLASICA", "MASTERCARD ORO", "VISA PLATINUM"),
				DatosPagina.columna(html, "ListaTarjetasAgendamiento", "descripcion"));
		assertEquals("8400000", valor(html, "cupo"));
		html = navegador.pedir(PR + "consultarUsuario&tipoTarjeta=CL-455678-VISA%20CLASICA");
		assertEquals(html, "solicitud_tarjeta_datos", Navegador.pagina(html));
		assertEquals("LAURA CRISTINA", valor(html, "nombre"));
		assertEquals("20-03-2015", valor(html, "fechaAntTrabajo"));

		int antes = enviadas().size();
		html = navegador.pedir(PR + "valida&ClaveOperacion=9999");
		assertEquals("-8", valor(html, "codigo"));
		assertEquals(antes, enviadas().size());

		html = navegador.pedir(PR + "valida&ClaveOperacion=7777");
		assertEquals(html, "solicitud_tarjeta_fin", Navegador.pagina(html));
		List<Map<String, String>> enviadas = enviadas();
		assertEquals(antes + 1, enviadas.size());
		Map<String, String> enviada = enviadas.get(enviadas.size() - 1);
		assertEquals("455678CL", enviada.get("bintp"));
		assertEquals("8400000", enviada.get("cupo"));
		assertEquals("Casados bienes mancomunados", enviada.get("estadoCivil"));
		// The page shows the date as 20-03-2015 and the request carries it as 2015-03-20.
		assertEquals("2015-03-20", enviada.get("fechaIngreso"));

		// This must run after the successful send. Starting again then returns code 70 in place of
		// 00.
		html = navegador.pedir(PR + "iniciar");
		assertEquals("70", valor(html, "codigoRetorno"));
	}
}
