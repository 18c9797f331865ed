// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.engine.encoding.ser;

import javax.xml.namespace.QName;

import com.ibm.ws.webservices.engine.encoding.SerializerFactory;

/** Builds a serializer factory of a given class (e.g. {@link BeanSerializerFactory}) for a Java and XML type. */
public abstract class BaseSerializerFactory {
	public static SerializerFactory createFactory(Class<?> fabrica, Class<?> clase, QName tipo) {
		return (SerializerFactory) org.apache.axis.encoding.ser.BaseSerializerFactory.createFactory(fabrica, clase, tipo);
	}
}
