// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.engine.client;

import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;

/** The way from a stub to its endpoint: the Axis calls of the service. */
public class Connection {
	private final Service servicio;
	private final URL direccion;

	public Connection(Service servicio, URL direccion) {
		this.servicio = servicio;
		this.direccion = direccion;
	}

	public URL getEndpoint() {
		return direccion;
	}

	/** A new Axis call to the given address (the stub's current one). */
	public Call createCall(URL destino) throws ServiceException {
		Call call = (Call) servicio.createCall();
		call.setTargetEndpointAddress(destino != null ? destino : direccion);
		return call;
	}
}
