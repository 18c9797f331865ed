/*
 * Handles the pend_desmat_op operation alone. actualizarEstado holds the process at state 1 for
 * its listed states. actualizarUrlData maps the operation's current state to the next action link
 * on the same operation, or to a way back to the global position menu.
 */
package com.meltenix.bc.col.web.cdts;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Hashtable;

public class PrPendientes_Desmat extends Proceso {

	public PrPendientes_Desmat() {
		super();
	}

	/**
	 * @param anOperationName
	 *           java.lang.String
	 * @exception java.io.IOException
	 */
	public PrPendientes_Desmat(String anOperationName) throws java.io.IOException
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
	public PrPendientes_Desmat(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException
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
	public PrPendientes_Desmat(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	public void actualizarEstado() 
	{
		// States 1, REALIZADO, VALIDAR and AYUDA all give 1; any other state or operation leaves
		// the process state as it was.
		if( getNombreOperacionInvocada().equals( "pend_desmat_op" ) &&
            ( getOperacionInvocada().getEstado().equals( "1" ) ||
              getOperacionInvocada().getEstado().equals( "REALIZADO" ) ||
              getOperacionInvocada().getEstado().equals( "VALIDAR" ) ||
              getOperacionInvocada().getEstado().equals( "AYUDA" )
            ) 
          )
        {
	      setEstado( "1" );
	    }
		
	}

	public void actualizarUrlData() {
		Hashtable h = new Hashtable();
		
		if( getNombreOperacionAEjecutar().equals( "pend_desmat_op" ) ) 
		{
			// The state tests are independent ifs, so at most one of the first three adds its
			// link.
			if( getOperacionAEjecutar().getEstado().equals( "1" ) ){
			h.put( "dmconsul", 
		          	"OperacionCBTFServlet?proceso=pendientes_desmat_pr&operacion=pend_desmat_op&accion=inicio" );	
			}
				
			if( getOperacionAEjecutar().getEstado().equals( "VALIDAR" ) ){
			 h.put( "confirmar", 
		            "OperacionCBTFServlet?proceso=pendientes_desmat_pr&operacion=pend_desmat_op&accion=confirma" );	
			}
				
			if( getOperacionAEjecutar().getEstado().equals( "REALIZADO" ) ) {
				h.put( "realizar", 
		          	   "OperacionCBTFServlet?proceso=pendientes_desmat_pr&operacion=pend_desmat_op&accion=realiza" );
			}
			// The else pairs only with this AYUDAR test, so states 1, VALIDAR, REALIZADO and any
			// other state also get regresar; AYUDAR alone gets just the ayudar link.
			if( getOperacionAEjecutar().getEstado().equals( "AYUDAR" ) ) {
				
				h.put( "ayudar", 
				       "OperacionCBTFServlet?proceso=pendientes_desmat_pr&operacion=pend_desmat_op&accion=ayudar" );
			}
			else {
				h.put( "regresar", 
				"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion" );
			}

		}
		
		// Operations other than pend_desmat_op get an empty table.
		setUrlData(h);
	}
}
