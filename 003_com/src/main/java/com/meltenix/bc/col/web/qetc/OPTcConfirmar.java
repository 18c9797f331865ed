/*
 * Runs the confirmation step of an operation: the methods check the user's passwords through
 * comprobarPass and then move the operation's state with setEstado. valida always checks password
 * kind 2, and also kind 1 when s_respuesta_sol is "1". confClave first stores the amount from
 * Valoravance as a Double in Importe, which OPTcRealizar later reads, and then checks kind 1. Any
 * failure is traced, wrapped by ManejarExcepcion into a BbvaARQException and rethrown to the
 * caller.
 */
package com.meltenix.bc.col.web.qetc;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OPTcConfirmar extends OpGestion {

	public OPTcConfirmar() {
		super();
	}

	public OPTcConfirmar(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPTcConfirmar(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPTcConfirmar(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	// ************************************************************************************
	// Metodo: ayudaClaveOper
	// ************************************************************************************
	public void ayudaClaveOper() throws BbvaException {

		setEstado("AYUDA");
	}

	public void valida() throws Exception {
		try {
			// 1- Introducir la clave de operaciones:
			comprobarPass(2);
			// A null s_respuesta_sol throws NullPointerException here, and the catch below wraps
			// it and rethrows it like a failed password check.
			if (((String) getValueAt("s_respuesta_sol")).equals("1")) {
			// 2- Si ha respondido Si a la consulta de comprobante,
			// introducir la Clave de Acceso Global:
				comprobarPass(1);
			}

			// This is reached only when every password check returned without throwing.
			setEstado("1");
		} catch (Exception e) {
			Trace.trace(64, "",
					"Error en confClave() de OPConfirmarTras. " + e.toString()); //$NON-NLS-1$
			// The first call builds the wrapped exception, the second is handed that wrapped one,
			// and the wrapped one is what the caller receives.
			BbvaARQException Barq = ManejarExcepcion(1,
					"","", "", e, "", this, "", "");
			ManejarExcepcion(4,
					"","", "", Barq, "", this, "", "");

			throw (Barq);
		}
	}
	
	// ************************************************************************************
	// Metodo: confClave
	// ************************************************************************************
	public void confClave() throws Exception {

		String tipo = "";
	    String asunto = "";
	    String cuenta = "";
		Object importe;
		Double impo= new Double("0.00");
	
		try {
			importe = getValueAt("Valoravance");
			// The text is parsed, so "150000.50" becomes 150000.5. Non-numeric text throws
			// NumberFormatException, and that is handled by the catch block.
			impo=(Double.valueOf((String)importe));
			importe=impo;
			// Importe gets the Double, not the original string.
			setValueAt("Importe", importe);
			
			// 1- Introducir la Clave de Acceso Global:
			comprobarPass(1);

			// The state changes only after the amount was stored and the password check passed.
			setEstado("1");
		} catch (Exception e) {
			Trace.trace(64, "",
					"Error en confClave() de OPTcConfirmar. " + e.toString()); //$NON-NLS-1$
			BbvaARQException Barq = ManejarExcepcion(1,
					"","", "", e, "", this, "", "");
			ManejarExcepcion(4,
					"","", "", Barq, "", this, "", "");
			throw (Barq);
		}
	}

	public void reConfClave() throws Exception {
	}

	// **********************************
	// Metodo: volverConfClave
	// **********************************
	public void volverConfClave() throws BbvaException {
		setEstado("1");
	}
}
