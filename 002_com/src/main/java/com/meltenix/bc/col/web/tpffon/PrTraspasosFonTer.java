/*
 * Process step whose state update sets state 1 and whose URL-data update builds no parameters. All
 * four constructors hand their arguments straight to Proceso.
 */
package com.meltenix.bc.col.web.tpffon;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.util.Hashtable;

public class PrTraspasosFonTer extends Proceso {

	public PrTraspasosFonTer() {
		super();
	}

	public PrTraspasosFonTer(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	public PrTraspasosFonTer(String anOperationName, Context aParentContext)
			throws java.io.IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrTraspasosFonTer(String anOperationName, String aParentContext)
			throws java.io.IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void actualizarEstado() {
		setEstado("1");
	}

	public void actualizarUrlData() {
		// No parameter table is built, so setUrlData receives null.
		Hashtable h = null;
		setUrlData(h);
	}
}
