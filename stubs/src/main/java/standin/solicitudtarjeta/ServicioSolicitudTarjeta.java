// Stand-in of the card-request workflow service (RegistrarSolicitudWS) on localhost: plain SOAP 1.1 over HTTP.
package standin.solicitudtarjeta;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import standin.ServicioSoap;

/**
 * Answers {@code registrarSolicitudTarjeta} (document/literal wrapped, namespace
 * {@code http://ws.solicitudtarjeta.fenneto.com/}) on {@code /solicitudtarjeta/RegistrarSolicitudWS}: the request
 * carries one {@code <SolicitudTarjeta>} with the fields of the bean; it is registered and the answer
 * ({@code <return>}) is its reference: {@code SOL-<tipoDocumento><documento>-<bintp>-<n>}, n the number of the
 * request in this run. A request without documento, tipoDocumento or bintp is a SOAP fault.
 * {@link #getSolicitudes()} gives the requests registered (field -> value).
 */
public class ServicioSolicitudTarjeta extends ServicioSoap {
	public static final String NS = "http://ws.solicitudtarjeta.fenneto.com/";
	public static final String RUTA = "/solicitudtarjeta/RegistrarSolicitudWS";
	private final List<Map<String, String>> solicitudes = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private ServicioSolicitudTarjeta() {
		super(RUTA);
	}

	/** Starts the stand-in on localhost at the port (0: a free one). */
	public static ServicioSolicitudTarjeta arrancar(int puerto) throws IOException {
		ServicioSolicitudTarjeta servicio = new ServicioSolicitudTarjeta();
		servicio.escuchar(puerto);
		return servicio;
	}

	/** The requests registered, in order. */
	public List<Map<String, String>> getSolicitudes() {
		synchronized (solicitudes) {
			return new ArrayList<Map<String, String>>(solicitudes);
		}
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

	protected String responder(Element operacion) {
		if (operacion == null || !"registrarSolicitudTarjeta".equals(operacion.getLocalName()))
			throw new IllegalArgumentException("Operacion desconocida");
		Element bean = primero(operacion);
		Map<String, String> solicitud = new LinkedHashMap<String, String>();
		for (Element c = bean == null ? null : primero(bean); c != null; c = siguiente(c))
			solicitud.put(c.getLocalName(), c.getTextContent());
		return "<ns:registrarSolicitudTarjetaResponse xmlns:ns=\"" + NS + "\"><return>" + texto(registrar(solicitud))
				+ "</return></ns:registrarSolicitudTarjetaResponse>";
	}
}
