/*
 * Process step for carga_fun_op. It switches to state 1 when that operation reports state 1 or 2.
 * It publishes a confirmarTx upload link only while carga_fun_op is the operation about to run.
 */
package com.meltenix.bc.col.migracion;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Hashtable;
import com.ibm.dse.base.Trace;

public class PrCargaFunciones extends Proceso {
    
    public PrCargaFunciones()  {
    }
    
    public PrCargaFunciones(String anOperationName) throws java.io.IOException {
        super(anOperationName);
    }    
    
    public PrCargaFunciones(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }    
    
    public PrCargaFunciones(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }    
    
	public void actualizarEstado() {
	     if (this.getNombreOperacionInvocada().equals("carga_fun_op")) {
	     	// Any other state, or any other invoking operation, leaves the process state as it
	     	// was.
	     	if (this.getOperacionInvocada().getEstado().equals("1") || this.getOperacionInvocada().getEstado().equals("2"))
	        	this.setEstado("1");
	     	return;
	     }
	}
	
    public void actualizarUrlData() {
        Hashtable h = new Hashtable();
        try {
       		if (this.getNombreOperacionAEjecutar().equals("carga_fun_op")) {
       		    h.put("confirmarTx",			"OperacionUFServlet?proceso=carga_fun_pr&operacion=carga_fun_op&accion=uploadFile");
       		}
        	
        		// Reached for every operation name, so a non-matching name publishes an empty map.
        		this.setUrlData(h);
        	
        }
        catch (Exception e) {
            // Failures are traced at level 64 and swallowed.
            Trace.trace(64,"",
                        "Error en  actualizarUrlData() de PrConsultaCtasPens. "+e.toString());
        }
    }
}
