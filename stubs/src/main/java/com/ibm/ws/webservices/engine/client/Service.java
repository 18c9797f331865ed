// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.engine.client;

import java.net.URL;

import javax.xml.namespace.QName;

/** The client service: the Axis service (its engine makes the calls). */
public class Service extends org.apache.axis.client.Service {
	private static final long serialVersionUID = 1L;

	public Service() {
	}

	public Service(QName nombre) {
		super(nombre);
	}

	/** The connection of a stub to the endpoint. */
	public Connection getConnection(URL direccion) {
		return new Connection(this, direccion);
	}
}
