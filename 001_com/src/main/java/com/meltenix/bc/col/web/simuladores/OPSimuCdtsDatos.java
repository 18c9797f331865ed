/*
 * Entry step of the simulator data flow: datosini calls no multichannel operation and only marks
 * the operation successful with state "1".
 */
package com.meltenix.bc.col.web.simuladores;

import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionPresentacion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OPSimuCdtsDatos extends OperacionPresentacion {
	public OPSimuCdtsDatos() {
		super();
	}

	public OPSimuCdtsDatos(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPSimuCdtsDatos(String anOperationName, Context aParentContext)
			throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPSimuCdtsDatos(String anOperationName, String aParentContext)
			throws IOException,
			DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void datosini() throws BbvaException {
		try {
			// setEstado is the only step. If it throws, the error is traced and passed to
			// ControlErrores instead of propagating directly from this method.
			this.setEstado("1");
		} catch (Exception e) {
			Trace.trace(64, "",
					new StringBuffer("Error en datosini() de OPDatosCdts. ")
							.append(e.toString()).toString());
			new ControlErrores(this, e);
		}
	}
}
