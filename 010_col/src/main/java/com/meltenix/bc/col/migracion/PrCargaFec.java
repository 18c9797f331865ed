/*
 * Process step for carga_fec_op. It moves to state 1 only after that operation reports an accepted
 * state. It offers a confirmarTx upload link only while carga_fec_op is the next operation to run.
 */
package com.meltenix.bc.col.migracion;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Hashtable;
import com.ibm.dse.base.Trace;

public class PrCargaFec extends Proceso {
    
    public PrCargaFec()  {
    }
    
    public PrCargaFec(String anOperationName) throws java.io.IOException {
        super(anOperationName);
    }    
    
    public PrCargaFec(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }    
    
    public PrCargaFec(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }    
    
	public void actualizarEstado() {
	     if (this.getNombreOperacionInvocada().equals("carga_fec_op")) {
	     	// Only the states 1, 2 and fun move the process to 1. Any other state, or any other
	     	// invoking operation, leaves the process state unchanged.
	     	if (this.getOperacionInvocada().getEstado().equals("1") || this.getOperacionInvocada().getEstado().equals("2") || this.getOperacionInvocada().getEstado().equals("fun"))
	        	this.setEstado("1");
	     	return;
	     }
	}
	
    public void actualizarUrlData() {
        Hashtable h = new Hashtable();
        try {
       		if (this.getNombreOperacionAEjecutar().equals("carga_fec_op")) {
       		    h.put("confirmarTx",			"OperacionUFServlet?proceso=carga_fec_pr&operacion=carga_fec_op&accion=uploadFile");
       		}
        	
       		// This is called even when the name does not match, and then an empty map is
       		// published.
       		this.setUrlData(h);
        	
        }
        catch (Exception e) {
            // Failures are traced at level 64 and not rethrown.
            Trace.trace(64,"",
                        "Error en  actualizarUrlData() de PrConsultaCtasPens. "+e.toString());
        }
    }
    

}
