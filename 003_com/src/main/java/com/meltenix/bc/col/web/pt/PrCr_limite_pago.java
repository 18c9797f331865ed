/*
 * Sets the state of the process around cr_consul_pago_op and picks the navigation links to offer
 * next. actualizarEstado looks at the operation just invoked, while actualizarUrlData looks at the
 * operation about to run and publishes its links through setUrlData.
 */
package com.meltenix.bc.col.web.pt;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrCr_limite_pago extends Proceso {
	public PrCr_limite_pago() {
		super();
	}

	public PrCr_limite_pago(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public PrCr_limite_pago(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrCr_limite_pago(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * State 1 is set only when cr_consul_pago_op was invoked and ended in one of the six listed
	 * states; any other name or state leaves the state as it was.
	 */
	public void actualizarEstado() {
		if (getNombreOperacionInvocada().equals("cr_consul_pago_op")&&
			(getOperacionInvocada().getEstado().equals("INICIO") ||
			getOperacionInvocada().getEstado().equals("CONSULTA") ||
			getOperacionInvocada().getEstado().equals("VALIDA") ||
			getOperacionInvocada().getEstado().equals("CICLOS") ||
			getOperacionInvocada().getEstado().equals("AYUDA") ||
			getOperacionInvocada().getEstado().equals("CONFIRMA")))
			setEstado("1");
	}

	/**
	 * For a given state at most one check matches, so the table holds one link or none. AYUDA
	 * offers the same validar link as VALIDA, and CONFIRMA, any other state or any other operation
	 * name gives an empty table.
	 */
	public void actualizarUrlData() {
		Hashtable h = new Hashtable();
        if(getNombreOperacionAEjecutar().equals("cr_consul_pago_op")){
            if(getOperacionAEjecutar().getEstado().equals("INICIO"))
                h.put("consultar","OperacionCBTFServlet?proceso=cr_limite_pago_pr&operacion=cr_consul_pago_op&accion=continuar");
            if(getOperacionAEjecutar().getEstado().equals("CONSULTA"))
                h.put("valida","OperacionCBTFServlet?proceso=cr_limite_pago_pr&operacion=cr_consul_pago_op&accion=parametria");
           if(getOperacionAEjecutar().getEstado().equals("VALIDA"))
            	h.put("ciclos","OperacionCBTFServlet?proceso=cr_limite_pago_pr&operacion=cr_consul_pago_op&accion=validar");
           if(getOperacionAEjecutar().getEstado().equals("CICLOS"))
            	h.put("confirma","OperacionCBTFServlet?proceso=cr_limite_pago_pr&operacion=cr_consul_pago_op&accion=confirmar");
           if(getOperacionAEjecutar().getEstado().equals("AYUDA"))
        	   h.put("ciclos","OperacionCBTFServlet?proceso=cr_limite_pago_pr&operacion=cr_consul_pago_op&accion=validar");
        }
		setUrlData(h);
	}
}
