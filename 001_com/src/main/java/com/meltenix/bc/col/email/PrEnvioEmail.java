/*
 * Process step that watches the operation it invoked and marks itself finished. actualizarEstado
 * sets this process's state to "1" when "envio_email_op" has reached state "1", or when the
 * invoked operation, whatever its name, reports "ERROR". In every other case the state is left
 * unchanged.
 */
package com.meltenix.bc.col.email;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;

public class PrEnvioEmail extends Proceso {

	public PrEnvioEmail() {
		super();
	}

	public PrEnvioEmail(String anOperationName) throws java.io.IOException
	{
		super(anOperationName);
	}

	public PrEnvioEmail(String anOperationName, Context aParentContext)
		throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName,aParentContext);
	}

	public PrEnvioEmail(String anOperationName, String aParentContext)
		throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName,aParentContext);
	}
	/**
	 * Marca el proceso cuando la operacion invocada haya cumplido su ciclo o termine en error
	 */
	public void actualizarEstado() {

		// The name is checked before the state, so a "1" from any other operation does not count.
		if(
		      (
			   (this.getNombreOperacionInvocada().equals("envio_email_op")) &&
			    (this.getOperacionInvocada().getEstado().equals("1"))
			   )
			   ||
			     (this.getOperacionInvocada().getEstado().equals("ERROR")) 
			   
			   )
	
		  	this.setEstado("1");


	}
}
