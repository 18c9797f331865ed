/*
 * Process for the card advance flow. Its state hook only logs, and it never changes its own state.
 * Its URL hook registers servlet links for the limit, custom limit, start, continue and back
 * actions.
 */
package com.meltenix.bc.col.web.at;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrAvanceTarjeta extends Proceso
{
	/**
	 * Constructor por defecto
	 */
	public PrAvanceTarjeta() {}

	/**
	 * Constructor
	 * @param anOperationName
	 * @exception IOException
	 */
	public PrAvanceTarjeta(String anOperationName) throws IOException
	{
			super(anOperationName);
	}

	/**
	 * Constructor
	 * @param anOperationName
	 * @param aParentContext
	 * @exception IOException
	 * @exception DSEInvalidRequestException
	 */
	public PrAvanceTarjeta(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException 
	{
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName
	 * @param aParentContext
	 * @exception IOException
	 * @exception DSEObjectNotFoundException
	 * @exception DSEInvalidRequestException
	 */
	public PrAvanceTarjeta(String anOperationName, String aParentContext)throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	/**
	 * actualizarEstado
	 */
	public void actualizarEstado()
	{
		// Only prints the current state to standard output. Unlike PrAvanceTarjetaGlobal, the
		// outcome of the invoked operation does not move this process.
		System.out.println("estadoPr"+this.getEstado());
	}

	/**
	 * actualizarUrlData
	 *
	 */
	public void actualizarUrlData()
	{
		// Keys are action names, and each value is a relative OperacionCBTFServlet URL naming
		// process, operation and action. All except customlimit return to avance_tarjeta_pr with
		// avance_tarjeta_op.
		Hashtable h = new Hashtable();
				h.put("limitesaldo","OperacionCBTFServlet?proceso=avance_tarjeta_pr&operacion=avance_tarjeta_op&accion=accionLimite");
				h.put("customlimit","OperacionCBTFServlet?proceso=personalizacion_servicios_pr&operacion=personalizacion_servicios_op&accion=continuar");
				h.put("iniciar","OperacionCBTFServlet?proceso=avance_tarjeta_pr&operacion=avance_tarjeta_op&accion=iniciar");
				h.put("continuar","OperacionCBTFServlet?proceso=avance_tarjeta_pr&operacion=avance_tarjeta_op&accion=continuar");
				h.put("volver","OperacionCBTFServlet?proceso=avance_tarjeta_pr&operacion=avance_tarjeta_op&accion=volver");
		setUrlData(h);
	}
}
