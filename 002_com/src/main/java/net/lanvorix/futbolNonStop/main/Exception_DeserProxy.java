package net.lanvorix.futbolNonStop.main;

import com.ibm.ws.webservices.engine.utils.QNameTable;

/**
 * Deserializer of the Exception fault bean made without arguments: the bean class, its XML type and the
 * metadata of Exception_Helper.
 */
public class Exception_DeserProxy extends Exception_Deser {

    public Exception_DeserProxy() {
        // The namespace and local name must match the WSDL type, or the fault will not map to this
        // class.
        super(Exception.class, QNameTable.createQName("http://main.futbolNonStop.lanvorix.net/", "Exception"),
            Exception_Helper.getTypeDesc());
    }

}
