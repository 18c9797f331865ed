/*
 * Process step for the bloqueo flow that always reports state 1. It publishes a single navigation
 * entry, confirmarTx, which points to the uploadFile action of bloqueo_op on OperacionUFServlet.
 */
package com.meltenix.bc.col.migracion;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Hashtable;
import com.ibm.dse.base.Trace;

public class PrBloqueo extends Proceso {
	
	public PrBloqueo()  {
	}
	
	public PrBloqueo(String anOperationName) throws java.io.IOException {
	    super(anOperationName);
	}	
	
	public PrBloqueo(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
	    super(anOperationName, aParentContext);
	}	
	
	public PrBloqueo(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
	    super(anOperationName, aParentContext);
	}	
	
    
	
	public void actualizarEstado() {
	        // Set to 1 whatever operation invoked the process and whatever state that operation
	        // has.
	        this.setEstado("1");
	}
	
    public void actualizarUrlData() {
        Hashtable h = new Hashtable();
        try {
        		h.put("confirmarTx",			"OperacionUFServlet?proceso=bloqueo_pr&operacion=bloqueo_op&accion=uploadFile");
        		this.setUrlData(h);
        	
        }
        catch (Exception e) {
            // Any failure while building or publishing the map is traced at level 64 and not
            // rethrown.
            Trace.trace(64,"",
                        "Error en  actualizarUrlData() de PrConsultaCtasPens. "+e.toString());
        }
    }
}
