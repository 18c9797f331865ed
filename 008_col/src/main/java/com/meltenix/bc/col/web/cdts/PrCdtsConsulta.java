/*
 * Drives a two-step CDT consultation: actualizarEstado sets the process state from whichever
 * operation was just invoked, and actualizarUrlData offers a detail link only when the operation
 * to execute is cdt_consultacta_op in state 1. That detail link leads to consulta_cdt_op, whose
 * states 1 or 2 then move the process to state 2.
 */
package com.meltenix.bc.col.web.cdts;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Hashtable;

public class PrCdtsConsulta extends Proceso {

	// Atributos para el manejo de la prórroga.
	private OPRelacionProrroga oPRelacionProrroga1;
	public OPRelacionProrroga oPRelacionProrroga2;

	public PrCdtsConsulta() {
		super();
	}

	/**
	 * @param anOperationName
	 *           java.lang.String
	 * @exception java.io.IOException
	 */
	public PrCdtsConsulta(String anOperationName) throws java.io.IOException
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
	public PrCdtsConsulta(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException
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
	public PrCdtsConsulta(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	/**
	 * cdt_consultacta_op counts only in state 1, giving 1; consulta_cdt_op in state 1 or 2 gives
	 * 2. Any other name and state pair skips both branches and keeps the current state.
	 */
	public void actualizarEstado() {
	   if( this.getNombreOperacionInvocada().equals( "cdt_consultacta_op") &&
	       getOperacionInvocada().getEstado().equals("1") )
	      {setEstado("1");
	   }
	   
	   else if( this.getNombreOperacionInvocada().equals( "consulta_cdt_op") &&
	            (getOperacionInvocada().getEstado().equals("1") ||
	             getOperacionInvocada().getEstado().equals("2")) )
	         { setEstado("2"); }
	   
	   
	     }

	public void actualizarUrlData() {
		Hashtable h = new Hashtable();
	
	// Reads the operation to execute, not the invoked one; when this test fails, the empty table
	// is still passed to setUrlData.
	if( getNombreOperacionAEjecutar().equals("cdt_consultacta_op") && 
		getOperacionAEjecutar().getEstado().equals("1"))
		h.put( "detalle", 
			   "OperacionCBTFServlet?proceso=cdts_consulta_pr&operacion=consulta_cdt_op&accion=movimientos" );
	
	
		setUrlData(h);
	}
}
