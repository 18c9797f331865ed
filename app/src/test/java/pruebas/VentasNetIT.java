package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * Accounts sold on line (ventas_net_pr), CC000000080123456: an AFC account (the branch of its accounts and the
 * e-mail), a fixed and a project savings plan (the accounts, term and goal), the renewal of its fixed plan, and a
 * current account's basic data after the block check. CC000000080445566 has no account to debit and is blocked.
 */
public class VentasNetIT {
	private final Navegador navegador = new Navegador();

	/**
	 * parametros must start with "&accion=".
	 */
	private String pedir(String operacion, String parametros) {
		return navegador.pedir("OperacionCBTFServlet?proceso=ventas_net_pr&operacion=" + operacion + parametros);
	}

	@Test
	public void ventasHastaLaUltimaPagina() {
		navegador.entrar("CC000000080123456", "Clave06");
		String html = pedir("cuenta_ahorro_afc_op", "&accion=relacionCtas&codAlta=AFC01&codPro=5");
		assertEquals(html, "vtasnet_afc_sucursales", Navegador.pagina(html));
		assertEquals(Arrays.asList("OFICINA CHAPINERO"), columna(html, "ListaCtasPTarje", "NomSucursal"));
		assertEquals("mflopez@importadora.example", valor(html, "prEmail"));
		// The plan's goal and term come back with a "pr" prefix (prmetaMes, prplazoMes).
		html = pedir("cuenta_ahorro_fijo_op", "&accion=relacionCtas&codAlta=AF01&plazoMes=12&metaMes=300000&codPro=4");
		assertEquals(Arrays.asList("0200008080", "0100008081"), columna(html, "ListaCtasPTarje", "NumCuenta"));
		assertEquals("300000", valor(html, "prmetaMes"));
		html = pedir("cuenta_ahorro_proyecto_op", "&accion=relacionCtas&codAlta=AP01&plazoMes=24&metaMes=150000&codPro=4");
		assertEquals("24", valor(html, "prplazoMes"));
		// The renewal lists its contracts under ListaCtasPTarje2, not ListaCtasPTarje.
		html = pedir("renova_ahorro_fijo_op", "&accion=relacionCtas");
		assertEquals(html, "vtasnet_renovacion_contratos", Navegador.pagina(html));
		assertEquals(Arrays.asList("0500008085"), columna(html, "ListaCtasPTarje2", "NumCuenta"));
		assertEquals("250000", valor(html, "metaMes"));
		html = pedir("cuenta_corr_datos1_op", "&accion=llenarDatosBasicos");
		assertEquals(html, "vtasnet_cc_datos_basicos", Navegador.pagina(html));
		assertEquals("80123456", valor(html, "docid"));
		assertEquals("COLOMBIA", columna(html, "pais", "paiso").get(0));
	}

	@Test
	public void sinCuentasYBloqueado() {
		navegador.entrar("CC000000080445566", "Clave08");
		// Called without codAlta or codPro; the customer with no own accounts is refused all the
		// same.
		assertEquals("El Cliente No Tiene Cuentas Propias", valor(pedir("cuenta_ahorro_afc_op", "&accion=relacionCtas"), "Error"));
		String html = pedir("cuenta_corr_datos1_op", "&accion=llenarDatosBasicos");
		assertEquals(html, "vtasnet_error", Navegador.pagina(html));
		// Only the first eleven characters are compared. A shorter message makes substring throw,
		// which also fails the test.
		assertEquals("Lo sentimos", valor(html, "Error").substring(0, 11));
	}
}
