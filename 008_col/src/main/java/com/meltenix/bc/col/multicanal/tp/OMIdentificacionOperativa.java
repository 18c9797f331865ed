/*
 * Checks a user's operations password through ClienteOperaciones.checkoperpwdUserAPI. It passes
 * the alias, password, country, bank and maximum error count taken from the operation context. The
 * integer result is written to Resultado, and a nonzero result is converted by policy() into an
 * exception that is thrown.
 */
package com.meltenix.bc.col.multicanal.tp;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.meltenix.ii.sf.seguridad.ClienteOperaciones;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Trace;

public class OMIdentificacionOperativa extends OmGestion{
   
   public OMIdentificacionOperativa()
  {
    super();
  }

  public OMIdentificacionOperativa(String anOperationName)  throws java.io.IOException
  {
    super(anOperationName);
  }

   public OMIdentificacionOperativa(String anOperationName, Context aParentContext)
                   throws java.io.IOException,com.ibm.dse.base.DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }

  public OMIdentificacionOperativa(String anOperationName, String aParentContext)
                   throws java.io.IOException,
                              com.ibm.dse.base.DSEObjectNotFoundException,
                              com.ibm.dse.base.DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }

  public void execute() throws Exception {
  	String alias = "";
  	String passwordOpe = "";
  	String country = "";
  	String bank = "";
  	int maxErrors = 0;
  	int resul = 0;
    try{
      alias = (String)getValueAt("Alias");
      passwordOpe = (String)getValueAt("PasswordOper");
      country = (String)getValueAt("Country");
      bank = (String)getValueAt("Bank");
      // MaxErrors is kept as text in the context and parsed to int. A non-numeric or missing value
      // throws before the check runs, and that error is wrapped by ManejarExcepcion.
      maxErrors = new Integer((String)getValueAt("MaxErrors")).intValue();
      ClienteOperaciones cOperaciones = new ClienteOperaciones();
      resul = cOperaciones.checkoperpwdUserAPI(alias,passwordOpe,country,bank, maxErrors);
      // The result is stored before it is checked, so the code is available even when the check
      // fails.
      setValueAt("Resultado", new Integer(resul));
      BbvaARQException e = null;
      // Zero means the password was accepted. Any other code is mapped by policy() to the
      // exception thrown here.
      if (resul != 0) {
        e = policy(resul);      	
        throw e;
      }     
    }catch(Exception e){
      Trace.trace(64, "Error en execute() de OMIdentificacionOperativa. " + e.toString());
      // Business exceptions keep their type, and all other failures are wrapped into a
      // BbvaARQException by ManejarExcepcion.
      if (e instanceof BbvaNGException) {
      	throw (BbvaNGException)e;
      } else {
        BbvaARQException bbvaArqException = ManejarExcepcion(1,e,this,"","");
        throw bbvaArqException;
      }
    }
  }
}
