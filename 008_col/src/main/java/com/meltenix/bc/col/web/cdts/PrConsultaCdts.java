/*
 * Drives a CDT query made of relacion_cdts_op, which lists, and movimientos_ctas_op, which shows
 * movements. actualizarEstado only sets process state 1 when relacion_cdts_op returns state 1.
 * actualizarUrlData offers a detail link from the list and, from the movements view, links to
 * restart the list or go back.
 */
package com.meltenix.bc.col.web.cdts;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Hashtable;

public class PrConsultaCdts extends Proceso {

	/**
	 * @element-type OPDatosCtasCdts
	 */
	private OPDatosCtasCdts datosCtasCdts;
	
	
	public PrConsultaCdts() {
		super();
	}

	/**
	 * @param anOperationName
	 *           java.lang.String
	 * @exception java.io.IOException
	 */
	public PrConsultaCdts(String anOperationName) throws java.io.IOException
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
	public PrConsultaCdts(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException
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
	public PrConsultaCdts(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	/**
	 * Any other operation or state, including movimientos_ctas_op, leaves the process state
	 * untouched.
	 */
	public void actualizarEstado() 
	{
	   if( this.getNombreOperacionInvocada().equals( "relacion_cdts_op" ) &&
	       getOperacionInvocada().getEstado().equals( "1" ) )
	    {
	   	  setEstado( "1" );
      }
	     
	

	}

	public void actualizarUrlData() 
	{
		Hashtable h = new Hashtable();
		
		// Unlike the state mapping, these links do not depend on the state of the operation to
		// execute, only on its name.
		if( getNombreOperacionAEjecutar().equals( "relacion_cdts_op" ) )
			h.put( "detalle", "OperacionCBTFServlet?proceso=consulta_cdts_pr&operacion=movimientos_ctas_op&accion=movimientos");
		
		else if( getNombreOperacionAEjecutar().equals( "movimientos_ctas_op" ) ) {
	      // inicio reloads the list with the relacionCdts action, while atras stays on
	      // movimientos_ctas_op with the atrasDatos action.
	      h.put( "inicio", "OperacionCBTFServlet?proceso=consulta_cdts_pr&operacion=relacion_cdts_op&accion=relacionCdts" );
	      h.put( "atras", "OperacionCBTFServlet?proceso=consulta_cdts_pr&operacion=movimientos_ctas_op&accion=atrasDatos");
		}
		
		
		
				
		setUrlData(h);
	}
}
