/*
 * Process step that always reports state 1. It builds its links from the state of the operation
 * about to run: a consultar link for consulta_pensiones_op in state 1, or a posiciong link in
 * state 2 whose target depends on the last JSP shown.
 */
package com.meltenix.bc.col.migracion;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Hashtable;
import com.ibm.dse.base.Trace;

public class PrClientesext extends Proceso {
	
	public PrClientesext()  {
	}
	
	public PrClientesext(String anOperationName) throws java.io.IOException {
	    super(anOperationName);
	}	
	
	public PrClientesext(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
	    super(anOperationName, aParentContext);
	}	
	
	public PrClientesext(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
	    super(anOperationName, aParentContext);
	}	
	
    
    /**
       Aqui está la lógica para cambiar el estado del proceso dependiento
       de los diferentes estados de la operacion que ha llamado a este proceso.
       @see      com.meltenix.ii.sf.operacion.Operacion, com.meltenix.ii.sf.operacion.Proceso
    **/
    
	public void actualizarEstado() {
        this.setEstado("1");
	}
	
     public void actualizarUrlData() {
        Hashtable h = new Hashtable();
        try {
        	// Both conditions are needed: the name must be consulta_pensiones_op and its state
        	// must be 1.
        	if (this.getNombreOperacionAEjecutar().equals("consulta_pensiones_op") && this.getOperacionAEjecutar().getEstado().equals("1")) 
        		h.put("consultar",		"OperacionCBTFServlet?proceso=consulta_pensiones_pr&operacion=consulta_pensiones_op&accion=consulta");
        	
     	   // This branch checks only the state, not the operation name, and states 1 and 2 exclude
     	   // each other, so at most one key is added.
     	   if (this.getOperacionAEjecutar().getEstado().equals("2")) {
	            // Example: with UltimoJspFile set to CFP001_LISTA_PENSIONES the case-insensitive
	            // match sends posiciong to the continuar action; any other page sends it to
	            // menuPosicion.
	            if (((String)this.getValueAt("UltimoJspFile")).equalsIgnoreCase("cfp001_lista_pensiones")) 
	            	h.put("posiciong", "OperacionCBTFServlet?proceso=consulta_pensiones_pr&operacion=consulta_pensiones_op&accion=continuar");
	            else
	            	h.put("posiciong", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
	        }
                
        	this.setUrlData(h);
        }
        catch (Exception e) {
            // If reading UltimoJspFile fails or it is null, the exception lands here, is traced at
            // level 64, and setUrlData is never called.
            Trace.trace(64,"",
                        "Error en  actualizarUrlData() de PrConsultaCtasPens. "+e.toString());
        }
    }
}
