/*
 * Maps the state of anula_desmat_op to the process state, and builds the table of named links
 * offered for the operation to execute. Both methods act only when the operation name matches. For
 * any other name, actualizarEstado changes nothing and actualizarUrlData passes on an empty table.
 */
package com.meltenix.bc.col.web.cdts;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PRAnula_Desmat extends Proceso {

	public PRAnula_Desmat() {
    	super();
    }
    
    public PRAnula_Desmat(String anOperationName) throws IOException {
    	super(anOperationName);
    }
    
    public PRAnula_Desmat(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
    	super(anOperationName, aParentContext);
    }
    
    public PRAnula_Desmat(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
    	super(anOperationName, aParentContext);
    }
    
    /**
     * Actualiza el estado del proceso de acuerdo a las siguientes reglas:
     * Si la operación invocada es "anula_desmat_op" y su estado es "1" o 
     *    "REALIZADO" o "VALIDAR" o "AYUDA", el estado del proceso será "1"
     *
     */
    public void actualizarEstado(){

    	// The process state becomes "1" for four operation states. For any other state it is left
    	// unchanged.
    	if (this.getNombreOperacionInvocada().equals("anula_desmat_op") 
                && (this.getOperacionInvocada().getEstado().equals("1")
                || this.getOperacionInvocada().getEstado().equals("REALIZADO")
                || this.getOperacionInvocada().getEstado().equals("VALIDAR")
                || this.getOperacionInvocada().getEstado().equals("AYUDA"))){
                this.setEstado("1");
            }
    }

    public void actualizarUrlData(){

        Hashtable h=new Hashtable();
        
        // Keys are link names and values are servlet query strings naming the process, the
        // operation and the action.
        if (this.getNombreOperacionAEjecutar().equals("anula_desmat_op")){

			if (this.getOperacionAEjecutar().getEstado().equals("1"))
            	h.put("dmconsul", "OperacionCBTFServlet?proceso=anula_desmat_pr&operacion=anula_desmat_op&accion=inicio");
			
			if (this.getOperacionAEjecutar().getEstado().equals("VALIDAR"))
            	h.put("confirmar", "OperacionCBTFServlet?proceso=anula_desmat_pr&operacion=anula_desmat_op&accion=confirma");

			// A finished operation links to the general operations start page instead of back into
			// this process.
			if (this.getOperacionAEjecutar().getEstado().equals("REALIZADO"))
				h.put("posicionglobal", "OperacionCBTFServlet?proceso=operaciones_generales_pr&operacion=inicio_op&accion=inicio");

			// The else belongs only to this check, so regresar is added for every state other than
			// AYUDAR, alongside any link added above. For example, VALIDAR yields confirmar and
			// regresar, while AYUDAR yields only ayudar.
			if (this.getOperacionAEjecutar().getEstado().equals("AYUDAR"))
            	h.put("ayudar", "OperacionCBTFServlet?proceso=anula_desmat_pr&operacion=anula_desmat_op&accion=ayudar");

			else
				h.put("regresar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
        }
        // The table is passed on even when it is empty.
        this.setUrlData(h);

    }
    
}
