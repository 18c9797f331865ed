/*
 * Process step that moves to state 1 when funciones_op reports state 1 or 2. Its links depend on
 * the operation about to run: consultar for consulta_pensiones_op in state 1, or posiciong in
 * state 2. The posiciong target is chosen by the last JSP page shown.
 */
package com.meltenix.bc.col.migracion;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Hashtable;
import com.ibm.dse.base.Trace;

public class PrFunciones extends Proceso {
	
	public PrFunciones()  {
	}
	
	public PrFunciones(String anOperationName) throws java.io.IOException {
	    super(anOperationName);
	}	
	
	public PrFunciones(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
	    super(anOperationName, aParentContext);
	}	
	
	public PrFunciones(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
	    super(anOperationName, aParentContext);
	}	
	
    /**
       Aqui está la lógica para cambiar el estado del proceso dependiento
       de los diferentes estados de la operacion que ha llamado a este proceso.
       @see      com.meltenix.ii.sf.operacion.Operacion, com.meltenix.ii.sf.operacion.Proceso
    **/
	public void actualizarEstado() {
	     if (this.getNombreOperacionInvocada().equals("funciones_op")) {
	     	// Any other state, or any other invoking operation, leaves the process state
	     	// unchanged.
	     	if (this.getOperacionInvocada().getEstado().equals("1") || this.getOperacionInvocada().getEstado().equals("2"))
	        	this.setEstado("1");
	     	return;
	     }
	}
    
    public void actualizarUrlData() {
        Hashtable h = new Hashtable();
        try {
        	// The consultar link needs both the name consulta_pensiones_op and the state 1.
        	if (this.getNombreOperacionAEjecutar().equals("consulta_pensiones_op") && this.getOperacionAEjecutar().getEstado().equals("1")) 
        		h.put("consultar",		"OperacionCBTFServlet?proceso=consulta_pensiones_pr&operacion=consulta_pensiones_op&accion=consulta");
        	
     	   // Only the state is checked here, for any operation name. States 1 and 2 exclude each
     	   // other, so at most one key is added.
     	   if (this.getOperacionAEjecutar().getEstado().equals("2")) {
	            // Example: UltimoJspFile set to Cfp001_Lista_Pensiones matches without regard to
	            // case and selects the continuar action; any other page selects menuPosicion.
	            if (((String)this.getValueAt("UltimoJspFile")).equalsIgnoreCase("cfp001_lista_pensiones")) 
	            	h.put("posiciong", "OperacionCBTFServlet?proceso=consulta_pensiones_pr&operacion=consulta_pensiones_op&accion=continuar");
	            else
	            	h.put("posiciong", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
	        }
                
        	this.setUrlData(h);
        }
        catch (Exception e) {
            // A null or unreadable UltimoJspFile ends up here: it is traced at level 64 and
            // setUrlData is not called.
            Trace.trace(64,"",
                        "Error en  actualizarUrlData() de PrConsultaCtasPens. "+e.toString());
        }
    }
}
