// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.engine.description;

/** A field of a bean: the Axis description. */
public class FieldDesc extends org.apache.axis.description.FieldDesc {
	private static final long serialVersionUID = 1L;

	protected FieldDesc(boolean elemento) {
		super(elemento);
	}
}
