// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.engine.description;

import javax.xml.namespace.QName;

/** A declared fault of an operation: the Axis description (a complex type mapped to a Java exception). */
public class FaultDesc extends org.apache.axis.description.FaultDesc {
	private static final long serialVersionUID = 1L;
	private final QName elemento;

	public FaultDesc(QName nombre, QName elemento, String clase, QName tipo, QName tipoElemento) {
		super(nombre, clase, tipo, true);
		this.elemento = elemento;
	}

	public QName getElementQName() {
		return elemento;
	}
}
