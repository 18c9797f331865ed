/*
 * Tracks a multi-step flow of account operations and builds the navigation links for it, extending
 * the inherited Proceso operation handling. One method sets the process state from the name and
 * state of the operation just invoked. The other builds a table of named servlet links from the
 * operation about to run and hands it to the inherited setter. Both read the operation names and
 * states through inherited getters.
 */
package com.meltenix.bc.col.web.tpfam;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

public class PrTraspasosFam extends Proceso{
    
	
			
	public PrTraspasosFam(){
	}
	
	public PrTraspasosFam(String anOperationName) throws java.io.IOException{
		
		super(anOperationName);
	}
	
	public PrTraspasosFam(String anOperationName,Context aParentContext) throws java.io.IOException,
																	  DSEInvalidRequestException{
		super(anOperationName,aParentContext);
	}
	
	public PrTraspasosFam(String anOperationName,String aParentContext) throws java.io.IOException,
																		DSEObjectNotFoundException,
																		DSEInvalidRequestException{
		super(anOperationName,aParentContext);
	}
	
	/**
	 * Each rule pairs an operation name with its reported state. For example, realizar_trasfam_op
	 * reporting MENSAJE sets the process to 2. When no rule matches, setEstado is not called, so
	 * the process keeps its previous state.
	 */
	public void actualizarEstado(){
		if(getNombreOperacionInvocada().equals("ctas_ordfam_op") 
				 && getOperacionInvocada().getEstado().equals("1")){
			setEstado("1");
		} else if(getNombreOperacionInvocada().equals("ctas_beneficiariasfam_op") 
				 && getOperacionInvocada().getEstado().equals("1")){
			setEstado("2");			
		} else if(getNombreOperacionInvocada().equals("confirmar_tras_op")){
			setEstado("3");
		} else if(getNombreOperacionInvocada().equals("realizar_trasfam_op")
				 && getOperacionInvocada().getEstado().equals("1")){
			setEstado("1");			
		} else if (getNombreOperacionInvocada().equals("realizar_trasfam_op") 
				 && getOperacionInvocada().getEstado().equals("MENSAJE")){
			setEstado("2");
		} else if (getNombreOperacionInvocada().equals("relacion_tras_op")
				 && (getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("2"))){
			setEstado("4");
		}
	}
	
	/**
	 * A new table is built on every call, so links from an earlier operation never carry over.
	 * Each key is a link name and each value is a query string naming the process, the next
	 * operation and an action.
	 */
	public void actualizarUrlData(){
		Hashtable h=new Hashtable();
		
		// For ctas_ordfam_op, state 1 offers only the forward link; any other state offers only
		// the link back to the menu.
		if(getNombreOperacionAEjecutar().equals("ctas_ordfam_op")){
			if(getOperacionAEjecutar().getEstado().equals("1")){
				h.put("beneficiarias", "OperacionCBTFServlet?proceso=traspasosfam_pr&" +
									   "operacion=ctas_beneficiariasfam_op&accion=continuar");
			} else {
				h.put("regresar", "OperacionCBTFServlet?proceso=traspasosfam_pr&" +
								  "operacion=ctas_ordfam_op&accion=menuOrdTras");
			}
		} else if(getNombreOperacionAEjecutar().equals("ctas_beneficiariasfam_op")){
			if(getOperacionAEjecutar().getEstado().equals("1")){
				h.put("confirmacion", "OperacionCBTFServlet?proceso=traspasosfam_pr&" +
									  "operacion=confirmar_tras_op&accion=continuar");
			}
		} else if(getNombreOperacionAEjecutar().equals("confirmar_tras_op")){
			if(getOperacionAEjecutar().getEstado().equals("1")){
				h.put("canceltras", "OperacionCBTFServlet?proceso=traspasosfam_pr&" +
									"operacion=ctas_ordfam_op&accion=menuOrdTras");
				h.put("confirmtras","OperacionCBTFServlet?proceso=traspasosfam_pr&" +
									"operacion=realizar_trasfam_op&accion=continuar");
				h.put("ayuda", "OperacionCBTFServlet?proceso=traspasosfam_pr&" +
							   "operacion=confirmar_tras_op&accion=ayuda");				
			} else {
				// Only the AYUDA state gets a link back to continue confirmation. Other states add
				// nothing for this operation.
				if(getOperacionAEjecutar().getEstado().equals("AYUDA")){
					h.put("confirmacionOper", "OperacionCBTFServlet?proceso=traspasosfam_pr&" +
											  "operacion=confirmar_tras_op&accion=continuar");
				}
			}
		} else if(getNombreOperacionAEjecutar().equals("realizar_trasfam_op")){
			if(getOperacionAEjecutar().getEstado().equals("MENSAJE")){
				h.put("cambioNew", "OperacionCBTFServlet?proceso=traspasosfam_pr&" +
								   "operacion=confirmar_tras_op&accion=volverAtras");
			} else if(getOperacionAEjecutar().getEstado().equals("1")){
				h.put("otro","OperacionCBTFServlet?proceso=traspasosfam_pr&" +
							 "operacion=ctas_ordfam_op&accion=menuOrdTras");				
			}
		} else if(getNombreOperacionAEjecutar().equals("relacion_tras_op")){
			if(getOperacionAEjecutar().getEstado().equals("1")){
				h.put("eliminar", "OperacionCBTFServlet?proceso=traspasosfam_pr&" +
								  "operacion=relacion_tras_op&accion=eliminarTras");				
				h.put("tarjeta", "OperacionCBTFServlet?proceso=traspasosfam_pr&" +
								 "operacion=relacion_tras_op&accion=detalleTras");				
			} else {
				// From the detail state 2, the atras link returns to the transfer list.
				if(getOperacionAEjecutar().getEstado().equals("2")){
					h.put("atras", "OperacionCBTFServlet?proceso=traspasosfam_pr&" +
								   "operacion=relacion_tras_op&accion=relacionTras");										
				}
			}
		}


		// The table is passed even when empty, which happens for unmatched operations or states.
		setUrlData(h);
	 
	 }
}
