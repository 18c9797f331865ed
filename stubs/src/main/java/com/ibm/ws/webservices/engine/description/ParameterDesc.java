// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.engine.description;

import java.util.HashMap;

import javax.xml.namespace.QName;

/** A parameter (or the return value) of an operation: the Axis description. */
public class ParameterDesc extends org.apache.axis.description.ParameterDesc {
	private static final long serialVersionUID = 1L;
	private final HashMap<String, String> opciones = new HashMap<String, String>();

	/**
	 * name, mode (1 in, 2 out, 3 in-out), XML type, Java type, is the return, in the request header, in the
	 * answer header, may be left out, may be nil, is an array of items.
	 */
	public ParameterDesc(QName nombre, byte modo, QName tipo, Class<?> clase, boolean retorno, boolean enCabecera,
			boolean enCabeceraRespuesta, boolean omitible, boolean nulo, boolean lista) {
		super(nombre, modo, tipo, clase, enCabecera, enCabeceraRespuesta);
		setIsReturn(retorno);
		setOmittable(omitible);
		setNillable(nulo);
	}

	public void setOption(String nombre, String valor) {
		opciones.put(nombre, valor);
	}

	public String getOption(String nombre) {
		return opciones.get(nombre);
	}
}
