package com.meltenix.bc.col.web.contingencia.olvidousuario;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

/**
 * Este objeto representa al pr de olvido de clave
 */
public class PrContingenciaOlvido extends Proceso {
	
	public PrContingenciaOlvido () {

	}
	
	
	/**
	  * @param anOperationName  
	  * @throws java.io.IOException    
	  */
	public PrContingenciaOlvido (String anOperationName) throws IOException {
	  super(anOperationName);
	}
	/**
	  * @param anOperationName  
	  * @param aParentContext  
	  * @throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException    
	  */
	public PrContingenciaOlvido (String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
	  super(anOperationName,aParentContext);
	}
	/**
	  * @param anOperationName  
	  * @param aParentContext  
	  * @throws java.io.IOException , com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException  
	  */
	public PrContingenciaOlvido (String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
	  super(anOperationName,aParentContext);
	}
	
	
	public void actualizarEstado() {
		
		
	}
	
	
	/**
	 * Asigna la URL de la siguiente accion segun el estado de la operacion.
	 */
	public void actualizarUrlData() {
		Hashtable h = new Hashtable();
		
		if ( getNombreOperacionAEjecutar().equals("contingencia_olvido_op") ){
			if ( getOperacionAEjecutar().getEstado().equals("1") ){
				h.put("URL","OperacionCBTFServlet?proceso=contingencia_olvido_pr&operacion=contingencia_olvido_op&accion=validar");
			}else
			if ( getOperacionAEjecutar().getEstado().equals("2") ){
				h.put("URL","OperacionCBTFServlet?proceso=contingencia_olvido_pr&operacion=contingencia_olvido_op&accion=firmar");
			}else
			if ( getOperacionAEjecutar().getEstado().equals("3") ){
				h.put("URL","OperacionCBTFServlet?proceso=contingencia_olvido_pr&operacion=contingencia_olvido_op&accion=finalizar");
			}
		}
		
		setUrlData(h);
	}
	
	
}
