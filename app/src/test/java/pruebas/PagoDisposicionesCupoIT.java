package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * CC000000080123456 pays a drawdown of its revolving credit line (cupo_rotativo_pr): the line is looked up by the
 * document of the logon code, its three drawdowns (one within an amount range), the drawdown's balance is offered; 45900000 is
 * above the account's balance (the host refuses it: the error page), the balance is paid with the operations key.
 */
public class PagoDisposicionesCupoIT {
	private final Navegador navegador = new Navegador();

	/**
	 * Only rows after the "Pagina" heading are read. If the heading is missing, indexOf gives -1
	 * and substring throws.
	 */
	private static java.util.List<String> pagina(String html) {
		return DatosPagina.columna(html.substring(html.indexOf("<dt>Pagina</dt>")), "ListaMovimientos", "Comprobante");
	}

	@Test
	public void pagaUnaDisposicionDelCupo() {
		navegador.entrar("CC000000080123456", "Clave06");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=cupo_rotativo_pr&operacion=cupo_rotativo_op&accion=menuPagCupo");
		assertEquals(html, "cr_ctas", Navegador.pagina(html));
		assertEquals(Arrays.asList("00130800010200008080"), DatosPagina.columna(html, "ListaCtasPTarje", "ClaveAsunto"));
		assertEquals(Arrays.asList("0800080800"), DatosPagina.columna(html, "ListaCuposRotativo", "numero"));
		// The filter is reused for the amount range, so both requests name the same line and
		// account. Here "$" is sent unencoded.
		String filtro = Navegador.enlace(html, "detalle") + "&AsuntoPropio=950001$0800080800&CuentaOrdenante=AH$00130800010200008080";
		html = navegador.pedir(filtro);
		assertEquals(html, "cr_disposiciones", Navegador.pagina(html));
		assertEquals(Arrays.asList("770120", "770112", "761205"), pagina(html));
		// Radio option b with 1000000 to 2000000 keeps only 770112, whose amount is 1,500,000.
		html = navegador.pedir(filtro + "&Grupo2=radiobutton-b&ImportDesde=1000000&ImportHasta=2000000");
		assertEquals(Arrays.asList("770112"), pagina(html));
		// Amounts go with thousands commas as the page shows them. The 1,125,000 balance is what
		// type 1 offers later.
		html = navegador.pedir(Navegador.enlace(html, "pago") + "&Comprobante=770112&Tasa=1.85&Importe=1,500,000&Saldo=1,125,000"
				+ "&Descripcion=DISPOSICION%20OFICINA%200800");
		assertEquals(html, "cr_pago", Navegador.pagina(html));
		assertEquals("COP", valor(html, "DivisaPr"));
		String confirmar = Navegador.enlace(html, "confirmarMonto");
		html = navegador.pedir(confirmar + "&TipoPago=3&OtroValor=45900000");
		assertEquals(html, "cr_confirmar", Navegador.pagina(html));
		assertEquals("45,900,000", valor(html, "ImporteAuxPr"));
		// Built once and sent twice: the first attempt is refused, and the second pays after the
		// amount is confirmed again.
		String pagar = Navegador.enlace(html, "confirmarpt") + "&ClaveOperacion=6666";
		html = navegador.pedir(pagar);
		assertEquals(html, "error", Navegador.pagina(html));
		assertEquals("Saldo insuficiente en la cuenta de cargo", valor(html, "msg"));
		// Confirming with type 1 replaces 45,900,000 with the drawdown's balance before the same
		// payment URL is repeated.
		html = navegador.pedir(confirmar + "&TipoPago=1");
		assertEquals("1,125,000", valor(html, "ImporteAuxPr"));
		html = navegador.pedir(pagar);
		assertEquals(html, "cr_realizado", Navegador.pagina(html));
		assertTrue(html, valor(html, "refcargo").matches("\\d{6}"));
	}
}
