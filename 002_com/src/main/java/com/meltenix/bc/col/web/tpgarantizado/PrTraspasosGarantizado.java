/*
 * Drives the transfer process by mapping each step's result to a process state and to the links
 * the next page offers. actualizarEstado reads the name and state of the operation just invoked
 * and sets the process state. actualizarUrlData reads the name and state of the operation about to
 * run and builds a map from event names to OperacionCBTFServlet URLs, which it hands to
 * setUrlData.
 */
package com.meltenix.bc.col.web.tpgarantizado;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrTraspasosGarantizado extends Proceso {

	public PrTraspasosGarantizado() {
		super();
	}

	public PrTraspasosGarantizado(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public PrTraspasosGarantizado(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrTraspasosGarantizado(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Actualiza el estado del proceso.
	 * 
	 * Pre: La OP debe estar instanciada Post: Se actualiza el estado del
	 * proceso
	 */
	public void actualizarEstado() {

		// The branches are checked in order and the first match wins. If none matches, the process
		// state is left unchanged. For example, ctas_beneficiariasgarantizado_op with state "1"
		// gives process state "2", while ctas_ordgarantizado_op in state "VALIDAR" changes
		// nothing.
		if (getNombreOperacionInvocada().equals("ctas_ordgarantizado_op")
				&& getOperacionInvocada().getEstado().equals("1")) {
			setEstado("1");
		} else if (getNombreOperacionInvocada().equals(
				"ctas_beneficiariasgarantizado_op")
				&& getOperacionInvocada().getEstado().equals("1")) {
			setEstado("2");
		} else if (getNombreOperacionInvocada().equals("confirmar_tras_op")) {
			setEstado("3");
		} else if (getNombreOperacionInvocada().equals(
				"realizar_trasgarantizado_op")
				&& getOperacionInvocada().getEstado().equals("1")) {	
			// A completed transfer ("1") returns the process to state "1". The state "MENSAJE", in
			// the next branch, gives "2".
			setEstado("1");
		} else if (getNombreOperacionInvocada().equals(
				"realizar_trasgarantizado_op")
				&& getOperacionInvocada().getEstado().equals(
						"MENSAJE")) {
			setEstado("2");
		} else if (getNombreOperacionInvocada().equals(
				"relacion_tras_op")
				&& (getOperacionInvocada().getEstado().equals(
						"1") || getOperacionInvocada()
						.getEstado().equals("2"))) {
			// relacion_tras_op in state "1" or "2" both lead to process state "4".
			setEstado("4");
		}

	}

	/**
	 * Metodo que asocia la operacion o URL a ejecutar al evento desencadenado,
	 * de acuerdo al estado en el que el proceso se encuentra.
	 */
	public void actualizarUrlData() {

		// A new map is built on every call, so events from an earlier step never carry over. If no
		// branch adds anything, an empty map is still set.
		Hashtable h = new Hashtable();

		if (getNombreOperacionAEjecutar().equals("ctas_ordgarantizado_op")) {
			// State "1", which OPCtasOrdGarantizado sets after loading the accounts, moves on to
			// the beneficiary accounts. Any other state, such as "VALIDAR", offers only a way back
			// to menuOrdTras.
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("beneficiarias",
						"OperacionCBTFServlet?proceso=traspasosgarantizado_pr&operacion=ctas_beneficiariasgarantizado_op&accion=continuar");
			} else {
				h.put("regresar",
						"OperacionCBTFServlet?proceso=traspasosgarantizado_pr&operacion=ctas_ordgarantizado_op&accion=menuOrdTras");
			}
		} else if (getNombreOperacionAEjecutar().equals(
				"ctas_beneficiariasgarantizado_op")) {
			// Without state "1" this operation adds no event.
			if (getOperacionAEjecutar().getEstado().equals("1"))
				h.put("confirmacion",
						"OperacionCBTFServlet?proceso=traspasosgarantizado_pr&operacion=confirmar_tras_op&accion=continuar");
		} else if (getNombreOperacionAEjecutar().equals("confirmar_tras_op")) {
			// In state "1" the page can cancel (back to the source-account menu), confirm (run
			// realizar_trasgarantizado_op) or ask for help. In state "AYUDA" it can only return to
			// the confirmation.
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("canceltras",
						"OperacionCBTFServlet?proceso=traspasosgarantizado_pr&operacion=ctas_ordgarantizado_op&accion=menuOrdTras");
				h.put("confirmtras",
						"OperacionCBTFServlet?proceso=traspasosgarantizado_pr&operacion=realizar_trasgarantizado_op&accion=continuar");
				h.put("ayuda",
						"OperacionCBTFServlet?proceso=traspasosgarantizado_pr&operacion=confirmar_tras_op&accion=ayuda");
			} else {
				if (getOperacionAEjecutar().getEstado().equals(
						"AYUDA"))
					h.put("confirmacionOper",
							"OperacionCBTFServlet?proceso=traspasosgarantizado_pr&operacion=confirmar_tras_op&accion=continuar");
			}
		} else if (getNombreOperacionAEjecutar().equals(
				"realizar_trasgarantizado_op")) {
			// "MENSAJE" goes back to confirmar_tras_op with volverAtras. In state "1", "otro"
			// starts a new transfer from the source-account menu.
			if (getOperacionAEjecutar().getEstado().equals(
					"MENSAJE")) {
				h.put("cambioNew",
						"OperacionCBTFServlet?proceso=traspasosgarantizado_pr&operacion=confirmar_tras_op&accion=volverAtras");
			} else {
				if (getOperacionAEjecutar().getEstado().equals(
						"1")) {
					h.put("otro",
							"OperacionCBTFServlet?proceso=traspasosgarantizado_pr&operacion=ctas_ordgarantizado_op&accion=menuOrdTras");
				}
			}
		} else if (getNombreOperacionAEjecutar().equals("relacion_tras_op")) {
			// In state "1" the events "eliminar" and "tarjeta" point to eliminarTras and
			// detalleTras. State "2" offers only "atras" to relacionTras.
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("eliminar",
						"OperacionCBTFServlet?proceso=traspasosgarantizado_pr&operacion=relacion_tras_op&accion=eliminarTras");
				h.put("tarjeta",
						"OperacionCBTFServlet?proceso=traspasosgarantizado_pr&operacion=relacion_tras_op&accion=detalleTras");
			} else {
				if (getOperacionAEjecutar().getEstado().equals(
						"2")) {
					h.put("atras",
							"OperacionCBTFServlet?proceso=traspasosgarantizado_pr&operacion=relacion_tras_op&accion=relacionTras");
				}
			}
		}
		setUrlData(h);
	}

}
