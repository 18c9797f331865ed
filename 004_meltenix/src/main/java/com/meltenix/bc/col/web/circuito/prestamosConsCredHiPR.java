/*
 * Process definition for the loan-query circuit: its state update does nothing, and it supplies
 * the URLs used for the page's actions. Both URLs call OperacionCBTFServlet with the same process
 * and operation and differ only in the accion parameter.
 */
package com.meltenix.bc.col.web.circuito;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Hashtable;

public class prestamosConsCredHiPR extends Proceso {

	private static final long serialVersionUID = 1L;

	public prestamosConsCredHiPR() {
		super();

	}

	public prestamosConsCredHiPR(String anOperationName) throws IOException {
		super(anOperationName);

	}

	public prestamosConsCredHiPR(String anOperationName,
			Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);

	}

	public prestamosConsCredHiPR(String anOperationName, String aParentContext)
			throws IOException, DSEInvalidRequestException,
			DSEObjectNotFoundException {
		super(anOperationName, aParentContext);

	}

	/**
	 * Left empty, so this process adds no state change of its own.
	 */
	@Override
	public void actualizarEstado() {

	}

	@Override
	public void actualizarUrlData() {
		// Key consultar maps to accion verCircuito and key volver to accion inicio. The trace logs
		// the operation's current state.
		Hashtable h = new Hashtable();
				
		h.put("consultar", "OperacionCBTFServlet?proceso=prestamo_cons_cred_hi_pr&operacion=prestamo_cons_cred_hi_op&accion=verCircuito");
		Trace.trace(32, "Estado OP en PR antes de verCertificado: "	+ this.getOperacionAEjecutar().getEstado());	
		h.put("volver", "OperacionCBTFServlet?proceso=prestamo_cons_cred_hi_pr&operacion=prestamo_cons_cred_hi_op&accion=inicio");

		this.setUrlData(h);

	}

}
