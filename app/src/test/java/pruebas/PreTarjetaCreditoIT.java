package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * demo02 takes its pre-approved credit card (pretarjeta_credito_pr): the offer with the franchises it may
 * choose, the economic data and the issue after the operations key; a card asked without choosing its BIN is
 * refused.
 */
public class PreTarjetaCreditoIT {
	private static final String PR = "OperacionCBTFServlet?proceso=pretarjeta_credito_pr&operacion=pretarjeta_credito_op&accion=";
	private final Navegador navegador = new Navegador();

	/**
	 * tipoTarjetaF decides the outcome; everything else is fixed.
	 */
	private String expedir(String tarjeta) {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir(PR + "datosini");
		assertEquals(html, "pt_ofertas", Navegador.pagina(html));
		assertEquals(Arrays.asList("455500", "518761"), columna(html, "ListaTarjetasFranquicia", "bin"));
		html = navegador.pedir(PR + "datosEconomicos&productoF=TC&plazoF=2036&montoF=4000000&tipoTarjetaF=" + tarjeta + "&franquiciaF=VISA");
		assertEquals(html, "pt_datos_economicos", Navegador.pagina(html));
		return navegador.pedir(PR + "valida&ClaveOperacion=2222");
	}

	@Test
	public void tarjetaExpedida() {
		// The card type and a BIN from the offered list joined by '|' (%7C).
		String html = expedir("ORO%7C455500");
		assertEquals(html, "pt_expedida", Navegador.pagina(html));
		assertEquals("ORO", valor(html, "tipoTarjetaFinal"));
		assertEquals("APROBADO", valor(html, "respuesta"));
	}

	@Test
	public void sinElegirLaTarjeta() {
		// The type without "|BIN" is refused at valida.
		String html = expedir("ORO");
		assertEquals("DEBE ELEGIR LA TARJETA", valor(html, "msg"));
	}
}
