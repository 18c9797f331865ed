/*
 * Process controller for the revolving pre-approved credit line flow; it tracks the state of the
 * operation it runs and builds the links the page shows. actualizarEstado copies the invoked
 * operation's state into the process state, but only for states "1", "2" and "3" of
 * precupo_rotativo_op. actualizarUrlData checks the operation about to run and, in state "3",
 * publishes a single "finalizar" entry holding a JavaScript redirect.
 */
package com.meltenix.bc.col.web.preaprobados;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrPreCupoRotativo extends Proceso {

	public PrPreCupoRotativo() {
		super();
	}

	public PrPreCupoRotativo(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public PrPreCupoRotativo(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrPreCupoRotativo(String anOperationName,
			String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void actualizarEstado()
	{
		getOperacionInvocada();
		System.out.println("estado_operacion"+getOperacionInvocada().getEstado());
		// Each branch copies the same value it tests. For example, precupo_rotativo_op in state
		// "2" gives process state "2", while state "4" or any other operation name leaves the
		// process state as it was.
		if(getNombreOperacionInvocada().equals("precupo_rotativo_op") && getOperacionInvocada().getEstado().equals("1"))
			{
				setEstado ("1");
			}
			else if(getNombreOperacionInvocada().equals("precupo_rotativo_op") && getOperacionInvocada().getEstado().equals("2"))
			{
				setEstado ("2");
			}
			else if(getNombreOperacionInvocada().equals("precupo_rotativo_op") && getOperacionInvocada().getEstado().equals("3"))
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
		if(getNombreOperacionAEjecutar().equals("precupo_rotativo_op") && estado.equals("3"))
	 		
			h.put("finalizar","document.location.href='OperacionCBTFServlet?proceso=precupo_rotativo_pr&operacion=precupo_rotativo_op&accion=finalizar'");


		// The map is passed even when the condition fails, so in every state other than "3" an
		// empty map is set.
		setUrlData(h);
				
  		}

}
