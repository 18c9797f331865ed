/*
 * Handles the terms step by setting the operation state string that the process code compares:
 * terminos sets "1" and sends any exception to a trace entry plus ControlErrores, while
 * terminosproactivo sets "2" with no handling.
 */
package com.meltenix.bc.web.pagos.recurrentes;

import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionPresentacion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

public class OpTerminosInscripcion extends OperacionPresentacion
{
	public OpTerminosInscripcion() {
	}

	public OpTerminosInscripcion(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	public OpTerminosInscripcion(String anOperationName, Context aParentContext) throws java.io.IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OpTerminosInscripcion(String anOperationName, String aParentContext) throws java.io.IOException, DSEObjectNotFoundException,
																					   DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

public void terminos() throws BbvaException {
	try{
		setEstado("1");
	}
	catch(Exception e){
		// A failure is traced with the exception text and passed to ControlErrores with this
		// operation, and the method still returns normally.
		Trace.trace(64, "",
					new StringBuffer( "Error en terminos() de OPTerminosInscripcion. ")
					.append(e.toString()).toString());
		new ControlErrores(this,e);
	}
	return ;
}

	public void terminosproactivo() {
		setEstado("2");
	}
}
