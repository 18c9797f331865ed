/*
 * Registers the process for this flow and supplies the servlet URLs for its actions through
 * actualizarUrlData. Each URL names the process, the operation and the action to run, and
 * actualizarEstado does nothing.
 */
package com.meltenix.bc.col.web.actca;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

public class PrAsignacionCupoTCAmparada extends Proceso {

	public PrAsignacionCupoTCAmparada() {
		super();
	}
	public PrAsignacionCupoTCAmparada(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}
	public PrAsignacionCupoTCAmparada(String anOperationName, Context aParentContext) throws java.io.IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	public PrAsignacionCupoTCAmparada(String anOperationName, String aParentContext) throws java.io.IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	public void actualizarEstado() {
	}
	public void actualizarUrlData() {
		Hashtable h = new Hashtable();
		// "continuar" and "confirmacionOper" share one URL, so both call continuar. "reiniciar"
		// uses accion=inicio, and "posicionglobal" leads to another process.
		h.put("continuar","OperacionCBTFServlet?proceso=asignacion_cupo_tcamparada_pr&operacion=asignacion_cupo_tcamparada_op&accion=continuar");
		h.put("reiniciar", "OperacionCBTFServlet?proceso=asignacion_cupo_tcamparada_pr&operacion=asignacion_cupo_tcamparada_op&accion=inicio");
		h.put("posicionglobal", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
		h.put("ayuda", "OperacionCBTFServlet?proceso=asignacion_cupo_tcamparada_pr&operacion=asignacion_cupo_tcamparada_op&accion=ayuda");
		h.put("confirmacionOper","OperacionCBTFServlet?proceso=asignacion_cupo_tcamparada_pr&operacion=asignacion_cupo_tcamparada_op&accion=continuar");
		
		setUrlData(h);
	}
}
