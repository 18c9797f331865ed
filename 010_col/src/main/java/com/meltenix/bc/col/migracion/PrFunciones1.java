/*
 * Process step that moves to state 1 when funciones_op reports state 1 or 2. Its links depend on
 * the state of the operation about to run: consultar for consulta_pensiones_op in state 1, or a
 * posiciong link in state 2.
 */
package com.meltenix.bc.col.migracion;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Hashtable;
import com.ibm.dse.base.Trace;

public class PrFunciones1 extends Proceso {
	
	public PrFunciones1()  {
	}
	
	public PrFunciones1(String anOperationName) throws java.io.IOException {
	    super(anOperationName);
	}	
	
	public PrFunciones1(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
	    super(anOperationName, aParentContext);
	}	
	
	public PrFunciones1(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
	    super(anOperationName, aParentContext);
	}	
	
	public void actualizarEstado() {
	     if (this.getNombreOperacionInvocada().equals("funciones_op")) {
	     	// Other states, or any other invoking operation, leave the process state unchanged.
	     	if (this.getOperacionInvocada().getEstado().equals("1") || this.getOperacionInvocada().getEstado().equals("2"))
	        	this.setEstado("1");
	     	return;
	     }
	}
    
    public void actualizarUrlData() {
        Hashtable h = new Hashtable();
        try {
        	// Both conditions must hold: the name is consulta_pensiones_op and the state is 1.
        	if (this.getNombreOperacionAEjecutar().equals("consulta_pensiones_op") && this.getOperacionAEjecutar().getEstado().equals("1")) 
        		h.put("consultar",		"OperacionCBTFServlet?proceso=consulta_pensiones_pr&operacion=consulta_pensiones_op&accion=consulta");
        	
     	   // This checks only the state, not the operation name, and because states 1 and 2
     	   // exclude each other, at most one key is added.
     	   if (this.getOperacionAEjecutar().getEstado().equals("2")) {
	            // A case-insensitive match on cfp001_lista_pensiones selects the continuar action;
	            // any other page selects menuPosicion.
	            if (((String)this.getValueAt("UltimoJspFile")).equalsIgnoreCase("cfp001_lista_pensiones")) 
	            	h.put("posiciong", "OperacionCBTFServlet?proceso=consulta_pensiones_pr&operacion=consulta_pensiones_op&accion=continuar");
	            else
	            	h.put("posiciong", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
	        }
                
        	this.setUrlData(h);
        }
        catch (Exception e) {
            // If UltimoJspFile is null or cannot be read, the failure is traced at level 64 and
            // the map is never published.
            Trace.trace(64,"",
                        "Error en  actualizarUrlData() de PrConsultaCtasPens. "+e.toString());
        }
    }
}
