// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.engine.encoding.ser;

import javax.xml.namespace.QName;

import com.ibm.ws.webservices.engine.encoding.DeserializerFactory;

/** Builds a deserializer factory of a given class (e.g. {@link BeanDeserializerFactory}) for a Java and XML type. */
public abstract class BaseDeserializerFactory {
	public static DeserializerFactory createFactory(Class<?> fabrica, Class<?> clase, QName tipo) {
		return (DeserializerFactory) org.apache.axis.encoding.ser.BaseDeserializerFactory.createFactory(fabrica, clase, tipo);
	}
}
