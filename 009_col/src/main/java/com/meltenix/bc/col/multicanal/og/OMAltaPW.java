/*
 * Registers a new user in two stages: the host transaction and the directory creation run in the
 * first try block, and only when both succeed does the second block insert the local Usuario
 * record. The alias is declared before both blocks because it links the two stages. A failure in
 * the first stage stops the method before any local record is written.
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
import java.sql.SQLException;

/**
 * Operation that runs the host transaction, creates the alias in the directory, then records it as a
 * new internal user in state "A".
 */
public class OMAltaPW extends OmGestion{

	public  OMAltaPW() {
		super();
	}
	public  OMAltaPW(String anOperationName) throws IOException {
		super(anOperationName);
	}
	public  OMAltaPW(String anOperationName, Context aParentContext)throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public  OMAltaPW(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {

		super(anOperationName, aParentContext);

	}

	public void execute() throws Exception {

	  String usuario		= "";

	  try {
		// The host transaction runs first, so every context value read below is read after it has
		// completed.
		executeTx();
					usuario = (String)getValueAt("Alias");
					String password       = (String)getValueAt("Password");
	                String operPassword   = (String)getValueAt("OperPassword");
	                String country        = (String)getValueAt("Country");
	                String bank           = (String)getValueAt("Bank");
	                String pdGroup        = (String)getValueAt("PDGroup");
					ClienteOperaciones co = new ClienteOperaciones();
					// A result of 0 means success. Any other code is turned by policy into the
					// exception thrown, which skips the insert below.
					int resul = co.newUserAPI(usuario, password, operPassword, country, bank, pdGroup);
					if(resul!=0){
						BbvaARQException e=policy(resul);
						throw e;
					}

	  } catch (Exception e){
		
		Trace.trace(64,
		"Error en execute() de OMAltaPW. " + e.toString());
	    // A BbvaNGException is rethrown unchanged. Every other failure, such as a non-String
	    // context value, is wrapped by ManejarExcepcion into a BbvaARQException.
	    if (e instanceof BbvaNGException)
	    	throw e;
	    BbvaARQException ne = ManejarExcepcion(1,e,this,"","");
	    throw(ne);
	  }
	  try{
	    Usuario u = new Usuario();
	    // The alias is used as both the internal and the external code, and every record inserted
	    // here starts in state "A".
	    u.setUsuarioInterno(usuario);
	    u.setUsuarioExterno(usuario);
	    u.setEstado("A");
	    // A false return is turned into an SQLException, so it reaches the same APP1700108 error
	    // as a database failure.
	    if (!u.altaUsuario())
	      throw new SQLException("Error en altaUsuario() de Usuario. ");
	  } catch (SQLException e){
		  Trace.trace(64,"","Error en execute() de OMAltaPW. " + e.toString());
	    if (e instanceof SQLException){
	      BbvaARQException ne = construirARQE("APP1700108",e,"");
	      throw(ne);
	    }
	    BbvaARQException ne = ManejarExcepcion(1,e,this,"","");
	    throw(ne);
	  }

	}

}
