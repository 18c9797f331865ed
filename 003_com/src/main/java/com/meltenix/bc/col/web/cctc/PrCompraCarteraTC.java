/*
 * Supplies a fixed table of navigation links for the card portfolio purchase process. Every entry
 * targets compra_cartera_tc_op, except posicionglobal, which leads to the global position process.
 * The table is the same whatever the operation's state.
 */
package com.meltenix.bc.col.web.cctc;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrCompraCarteraTC extends Proceso {
	
	
	public PrCompraCarteraTC() {
	super();
	}
	
	public PrCompraCarteraTC(String anOperationName)
	throws IOException {
	super(anOperationName);
	}
	
	public PrCompraCarteraTC(String anOperationName, Context aParentContext)
	throws IOException, DSEInvalidRequestException {
	super(anOperationName, aParentContext); 	
	}
	
	public PrCompraCarteraTC(String anOperationName, String aParentContext)
	throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
	super(anOperationName, aParentContext);	
	}
	

	/**
	 * The body is empty, so calling this method changes no state.
	 */
	public void actualizarEstado(){
	}


	public void actualizarUrlData() {
		System.out.println("estado_operacion "+ this.getOperacionInvocada().getEstado());
		Hashtable h = new Hashtable();
		h.put("continuar", "OperacionCBTFServlet?proceso=compra_cartera_tc_pr&operacion=compra_cartera_tc_op&accion=continuar");
		h.put("reiniciar", "OperacionCBTFServlet?proceso=compra_cartera_tc_pr&operacion=compra_cartera_tc_op&accion=inicio");
		h.put("posicionglobal", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
		h.put("ayuda", "OperacionCBTFServlet?proceso=compra_cartera_tc_pr&operacion=compra_cartera_tc_op&accion=ayuda");
		// confirmacionOper points to the same continuar action as the continuar entry.
		h.put("confirmacionOper", "OperacionCBTFServlet?proceso=compra_cartera_tc_pr&operacion=compra_cartera_tc_op&accion=continuar");
		h.put("traerTasas", "OperacionCBTFServlet?proceso=compra_cartera_tc_pr&operacion=compra_cartera_tc_op&accion=traerTasas");
			
		  // The table is rebuilt on every call, so it always holds these six entries.
		  setUrlData(h);
     }

}
