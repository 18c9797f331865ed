// Stand-in of the fraud-check service (FDS, VerifyEventsService) on localhost: plain SOAP 1.1 over HTTP.
package standin.fds;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

import standin.ServicioSoap;

/**
 * Answers the operations of VerifyEventsService (document/literal wrapped, namespace
 * {@code http://verify.services.verisign.com/}) on {@code /fds/VerifyEventsService}: the request carries
 * key/value pairs ({@code <arg0|arg1><key/><value/></...>}); the answer is one pair {@code RISK_CATEGORY} whose
 * value is the risk category of the amount (pair {@code AMOUNT}): up to 2.000.000 {@code LOW}, up to 5.000.000
 * {@code MEDIUM}, up to 10.000.000 {@code HIGH}, above {@code Very High}. {@code verifyAsync} answers nothing.
 */
public class ServicioFDS extends ServicioSoap {
	public static final String NS = "http://verify.services.verisign.com/";
	public static final String RUTA = "/fds/VerifyEventsService";

	private ServicioFDS() {
		super(RUTA);
	}

	/** Starts the stand-in on localhost at the port (0: a free one). */
	public static ServicioFDS arrancar(int puerto) throws IOException {
		ServicioFDS servicio = new ServicioFDS();
		servicio.escuchar(puerto);
		return servicio;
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

	protected String responder(Element operacion) {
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
		return r.append("</ns:").append(nombre).append("Response>").toString();
	}
}
