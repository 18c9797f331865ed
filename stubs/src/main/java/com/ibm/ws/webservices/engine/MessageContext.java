// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.engine;

import java.util.HashMap;
import java.util.Map;

import org.apache.axis.AxisEngine;
import org.apache.axis.description.OperationDesc;

/** What one call of an operation is sent with; the stub keeps one per operation and each call uses a copy. */
public class MessageContext implements Cloneable {
	private final AxisEngine motor;
	private OperationDesc operacion;
	private boolean usarSOAPAction;
	private String soapAction;
	private String estiloCodificacion;
	private HashMap<String, Object> propiedades = new HashMap<String, Object>();

	public MessageContext(AxisEngine motor) {
		this.motor = motor;
	}

	public AxisEngine getEngine() {
		return motor;
	}

	public void setOperation(OperationDesc operacion) {
		this.operacion = operacion;
	}

	public OperationDesc getOperation() {
		return operacion;
	}

	public void setUseSOAPAction(boolean usar) {
		usarSOAPAction = usar;
	}

	public boolean useSOAPAction() {
		return usarSOAPAction;
	}

	public void setSOAPActionURI(String uri) {
		soapAction = uri;
	}

	public String getSOAPActionURI() {
		return soapAction;
	}

	public void setEncodingStyle(String estilo) {
		estiloCodificacion = estilo;
	}

	public String getEncodingStyle() {
		return estiloCodificacion;
	}

	public void setProperty(String nombre, Object valor) {
		propiedades.put(nombre, valor);
	}

	public Object getProperty(String nombre) {
		return propiedades.get(nombre);
	}

	public Map<String, Object> getProperties() {
		return propiedades;
	}

	@SuppressWarnings("unchecked")
	public Object clone() throws CloneNotSupportedException {
		MessageContext copia = (MessageContext) super.clone();
		copia.propiedades = (HashMap<String, Object>) propiedades.clone();
		return copia;
	}
}
