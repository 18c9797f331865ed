/*
 * Four tests on demo01, one per process, all sent through pedir. Each runs list, confirma, then
 * realiza with key 1111, followed by a second confirma and realiza pair for a refused case.
 * realiza carries no contract in the cancellation and collection flows, so it acts on the last
 * confirma of the same session. Both the cancellation and the collection ignore the response of
 * that second confirma. The tests change host data, and the listed flags and pending contracts are
 * the values expected at the start of each test.
 */
package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * The dematerialised CDTs of demo01 (three, in two host pages): cancellation (anula_desmat_pr; ...1003 is within
 * its minimum term), the linked account changed (modcta_desmat_pr; an account of another customer is refused),
 * the automatic renewal switched (prorroga_desmat_pr; asking the flag it has is refused) and the pending amounts
 * collected, one CDT or all (pendientes_desmat_pr).
 */
public class CdtsDesmaterializadosIT {
	private static final String PR = "OperacionCBTFServlet?proceso=";
	private final Navegador navegador = new Navegador();

	/**
	 * resto begins with the accion value and may carry more parameters. For example,
	 * "realiza&ClaveOperacion=1111" becomes ...&accion=realiza&ClaveOperacion=1111.
	 */
	private String pedir(String proceso, String operacion, String resto) {
		return navegador.pedir(PR + proceso + "&operacion=" + operacion + "&accion=" + resto);
	}

	@Test
	public void anulacion() {
		navegador.entrar("demo01", "Clave01");
		String html = pedir("anula_desmat_pr", "anula_desmat_op", "inicio");
		assertEquals(html, "anula_desmat_lista", Navegador.pagina(html));
		assertEquals(Arrays.asList("00130100090900001001", "00130100090900001002", "00130100090900001003"),
				columna(html, "s_salida_cdtd", "s_contrato"));
		// NumContra packs contract, date, term code, rate and amount, joined by %24. The expected
		// Valor 5,000,000 is the last field, 500000000, read with two decimals; Desplazo Dias goes
		// with the D180 term.
		html = pedir("anula_desmat_pr", "anula_desmat_op", "confirma&NumContra=00130100090900001002%242025-09-15%24D180VV%249.25%24500000000");
		assertEquals(html, "anula_desmat_confirmar", Navegador.pagina(html));
		assertEquals("5,000,000", valor(html, "Valor"));
		assertEquals("Dias", valor(html, "Desplazo"));
		html = pedir("anula_desmat_pr", "anula_desmat_op", "realiza&ClaveOperacion=1111");
		assertEquals(html, "anula_desmat_realizado", Navegador.pagina(html));

		// ...1003 is confirmed without a check; the refusal only comes at realiza.
		pedir("anula_desmat_pr", "anula_desmat_op", "confirma&NumContra=00130100090900001003%242025-11-20%24M006TV%249.40%241000000000");
		html = pedir("anula_desmat_pr", "anula_desmat_op", "realiza&ClaveOperacion=1111");
		assertEquals("EL CDT NO PUEDE ANULARSE ANTES DE SU PLAZO MINIMO", valor(html, "DescripcionError"));
	}

	@Test
	public void cambioDeCuentaAsociada() {
		navegador.entrar("demo01", "Clave01");
		String html = pedir("modcta_desmat_pr", "modcta_desmat_op", "inicio");
		assertEquals(Arrays.asList("0200001234", "0100005678", "0200004321"),
				columna(html, "s_pg_lista_posicion_global_cuentas", "s_num_cuenta"));
		html = pedir("modcta_desmat_pr", "modcta_desmat_op", "confirma&opCDTsel=00130100090900001001%2400130100010200001234");
		assertEquals("00130100090900001001", valor(html, "NroContra"));
		html = pedir("modcta_desmat_pr", "modcta_desmat_op", "realiza&ClaveOperacion=1111&opCuentaNue=00130100020100005678");
		assertEquals(html, "modcta_desmat_realizado", Navegador.pagina(html));
		html = pedir("modcta_desmat_pr", "modcta_desmat_op", "realiza&ClaveOperacion=1111&opCuentaNue=00130200010200002222");
		assertEquals("LA CUENTA NO PERTENECE AL TITULAR DEL CDT", valor(html, "DescripcionError"));
	}

	@Test
	public void prorrogaAutomatica() {
		navegador.entrar("demo01", "Clave01");
		String html = pedir("prorroga_desmat_pr", "prorroga_desmat_op", "inicio");
		// Current renewal flags in list order: ...1001 S, ...1002 N, ...1003 N.
		assertEquals(Arrays.asList("S", "N", "N"), columna(html, "s_salida_cdtd", "s_prorroga"));
		// NumContra is the contract with its current flag appended (N here), while ProrroNue is
		// the flag asked for. realiza sends both again.
		html = pedir("prorroga_desmat_pr", "prorroga_desmat_op", "confirma&NumContra=00130100090900001002N&ProrroNue=S");
		assertEquals(html, "prorroga_desmat_confirmar", Navegador.pagina(html));
		assertEquals("No Prorroga", valor(html, "DesProrroAct"));
		html = pedir("prorroga_desmat_pr", "prorroga_desmat_op", "realiza&ClaveOperacion=1111&NumContra=00130100090900001002N&ProrroNue=S");
		assertEquals(html, "prorroga_desmat_realizado", Navegador.pagina(html));

		// ...1001 already has S and asks for S again, which the host refuses at realiza.
		pedir("prorroga_desmat_pr", "prorroga_desmat_op", "confirma&NumContra=00130100090900001001S&ProrroNue=S");
		html = pedir("prorroga_desmat_pr", "prorroga_desmat_op", "realiza&ClaveOperacion=1111&NumContra=00130100090900001001S&ProrroNue=S");
		assertEquals("EL CDT YA TIENE LA PRORROGA SOLICITADA", valor(html, "DescripcionError"));
	}

	@Test
	public void cobroDePendientes() {
		navegador.entrar("demo01", "Clave01");
		String html = pedir("pendientes_desmat_pr", "pend_desmat_op", "inicio");
		// Only ...1001 and ...1002 are listed with pending amounts.
		assertEquals(Arrays.asList("00130100090900001001", "00130100090900001002"), columna(html, "s_salida_cdtd", "s_contrato"));
		html = pedir("pendientes_desmat_pr", "pend_desmat_op",
				"confirma&NumContra=00130100090900001001%242025-12-31%244512500%244512500&opCuentaSel2=00130100010200001234");
		assertEquals(html, "pend_desmat_confirmar", Navegador.pagina(html));
		// The amount 4512500 in NumContra is expected back as 45125.0, i.e. read with two
		// decimals.
		assertEquals("45125.0", valor(html, "ValorTot"));
		html = pedir("pendientes_desmat_pr", "pend_desmat_op", "realiza&ClaveOperacion=1111");
		// Kept to check that the second collection gets a different operation number.
		String numero = valor(html, "NUMEOPER");
		assertTrue(numero, numero.matches("\\d{7}"));

		// MUnico=t with an empty NumContra asks for all pending CDTs at once. ValorT and RegisT
		// carry the total and the count, and TotRegis 2 is checked after realiza.
		pedir("pendientes_desmat_pr", "pend_desmat_op", "confirma&MUnico=t&ValorT=67688.00&RegisT=2&NumContra=&opCuentaSel2=00130100010200001234");
		html = pedir("pendientes_desmat_pr", "pend_desmat_op", "realiza&ClaveOperacion=1111");
		// The second number must also be seven digits and differ from the first.
		assertTrue(numero, valor(html, "NUMEOPER").matches("\\d{7}") && !numero.equals(valor(html, "NUMEOPER")));
		assertEquals("2", valor(html, "TotRegis"));
	}
}
