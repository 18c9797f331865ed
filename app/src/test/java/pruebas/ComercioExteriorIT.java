package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * Activation of foreign trade (comercio_exterior_bbva_pr) for the customer CC000000080123456: the contract
 * to accept, the operations account chosen, the contract accepted with the operations key (a wrong key
 * refused) and logged, the account stored with the key and logged, and the next entry shows it active
 * (TLNE.TTLNEUHI); then the queries of the active customer: the transfers abroad of the operations account
 * and one transfer with its amount in words.
 */
public class ComercioExteriorIT {
	private final Navegador navegador = new Navegador();
	private static final String CE = "OperacionCBTFServlet?proceso=comercio_exterior_bbva_pr&operacion=";

	@Test
	public void activacionDelContratoYLaCuenta() {
		// The customer identifier is the user name.
		navegador.entrar("CC000000080123456", "Clave06");
		String html = navegador.pedir(CE + "contrato_op&accion=inicio");
		assertEquals(html, "ce_contrato", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "continuar1") + "&radioCuenta=00130800010200008080&tipoClaveOp=1");
		assertEquals(html, "ce_aceptar_contrato", Navegador.pagina(html));
		assertEquals("00130800010200008080", valor(html, "num_cuenta"));

		String aceptar = Navegador.enlace(html, "continuar2");
		// Key 1234 ends on the error page, and the same continuar2 link then accepts 6666.
		assertEquals("error", Navegador.pagina(navegador.pedir(aceptar + "&tipoProceso=1&ClaveOperacion=1234")));
		html = navegador.pedir(aceptar + "&tipoProceso=1&ClaveOperacion=6666");
		assertEquals(html, "ce_contrato_aceptado", Navegador.pagina(html));
		String registro = valor(html, "NUMREGIS");
		// The log number is CX- followed by at least four digits.
		assertTrue(html, registro.matches("CX-\\d{4,}"));

		html = navegador.pedir(Navegador.enlace(html, "continuar3") + "&tipoClaveOp=2");
		assertEquals(html, "ce_confirmar_cuenta", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "continuar2") + "&ClaveOperacion=6666");
		assertEquals(html, "ce_activado", Navegador.pagina(html));
		// Storing the account is logged under its own number, different from the contract's.
		assertTrue(html, valor(html, "NUMREGIS").matches("CX-\\d{4,}") && !registro.equals(valor(html, "NUMREGIS")));

		// Opening the start again shows the active page with the stored account instead of the
		// contract.
		html = navegador.pedir(CE + "contrato_op&accion=inicio");
		assertEquals(html, "ce_activo", Navegador.pagina(html));
		assertEquals("00130800010200008080", valor(html, "num_cuenta"));

		assertEquals("ce_consultas", Navegador.pagina(navegador.pedir(CE + "consulta_operaciones_op&accion=inicio")));
		// A single-day filter returns only movement 3001; the 3650-day window returns both
		// movements.
		html = navegador.pedir(CE + "consulta_operaciones_op&accion=girosHacia&Grupo1=rb1&Dia=03&Mes=11&Anio=2026");
		assertEquals("[3001]", DatosPagina.columna(html, "listaGirosTotal", "idMovimiento").toString());
		html = navegador.pedir(CE + "consulta_operaciones_op&accion=girosHacia&Grupo1=dias&DiasUlti=3650");
		assertEquals(html, "ce_giros_hacia", Navegador.pagina(html));
		assertEquals("00130800010200008080", valor(html, "NCUENT"));
		assertEquals("[3001, 3002]", DatosPagina.columna(html, "listaGirosTotal", "idMovimiento").toString());
		assertEquals("03/11/2026", DatosPagina.columna(html, "listaGirosTotal", "fechaOperacion").get(0));
		html = navegador.pedir(CE + "consulta_operaciones_op&accion=detalleGiro&indiceGiro=1");
		assertEquals(html, "ce_detalle_giro", Navegador.pagina(html));
		assertEquals("IBERIA TEXTIL SL", valor(html, "beneficiario"));
		// The detail spells the amount in words.
		assertEquals(Navegador.pagina(html), true, valor(html, "montoLetras").startsWith("OCHO MIL"));
	}
}
