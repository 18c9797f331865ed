/*
 * Supplies the navigation for the grace-period flow: actualizarUrlData maps action names to
 * servlet URLs when the operation to run is periodos_gracia_op, while actualizarEstado does
 * nothing.
 */
package com.meltenix.bc.col.web.periodosGracia;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.Hashtable;

public class PrPeriodosGracia extends Proceso
{


	public PrPeriodosGracia()
	{
	}

	public PrPeriodosGracia(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	public PrPeriodosGracia(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	public PrPeriodosGracia(String anOperationName) throws IOException
	{
		super(anOperationName);
	}

	/**
	 * No hace nada.
	 */
	public void actualizarEstado()
	{
		
	}

	/**
     * Actualiza siguientes acciones de acuerdo a la Operacion ejecutada
     */
	public void actualizarUrlData() 
	{   
	  Hashtable h = new Hashtable();
	  String operacion = "";
	  operacion = (String)getNombreOperacionAEjecutar();
	  	  
	  // The operation name must not be null, since equals is called on it; any other name leaves
	  // the map empty.
	  if (operacion.equals("periodos_gracia_op")){
			// The three URLs share process and operation and differ only in the accion parameter.
			h.put("modificar", "OperacionCBTFServlet?proceso=periodos_gracia_pr&operacion=periodos_gracia_op&accion=modificar");
			h.put("confirmacionOper", "OperacionCBTFServlet?proceso=periodos_gracia_pr&operacion=periodos_gracia_op&accion=modificarPeriodo" );
			h.put("realizar", "OperacionCBTFServlet?proceso=periodos_gracia_pr&operacion=periodos_gracia_op&accion=confirmarSolicitud");
	  }
		// Reached on every path, so an unmatched operation passes an empty map.
		setUrlData(h);
	}
}
