/*
 * Drives a multi-step transfer flow whose steps are trans_petdatos_op, trans_confirm1_op,
 * trans_confirm2_op and trans_realizado_op. actualizarEstado turns the invoked step's name and
 * status into a process status. actualizarUrlData builds a table of named servlet links for the
 * next page from the step about to run and its status. On the normal path, each page's continue
 * link names the next step in the chain. Neither method keeps fields of its own; both read and
 * write through inherited Proceso accessors.
 */
package com.meltenix.bc.col.web.tt;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

public class PrTransTerceros extends Proceso
{
    public PrTransTerceros() {}
    public PrTransTerceros(String anOperationName) throws java.io.IOException {
	super(anOperationName);
    }
    public PrTransTerceros(java.lang.String anOperationName, Context aParentContext)
        throws java.io.IOException, DSEInvalidRequestException {
	super(anOperationName, aParentContext);
    }
    public PrTransTerceros(String anOperationName, String aParentContext)
        throws java.io.IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
	super(anOperationName, aParentContext);
    }

    /**
     * The process status records how far the flow got: petdatos "1" gives "1", confirm1 "1" gives
     * "2", confirm2 "1" or "2" gives "3", and realizado "1" gives "0". Any other name or status
     * leaves the status unchanged, and a null name or status throws NullPointerException from
     * equals.
     */
    public void actualizarEstado() {
	//	actualiza el estado del proceso
	if (getNombreOperacionInvocada().equals("trans_petdatos_op") &&
	    getOperacionInvocada().getEstado().equals("1")) {
	    setEstado("1");
	} else if (getNombreOperacionInvocada().equals("trans_confirm1_op") &&
	    getOperacionInvocada().getEstado().equals("1")) {
	    setEstado("2");
	} else if (getNombreOperacionInvocada().equals("trans_confirm2_op") &&
	    (getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("2"))) {
	    setEstado("3");
	} else if (getNombreOperacionInvocada().equals("trans_realizado_op") &&
	    getOperacionInvocada().getEstado().equals("1")) {
	    setEstado("0");
	}

    }

    /**
     * A new table is built on each call and replaces the previous one, so links from an earlier
     * step never carry over. An unknown step name leaves the table empty.
     */
    public void actualizarUrlData() {
	// actualiza el url data
	Hashtable h = new Hashtable();

       if (getNombreOperacionAEjecutar().equals("trans_petdatos_op")) {
	    if (getOperacionAEjecutar().getEstado().equals("1")) {
	       h.put("cancelartt", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
	       h.put("confirm1tt", "OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=trans_confirm1_op&accion=continuar");
	       h.put("ayudatt", "OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=trans_petdatos_op&accion=ayuda");
	       h.put("ayudatt2", "OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=trans_petdatos_op&accion=ayuda2");
    	 } else {
	       // Any status other than "1" on the data-entry step offers only a link back to that
	       // step.
	       h.put("regresar", "OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=trans_petdatos_op&accion=continuar");

        }
    } else if (getNombreOperacionAEjecutar().equals("trans_confirm1_op")) {
	   if (getOperacionAEjecutar().getEstado().equals("1")) {
	         h.put("cancelartt", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
	       	  h.put("confirm2tt", "OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=trans_confirm2_op&accion=continuar");
    	} else if (! getOperacionAEjecutar().getEstado().equals("TRANSGRESION") ){
	      	  h.put("cambioNew", "OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=trans_petdatos_op&accion=continuar");
    	   }
    	} else if (getNombreOperacionAEjecutar().equals("trans_confirm2_op")) {
	   if (getOperacionAEjecutar().getEstado().equals("1") || getOperacionAEjecutar().getEstado().equals("2")) {
	     h.put("cancelartt", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
	     h.put("realizartt", "OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=trans_realizado_op&accion=continuar");
	     h.put("ayuda", "OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=trans_confirm2_op&accion=ayuda");
	    } else if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {
	        // The "AYUDA" status links back from help to the same confirm2 step with the regresar
	        // action.
	        h.put("confirmacionOper", "OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=trans_confirm2_op&accion=regresar");
	    } else {
	        h.put("cambioNew", "OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=trans_petdatos_op&accion=continuar");
	    }
    } else if (getNombreOperacionAEjecutar().equals("trans_realizado_op")) {
	   // "MENSAJE" returns to confirm2 with volverAtras, and "1" links to the global position
	   // page. Any other status leaves the table empty.
	   if (getOperacionAEjecutar().getEstado().equals("MENSAJE")) {
	        h.put("cambioNew", "OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=trans_confirm2_op&accion=volverAtras");
	    } else if (getOperacionAEjecutar().getEstado().equals("1")) {
	        h.put("posicionglobal", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
	    }
    }
    // The table is stored even when empty.
    setUrlData(h);

}
}
