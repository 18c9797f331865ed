/*
 * Follows the same pattern as PrCr_limite_pago, but for the operation tc_consul_pago_op, with
 * links that carry proceso=tc_limite_pago_pr. actualizarEstado reads the operation just invoked,
 * and actualizarUrlData reads the operation about to run and publishes its links through
 * setUrlData.
 */
package com.meltenix.bc.col.web.pt;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrTc_limite_pago extends Proceso {
	public PrTc_limite_pago() {
		super();
	}

	public PrTc_limite_pago(String anOperationName) throws IOException {
		super(anOperationName);
	} 

	public PrTc_limite_pago(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}   

	public PrTc_limite_pago(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * State 1 is set only for tc_consul_pago_op ending in INICIO, CONSULTA, VALIDA, CICLOS, AYUDA
	 * or CONFIRMA; otherwise the state stays as it was.
	 */
	public void actualizarEstado() {
		if (getNombreOperacionInvocada().equals("tc_consul_pago_op")&&
			(getOperacionInvocada().getEstado().equals("INICIO") ||
			getOperacionInvocada().getEstado().equals("CONSULTA") ||
			getOperacionInvocada().getEstado().equals("VALIDA") ||
			getOperacionInvocada().getEstado().equals("CICLOS") ||
			getOperacionInvocada().getEstado().equals("AYUDA") ||
			getOperacionInvocada().getEstado().equals("CONFIRMA")))             
			setEstado("1");               
	}

	/**
	 * Each state gets one link to its next action: INICIO goes to continuar, CONSULTA to
	 * parametria, VALIDA to validar and CICLOS to confirmar. AYUDA repeats validar, and CONFIRMA
	 * gets no link, which leaves an empty table.
	 */
	public void actualizarUrlData() {
		Hashtable h = new Hashtable();
        if(getNombreOperacionAEjecutar().equals("tc_consul_pago_op")){
            if(getOperacionAEjecutar().getEstado().equals("INICIO"))
                h.put("consultar","OperacionCBTFServlet?proceso=tc_limite_pago_pr&operacion=tc_consul_pago_op&accion=continuar");
            if(getOperacionAEjecutar().getEstado().equals("CONSULTA"))
                h.put("valida","OperacionCBTFServlet?proceso=tc_limite_pago_pr&operacion=tc_consul_pago_op&accion=parametria");
           if(getOperacionAEjecutar().getEstado().equals("VALIDA"))
            	h.put("ciclos","OperacionCBTFServlet?proceso=tc_limite_pago_pr&operacion=tc_consul_pago_op&accion=validar");
           if(getOperacionAEjecutar().getEstado().equals("CICLOS"))
            	h.put("confirma","OperacionCBTFServlet?proceso=tc_limite_pago_pr&operacion=tc_consul_pago_op&accion=confirmar");
           if(getOperacionAEjecutar().getEstado().equals("AYUDA"))
        	   h.put("ciclos","OperacionCBTFServlet?proceso=tc_limite_pago_pr&operacion=tc_consul_pago_op&accion=validar");
        }
		setUrlData(h);
	}
}
