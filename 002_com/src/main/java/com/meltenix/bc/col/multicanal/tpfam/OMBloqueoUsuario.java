package com.meltenix.bc.col.multicanal.tpfam;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.meltenix.ii.sf.seguridad.ClienteOperaciones;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

/**
 <code>OMBloqueoUsuario</code> Operation Model que bloquea al usuario indicado por alias, país y banco
*/
public class OMBloqueoUsuario extends OmGestion{
  
 /**
   * Constructor por defecto.
  */
  public OMBloqueoUsuario()
  {
      super();
  }
  
  /**
   * Constructor con el nombre de la operación.
   * @param anOperationName Nombre de la operación.
  */
  public OMBloqueoUsuario(String anOperationName) throws IOException
  {
     super(anOperationName);
  }
  
  /**
   * Constructor con el contexto padre.
   * @param aParentContext Contexto padre.
  */
  public OMBloqueoUsuario(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }
  
  /**
   * Constructor con el nombre del contexto padre.
  */
  public OMBloqueoUsuario(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }
  
  /**
   * Bloquea al usuario y deja el resultado de la operación en "Resultado".
  */
  public void execute () throws Exception
  {
    String alias = "";
    String country = "";
    String bank = "";
    try{
    	// A value that is not a String throws ClassCastException, which is wrapped by
    	// ManejarExcepcion.
    	alias = (String)getValueAt("Alias");
    	country = (String)getValueAt("Country");
    	bank = (String)getValueAt("Bank");
    	ClienteOperaciones cOperaciones = new ClienteOperaciones();
    	// The integer from blockUserAPI goes into "Resultado" unchanged; this method neither
    	// interprets it nor turns any value into an error.
    	int resul = cOperaciones.blockUserAPI(alias, country, bank);
    	setValueAt("Resultado", new Integer(resul));
    }catch (Exception e){
      Trace.trace(64, "Error en execute() de OMBloqueoUsuario. " + e.toString());
      // BbvaNGException passes through unchanged so its own code reaches the caller.
      if (e instanceof BbvaNGException)
        throw e;
      BbvaARQException Barq = ManejarExcepcion ( 1, e, this, "", "");
      throw Barq;
    }
  }
  
}
