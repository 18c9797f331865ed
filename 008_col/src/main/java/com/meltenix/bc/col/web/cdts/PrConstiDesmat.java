/*
 * Handles a single operation, tasa_desmat_op, which moves through named states such as PLAZOS,
 * MINIMOS, SIMULAVR, CONFIRMA and VALIDA. actualizarEstado keeps the process at state 1 for every
 * listed state. actualizarUrlData publishes the link for the next action on the same operation,
 * chosen by its current state.
 */
package com.meltenix.bc.col.web.cdts;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Hashtable;

public class PrConstiDesmat extends Proceso {

	public PrConstiDesmat() {
		super();
	}

	/**
	 * @param anOperationName
	 *           java.lang.String
	 * @exception java.io.IOException
	 */
	public PrConstiDesmat(String anOperationName) throws java.io.IOException
	{
		super(anOperationName);
	}

	/**
	 * @param anOperationName
	 *           java.lang.String
	 * @param aParentContext
	 *           com.ibm.dse.base.Context
	 * @exception java.io.IOException
	 */
	public PrConstiDesmat(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	/**
	 * @param anOperationName
	 *           java.lang.String
	 * @param aParentContext
	 *           java.lang.String
	 * @exception java.io.IOException
	 * @exception com.ibm.dse.base.DSEObjectNotFoundException
	 */
	public PrConstiDesmat(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	/**
	 * Nine states are accepted and all map to 1; an unlisted state or another operation name
	 * leaves the process state unchanged.
	 */
	public void actualizarEstado() 
	{
		if ( this.getNombreOperacionInvocada().equals( "tasa_desmat_op") &&
			 ( getOperacionInvocada().getEstado().equals("1") ||
			   getOperacionInvocada().getEstado().equals("PLAZOS") ||
			   getOperacionInvocada().getEstado().equals("MINIMOS") ||
			   getOperacionInvocada().getEstado().equals("SIMULAVR") ||
			   getOperacionInvocada().getEstado().equals("CONFIRMA") ||
			   getOperacionInvocada().getEstado().equals("CONFIRMAC") ||
			   getOperacionInvocada().getEstado().equals("CONFIRMA2") ||
			   getOperacionInvocada().getEstado().equals("VALIDA") ||
			   getOperacionInvocada().getEstado().equals("REALIZADO") ) )
		{setEstado("1");}
	}

	public void actualizarUrlData() {
		Hashtable h = new Hashtable();
	
	// The state tests are separate ifs rather than an else chain, so each one is checked in turn,
	// and a state matches at most one of them.
	if( getNombreOperacionAEjecutar().equals("tasa_desmat_op") )
		{
		   	if( getOperacionAEjecutar().getEstado().equals("1") ) 
		   	{
			 	h.put( "dmtasas", 
			        "OperacionCBTFServlet?proceso=consti_desmat_pr&operacion=tasa_desmat_op&accion=continuar" );
			 }
			 if( getOperacionAEjecutar().getEstado().equals("PLAZOS") )
			 {
			 	h.put( "minimos", 
			        "OperacionCBTFServlet?proceso=consti_desmat_pr&operacion=tasa_desmat_op&accion=minimos" );
			 }
			 if( getOperacionAEjecutar().getEstado().equals("MINIMOS") )
			 {
			 	h.put( "periodicidad", 
			        "OperacionCBTFServlet?proceso=consti_desmat_pr&operacion=tasa_desmat_op&accion=periodicidad" );
			 }
			 if( getOperacionAEjecutar().getEstado().equals("SIMULAVR") )
			 {
			 	h.put( "simula", 
			        "OperacionCBTFServlet?proceso=consti_desmat_pr&operacion=tasa_desmat_op&accion=simula" );
			 }
			 // CONFIRMA, CONFIRMAC and CONFIRMA2 all map to the same valida link, stored under the
			 // key simula like the SIMULAVR link.
			 if( getOperacionAEjecutar().getEstado().equals("CONFIRMA") )
			 {
			 	h.put( "simula", 
			        "OperacionCBTFServlet?proceso=consti_desmat_pr&operacion=tasa_desmat_op&accion=valida" );
			 }
			 if( getOperacionAEjecutar().getEstado().equals("CONFIRMAC") )
			 {
			 	h.put( "simula", 
			        "OperacionCBTFServlet?proceso=consti_desmat_pr&operacion=tasa_desmat_op&accion=valida" );
			 }
			 if( getOperacionAEjecutar().getEstado().equals("CONFIRMA2") )
			 {
			 	h.put( "simula", 
			        "OperacionCBTFServlet?proceso=consti_desmat_pr&operacion=tasa_desmat_op&accion=valida" );
			 }
			 // The else below pairs only with this VALIDA test, so every other state, for example
			 // PLAZOS, gets regresar next to its own link, while VALIDA gets only the realizado
			 // link.
			 if( getOperacionAEjecutar().getEstado().equals("VALIDA") )
			 {
			 	h.put( "simula", 
			        "OperacionCBTFServlet?proceso=consti_desmat_pr&operacion=tasa_desmat_op&accion=realizado" );
			 }
	        else 
	        {    h.put( "regresar", 
			   "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion" );
	        }	   
		}   
      // An operation other than tasa_desmat_op gets an empty table.
      setUrlData(h);
	}
}
