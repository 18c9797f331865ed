/*
 * Each test calls factura, which signs on, opens the bill accounts page and asks the amount of one
 * bill. The test then follows the confirmarps link with an e-mail and the operations key. pedir
 * guards every followed link, so a missing link fails with a message instead of sending a request.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Payment of a public-service bill (pago_servicios_pr) by demo02 from its FN70 account: the bill's amount
 * from the host, a wrong operations key, the payment; a bill above the balance is refused by the host and
 * shown as a message.
 */
public class PagoServiciosIT {
	/**
	 * Only proceso is fixed here; operacion and accion are added by each request.
	 */
	private static final String PR = "OperacionCBTFServlet?proceso=pago_servicios_pr";
	private final Navegador navegador = new Navegador();

	private String pedir(String url) {
		assertNotNull("enlace publicado", url);
		return navegador.pedir(url);
	}

	private String factura(String servicio, String factura) {
		navegador.entrar("demo02", "Clave02");
		String html = pedir(PR + "&operacion=ctas_pserv_op&accion=menuPagServ");
		assertEquals(html, "ps_cuentas", Navegador.pagina(html));
		// The first listed account is the one the bills are charged to.
		assertEquals("00130200010200002222", DatosPagina.lista(html, "ListaCtasPServ").get(0).get("ClaveAsunto"));
		// Servicio is a number and a name joined by %24, the encoded $, and Facturaop is the bill
		// number.
		return pedir(Navegador.enlace(html, "consultar") + "&AsuntoPropio=AH%2400130200010200002222&Servicio=" + servicio
				+ "&Facturaop=" + factura);
	}

	@Test
	public void pagaUnaFactura() {
		String html = factura("1%24CODENSA", "0041882301");
		assertEquals(html, "ps_confirmar", Navegador.pagina(html));
		assertEquals("128700.00", valor(html, "ImportePago"));
		assertEquals("COP", valor(html, "Divisa"));
		String pagar = Navegador.enlace(html, "confirmarps") + "&Correo=carlos.ruiz%40correo.example";

		// The wrong key 0000 gives the error page with codigo -8; the same pagar link is then
		// reused with the right key 2222.
		html = pedir(pagar + "&ClaveOperacion=0000");
		assertEquals(html, "error", Navegador.pagina(html));
		assertEquals("-8", valor(html, "codigo"));

		html = pedir(pagar + "&ClaveOperacion=2222");
		assertEquals(html, "ps_pagado", Navegador.pagina(html));
		assertTrue(valor(html, "NUMERO-OPERACION").matches("PS2026\\d+"));
	}

	@Test
	public void facturaMayorQueElSaldo() {
		// The + in the Servicio value is an encoded space.
		String html = factura("3%24GAS+NATURAL", "7788990011");
		html = pedir(Navegador.enlace(html, "confirmarps") + "&Correo=carlos.ruiz%40correo.example&ClaveOperacion=2222");
		assertEquals(html, "ps_mensaje", Navegador.pagina(html));
		assertEquals("Saldo insuficiente para realizar el pago", valor(html, "DescripcionError"));
	}
}
