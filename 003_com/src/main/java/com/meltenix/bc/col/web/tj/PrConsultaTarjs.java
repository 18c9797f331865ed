/*
 * Drives a two-page card query: relacion_tarjs_op lists the cards, and movimientos_tarjs_op shows
 * the movements of one of them. actualizarEstado sets the process state to "1" when either
 * operation reports "1". actualizarUrlData publishes the links for whichever of the two operations
 * runs next, so the pages can move from the list to the movements, page through the movements and
 * return to the list.
 */
package com.meltenix.bc.col.web.tj;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.Hashtable;

public class PrConsultaTarjs extends Proceso {

    //Create a new PrConsultaTarjs
    public PrConsultaTarjs() {
        super();
    }

    //Create a new PrConsultaTarjs with an operation name
    public PrConsultaTarjs(String anOperationName) throws IOException{
        super(anOperationName);
    }

    //Create a PrConsultaTarjs with a given parent context
    public PrConsultaTarjs(String anOperationName, Context aParentContext) throws IOException ,DSEInvalidRequestException{
        super(anOperationName, aParentContext);
    }

    //Create a PrConsultaTarjs with its parent context given by name
    public PrConsultaTarjs(String anOperationName, String aParentContext) throws IOException ,DSEObjectNotFoundException, DSEInvalidRequestException{        
        super (anOperationName,aParentContext);        
    }

    /**
     * The two checks are separate ifs rather than else-if, but the names differ, so at most one
     * can match. A state other than "1", or any other operation, leaves the process state
     * unchanged.
     */
    public void actualizarEstado() {
        if (getNombreOperacionInvocada().equals("relacion_tarjs_op") && getOperacionInvocada().getEstado().equals("1")) {
            setEstado("1");
        }
        
	if (getNombreOperacionInvocada().equals("movimientos_tarjs_op") && getOperacionInvocada().getEstado().equals("1")) {
            setEstado("1");
        }
    }

    public void actualizarUrlData() {

        Hashtable h = new Hashtable();

	// From the list page, only "detalle" is offered, and it opens the movements page with
	// accion=movimientos.
	if (getNombreOperacionAEjecutar().equals("relacion_tarjs_op")) {
	    h.put("detalle","OperacionCBTFServlet?proceso=consulta_tarjs_pr"
                           + "&operacion=movimientos_tarjs_op"
                           + "&accion=movimientos");
	}
	else if (getNombreOperacionAEjecutar().equals("movimientos_tarjs_op")) {
	    h.put("inicio","OperacionCBTFServlet?proceso=consulta_tarjs_pr"
                           + "&operacion=relacion_tarjs_op"
                           + "&accion=relacionTarjs");
			   
	    // "atras" and "masDatos" stay on movimientos_tarjs_op and page backward or forward with
	    // atrasDatos or masDatos, while "inicio" returns to the card list.
	    h.put("atras","OperacionCBTFServlet?proceso=consulta_tarjs_pr"
                           + "&operacion=movimientos_tarjs_op"
                           + "&accion=atrasDatos");
			   
	    h.put("masDatos","OperacionCBTFServlet?proceso=consulta_tarjs_pr"
                           + "&operacion=movimientos_tarjs_op"
                           + "&accion=masDatos");		
	}
		
	// An operation other than the two named above publishes an empty table.
	setUrlData(h);
    }
}
