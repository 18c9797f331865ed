/*
 * Process step that always reports state 1 and publishes one navigation entry, confirmarTx. That
 * entry sends the uploadFile action to the cambiausu_pr process and the cambiausu_op operation on
 * OperacionUFServlet.
 */
package com.meltenix.bc.col.migracion;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Hashtable;
import com.ibm.dse.base.Trace;

public class PrBorra extends Proceso {
	
	public PrBorra()  {
	}
	
	public PrBorra(String anOperationName) throws java.io.IOException {
	    super(anOperationName);
	}	
	
	public PrBorra(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
	    super(anOperationName, aParentContext);
	}	
	
	public PrBorra(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
	    super(anOperationName, aParentContext);
	}	
	
	public void actualizarEstado() {
	        // Unconditional: the invoking operation and its state are not consulted.
	        this.setEstado("1");
	}
	
    public void actualizarUrlData() {
        Hashtable h = new Hashtable();
        try {
        		h.put("confirmarTx",			"OperacionUFServlet?proceso=cambiausu_pr&operacion=cambiausu_op&accion=uploadFile");
        		this.setUrlData(h);
        	
        }
        catch (Exception e) {
            // Failures are traced at level 64 and swallowed, so no exception reaches the caller.
            Trace.trace(64,"",
                        "Error en  actualizarUrlData() de PrConsultaCtasPens. "+e.toString());
        }
    }
}
