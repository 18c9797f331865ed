/*
 * Builds navigation links between two steps of a process, a data step and an accounts step.
 * actualizarUrlData reads the channel option and process name from the context, checks which
 * operation just ran and its state, and stores at most one link that points to the other step of
 * the same process. The table is then handed to setUrlData.
 */
package com.meltenix.bc.col.web.simuladores;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

public class PrSimuladorCdts extends Proceso {

	public PrSimuladorCdts (){
	}
	
	public PrSimuladorCdts (String anOperationName) throws java.io.IOException{
		super(anOperationName);
		

	}
	public PrSimuladorCdts (String anOperationName, Context aParentContext) throws java.io.IOException , DSEInvalidRequestException{
		super(anOperationName, aParentContext);
		

	}
	public PrSimuladorCdts (String anOperationName, String aParentContext) throws java.io.IOException , DSEObjectNotFoundException ,DSEInvalidRequestException{
		super(anOperationName, aParentContext);
		

	}
	public void actualizarEstado(){
		getEstado();
		getOperacionInvocada().getEstado();
	}
	public void actualizarUrlData(){
		Hashtable l_ht_d = new Hashtable();
 		String valorCanal = "";
 		String nombrePr = "";
 		
 		// Reads happen in order, so if opcionCanal is missing, nombrePr is never read; either
 		// failure leaves nombrePr as "", and no link is added.
 		try {
			valorCanal = (String) this.getValueAt("opcionCanal");
			nombrePr = (String) this.getValueAt("PrComun.nombrePr");
		} catch (DSEObjectNotFoundException e) {

		}
     	
		// A data step that reached state "1" gets a continue link to the accounts operation.
		if (getNombreOperacionAEjecutar().equals("simulador_cdts_datos_op")){
			if (getOperacionAEjecutar().getEstado().equals("1")){
				// Only these two process names produce a link; any other name leaves the table
				// empty.
				if (nombrePr.equals("simulador_cdts_pr"))
					l_ht_d.put("ctascdts", "LogonAnonimoServlet?proceso=simulador_cdts_pr&operacion=simulador_cdts_ctas_op&accion=continuar&opcionCanal="+ valorCanal);
				else if (nombrePr.equals("simulador_cdts_pr_t"))
					l_ht_d.put("ctascdts", "LogonAnonimoServlet?proceso=simulador_cdts_pr_t&operacion=simulador_cdts_ctas_op&accion=continuar&opcionCanal="+ valorCanal);
					
			}
		}else if (getNombreOperacionAEjecutar().equals("simulador_cdts_ctas_op")){
			// Both success and "ERROR" offer a cancel link that restarts the data operation with
			// accion=inicio.
			if (getOperacionAEjecutar().getEstado().equals("1") || getOperacionAEjecutar().getEstado().equals("ERROR")){
				if (nombrePr.equals("simulador_cdts_pr"))		
					l_ht_d.put("cancelarcdts", "LogonAnonimoServlet?proceso=simulador_cdts_pr&operacion=simulador_cdts_datos_op&accion=inicio&opcionCanal="+ valorCanal);
				else if (nombrePr.equals("simulador_cdts_pr_t"))
					l_ht_d.put("cancelarcdts", "LogonAnonimoServlet?proceso=simulador_cdts_pr_t&operacion=simulador_cdts_datos_op&accion=inicio&opcionCanal="+ valorCanal);
			}
		}
		// Runs on every path, so an empty table is stored when no case matched.
		setUrlData(l_ht_d);
	}
}
