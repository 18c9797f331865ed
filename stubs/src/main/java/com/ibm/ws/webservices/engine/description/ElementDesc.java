// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.engine.description;

/** A field of a bean written as an element. */
public class ElementDesc extends FieldDesc {
	private static final long serialVersionUID = 1L;

	public ElementDesc() {
		super(true);
	}
}
