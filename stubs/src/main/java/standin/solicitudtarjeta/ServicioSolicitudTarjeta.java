// Stand-in of the card-request workflow service (RegistrarSolicitudWS) on localhost: plain SOAP 1.1 over HTTP.
package standin.solicitudtarjeta;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers {@code registrarSolicitudTarjeta} (document/literal wrapped, namespace
 * {@code http://ws.solicitudtarjeta.fenneto.com/}) on {@code /solicitudtarjeta/RegistrarSolicitudWS}: the request
 * carries one {@code <SolicitudTarjeta>} with the fields of the bean; it is registered and the answer
 * ({@code <return>}) is its reference: {@code SOL-<tipoDocumento><documento>-<bintp>-<n>}, n the number of the
 * request in this run. A request without documento, tipoDocumento or bintp is a SOAP fault.
 * {@link #getSolicitudes()} gives the requests registered (field -> value).
 */
public class ServicioSolicitudTarjeta implements AutoCloseable {
	public static final String NS = "http://ws.solicitudtarjeta.fenneto.com/";
	public static final String RUTA = "/solicitudtarjeta/RegistrarSolicitudWS";
	private final HttpServer servidor;
	private final List<Map<String, String>> solicitudes = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private ServicioSolicitudTarjeta(HttpServer servidor) {
		this.servidor = servidor;
	}

	/** Starts the stand-in on localhost at the port (0: a free one). */
	public static ServicioSolicitudTarjeta arrancar(int puerto) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", puerto), 0);
		ServicioSolicitudTarjeta servicio = new ServicioSolicitudTarjeta(servidor);
		servidor.createContext(RUTA, servicio::atender);
		servidor.start();
		return servicio;
	}

	/** The endpoint address. */
	public String getUrl() {
		return "http://localhost:" + servidor.getAddress().getPort() + RUTA;
	}

	/** The requests registered, in order. */
	public List<Map<String, String>> getSolicitudes() {
		synchronized (solicitudes) {
			return new ArrayList<Map<String, String>>(solicitudes);
		}
	}

	public void close() {
		servidor.stop(0);
	}

	/** Registers a request and gives its reference. */
	String registrar(Map<String, String> solicitud) {
		for (String campo : new String[] { "documento", "tipoDocumento", "bintp" })
			if (solicitud.get(campo) == null || solicitud.get(campo).trim().isEmpty())
				throw new IllegalArgumentException("Falta el campo " + campo + " de la solicitud");
		synchronized (solicitudes) {
			solicitudes.add(solicitud);
			return "SOL-" + solicitud.get("tipoDocumento").trim() + solicitud.get("documento").trim() + "-"
					+ solicitud.get("bintp").trim() + "-" + solicitudes.size();
		}
	}

	private void atender(HttpExchange intercambio) throws IOException {
		int estado = 200;
		String respuesta;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document peticion = f.newDocumentBuilder().parse(intercambio.getRequestBody());
			Element cuerpo = (Element) peticion.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
			Element operacion = primero(cuerpo);
			if (operacion == null || !"registrarSolicitudTarjeta".equals(operacion.getLocalName()))
				throw new IllegalArgumentException("Operacion desconocida");
			Element bean = primero(operacion);
			Map<String, String> solicitud = new LinkedHashMap<String, String>();
			for (Element c = bean == null ? null : primero(bean); c != null; c = siguiente(c))
				solicitud.put(c.getLocalName(), c.getTextContent());
			respuesta = "<ns:registrarSolicitudTarjetaResponse xmlns:ns=\"" + NS + "\"><return>" + texto(registrar(solicitud))
					+ "</return></ns:registrarSolicitudTarjetaResponse>";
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

	private static String texto(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
