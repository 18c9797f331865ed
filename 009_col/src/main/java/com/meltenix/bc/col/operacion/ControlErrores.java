/*
 * Marks a presentation operation as failed and stores a user-facing message under "Error", chosen
 * by exception type and code; a failure while doing so is traced instead of propagated.
 */
package com.meltenix.bc.col.operacion;

import com.meltenix.bc.col.errores.BbvaMessageConstructorCol;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionPresentacion;
import com.ibm.dse.base.Trace;

public class ControlErrores {

	public ControlErrores(OperacionPresentacion op, Exception e) {
		try {
			// A state of "TRANSGRESION" is kept, so it is not overwritten by the generic "ERROR"
			// state.
			if(!op.getEstado().equals("TRANSGRESION"))
				op.setEstado("ERROR");
			if(e instanceof BbvaException) {
				if(((BbvaException)e).getCodigo().equals("0205")) {
					op.setValueAt("Error", "Error Transaccional.");
				} else
					op.setValueAt("Error", BbvaMessageConstructorCol.construyeMensaje( (BbvaException)e ));
			} else
				op.setValueAt("Error", "Servicio no disponible. Reinténtelo más tarde.");
		}
		catch(Exception ex) {
			Trace.trace(64, "", "Error en la clase ControlErrores. "+e.toString());
		}
	}


}
