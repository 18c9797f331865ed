/*
 * Handles the confirmation step of a transfer: it splits the user's selected account string,
 * checks it against the beneficiary list already in context, and writes the formatted account,
 * amount, notes and zeroed withholding and net values into transfer fields before moving the flow
 * state on. confClave handles the general case, while confClaveFnom takes the first token as the
 * account unchanged and ends in state "2"; valida checks one or two passwords. In these methods,
 * exceptions other than BbvaNGException are converted by ManejarExcepcion and rethrown.
 */
package com.meltenix.bc.col.web.tpfn;

import com.meltenix.bc.col.modelo.Asunto;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.StringTokenizer;

public class OPConfirmarTrasFonte extends OpGestion {

	private static final long serialVersionUID = 1L;

	public OPConfirmarTrasFonte() {
		super();
	}

	public OPConfirmarTrasFonte(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPConfirmarTrasFonte(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPConfirmarTrasFonte(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Only moves the flow to state AYUDA; no context values are read or written.
	 */
	public void ayudaClaveOper() throws BbvaException {
		setEstado("AYUDA");
	}

	/**
	 * Expects AsuntoPropio as tipo$asunto$contrato; fewer than three tokens raises
	 * NoSuchElementException, which the catch below wraps.
	 */
	public void confClave() throws Exception {
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String numcontrato = "";
		String valor = "";
		Double valorD = new Double("0.00");
		try {
			// AsuntoPropio llega con el formato tipo$asunto$contrato
			StringTokenizer asuntoPropio = new StringTokenizer(
					(String) getValueAt("AsuntoPropio"));
			tipo = asuntoPropio.nextToken("$");
			asunto = asuntoPropio.nextToken("$");
			numcontrato = asuntoPropio.nextToken("$");
			// Needs asunto to be at least 10 characters, otherwise substring throws; e.g.
			// 01234567890123 becomes 0123-4567-89-0123.
			cuenta = asunto.substring(0, 4) + "-" + asunto.substring(4, 8)
					+ "-" + asunto.substring(8, 10) + "-"
					+ asunto.substring(10);
			// Valida que el asunto este entre las cuentas beneficiarias
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			// The account must be in the same beneficiary list that
			// OPCtasBeneficiariasFonte.postExecute fills; otherwise the state becomes TRANSGRESION
			// and the built exception goes to the catch below.
			if (!validar
					.verificar(
							asunto,
							(IndexedCollection) getElementAt("s_salida_cuentas_beneficiarias.s_lista_cuentas_beneficiarias"))) {
				setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE("APP1700101", "");
				throw Barq;
			}
			setValueAt("NumeroCtaBenef", cuenta);
			setValueAt("ClaveCtaBenef", asunto);

			// The Asunto instance serves only the esFondo check; for the listed codes, or any type
			// esFondo accepts, the contract number is stored, and for other types NumContrato
			// keeps whatever value it had.
			Asunto variableTipoAsunto = new Asunto();

			// Si es fondo se guarda el numero de contrato
			if (tipo.equals("FN") || tipo.equals("BF") || tipo.equals("PA")
					|| tipo.equals("BP") || tipo.equals("FG")
					|| tipo.equals("MD") || tipo.equals("FE")
					|| tipo.equals("FD") || tipo.equals("CF")
					|| tipo.equals("CO") || variableTipoAsunto.esFondo(tipo)) {
				setValueAt("NumContrato", numcontrato);
			}

			valor = ((String) getValueAt("Importe"));
			// A null or non-numeric Importe throws here and is wrapped below; e.g. "1500.50"
			// yields 1500.5.
			valorD = new Double(valor);
			setValueAt("TipoBenef", tipo);
			setValueAt("ImporteTras", valorD);
			setValueAt("ObservTras", ((String) getValueAt("Observaciones")));
			valorD = new Double(0.00);
			setValueAt("ValorRetFte", valorD);
			setValueAt("ValorAboNet", valorD);
			setEstado("1");

		} catch (Exception e) {
			// Business exceptions pass through unchanged; anything else, including tokenizer and
			// parse errors, becomes a BbvaARQException.
			if (e instanceof BbvaNGException) {
				throw (Exception) e;
			}
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,
					"Error en atrasDatos() de OP Posiscion Globlal.", this, "",
					"");
			throw Barq;
		}
	}

	public void valida() throws Exception {
		try {
			// The password with argument 2 is always checked, and the one with argument 1 only
			// when s_respuesta_sol is "1"; a missing s_respuesta_sol throws NullPointerException,
			// which the catch wraps like any other error.
			comprobarPass(2);
			// Si se solicito, se comprueba tambien la otra clave
			if (((String) getValueAt("s_respuesta_sol")).equals("1")) {
				comprobarPass(1);
			}
			setEstado("1");
		} catch (Exception e) {
			Trace.trace(64,"","Error en confClave() de OPConfirmarTras. "+e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",
					this, "", "");
			// The wrapped exception is passed once more with mode 4 before being thrown, the same
			// two-step handling ordBenef and ordBenefFnom use.
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}

	}

	/**
	 * 	confirma la clave para un fondo Nomina
	 */
	public void confClaveFnom() throws Exception {
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String numcontrato = "";
		String valor = "";
		Double valorD = new Double("0.00");

		try {

			StringTokenizer asuntoPropio = new StringTokenizer(
					(String) getValueAt("AsuntoPropio"));
			// Only the first $-separated token is used, as is; unlike confClave, there is no check
			// against the beneficiary list and no formatting.
			cuenta = asuntoPropio.nextToken("$");
			
			setValueAt("NumeroCtaBenef", cuenta);
			valor = ((String) getValueAt("Importe"));
			valorD = new Double(valor);
			setValueAt("ImporteTras", valorD);
			setValueAt("ObservTras", ((String) getValueAt("Observaciones")));
			valorD = new Double(0.00);
			setValueAt("ValorRetFte", valorD);
			setValueAt("ValorAboNet", valorD);
			setEstado("2");

		} catch (Exception e) {
			if (e instanceof BbvaNGException) {
				throw (Exception) e;
			}
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,
					"Error en atrasDatos() de OP Posiscion Globlal.", this, "",
					"");
			throw Barq;
		}
	}

	public void reConfClave() throws Exception {
	}

	/**
	 * Returns to state "1", the same state confClave sets on success.
	 */
	public void volverConfClave() throws BbvaException {
		setEstado("1");
	}
}
