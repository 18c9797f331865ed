/*
 * Sets the process state after an operation has run and builds the named navigation URLs offered
 * for the next step. Both methods only read operation names, state strings and UltimoJspFile.
 */
package com.meltenix.bc.col.cadas;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class PrCadas extends Proceso{

public PrCadas() {

   super();

}

public PrCadas(String anOperationName) throws IOException {

   super(anOperationName);

}

public PrCadas(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {

   super(anOperationName, aParentContext);

}

public PrCadas(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {

   super(anOperationName, aParentContext);

}

public void actualizarEstado() {

	// Only cadas_op in state "1" or "2" moves the process to state "1"; any other name or state
	// leaves it unchanged.
	if(( getNombreOperacionInvocada().equals("cadas_op") ) &&
		( ((getOperacionInvocada().getEstado()).equals("1")) || 
		((getOperacionInvocada().getEstado()).equals("2")) )){

		setEstado("1");
	}
}

public void actualizarUrlData() {

	Hashtable h = new Hashtable();

	try{
		if(( getNombreOperacionAEjecutar().equals("consulta_pensiones_op") ) && 
			( getOperacionAEjecutar().getEstado().equals("1") )) {
		
			h.put("consultar",
			"OperacionCBTFServlet?proceso=" +
			"consulta_pensiones_pr&operacion=" +           
			"consulta_pensiones_op&accion=consulta");		
			
		}

		// Independent of the check above: any operation in state "2" gets a posiciong link.
		if( getOperacionAEjecutar().getEstado().equals( "2" ) ) {

			// Compared ignoring case; a null UltimoJspFile throws and is only traced below.
			if( ((String)getValueAt("UltimoJspFile")).equalsIgnoreCase("cfp001_lista_pensiones")){

				h.put("posiciong",
				"OperacionCBTFServlet?proceso=" +
				"consulta_pensiones_pr&operacion=" +           
				"consulta_pensiones_op&accion=continuar");		
			}

			else{ // Llamamos a la Posicion global
		
				h.put("posiciong","OperacionCBTFServlet?proceso=posicion_global_pr"+
				"&operacion=posicion_global_op" +
				"&accion=menuPosicion");
		
			}
		}

		// Called even when no condition matched, passing an empty table; skipped if anything above
		// threw.
		setUrlData(h);

	}
	
	catch (Exception e) {
		Trace.trace(64,"", "Error en  actualizarUrlData() de PrConsultaCtasPens. " + e.toString());
	}
	
}

}
