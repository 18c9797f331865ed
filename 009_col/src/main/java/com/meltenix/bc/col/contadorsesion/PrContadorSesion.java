/*
 * Sets this process's state to "1" when the invoked operation "contador_sesion_op" reports state
 * "1", or when any invoked operation reports "ERROR"; otherwise the state is left unchanged.
 */
package com.meltenix.bc.col.contadorsesion;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class PrContadorSesion extends Proceso
{
	public PrContadorSesion() { }
	
	public PrContadorSesion(String anOperationName) throws IOException { super(anOperationName); }
	
	public PrContadorSesion(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException { super(anOperationName, aParentContext); }
	
	public PrContadorSesion(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException { super(anOperationName, aParentContext); }

	public void actualizarEstado()
	{
		
		if(this.getNombreOperacionInvocada().equals("contador_sesion_op")
			&&this.getOperacionInvocada().getEstado().equals("1"))
		{
			setEstado("1");
		}
		// This check ignores the operation name, so an error from any invoked operation also gives
		// state "1".
		if(this.getOperacionInvocada().getEstado().equals("ERROR"))
		{
			setEstado("1");
			
		}				
	}
}
