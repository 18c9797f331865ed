/*
 * Steers a third-party transfer flow through four steps: data entry (trans_petdatos_op), a first
 * and a second confirmation (trans_confirm1_op, trans_confirm2_op) and execution
 * (trans_realizado_op). actualizarEstado turns the step just invoked and its outcome into the
 * process state. actualizarUrlData builds the table of button names and servlet links for the next
 * page, chosen from the step about to run and that step's state.
 */
package com.meltenix.bc.col.web.ttenet;

import com.ibm.dse.base.Hashtable;

public class PrTransTercerosenet extends com.meltenix.ii.sf.operacion.Proceso {
	public PrTransTercerosenet() {
		super();
	}
	public PrTransTercerosenet(java.lang.String anOperationName)
		throws java.io.IOException {
		super(anOperationName);
	}
	public PrTransTercerosenet(
		java.lang.String anOperationName,
		com.ibm.dse.base.Context aParentContext)
		throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	public PrTransTercerosenet(
		java.lang.String anOperationName,
		java.lang.String aParentContext)
		throws
			java.io.IOException,
			com.ibm.dse.base.DSEObjectNotFoundException,
			com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * A step advances the state only when it ended in state "1": data entry gives "1", the first
	 * confirmation "2" and the second confirmation "3". Execution in state "1" or "2" resets the
	 * state to "0", and any other combination leaves it unchanged.
	 */
	public void actualizarEstado() {

		if (getNombreOperacionInvocada().equals("trans_petdatos_op")
			&& getOperacionInvocada().getEstado().equals("1")) {
			setEstado("1");
		} else if (
			getNombreOperacionInvocada().equals("trans_confirm1_op")
				&& getOperacionInvocada().getEstado().equals("1")) {
			setEstado("2");
		} else if (
			getNombreOperacionInvocada().equals("trans_confirm2_op")
				&& getOperacionInvocada().getEstado().equals("1")) {
			setEstado("3");
		} else if (
			(getNombreOperacionInvocada().equals("trans_realizado_op")
				&& getOperacionInvocada().getEstado().equals("1"))
				|| (getNombreOperacionInvocada().equals("trans_realizado_op")
					&& getOperacionInvocada().getEstado().equals("2"))) {
			setEstado("0");
		}
	}

	public void actualizarUrlData() {

		// Each call starts from an empty table, so keys from the previous page never carry over; a
		// step or state not matched below sets an empty table.
		Hashtable h = new Hashtable();

		// Data entry in state "1" offers cancel (back to the global position), continue to the
		// first confirmation, and help; in any other state it offers only a link back to data
		// entry.
		if (getNombreOperacionAEjecutar().equals("trans_petdatos_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				// boton Cancelar

				h.put(
					"cancelartt",
					"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				h.put(
					"confirm1tt",
					"OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=trans_confirm1_op&accion=continuar");
				h.put(
					"ayudatt",
					"OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=trans_petdatos_op&accion=ayuda");

			} else {
				// boton Regresar

				h.put(
					"regresar",
					"OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=trans_petdatos_op&accion=continuar");

			}
		} else if (getNombreOperacionAEjecutar().equals("trans_confirm1_op")) {
			// The first confirmation in state "1" can cancel to data entry or continue to the
			// second confirmation; otherwise its only link, cambioNew, returns to data entry.
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				// boton Cancelar

				h.put(
					"cancelartt",
					"OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=trans_petdatos_op&accion=continuar");

				h.put(
					"confirm2tt",
					"OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=trans_confirm2_op&accion=continuar");

			} else {
				// boton Cambiar

				h.put(
					"cambioNew",
					"OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=trans_petdatos_op&accion=continuar");
			}
		} else if (getNombreOperacionAEjecutar().equals("trans_confirm2_op")) {
			// The second confirmation has a third case: in state "AYUDA" its single link returns
			// to the same step with accion=regresar.
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				// boton Cancelar

				h.put(
					"cancelartt",
					"OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=trans_petdatos_op&accion=continuar");

				h.put(
					"realizartt",
					"OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=trans_realizado_op&accion=continuar");

				h.put(
					"ayuda",
					"OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=trans_confirm2_op&accion=ayuda");

			} else if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {

				h.put(
					"confirmacionOper",
					"OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=trans_confirm2_op&accion=regresar");

			} else {
				// boton Cambiar

				h.put(
					"cambioNew",
					"OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=trans_petdatos_op&accion=continuar");
			}
		} else if (getNombreOperacionAEjecutar().equals("trans_realizado_op")) {
			// After execution, state "MENSAJE" links back to the second confirmation with
			// accion=volverAtras. States "1" and "2" both lead to the global position under
			// different keys, and any other state leaves the table empty.
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE")) {

				h.put(
					"cambioNew",
					"OperacionCBTFServlet?proceso=trans_terceros_pr&operacion=trans_confirm2_op&accion=volverAtras");

			} else if (getOperacionAEjecutar().getEstado().equals("1")) {

				h.put(
					"posicionglobal",
					"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");

			} else if (getOperacionAEjecutar().getEstado().equals("2")) {
				h.put(
					"otro",
					"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");

			}
		}
		// The table is handed over even when it is empty.
		setUrlData(h);
	}
}
