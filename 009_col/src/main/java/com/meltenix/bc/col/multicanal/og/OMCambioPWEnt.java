/*
 * Reads the alias, new password, country and bank from the operation context and passes them to
 * the directory in a single call. No host transaction runs and no local Usuario record is touched.
 * The outcome is reported only through exceptions.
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

/**
 * Operation that sets the new sign-on password of the alias in the directory (ClienteOperaciones).
 */
public class OMCambioPWEnt extends OmGestion{

	public  OMCambioPWEnt() {
		super();
	}
	public  OMCambioPWEnt(String anOperationName) throws IOException {
		super(anOperationName);
	}
	public  OMCambioPWEnt(String anOperationName, Context aParentContext)throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public  OMCambioPWEnt(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {

		super(anOperationName, aParentContext);

	}

	public void execute() throws Exception {

	  try {
					String usuario		= (String)getValueAt("Alias");
					String password       = (String)getValueAt("NewPassword");
	                String country        = (String)getValueAt("Country");
	                String bank           = (String)getValueAt("Bank");
	                ClienteOperaciones co = new ClienteOperaciones();
	                // chgpwdnocheckUserAPI is given no current password, so no old value is
	                // compared here. A result of 0 is success, and any other code is converted by
	                // policy into the thrown exception.
	                int resul = co.chgpwdnocheckUserAPI(usuario, password, country, bank);
	                if(resul!=0){
	                	BbvaARQException e=policy(resul);
	                	throw e;
	                }
	  } catch (Exception e){
	    Trace.trace(64,"Error en execute() de OMCambioPWEnt. " + e.toString());
	    // A BbvaNGException is rethrown as it is. Other failures, for example a ClassCastException
	    // when a context value is not a String, are wrapped by ManejarExcepcion.
	    if (e instanceof BbvaNGException)
	    	throw e;
	    BbvaARQException ne = ManejarExcepcion(1,e,this,"","");
	    throw(ne);
	  }

	}

}
