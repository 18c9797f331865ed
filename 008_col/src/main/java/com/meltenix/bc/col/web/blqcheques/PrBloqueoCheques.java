package com.meltenix.bc.col.web.blqcheques;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

/**
 * Logical process for check blocking: it moves through request, confirmation and execution, and
 * sets the page links for each step.
 */
public class PrBloqueoCheques extends Proceso {
	public PrBloqueoCheques() {
		super();
	}

	/**
	 * @param anOperationName
	 * @throws IOException
	 */
	public PrBloqueoCheques(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEInvalidRequestException
	 */
	public PrBloqueoCheques(String anOperationName, Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEObjectNotFoundException
	 * @throws DSEInvalidRequestException
	 */
	public PrBloqueoCheques(String anOperationName, String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Actualiza el estado del proceso logico dependiendo del nombre de la
	 * operacion atrapada y del estado que retorno dicha operacion.
	 */
	public void actualizarEstado() {

		// The process state changes only when the operation that was just invoked finished with
		// state 1; any other result leaves the state as it was.
		if (getNombreOperacionInvocada().equals("bloq_chq_solicitud_op") && getOperacionInvocada().getEstado().equals("1")) {
			setEstado("1");

		}

		else if (getNombreOperacionInvocada().equals("bloq_chq_confirmar_op") && getOperacionInvocada().getEstado().equals("1")) {
			setEstado("2");
		}

		else if (getNombreOperacionInvocada().equals("bloq_chq_realizar_op") && getOperacionInvocada().getEstado().equals("1")) {
			// A completed execution puts the process back to state 0.
			setEstado("0");
		}

	}

	/**
	 * Mediante este metodo se obtiene el url que debe mostrar el JSP asociado
	 * al estado del proceso logico.
	 */

	public void actualizarUrlData() {
		// A new table is built on every call, so links from an earlier step never carry over; an
		// operation or state that matches no branch leaves the table empty.
		Hashtable h = new Hashtable();

		if (getNombreOperacionAEjecutar().equals("bloq_chq_solicitud_op")) {
			// el nombre q le doy a una operación
			// solicitud de pedido de chequeras

			if (getOperacionAEjecutar().getEstado().equals("1")) {

				h.put("consultar", "OperacionCBTFServlet?proceso=bloqueo_cheques_pr&operacion=bloq_chq_confirmar_op&accion=continuar");
				h.put("cancelar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");

			}
		}

		else if (getNombreOperacionAEjecutar().equals("bloq_chq_confirmar_op")) {
			// confirmacion de pedido de chequera

			if (getOperacionAEjecutar().getEstado().equals("1")) { 
				// finalizodo -> url

				h.put("cancelarpt", "OperacionCBTFServlet?proceso=bloqueo_cheques_pr&operacion=bloq_chq_solicitud_op&accion=menuPagTarje");

				// confirmarchq leads to the execution operation, and the cancelarpt link goes back
				// to the request step.
				h.put("confirmarchq", "OperacionCBTFServlet?proceso=bloqueo_cheques_pr&operacion=bloq_chq_realizar_op&accion=continuar");
				h.put("ayuda", "OperacionCBTFServlet?proceso=bloqueo_cheques_pr&operacion=bloq_chq_confirmar_op&accion=ayuda");

			} else if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {
				// After the help page, this link returns to the confirmation step.
				h.put("confirmacionOper", "OperacionCBTFServlet?proceso=bloqueo_cheques_pr&operacion=bloq_chq_confirmar_op&accion=continuar");
			}
		}

		else if (getNombreOperacionAEjecutar().equals("bloq_chq_realizar_op")) {
			// realizar bloqueo
			if (getOperacionAEjecutar().getEstado().equals("1")) { 
				h.put("cancelar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");

			} else if (getOperacionAEjecutar().getEstado().equals("MENSAJE")) { 
				// When the execution operation ends in MENSAJE, this link returns to confirmation
				// by the volverAtras action.
				h.put("cambioNew", "OperacionCBTFServlet?proceso=bloqueo_cheques_pr&operacion=bloq_chq_confirmar_op&accion=volverAtras"); // finalizo --> ok
			}

		}

		// Always called, even with an empty table.
		setUrlData(h);

	}

}
