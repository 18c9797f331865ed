/*
 * Process step that sets state "1" and builds a table of navigation links for the next page from
 * the name and state of the operation about to run. The context value UltimoJspFile decides where
 * the posiciong link leads.
 */
package com.meltenix.bc.col.obligatoriedad;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class PrObliga extends Proceso {
	public PrObliga() {
	}
	public PrObliga(String anOperationName) throws IOException {
		super(anOperationName);
	}
	public PrObliga(String anOperationName, Context aParentContext)
		throws IOException, DSEInvalidRequestException {
			super(anOperationName, aParentContext);
	}
	public PrObliga(String anOperationName, String aParentContext)
		throws
			IOException,
		DSEObjectNotFoundException,
		DSEInvalidRequestException {
			super(anOperationName, aParentContext);
	}
	public void actualizarEstado() {
		setEstado("1");
	}
	public void actualizarUrlData() {
		Hashtable h = new Hashtable();
		try {
			// VENTANA DE CONSULTA
			if (this.getNombreOperacionAEjecutar().equals("consulta_pensiones_op")) {
				// consultar is added only when consulta_pensiones_op is about to run in state "1".
				if (this.getOperacionAEjecutar().getEstado().equals("1"))
					h.put("consultar", "OperacionCBTFServlet?proceso=consulta_pensiones_pr&operacion=consulta_pensiones_op&accion=consulta");
				
			}
			//VENTANA DE SELECCION
			if (this.getOperacionAEjecutar().getEstado().equals("2")) {
				// An UltimoJspFile of "cfp001_lista_pensiones", in any case, sends posiciong back
				// to the pension list; any other value leads to the global position menu. A null
				// value is caught and traced, and no table is set.
				if(((String)getValueAt("UltimoJspFile")).equalsIgnoreCase("cfp001_lista_pensiones"))
					h.put("posiciong", "OperacionCBTFServlet?proceso=consulta_pensiones_pr&operacion=consulta_pensiones_op&accion=continuar");
				else
					h.put("posiciong", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
			}
			// If neither branch matched, an empty table is still set.
			this.setUrlData(h);
		} catch (Exception e) {
			Trace.trace(64, "", "Error en  actualizarUrlData() de PrConsultaCtasPens. " + e.toString());
		}
	}
}
