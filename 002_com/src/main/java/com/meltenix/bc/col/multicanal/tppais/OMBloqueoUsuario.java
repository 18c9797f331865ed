/*
 * Reads Alias, Country and Bank from the context, asks ClienteOperaciones.blockUserAPI to block
 * that user, and stores the integer it returns in Resultado. Framework exceptions are rethrown as
 * they are; any other failure is traced and wrapped by ManejarExcepcion.
 */
package com.meltenix.bc.col.multicanal.tppais;

import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.meltenix.ii.sf.seguridad.ClienteOperaciones;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Trace;

public class OMBloqueoUsuario extends OmGestion 
{
  public OMBloqueoUsuario()
  {
  }

  public OMBloqueoUsuario(String anOperationName) throws java.io.IOException
  {
    super(anOperationName);
  }

  public OMBloqueoUsuario(String anOperationName, Context aParentContext) throws java.io.IOException,
      com.ibm.dse.base.DSEInvalidRequestException {
    super(anOperationName, aParentContext);
  }

  public OMBloqueoUsuario(String anOperationName, String aParentContext)
      throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException,
      com.ibm.dse.base.DSEInvalidRequestException {
    super(anOperationName, aParentContext);
  }

  public void execute() 
    throws java.lang.Exception
  {
    String alias = "";
    String country = "";
    String bank = "";
	  int resul;
    try
    {
		
		// Each value is cast to String, so a context value of another type throws
		// ClassCastException, which ManejarExcepcion wraps.
		alias = (String)getValueAt("Alias");
		country = (String)getValueAt("Country");
		bank = (String)getValueAt("Bank");

		ClienteOperaciones cOperaciones = new ClienteOperaciones();

		// The return code is not checked here; callers read it from Resultado, where it is stored
		// as an Integer.
		resul=cOperaciones.blockUserAPI(alias,country,bank);

	    setValueAt("Resultado", new Integer(resul));
 	
    }
    catch (Exception e)
    {
      Trace.trace(64, "Error en execute() de OMBloqueoUsuario. ".concat(e.toString()));
      if(e instanceof BbvaNGException)
        throw(e);
      else
        throw(ManejarExcepcion(1, e, this, "", ""));
      
    } 
  }
}
