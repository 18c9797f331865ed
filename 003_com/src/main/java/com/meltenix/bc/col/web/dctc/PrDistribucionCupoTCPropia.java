/*
 * Leaves actualizarEstado empty and only supplies navigation URLs. actualizarUrlData maps five
 * action names to OperacionCBTFServlet query strings and passes the map to setUrlData. "continuar"
 * and "confirmacionOper" share the same accion=continuar URL. "reiniciar" and "ayuda" use
 * accion=inicio and accion=ayuda on the same process and operation. "posicionglobal" points to the
 * posicion_global_pr process.
 */
package com.meltenix.bc.col.web.dctc;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrDistribucionCupoTCPropia extends Proceso
{
	public PrDistribucionCupoTCPropia(){super();}

	public PrDistribucionCupoTCPropia(String anOperationName) throws IOException{super(anOperationName);}

	public PrDistribucionCupoTCPropia(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException{super(anOperationName, aParentContext);}

	public PrDistribucionCupoTCPropia(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException{super(anOperationName, aParentContext);}
	
	@Override
	public void actualizarEstado() {}

	@Override
	public void actualizarUrlData() {

		Hashtable h = new Hashtable();
		h.put("continuar","OperacionCBTFServlet?proceso=distribucion_cupo_tcpropia_pr&operacion=distribucion_cupo_tcpropia_op&accion=continuar");
		h.put("reiniciar","OperacionCBTFServlet?proceso=distribucion_cupo_tcpropia_pr&operacion=distribucion_cupo_tcpropia_op&accion=inicio");
		h.put("posicionglobal","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
		h.put("ayuda","OperacionCBTFServlet?proceso=distribucion_cupo_tcpropia_pr&operacion=distribucion_cupo_tcpropia_op&accion=ayuda");
		h.put("confirmacionOper","OperacionCBTFServlet?proceso=distribucion_cupo_tcpropia_pr&operacion=distribucion_cupo_tcpropia_op&accion=continuar");
		setUrlData(h);

	}

}
