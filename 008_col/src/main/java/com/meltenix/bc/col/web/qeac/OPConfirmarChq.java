/*
 * Sets the states for the key confirmation step of the cheque flow. ayudaClaveOper sets "AYUDA",
 * confClave and volverConfClave set "1", and reConfClave leaves the state untouched.
 */
package com.meltenix.bc.col.web.qeac;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OPConfirmarChq extends OpGestion {

	public OPConfirmarChq() {
		super();
	}

	public OPConfirmarChq(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPConfirmarChq(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPConfirmarChq(String anOperationName,
			String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void ayudaClaveOper() throws BbvaException { 
		setEstado("AYUDA");
	}
	/**
	 * Failures are traced, converted by ManejarExcepcion mode 1 into a BbvaARQException, passed to
	 * mode 4, and then rethrown to the caller.
	 */
	public void confClave() throws Exception {
	    try {
            setEstado("1");

		} catch (Exception e) {
			Trace.trace(64, "", "Error en confClave() de OPConfirmarChq "+e.toString());
			// Mode 1 returns the BbvaARQException built from the caught exception. The same object
			// goes to mode 4 and is then thrown.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	public void reConfClave() throws Exception {

	}
	public void volverConfClave() throws BbvaException { 
		setEstado("1");
	}
}
