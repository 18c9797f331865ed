// Small working replacement of the IBM DSE class for this project (a stand-in of outside code).
package com.ibm.dse.base;

public class DSEInvalidRequestException extends DSEException {
    public DSEInvalidRequestException(String message) {
        super(message);
    }
}
