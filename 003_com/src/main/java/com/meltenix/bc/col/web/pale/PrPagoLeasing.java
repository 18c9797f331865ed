/*
 * Registers the navigation targets of the leasing payment process by mapping action names to
 * servlet URLs that name the process, the operation and the action.
 */
package com.meltenix.bc.col.web.pale;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrPagoLeasing extends Proceso {

	public PrPagoLeasing() {
		super();
	}

	/**
	 * @param anOperationName
	 * @throws IOException
	 */
	public PrPagoLeasing(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEInvalidRequestException
	 */
	public PrPagoLeasing(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEObjectNotFoundException
	 * @throws DSEInvalidRequestException
	 */
	public PrPagoLeasing(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void actualizarEstado()
	{
		
	}

	public void actualizarUrlData()
	{
		Hashtable h = new Hashtable();
		// Both "continuar" and "confirmacionOper" lead to the same continue action, so confirming
		// a payment simply advances the operation's state.
		h.put("continuar","OperacionCBTFServlet?proceso=pago_leasing_pr&operacion=pago_leasing_op&accion=continuar");
		h.put("consultar","OperacionCBTFServlet?proceso=pago_leasing_pr&operacion=pago_leasing_op&accion=consultar");
		// The key "reiniciar" maps to the action "inicio", not to one named after the key.
		h.put("reiniciar","OperacionCBTFServlet?proceso=pago_leasing_pr&operacion=pago_leasing_op&accion=inicio");
		// This entry leaves the leasing process for the global position process and its menu
		// action.
		h.put("posicionglobal","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
		h.put("ayuda","OperacionCBTFServlet?proceso=pago_leasing_pr&operacion=pago_leasing_op&accion=ayuda");		
		h.put("confirmacionOper","OperacionCBTFServlet?proceso=pago_leasing_pr&operacion=pago_leasing_op&accion=continuar");
		
		
		this.setUrlData(h);
	}

}
