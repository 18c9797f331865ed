/*
 * Runs this management operation's transaction through the inherited executeTx and converts
 * failures. Exceptions of the NG type are rethrown unchanged. Any other exception is traced and
 * handed to ManejarExcepcion with mode 1, and the exception it returns is thrown in its place.
 */
package com.meltenix.bc.col.web.rn;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OMObtenerParametriaRecaudo extends OmGestion 
{

	public OMObtenerParametriaRecaudo() 
	{
	}

	public OMObtenerParametriaRecaudo(String anOperationName) throws IOException 
	{
		super(anOperationName);
	}

	public OMObtenerParametriaRecaudo(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException 
	{
		super(anOperationName, aParentContext);
	}

	public OMObtenerParametriaRecaudo(String anOperationName,String aParentContext) throws IOException,DSEObjectNotFoundException,DSEInvalidRequestException 
	{
		super(anOperationName,aParentContext);
	}

	/**
	* Metodo para ejecutar la operacion de manejo.
	*
	* @throws BbvaException
	*/
	public void execute() throws BbvaException
	{
		String alias = "";
		String country = "";
		String bank = "";
		try 
		{
			
			executeTx();
		}
		catch (Exception e) 
		{
			Trace.trace(64, (new StringBuffer("Error en execute() de OMObtenerParametriaRecaudo. ")).append(e.toString()).toString());
			// NG exceptions skip the wrapping, so their original error reaches the caller as it
			// was raised.
			if (e instanceof BbvaNGException) throw (BbvaException) e; 
			BbvaARQException Barq;
			try 
			{
				// If ManejarExcepcion itself fails, its own exception is cast and thrown instead
				// of the wrapped one.
				Barq = ManejarExcepcion(1, e, this, "", "");
			} 
			catch (Exception ex) 
			{
				throw (BbvaException) ex;
			}
			throw Barq;
		}
	}

}
