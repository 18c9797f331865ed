/*
 * Drives the card block flow as a process over four operations: `ctas_btarje_op`,
 * `consultar_bloqtarje_op`, `confirmar_bloqtarje_op` and `realizar_bloqtarje_op`.
 * `actualizarEstado` moves the process to the next state when the operation just invoked finished
 * in state "1". `actualizarUrlData` builds the named links the next page offers. It chooses them
 * from the operation about to run and that operation's state. Each link targets
 * `OperacionCBTFServlet` with process `bloq_tarjeta_pr`, an operation and an action.
 */
package com.meltenix.bc.col.web.bt;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Hashtable;

/**
 * PrBloqTarje
 *
 * <p>Proceso que maneja todo lo relacionado a la operacion de: <b>Bloqueo
 * de Tarje</b>.
 * 
 *
 */

public class PrBloqTarje extends Proceso {

	public PrBloqTarje() {
		super();
	}

	public PrBloqTarje(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	public PrBloqTarje(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrBloqTarje(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

  
 
	/**
	 * Maps the invoked operation to a process state: listing gives 1, query gives 2, confirm gives
	 * 3, and carrying out the block returns to 0. The process state changes only when the invoked
	 * operation reports "1"; any other result leaves it unchanged.
	 */
	public void actualizarEstado() {
		// Estado del proceso segun la operacion invocada
		if (getNombreOperacionInvocada().equals("ctas_btarje_op") && getOperacionInvocada().getEstado().equals("1")) 
		{
			setEstado("1");
		}else if (getNombreOperacionInvocada().equals("consultar_bloqtarje_op") && getOperacionInvocada().getEstado().equals("1")) 
		{
			setEstado("2");
		}else if (getNombreOperacionInvocada().equals("confirmar_bloqtarje_op") && getOperacionInvocada().getEstado().equals("1")) 
		{
			setEstado("3");
		}else if (getNombreOperacionInvocada().equals("realizar_bloqtarje_op") && getOperacionInvocada().getEstado().equals("1")) 
		{
			setEstado("0");
		}

	}

	public void actualizarUrlData() 
	{
		// A fresh table is built on every call, so links from the previous page never carry over.
		// Any operation and state pair not handled below publishes an empty table, for example the
		// query in any state other than "1".
		Hashtable h = new Hashtable();
		
		if (getNombreOperacionAEjecutar().equals("ctas_btarje_op"))
		{
			// After a successful listing the page links to the query step; otherwise it only
			// offers a return to the card block menu.
			if(getOperacionAEjecutar().getEstado().equals("1"))
			{
		 		h.put("consultar","OperacionCBTFServlet?proceso=bloq_tarjeta_pr&operacion=consultar_bloqtarje_op&accion=continuar");
			}else{
			   h.put("regresar","OperacionCBTFServlet?proceso=bloq_tarjeta_pr&operacion=ctas_btarje_op&accion=menuBloqTarje");
			}
		}else if (getNombreOperacionAEjecutar().equals("consultar_bloqtarje_op"))
		{
			if(getOperacionAEjecutar().getEstado().equals("1"))
			{
	  			// Both confirmation pages offer cancel, which goes back to the card list through
	  			// the `menuBloqTarje` action, and confirm, which moves to the next operation.
	  			h.put("cancelarbt","OperacionCBTFServlet?proceso=bloq_tarjeta_pr&operacion=ctas_btarje_op&accion=menuBloqTarje");
	      		h.put("confirmarbt","OperacionCBTFServlet?proceso=bloq_tarjeta_pr&operacion=confirmar_bloqtarje_op&accion=continuar");
			}
		}else if (getNombreOperacionAEjecutar().equals("confirmar_bloqtarje_op"))
		{
			if(getOperacionAEjecutar().getEstado().equals("1"))
			{
		  		h.put("cancelarbt","OperacionCBTFServlet?proceso=bloq_tarjeta_pr&operacion=ctas_btarje_op&accion=menuBloqTarje");
			  	h.put("confirmarbt","OperacionCBTFServlet?proceso=bloq_tarjeta_pr&operacion=realizar_bloqtarje_op&accion=continuar");
	
			  	// Only the confirmation page links to the help action. The help page, shown in
			  	// state "AYUDA", only links back to the confirmation with action `continuar`.
			  	h.put("ayuda","OperacionCBTFServlet?proceso=bloq_tarjeta_pr&operacion=confirmar_bloqtarje_op&accion=ayuda");
			}else if(getOperacionAEjecutar().getEstado().equals("AYUDA")) 
			{
				h.put("confirmacionOper","OperacionCBTFServlet?proceso=bloq_tarjeta_pr&operacion=confirmar_bloqtarje_op&accion=continuar");
			}
		}else if (getNombreOperacionAEjecutar().equals("realizar_bloqtarje_op"))
		{
			// In state "MENSAJE" the block page links back to the confirmation with action
			// `volverAtras`. After a finished block, state "1", it offers to start again from the
			// card menu.
			if(getOperacionAEjecutar().getEstado().equals("MENSAJE"))
			{
			  	h.put("cambioNew","OperacionCBTFServlet?proceso=bloq_tarjeta_pr&operacion=confirmar_bloqtarje_op&accion=volverAtras");
			}else if(getOperacionAEjecutar().getEstado().equals("1"))
			{
		    	h.put("otro","OperacionCBTFServlet?proceso=bloq_tarjeta_pr&operacion=ctas_btarje_op&accion=menuBloqTarje");
			}
		}
	
		setUrlData(h);
	}
}
