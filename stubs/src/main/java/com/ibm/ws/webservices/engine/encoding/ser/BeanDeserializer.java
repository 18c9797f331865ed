// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.engine.encoding.ser;

import java.util.List;

import javax.xml.namespace.QName;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;

/**
 * The Axis bean deserializer, with the hooks of the generated deserializers: {@link #createValue()} makes the
 * bean of each message; the {@code try...} hooks may take a value themselves (true) or leave it to the bean
 * properties of the type description (false, as here).
 */
public class BeanDeserializer extends org.apache.axis.encoding.ser.BeanDeserializer implements Deserializer {
	private static final long serialVersionUID = 1L;

	public BeanDeserializer(Class javaType, QName xmlType, TypeDesc typeDesc) {
		super(javaType, xmlType, typeDesc);
		createValue();
	}

	protected void createValue() {
	}

	protected boolean tryElementSetFromString(QName nombre, String valor) {
		return false;
	}

	protected boolean tryAttributeSetFromString(QName nombre, String valor) {
		return false;
	}

	protected boolean tryElementSetFromObject(QName nombre, Object valor) {
		return false;
	}

	protected boolean tryElementSetFromList(QName nombre, List valor) {
		return false;
	}
}
