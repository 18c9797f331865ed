// Stand-in of the partner's futbol nonstop service (FutbolMainService) on localhost: plain SOAP 1.1 over HTTP.
package standin.nonstop;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.w3c.dom.Element;

import standin.ServicioSoap;

/**
 * Answers getMessageFutbol (document/literal wrapped, namespace {@code http://main.futbolNonStop.lanvorix.net/})
 * on {@code /Futbol/FutbolMainService}: the request's {@code arg0} is the customer's identity
 * ({@code tipo;numero;nombre1;nombre2;apellido1;apellido2;fecha;pais;sesion;aaaa-MM-dd HH:mm:ss}); the answer
 * ({@code return}) is the token of that identity: the message encrypted with AES/CBC under the partner's key
 * (SHA-256 of {@link #CLAVE}, first 16 bytes), the IV (MD5 of the message) first, in Base64. A message without
 * the ten fields answers the fault {@code Exception} with its {@code message}.
 */
public class ServicioNonstop extends ServicioSoap {
	public static final String NS = "http://main.futbolNonStop.lanvorix.net/";
	public static final String RUTA = "/Futbol/FutbolMainService";
	/** The secret the bank shares with the partner. */
	public static final String CLAVE = "futbol-nonstop-demo";

	private ServicioNonstop() {
		super(RUTA);
	}

	/** Starts the stand-in on localhost at the port (0: a free one). */
	public static ServicioNonstop arrancar(int puerto) throws IOException {
		ServicioNonstop servicio = new ServicioNonstop();
		servicio.escuchar(puerto);
		return servicio;
	}

	/** The token of an identity message; IllegalArgumentException when it lacks the ten fields. */
	public static String token(String mensaje) throws GeneralSecurityException {
		if (mensaje == null || mensaje.split(";", -1).length != 10)
			throw new IllegalArgumentException("Mensaje de identidad no valido");
		byte[] clave = MessageDigest.getInstance("SHA-256").digest(CLAVE.getBytes(StandardCharsets.UTF_8));
		byte[] iv = MessageDigest.getInstance("MD5").digest(mensaje.getBytes(StandardCharsets.UTF_8));
		Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(clave, 0, 16, "AES"), new IvParameterSpec(iv));
		byte[] cifrado = aes.doFinal(mensaje.getBytes(StandardCharsets.UTF_8));
		byte[] todo = new byte[iv.length + cifrado.length];
		System.arraycopy(iv, 0, todo, 0, iv.length);
		System.arraycopy(cifrado, 0, todo, iv.length, cifrado.length);
		return Base64.getEncoder().encodeToString(todo);
	}

	protected String responder(Element operacion) throws Exception {
		Element arg = primero(operacion);
		String mensaje = arg == null ? null : arg.getTextContent();
		try {
			return "<ns:getMessageFutbolResponse xmlns:ns=\"" + NS + "\"><return>" + token(mensaje)
					+ "</return></ns:getMessageFutbolResponse>";
		} catch (IllegalArgumentException e) {
			throw new Fallo("<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + e.getMessage()
					+ "</faultstring><detail><ns:Exception xmlns:ns=\"" + NS + "\"><message>" + e.getMessage()
					+ "</message></ns:Exception></detail></soapenv:Fault>");
		}
	}
}
