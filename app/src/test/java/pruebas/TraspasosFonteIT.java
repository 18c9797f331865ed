package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * Transfers between an own account and a fund through the shared tpfn operations, for demo01: each of the
 * fifteen processes picks its fund type and host function from its name and runs its own transfer OM to the
 * result; the Garantizado source list comes in two host pages; the payroll fund asks for its own account
 * first; each transfer has a reference of its own, a Fonte transfer goes into the history with it; a wrong
 * operations key and an amount above the balance are refused.
 */
public class TraspasosFonteIT {
	private static final String AH = "00130100010200001234";
	private final Navegador navegador = new Navegador();

	private String pedir(String html, String enlace, String parametros) {
		String url = Navegador.enlace(html, enlace);
		assertNotNull(enlace + " en " + html, url);
		return navegador.pedir(url + parametros);
	}

	/** The demo fund of type TIPO n (0013010008080000 55nn, contract 0000 0055nn). */
	private static String fondo(int n) {
		return String.format("0013010008080000%04d", 5501 + n);
	}

	/** From the source list of process PR to the confirmation of AMOUNT from AH ...1234 into fund TIPO/CLAVE. */
	private String confirmar(String pr, String tipo, String clave, String importe) {
		String html = navegador.pedir("OperacionCBTFServlet?proceso=" + pr + "&operacion=ctas_ordfn_op&accion=menuOrdTras");
		assertEquals(html, "tf_cuentas_ordenantes", Navegador.pagina(html));
		assertEquals(tipo, valor(html, "TipoDeFondo"));
		// The source goes as AH$account$0000000000, URL-encoded.
		html = pedir(html, "beneficiarias", "&AsuntoPropio=AH%24" + AH + "%240000000000");
		assertEquals(html, "tf_cuentas_beneficiarias", Navegador.pagina(html));
		// Each fund type lists exactly one beneficiary, the demo fund of that type.
		assertEquals(Arrays.asList(clave), columna(html, "s_lista_cuentas_beneficiarias", "s_clave_asunto"));
		// The third field is "0000" plus the key's last six digits. For fondo(2), substring(14) is
		// "005503", giving 0000005503.
		html = pedir(html, "confirmacion", "&AsuntoPropio=" + tipo + "%24" + clave + "%240000" + clave.substring(14)
				+ "&Importe=" + importe + "&Observaciones=FonteIT");
		assertEquals(html, "tf_confirmar", Navegador.pagina(html));
		return html;
	}

	@Test
	public void cadaProcesoSuFondoYSuTraspaso() {
		navegador.entrar("demo01", "Clave01");
		// Each row holds the process, the type expected in TipoDeFondo, and n for fondo(n). 13 is
		// left out because its transfer ends pending (checked below). 0 and 1 belong to the FN and
		// payroll tests.
		String[][] procesos = { { "traspasosbbvafam_pr", "BF", "2" }, { "traspasosbbvafam_f_pr", "FD", "3" },
				{ "traspasosbbvafam_b_pr", "FT", "4" }, { "traspasosbbvaefectivo_pr", "FE", "5" },
				{ "traspasosbbvaefectivo_c_pr", "CF", "6" }, { "traspasosbbvaefectivo_co_pr", "CO", "7" },
				{ "traspasosbbvapais_pr", "PA", "8" }, { "traspasosbbvaprotegido_pr", "BP", "9" },
				{ "traspasosbbvagarantizado_pr", "FG", "10" }, { "traspasosbbvamoderado_pr", "MD", "11" },
				{ "traspasostrackeraccioneseurozona_pr", "EU", "12" }, { "traspasosmultiactivomoddolar_pr", "FR", "14" } };
		Set<String> referencias = new HashSet<String>();
		for (String[] p : procesos) {
			String clave = fondo(Integer.parseInt(p[2]));
			String html = pedir(confirmar(p[0], p[1], clave, "250000"), "confirmtras", "&ClaveOperacion=1111");
			assertEquals(p[0] + ": " + html, "tf_resultado", Navegador.pagina(html));
			String referencia = valor(html, "OpREFCARGO");
			// Every reference must be six characters and unique across the twelve processes;
			// Set.add fails on a repeat.
			assertTrue(p[0] + " " + referencia, referencia.length() == 6 && referencias.add(referencia));
			assertNotNull(Navegador.enlace(html, "otro"));
		}
		// The US tracker's host leaves it pending (INDICAOK N): state 2 of the operation.
		String html = pedir(confirmar("traspasostrackeraccionesusa_pr", "US", fondo(13), "250000"), "confirmtras", "&ClaveOperacion=1111");
		assertEquals(html, "tf_pendiente", Navegador.pagina(html));
		assertEquals("N", valor(html, "INDICAOK"));
	}

	/** The Garantizado list comes in two host pages, each asked with the fund's own codes; a BP fund is no source. */
	@Test
	public void listaDeOrigenEnDosPaginas() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=traspasosbbvagarantizado_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
		assertEquals(html, "tf_cuentas_ordenantes", Navegador.pagina(html));
		// Three accounts from the two host pages, plus the Garantizado fund itself, fondo(10).
		assertEquals(Arrays.asList(AH, "00130100020100005678", "00130100010200004321", fondo(10)),
				columna(html, "s_lista_cuentas_ordenantes", "s_clave_asunto"));
		assertEquals("10480.25", valor(html, "Ups"));
		// The Protegido (BP) fund itself is never a source: the host lists it, the OM leaves it out.
		html = navegador.pedir("OperacionCBTFServlet?proceso=traspasosbbvaprotegido_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
		assertEquals(Arrays.asList(AH, "00130100020100005678"), columna(html, "s_lista_cuentas_ordenantes", "s_clave_asunto"));
	}

	@Test
	public void fonteAlHistoricoClaveErroneaYSaldoInsuficiente() {
		navegador.entrar("demo01", "Clave01");
		String confirmacion = confirmar("traspasosfn_pr", "FN", fondo(0), "250000");
		// fondo(0) shown with dashes.
		assertEquals("0013-0100-08-0800005501", valor(confirmacion, "NumeroCtaBenef"));
		// The amount comes back as a decimal, "250000.0".
		assertEquals("250000.0", valor(confirmacion, "ImporteTras"));
		String html = pedir(confirmacion, "confirmtras", "&ClaveOperacion=9999");
		assertEquals(html, "error", Navegador.pagina(html));
		assertEquals("La clave para operaciones monetarias es incorrecta.", valor(html, "msg"));

		// The link from the same confirmation page is used again: a refused key leaves that
		// confirmation usable.
		html = pedir(confirmacion, "confirmtras", "&ClaveOperacion=1111");
		assertEquals(html, "tf_resultado", Navegador.pagina(html));
		String referencia = valor(html, "OpREFCARGO");
		html = navegador.pedir("OperacionCBTFServlet?proceso=traspasosfn_pr&operacion=relacion_trasfn_op&accion=relacionTras");
		assertEquals(html, "tf_relacion", Navegador.pagina(html));
		List<String> observaciones = columna(html, "ListaOrdenes", "Observaciones");
		// The row is found by its remark; its reference must equal the one on the result page.
		assertEquals(fondo(0), columna(html, "ListaOrdenes", "CuentaBeneficiaria").get(observaciones.indexOf("FonteIT")));
		assertEquals(referencia, columna(html, "ListaOrdenes", "ReferenciaCargo").get(observaciones.indexOf("FonteIT")));

		html = pedir(confirmar("traspasosfn_pr", "FN", fondo(0), "50000000"), "confirmtras", "&ClaveOperacion=1111");
		assertEquals(html, "tf_mensaje", Navegador.pagina(html));
		assertEquals("Saldo insuficiente en la cuenta de origen", valor(html, "DescripcionError"));
		assertNotNull(Navegador.enlace(html, "cambioNew"));
	}

	/** The payroll fund: its account comes from the host (query mode), the help page and back, then the transfer. */
	@Test
	public void fondoNomina() {
		navegador.entrar("demo01", "Clave01");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=traspasosfnom_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
		assertEquals("FB", valor(html, "TipoDeFondo"));
		// The payroll fund is fondo(1), with contract 0000005502.
		html = pedir(html, "beneficiarias", "&AsuntoPropio=FB%24" + fondo(1) + "%240000005502");
		assertEquals(html, "tf_fondo_nomina", Navegador.pagina(html));
		assertEquals(AH, valor(html, "CtaDestino"));
		assertEquals("50000", valor(html, "LimiteMin"));
		// On this page AsuntoPropio is the bare account, with no type prefix.
		html = pedir(html, "confirmacion", "&AsuntoPropio=" + AH + "&Importe=120000&Observaciones=Nomina");
		assertEquals(html, "tf_confirmar", Navegador.pagina(html));
		// Back from the operations key help: the payroll confirmation again.
		html = pedir(pedir(html, "ayuda", ""), "confirmacionOper", "&AsuntoPropio=" + AH + "&Importe=120000&Observaciones=Nomina");
		assertEquals(html, "tf_confirmar", Navegador.pagina(html));
		html = pedir(html, "confirmtras", "&ClaveOperacion=1111");
		assertEquals(html, "tf_resultado", Navegador.pagina(html));
		assertEquals(6, valor(html, "OpREFCARGO").length());
	}
}
