/*
 * Process object for the same operation package. actualizarEstado always sets the state to 1, and
 * actualizarUrlData reads the state of the operation to execute but always publishes an empty
 * Hashtable as the URL data, whatever that state is.
 */
package com.meltenix.bc.col.nonstop;

import java.io.IOException;
import java.util.Hashtable;

public class PrNonstop extends com.meltenix.ii.sf.operacion.Proceso
{
	public PrNonstop ()
	{
		super ();
	}
	public PrNonstop (String anOperationName)
			throws IOException
	{
		super (anOperationName);
	}
	public PrNonstop (String anOperationName, com.ibm.dse.base.Context aParentContext)
			throws IOException,
			com.ibm.dse.base.DSEInvalidRequestException
	{
		super (anOperationName, aParentContext);
	}
	public PrNonstop (String anOperationName, String aParentContext)
			throws IOException,
			com.ibm.dse.base.DSEInvalidRequestException,
			com.ibm.dse.base.DSEObjectNotFoundException
	{
		super (anOperationName, aParentContext);
	}
	public void actualizarEstado()
	{
		this.setEstado ("1");
	}
	
	public void actualizarUrlData()
	{
		Hashtable h = new Hashtable ();
		String estado = "";
		String tipoDisposicion = "";
		estado = this.getOperacionAEjecutar ().getEstado ();
		this.setUrlData (h);
	}
}
