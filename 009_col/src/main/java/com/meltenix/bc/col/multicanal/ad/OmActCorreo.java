/*
 * Runs this operation's transaction through the executeTx inherited from OmGestion. Any failure is
 * traced at level 64, then either rethrown unchanged if it is a BbvaNGException or converted by
 * ManejarExcepcion into a BbvaARQException that is thrown instead.
 */
package com.meltenix.bc.col.multicanal.ad;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OmActCorreo extends OmGestion {

	public OmActCorreo() { }

	public OmActCorreo(String anOperationName) throws IOException { super(anOperationName); }

	public OmActCorreo(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException { super(anOperationName, aParentContext); }

	public OmActCorreo(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException { super(anOperationName, aParentContext); }

	public void execute() throws Exception {
	    try {
	    	executeTx(); 
	    } catch (Exception e) { 
	    	Trace.trace(64, "Error en execute() de OmActCorreo(). "+e.toString());
	    	// Exceptions that are already BbvaNGException pass through unchanged so their own
	    	// handling is kept.
	    	if (e instanceof BbvaNGException)
	    		throw e;
	    	else {
	    		BbvaARQException Barq = ManejarExcepcion(1,e,this,"","");
	    		throw Barq;
	    	}
	    }
	  
	}
      
	  
}
