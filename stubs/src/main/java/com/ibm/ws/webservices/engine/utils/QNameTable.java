// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.engine.utils;

import javax.xml.namespace.QName;

/** Qualified names of the generated clients. */
public class QNameTable {
	public static QName createQName(String espacio, String nombre) {
		return new QName(espacio, nombre);
	}
}
