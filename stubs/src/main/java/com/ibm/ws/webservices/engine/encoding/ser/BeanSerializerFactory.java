// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.engine.encoding.ser;

import javax.xml.namespace.QName;

import com.ibm.ws.webservices.engine.encoding.SerializerFactory;

/** The Axis bean serializer factory. */
public class BeanSerializerFactory extends org.apache.axis.encoding.ser.BeanSerializerFactory implements SerializerFactory {
	private static final long serialVersionUID = 1L;

	public BeanSerializerFactory(Class clase, QName tipo) {
		super(clase, tipo);
	}
}
