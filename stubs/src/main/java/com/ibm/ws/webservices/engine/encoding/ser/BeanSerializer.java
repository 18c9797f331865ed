// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.engine.encoding.ser;

import javax.xml.namespace.QName;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Serializer;

/** The Axis bean serializer, base of the generated serializers (the bean's properties of its type description). */
public class BeanSerializer extends org.apache.axis.encoding.ser.BeanSerializer implements Serializer {
	private static final long serialVersionUID = 1L;

	public BeanSerializer(Class javaType, QName xmlType, TypeDesc typeDesc) {
		super(javaType, xmlType, typeDesc);
	}
}
