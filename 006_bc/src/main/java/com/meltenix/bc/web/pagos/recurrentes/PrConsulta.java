/*
 * Process whose state never changes and whose navigation table is always empty.
 */
package com.meltenix.bc.web.pagos.recurrentes;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

public class PrConsulta extends Proceso
{
	public PrConsulta() {
	}

	public PrConsulta(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	public PrConsulta(String anOperationName, Context aParentContext) throws java.io.IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrConsulta(String anOperationName, String aParentContext) throws java.io.IOException, DSEObjectNotFoundException,
																				DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void actualizarEstado() {
		// Este proceso no cambia de estado
	}

	public void actualizarUrlData() {
		// Sin URLs de navegacion para este proceso
		Hashtable h = new Hashtable();
		// A new empty table is set on each call, so no link keys are offered for this process's
		// pages.
		setUrlData(h);
	}
}
