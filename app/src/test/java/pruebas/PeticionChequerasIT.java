/*
 * chequerasSolicitadas only lists the requested checkbooks, while the other two tests go through
 * cotizar. cotizar logs in again, passes through the account menu, the type list and the delivery
 * address, and returns the quote page. Each request in a test therefore starts from a fresh login
 * on the same Navegador, and cotizar's own assertions run before any quote is checked.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * Checkbook requests of demo02's AH ...2222: the checkbooks listed (qe_scconsultar_pr) and a new request
 * (qe_scpeticion_pr): type, quantity, address, fee quote, request with the operations key (one checkbook is
 * placed, four wait for authorisation); a type the account may not have is refused at the quote.
 */
public class PeticionChequerasIT {
	private static final String PR = "OperacionCBTFServlet?proceso=qe_scpeticion_pr&operacion=";
	private final Navegador navegador = new Navegador();

	@Test
	public void chequerasSolicitadas() {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=qe_scconsultar_pr&operacion=qe_scctas_op&accion=menuPagTarje");
		html = navegador.pedir(Navegador.enlace(html, "consultar") + "&TipoCtaPTarje=AH&ClaveCtaPTarje=00130200010200002222");
		assertEquals(html, "qs_chequeras", Navegador.pagina(html));
		// The first requested checkbook's first cheque number is read from row 0.
		assertEquals("000000131", columna(html, "ListaMovimientosPagOP", "PRIMER-CHEQUE").get(0));
	}

	/** The fee quote of QUANTITY checkbooks of type TYPE. */
	private String cotizar(String tipo, String cantidad) {
		navegador.entrar("demo02", "Clave02");
		String html = navegador.pedir(PR + "qe_scctas_op&accion=menuPagTarje");
		html = navegador.pedir(Navegador.enlace(html, "consultar") + "&CuentaOrdenante=AH%2400130200010200002222");
		assertEquals(html, "qs_tipos", Navegador.pagina(html));
		// 0220 is offered among the types even though the quote refuses it in tipoNoPermitido.
		assertEquals(Arrays.asList("0130", "0150", "0220"), columna(html, "ListaTipos", "CODIGO"));
		html = navegador.pedir(Navegador.enlace(html, "solicitarchq") + "&tipocheq=" + tipo + "&Nrochequeras1=" + cantidad);
		assertEquals(html, "qs_direccion", Navegador.pagina(html));
		assertEquals("CALLE 45 # 12-30 APTO 501", valor(html, "DIRECCION"));
		// DirecChq joins address, phone and mobile with an encoded '?' (%3F); spaces are sent as
		// %20.
		return navegador.pedir(Navegador.enlace(html, "consultcq") + "&DirecChq=CALLE%2045%3F6012345678%3F3101234567");
	}

	@Test
	public void solicitudDeUnaYDeTresChequeras() {
		String html = cotizar("0130", "1");
		assertEquals(html, "qs_confirmar", Navegador.pagina(html));
		// One checkbook of type 0130 quotes 53000.00, but four quote 188000.00 at 408, not 4 ×
		// 53000.00 = 212000.00, so the total is not a plain multiple.
		assertEquals("53000.00", valor(html, "Total"));
		html = navegador.pedir(Navegador.enlace(html, "confirmarchq") + "&ClaveOperacion=2222");
		assertEquals(html, "qs_solicitada", Navegador.pagina(html));
		// The operation number is kept so the second request can be checked against it.
		String numero = valor(html, "NumeOper");
		assertTrue(numero, numero.matches("\\d{7}"));
		assertNotNull(Navegador.enlace(html, "otro"));

		html = cotizar("0130", "4");
		assertEquals("188000.00", valor(html, "Total"));
		html = navegador.pedir(Navegador.enlace(html, "confirmarchq") + "&ClaveOperacion=2222");
		assertEquals(html, "qs_pendiente", Navegador.pagina(html));
		// The four-checkbook request ends as pending, with an authorisation number of A and four
		// digits and a different NumeOper.
		assertTrue(valor(html, "Numaut"), valor(html, "Numaut").matches("A\\d{4}") && !numero.equals(valor(html, "NumeOper")));
	}

	@Test
	public void tipoNoPermitido() {
		String html = cotizar("0220", "1");
		assertEquals("TIPO DE CHEQUERA NO PERMITIDO PARA LA CUENTA", valor(html, "DescripcionError"));
	}
}
