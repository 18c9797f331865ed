package pruebas;

import static org.junit.Assert.assertEquals;
import static pruebas.DatosPagina.valor;

import org.junit.Test;

/**
 * demo06 changes the online-purchase key of its MasterCard (mccreaclave_pr) and the key of its "Mini" card
 * (mncreaclave_pr): a wrong current key is refused by the host and cambioNew goes back to the keys page; after the
 * change the host asks for the new key.
 */
public class ClaveTarjetasIT {
	private final Navegador navegador = new Navegador();

	/**
	 * p is the prefix of the process, operation and page names: "mc" gives mccreaclave_pr,
	 * mccreaclave_ctas_op and pages such as mc_tarjetas.
	 */
	private void cambiar(String p, String tarjeta, String actual) {
		navegador.entrar("demo06", "Clave06");
		String html = navegador.pedir("OperacionCBTFServlet?proceso=" + p + "creaclave_pr&operacion=" + p
				+ "creaclave_ctas_op&accion=menuBloqTarje");
		assertEquals(html, p + "_tarjetas", Navegador.pagina(html));
		// Each process lists exactly one card for demo06.
		assertEquals(java.util.Arrays.asList(tarjeta), DatosPagina.columna(html, "Lista", "NUMERO"));
		html = navegador.pedir(Navegador.enlace(html, "consultar") + "&Tarjetas=" + tarjeta);
		assertEquals(html, p + "_claves", Navegador.pagina(html));
		// Only ActualPassword varies between attempts; the operations key and the new key 9753
		// stay fixed.
		String realizar = Navegador.enlace(html, "confirmarbt") + "&ClaveOperacion=6666&NuevaPassword=9753";
		html = navegador.pedir(realizar + "&ActualPassword=1111");
		assertEquals("La clave actual no es correcta", valor(html, "DescripcionError"));
		assertEquals(html, p + "_mensaje", Navegador.pagina(html));
		html = navegador.pedir(Navegador.enlace(html, "cambioNew"));
		assertEquals(html, p + "_claves", Navegador.pagina(html));
		html = navegador.pedir(realizar + "&ActualPassword=" + actual);
		assertEquals(html, p + "_realizado", Navegador.pagina(html));
		assertEquals(tarjeta, valor(html, "Tarjetaspr"));
		assertEquals("", valor(html, "DescripcionError"));
		// After the change the old key is refused and 9753 is accepted, so the card ends with 9753
		// rather than ACTUAL.
		html = navegador.pedir(realizar + "&ActualPassword=" + actual);
		assertEquals("La clave actual no es correcta", valor(html, "DescripcionError"));
		html = navegador.pedir(realizar + "&ActualPassword=9753");
		assertEquals("", valor(html, "DescripcionError"));
	}

	@Test
	public void cambiaLaClaveDeLaMasterCard() {
		cambiar("mc", "5187610011112222", "1357");
	}

	@Test
	public void cambiaLaClaveDeLaTarjetaMini() {
		cambiar("mn", "4555666677778888", "2468");
	}
}
