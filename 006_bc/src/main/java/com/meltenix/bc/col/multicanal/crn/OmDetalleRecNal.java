/*
 * Runs the operation's transaction through the inherited executeTx; the four constructors only
 * pass their arguments on to OmGestion.
 */
package com.meltenix.bc.col.multicanal.crn;

import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OmDetalleRecNal extends OmGestion {

    public OmDetalleRecNal() {
        super();
    }

    public OmDetalleRecNal(
        String operationName) throws IOException {
        super(operationName);

    }

    public OmDetalleRecNal(
        String operationName,
        Context parentContext) throws IOException, DSEInvalidRequestException {
        super(operationName, parentContext);

    }

    public OmDetalleRecNal(
        String operationName,
        String contextName) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(operationName, contextName);

    }

    /**
     * Adds no steps around the transaction: no input is set and no output is read here.
     */
    public void execute() throws Exception {
        try {
            this.executeTx();
        } catch (Exception e) {
            // Any exception reaches the caller unchanged, whatever its type; nothing is wrapped or
            // translated into a BbvaARQException here.
            throw (e);

        }
    }
}
