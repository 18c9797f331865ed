/*
 * Looks up the internal code and the state of a user from the external code CodUsuaExt through the
 * Usuario model, and writes them back to the context as CodUsuaInt and EstUsuario. No host
 * transaction runs.
 */
package com.meltenix.bc.col.multicanal.og;

import com.meltenix.bc.col.modelo.Usuario;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.sql.SQLException;

public class OMObtenerUsuarioInterno extends OmGestion{

	public  OMObtenerUsuarioInterno() {
		super();
	}
	public  OMObtenerUsuarioInterno(String anOperationName) throws IOException {
		super(anOperationName);
	}
	public  OMObtenerUsuarioInterno(String anOperationName, Context aParentContext)throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public  OMObtenerUsuarioInterno(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {

		super(anOperationName, aParentContext);

	}

	public void execute() throws Exception {

	  String usuarioInterno = null;

	  try {
	    Usuario u = new Usuario();
	    u.setUsuarioExterno((String)getValueAt("CodUsuaExt"));
	    usuarioInterno = u.obtenerUsuarioInterno();
	    // A null result is treated as a failure: it becomes an SQLException, so it reaches the
	    // same APP1700108 error as a database failure.
	    if (usuarioInterno == null)
	      throw new SQLException("Error en obtenerUsuarioInterno() de Usuario. ");
	    setValueAt("CodUsuaInt",usuarioInterno);
	    // EstUsuario takes whatever state the Usuario object holds after the lookup. It is written
	    // only when a non-null internal code was found.
	    setValueAt("EstUsuario",u.getEstado());
	  } catch (Exception e) {
		Trace.trace(64,"","Error en execute() de OMObtenerUsuarioInterno. " + e.toString());
	    if (e instanceof SQLException){
	    	BbvaARQException ne = construirARQE("APP1700108",e,"");
	    	throw(ne);
	    }
	    // Other exceptions, for example a ClassCastException when CodUsuaExt is not a String, are
	    // wrapped by ManejarExcepcion.
	    BbvaARQException ne = ManejarExcepcion(1,e,this,"","");
	    throw(ne);
	  }

	}

}
