/*
 * Process step for carga_usuarios_op. It moves to state 1 once that operation reports state 1 or
 * 2. It publishes a confirmarTx upload link only while carga_usuarios_op is the operation to
 * execute next.
 */
package com.meltenix.bc.col.migracion;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Hashtable;
import com.ibm.dse.base.Trace;

public class PrCargaUsuarios extends Proceso {
    
    public PrCargaUsuarios()  {
    }
    
    public PrCargaUsuarios(String anOperationName) throws java.io.IOException {
        super(anOperationName);
    }    
    
    public PrCargaUsuarios(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }    
    
    public PrCargaUsuarios(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }    
    
    public void actualizarEstado() {
            if (this.getNombreOperacionInvocada().equals("carga_usuarios_op")) {
            	// Other states, or any other invoking operation, leave the process state
            	// unchanged.
            	if (this.getOperacionInvocada().getEstado().equals("1") || this.getOperacionInvocada().getEstado().equals("2"))
               	this.setEstado("1");
            	return;
            }
    }
    
    public void actualizarUrlData() {
        Hashtable h = new Hashtable();
        try {
       		if (this.getNombreOperacionAEjecutar().equals("carga_usuarios_op")) {
       		    h.put("confirmarTx",			"OperacionUFServlet?proceso=carga_usuarios_pr&operacion=carga_usuarios_op&accion=uploadFile");
       		}
        	
        		// Called for every operation name, so a non-matching name results in an empty map.
        		this.setUrlData(h);
       	
        }
        catch (Exception e) {
            // Failures are traced at level 64 and not rethrown.
            Trace.trace(64,"",
            		"Error en  actualizarUrlData() de PrConsultaCtasPens. "+e.toString());
        }
    }
}
