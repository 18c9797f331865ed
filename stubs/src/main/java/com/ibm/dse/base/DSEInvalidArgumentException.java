// Small working replacement of the IBM DSE class for this project (a stand-in of outside code).
package com.ibm.dse.base;

public class DSEInvalidArgumentException extends DSEException {
    public DSEInvalidArgumentException(String message) {
        super(message);
    }
}
