/*
 * Three tests log in as demo01 and read the global position page that entrar returns. Each product
 * block is a separate list read through columna, and paging moves one block with masDatos or
 * atrasDatos, chosen by bloqueAsuntos. The last test shows that a repeated numOPRequest brings
 * back the page of that earlier request instead of running it again.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * Global position (posicion_global_op): the balance of every product block, the pages of a block
 * (s_pg_RegistrosPaginacion = 3) and a repeated request, which shows the last page again without running.
 */
public class PosicionGlobalIT {
	private final Navegador navegador = new Navegador();

	@Test
	public void saldosDeCadaTipoDeProducto() {
		String html = navegador.entrar("demo01", "Clave01");
		assertEquals(html, "pg_posicion_global", Navegador.pagina(html));
		// Three accounts show on the first page, which matches a page size of 3; loan balances are
		// negative.
		assertEquals(Arrays.asList("2540300.50", "815000.00", "125000.00"),
				columna(html, "s_pg_lista_posicion_global_cuentas", "s_saldo_puntual"));
		assertEquals(Arrays.asList("3349800.00"), columna(html, "s_pg_lista_posicion_global_tarjetas", "s_saldo_disponible"));
		assertEquals(Arrays.asList("-85300000.00", "-4100000.00"),
				columna(html, "s_pg_lista_posicion_global_prestamos", "s_saldo_puntualp"));
		assertEquals(Arrays.asList("12750000.00"), columna(html, "s_pg_lista_posicion_global_fondos", "s_saldo_puntual"));
		assertEquals(Arrays.asList("3800000.00"), columna(html, "s_pg_lista_posicion_global_cupo", "s_saldo_disponible"));
		assertEquals(Arrays.asList("30450000.00"), columna(html, "s_pg_lista_posicion_global_pensiones", "s_saldo_puntualp"));
		assertEquals(Arrays.asList("COP"), columna(html, "s_pg_lista_posicion_global_fondos", "s_divisa"));
	}

	@Test
	public void masDatosYAtrasDatosDeUnBloque() {
		String html = navegador.entrar("demo01", "Clave01");
		assertEquals("s", valor(html, "s_pg_MasDatosCuentas"));
		// Both paging links are read once from the first page and reused with different blocks.
		String mas = Navegador.enlace(html, "masDatos"), atras = Navegador.enlace(html, "atrasDatos");

		// The second page of accounts holds a single account, so demo01 has 3 + 1 = 4 accounts,
		// and MasDatos turns to "n".
		html = navegador.pedir(mas + "&bloqueAsuntos=cuentas");
		assertEquals(html, "pg_posicion_global", Navegador.pagina(html));
		assertEquals(Arrays.asList("00130100070700002468"),
				columna(html, "s_pg_lista_posicion_global_cuentas", "s_clave_asunto"));
		assertEquals("n", valor(html, "s_pg_MasDatosCuentas"));
		// the other blocks keep their page
		assertEquals(2, columna(html, "s_pg_lista_posicion_global_prestamos", "s_clave_asunto").size());

		// Going back restores the first three accounts and the "s" flag.
		html = navegador.pedir(atras + "&bloqueAsuntos=cuentas");
		assertEquals(Arrays.asList("00130100010200001234", "00130100020100005678", "00130100010200004321"),
				columna(html, "s_pg_lista_posicion_global_cuentas", "s_clave_asunto"));
		assertEquals("s", valor(html, "s_pg_MasDatosCuentas"));

		// the pension block (one product) stays on its only page
		html = navegador.pedir(mas + "&bloqueAsuntos=pension");
		assertEquals(html, "pg_posicion_global", Navegador.pagina(html));
		assertEquals(Arrays.asList("00130100050500007890"),
				columna(html, "s_pg_lista_posicion_global_pensiones", "s_clave_asuntop"));
	}

	@Test
	public void unaPeticionRepetidaMuestraLaUltimaPaginaSinEjecutarse() {
		String html = navegador.entrar("demo01", "Clave01");
		// a page sends the numOPRequest of its data with its next request
		String mas = Navegador.enlace(html, "masDatos") + "&bloqueAsuntos=cuentas&numOPRequest="
				+ valor(html, "numOPRequest");
		html = navegador.pedir(mas);
		assertEquals(Arrays.asList("00130100070700002468"),
				columna(html, "s_pg_lista_posicion_global_cuentas", "s_clave_asunto"));
		// This request moves the accounts block back to its first page before the repeat.
		navegador.pedir(Navegador.enlace(html, "atrasDatos") + "&bloqueAsuntos=cuentas");

		// the same numOPRequest again: the page of that request, and the block stays on its first page
		html = navegador.pedir(mas);
		assertEquals(html, "pg_posicion_global", Navegador.pagina(html));
		assertEquals(Arrays.asList("00130100070700002468"),
				columna(html, "s_pg_lista_posicion_global_cuentas", "s_clave_asunto"));
		// The fresh global position still shows three accounts, so the repeated request did not
		// move the block to its second page.
		html = navegador.pedir("OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
		assertEquals(3, columna(html, "s_pg_lista_posicion_global_cuentas", "s_clave_asunto").size());
	}
}
