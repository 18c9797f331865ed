// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.engine.enum_;

/** The message use of an operation: the Axis constants. */
public class Use {
	public static final org.apache.axis.constants.Use LITERAL = org.apache.axis.constants.Use.LITERAL;
}
