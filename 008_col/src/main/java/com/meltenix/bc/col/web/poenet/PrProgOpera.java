/*
 * Drives a process around one child operation, prog_opera_emp_op. After each child run,
 * actualizarEstado decides the process state from the child's state. For the operation about to
 * run, actualizarUrlData publishes the servlet links the page can offer in that child's current
 * state. Both methods act only when the operation name is prog_opera_emp_op.
 */
package com.meltenix.bc.col.web.poenet;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrProgOpera extends Proceso {
	
	public PrProgOpera(){
		
	}
	
	public PrProgOpera(String anOperationName) throws IOException {
		super(anOperationName);
	}
	
	public PrProgOpera(String anOperationName,
			Context aParentContext) throws IOException,DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	public PrProgOpera(String anOperationName,
			String aParentContext) throws IOException,DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	public void actualizarEstado() {
		// Asignación del estado del proceso al finalizar la ejecución de cada operación hija
		if(getNombreOperacionInvocada().equals("prog_opera_emp_op")) {
			// Child states 1, 2 and 3 all set the process to "1", and any other child state leaves
			// the process state unchanged.
			if (getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("2") || getOperacionInvocada().getEstado().equals("3")){
				setEstado("1");
			}
		}
	}
	
	public void actualizarUrlData(){
		
		// A fresh map is built on every call, so links from an earlier state never carry over. It
		// is published even when empty, which happens for other operations or unlisted states.
		Hashtable h = new Hashtable();
		
		// The child state picks the link set. State 1 offers confirm and loads of own or
		// third-party accounts, 2 offers cancel, execute and help, 3 or 4 offer return and global
		// position, and MENSAJE or AYUDA offer only a volver action.
		if (getNombreOperacionAEjecutar().equals("prog_opera_emp_op")){
			if (getOperacionAEjecutar().getEstado().equals("1")){
				h.put("confirmar", "OperacionCBTFServlet?proceso=prog_opera_emp_pr&operacion=prog_opera_emp_op&accion=confirmar");
				h.put("propias", "OperacionCBTFServlet?proceso=prog_opera_emp_pr&operacion=prog_opera_emp_op&accion=traerCuentasP");
				h.put("terceros", "OperacionCBTFServlet?proceso=prog_opera_emp_pr&operacion=prog_opera_emp_op&accion=traerCuentasT");
			}else if ( getOperacionAEjecutar().getEstado().equals("2")){
				h.put("cancelar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				h.put("realizar", "OperacionCBTFServlet?proceso=prog_opera_emp_pr&operacion=prog_opera_emp_op&accion=realizar");
				h.put("ayuda", "OperacionCBTFServlet?proceso=prog_opera_emp_pr&operacion=prog_opera_emp_op&accion=ayuda");
			} else if ( getOperacionAEjecutar().getEstado().equals("3") || getOperacionAEjecutar().getEstado().equals("4")){
				h.put("retornar", "OperacionCBTFServlet?proceso=prog_opera_emp_pr&operacion=prog_opera_emp_op&accion=inicio");
				h.put("posicionglobal", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
			} else if (getOperacionAEjecutar().getEstado().equals("MENSAJE")){
				h.put("cambioNew", "OperacionCBTFServlet?proceso=prog_opera_emp_pr&operacion=prog_opera_emp_op&accion=volver");
			}
			else if (getOperacionAEjecutar().getEstado().equals("AYUDA")){
					h.put("confirmacionOper", "OperacionCBTFServlet?proceso=prog_opera_emp_pr&operacion=prog_opera_emp_op&accion=volver");
			}
		}
		setUrlData(h);
	}
}
