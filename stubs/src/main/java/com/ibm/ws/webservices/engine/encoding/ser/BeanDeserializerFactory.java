// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.engine.encoding.ser;

import javax.xml.namespace.QName;

import com.ibm.ws.webservices.engine.encoding.DeserializerFactory;

/** The Axis bean deserializer factory. */
public class BeanDeserializerFactory extends org.apache.axis.encoding.ser.BeanDeserializerFactory implements DeserializerFactory {
	private static final long serialVersionUID = 1L;

	public BeanDeserializerFactory(Class clase, QName tipo) {
		super(clase, tipo);
	}
}
