package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static pruebas.DatosPagina.columna;
import static pruebas.DatosPagina.valor;

import java.util.Arrays;

import org.junit.Test;

/**
 * Registration of third-party accounts (inscrip_produc_operac_terceros_pr) for demo02: terms, the registered
 * accounts at the bank and at other banks, one account registered with the operations key, two at a time, and deleting one; an own
 * account and a wrong identification are refused.
 */
public class InscripcionTercerosIT {
	private static final String OP = "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=";
	private final Navegador navegador = new Navegador();

	private String pedir(String html, String enlace, String parametros) {
		String url = Navegador.enlace(html, enlace);
		assertNotNull(enlace + " en " + html, url);
		return navegador.pedir(url + parametros);
	}

	/** Signs on, accepts the terms and opens the accounts at the bank registered, then the form of a new one. */
	private String alta() {
		navegador.entrar("demo02", "Clave02");
		assertEquals("ip_terminos", Navegador.pagina(navegador.pedir(
				"OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=terminos_preinscripcion_op&accion=terminos")));
		String html = pedir(navegador.pedir(OP + "inicio"), "aceptar", "&inpStrFunInscriProductos=FN65");
		assertEquals(html, "ip_inscritos", Navegador.pagina(html));
		assertEquals(Arrays.asList("LUISA FERNANDA GIL"), columna(html, "opIcListaInscripciones", "opStrNomAsoc"));
		html = pedir(html, "addctaterceros", "");
		assertEquals(html, "ip_alta", Navegador.pagina(html));
		return html;
	}

	@Test
	public void altaDeUnaCuentaYBaja() {
		String html = pedir(alta(), "continuar", "&inpStrCtaBenefDe20=00130100010200001234&inpStrIdentificacionAsociado=52111222");
		assertEquals(html, "ip_confirmar_alta", Navegador.pagina(html));
		assertEquals("ANA MARIA PEREZ GOMEZ", valor(html, "opStrTitularAsociado"));
		navegador.pedir(OP + "valida&ClaveOperacion=2222");
		html = pedir(html, "continuar", "");
		assertEquals(html, "ip_resultado", Navegador.pagina(html));
		assertEquals("AH00130100000200001234", valor(html, "AsuntoP"));

		html = navegador.pedir(OP + "eliminarAsunto&inpStrInscripcionSel=S%24CC%240013-0300-02-0100007777%24A1%240013"
				+ "%24BANCO%20EJEMPLO%24LUISA%20FERNANDA%20GIL%2452987654");
		assertEquals(html, "ip_eliminar", Navegador.pagina(html));
		html = pedir(html, "continuar", "");
		assertEquals(html, "ip_resultado", Navegador.pagina(html));
		assertEquals("CC00130300020100007777", valor(html, "BASUNASO"));
	}

	@Test
	public void dosCuentasALaVez() {
		String html = pedir(alta(), "otroasunto", "&opcion=bbva&inpStrCtaBenefDe20=00130100010200001234&inpStrIdentificacionAsociado=52111222");
		assertEquals("1", valor(html, "NumeroP"));
		html = pedir(pedir(html, "aceptar", ""), "continuar", "&inpStrCtaBenefDe20=00130100020100005678&inpStrIdentificacionAsociado=52111222");
		assertEquals(Arrays.asList("0013-0100-01-0200001234", "0013-0100-02-0100005678"), columna(html, "ListaAsuntos", "ContratoAsociado"));
		navegador.pedir(OP + "valida&ClaveOperacion=2222");
		html = pedir(html, "continuar", "");
		assertEquals(html, "ip_resultado", Navegador.pagina(html));
		assertEquals("CC00130100000100005678", valor(html, "AsuntoP"));
	}

	@Test
	public void cuentaPropiaEIdentificacionErronea() {
		String html = pedir(alta(), "continuar", "&inpStrCtaBenefDe20=00130200010200002222&inpStrIdentificacionAsociado=1");
		assertEquals("La Cuenta a inscribir corresponde a una Cuenta Propia", valor(html, "Error"));
		html = navegador.pedir(OP + "confirmarCtasBbva&inpStrCtaBenefDe20=00130100010200001234&inpStrIdentificacionAsociado=999");
		assertEquals("LA IDENTIFICACION INGRESADA*NO CORRESPONDE A LA CUENTA", valor(html, "Error"));
	}

	@Test
	public void altaDeUnaCuentaDeOtroBanco() {
		navegador.entrar("demo02", "Clave02");
		String html = pedir(navegador.pedir(OP + "inicio"), "aceptar", "&inpStrFunInscriProductos=FN66");
		assertEquals(Arrays.asList("MARIO SUAREZ PARRA", "ELENA CASTRO RUIZ"), columna(html, "opIcListaInscripciones", "opStrNomAsoc"));
		html = pedir(html, "addctabancos", "");
		assertEquals(html, "ip_alta", Navegador.pagina(html));
		assertEquals(Arrays.asList("BANCO ANDINO", "BANCO DEL VALLE", "BANCO DE LA SABANA"), columna(html, "opIcListaBancos", "opDesBanco"));
		html = pedir(html, "continuar", "&inpStrTipoContAsociado=02%24AHORROS&inpStrBancoAsociado=0051%24BANCO%20DE%20LA%20SABANA"
				+ "&inpStrContratoAsociado=44455566677&inpStrIdentificacionAsociado=71222333&inpStrNombreAsociado=JUAN%20PABLO%20MEJIA");
		assertEquals(html, "ip_confirmar_alta", Navegador.pagina(html));
		navegador.pedir(OP + "valida&ClaveOperacion=2222");
		html = pedir(html, "continuar", "");
		assertEquals(html, "ip_resultado", Navegador.pagina(html));
		assertEquals("AH44455566677", valor(html, "AsuntoP"));
		assertEquals("A10051", valor(html, "BCODACCC"));
	}
}
