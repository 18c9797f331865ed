// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.engine.description;

import java.util.HashMap;

/** The XML description of a bean: the Axis description. */
public class TypeDesc extends org.apache.axis.description.TypeDesc {
	private static final long serialVersionUID = 1L;
	private final HashMap<String, String> opciones = new HashMap<String, String>();

	public TypeDesc(Class<?> clase) {
		super(clase);
	}

	public void setOption(String nombre, String valor) {
		opciones.put(nombre, valor);
	}
}
