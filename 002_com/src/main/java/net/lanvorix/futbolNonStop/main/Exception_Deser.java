/*
 * Deserializes the Exception bean from XML, handing its Java type, XML type and field metadata to
 * the bean deserializer.
 */
package net.lanvorix.futbolNonStop.main;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;

import javax.xml.namespace.QName;

public class Exception_Deser extends BeanDeserializer {

    public Exception_Deser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

}
