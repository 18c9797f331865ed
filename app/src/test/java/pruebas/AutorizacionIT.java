/*
 * Tests the authorisation of pending requests by demo02. The list gives five requests, and detalle
 * opens one of them the way the list's form does. The detail page must match each request's
 * function code. Request 103 is taken through the help page and a wrong key, then authorised, and
 * the list shrinks to four. Request 105 is refused by the host, and demo01 only reaches the
 * user-state page.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static pruebas.DatosPagina.valor;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;

/**
 * Authorisation of pending requests (auto_solici_pr) by demo02, second user of a company: the list, the
 * detail page of each function code, the help of the key, a wrong key, the execution of a third-party
 * transfer (beneficiary read from the host) and a host refusal; demo01's user state is not active.
 */
public class AutorizacionIT {
	private static final String PR = "OperacionCBTFServlet?proceso=auto_solici_pr";
	private final Navegador navegador = new Navegador();

	/**
	 * Fails with "enlace publicado" when the link passed in is null, before any request is made.
	 */
	private String pedir(String url) {
		assertNotNull("enlace publicado", url);
		return navegador.pedir(url);
	}

	/** The detail of the pending row with sequence SECUENCIA, as the list's form sends it. */
	private String detalle(String lista, String secuencia) {
		// Finds the row whose s_secuencia equals SECUENCIA and joins six of its fields with $. The
		// order is sequence, currency, amount, function, function description and user name. The
		// result is URL-encoded in UTF-8, so values "a" and "b c" give "a%24b+c", and sent as
		// Autorizacion on the list's solicitudes link.
		for (Map<String, String> f : DatosPagina.lista(lista, "s_lista_pendientes"))
			if (secuencia.equals(f.get("s_secuencia")))
				return pedir(Navegador.enlace(lista, "solicitudes") + "&Autorizacion=" + URLEncoder.encode(String.join("$",
						f.get("s_secuencia"), f.get("s_divisa"), f.get("s_importe"), f.get("s_funcion"),
						f.get("s_descripcion_funcion"), f.get("s_nombre_usuario")), StandardCharsets.UTF_8));
		// Reached only when no row has that sequence; the failure message carries the whole list
		// page.
		throw new AssertionError("Sin la solicitud " + secuencia + ": " + lista);
	}

	@Test
	public void autorizaUnTraspasoATerceros() {
		navegador.entrar("demo02", "Clave02");
		String lista = pedir(PR + "&operacion=solici_pendien_op&accion=menuSoliciPendien");
		assertEquals(lista, "au_pendientes", Navegador.pagina(lista));
		// Five pending requests before the authorisation, and four after it, at the end of the
		// test.
		assertEquals(5, DatosPagina.lista(lista, "s_lista_pendientes").size());

		// Requests 101, 104, 105, 102 and 103 each open a different detail page, matched to their
		// function code.
		String html = detalle(lista, "101");
		assertEquals(html, "au_detalle_pago_servicio", Navegador.pagina(html));
		assertEquals("CODENSA 0041882301", valor(html, "Referencia"));
		html = detalle(lista, "104");
		assertEquals(html, "au_detalle_tarjeta_tercero", Navegador.pagina(html));
		assertEquals("4555-3333-4444-5555", valor(html, "CtaAbono"));
		assertEquals("79123456", valor(html, "IdenB"));
		html = detalle(lista, "105");
		assertEquals(html, "au_detalle_cdt", Navegador.pagina(html));
		assertEquals("90", valor(html, "Plazo"));
		assertEquals("R", valor(html, "TipProrroga"));
		html = detalle(lista, "102");
		assertEquals(html, "au_detalle_prestamo", Navegador.pagina(html));
		assertEquals("0013-0200-03-0300005555", valor(html, "CtaAbono"));

		html = detalle(lista, "103");
		assertEquals(html, "au_detalle", Navegador.pagina(html));
		html = pedir(Navegador.enlace(html, "ayuda"));
		assertEquals(html, "au_ayuda_clave", Navegador.pagina(html));
		html = pedir(Navegador.enlace(html, "confirmacionOper"));
		assertEquals(html, "au_detalle", Navegador.pagina(html));
		String confirmar = Navegador.enlace(html, "confirmacion");

		// Key 1111 is wrong for demo02 and ends on the error page with code -8. The same confirm
		// link then succeeds with 2222.
		html = pedir(confirmar + "&ClaveOperacion=1111");
		assertEquals(html, "error", Navegador.pagina(html));
		assertEquals("-8", valor(html, "codigo"));

		html = pedir(confirmar + "&ClaveOperacion=2222");
		assertEquals(html, "au_realizada", Navegador.pagina(html));
		// These beneficiary fields come from the host at execution; detalle never sends them.
		assertEquals("52345678", valor(html, "IdenB"));
		assertEquals("LAURA GOMEZ DIAZ", valor(html, "NombreB"));
		lista = pedir(PR + "&operacion=solici_pendien_op&accion=menuSoliciPendien");
		assertEquals(4, DatosPagina.lista(lista, "s_lista_pendientes").size());
	}

	@Test
	public void elHostRechazaLaApertura() {
		navegador.entrar("demo02", "Clave02");
		// Request 105, the term-deposit detail, is the one the host refuses, with code 0205.
		String html = detalle(pedir(PR + "&operacion=solici_pendien_op&accion=menuSoliciPendien"), "105");
		html = pedir(Navegador.enlace(html, "confirmacion") + "&ClaveOperacion=2222");
		assertEquals(html, "error", Navegador.pagina(html));
		assertEquals("0205", valor(html, "codigo"));
	}

	@Test
	public void usuarioNoActivoValida() {
		navegador.entrar("demo01", "Clave01");
		String html = pedir(PR + "&operacion=solici_pendien_op&accion=menuSoliciPendien");
		// demo01's user state is not active, so the list is never shown.
		assertEquals(html, "au_validar_estado", Navegador.pagina(html));
	}
}
