package net.lanvorix.futbolNonStop.main;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;

import javax.xml.namespace.QName;

/**
 * Serializer for the Exception bean; all field handling comes from the TypeDesc passed in, which
 * Exception_Helper supplies.
 */
public class Exception_Ser extends BeanSerializer {

    public Exception_Ser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        // Nothing is done here. Field names and order come only from typeDesc, so bean changes
        // belong in Exception_Helper.
        super(javaType, xmlType, typeDesc);
    }

}
