/*
 * Keeps the process around tc_diferido_actualizacion_op at state 1 and chooses the next link from
 * that operation's state, then hands the table to setUrlData.
 */
package com.meltenix.bc.col.web.pt;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrTarjetasCreditoDiferidoActualizar extends Proceso {

	public PrTarjetasCreditoDiferidoActualizar() {
		super();
	} 
	public PrTarjetasCreditoDiferidoActualizar(String anOperationName) throws IOException {
		super(anOperationName);
	} 
	public PrTarjetasCreditoDiferidoActualizar(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	public PrTarjetasCreditoDiferidoActualizar(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException { 
		super(anOperationName, aParentContext);
	}
	/**
	 * Any of INICIO, RESULTADO, ACTUALIZACION or CONTINUACION sets state 1; any other operation
	 * name or state leaves the state unchanged.
	 */
	public void actualizarEstado() {
		  if( (getNombreOperacionInvocada().equals("tc_diferido_actualizacion_op") && ( 
		      							    (getOperacionInvocada().getEstado().equals("INICIO"))||
		      							    (getOperacionInvocada().getEstado().equals("RESULTADO"))||
		      							    (getOperacionInvocada().getEstado().equals("ACTUALIZACION"))
		      							    ||(getOperacionInvocada().getEstado().equals("CONTINUACION")))) ) 
			    {
			    setEstado("1");
			 }
			}
	public void actualizarUrlData() {	
		Hashtable h = new Hashtable();
		// The checks are separate, but for a given state only one of them matches. ACTUALIZACION
		// is the only state that offers aceptar. INICIO, RESULTADO and CONTINUACION all offer the
		// same continuar link, and any other state or operation gives an empty table.
		if (getNombreOperacionAEjecutar().equals("tc_diferido_actualizacion_op")) {
			if ((getOperacionAEjecutar().getEstado().equals("INICIO")))
									h.put("continuar","OperacionCBTFServlet?proceso=tc_diferido_actualizacion_pr&operacion=tc_diferido_actualizacion_op&accion=continuar");
			if (getOperacionAEjecutar().getEstado().equals("ACTUALIZACION"))
									h.put("aceptar","OperacionCBTFServlet?proceso=tc_diferido_actualizacion_pr&operacion=tc_diferido_actualizacion_op&accion=aceptar");
			if (getOperacionAEjecutar().getEstado().equals("RESULTADO"))
									h.put("continuar","OperacionCBTFServlet?proceso=tc_diferido_actualizacion_pr&operacion=tc_diferido_actualizacion_op&accion=continuar");
			if (getOperacionAEjecutar().getEstado().equals("CONTINUACION"))
									h.put("continuar","OperacionCBTFServlet?proceso=tc_diferido_actualizacion_pr&operacion=tc_diferido_actualizacion_op&accion=continuar");
		}
		setUrlData(h);
	}
}
