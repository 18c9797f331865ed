package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

/**
 * Transfer between own accounts (traspasos_pr) for demo01: ordering account, beneficiaries (two host pages),
 * confirmation, execution with the operations key (balances from the host, a row in TTLNETRH), the list of
 * past transfers, its detail and deleting a row; a wrong key, an amount above the balance (the next transfer is
 * done without its message) and one the fraud check rates high are refused.
 */
public class TraspasosIT {
	private static final String PR = "OperacionCBTFServlet?proceso=traspasos_pr&operacion=";
	private final Navegador navegador = new Navegador();

	private String pedir(String html, String enlace, String parametros) {
		String url = Navegador.enlace(html, enlace);
		assertNotNull(enlace + " en " + html, url);
		return navegador.pedir(url + parametros);
	}

	/** Signs on, picks AH ...1234 and confirms AMOUNT to CC ...5678 with remark OBS; returns the confirmation page. */
	private String confirmar(String importe, String obs) {
		navegador.entrar("demo01", "Clave01");
		return confirmarEnLaSesion(importe, obs);
	}

	private String confirmarEnLaSesion(String importe, String obs) {
		String html = navegador.pedir(PR + "ctas_ord_op&accion=menuOrdTras");
		assertEquals(html, "tp_ctas_ord", Navegador.pagina(html));
		// Three sources. The chosen ...1234 drops out of the beneficiaries below, leaving two.
		assertEquals(Arrays.asList("00130100010200001234", "00130100020100005678", "00130100010200004321"),
				columna(html, "ListaCtasOrd", "ClaveAsunto"));
		html = pedir(html, "beneficiarias", "&AsuntoPropio=AH%2400130100010200001234");
		assertEquals(Arrays.asList("00130100020100005678", "00130100010200004321"),
				columna(html, "s_lista_cuentas_beneficiarias", "s_clave_asunto"));
		html = pedir(html, "confirmacion", "&AsuntoPropio=CC%2400130100020100005678&Importe=" + importe + "&Observaciones=" + obs);
		assertEquals(html, "tp_confirmar_tras", Navegador.pagina(html));
		assertEquals("0013-0100-02-0100005678", valor(html, "NumeroCtaBenef"));
		return html;
	}

	@Test
	public void traspasoHistoricoYBorrado() {
		String html = pedir(confirmar("150000", "PruebaIT"), "confirmtras", "&ClaveOperacion=1111");
		assertEquals(html, "tp_realizar_tras", Navegador.pagina(html));
		String referencia = valor(html, "REFCARGO");
		assertTrue(referencia, referencia.matches("\\d{6}"));
		assertEquals("2340300.50", valor(html, "SALDOORD"));
		assertNotNull(Navegador.enlace(html, "otro"));

		html = navegador.pedir(PR + "relacion_tras_op&accion=relacionTras");
		assertEquals(html, "tp_relacion_tras", Navegador.pagina(html));
		// One character per row in list order, "1" only for this test's row.
		StringBuilder marca = new StringBuilder();
		int nuestras = 0;
		for (Map<String, String> fila : DatosPagina.lista(html, "ListaOrdenes")) {
			boolean nuestra = "PruebaIT".equals(fila.get("Observaciones"));
			marca.append(nuestra ? "1" : "0");
			nuestras += nuestra ? 1 : 0;
		}
		// Exactly one row must match. Otherwise marca would delete several rows, or indexOf("1")
		// would give -1.
		assertEquals(html, 1, nuestras);
		assertEquals("00130100010200001234", columna(html, "ListaOrdenes", "CuentaOrdenante").get(marca.indexOf("1")));

		html = pedir(html, "tarjeta", "&Cuenta=00130100010200001234");
		assertEquals(html, "tp_detalle_tras", Navegador.pagina(html));
		assertEquals(referencia, valor(html, "ReferenciaCargo"));

		// eliminar is taken from the list shown after atras. The marca built earlier assumes that
		// list keeps the same rows and order.
		html = pedir(pedir(html, "atras", ""), "eliminar", "&Marca=" + marca);
		assertEquals(html, "tp_relacion_tras", Navegador.pagina(html));
		assertEquals(-1, columna(html, "ListaOrdenes", "Observaciones").indexOf("PruebaIT"));
	}

	@Test
	public void unaClaveErroneaNoHaceElTraspaso() {
		String html = pedir(confirmar("150000", "ClaveMala"), "confirmtras", "&ClaveOperacion=9999");
		assertEquals("error", Navegador.pagina(html));
		// "-8" is the code the wrong key gives.
		assertEquals("-8", valor(html, "codigo"));
		html = navegador.pedir(PR + "relacion_tras_op&accion=relacionTras");
		assertEquals(-1, columna(html, "ListaOrdenes", "Observaciones").indexOf("ClaveMala"));
	}

	@Test
	public void unImporteMayorQueElSaldoSeRechaza() {
		// 2600000 is above the balance of ...1234.
		String html = pedir(confirmar("2600000", "Grande"), "confirmtras", "&ClaveOperacion=1111");
		assertEquals("Saldo insuficiente en la cuenta ordenante", valor(html, "DescripcionError"));
		assertNotNull(Navegador.enlace(html, "cambioNew"));
		// the next transfer of the session is done without the earlier refusal
		html = pedir(confirmarEnLaSesion("150000", "Menor"), "confirmtras", "&ClaveOperacion=1111");
		assertEquals(html, "tp_realizar_tras", Navegador.pagina(html));
		// An empty DescripcionError shows that the earlier refusal is not carried into the next
		// transfer.
		assertEquals("", valor(html, "DescripcionError"));
		String referencia = valor(html, "REFCARGO");
		// A third transfer must get a new six-digit reference.
		html = pedir(confirmarEnLaSesion("150000", "Menor"), "confirmtras", "&ClaveOperacion=1111");
		assertTrue(referencia, valor(html, "REFCARGO").matches("\\d{6}") && !referencia.equals(valor(html, "REFCARGO")));
	}

	/** The fraud check (FDS stand-in) rates 10.000.000 HIGH: the transfer is declined before the host. */
	@Test
	public void elControlDeFraudeRechazaUnImporteAlto() {
		String html = pedir(confirmar("10000000", "Fraude"), "confirmtras", "&ClaveOperacion=1111");
		assertEquals("SI", valor(html, "FRAUDE"));
		assertEquals(true, valor(html, "Error").startsWith("En este momento su operaci"));
		// No Fraude row in the history: the declined transfer left no record.
		html = navegador.pedir(PR + "relacion_tras_op&accion=relacionTras");
		assertEquals(-1, columna(html, "ListaOrdenes", "Observaciones").indexOf("Fraude"));
	}
}
