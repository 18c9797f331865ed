/*
 * Drives an interbank transfer process through its steps. actualizarEstado sets the process state
 * from the name and state of the operation just invoked. actualizarUrlData builds a table that
 * maps link keys to OperacionCBTFServlet URLs, based on the name and state of the operation about
 * to run, and hands it to setUrlData. Each URL names the next process, operation and action, so
 * the links move the user from the ordering-account step to the beneficiary, confirmation and
 * transfer steps, or back to the global position menu.
 */
package com.meltenix.bc.col.web.operinter;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

/**
 * Registro de control del Proceso
 * 
 */
public class PrOperInterbanca extends Proceso {

	/**
	 * Constructor por defecto
	 */
	public PrOperInterbanca() {
	}

	/**
	 * @param nameOperation
	 * @param parentContext
	 * @throws IOException
	 * @throws DSEInvalidRequestException
	 */
	public PrOperInterbanca(String nameOperation, Context parentContext)
			throws IOException, DSEInvalidRequestException {
		// All three constructors only delegate to Proceso. They differ in whether the parent
		// context is given as a Context, as a name, or left out.
		super(nameOperation, parentContext);
	}

	/**
	 * @param nameOperation
	 * @throws IOException
	 */
	public PrOperInterbanca(String nameOperation) throws IOException {
		super(nameOperation);
	}

	/**
	 * @param nameOperation
	 * @param parentContext
	 * @throws IOException
	 * @throws DSEObjectNotFoundException
	 * @throws DSEInvalidRequestException
	 */
	public PrOperInterbanca(String nameOperation, String parentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(nameOperation, parentContext);
	}

	/**
	 * Metodo para actualizar el estado del proceso
	 * 
     */
	public void actualizarEstado() {
		// Branches are tried in order and the first match wins. If none matches, setEstado is not
		// called and the process keeps its earlier state. For example, confirmar_tras_op invoked
		// in state "AYUDA" matches no branch.
		if (this.getNombreOperacionInvocada().equals(
				"oper_interbanca_ctas_ord_op")
				&& (this.getOperacionInvocada().getEstado().equals("1")
						|| this.getOperacionInvocada().getEstado().equals("2")
						|| this.getOperacionInvocada().getEstado().equals(
								"AYUDA"))) {
			this.setEstado("1");
		} else if (this.getNombreOperacionInvocada().equals(
				"oper_interbanca_ctas_ben_op")
				&& this.getOperacionInvocada().getEstado().equals("1")
				|| this.getOperacionInvocada().getEstado().equals("2")) {
			this.setEstado("1");
		} else if (this.getNombreOperacionInvocada().equals(
				"oper_interbanca_confirmar_tras_op")
				&& this.getOperacionInvocada().getEstado().equals("1")) {
			// This is the only branch that moves the process to state "2"; every other matching
			// branch sets "1".
			this.setEstado("2");
		} else if (this.getNombreOperacionInvocada().equals(
				"oper_interbanca_realizar_tras_op")
				&& (this.getOperacionInvocada().getEstado().equals("1") || this
						.getOperacionInvocada().getEstado().equals("2"))) {
			this.setEstado("1");
		} else if (this.getNombreOperacionInvocada().equals(
				"oper_interbanca_realizar_tras_op")
				&& this.getOperacionInvocada().getEstado().equals("MENSAJE")) {
			// State "MENSAJE" from the transfer step also returns the process to state "1".
			this.setEstado("1");
		}

	}

	/**
	 * Metodo para actualizar la traza
	 * 
     */
	public void actualizarUrlData() {
		// A new table is built on each call, so links from the previous step never carry over into
		// the one passed to setUrlData.
		Hashtable h = new Hashtable();

		// This check runs before the name branches and apart from them, so any operation in state
		// "LISTA" gets "regresar" on top of what its name branch adds.
		if (this.getOperacionAEjecutar().getEstado().equals("LISTA")) {
			h
					.put(
							"regresar",
							"OperacionCBTFServlet?proceso=oper_interbanca_pr&operacion=oper_interbanca_ctas_ord_op&accion=continuar");

		}

		if (this.getNombreOperacionAEjecutar().equals(
				"oper_interbanca_ctas_ord_op")) {
			// In state "1" the ordering-account step links to confirmation, help, the ayudatt
			// action and cancelling back to the global position menu.
			if (this.getOperacionAEjecutar().getEstado().equals("1")) {
				h
						.put(
								"confirmacion",
								"OperacionCBTFServlet?proceso=oper_interbanca_pr&operacion=oper_interbanca_confirmar_tras_op&accion=continuar");
				h
						.put(
								"ayuda",
								"OperacionCBTFServlet?proceso=oper_interbanca_pr&operacion=oper_interbanca_ctas_ord_op&accion=ayuda");
				h
						.put(
								"cancelar",
								"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				h
	    				.put(
	    						"ayudatt",
	    						"OperacionCBTFServlet?proceso=oper_interbanca_pr&operacion=oper_interbanca_ctas_ord_op&accion=ponerAyuda");

				if (this.getOperacionAEjecutar().getEstado().equals("LISTA")) {
					h
							.put(
									"regresarlt",
									"OperacionCBTFServlet?proceso=proceso=oper_interbanca_pr&operacion=oper_interbanca_ctas_ord_op&accion=continuar");
				}

			} else if (this.getOperacionAEjecutar().getEstado().equals("2")) {
				// In state "2", "confirmacion" goes to the beneficiary-account step instead of the
				// confirmation step.
				h
						.put(
								"confirmacion",
								"OperacionCBTFServlet?proceso=oper_interbanca_pr&operacion=oper_interbanca_ctas_ben_op&accion=menuBenTras");
				h
						.put(
								"cancelar",
								"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
			} else {
				// Any other state gets only "volver". For example, state "AYUDA" yields {volver},
				// and state "LISTA" yields {regresar, volver}.
				h
						.put(
								"volver",
								"OperacionCBTFServlet?proceso=oper_interbanca_pr&operacion=oper_interbanca_ctas_ord_op&accion=volverDeAyuda");
			}
		} else if (this.getNombreOperacionAEjecutar().equals(
				"oper_interbanca_confirmar_tras_op")) {
			// In the confirmation step, state "1" links forward to performing the transfer and
			// state "AYUDA" links back to confirmation. Any other state adds nothing here, so the
			// table may be empty.
			if (this.getOperacionAEjecutar().getEstado().equals("1")) {
				h
						.put(
								"cancelar",
								"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				h
						.put(
								"confirmtras",
								"OperacionCBTFServlet?proceso=oper_interbanca_pr&operacion=oper_interbanca_realizar_tras_op&accion=continuar");
				h
						.put(
								"ayuda",
								"OperacionCBTFServlet?proceso=oper_interbanca_pr&operacion=oper_interbanca_confirmar_tras_op&accion=ayuda");
			} else if (this.getOperacionAEjecutar().getEstado().equals("AYUDA")) {
				h
						.put(
								"confirmacionOper",
								"OperacionCBTFServlet?proceso=oper_interbanca_pr&operacion=oper_interbanca_confirmar_tras_op&accion=continuar");
			}
		} else if (this.getNombreOperacionAEjecutar().equals(
				"oper_interbanca_realizar_tras_op")) {
			// After the transfer, state "MENSAJE" links back to confirmation with volverAtras. Any
			// other state offers a new transfer from the ordering-account menu.
			if (this.getOperacionAEjecutar().getEstado().equals("MENSAJE")) {
				h
						.put(
								"cambioNew",
								"OperacionCBTFServlet?proceso=oper_interbanca_pr&operacion=oper_interbanca_confirmar_tras_op&accion=volverAtras");
			} else {
				h
						.put(
								"otro",
								"OperacionCBTFServlet?proceso=oper_interbanca_pr&operacion=oper_interbanca_ctas_ord_op&accion=menuOrdTras");
			}
		} else if (this.getNombreOperacionAEjecutar().equals(
				"oper_interbanca_ctas_ben_op")) {
			// The beneficiary-account step uses the same state "1" links as the ordering step,
			// minus ayudatt.
			if (this.getOperacionAEjecutar().getEstado().equals("1")) {
				h
						.put(
								"confirmacion",
								"OperacionCBTFServlet?proceso=oper_interbanca_pr&operacion=oper_interbanca_confirmar_tras_op&accion=continuar");
				h
						.put(
								"ayuda",
								"OperacionCBTFServlet?proceso=oper_interbanca_pr&operacion=oper_interbanca_ctas_ben_op&accion=ayuda");
				h
						.put(
								"cancelar",
								"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
			} else {
				h
						.put(
								"volver",
								"OperacionCBTFServlet?proceso=oper_interbanca_pr&operacion=oper_interbanca_ctas_ben_op&accion=volverDeAyuda");
			}
		}
		// The table is stored even when empty, as happens when the operation matches none of the
		// four names and is not in state "LISTA".
		setUrlData(h);
	}
}
