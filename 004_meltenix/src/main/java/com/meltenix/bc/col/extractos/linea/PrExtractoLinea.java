/*
 * Drives a multi-step flow for sending a statement, moving from sol_datos_envio_op to
 * sol_conf_envio_op to sol_realiza_envio_op, as the links it builds show. After an operation runs,
 * actualizarEstado turns the outcome of the invoked operation into a process state code.
 * actualizarUrlData then reads the operation about to execute and its state, and builds the
 * servlet links the view can follow next. Both methods read from and write to the operation and
 * state kept by the Proceso base class, not to fields of their own.
 */
package com.meltenix.bc.col.extractos.linea;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrExtractoLinea extends Proceso {

	public PrExtractoLinea() {
		super();
	}

	/**
	 * @param anOperationName
	 *            java.lang.String
	 */
	public PrExtractoLinea(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * @param anOperationName
	 *            java.lang.String
	 * @param aParentContext
	 *            com.ibm.dse.base.Context
	 */
	public PrExtractoLinea(String anOperationName, Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * @param anOperationName
	 *            java.lang.String
	 * @param aParentContext
	 *            java.lang.String
	 */
	public PrExtractoLinea(String anOperationName, String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Maps the name and state of the invoked operation to a process state: data step with "1"
	 * gives "1", the confirmation step gives "2" whatever its state, and the send step gives "0"
	 * for "1", "4" for "MENSAJE" and "3" for "ERROR". Any other combination leaves the process
	 * state as it was. Branches are tested top to bottom, so the first match wins.
	 */
	public void actualizarEstado() {
		if ((getNombreOperacionInvocada().equals("sol_datos_envio_op"))
				&& ((getOperacionInvocada().getEstado().equals("1"))))
			setEstado("1");
		else if (getNombreOperacionInvocada().equals("sol_conf_envio_op"))
			setEstado("2");
		else if (getNombreOperacionInvocada().equals("sol_realiza_envio_op")
				&& (getOperacionInvocada().getEstado().equals("1")))
			setEstado("0");
		else if (getNombreOperacionInvocada().equals("sol_realiza_envio_op")
				&& (getOperacionInvocada().getEstado().equals("MENSAJE")))
			setEstado("4");
		else if (getNombreOperacionInvocada().equals("sol_realiza_envio_op")
				&& (getOperacionInvocada().getEstado().equals("ERROR")))
			setEstado("3");
		else if ((getNombreOperacionInvocada().equals("sol_realiza_envio_op"))
				&& ((getOperacionInvocada().getEstado().equals("1"))))
			setEstado("0");
	}

	/**
	 * Builds a key-to-link table for the next page, where each link names the process, the
	 * operation and the action for OperacionCBTFServlet. The keys depend on which operation is
	 * about to execute and on its state.
	 */
	public void actualizarUrlData() {
		Hashtable h = new Hashtable();
		if (getNombreOperacionAEjecutar().equals("sol_datos_envio_op")) {
			// State "1" of the data step offers the three exits: go on to confirmation, cancel
			// back to the global position menu, or open the file structure view.
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("confenvio",
						"OperacionCBTFServlet?proceso=sol_extracto_pr&operacion=sol_conf_envio_op&accion=continuar");
				h
						.put("cancelarcdts",
								"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				h
						.put("estructura",
								"OperacionCBTFServlet?proceso=sol_extracto_pr&operacion=sol_datos_envio_op&accion=estructura");
			} else if ((getOperacionAEjecutar().getEstado().equals("ESTRUCTURA"))) {
				// From the structure view the only link leads back into the data step with
				// accion=continuar.
				h
						.put("estructuraArchivo",
								"OperacionCBTFServlet?proceso=sol_extracto_pr&operacion=sol_datos_envio_op&accion=continuar");
			}
		} else if (getNombreOperacionAEjecutar().equals("sol_conf_envio_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h
						.put("cancelartt",
								"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				h
						.put("realenvio",
								"OperacionCBTFServlet?proceso=sol_extracto_pr&operacion=sol_realiza_envio_op&accion=continuar");
				h.put("ayuda",
						"OperacionCBTFServlet?proceso=sol_extracto_pr&operacion=sol_conf_envio_op&accion=ayuda");
			} else if ((getOperacionAEjecutar().getEstado().equals("AYUDA"))) {
				// The help view of the confirmation step offers only the way back to that same
				// step.
				h
						.put("confirmacionOper",
								"OperacionCBTFServlet?proceso=sol_extracto_pr&operacion=sol_conf_envio_op&accion=continuar");
			}
		} else if (getNombreOperacionAEjecutar().equals("sol_realiza_envio_op")) {
			// A "MENSAJE" state on the send step sends the user back to confirmation with
			// accion=volverAtras, so the data can be changed and sent again.
			if ((getOperacionAEjecutar().getEstado().equals("MENSAJE"))) {
				h
						.put("cambioNew",
								"OperacionCBTFServlet?proceso=sol_extracto_pr&operacion=sol_conf_envio_op&accion=volverAtras");
			}

			else if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("posicionglobal",
						"OperacionCBTFServlet?proceso=operaciones_generales_pr&operacion=inicio_op&accion=inicio");
			}
		}
		// The table is handed over even when no branch matched, in which case it is empty.
		setUrlData(h);
	}

}
