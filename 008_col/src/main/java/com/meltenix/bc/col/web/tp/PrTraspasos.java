/*
 * Drives navigation for the transfer process. The ordering-account step (ctas_ord_op) leads to
 * beneficiary selection, then confirmation, then execution, and a separate branch lists existing
 * orders. After each step, actualizarEstado maps the invoked operation's name and state to a
 * process state. actualizarUrlData publishes the servlet URLs, keyed by link name, that the next
 * page may show for the operation about to run. Both methods check branches in order, and only the
 * first match takes effect.
 */
package com.meltenix.bc.col.web.tp;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

//--------------------------------------------------------------------
//
//	Nombre Operación	=> 	Traspasos		
//	Tipo de Operación 	=> 	PROCESO			
//
//------------------------------------------------------------------
/**
 * Esta clase contiene los métodos necesarios que realizarán acciones relacionadas con la operación.
 * sobre el pocedimiento.
 **/
public class PrTraspasos extends Proceso {
	
	/**
	 * PrTraspasos constructor.
	 */
	public PrTraspasos() {
		super();
	}
	
	/**
	 * PrTraspasos constructor comment.
	 * @param anOperationName java.lang.String
	 * @exception java.io.IOException Si sucede algún error de Entrada/Salida.
	 */
	public PrTraspasos(String anOperationName) throws java.io.IOException{
		super(anOperationName);
	}
	
	/**
	 * PrTraspasos constructor comment.
	 * @param anOperationName java.lang.String
	 * @param aParentContext Context
	 * @exception java.io.IOException 
	 * @exception com.ibm.dse.base.DSEInvalidRequestException 
	 */
	public PrTraspasos(String anOperationName, com.ibm.dse.base.Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	
	/**
	 * PrTraspasos constructor comment.
	 * @param anOperationName java.lang.String
	 * @param aParentContext Context
	 * @exception java.io.IOException 
	 * @exception com.ibm.dse.base.DSEObjectNotFoundException
	 * @exception com.ibm.dse.base.DSEInvalidRequestException
	 */
	public PrTraspasos(String anOperationName, java.lang.String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	
	/**
	 * Establece el estado del proceso.
	 */
	public void actualizarEstado() {
		// When no branch matches, such as ctas_ord_op with a state other than "1", the process
		// state is left as it was. confirmar_tras_op always sets "3", whatever its own state.
		if (getNombreOperacionInvocada().equals("ctas_ord_op")&&getOperacionInvocada().getEstado().equals("1")){
			setEstado("1"); 
		} else if (getNombreOperacionInvocada().equals("ctas_beneficiarias_op")&&getOperacionInvocada().getEstado().equals("1")){
			setEstado("2");	
		} else if (getNombreOperacionInvocada().equals("confirmar_tras_op")){
			setEstado("3");				
		} else if (getNombreOperacionInvocada().equals("realizar_tras_op")&&(getOperacionInvocada().getEstado().equals("1")||getOperacionInvocada().getEstado().equals("2"))){
			setEstado("1");	
		} else if (getNombreOperacionInvocada().equals("realizar_tras_op")&&getOperacionInvocada().getEstado().equals("MENSAJE")){
			setEstado("2");
		} else if (getNombreOperacionInvocada().equals("relacion_tras_op")&&(getOperacionInvocada().getEstado().equals("1")||getOperacionInvocada().getEstado().equals("2"))){
			setEstado("4");						 	
	   } 
	}
	
	/**
	 * Establece los nombres de las URL de los destinos habilitados.
	 */
	public void actualizarUrlData() {	
		// A new table is built on each call, so only the links for the current operation are
		// published. An operation or state not handled below publishes an empty table.
		Hashtable urls = new Hashtable();
		if (getNombreOperacionAEjecutar().equals("ctas_ord_op")){	
			// Only state "1" moves on to beneficiary selection; any other state offers just a
			// "regresar" link back to the ordering-account menu.
			if (getOperacionAEjecutar().getEstado().equals("1")){
				urls.put("beneficiarias", "OperacionCBTFServlet?proceso=traspasos_pr&operacion=ctas_beneficiarias_op&accion=continuar");
			} else {	
			    urls.put("regresar", "OperacionCBTFServlet?proceso=traspasos_pr&operacion=ctas_ord_op&accion=menuOrdTras");							
			}	
		} else if(getNombreOperacionAEjecutar().equals("ctas_beneficiarias_op")){
			if (getOperacionAEjecutar().getEstado().equals("1")){
				urls.put("confirmacion", "OperacionCBTFServlet?proceso=traspasos_pr&operacion=confirmar_tras_op&accion=continuar");							
			}					
		} else if(getNombreOperacionAEjecutar().equals("confirmar_tras_op")){
			// States "1" and "2" offer cancel, confirm and help. "AYUDA" offers a single link that
			// returns to the confirmation.
			if (getOperacionAEjecutar().getEstado().equals("1")||getOperacionAEjecutar().getEstado().equals("2")){
				urls.put("canceltras", "OperacionCBTFServlet?proceso=traspasos_pr&operacion=ctas_ord_op&accion=menuOrdTras");
				urls.put("confirmtras", "OperacionCBTFServlet?proceso=traspasos_pr&operacion=realizar_tras_op&accion=continuar");
				urls.put("ayuda","OperacionCBTFServlet?proceso=traspasos_pr&operacion=confirmar_tras_op&accion=ayuda");
			} else if (getOperacionAEjecutar().getEstado().equals("AYUDA")){
				urls.put("confirmacionOper", "OperacionCBTFServlet?proceso=traspasos_pr&operacion=confirmar_tras_op&accion=continuar");
			}					
		} else if(getNombreOperacionAEjecutar().equals("realizar_tras_op")){
			// For "MENSAJE" the page links back to confirmation with volverAtras. Any other state,
			// such as "ERROR", "1" or "2", offers only the link to a new transfer.
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE")){
				urls.put("cambioNew", "OperacionCBTFServlet?proceso=traspasos_pr&operacion=confirmar_tras_op&accion=volverAtras");
			} else {
				urls.put("otro","OperacionCBTFServlet?proceso=traspasos_pr&operacion=ctas_ord_op&accion=menuOrdTras");
			}				
		} else if (getNombreOperacionAEjecutar().equals("relacion_tras_op")){
			// After a listing with results there are delete and detail links. After detalleTras
			// (state "2") the only link is "atras", which runs relacionTras again.
			if (getOperacionAEjecutar().getEstado().equals("1")){
			   urls.put("eliminar", "OperacionCBTFServlet?proceso=traspasos_pr&operacion=relacion_tras_op&accion=eliminarTras");
			   urls.put("tarjeta", "OperacionCBTFServlet?proceso=traspasos_pr&operacion=relacion_tras_op&accion=detalleTras");
			} else if (getOperacionAEjecutar().getEstado().equals("2")){
			   urls.put("atras", "OperacionCBTFServlet?proceso=traspasos_pr&operacion=relacion_tras_op&accion=relacionTras");
			}
		}
		setUrlData(urls);
	}
}
