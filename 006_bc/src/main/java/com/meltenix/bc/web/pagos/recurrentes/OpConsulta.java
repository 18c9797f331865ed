/*
 * Operation whose only action, relacionCtas, sets the operation state to "1" without touching
 * other data; the four constructors hand their arguments straight to OpGestion.
 */
package com.meltenix.bc.web.pagos.recurrentes;

import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OpConsulta extends OpGestion {
	public OpConsulta() {
		super();
	}

	public OpConsulta(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OpConsulta(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OpConsulta(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	/**
	 * Declared to throw Exception, yet the body only calls the inherited setEstado.
	 */
	public void relacionCtas() throws Exception {
		//Queda en estado 1
		setEstado("1");		
	}
}
