/*
 * Process step for the external email flow that reacts to the operation it invoked.
 * actualizarEstado sets this process's state to "0" when "enviar_emailexterior_op" has reached
 * state "1", or when the invoked operation, whatever its name, reports "ERROR". In every other
 * case the state is left untouched.
 */
package com.meltenix.bc.col.emailExterior;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;

public class PrEnvioEmailExterior extends Proceso
{
	public PrEnvioEmailExterior() {
		super();
	}

	public PrEnvioEmailExterior(String anOperationName) throws java.io.IOException
	{
		super(anOperationName);
	}

	public PrEnvioEmailExterior(String anOperationName, Context aParentContext)
		throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName,aParentContext);
	}

	public PrEnvioEmailExterior(String anOperationName, String aParentContext)
		throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName,aParentContext);
	}
	/**
	 * Marca el proceso cuando la operacion invocada haya cumplido su ciclo o termine en error
	 */
	public void actualizarEstado() {
		// The name test comes first, so a state of "1" from any other operation is ignored.
		if(
		      (
			      (this.getNombreOperacionInvocada().equals("enviar_emailexterior_op")) &&
			      (this.getOperacionInvocada().getEstado().equals("1"))
			   )
			     ||
			     (this.getOperacionInvocada().getEstado().equals("ERROR"))
		  )
		  	this.setEstado("0");
	}
}
