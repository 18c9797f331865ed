// Stand-in of the partner's futbol nonstop service (FutbolMainService) on localhost: plain SOAP 1.1 over HTTP.
package standin.nonstop;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers getMessageFutbol (document/literal wrapped, namespace {@code http://main.futbolNonStop.lanvorix.net/})
 * on {@code /Futbol/FutbolMainService}: the request's {@code arg0} is the customer's identity
 * ({@code tipo;numero;nombre1;nombre2;apellido1;apellido2;fecha;pais;sesion;aaaa-MM-dd HH:mm:ss}); the answer
 * ({@code return}) is the token of that identity: the message encrypted with AES/CBC under the partner's key
 * (SHA-256 of {@link #CLAVE}, first 16 bytes), the IV (MD5 of the message) first, in Base64. A message without
 * the ten fields answers the fault {@code Exception} with its {@code message}.
 */
public class ServicioNonstop implements AutoCloseable {
	public static final String NS = "http://main.futbolNonStop.lanvorix.net/";
	public static final String RUTA = "/Futbol/FutbolMainService";
	/** The secret the bank shares with the partner. */
	public static final String CLAVE = "futbol-nonstop-demo";
	private final HttpServer servidor;

	private ServicioNonstop(HttpServer servidor) {
		this.servidor = servidor;
	}

	/** Starts the stand-in on localhost at the port (0: a free one). */
	public static ServicioNonstop arrancar(int puerto) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", puerto), 0);
		servidor.createContext(RUTA, ServicioNonstop::atender);
		servidor.start();
		return new ServicioNonstop(servidor);
	}

	/** The endpoint address. */
	public String getUrl() {
		return "http://localhost:" + servidor.getAddress().getPort() + RUTA;
	}

	public void close() {
		servidor.stop(0);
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

	private static void atender(HttpExchange intercambio) throws IOException {
		int estado = 200;
		String respuesta;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document peticion = f.newDocumentBuilder().parse(intercambio.getRequestBody());
			Element cuerpo = (Element) peticion.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
			Element operacion = primero(cuerpo);
			Element arg = primero(operacion);
			String mensaje = arg == null ? null : arg.getTextContent();
			try {
				respuesta = "<ns:getMessageFutbolResponse xmlns:ns=\"" + NS + "\"><return>" + token(mensaje)
						+ "</return></ns:getMessageFutbolResponse>";
			} catch (IllegalArgumentException e) {
				estado = 500;
				respuesta = "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + e.getMessage()
						+ "</faultstring><detail><ns:Exception xmlns:ns=\"" + NS + "\"><message>" + e.getMessage()
						+ "</message></ns:Exception></detail></soapenv:Fault>";
			}
		} catch (Exception e) {
			estado = 500;
			respuesta = "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>"
					+ String.valueOf(e).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</faultstring></soapenv:Fault>";
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soapenv:Body>" + respuesta + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
		intercambio.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		intercambio.sendResponseHeaders(estado, bytes.length);
		try (OutputStream salida = intercambio.getResponseBody()) {
			salida.write(bytes);
		}
	}

	private static Element primero(Node padre) {
		for (Node n = padre == null ? null : padre.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}
}
