/*
 * Derives the state of the dollar multi-asset transfer process and the return requests for its
 * screens from which operation ran and the state that operation reports. actualizarEstado reads
 * the operation just invoked and calls setEstado. actualizarUrlData reads the operation about to
 * run and calls setUrlData with a table of named servlet requests, all naming this process. Those
 * requests chain the steps: origin accounts, beneficiary accounts, confirmation and execution,
 * plus a transfer list.
 */
package com.meltenix.bc.col.web.fmultiactivodolar;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrTraspasosMultiactivoModDolar extends Proceso {

	/**
	 * Constructor PrTraspasosMultiactivoModDolar
	 */
	public PrTraspasosMultiactivoModDolar() {
		super();
	}

	/**
	 * Constructor PrTraspasosMultiactivoModDolar
	 * 
	 * @param anOperationName
	 * @throws IOException
	 */
	public PrTraspasosMultiactivoModDolar(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * Constructor PrTraspasosMultiactivoModDolar
	 * 
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEInvalidRequestException
	 */
	public PrTraspasosMultiactivoModDolar(String anOperationName, Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor PrTraspasosMultiactivoModDolar
	 * 
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEObjectNotFoundException
	 * @throws DSEInvalidRequestException
	 */
	public PrTraspasosMultiactivoModDolar(String anOperationName, String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	// Indicar como actualizar el estado del proceso
	public void actualizarEstado() {
		// Branches are tried in order and at most one fires; if none matches, setEstado is not
		// called and the earlier process state stays. A null name or state throws
		// NullPointerException, since equals is called on the returned value.
		if (getNombreOperacionInvocada().equals("ctas_ordfn_op")
				&& getOperacionInvocada().getEstado().equals("1")) {
			setEstado("1");
		} else if (getNombreOperacionInvocada().equals("ctas_beneficiariasfn_op")
				&& getOperacionInvocada().getEstado().equals("1")) {
			setEstado("2");
		} else if (getNombreOperacionInvocada().equals("confirmar_trasfn_op")) {
			// Confirmation sets state 3 whatever state the confirmation operation reports.
			setEstado("3");
		} else if ((getNombreOperacionInvocada().equals("realizar_trasfn_op")
				&& getOperacionInvocada().getEstado().equals("1"))
				|| (getNombreOperacionInvocada().equals("realizar_trasfn_op")
						&& getOperacionInvocada().getEstado().equals("2"))) {
			// Execution reporting 1 or 2 brings the process back to state 1, the value set after
			// the origin accounts step; MENSAJE instead gives state 2.
			setEstado("1");
		} else if (getNombreOperacionInvocada().equals("realizar_trasfn_op")
				&& getOperacionInvocada().getEstado().equals("MENSAJE")) {
			setEstado("2");
		} else if (getNombreOperacionInvocada().equals("relacion_trasfn_op")
				&& (getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado()
						.equals("2"))) {
			// The transfer list gives state 4 for 1 or 2; any other state leaves the process state
			// as it was.
			setEstado("4");
		}
	}

	// Indicar como actualizar las url de regreso del proceso
	public void actualizarUrlData() {
		// A new table is built on each call, so no entry from an earlier step carries over.
		Hashtable h = new Hashtable();
		// Keys depend on the operation about to run, not the invoked one that actualizarEstado
		// checks.
		if (getNombreOperacionAEjecutar().equals("ctas_ordfn_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("beneficiarias",
						"OperacionCBTFServlet?proceso=traspasosmultiactivomoddolar_pr&operacion=ctas_beneficiariasfn_op&accion=continuar");
			} else {
				h.put("regresar",
						"OperacionCBTFServlet?proceso=traspasosmultiactivomoddolar_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
			}
		} else if (getNombreOperacionAEjecutar().equals("ctas_beneficiariasfn_op")) {
			// With a state other than 1 nothing is added, and an empty table is still passed to
			// setUrlData.
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("confirmacion",
						"OperacionCBTFServlet?proceso=traspasosmultiactivomoddolar_pr&operacion=confirmar_trasfn_op&accion=continuar");
			}
		} else if (getNombreOperacionAEjecutar().equals("confirmar_trasfn_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				// State 1 offers cancel back to the origin accounts menu, confirm forward to
				// execution, and help, which re-requests confirmation with the ayuda action.
				h.put("canceltras",
						"OperacionCBTFServlet?proceso=traspasosmultiactivomoddolar_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
				h.put("confirmtras",
						"OperacionCBTFServlet?proceso=traspasosmultiactivomoddolar_pr&operacion=realizar_trasfn_op&accion=continuar");
				h.put("ayuda",
						"OperacionCBTFServlet?proceso=traspasosmultiactivomoddolar_pr&operacion=confirmar_trasfn_op&accion=ayuda");
			} else if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {
				h.put("confirmacionOper",
						"OperacionCBTFServlet?proceso=traspasosmultiactivomoddolar_pr&operacion=confirmar_trasfn_op&accion=continuar");
			}
		} else if (getNombreOperacionAEjecutar().equals("realizar_trasfn_op")) {
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE")) {
				// MENSAJE returns to confirmation through volverAtras; every other execution state
				// offers a new transfer from the origin accounts menu.
				h.put("cambioNew",
						"OperacionCBTFServlet?proceso=traspasosmultiactivomoddolar_pr&operacion=confirmar_trasfn_op&accion=volverAtras");
			} else {
				h.put("otro",
						"OperacionCBTFServlet?proceso=traspasosmultiactivomoddolar_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
			}
		} else if (getNombreOperacionAEjecutar().equals("relacion_trasfn_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				// State 1 offers deleting or viewing a listed transfer, state 2 a way back to the
				// list; other states add nothing.
				h.put("eliminar",
						"OperacionCBTFServlet?proceso=traspasosmultiactivomoddolar_pr&operacion=relacion_trasfn_op&accion=eliminarTras");
				h.put("tarjeta",
						"OperacionCBTFServlet?proceso=traspasosmultiactivomoddolar_pr&operacion=relacion_trasfn_op&accion=detalleTras");
			} else if (getOperacionAEjecutar().getEstado().equals("2")) {
				h.put("atras",
						"OperacionCBTFServlet?proceso=traspasosmultiactivomoddolar_pr&operacion=relacion_trasfn_op&accion=relacionTras");
			}
		}
		setUrlData(h);
	}
}
