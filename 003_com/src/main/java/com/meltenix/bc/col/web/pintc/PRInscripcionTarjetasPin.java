/*
 * Provides navigation for the PIN assignment process. actualizarEstado reads the state of the
 * invoked operation and may move this process to state "1". actualizarUrlData builds a table from
 * action name to servlet URL, based on the state of the operation about to run. The process state
 * and URL table live in the Proceso base class and are written through setEstado and setUrlData.
 */
package com.meltenix.bc.col.web.pintc;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PRInscripcionTarjetasPin extends Proceso {
	/**
	 * Constructor del proceso.
	 */
	public PRInscripcionTarjetasPin() {}
	/**
	 * Constructor del proceso.
	 * @param anOperationName
	 *            java.lang.String
	 */
	public PRInscripcionTarjetasPin(String anOperationName) throws IOException {
		super(anOperationName);
	}
	/**
	 * Constructor del proceso.
	 * @param anOperationName
	 *            java.lang.String
	 * @param aParentContext
	 *            com.ibm.dse.base.Context
	 */
	public PRInscripcionTarjetasPin(
		String anOperationName,
		Context aParentContext)
		throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	/**
	 * Constructor del proceso.
	 * @param anOperationName
	 *            java.lang.String
	 * @param aParentContext
	 *            nombre del contexto padre
	 */
	public PRInscripcionTarjetasPin(
		String anOperationName,
		String aParentContext)
		throws
			IOException,
			DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	/**
	 * Pasa el proceso a estado "1" cuando la operacion de asignacion
	 * invocada queda en estado "1", "2" o "3".
	 */
	public void actualizarEstado() {
		// Only the invoked operation named "asignacion_pintc_op" can change the process state; any
		// other invoked operation leaves it untouched.
		if (getNombreOperacionInvocada().equals("asignacion_pintc_op")) {
			if (getOperacionInvocada().getEstado().equals("1")
				|| getOperacionInvocada().getEstado().equals("2")
				|| getOperacionInvocada().getEstado().equals("3")) {
				// Any other operation state, such as "4", "MENSAJE" or "AYUDA", leaves the process
				// state as it was.
				setEstado("1");
			}
		}
	}
	/**
	 * Asigna las URL de navegacion segun el estado de la operacion a ejecutar.
	 */
	public void actualizarUrlData() {
		// A new table is built on every call and handed to setUrlData at the end, so links from an
		// earlier state never carry over.
		Hashtable h = new Hashtable();
		
		
		// For any other operation, or for a state not matched below, the empty table is still set,
		// which leaves the page with no links.
		if (getNombreOperacionAEjecutar().equals("asignacion_pintc_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")){
				// Each key is the action name the page looks up. Each value names the process,
				// operation and action for OperacionCBTFServlet.
				h.put("confirmar", "OperacionCBTFServlet?proceso=asignacion_pintc_pr&operacion=asignacion_pintc_op&accion=confirmar");
			} else if (getOperacionAEjecutar().getEstado().equals("2")){
				// In state "2", cancelling leaves for the global position menu, while realizar and
				// ayuda stay in this operation.
				h.put("cancelar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				h.put("realizar", "OperacionCBTFServlet?proceso=asignacion_pintc_pr&operacion=asignacion_pintc_op&accion=realizar");
				h.put("ayuda", "OperacionCBTFServlet?proceso=asignacion_pintc_pr&operacion=asignacion_pintc_op&accion=ayuda");		
			}else if (getOperacionAEjecutar().getEstado().equals("3")){
				h.put("continuar", "OperacionCBTFServlet?proceso=asignacion_pintc_pr&operacion=asignacion_pintc_op&accion=preguntas");
			}else if (getOperacionAEjecutar().getEstado().equals("4")){
				h.put("retornar", "OperacionCBTFServlet?proceso=asignacion_pintc_pr&operacion=asignacion_pintc_op&accion=inicio");
				h.put("posicionglobal", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
			}else if (getOperacionAEjecutar().getEstado().equals("FEVIDENTE")){
				// "FEVIDENTE" offers only a way out to the global position menu.
				h.put("continuar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
			}else if (getOperacionAEjecutar().getEstado().equals("MENSAJE")){
				// "MENSAJE" and "AYUDA" both lead to accion=volver, but under different keys, so
				// each page must use its own key.
				h.put("cambioNew", "OperacionCBTFServlet?proceso=asignacion_pintc_pr&operacion=asignacion_pintc_op&accion=volver");
			}else if (getOperacionAEjecutar().getEstado().equals("AYUDA")){
				h.put("confirmacionOper", "OperacionCBTFServlet?proceso=asignacion_pintc_pr&operacion=asignacion_pintc_op&accion=volver");
			}
		}
		setUrlData(h);
	}

}
