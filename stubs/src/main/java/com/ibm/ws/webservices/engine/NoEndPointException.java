// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.engine;

/** A call without an endpoint address. */
public class NoEndPointException extends WebServicesFault {
	private static final long serialVersionUID = 1L;

	public NoEndPointException() {
		super("No hay direccion del servicio", null);
		setFaultString("No endpoint");
	}
}
