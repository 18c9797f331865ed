/*
 * Two tests sign on as demo01 and mostly follow links each page publishes, through the local pedir
 * helper. The first test schedules a monthly transfer to a third party, returns, and tries a
 * one-off to an own account with a zero amount. It then corrects only the amount and expects a
 * second confirmation number different from the first. The second test lists the scheduled
 * payments, opens one, cancels a sequence and returns to the list.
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
 * Scheduled transfers on the enet channel for demo01: scheduling to a third party (monthly, waiting for a
 * second signature) and to an own account (prog_opera_emp_pr), a zero amount refused; the list, the detail
 * and the cancellation of a payment, then back to the list (prog_opera_cons_pr).
 */
public class ProgramadasEmpresasIT {
	private static final String EMP = "OperacionCBTFServlet?proceso=prog_opera_emp_pr&operacion=prog_opera_emp_op&accion=";
	/**
	 * Ordering account sent with each scheduling step; %24 is the encoded dollar sign between the
	 * product type and the account number.
	 */
	private static final String ORDENANTE = "&CtaOrdenante=AH%2400130100010200001234";
	private final Navegador navegador = new Navegador();

	/**
	 * Looks up the named link in the page and fails with the link name and the page if it is
	 * absent. Otherwise it requests the link with the extra parameters appended.
	 */
	private String pedir(String html, String enlace, String parametros) {
		String url = Navegador.enlace(html, enlace);
		assertNotNull(enlace + " en " + html, url);
		return navegador.pedir(url + parametros);
	}

	@Test
	public void programarATerceroYAPropia() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir(EMP + "inicio");
		assertEquals(html, "poe_cuentas", Navegador.pagina(html));
		html = pedir(html, "terceros", ORDENANTE);
		assertEquals(Arrays.asList("CARLOS RUIZ LOPEZ", "LUISA FERNANDA GIL"), columna(html, "ListaCtasBenT", "Nombret"));
		html = pedir(html, "confirmar", ORDENANTE + "&CtaBenTercero=AH%2400130200010200002222%24CARLOS%2479123456&Periodo=Mensual"
				+ "&DiaMensual=10&NumMes=6&Valor=300000&Observaciones=Arriendo");
		assertEquals(html, "poe_confirmar", Navegador.pagina(html));
		assertEquals("79123456", valor(html, "prIdTitular"));
		html = pedir(html, "realizar", "&ClaveOperacion=1111");
		assertEquals(html, "poe_realizado", Navegador.pagina(html));
		String numero = valor(html, "BNUMCONF");
		assertTrue(numero, numero.matches("\\d+"));
		assertEquals("N", valor(html, "INDICAOK"));

		html = pedir(pedir(html, "retornar", ""), "propias", ORDENANTE);
		assertEquals(Arrays.asList("00130100020100005678"), columna(html, "ListaCtasBen", "ClaveAsuntob"));
		html = pedir(html, "confirmar", ORDENANTE + "&CtaBenPropia=CC%2400130100020100005678%24ANA%2452111222"
				+ "&CtaBenTercero=&Periodo=Puntual&Anio=2027&Mes=1&Dia=15&Valor=0");
		html = pedir(html, "realizar", "&ClaveOperacion=1111");
		assertEquals(html, "poe_mensaje", Navegador.pagina(html));
		assertEquals("El valor de la transferencia debe ser mayor que cero", valor(html, "DescripcionError"));
		// After the zero-amount refusal, following cambioNew and realizing again without new data
		// still gives the message page, so the amount must change before a retry can succeed.
		html = pedir(pedir(html, "cambioNew", ""), "realizar", "&ClaveOperacion=1111");
		assertEquals(html, "poe_mensaje", Navegador.pagina(html));
		// Only the amount is posted to confirm. The other schedule fields come from the earlier
		// steps of the same session.
		html = navegador.pedir(EMP + "confirmar&Valor=250000");
		html = pedir(html, "realizar", "&ClaveOperacion=1111");
		// The corrected schedule must get a numeric confirmation number distinct from the
		// third-party one.
		assertTrue(valor(html, "BNUMCONF").matches("\\d+") && !numero.equals(valor(html, "BNUMCONF")));
	}

	@Test
	public void consultaYAnulacion() {
		navegador.entrar("demo01", "Clave01");
		String pr = "OperacionCBTFServlet?proceso=prog_opera_cons_pr&operacion=";
		String html = navegador.pedir(pr + "prog_cons_ctas_op&accion=consultarCuentas");
		assertEquals(html, "poc_consultar_ctas", Navegador.pagina(html));
		// Only the first three rows are compared, so further rows in the list do not break the
		// test.
		assertEquals(Arrays.asList("770001", "770002", "769950"), columna(html, "ListaCuentas", "NumConfirma").subList(0, 3));
		assertEquals("tesoreria@andina.example", valor(html, "Correo"));
		html = navegador.pedir(pr + "prog_cons_detalle_op&accion=consultarDetalle&CtaOri=0013-0100-02-0100005678"
				+ "&CtaDesti=0013-0100-01-0200001234&FechaPro=05/01/26&Consecu=1&NumCon=770002");
		assertEquals(html, "poc_consultar_detalle", Navegador.pagina(html));
		// Selects payment sequence 3 for cancellation and realizes it with the key; the result
		// echoes the selection as 3$.
		html = pedir(pedir(html, "confirmar", "&ListaSecuencia=3"), "realizar", "&ClaveOperacion=1111");
		assertEquals(html, "poc_realizaranu", Navegador.pagina(html));
		assertEquals("3$", valor(html, "BPAGINAC"));
		html = pedir(html, "retornar", "");
		assertEquals(html, "poc_consultar_ctas", Navegador.pagina(html));
	}
}
