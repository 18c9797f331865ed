/*
 * Three tests each log in a user and walk the fund-debit pages by following the links each page
 * prints, adding form values to them through the pedir helper. The helper asserts that the link
 * exists, so a missing step fails with the page's HTML in the message instead of requesting a null
 * URL. altaDeDomiciliacion opens the fund again after confirming, to see that the new debit was
 * stored.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * The periodic debit into a fund (domiciliacion_fondo_pr): demo01 changes the debit of his FAM fund (M),
 * with the help page of the operations key and a wrong key first; demo02 sets one up for his Acciones
 * Nacionales fund (I), shown afterwards with its amount and date; the movements of the debit
 * (domiciliacion_fondo_mov_pr) end at the host's first row without a date.
 */
public class DomiciliacionFondoIT {
	/**
	 * Entry to the debit query; each test starts here and picks the fund with AsuntoPropio on the
	 * continuar link.
	 */
	private static final String PR = "OperacionCBTFServlet?proceso=domiciliacion_fondo_pr&operacion=domiciliacion_fondo_consultar_op&accion=inicio";
	private final Navegador navegador = new Navegador();

	/**
	 * Finds link ENLACE in HTML and requests it with PARAMETROS appended, so the parameters must
	 * begin with & to follow the link's query string.
	 */
	private String pedir(String html, String enlace, String parametros) {
		String url = Navegador.enlace(html, enlace);
		assertNotNull(enlace + " en " + html, url);
		return navegador.pedir(url + parametros);
	}

	@Test
	public void cambiaLaDomiciliacion() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir(PR);
		assertEquals(html, "df_fondos", Navegador.pagina(html));
		// AsuntoPropio is the fund type, the account and FN20FN30 joined by $, written as %24 in
		// the URL.
		html = pedir(html, "continuar", "&AsuntoPropio=FA%2400130100040400003456%24FN20FN30");
		assertEquals(html, "df_consulta", Navegador.pagina(html));
		assertEquals("500000", valor(html, "prValorDomi"));
		assertEquals("SD", valor(html, "prValidaDomici"));
		html = pedir(html, "continuar", "&botonSiNo=S&Dia=20&Mes=02&Anio=2026&valor=650000");
		assertEquals(html, "df_confirmar", Navegador.pagina(html));
		// The day, month and year sent as 20, 02 and 2026 come back joined as 20022026.
		assertEquals("20022026", valor(html, "prFechaDomi"));
		// Going to the help page and back through its confirmacionOper link must land on the same
		// confirmation page, whose continuar link both key attempts then use.
		String confirmar = pedir(pedir(html, "ayuda", ""), "confirmacionOper", "");
		assertEquals(confirmar, "df_confirmar", Navegador.pagina(confirmar));

		// Key 9999 gives the error page; the right key is then sent from the same confirmation
		// page and succeeds, so the failed attempt did not close the flow.
		html = pedir(confirmar, "continuar", "&ClaveOperacion=9999");
		assertEquals(html, "error", Navegador.pagina(html));
		html = pedir(confirmar, "continuar", "&ClaveOperacion=1111");
		assertEquals(html, "df_realizado", Navegador.pagina(html));
		assertEquals("650000.0", valor(html, "valorDomi"));
		assertNotNull(Navegador.enlace(html, "cancelar"));
	}

	@Test
	public void altaDeDomiciliacion() {
		navegador.entrar("demo02", "Clave02");
		String html = pedir(navegador.pedir(PR), "continuar", "&AsuntoPropio=AN%2400130200110100002301%24FN06FN07");
		assertEquals("ND", valor(html, "prValidaDomici"));
		assertEquals("N", valor(html, "prIndicadorDomi"));
		html = pedir(html, "continuar", "&botonSiNo=S&Dia=05&Mes=03&Anio=2026&valor=200000");
		html = pedir(html, "continuar", "&ClaveOperacion=2222");
		assertEquals(html, "df_realizado", Navegador.pagina(html));
		html = pedir(navegador.pedir(PR), "continuar", "&AsuntoPropio=AN%2400130200110100002301%24FN06FN07");
		assertEquals("SD", valor(html, "prValidaDomici"));
		assertEquals("200000", valor(html, "prValorDomi"));
		assertEquals("05032026", valor(html, "prFechaDomi"));
	}

	@Test
	public void movimientos() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=domiciliacion_fondo_mov_pr&operacion=domiciliacion_fondo_mov_consultar_op&accion=inicio&tipoOperacion=consulta");
		assertEquals(html, "dm_fondos", Navegador.pagina(html));
		html = pedir(html, "continuar", "&AsuntoPropio=FA%2400130100040400003456%24FN20FN30");
		assertEquals(html, "dm_movimientos", Navegador.pagina(html));
		assertEquals("FONDO FAM", valor(html, "prDescripFondo"));
		assertEquals(Arrays.asList("2026-01-15", "2025-12-15", "2025-11-15", "2025-10-15"),
				columna(html, "ListaMovimientos", "FechaDomiciliacion"));
		assertNotNull(Navegador.enlace(html, "inicio"));
	}
}
