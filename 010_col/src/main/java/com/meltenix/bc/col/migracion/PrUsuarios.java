/*
 * Process step that sets its own state only after usuarios_op has run in state "1" or "2". It also
 * builds navigation links for the next page from the operation about to run. actualizarEstado
 * looks at the invoked operation, while actualizarUrlData looks at the operation to execute. The
 * resulting link table goes to setUrlData.
 */
package com.meltenix.bc.col.migracion;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class PrUsuarios extends Proceso {
	public PrUsuarios() {
	}
	public PrUsuarios(String anOperationName) throws IOException {
		super(anOperationName);
	}
	public PrUsuarios(String anOperationName, Context aParentContext)
		throws IOException, DSEInvalidRequestException {
			super(anOperationName, aParentContext);
	}
	public PrUsuarios(String anOperationName, String aParentContext)
		throws
			IOException,
		DSEObjectNotFoundException,
		DSEInvalidRequestException {
			super(anOperationName, aParentContext);
	}
	public void actualizarEstado() {
		// The && stops at the name check, so the invoked operation's state is read only for
		// usuarios_op. Every other case leaves the current state untouched.
		if ((this.getNombreOperacionInvocada().equals("usuarios_op")) && (this.getOperacionInvocada().getEstado().equals("1")||this.getOperacionInvocada().getEstado().equals("2"))) {
			this.setEstado("1");
		}
	}
	public void actualizarUrlData() {
		Hashtable h = new Hashtable();
		try {
			// VENTANA DE CONSULTA
			if (this.getNombreOperacionAEjecutar().equals("consulta_pensiones_op")) {
				// consultar is offered only when consulta_pensiones_op is about to run in state
				// "1".
				if (this.getOperacionAEjecutar().getEstado().equals("1"))
					h.put("consultar", "OperacionCBTFServlet?proceso=consulta_pensiones_pr&operacion=consulta_pensiones_op&accion=consulta");
				
			}
			//VENTANA DE SELECCION
			if (this.getOperacionAEjecutar().getEstado().equals("2")) {
				// The last page shown, compared without case, decides whether posiciong returns to
				// the pension list or to the global position menu. A null value ends in the catch,
				// which traces the error and sets no table.
				if(((String)getValueAt("UltimoJspFile")).equalsIgnoreCase("cfp001_lista_pensiones"))
					h.put("posiciong", "OperacionCBTFServlet?proceso=consulta_pensiones_pr&operacion=consulta_pensiones_op&accion=continuar");
				else
					h.put("posiciong", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
			}
			this.setUrlData(h);
		} catch (Exception e) {
			Trace.trace(64, "", "Error en  actualizarUrlData() de PrConsultaCtasPens. " + e.toString());
		}
	}
}
