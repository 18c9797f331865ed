/*
 * Turns the ListaSecuencia selection into ListaSel and MovAnul in the same way as the own-account
 * variant, but moves to state 2. volverConfClave also returns to state 2, and ayudaClaveOper moves
 * to AYUDA.
 */
package com.meltenix.bc.col.web.po;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OPProgConfirmaranuCtasTerc extends OpGestion {

	public OPProgConfirmaranuCtasTerc() {
	}

	public OPProgConfirmaranuCtasTerc(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPProgConfirmaranuCtasTerc(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPProgConfirmaranuCtasTerc(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void ayudaClaveOper() throws BbvaException {
		setEstado("AYUDA");
	}

	public void confClave() throws Exception {

		try {
			String lista;

			// A trailing $ ends every entry with the separator, so 3$7 becomes 3$7$.
			lista = new StringBuffer(String.valueOf((String) getValueAt("ListaSecuencia"))).append("$").toString();
			setValueAt("ListaSel", lista);

			// Every $ is replaced with -, so the example above gives MovAnul 3-7-.
			lista = lista.replace('$', '-');

			setValueAt("MovAnul", lista);

			// State 2, not 1, is the next step for this operation.
			setEstado("2");
		} catch (Exception e) {
			// Any failure is traced at level 64, converted by ManejarExcepcion with codes 1 and
			// then 4, and rethrown.
			Trace.trace(64, "", new StringBuffer("Error en confClave() de OPConfirmaranuCtasTerc. ").append(e.toString()).toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	public void volverConfClave() throws BbvaException {
		setEstado("2");

	}

}
