/*
 * Handles the confirmation step of a card block. confClave copies the reason and description
 * entered in the view into MotivoBloq, DescripBloq and MotivoBloqDes, then sets state "1". The
 * other methods only set the state for the help and back actions.
 */
package com.meltenix.bc.col.web.bt;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Operacion que confirma el motivo y la descripcion del bloqueo
 */

public class OPConfirmarBloqTarje extends OpGestion {
	public OPConfirmarBloqTarje() {
	}

	public OPConfirmarBloqTarje(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPConfirmarBloqTarje(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPConfirmarBloqTarje(String anOperationName, String identifier)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, identifier);
	}

	/********************************************************/
	/* Para la ayuda de la clave de operacion */
	/********************************************************/

	public void ayudaClaveOper() throws BbvaException {
		// "AYUDA" is the state the process link builder checks before it offers the return link to
		// confirmation.
		setEstado("AYUDA");
	}

	/******************************************************/
	/* Para obtener el motivo y la descripcion del bloqueo */
	/* desde las variables que toman el valor de la vista  */
	/******************************************************/

	public void confClave() throws Exception {
		try {
			
			// Splitting motivobl first means a value without two "$"-separated parts throws before
			// anything is stored. Only the second part, the text, is kept on its own.
			StringTokenizer tipoBloqueo = new StringTokenizer(
					(String) getValueAt("motivobl"));
			String tipoBl = tipoBloqueo.nextToken("$");
			String literalBl = tipoBloqueo.nextToken("$");
			
			String motivoBl = (String) getValueAt("motivobl");
			String descripcionBl = (String) getValueAt("descripbl");

			// The full "code$text" string is stored, so the step that sends the block has to split
			// it again.
			setValueAt("MotivoBloq", motivoBl);
			setValueAt("DescripBloq", descripcionBl);
			setValueAt("MotivoBloqDes", literalBl);
			setEstado("1");

		} catch (Exception e) {
			Trace
					.trace(
							64,
							"",
							"Error en confClave() de OPConfirmarBloqTarje. "
									+ e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",
					this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	public void reConfClave() throws Exception {
	}

	public void volverConfClave() throws BbvaException {

		setEstado("1");
	}
}
