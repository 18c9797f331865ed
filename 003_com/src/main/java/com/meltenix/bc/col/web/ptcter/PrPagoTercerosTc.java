/*
 * Runs the credit-card payment-to-third-parties flow as a chain of four operations: accounts,
 * consult, confirm and perform. actualizarEstado turns the last invoked operation and its returned
 * state into the process step, and actualizarUrlData builds the navigation links shown for the
 * operation about to run. The links of each step lead to the next operation, or back to the
 * accounts menu to cancel or to start another payment.
 */
package com.meltenix.bc.col.web.ptcter;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

/**
 * Esta clase provee el flujo del servicio de pago a terceros con tarjetas de
 * credito.
 * 
 */
public class PrPagoTercerosTc extends Proceso {
	public PrPagoTercerosTc() {
	}

	public PrPagoTercerosTc(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public PrPagoTercerosTc(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrPagoTercerosTc(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Maps the finished operation to a step only when it ends in state "1", or in "2" for the
	 * perform step: accounts gives "1", consult "2", confirm "3", and perform gives "0", which
	 * closes the cycle. Any other name or state leaves the current step as it is; for example,
	 * consult ending in "0" sets nothing.
	 */
	public void actualizarEstado() {

		if (getNombreOperacionInvocada().equals("ctas_pagotcter_op")
				&& getOperacionInvocada().getEstado().equals("1"))
			setEstado("1");
		else if (getNombreOperacionInvocada().equals("consultar_pagotcter_op")
				&& getOperacionInvocada().getEstado().equals("1"))
			setEstado("2");
		else if (getNombreOperacionInvocada().equals("confirmar_pagotcter_op")
				&& getOperacionInvocada().getEstado().equals("1"))
			setEstado("3");
		else if (getNombreOperacionInvocada().equals("realizar_pagotcter_op")
				&& getOperacionInvocada().getEstado().equals("1"))
			setEstado("0");
		else if (getNombreOperacionInvocada().equals("realizar_pagotcter_op")
				&& getOperacionInvocada().getEstado().equals("2"))
			setEstado("0");

	}

	/**
	 * The unchecked warning comes from calling put on the raw framework Hashtable.
	 */
	@SuppressWarnings("unchecked")
	public void actualizarUrlData() {

		// A new table is built on each call, so links from an earlier step are not carried into
		// this one.
		Hashtable h = new Hashtable();

		if (getNombreOperacionAEjecutar().equals("ctas_pagotcter_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("consultar",
						"OperacionCBTFServlet?proceso=pago_terceros_tc_pr&operacion=consultar_pagotcter_op&accion=continuar");
				h.put("regresar",
						"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				h.put("ayudatt",
						"OperacionCBTFServlet?proceso=pago_terceros_tc_pr&operacion=ctas_pagotcter_op&accion=ponerAyuda");
			}
			// State "LISTA" adds only the link back to the accounts list, without the consult or
			// help links.
			if (getOperacionAEjecutar().getEstado().equals("LISTA")){
				h.put("regresarlt",
				"OperacionCBTFServlet?proceso=pago_terceros_tc_pr&operacion=ctas_pagotcter_op&accion=continuar");
			}
		} else if (getNombreOperacionAEjecutar().equals(
				"consultar_pagotcter_op")) {

			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("cancelarpt",
						"OperacionCBTFServlet?proceso=pago_terceros_tc_pr&operacion=ctas_pagotcter_op&accion=menuPagTarje");
				h.put("confirmarpt",
						"OperacionCBTFServlet?proceso=pago_terceros_tc_pr&operacion=confirmar_pagotcter_op&accion=continuar");
			}

		} else if (getNombreOperacionAEjecutar().equals(
				"confirmar_pagotcter_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("cancelarpt",
						"OperacionCBTFServlet?proceso=pago_terceros_tc_pr&operacion=ctas_pagotcter_op&accion=menuPagTarje");
				h.put("confirmarptt",
						"OperacionCBTFServlet?proceso=pago_terceros_tc_pr&operacion=realizar_pagotcter_op&accion=continuar");

			}
			// State "AYUDA" offers a single link that resumes the confirm operation.
			if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {
				h.put("confirmacionOper",
						"OperacionCBTFServlet?proceso=pago_terceros_tc_pr&operacion=confirmar_pagotcter_op&accion=continuar");

			}
		} else if (getNombreOperacionAEjecutar().equals(
				"realizar_pagotcter_op")) {
			// "MENSAJE" goes back to the confirm step through volverAtras. States "1" and "2" both
			// offer a new payment from the card menu.
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE"))
				h.put("cambioNew",
						"OperacionCBTFServlet?proceso=pago_terceros_tc_pr&operacion=confirmar_pagotcter_op&accion=volverAtras");
			else if (getOperacionAEjecutar().getEstado().equals("1")
					|| getOperacionAEjecutar().getEstado().equals("2"))
				h.put("otro",
						"OperacionCBTFServlet?proceso=pago_terceros_tc_pr&operacion=ctas_pagotcter_op&accion=menuPagTarje");

		}
		// When no operation or state matches, the empty table is still passed on.
		this.setUrlData(h);
	}

}
