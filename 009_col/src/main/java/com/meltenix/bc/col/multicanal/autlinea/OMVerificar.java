/*
 * Sets the context field Entrada.BPAGINAC to "N" and then runs the transaction through the
 * inherited executeTx. Failures are traced at level 64; a BbvaNGException is rethrown as is, and
 * anything else is wrapped by ManejarExcepcion into a BbvaARQException.
 */
package com.meltenix.bc.col.multicanal.autlinea;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OMVerificar extends OmGestion {

	public OMVerificar() { }

	public OMVerificar(String anOperationName) throws IOException { super(anOperationName); }

	public OMVerificar(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException { super(anOperationName, aParentContext); }

	public OMVerificar(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException { super(anOperationName, aParentContext); }
	public void execute() throws Exception {
		String paginacion="";
	    try { 
			// The value must be set before executeTx so that the transaction's input carries it.
			setValueAt("Entrada.BPAGINAC","N");	    	
	    	executeTx(); 
	    } catch (Exception e) {
	    	Trace.trace(64,"","Error en execute() de OMVerificar. "+e.toString());
	    	// Only non-BbvaNGException errors are converted, so callers always receive one of the
	    	// two framework exception types.
	    	if (e instanceof BbvaNGException)
	    		throw e;
	    	else {
	    		BbvaARQException Barq = ManejarExcepcion(1,e,this,"","");
	    		throw Barq;
	    	}
	    }
	  
	}
      
	  
}
