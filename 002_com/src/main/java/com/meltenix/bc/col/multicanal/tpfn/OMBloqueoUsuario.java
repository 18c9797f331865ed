/*
 * Blocks a user: execute reads Alias, Country and Bank from the context, passes them to
 * ClienteOperaciones.blockUserAPI and stores the integer it returns in Resultado.
 */
package com.meltenix.bc.col.multicanal.tpfn;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.meltenix.ii.sf.seguridad.ClienteOperaciones;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OMBloqueoUsuario extends OmGestion
{

	public OMBloqueoUsuario()
	{
		super();
	}

	public OMBloqueoUsuario(String anOperationName) throws IOException
	{
		super(anOperationName);
	}

	public OMBloqueoUsuario(String anOperationName, Context aParentContext) throws IOException,
			DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	public OMBloqueoUsuario(String anOperationName, String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
    
    public void execute() throws Exception
    {
    	String alias = "";
    	String country = "";
    	String bank = "";
    	int resul;
    	
    	try
	    {
    		alias = (String)getValueAt("Alias");    		
    		country = (String)getValueAt("Country");    		
    		bank = (String)getValueAt("Bank");
    		
    		ClienteOperaciones cOperaciones = new ClienteOperaciones();
	    	// The returned code is stored as it comes and is not checked here, so callers must
	    	// read Resultado to learn the outcome.
	    	resul = cOperaciones.blockUserAPI(alias, country, bank);
	    	
	    	setValueAt("Resultado", new Integer(resul));

	    }
	    catch (Exception e)
	    {
	    	// BbvaNGException is rethrown unchanged after tracing. Any other failure, including a
	    	// ClassCastException from a context value that is not a String, is wrapped by
	    	// ManejarExcepcion.
	    	Trace.trace(64,"Error en execute() de OMBloqueoUsuario. " + e.toString());
	    	if (e instanceof BbvaNGException)	
	    		throw(e);
	    	else{ 
	    		BbvaARQException Barq=ManejarExcepcion(1, e, this, "", "");
	    		throw(Barq);
	    	}
	    }
    }
}
