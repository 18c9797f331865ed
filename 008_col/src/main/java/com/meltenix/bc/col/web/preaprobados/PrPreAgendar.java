package com.meltenix.bc.col.web.preaprobados;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public  class PrPreAgendar extends Proceso{

	/**
	 * M&eacute;todo constructor
	 */
	public PrPreAgendar(){
		super();
	}
	
	/**
	 * M&eacute;todo constructor que recibe un string como par&aacute;metro
	 * @param anOperationName String
	 * @throws IOException
	 */
	public PrPreAgendar (String anOperationName) throws IOException {
		
		super(anOperationName);
	}
	
	/**
	 * M&eacute;todo constructor que recibe un string y un contexto como par&aacute;metro
	 * @param anOperationName String
	 * @param aParentContext Context
	 * @throws IOException
	 * @throws DSEInvalidRequestException
	 */
	public PrPreAgendar (String anOperationName, Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		
		super(anOperationName, aParentContext);
	}
	
	/**
	 * M&eacute;todo constructor que recibe dos string como par&aacute;metro
	 * @param anOperationName String
	 * @param aParentContext String
	 * @throws IOException
	 * @throws DSEObjectNotFoundException
	 * @throws DSEInvalidRequestException
	 */
	public PrPreAgendar (String anOperationName, String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		
		super(anOperationName, aParentContext);
	}
	
	/**
	 * M&eacute;todo actualizarEstado
	 */
	public void actualizarEstado() {
	
		System.out.println("estado_operacion" + getOperacionInvocada().getEstado());
	
		
				
				// Copies the state of pre_agendar_op into the process. "AYUDA" maps to process
				// state "3", and other states leave the process state unchanged.
				if(getNombreOperacionInvocada().equals("pre_agendar_op") && getOperacionInvocada().getEstado().equals("1")) {
			
				
				setEstado("1");
			
			}
				else if(getNombreOperacionInvocada().equals("pre_agendar_op") && getOperacionInvocada().getEstado().equals("2")) {
				
				setEstado("2");
				
			}
				else if(getNombreOperacionInvocada().equals("pre_agendar_op") && getOperacionInvocada().getEstado().equals("3")) {
					setEstado("3");
				
				}
				else if(getNombreOperacionInvocada().equals("pre_agendar_op") && getOperacionInvocada().getEstado().equals("AYUDA")) {
					setEstado("3");
				
				}
				
				System.out.println("proceso: " + getEstado());
		
	}
	
	/**
	 * M&eacute;todo actualizarUrlData
	 */	
	public void actualizarUrlData() {
		
		System.out.println("llego a actualizarUrlData"); 
		
		Hashtable h = new Hashtable();
		String estado = ""; 
		estado = getOperacionAEjecutar().getEstado();
		System.out.println("estado operacion " + estado); 

		// A navigation URL is added only when pre_agendar_op ends in state "2". In every other
		// case an empty table is set.
		if (getNombreOperacionAEjecutar().equals("pre_agendar_op")) {
			
			if(estado.equals("2")){ 
			
				// The URL goes to the finalizar action of pre_agendar_op in the pre_agendar_pr
				// process.
				h.put("finalizar", "document.location.href='OperacionCBTFServlet?proceso=pre_agendar_pr&operacion=pre_agendar_op&accion=finalizar'");
							
				}
		
		}
		setUrlData(h);
	
		

	}
}
