// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.engine.xmlsoap.ext;

/** A value of the answer of a call. */
public class ParamValue {
	private final Object valor;

	public ParamValue(Object valor) {
		this.valor = valor;
	}

	public Object getValue() {
		return valor;
	}
}
