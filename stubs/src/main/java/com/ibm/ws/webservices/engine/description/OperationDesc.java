// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.engine.description;

import java.util.HashMap;

import javax.xml.namespace.QName;

/** An operation of a port: the Axis description, built from the generated client's arguments. */
public class OperationDesc extends org.apache.axis.description.OperationDesc {
	private static final long serialVersionUID = 1L;
	private final HashMap<String, Object> opciones = new HashMap<String, Object>();

	public OperationDesc(String nombre, QName elemento, ParameterDesc[] parametros, ParameterDesc retorno,
			FaultDesc[] fallos, String soapAction) {
		setName(nombre);
		setElementQName(elemento);
		for (int i = 0; i < parametros.length; i++)
			addParameter(parametros[i]);
		if (retorno != null) {
			setReturnQName(retorno.getQName());
			setReturnType(retorno.getTypeQName());
			setReturnClass(retorno.getJavaType());
		}
		for (int i = 0; fallos != null && i < fallos.length; i++)
			addFault(fallos[i]);
		setSoapAction(soapAction);
	}

	public void setOption(String nombre, Object valor) {
		opciones.put(nombre, valor);
	}

	public Object getOption(String nombre) {
		return opciones.get(nombre);
	}
}
