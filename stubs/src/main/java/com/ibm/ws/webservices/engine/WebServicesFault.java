// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.engine;

import org.apache.axis.AxisFault;

/** A failed call: the Axis fault, with the service's own (declared) exception when the fault carries one. */
public class WebServicesFault extends AxisFault {
	private static final long serialVersionUID = 1L;
	private Exception excepcionUsuario;

	public WebServicesFault() {
	}

	public WebServicesFault(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}

	public static WebServicesFault makeFault(Exception e) {
		if (e instanceof WebServicesFault)
			return (WebServicesFault) e;
		WebServicesFault fallo = new WebServicesFault(e.toString(), e);
		if (e instanceof AxisFault) {
			AxisFault f = (AxisFault) e;
			fallo.setFaultCode(f.getFaultCode());
			fallo.setFaultString(f.getFaultString());
			fallo.setFaultDetail(f.getFaultDetails());
			fallo.detail = f.detail;
		}
		return fallo;
	}

	/** The declared exception of the operation that the service answered, or null. */
	public Exception getUserException() {
		return excepcionUsuario;
	}

	public void setUserException(Exception excepcion) {
		excepcionUsuario = excepcion;
	}
}
