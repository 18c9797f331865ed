/*
 * Builds the link table for the campaign process. Only when the running operation is in state
 * "AYUDA" does it add a confirmacionOper link that calls vuelveAyuda on that same operation; in
 * any other state an empty table is set.
 */
package com.meltenix.bc.col.web.campana;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Hashtable;

public class PrCampanaTC extends Proceso {

	public PrCampanaTC() {
		super();
	}

	public PrCampanaTC(String anOperationName) throws java.io.IOException {
		
		super(anOperationName);
	}

	public PrCampanaTC(String anOperationName, Context aParentContext)throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrCampanaTC(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	@Override
	public void actualizarUrlData() {
		
		Hashtable h = new Hashtable();

		// The operation's own name is put into the link, so the return goes to whichever operation
		// opened the help.
		if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {
			h.put(
				"confirmacionOper",
				"OperacionCBTFServlet?proceso=campanatc_pr&operacion="
				+ this.getOperacionAEjecutar().getName()
				+ "&accion=vuelveAyuda");
			
		}
		
		setUrlData(h);
		
	}

}
