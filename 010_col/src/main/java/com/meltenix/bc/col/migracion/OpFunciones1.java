/*
 * Defines a two-step operation: param sets state "1", and funciones calls funciones_om with OPCION
 * "C" before setting state "2".
 */
package com.meltenix.bc.col.migracion;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OpFunciones1 extends OpGestion
{
	public OpFunciones1()
	{
      super();
	}
  
	public OpFunciones1(String anOperationName) throws IOException 
	{
		super(anOperationName);
	}

    public OpFunciones1(String anOperationName, Context aParentContext)
      	throws IOException, DSEInvalidRequestException 
    {
      	super(anOperationName, aParentContext);
    }
  
    public OpFunciones1(String anOperationName, String aParentContext)
             throws IOException, DSEObjectNotFoundException,
                    DSEInvalidRequestException 
    {
	    super(anOperationName, aParentContext);
    }

    
    
    public  void param () throws Exception
    {
      try
      {
        setEstado("1");
      }
      catch(Exception e)
      {
      	
        // A BbvaNGException is rethrown unchanged; any other exception from setEstado is wrapped
        // through ManejarExcepcion before being thrown.
        if(e instanceof BbvaNGException)
          throw e;
        BbvaARQException Barq = ManejarExcepcion(1, "","","",e,"Error en inicializarContexto() de OPInicio.",this,"","");
        throw Barq;
      }
    }
    
    
      public  void funciones () throws Exception
    {
	    try
	    {
	    	om = creaOM("funciones_om");
			om.setValueAt("Entrada.OPCION","C");
			try
			{
				ejecutarOM(om);
			}
			catch (Exception e)
			{
				// Errors from running funciones_om are passed to ManejarExcepcion with code 3 and
				// end the method without an exception, so setEstado("2") is skipped and nothing
				// reaches the caller.
				ManejarExcepcion(3, "","","",e, "",this,"","");
				return;
			}
	    	setEstado("2");
	    }
	    catch(Exception e)
	    {
	      	BbvaARQException Barq = ManejarExcepcion(1, "","","",e,"",this,"","");
	      	ManejarExcepcion(4, "","","",Barq, "",this,"","");
	      	throw Barq;
	    }
  }
}
