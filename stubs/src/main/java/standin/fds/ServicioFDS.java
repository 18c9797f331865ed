// Stand-in of the fraud-check service (FDS, VerifyEventsService) on localhost: plain SOAP 1.1 over HTTP.
package standin.fds;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers the operations of VerifyEventsService (document/literal wrapped, namespace
 * {@code http://verify.services.verisign.com/}) on {@code /fds/VerifyEventsService}: the request carries
 * key/value pairs ({@code <arg0|arg1><key/><value/></...>}); the answer is one pair {@code RISK_CATEGORY} whose
 * value is the risk category of the amount (pair {@code AMOUNT}): up to 2.000.000 {@code LOW}, up to 5.000.000
 * {@code MEDIUM}, up to 10.000.000 {@code HIGH}, above {@code Very High}. {@code verifyAsync} answers nothing.
 */
public class ServicioFDS implements AutoCloseable {
	public static final String NS = "http://verify.services.verisign.com/";
	public static final String RUTA = "/fds/VerifyEventsService";
	private final HttpServer servidor;

	private ServicioFDS(HttpServer servidor) {
		this.servidor = servidor;
	}

	/** Starts the stand-in on localhost at the port (0: a free one). */
	public static ServicioFDS arrancar(int puerto) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", puerto), 0);
		servidor.createContext(RUTA, ServicioFDS::atender);
		servidor.start();
		return new ServicioFDS(servidor);
	}

	public int getPuerto() {
		return servidor.getAddress().getPort();
	}

	/** The endpoint address. */
	public String getUrl() {
		return "http://localhost:" + getPuerto() + RUTA;
	}

	public void close() {
		servidor.stop(0);
	}

	/** The risk category of an amount ("1500000", "1.500.000", "1500000.00", "1.500.000,00"). */
	public static String categoria(String monto) {
		double valor;
		try {
			String m = monto.trim();
			if (m.indexOf(',') >= 0)
				m = m.replace(".", "").replace(',', '.');
			else if (m.indexOf('.') != m.lastIndexOf('.') || m.matches(".*\\.\\d{3}$"))
				m = m.replace(".", "");
			valor = Double.parseDouble(m);
		} catch (RuntimeException e) {
			valor = 0;
		}
		if (valor <= 2000000)
			return "LOW";
		if (valor <= 5000000)
			return "MEDIUM";
		if (valor <= 10000000)
			return "HIGH";
		return "Very High";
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
			Map<String, String> pares = new LinkedHashMap<String, String>();
			for (Element arg = primero(operacion); arg != null; arg = siguiente(arg)) {
				Element clave = hijo(arg, "key");
				if (clave != null) {
					Element valor = hijo(arg, "value");
					pares.put(clave.getTextContent().trim(), valor == null ? "" : valor.getTextContent());
				}
			}
			String nombre = operacion.getLocalName();
			StringBuilder r = new StringBuilder("<ns:" + nombre + "Response xmlns:ns=\"" + NS + "\">");
			if (!"verifyAsync".equals(nombre)) {
				String monto = pares.get("AMOUNT");
				r.append("<return><key>RISK_CATEGORY</key><value xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
						+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xsi:type=\"xsd:string\">")
						.append(categoria(monto == null ? "" : monto)).append("</value></return>");
			}
			respuesta = r.append("</ns:").append(nombre).append("Response>").toString();
		} catch (Exception e) {
			estado = 500;
			respuesta = "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>" + texto(String.valueOf(e))
					+ "</faultstring></soapenv:Fault>";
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
		for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	private static Element siguiente(Element e) {
		for (Node n = e.getNextSibling(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	private static Element hijo(Element padre, String nombre) {
		for (Element e = primero(padre); e != null; e = siguiente(e))
			if (nombre.equals(e.getLocalName()))
				return e;
		return null;
	}

	private static String texto(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
