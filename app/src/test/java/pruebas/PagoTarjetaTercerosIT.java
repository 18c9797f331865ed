package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * demo06 pays the registered credit card of a third party (pago_terceros_tc_pr): the accounts with FN81 and no
 * card message on the internet channel, the registered cards, the minimum payment with the operations key, 4.500.000
 * above the account's balance refused by the host; a card that is not registered is refused.
 */
public class PagoTarjetaTercerosIT {
	private static final String PR = "OperacionCBTFServlet?proceso=pago_terceros_tc_pr&operacion=";
	private final Navegador navegador = new Navegador();

	private String pedir(String html, String enlace, String parametros) {
		String url = Navegador.enlace(html, enlace);
		assertNotNull(enlace + " en " + html, url);
		return navegador.pedir(url + parametros);
	}

	@Test
	public void pagaLaTarjetaInscritaYRechazaOtra() {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir(PR + "ctas_pagotcter_op&accion=menuPagTarje");
		assertEquals(html, "ptcter_ctas", Navegador.pagina(html));
		// An empty Error means the accounts page was shown with no error message.
		assertEquals("", valor(html, "Error"));
		String consultar = Navegador.enlace(html, "consultar");
		html = pedir(html, "ayudatt", "");
		assertEquals(html, "ptcter_lista", Navegador.pagina(html));
		assertEquals(java.util.Arrays.asList("4555777788889999"), DatosPagina.columna(html, "ListaCtasBen", "NumCuenta"));

		// The card goes in two parts: tipo holds the first four digits and tc the other twelve,
		// making 4555777788889999.
		html = navegador.pedir(consultar + "&tipo=4555&tc=777788889999&CuentaOrdenante=AH%2400130600010200006006");
		assertEquals(html, "ptcter_consultar", Navegador.pagina(html));
		assertEquals("PEDRO GOMEZ ARIAS", valor(html, "Nombre"));
		// Type 1 with a free-text observation asks for the minimum, 96000.00.
		html = pedir(html, "confirmarpt", "&TipoPago=1&observ=cuota");
		assertEquals("96000.00", valor(html, "Importe"));
		// The final step's link is confirmarptt, with a double t, unlike the confirmarpt link
		// before it.
		html = pedir(html, "confirmarptt", "&ClaveOperacion=6666");
		assertEquals(html, "ptcter_realizado", Navegador.pagina(html));
		assertTrue(html, valor(html, "REFCARGO").matches("\\d{6}"));
		// The second payment starts again from the consultation, then pays 4500000 as type 3.
		html = navegador.pedir(consultar + "&tipo=4555&tc=777788889999&CuentaOrdenante=AH%2400130600010200006006");
		html = pedir(pedir(html, "confirmarpt", "&TipoPago=3&OtroValor=4500000&observ=saldo"), "confirmarptt", "&ClaveOperacion=6666");
		assertEquals("Saldo insuficiente en la cuenta de cargo", valor(html, "DescripcionError"));

		// Same four digits with twelve others give a card that is not registered. It is refused at
		// the consultation, before any amount.
		html = navegador.pedir(consultar + "&tipo=4555&tc=111122223333&CuentaOrdenante=AH%2400130600010200006006");
		assertEquals(html, "ptcter_mensaje", Navegador.pagina(html));
		assertEquals("El producto no esta inscrito para operaciones con terceros", valor(html, "DescripcionError"));
	}
}
