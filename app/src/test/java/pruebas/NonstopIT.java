package pruebas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.DatosPagina.valor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import standin.nonstop.ServicioNonstop;

/**
 * The futbol nonstop hand-off (nonstop_pr): the customer's identity goes through the generated SOAP client
 * to the partner's service, whose token comes back in mensaje. Read back with the partner's key, the
 * identity holds the document of s_IdCliente (type and number after eight characters: pse01's CC 80456789, demo02's
 * in 15 digits) and the four names of s_cod_nomconta (three names: no second name).
 */
public class NonstopIT {

	/** The identity the partner read from the token of the page. */
	private static String identidad(String usuario, String clave) throws Exception {
		Navegador navegador = new Navegador();
		navegador.entrar(usuario, clave);
		String html = navegador.pedir("OperacionCBTFServlet?proceso=nonstop_pr&operacion=nonstop_op&accion=inicio");
		assertEquals(html, "ns_nonstop", Navegador.pagina(html));
		// The token is base64. Its first 16 bytes are the IV and the rest is the ciphertext.
		byte[] token = Base64.getDecoder().decode(valor(html, "mensaje"));
		// The AES-128 key is the first 16 bytes of the SHA-256 of the partner's key.
		byte[] llave = MessageDigest.getInstance("SHA-256").digest(ServicioNonstop.CLAVE.getBytes(StandardCharsets.UTF_8));
		Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(llave, 0, 16, "AES"), new IvParameterSpec(Arrays.copyOf(token, 16)));
		return new String(aes.doFinal(token, 16, token.length - 16), StandardCharsets.UTF_8);
	}

	@Test
	public void identidadPorToken() throws Exception {
		// The -1 limit keeps empty fields, so a missing name does not shift the later fields.
		String[] campos = identidad("pse01", "ClavePse1").split(";", -1);
		assertEquals(Arrays.asList("CC", "80456789", "CAMILO", "ANDRES", "PEREZ", "RUIZ", "0001/01/01", "COL", "00000000000000000000"),
				Arrays.asList(campos).subList(0, 9));
		// Field 9 is a timestamp of the hand-off, so only its shape is checked.
		assertTrue(campos[9], campos[9].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		campos = identidad("demo02", "Clave02").split(";", -1);
		// demo02 has three names, so the second name is empty and the document number is padded to
		// 15 digits.
		assertEquals(Arrays.asList("CC", "000000079876543", "CARLOS", "", "RUIZ", "LOPEZ"), Arrays.asList(campos).subList(0, 6));
	}
}
