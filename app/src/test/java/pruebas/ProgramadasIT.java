/*
 * Five tests sign on and drive the server through plain URLs or links read from each page,
 * asserting every page name with the HTML as the failure message. The cuentas helper reaches the
 * own-accounts form and checks its two accounts. The scheduling tests post to that form, realize
 * with the operations key and compare confirmation numbers. One-off dates are computed from today,
 * so they fall inside or outside the allowed window whenever the tests run. The cancellation tests
 * open a payment's detail, pick a sequence and realize with the key.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;

/**
 * Scheduled transfers of demo01: the list by kind (prog_consul_pr, two host pages), and scheduling between own
 * accounts (prog_opera_pr) one-off and monthly with the operations key (each a new number), and cancelling a payment
 * of one; a date more than five months ahead and a schedule the host refuses.
 */
public class ProgramadasIT {
	/**
	 * Prefix ending in operacion=; each call appends an operation name, its action and its
	 * parameters.
	 */
	private static final String PR = "OperacionCBTFServlet?proceso=prog_opera_pr&operacion=";
	/**
	 * Ordering and beneficiary own accounts shared by every own-account schedule; %24 encodes the
	 * dollar sign between the type and the number.
	 */
	private static final String CUENTAS = "&CtaOrdenante=AH%2400130100010200001234&CtaBeneficiaria=CC%2400130100020100005678";
	private final Navegador navegador = new Navegador();

	private String pedir(String html, String enlace, String parametros) {
		String url = Navegador.enlace(html, enlace);
		assertNotNull(enlace + " en " + html, url);
		return navegador.pedir(url + parametros);
	}

	/** Signs on and opens the schedule between own accounts up to its confirmation form. */
	private String cuentas() {
		navegador.entrar("demo01", "Clave01");
		// The transfer-type step is requested before the own-accounts form, and its page is not
		// checked.
		navegador.pedir(PR + "prog_tipotras_op&accion=continuar");
		String html = navegador.pedir(PR + "prog_trasctaspro_op&accion=ctasOrden");
		assertEquals(html, "po_trasctaspro", Navegador.pagina(html));
		assertEquals(Arrays.asList("00130100010200001234", "00130100020100005678"), columna(html, "ListaCtasPro", "ClaveAsunto"));
		return html;
	}

	@Test
	public void consultaPorTipo() {
		navegador.entrar("demo01", "Clave01");
		String pr = "OperacionCBTFServlet?proceso=prog_consul_pr&operacion=";
		assertEquals("pc_tipotras", Navegador.pagina(navegador.pedir(pr + "prog_consul_tipotras_op&accion=continuar")));
		// Seleccion 0 and 1 ask for the two kinds of list. The first is checked by its
		// confirmation numbers, the second by the beneficiary of its first row.
		String html = navegador.pedir(pr + "prog_consultar_ctas_op&accion=consultarCuentas&Seleccion=0");
		assertEquals(html, "pc_consultar_ctas", Navegador.pagina(html));
		assertEquals(Arrays.asList("770001", "770002", "769950"), columna(html, "ListaCuentas", "NumConfirma").subList(0, 3));
		html = navegador.pedir(pr + "prog_consultar_ctas_op&accion=consultarCuentas&Seleccion=1");
		assertEquals("CARLOS RUIZ LOPEZ", columna(html, "ListaCuentas", "NombreBene").get(0));
	}

	@Test
	public void programacionPuntualYMensual() {
		// One month ahead keeps the one-off date inside the allowed range. plusMonths clamps to
		// the last day of the month, so a run on the 31st before a 30-day month schedules the
		// 30th.
		LocalDate dia = LocalDate.now().plusMonths(1);
		String html = pedir(cuentas(), "confirmar", CUENTAS + "&Periodo=Puntual&Anio=" + dia.getYear() + "&Mes="
				+ dia.getMonthValue() + "&Dia=" + dia.getDayOfMonth() + "&Valor=200000&Observaciones=Ahorro");
		assertEquals(html, "po_conf_ctaspro", Navegador.pagina(html));
		html = pedir(html, "realizar", "&ClaveOperacion=1111");
		assertEquals(html, "po_realizar", Navegador.pagina(html));
		String puntual = valor(html, "BNUMCONF");
		assertTrue(puntual, puntual.matches("\\d+"));
		// The host returns the date as digits only: LocalDate's yyyy-MM-dd with the hyphens
		// removed gives yyyyMMdd.
		assertEquals(dia.toString().replace("-", ""), valor(html, "BFECHA01"));
		// The monthly schedule posts straight to the confirmation operation with all its data in
		// the URL, without going through the form.
		html = navegador.pedir(PR + "prog_conf_ctaspro_op&accion=continuar" + CUENTAS + "&Periodo=Mensual&DiaMensual=5&NumMes=12&Valor=50000");
		html = pedir(html, "realizar", "&ClaveOperacion=1111");
		// BPACACC2 carries the day and the month count as two digits each, so day 5 and 12 months
		// give 0512.
		assertEquals("0512", valor(html, "BPACACC2"));
		assertEquals("2026-02-05", valor(html, "BFECHPRO"));
		assertTrue(valor(html, "BNUMCONF").matches("\\d+") && !puntual.equals(valor(html, "BNUMCONF")));
	}

	@Test
	public void fechaLejanaYMesesDeMas() {
		// Seven months ahead is past the five-month limit, so the confirm step itself answers with
		// the error page and no realize is attempted.
		LocalDate dia = LocalDate.now().plusMonths(7);
		String html = pedir(cuentas(), "confirmar", CUENTAS + "&Periodo=Puntual&Anio=" + dia.getYear() + "&Mes="
				+ dia.getMonthValue() + "&Dia=1&Valor=200000");
		assertEquals("error", Navegador.pagina(html));
		assertEquals("Error en la fecha indicada", valor(html, "msg"));
		// Thirty months passes confirmation and is refused only at realize; the message page then
		// offers cambioNew to correct the data.
		html = navegador.pedir(PR + "prog_conf_ctaspro_op&accion=continuar" + CUENTAS + "&Periodo=Mensual&DiaMensual=15&NumMes=30&Valor=50000");
		html = pedir(html, "realizar", "&ClaveOperacion=1111");
		assertEquals(html, "po_mensaje", Navegador.pagina(html));
		assertEquals("El numero de meses supera el maximo permitido", valor(html, "DescripcionError"));
		assertNotNull(Navegador.enlace(html, "cambioNew"));
	}

	@Test
	public void anulacionDeUnPago() {
		navegador.entrar("demo01", "Clave01");
		navegador.pedir(PR + "prog_tipotras_op&accion=continuar");
		// This list comes from prog_opera_pr's own consultation operation, whose page is
		// po_consultar_ctas and not the pc_ page of prog_consul_pr.
		String html = navegador.pedir(PR + "prog_consultar_ctas_op&accion=consultarCuentas&Seleccion=0");
		assertEquals(html, "po_consultar_ctas", Navegador.pagina(html));
		html = navegador.pedir(PR + "prog_consultar_detalle_op&accion=consultarDetalle&CtaOri=0013-0100-02-0100005678"
				+ "&CtaDesti=0013-0100-01-0200001234&FechaPro=05/01/26&Consecu=1&NumCon=770002");
		assertEquals(html, "po_consultar_detalle", Navegador.pagina(html));
		assertEquals("Mensual", valor(html, "TipoTras"));
		assertEquals(Arrays.asList("Finalizado", "En Proceso", "En Proceso"), columna(html, "ListaCuentasDe", "Estado"));
		// Sequence 2 is chosen, and the confirmation echoes it with a trailing dollar sign.
		html = pedir(html, "confirmar", "&ListaSecuencia=2");
		assertEquals("2$", valor(html, "ListaSel"));
		html = pedir(html, "realizar", "&ClaveOperacion=1111");
		assertEquals(html, "po_realizaranu", Navegador.pagina(html));
		// BNUMAUX2 carries the confirmation number of the schedule whose payment was cancelled.
		assertEquals("770002", valor(html, "BNUMAUX2"));
		assertNotNull(Navegador.enlace(html, "retornar"));
	}

	/** demo02 schedules a monthly transfer to its registered third party: a new number, listed then, a payment cancelled on it. */
	@Test
	public void programacionYAnulacionATercero() {
		navegador.entrar("demo02", "Clave02");
		// The terceros action selects third-party transfers before the form opens; its page is not
		// checked.
		navegador.pedir(PR + "prog_tipotras_op&accion=terceros");
		String html = navegador.pedir(PR + "prog_trasterc_op&accion=continuar");
		assertEquals(html, "po_trasterc", Navegador.pagina(html));
		// The help link lists the registered beneficiaries the form can use.
		html = pedir(html, "ayuda", "");
		assertEquals("LUISA FERNANDA GIL", columna(html, "ListaCtasBen", "NombreBen").get(0));
		String tercero = "&CtaOrdenante=AH%2400130200010200002222&CtaBeneficiaria=00130300020100007777&Periodo=Mensual"
				+ "&DiaMensual=10&NumMes=4&Valor=80000";
		// An identification that does not match the beneficiary account is refused at
		// confirmation. The same data with the right identification then goes on to realize.
		html = navegador.pedir(PR + "prog_conf_ctasterc_op&accion=continuar" + tercero + "&IdenBeneficiario=1");
		assertEquals("LA IDENTIFICACION INGRESADA NO CORRESPONDE A LA CUENTA", valor(html, "Error"));
		html = navegador.pedir(PR + "prog_conf_ctasterc_op&accion=continuar" + tercero + "&IdenBeneficiario=52987654");
		html = pedir(html, "realizar", "&ClaveOperacion=2222");
		assertEquals(html, "po_realizar", Navegador.pagina(html));
		String numero = valor(html, "BNUMCONF");
		// BINDAUX2 comes back as T for this third-party schedule.
		assertEquals("T", valor(html, "BINDAUX2"));

		html = navegador.pedir(PR + "prog_consultar_ctas_op&accion=consultarCuentas&Seleccion=1");
		// The new number must be listed after the one already on file.
		assertEquals(Arrays.asList("770210", numero), columna(html, "ListaCuentas", "NumConfirma"));
		html = navegador.pedir(PR + "prog_consultar_detalle_op&accion=consultarDetalle&CtaOri=0013-0200-01-0200002222"
				+ "&CtaDesti=0013-0300-02-0100007777&FechaPro=10/02/26&Consecu=1&NumCon=" + numero);
		// Cancels sequence 1 of the new schedule with demo02's key.
		html = pedir(pedir(html, "confirmar", "&ListaSecuencia=1"), "realizar", "&ClaveOperacion=2222");
		assertEquals(html, "po_realizaranu", Navegador.pagina(html));
		assertEquals(numero, valor(html, "BNUMAUX2"));
	}
}
