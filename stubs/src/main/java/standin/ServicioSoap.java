// Base of the stand-ins of the outside web services: a plain SOAP 1.1 service over HTTP on localhost.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves one endpoint (its path): each request's Body holds an operation element, {@link #responder(Element)}
 * gives the content of the answer's Body. A {@link Fallo} it throws is answered as its own fault, any other
 * exception as a client fault; both with status 500.
 */
public abstract class ServicioSoap implements AutoCloseable {
	private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
	private final String ruta;
	private HttpServer servidor;

	protected ServicioSoap(String ruta) {
		this.ruta = ruta;
	}

	/** Starts the service on localhost at the port (0: a free one). */
	protected void escuchar(int puerto) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("localhost", puerto), 0);
		servidor.createContext(ruta, this::atender);
		servidor.start();
	}

	public int getPuerto() {
		return servidor.getAddress().getPort();
	}

	/** The endpoint address. */
	public String getUrl() {
		return "http://localhost:" + getPuerto() + ruta;
	}

	public void close() {
		servidor.stop(0);
	}

	/** The content of the answer's Body to the operation element of a request. */
	protected abstract String responder(Element operacion) throws Exception;

	/** A fault with its own content of the Body. */
	protected static class Fallo extends Exception {
		private static final long serialVersionUID = 1L;
		private final String cuerpo;

		public Fallo(String cuerpo) {
			this.cuerpo = cuerpo;
		}
	}

	private void atender(HttpExchange intercambio) throws IOException {
		int estado = 200;
		String respuesta;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document peticion = f.newDocumentBuilder().parse(intercambio.getRequestBody());
			respuesta = responder(primero(peticion.getElementsByTagNameNS(SOAP, "Body").item(0)));
		} catch (Fallo e) {
			estado = 500;
			respuesta = e.cuerpo;
		} catch (Exception e) {
			estado = 500;
			respuesta = "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>" + texto(String.valueOf(e))
					+ "</faultstring></soapenv:Fault>";
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"" + SOAP + "\">"
				+ "<soapenv:Body>" + respuesta + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
		intercambio.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		intercambio.sendResponseHeaders(estado, bytes.length);
		try (OutputStream salida = intercambio.getResponseBody()) {
			salida.write(bytes);
		}
	}

	/** The first child element, or null. */
	protected static Element primero(Node padre) {
		for (Node n = padre == null ? null : padre.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	/** The next sibling element, or null. */
	protected static Element siguiente(Element e) {
		for (Node n = e.getNextSibling(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	/** The child element of that local name, or null. */
	protected static Element hijo(Element padre, String nombre) {
		for (Element e = primero(padre); e != null; e = siguiente(e))
			if (nombre.equals(e.getLocalName()))
				return e;
		return null;
	}

	/** The text escaped for XML. */
	protected static String texto(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
