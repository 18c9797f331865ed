package com.meltenix.bc.col.web.preaprobados;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public  class PrPreCreditoConsumo extends Proceso{

	/**
	 * M&eacute;todo constructor
	 */
	public PrPreCreditoConsumo(){
		super();
	}
	/**
	 * M&eacute;todo constructor que recibe un string como par&aacute;metro
	 * @param anOperationName String
	 * @throws IOException
	 */
	public PrPreCreditoConsumo (String anOperationName) throws IOException {
		
		super(anOperationName);
	}
	
	/**
	 * M&eacute;todo constructor que recibe un string y un contexto como par&aacute;metro
	 * @param anOperationName String
	 * @param aParentContext Context
	 * @throws IOException
	 * @throws DSEInvalidRequestException
	 */
	public PrPreCreditoConsumo (String anOperationName, Context aParentContext) throws IOException,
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
	public PrPreCreditoConsumo (String anOperationName, String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		
		super(anOperationName, aParentContext);
	}
	
	/**
	 * M&eacute;todo actualizarEstado
	 */
	public void actualizarEstado() {
	
		System.out.println("estado_operacion" + getOperacionInvocada().getEstado());
	
		
				
				// Copies the states "1" to "4" of precredito_consumo_op into the process one to
				// one. Any other state, or any other operation, leaves the process state
				// unchanged.
				if(getNombreOperacionInvocada().equals("precredito_consumo_op") && getOperacionInvocada().getEstado().equals("1")) {
			
				
				setEstado("1");
			
			}
				else if(getNombreOperacionInvocada().equals("precredito_consumo_op") && getOperacionInvocada().getEstado().equals("2")) {
				
				setEstado("2");
				
			}
				else if(getNombreOperacionInvocada().equals("precredito_consumo_op") && getOperacionInvocada().getEstado().equals("3")) {
					setEstado("3");
				
				}
				else if(getNombreOperacionInvocada().equals("precredito_consumo_op") && getOperacionInvocada().getEstado().equals("4")) {
					setEstado("4");
				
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

		// URL data is built only for venta_seguros_acc_personales_op. Any other operation gets an
		// empty table.
		if (getNombreOperacionAEjecutar().equals("venta_seguros_acc_personales_op")) {
			
			if(estado.equals("2")){ 
			
				// State "2" points the page to the datosini action of venta_seguros_pr.
				h.put("datosIni", "document.location.href='OperacionCBTFServlet?proceso=venta_seguros_pr&operacion=venta_seguros_acc_personales_op&accion=datosini");
							
				}
			// State "AYUDA" adds the URL of the continuar action under confirmacionOper.
			if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {
				h.put("confirmacionOper", "OperacionCBTFServlet?proceso=venta_seguros_pr&operacion=venta_seguros_acc_personales_op&accion=continuar");
			}
		
		}
		setUrlData(h);
	
		

	}
}
