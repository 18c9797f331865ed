/*
 * Confirms the beneficiary side of a cash transfer: confClave splits the "AsuntoPropio" value,
 * checks the chosen key against the beneficiary list that OPCtasBeneficiariasEfectivo.postExecute
 * fills, and copies account, type, amount and remarks into the context for
 * OPRealizarTrasEfectivo.realizarTras. Every failure in confClave, the rejection included, is
 * handed to ControlErrores; ayudaClaveOper and volverConfClave only set the return state.
 */
package com.meltenix.bc.col.web.tpefectivo;

import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.StringTokenizer;

public class OPConfirmarTrasEfectivo extends OpGestion {

	public OPConfirmarTrasEfectivo() {
	}

	public OPConfirmarTrasEfectivo(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPConfirmarTrasEfectivo(String anOperationName, Context aParentContext)
	throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPConfirmarTrasEfectivo(String anOperationName, String aParentContext)
	throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void ayudaClaveOper() throws BbvaException {
		setEstado("AYUDA");
	}

	public void confClave() throws BbvaException {
		//variables
		String tipo 			= "";
		String asunto 			= "";
		String cuenta			= "";
		String numcontrato		= "";
		String valor			= "";
		Double valorD			= new Double("0.00");

		try {
			//AsuntoPropio contiene tipo, idAsunto y numero de contrato en el formato tipo$asunto$contrato
			StringTokenizer asuntoPropio = new StringTokenizer((String)getValueAt("AsuntoPropio"));
			// The "$" delimiter is passed on each call; fewer than three tokens makes nextToken
			// throw NoSuchElementException, which reaches the catch below.
			tipo = asuntoPropio.nextToken("$");
			asunto = asuntoPropio.nextToken("$");
			numcontrato	= asuntoPropio.nextToken("$");
			// Cuts the key after 4, 8 and 10 characters, so "AAAABBBBCCDDDDDDDDDD" becomes
			// "AAAA-BBBB-CC-DDDDDDDDDD"; a key shorter than 10 characters throws
			// StringIndexOutOfBoundsException.
			cuenta = asunto.substring(  0 , 4) + "-" + asunto.substring( 4 , 8)
			+ "-" + asunto.substring( 8 ,10) + "-" + asunto.substring(10) ;

			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			if (!validar.verificar(asunto, (IndexedCollection)getElementAt("s_salida_cuentas_beneficiarias.s_lista_cuentas_beneficiarias")))
			{
				//almacenamos estadoVuelta
				setEstado("TRANSGRESION");
				// The state is set before throwing, and this method's own catch takes the
				// exception, so it goes to ControlErrores rather than to the caller.
				BbvaARQException Barq = construirARQE("APP1700101","");
				throw Barq;

			}
			setValueAt("NumeroCtaBenef",cuenta);
			setValueAt("ClaveCtaBenef",asunto);
			// Only type "FE" overwrites NumContrato, which ordBenef set from the ordering account,
			// so realizarTras then sends this contract instead.
			if (tipo.equals("FE")) {
				setValueAt("NumContrato",numcontrato);
			}
			valor =(String)getValueAt("Importe");
			// A non-numeric or missing Importe throws here, before TipoBenef, ImporteTras and
			// ObservTras are written.
			valorD = new Double(valor);
			setValueAt("TipoBenef",tipo);
			setValueAt("ImporteTras",valorD);
			setValueAt("ObservTras",(String)getValueAt("Observaciones"));
			setEstado("1");
		}	catch (Exception e)
		{
			Trace.trace(64, "", "Error en confClave() de OPConfirmarTrasEfectivo. " + e.toString() );
			new ControlErrores(this, e);
		}
	} //   confClave()

	public void reConfClave() throws Exception {
	}
	public void volverConfClave() throws BbvaException {
		setEstado("1");
	}
}
