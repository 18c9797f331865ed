/*
 * Handles the confirmation step of a credit card payment. confClave reads the payment type code
 * chosen earlier, picks the matching amount from the context, replaces the code with a readable
 * label, stores the amount and observations under the names later steps read, and sets state "1".
 * ayudaClaveOper moves to state "AYUDA", and volverConfClave returns to state "1".
 */
package com.meltenix.bc.col.web.ptcter;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OPConfirmarPagoTcTer extends OpGestion {

	public OPConfirmarPagoTcTer() {
		super();
	}

	public OPConfirmarPagoTcTer(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPConfirmarPagoTcTer(String anOperationName,
			Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPConfirmarPagoTcTer(String anOperationName,
			String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void ayudaClaveOper()throws BbvaException {
		setEstado("AYUDA");
	}

	public void confClave()throws Exception {
		  String tipo = "";
		  String asunto = "";
		  String cuenta = "";
		  String observ="",tipo1="Pago Mínimo",tipo2="Saldo Total",tipo3="Otro Valor";
		  Double impo= new Double("0.00");
		  Object importe = "";
		  try {
				String tipopago=(String)getValueAt("TipoPago");
				observ= (String)getValueAt("observ");
				// Importe defaults to the minimum payment, so a TipoPago other than "1", "2" or
				// "3" still stores PagoMinimo and keeps TipoPago as its raw code.
				importe=getValueAt("PagoMinimo");
				if (tipopago.equals("1"))
				{
				 importe=getValueAt("PagoMinimo");
				 // TipoPago is overwritten with its label, so later steps see the label rather
				 // than the digit.
				 setValueAt("TipoPago",tipo1);
								
				}
				else if (tipopago.equals("2"))
				{
				 importe=getValueAt("SaldoTotal");
				 setValueAt("TipoPago",tipo2);
				}
				else if (tipopago.equals("3"))
				 {	
					importe=getValueAt("OtroValor");
					// Only OtroValor is parsed, from String to Double, e.g. "150.5" becomes 150.5.
					// Non-numeric text throws NumberFormatException, which the catch below wraps.
					impo=Double.valueOf((String)importe);
					importe=(Object)impo;
					setValueAt("TipoPago",tipo3);
				 } 
				setValueAt("Importe",(Object)importe);
				
				setValueAt("ObservPago",observ);
				
				setEstado("1");
		  }
		  catch (Exception e){
			  Trace.trace(64,"","Error en confClave() de OPConfirmarPagoTcTer. " + e.toString());
			  // The error is converted by ManejarExcepcion in mode 1, that result is passed again
			  // in mode 4, and the converted exception is thrown to the caller.
			  BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			  ManejarExcepcion(4,"","","",Barq,"",this,"","");
			  throw Barq;
		  }
	}

	public void reConfClave()throws Exception {
	}

	public void volverConfClave()throws BbvaException {
		setEstado("1");
	}

	
}
