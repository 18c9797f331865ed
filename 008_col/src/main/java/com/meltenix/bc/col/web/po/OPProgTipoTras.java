/*
 * Offers two choices of transfer type. tipoTrasp moves to state 1 and stores SelConsulta 0, and
 * tipoTrastt moves to state 2 and stores SelConsulta 1. Each choice therefore leaves a matching
 * state and SelConsulta value for the steps that follow.
 */
package com.meltenix.bc.col.web.po;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OPProgTipoTras extends OpGestion {

	public OPProgTipoTras() {
	}

	public OPProgTipoTras(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPProgTipoTras(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPProgTipoTras(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void tipoTrasp() throws Exception {

		try {
			setEstado("1");
			// SelConsulta 0 goes with state 1.
			setValueAt("SelConsulta", "0");
		} catch (Exception e) {
			// Failures are traced at level 64, converted by ManejarExcepcion with codes 1 and then
			// 4, and rethrown.
			Trace.trace(64, "", new StringBuffer("Error en tipoTrasp() de OPProgTipoTras. ").append(e.toString()).toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	public void tipoTrastt() throws Exception {

		try {
			setEstado("2");
			// SelConsulta 1 goes with state 2.
			setValueAt("SelConsulta", "1");
		} catch (Exception e) {
			Trace.trace(64, "", new StringBuffer("Error en tipoTrastt() de OPProgTipoTras. ").append(e.toString()).toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
}
