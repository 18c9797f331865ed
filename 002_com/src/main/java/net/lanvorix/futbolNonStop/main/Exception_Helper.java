/*
 * Holds the XML binding metadata for the Exception bean and hands out serializers and
 * deserializers built on it. A static block loads the Exception class once, caches it in
 * exceptionClass, and builds a TypeDesc with one optional string element, message, in no
 * namespace. Each getSerializer or getDeserializer call creates a fresh instance that shares this
 * one TypeDesc. The mechType argument is not used.
 */
package net.lanvorix.futbolNonStop.main;

import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class Exception_Helper {


    // Type metadata
    private static final TypeDesc typeDesc;

    static Class exceptionClass;
    static {
        Class clazz = exceptionClass;
        if (clazz == null) {
            try {
                // A missing class turns the checked ClassNotFoundException into an error, so this
                // class fails to initialize and every later use of it fails.
                clazz = exceptionClass = Class.forName("net.lanvorix.futbolNonStop.main.Exception");
            } catch (ClassNotFoundException cnfe) {
                throw new NoClassDefFoundError(cnfe.getMessage());
            }
        }
        typeDesc = new TypeDesc(clazz);
        typeDesc.setOption("buildNum","cf150632.18");
        FieldDesc typeField = new ElementDesc();
        typeField.setFieldName("message");
        typeField.setXmlName(QNameTable.createQName("", "message"));
        typeField.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        // minOccurs 0, so the message element may be left out of the XML.
        typeField.setMinOccursIs0(true);
        typeDesc.addFieldDesc(typeField);
    }

    /**
     * Return type metadata object
     */
    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Ser/Deser factories
     */
    public static Serializer getSerializer(
           java.lang.String mechType,
           Class _javaType,  
           QName _xmlType) {
        // A new serializer is made per call; only the TypeDesc is shared.
        return 
          new  Exception_Ser(
            _javaType, _xmlType, typeDesc);
    }
    public static Deserializer getDeserializer(
           java.lang.String mechType,
           Class _javaType,  
           QName _xmlType) {
        return 
          new  Exception_Deser(
            _javaType, _xmlType, typeDesc);
    }

    public static Object createProxy() {
        return new Exception_DeserProxy();
    }

}
