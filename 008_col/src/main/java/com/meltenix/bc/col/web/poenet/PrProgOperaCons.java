/*
 * Coordinates a chain of child operations for consulting and changing scheduled transfers, for own
 * accounts and for third parties. actualizarEstado turns the result of each finished child into a
 * process state. actualizarUrlData builds the servlet links shown for the child about to run, each
 * link naming the next child to invoke. The own-account chain runs prog_cons_detalle_op,
 * prog_confanu_ctaspropias_op and prog_realizanu_traspro_op under child state "1". The third-party
 * chain uses the same detail operation and its ctasterc counterparts under child state "2".
 */
package com.meltenix.bc.col.web.poenet;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrProgOperaCons extends Proceso {
	
	public PrProgOperaCons(){
		
	}
	
	public PrProgOperaCons(String anOperationName) throws IOException {
		super(anOperationName);
	}
	
	public PrProgOperaCons(String anOperationName,
			Context aParentContext) throws IOException,DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	public PrProgOperaCons(String anOperationName,
			String aParentContext) throws IOException,DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	/**
	 * Maps each child name and state pair to a process state: cons_ctas 1 gives 1, cons_detalle 1
	 * gives 2, confanu_ctaspropias 1 gives 3, realizanu_traspro 1 gives 4, cons_detalle 2 gives 5,
	 * confanu_ctasterc 2 gives 6, and realizaranu_trasterc 2 gives 0. The pairs are all distinct,
	 * so branch order does not change the outcome. Any other pair leaves the state as it was.
	 */
	public void actualizarEstado() {
		// Asignación del estado del proceso al finalizar la ejecución de cada operación hija
		if(getNombreOperacionInvocada().equals("prog_cons_ctas_op") && getOperacionInvocada().getEstado().equals("1")) {
			setEstado("1");
		} else if (getNombreOperacionInvocada().equals("prog_cons_detalle_op") && getOperacionInvocada().getEstado().equals("1")) {
			setEstado("2");
		} 
		else if (getNombreOperacionInvocada().equals("prog_confanu_ctaspropias_op") && getOperacionInvocada().getEstado().equals("1")) {
			setEstado("3");
		}
		else if (getNombreOperacionInvocada().equals("prog_realizanu_traspro_op") && getOperacionInvocada().getEstado().equals("1")) {
			setEstado("4");
		}
		else if (getNombreOperacionInvocada().equals("prog_cons_detalle_op") && getOperacionInvocada().getEstado().equals("2")) {
			setEstado("5");
		}
		else if (getNombreOperacionInvocada().equals("prog_confanu_ctasterc_op") && getOperacionInvocada().getEstado().equals("2")) {
			setEstado("6");
		} else if(getNombreOperacionInvocada().equals("prog_realizaranu_trasterc_op") && (getOperacionInvocada().getEstado().equals("2"))) {
			setEstado("0");
		}
	}
	
	public void actualizarUrlData(){
		
		Hashtable h = new Hashtable();
		
		// The blocks below are separate ifs, not an else chain. prog_cons_detalle_op is tested
		// twice, but for states 1 and 2, so at most one of its blocks adds links and its confirmar
		// and cancelar keys are never overwritten.
		if (getNombreOperacionAEjecutar().equals("prog_cons_ctas_op")){
			if (getOperacionAEjecutar().getEstado().equals("1")){
				h.put("regresar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
			}
			
		} //cons_ctas_op
		if (getNombreOperacionAEjecutar().equals("prog_cons_detalle_op")){
			if (getOperacionAEjecutar().getEstado().equals("1")){
				h.put("confirmar", "OperacionCBTFServlet?proceso=prog_opera_cons_pr&operacion=prog_confanu_ctaspropias_op&accion=continuar");
				h.put("cancelar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
			}		
		} // cons_detalle_op
		if (getNombreOperacionAEjecutar().equals("prog_confanu_ctaspropias_op")){		
			if (getOperacionAEjecutar().getEstado().equals("1")){
				h.put("cancelar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				h.put("realizar", "OperacionCBTFServlet?proceso=prog_opera_cons_pr&operacion=prog_realizanu_traspro_op&accion=continuar");
				h.put("ayuda", "OperacionCBTFServlet?proceso=prog_opera_cons_pr&operacion=prog_confanu_ctaspropias_op&accion=ayuda");
			}else if ((getOperacionAEjecutar().getEstado().equals("AYUDA"))){
				h.put("confirmacionOper", "OperacionCBTFServlet?proceso=prog_opera_cons_pr&operacion=prog_confanu_ctaspropias_op&accion=continuar");
			}
			else {
				// Any state other than 1 and AYUDA, such as MENSAJE, still gets a cambioNew link
				// back to continuar, so this operation never ends with an empty map.
				h.put("cambioNew", "OperacionCBTFServlet?proceso=prog_opera_cons_pr&operacion=prog_confanu_ctaspropias_op&accion=continuar");
			}
		} // prog_confanu_ctaspropias_op
		if (getNombreOperacionAEjecutar().equals("prog_realizanu_traspro_op")){
			// MENSAJE sends the user back to the confirmation step with volverAtras, state 1
			// returns to prog_tipotras_op, and other states add nothing.
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE")){
				h.put("cambioNew", "OperacionCBTFServlet?proceso=prog_opera_cons_pr&operacion=prog_confanu_ctaspropias_op&accion=volverAtras");
			}
			else if (getOperacionAEjecutar().getEstado().equals("1")){
				h.put("retornar", "OperacionCBTFServlet?proceso=prog_opera_cons_pr&operacion=prog_tipotras_op&accion=continuar");
			}	
		}//prog_realizanu_traspro_op
		
		// For state 2, the detail page chains to prog_confanu_ctasterc_op instead of the
		// own-account confirmation above.
		if (getNombreOperacionAEjecutar().equals("prog_cons_detalle_op")){
			if (getOperacionAEjecutar().getEstado().equals("2")){
				h.put("confirmar", "OperacionCBTFServlet?proceso=prog_opera_cons_pr&operacion=prog_confanu_ctasterc_op&accion=continuar");
				h.put("cancelar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
			}
		}//prog_cons_detalle_op
		if (getNombreOperacionAEjecutar().equals("prog_confanu_ctasterc_op")){
			if (getOperacionAEjecutar().getEstado().equals("2")){
				h.put("cancelar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				h.put("realizar", "OperacionCBTFServlet?proceso=prog_opera_cons_pr&operacion=prog_realizaranu_trasterc_op&accion=continuar");
				h.put("ayuda", "OperacionCBTFServlet?proceso=prog_opera_cons_pr&operacion=prog_confanu_ctasterc_op&accion=ayuda");
			}else if ((getOperacionAEjecutar().getEstado().equals("AYUDA"))){
				h.put("confirmacionOper", "OperacionCBTFServlet?proceso=prog_opera_cons_pr&operacion=prog_confanu_ctasterc_op&accion=continuar");
			}
			else {
				// As for own accounts, every state besides 2 and AYUDA falls back to a cambioNew
				// link.
				h.put("cambioNew", "OperacionCBTFServlet?proceso=prog_opera_cons_pr&operacion=prog_confanu_ctasterc_op&accion=continuar");
			}
		} // prog_confanu_ctasterc_op
		if (getNombreOperacionAEjecutar().equals("prog_realizaranu_trasterc_op")){
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE")){
				h.put("cambioNew", "OperacionCBTFServlet?proceso=prog_opera_cons_pr&operacion=prog_confanu_ctasterc_op&accion=volverAtras");
			}
			else if (getOperacionAEjecutar().getEstado().equals("2")){
				h.put("retornar", "OperacionCBTFServlet?proceso=prog_opera_cons_pr&operacion=prog_tipotras_op&accion=continuar");
			}	
		}//prog_realizaranu_trasterc_op
		
		// The map is published even when empty, which happens for operations not listed here or
		// for states with no matching branch.
		setUrlData(h);
	}
}
