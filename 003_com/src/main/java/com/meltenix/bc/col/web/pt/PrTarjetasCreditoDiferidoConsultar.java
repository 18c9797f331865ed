/*
 * Keeps the process around tc_diferido_consulta_op at state 1 and links its INICIO state to
 * continuar and its RESULTADO state to aceptar. These are the two states
 * OpTarjetasCreditoDiferidoConsultar sets when it succeeds.
 */
package com.meltenix.bc.col.web.pt;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrTarjetasCreditoDiferidoConsultar extends Proceso {

	public PrTarjetasCreditoDiferidoConsultar() {
		super();
	} 
	public PrTarjetasCreditoDiferidoConsultar(String anOperationName) throws IOException {
		super(anOperationName);
	} 
	public PrTarjetasCreditoDiferidoConsultar(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	} 
	public PrTarjetasCreditoDiferidoConsultar(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	} 
	/**
	 * ERROR or any other state leaves the process state unchanged.
	 */
	public void actualizarEstado() {
		  if( (getNombreOperacionInvocada().equals("tc_diferido_consulta_op") && ( 
		      							    (getOperacionInvocada().getEstado().equals("INICIO"))||
		      							    (getOperacionInvocada().getEstado().equals("RESULTADO"))))
		   ) 
			    {
			    setEstado("1");
			 }
			}
	public void actualizarUrlData() {	
		Hashtable h = new Hashtable();
		// Any state other than INICIO or RESULTADO, such as ERROR, yields an empty table.
		if (getNombreOperacionAEjecutar().equals("tc_diferido_consulta_op")) {
			if ((getOperacionAEjecutar().getEstado().equals("INICIO")))
									h.put("continuar","OperacionCBTFServlet?proceso=tc_diferido_consulta_pr&operacion=tc_diferido_consulta_op&accion=continuar");
			if (getOperacionAEjecutar().getEstado().equals("RESULTADO"))
									h.put("aceptar","OperacionCBTFServlet?proceso=tc_diferido_consulta_pr&operacion=tc_diferido_consulta_op&accion=aceptar");
		}
		setUrlData(h);
	}
}
