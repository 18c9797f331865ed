/*
 * Reads the alias, new password, country and bank from the context, changes the directory
 * password, and then updates the local Usuario record. Both steps run in order inside one try
 * block. A nonzero directory result therefore ends the method before the record is changed.
 */
package com.meltenix.bc.col.multicanal.og;

import com.meltenix.bc.col.modelo.Usuario;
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
 * Operation that sets the new operations password of the alias in the directory (ClienteOperaciones), then the
 * state "1" (key set) of the user whose internal code is the alias, which the next sign-on reads.
 */
public class OMCambioPWOpe extends OmGestion{

	public  OMCambioPWOpe() {
		super();
	}
	public  OMCambioPWOpe(String anOperationName) throws IOException {
		super(anOperationName);
	}
	public  OMCambioPWOpe(String anOperationName, Context aParentContext)throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public  OMCambioPWOpe(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {

		super(anOperationName, aParentContext);

	}

	public void execute() throws Exception {

	  try {
					String usuario		= (String)getValueAt("Alias");
					String password       = (String)getValueAt("NewPassword");
	                String country        = (String)getValueAt("Country");
	                String bank           = (String)getValueAt("Bank");
	                ClienteOperaciones co = new ClienteOperaciones();
	                // A result of 0 means success. Any other code goes through policy and is
	                // thrown, which skips the state update below.
	                int resul = co.chgoperpwdnocheckUserAPI(usuario, password, country, bank);
	                if(resul!=0){
	                	BbvaARQException e=policy(resul);
	                	throw e;
	                }
	                // Only the internal code and the state are set before updateUsuario; the
	                // external code stays unset, unlike the insert in OMAltaPW.
	                Usuario u = new Usuario();
	                u.setUsuarioInterno(usuario);
	                u.setEstado("1");
	                u.updateUsuario();
	  } catch (Exception e){
		Trace.trace(64,"Error en execute() de OMCambioPWOpe. " + e.toString());
	    // A BbvaNGException passes through unchanged. Any other failure, including one raised by
	    // the database update, is wrapped by ManejarExcepcion.
	    if (e instanceof BbvaNGException)
	    	throw e;
	    BbvaARQException ne = ManejarExcepcion(1,e,this,"","");
	    throw(ne);
	  }

	}

}
