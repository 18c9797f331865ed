/*
 * Process step for the consulta_usuarios flow that always reports state 1. When
 * consulta_usuarios_op is about to run, it publishes six named links to that operation: two upload
 * confirmations, two queries and two back links. For any other operation it publishes an empty
 * map.
 */
package com.meltenix.bc.col.migracion;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Hashtable;
import com.ibm.dse.base.Trace;

public class PrConsultaUsuarios extends Proceso {
    
    public PrConsultaUsuarios()  {
    }
    
    public PrConsultaUsuarios(String anOperationName) throws java.io.IOException {
        super(anOperationName);
    }    
    
    public PrConsultaUsuarios(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }    
    
    public PrConsultaUsuarios(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }    
    
    
    /**
     Aqui está la lógica para cambiar el estado del proceso dependiento
     de los diferentes estados de la operacion que ha llamado a este proceso.
     @see      com.meltenix.ii.sf.operacion.Operacion, com.meltenix.ii.sf.operacion.Proceso
     **/
    
	
	public void actualizarEstado() {
	    if (this.getNombreOperacionInvocada().equals("consulta_usuarios_op")) {
	        // Both branches set 1, so the states checked here, 1, 2, cash and cash1, do not change
	        // the outcome.
	        if (this.getOperacionInvocada().getEstado().equals("1") || this.getOperacionInvocada().getEstado().equals("2") || this.getOperacionInvocada().getEstado().equals("cash") || this.getOperacionInvocada().getEstado().equals("cash1"))
	        	this.setEstado("1");
	        else
	        	this.setEstado("1");
	     	return;
	     }
	     else {	 	 
	        // Any other invoking operation also gives state 1, so every path of this method ends
	        // in state 1.
	        this.setEstado("1");
	     }
	}
    
    public void actualizarUrlData() {
        Hashtable h = new Hashtable();
        try {
            if (this.getNombreOperacionAEjecutar().equals("consulta_usuarios_op")) {
   		    	// confirmarTx uses OperacionCBTFServlet with uploadFile1, while confirmarTxcash
   		    	// uses OperacionUFServlet with uploadFile.
   		    	h.put("confirmarTx",			"OperacionCBTFServlet?proceso=consulta_usuarios_pr&operacion=consulta_usuarios_op&accion=uploadFile1");
			h.put("confirmarTxcash",			"OperacionUFServlet?proceso=consulta_usuarios_pr&operacion=consulta_usuarios_op&accion=uploadFile");
		
                h.put("consultausu",		"OperacionCBTFServlet?proceso=consulta_usuarios_pr&operacion=consulta_usuarios_op&accion=consultausu");       
                h.put("consultaexe",		"OperacionCBTFServlet?proceso=consulta_usuarios_pr&operacion=consulta_usuarios_op&accion=consultaexe");
                h.put("volver",		"OperacionCBTFServlet?proceso=consulta_usuarios_pr&operacion=consulta_usuarios_op&accion=volver");
		// volver and volver2 carry the same URL, so either key leads to the volver action.
		h.put("volver2",          "OperacionCBTFServlet?proceso=consulta_usuarios_pr&operacion=consulta_usuarios_op&accion=volver");
   			}
            
            // Reached for every operation name, so a non-matching name publishes an empty map.
            this.setUrlData(h);
            
        }
        catch (Exception e) {
            // Failures are traced at level 64 and not rethrown.
            Trace.trace(64,"",
                        "Error en  actualizarUrlData() de PrConsultaCtasPens. "+e.toString());
        }
    }

}
