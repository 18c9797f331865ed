// Small working replacement of the IBM DSE class for this project (a stand-in of outside code).
package com.ibm.dse.base;

public class DSEObjectNotFoundException extends DSEException {
    public DSEObjectNotFoundException(String message) {
        super(message);
    }
}
