/*
 * Drives the checkbook-block screens by looking at the operations it runs. actualizarEstado sets
 * the process state from the name and state of the operation just invoked. actualizarUrlData maps
 * action keys to servlet URLs for the operation about to run, choosing them by that operation's
 * name and state, and passes the map to setUrlData. Name and state pairs that match no branch
 * leave the process state unchanged and produce an empty link map.
 */
package com.meltenix.bc.col.web.blqchequeras;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Hashtable;

public class PrChequerasConsulta extends Proceso {

	public PrChequerasConsulta() {

	}

	public PrChequerasConsulta(final String anOperationName)
			throws java.io.IOException {
		super(anOperationName);
	}

	public PrChequerasConsulta(final String anOperationName,
			final com.ibm.dse.base.Context aParentContext)
			throws java.io.IOException,
			com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrChequerasConsulta(final String anOperationName,
			final String aParentContext) throws java.io.IOException,
			com.ibm.dse.base.DSEObjectNotFoundException,
			com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void actualizarEstado() {

		// Se actualiza el estado del proceso
		if (this.getNombreOperacionInvocada().equals(
				"bloq_chequeras_consulta_opciones_op")
				&& this.getOperacionInvocada().getEstado().equals("1")) {

			// Options operation finished with state "1" moves the process to "1".
			this.setEstado("1");

		} else if ((this.getNombreOperacionInvocada().equals(
				"bloq_chequeras_consulta_movimiento_op") && this
				.getOperacionInvocada().getEstado().equals("1"))
				|| (this.getOperacionInvocada().getEstado().equals("2"))) {
			// The "2" test checks no operation name, so any invoked operation in state "2" moves
			// the process to "2". Only the movement operation needs state "1" to get here.
			this.setEstado("2");

		} else if (this.getNombreOperacionInvocada().equals(
				"bloq_chequeras_realizar_op")
				&& this.getOperacionInvocada().getEstado().equals("1")) {
			// Realizar operation in state "1" resets the process to "0". Any other combination
			// leaves the current process state as it is.
			this.setEstado("0");

		}

	} // fin de actualizarEstado()

	public void actualizarUrlData() {

		// A new map is built on each call. When nothing matches, it stays empty and is still
		// handed to setUrlData.
		final Hashtable h = new Hashtable();

		if (this.getNombreOperacionAEjecutar().equals(
				"bloq_chequeras_consulta_opciones_op")) {

			if (this.getOperacionAEjecutar().getEstado().equals("1")) {

				// Options screen links: "consultar" continues into the movement operation, and
				// "cancelar" goes back to the global position menu.
				h
						.put("consultar",
								"OperacionCBTFServlet?proceso=bloq_chequeras_consulta_pr&operacion=bloq_chequeras_consulta_movimiento_op&accion=continuar");

				h
						.put("cancelar",
								"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");

			}

		} else if (this.getNombreOperacionAEjecutar().equals(
				"bloq_chequeras_consulta_movimiento_op")) {

			if (this.getOperacionAEjecutar().getEstado().equals("1")) {

				// Paging ("masDatos", "atrasDatos") and "detalle" all re-enter the same movement
				// operation with only the action changed.
				h
						.put("masDatos",
								"OperacionCBTFServlet?proceso=bloq_chequeras_consulta_pr&operacion=bloq_chequeras_consulta_movimiento_op&accion=masDatos");

				h
						.put("atrasDatos",
								"OperacionCBTFServlet?proceso=bloq_chequeras_consulta_pr&operacion=bloq_chequeras_consulta_movimiento_op&accion=atrasDatos");

				h
						.put("detalle",
								"OperacionCBTFServlet?proceso=bloq_chequeras_consulta_pr&operacion=bloq_chequeras_consulta_movimiento_op&accion=detalle");

				h
						.put("posiciong",
								"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");

				h
						.put("volver",
								"OperacionCBTFServlet?proceso=bloq_chequeras_consulta_pr&operacion=bloq_chequeras_consulta_opciones_op&accion=menuOrdTras");

			} else if (this.getOperacionAEjecutar().getEstado().equals("2")) {

				// In state "2", "confirmarchq" is the only link that leads into
				// bloq_chequeras_realizar_op, with action "realizar".
				h
						.put("cancelarpt",
								"OperacionCBTFServlet?proceso=bloq_chequeras_consulta_pr&operacion=bloq_chequeras_consulta_movimiento_op&accion=menuPagTarje");

				h
						.put("confirmarchq",
								"OperacionCBTFServlet?proceso=bloq_chequeras_consulta_pr&operacion=bloq_chequeras_realizar_op&accion=realizar");

				h
						.put("ayuda",
								"OperacionCBTFServlet?proceso=bloq_chequeras_consulta_pr&operacion=bloq_chequeras_consulta_movimiento_op&accion=ayuda");

			} else if (this.getOperacionAEjecutar().getEstado()
					.equals("AYUDA")) {

				// The help state offers a single link, which returns to the movement operation
				// with "continuar".
				h
						.put("confirmacionOper",
								"OperacionCBTFServlet?proceso=bloq_chequeras_consulta_pr&operacion=bloq_chequeras_consulta_movimiento_op&accion=continuar");
			}

		} else if (this.getNombreOperacionAEjecutar().equals(
				"bloq_chequeras_realizar_op")) {

			if (this.getOperacionAEjecutar().getEstado().equals("1")) {

				// After the realizar operation, state "1" offers only a way back to the global
				// position menu.
				h
						.put("cancelar",
								"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");

			}

			else if (this.getOperacionAEjecutar().getEstado().equals("MENSAJE")) {

				// The "MENSAJE" state links back to the movement operation with action
				// "volverAtras".
				h
						.put("cambioNew",
								"OperacionCBTFServlet?proceso=bloq_chequeras_consulta_pr&operacion=bloq_chequeras_consulta_movimiento_op&accion=volverAtras");

			}

		}

		this.setUrlData(h);

	} // fin de actualizarUrlData()
}
