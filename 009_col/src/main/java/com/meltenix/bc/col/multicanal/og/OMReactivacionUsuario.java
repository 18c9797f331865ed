/*
 * Unblocks a user in the directory through ClienteOperaciones, passing the alias, country and bank
 * taken from the operation context. No host transaction runs and no local Usuario record is
 * changed. The outcome is reported only through exceptions.
 */
package com.meltenix.bc.col.multicanal.og;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.meltenix.ii.sf.seguridad.ClienteOperaciones;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OMReactivacionUsuario extends OmGestion{

	public  OMReactivacionUsuario() {
		super();
	}
	public  OMReactivacionUsuario(String anOperationName) throws IOException {
		super(anOperationName);
	}
	public  OMReactivacionUsuario(String anOperationName, Context aParentContext)throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public  OMReactivacionUsuario(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {

		super(anOperationName, aParentContext);

	}

	public void execute() throws Exception {

	  try {
					String usuario		= (String)getValueAt("Alias");
	                String country        = (String)getValueAt("Country");
	                String bank           = (String)getValueAt("Bank");
	                ClienteOperaciones cOperaciones = new ClienteOperaciones();

	                // A result of 0 means success. Any other code is passed to policy, which
	                // returns the BbvaARQException thrown below.
	                int resul = cOperaciones.unblockUserAPI(
							                usuario,
							                country,
							                bank);
							if(resul!=0){
								BbvaARQException e=policy(resul);
								throw e;
							}
	  } catch (Exception e){
		  Trace.trace(64,"Error en execute() de OMReactivacionUsuario. " + e.toString());
	    // A BbvaNGException is rethrown as it is. Anything else, such as a failed cast of a
	    // context value, is wrapped by ManejarExcepcion into a BbvaARQException.
	    if (e instanceof BbvaNGException)
	    	throw e;
	    BbvaARQException ne = ManejarExcepcion(1,e,this,"","");
	    throw(ne);
	  }

	}

}
