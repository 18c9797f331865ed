/*
 * Process controller for the pre-approved credit card flow; it tracks the state of the operation
 * it runs and builds the links the page shows. actualizarEstado copies the invoked operation's
 * state into the process state, but only for states "1", "2" and "3" of pretarjeta_credito_op.
 * actualizarUrlData checks the operation about to run and, in state "3", publishes a single
 * "finalizar" entry holding a JavaScript redirect.
 */
package com.meltenix.bc.col.web.preaprobados;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrPreTarjetaCredito extends Proceso {

	public PrPreTarjetaCredito() {
		super();
	}

	public PrPreTarjetaCredito(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public PrPreTarjetaCredito(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrPreTarjetaCredito(String anOperationName,
			String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void actualizarEstado()
	{
		getOperacionInvocada();
		System.out.println("estado_operacion"+getOperacionInvocada().getEstado());
		// Each branch copies the same value it tests. For example, pretarjeta_credito_op in state
		// "3" gives process state "3", while state "0" or any other operation name leaves the
		// process state unchanged.
		if(getNombreOperacionInvocada().equals("pretarjeta_credito_op") && getOperacionInvocada().getEstado().equals("1"))
			{
				setEstado ("1");
			}
			else if(getNombreOperacionInvocada().equals("pretarjeta_credito_op") && getOperacionInvocada().getEstado().equals("2"))
			{
				setEstado ("2");
			}
			else if(getNombreOperacionInvocada().equals("pretarjeta_credito_op") && getOperacionInvocada().getEstado().equals("3"))
			{
				setEstado ("3");
			}
	System.out.println("proceso: "+getEstado());

	}

	public void actualizarUrlData()
	{
	
		System.out.println("llego a actualizarUrlData");
		Hashtable h = new Hashtable();
		String estado="" ;
		// A null state from the operation would throw at the equals call below.
		estado =getOperacionAEjecutar().getEstado();
		System.out.println("estado operacion "+estado);
		if(getNombreOperacionAEjecutar().equals("pretarjeta_credito_op") && estado.equals("3"))
	 		
			h.put("finalizar","document.location.href='OperacionCBTFServlet?proceso=pretarjeta_credito_pr&operacion=pretarjeta_credito_op&accion=finalizar'");


		// The map is passed even when the condition fails, so in every state other than "3" an
		// empty map is set.
		setUrlData(h);
				
  		}

}
