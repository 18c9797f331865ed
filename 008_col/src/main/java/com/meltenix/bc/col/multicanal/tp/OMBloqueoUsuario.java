/*
 * Blocks a user through ClienteOperaciones.blockUserAPI, using the Alias, Country and Bank values
 * read from the operation context. The integer result is written back to Resultado. A nonzero
 * result is converted by policy() into an exception, which is then thrown.
 */
package com.meltenix.bc.col.multicanal.tp;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.meltenix.ii.sf.seguridad.ClienteOperaciones;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Trace;

public class OMBloqueoUsuario extends OmGestion{
   
   public OMBloqueoUsuario()
  {
    super();
  }

  public OMBloqueoUsuario(String anOperationName)  throws java.io.IOException
  {
    super(anOperationName);
  }

   public OMBloqueoUsuario(String anOperationName, Context aParentContext)
                   throws java.io.IOException,com.ibm.dse.base.DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }

  public OMBloqueoUsuario(String anOperationName, String aParentContext)
                   throws java.io.IOException,
                              com.ibm.dse.base.DSEObjectNotFoundException,
                              com.ibm.dse.base.DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }

  public void execute() throws Exception {
  	String alias = "";
  	String country = "";
  	String bank = "";
  	int resul = 0;
    try{
      alias = (String)getValueAt("Alias");
      country = (String)getValueAt("Country");
      bank = (String)getValueAt("Bank");
      ClienteOperaciones cOperaciones = new ClienteOperaciones();
      resul = cOperaciones.blockUserAPI(alias, country, bank);
      // The result is stored before it is checked, so the code is still in the context when the
      // operation fails.
      setValueAt("Resultado", new Integer(resul));
      BbvaARQException e = null;
      // Zero means success. Any other value is passed to policy(), which maps it to the exception
      // this operation throws.
      if (resul != 0) {
        e = policy(resul);
        throw e;
      }
    }catch(Exception e){
      Trace.trace(64, "Error en execute() de OMBloqueoUsuario. " + e.toString());
      // Business exceptions keep their type. Other failures, such as a missing context field or a
      // failure inside ClienteOperaciones, are wrapped by ManejarExcepcion.
      if (e instanceof BbvaNGException) {
      	throw (BbvaNGException)e;
      } else {
        BbvaARQException bbvaArqException = ManejarExcepcion(1,e,this,"","");
        throw bbvaArqException;
      }
    }
  }
}
