// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.multiprotocol;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.ServiceException;

import com.ibm.ws.webservices.engine.client.Service;

/** Base of the generated locators: the client service, its context and the stubs of its SOAP ports. */
public abstract class AgnosticService extends Service {
	private static final long serialVersionUID = 1L;
	public static final String SOAP = "http://schemas.xmlsoap.org/wsdl/soap/";
	protected ServiceContext context;

	public AgnosticService(QName nombre) {
		super(nombre);
		context = new ServiceContext();
	}

	public AgnosticService(ServiceContext contexto) {
		context = contexto;
	}

	/** A new stub (class by name, built with the endpoint and this service) of a port with a SOAP binding. */
	protected Object getStub(String puerto, String enlace, Class sei, String claseStub, String direccion)
			throws ServiceException {
		if (!SOAP.equals(enlace))
			throw new ServiceException("Enlace no soportado en el puerto " + puerto + ": " + enlace);
		try {
			Class<?> clase = Class.forName(claseStub, true, sei.getClassLoader());
			return clase.getConstructor(URL.class, javax.xml.rpc.Service.class).newInstance(new URL(direccion), this);
		} catch (InvocationTargetException e) {
			throw new ServiceException(e.getTargetException());
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

	/** A call of an operation of a port. */
	protected Call createCall(QName puerto, String operacion, String entrada) throws ServiceException {
		return createCall(puerto, operacion);
	}
}
