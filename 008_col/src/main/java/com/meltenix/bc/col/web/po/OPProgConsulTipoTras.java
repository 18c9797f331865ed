/*
 * Holds a single step, tipoTrasp, which moves the operation to state 1 without reading or writing
 * any context data.
 */
package com.meltenix.bc.col.web.po;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OPProgConsulTipoTras extends OpGestion {

	public OPProgConsulTipoTras() {
	}

	public OPProgConsulTipoTras(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPProgConsulTipoTras(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPProgConsulTipoTras(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void tipoTrasp() throws Exception {

		try {
			// This is the only statement that can fail, so the catch applies the usual handling if
			// setting the state throws.
			setEstado("1");
		} catch (Exception e) {
			// Failures are traced at level 64, converted by ManejarExcepcion with codes 1 and then
			// 4, and rethrown to the caller.
			Trace.trace(64, "", new StringBuffer("Error en tipoTrasp() de OPProgConsulTipoTras. ").append(e.toString()).toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
}
