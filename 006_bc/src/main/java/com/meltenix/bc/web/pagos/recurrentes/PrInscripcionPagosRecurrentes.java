/*
 * Drives a multi-step flow as a state machine over string states. actualizarEstado reads the name
 * and state of the operation just invoked and sets the process state to a value from "0" to "6",
 * leaving it untouched when no pair matches. actualizarUrlData reads the operation about to run
 * and its state, fills a table of link keys mapped to OperacionCBTFServlet URLs, each naming a
 * process, an operation and an action, and then stores it with setUrlData.
 */
package com.meltenix.bc.web.pagos.recurrentes;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

public class PrInscripcionPagosRecurrentes extends Proceso
{
	public PrInscripcionPagosRecurrentes() {
	}

	public PrInscripcionPagosRecurrentes(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	public PrInscripcionPagosRecurrentes(String anOperationName, Context aParentContext) throws java.io.IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrInscripcionPagosRecurrentes(String anOperationName, String aParentContext) throws java.io.IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	// El estado del proceso depende de la operacion invocada y de su estado
	public void actualizarEstado() {
		// Branches are tried in order and the first match wins. Example:
		// terminos_inscripcion_pago_rec_op reporting "1" gives "0"; da_categorias_op reporting "1"
		// or "VALIDAR" gives "1"; the same operation reporting any other state leaves the process
		// state as it was.
		if ((getNombreOperacionInvocada().equals("terminos_inscripcion_pago_rec_op")) && (getOperacionInvocada().getEstado().equals("1"))){
			setEstado("0");
		}
		else if ((getNombreOperacionInvocada().equals("da_categorias_op")) && ((getOperacionInvocada().getEstado().equals("1")) || (getOperacionInvocada().getEstado().equals("VALIDAR")))){
			setEstado("1");
		}
		else if ((getNombreOperacionInvocada().equals("da_traer_recaudo_op")) && (getOperacionInvocada().getEstado().equals("1"))){
			setEstado("2");
		}
		else if ((getNombreOperacionInvocada().equals("da_factura_servicio_op")) && (getOperacionInvocada().getEstado().equals("1"))){
			setEstado("3");
		}
		else if ((getNombreOperacionInvocada().equals("da_preinscrip_factura_op")) && ((getOperacionInvocada().getEstado().equals("2"))||(getOperacionInvocada().getEstado().equals("1")) || (getOperacionInvocada().getEstado().equals("EXISTE")))){
			setEstado("4");
		}
		else{
			// Every da_confirmar_servicio_op result is checked here. "ERROR" returns the process
			// to "4", the same state as after preinscription; "1" gives "5"; and "PREGUNTAS",
			// "EVIDENTE" or "OKPROGRAMAR" give "6". The ERROR test is a separate if, but the
			// states exclude each other, so at most one is set.
			if ((getNombreOperacionInvocada().equals("da_confirmar_servicio_op")) && (getOperacionInvocada().getEstado().equals("ERROR"))){
				setEstado("4");
			}
			if ((getNombreOperacionInvocada().equals("da_confirmar_servicio_op")) && (getOperacionInvocada().getEstado().equals("1")) && (getOperacionInvocada().getEstado().equals("1"))){
				setEstado("5");
			}
			else if ((getNombreOperacionInvocada().equals("da_confirmar_servicio_op") ) && ((getOperacionInvocada().getEstado().equals("PREGUNTAS")) || (getOperacionInvocada().getEstado().equals("EVIDENTE")) || (getOperacionInvocada().getEstado().equals("OKPROGRAMAR")))){
				setEstado("6");
			}
		}

	}

	/**
	 * Keys are what the pages look up. A state with no branch below yields a table holding only
	 * the proactivo entry.
	 */
	public void actualizarUrlData() {
		Hashtable h = new Hashtable();

		// For the terms operation, state "1" offers a cancel link to posicion_global_pr and a
		// continue link to da_categorias_op. Any other state only offers a return to
		// da_categorias_op.
		if (getNombreOperacionAEjecutar().equals("terminos_inscripcion_pago_rec_op")){
			if (getOperacionAEjecutar().getEstado().equals("1")){
				h.put("cancelarprn","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				h.put("continuarprn","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_categorias_op&accion=continuar");
			}
			else{
				h.put("regresar","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_categorias_op&accion=continuar");
			}
		}
		else if (getNombreOperacionAEjecutar().equals("da_categorias_op")){
			if (getOperacionAEjecutar().getEstado().equals("1")){
				h.put("cancelarprn","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_categorias_op&accion=continuar");
				h.put("continuarprn","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_traer_recaudo_op&accion=continuar");
			}
			else{
				h.put("regresar","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_categorias_op&accion=continuar");
			}
		}
		else if (getNombreOperacionAEjecutar().equals("da_traer_recaudo_op")){
			// For da_traer_recaudo_op, state "1" offers cancel, help and the datospagoprn link,
			// and "AYUDA" offers a return to the same operation. Other states add no keys.
			if (getOperacionAEjecutar().getEstado().equals("1")){
				h.put("cancelarprn","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_categorias_op&accion=continuar");
				h.put("ayudaprn","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_traer_recaudo_op&accion=ayuda");
				h.put("datospagoprn","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_factura_servicio_op&accion=menuPagServ");
			}
			else if (getOperacionAEjecutar().getEstado().equals("AYUDA")){
				h.put("regresar","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_traer_recaudo_op&accion=regresar");
			}
		}
		else if (getNombreOperacionAEjecutar().equals("da_factura_servicio_op")){
			// da_factura_servicio_op follows the same pattern, with "consultar" leading to
			// da_preinscrip_factura_op.
			if (getOperacionAEjecutar().getEstado().equals("1")){
				h.put("cancelarprn","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_traer_recaudo_op&accion=continuar");
				h.put("consultar","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_preinscrip_factura_op&accion=continuar");
				h.put("ayudaprn","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_factura_servicio_op&accion=ayuda");
			}
			else if (getOperacionAEjecutar().getEstado().equals("AYUDA")){
				h.put("regresar","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_factura_servicio_op&accion=regresar");
			}
		}
		else if (getNombreOperacionAEjecutar().equals("da_preinscrip_factura_op")){
			// The "2" check reads the invoked operation rather than the one about to run.
			if ((getOperacionInvocada().getEstado().equals("2")) || (getOperacionAEjecutar().getEstado().equals("1"))||(getOperacionAEjecutar().getEstado().equals("EXISTE"))){
				h.put("cancelarprn","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_traer_recaudo_op&accion=continuar");
				h.put("confirmar","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_confirmar_servicio_op&accion=confirmar");
				h.put("ayudaprn","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_factura_servicio_op&accion=ayuda");
			}
			else if (getOperacionAEjecutar().getEstado().equals("AYUDA")){
				h.put("regresar","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_factura_servicio_op&accion=regresar");
			}
		}
		else if (getNombreOperacionAEjecutar().equals("da_confirmar_servicio_op")){
			// An "ERROR" result adds one "url" key back to da_preinscrip_factura_op. It is tested
			// on its own, ahead of the chain for the other states.
			if (getOperacionAEjecutar().getEstado().equals("ERROR")){
				h.put("url","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_preinscrip_factura_op&accion=continuar");
			}
			// States "1" and "3" share five links, among them continuar, programar and
			// confirmarAltas. "PREGUNTAS" offers only confirmarAltas and a continuar that runs the
			// preguntasEvidente action.
			if ((getOperacionAEjecutar().getEstado().equals("1")) || (getOperacionAEjecutar().getEstado().equals("3"))){
				h.put("cancelarprn","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_traer_recaudo_op&accion=continuar");
				h.put("continuar","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_confirmar_servicio_op&accion=continuar");
				h.put("ayudaclave","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_confirmar_servicio_op&accion=ayuda");
				h.put("programar","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_confirmar_servicio_op&accion=programar");
				h.put("confirmarAltas","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_confirmar_servicio_op&accion=confirmarAltas");
			}
			else if (getOperacionAEjecutar().getEstado().equals("PREGUNTAS")){
				h.put("confirmarAltas","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_confirmar_servicio_op&accion=confirmarAltas");
				h.put("continuar","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_confirmar_servicio_op&accion=preguntasEvidente");
			}
			else if (getOperacionAEjecutar().getEstado().equals("AYUDA")){
				h.put("regresar","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_confirmar_servicio_op&accion=regresar");
				h.put("continuar","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_confirmar_servicio_op&accion=continuar");
			}
		}

		// Added after every branch, so each table carries this entry, which opens
		// da_preinscrip_factura_op with the iniciopaga action.
		h.put("proactivo","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_preinscrip_factura_op&accion=iniciopaga");
		setUrlData(h);
	}
}
