/*
 * Confirms a card payment before it runs. confClave reads the payment type chosen in the context
 * and resolves the amount from context fields. It writes back the amount and a readable type
 * label, then sets state "1". Outside channel 5 it also stores fees and a second value, "Valor2".
 * For "Otro Valor" with fees, it calls consultar_pagotarje_om to get the total with fees, and
 * falls back to the typed amount if that call fails. The other methods only switch the operation
 * state.
 */
package com.meltenix.bc.col.web.pt;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.GregorianCalendar;

/**
 * com.meltenix.bc.col.web.pt.OPConfirmarPagoTarje
 */
public class OPConfirmarPagoTarje extends OpGestion {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 9061422193878078385L;
	/**
	 * Constructor de la operacion.
	 */
	public OPConfirmarPagoTarje() {
	}
	/**
	 * Constructor de la operacion.
	 * @param anOperationName
	 *            java.lang.String
	 */
	public OPConfirmarPagoTarje(String anOperationName) throws IOException {
		super(anOperationName);
	}
	/**
	 * Constructor de la operacion.
	 * @param anOperationName
	 *            java.lang.String
	 * @param aParentContext
	 *            com.ibm.dse.base.Context
	 */
	public OPConfirmarPagoTarje(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	/**
	 * Constructor de la operacion.
	 * @param anOperationName
	 *            java.lang.String
	 * @param aParentContext
	 *            nombre del contexto padre
	 */
	public OPConfirmarPagoTarje(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	public void ayudaClaveOper() throws BbvaException {
		setEstado("AYUDA");
	}
	public void confClave() throws Exception {
		// These labels are also accepted as input, because TipoPago is overwritten with them. A
		// second run outside channel 5 still matches whether the field holds "1" or "Pago Mínimo".
		String tipo1 = "Pago M\u00ednimo";
		String tipo2 = "Saldo Total";
		String tipo3 = "Otro Valor";
		String cuenta_abogado = "";
		Double valor_honorarios = null;
		Double val2 = null;
		Double impo = new Double("0.00");
		Object importe = null;
		try {
			
			String tipopago = (String)getValueAt("TipoPago");
			importe=getValueAt("PagoMinimo");
			// s_CodCanal must be a numeric String: a null or non-numeric value throws, and the
			// outer catch wraps and rethrows it. Channel 5 takes the simpler branch without fees.
			int cCanal = Integer.valueOf((String)this.getValueAt("s_CodCanal")).intValue();
			if (cCanal != 5){				
			// String.valueOf turns a missing Honorarios into the text "null", which the Double
			// constructor rejects, so the whole confirmation fails.
			valor_honorarios = new Double(String.valueOf(getValueAt("Honorarios")));
			cuenta_abogado = String.valueOf(getValueAt("CtaAbogado3"));
			
			
			setValueAt("Honorarios2",valor_honorarios);
			setValueAt("Abogado",cuenta_abogado);
			
			
			if (tipopago.equals("1") || tipopago.equals(tipo1)){ 
	 			// For the minimum payment, Importe comes from MinHonorarios while Valor2 comes
	 			// from PagoMinimo.
	 			importe=getValueAt("MinHonorarios");
	 			
	 			
	 			val2=new Double(String.valueOf(getValueAt("PagoMinimo")));
	 			setValueAt("TipoPago",tipo1);
	 			
			}else if (tipopago.equals("2") || tipopago.equals(tipo2)){
				importe=getValueAt("TotHonorarios");
				val2=new Double(String.valueOf(getValueAt("SaldoTotal")));
				setValueAt("TipoPago",tipo2);
			}else if (tipopago.equals("3") || tipopago.equals(tipo3)){ 
				
				val2 = new Double(String.valueOf(getValueAt("PagoMinimo")));
				
				importe=getValueAt("OtroValor");
				// OtroValor must arrive as a String that parses as a double, for example
				// "150000.50". Any other type fails the cast.
				impo=Double.valueOf((String)importe);
				importe = impo;
				val2 = new Double(String.valueOf(importe));
				
				setValueAt("TipoPago",tipo3);
				// Con honorarios se consulta el total a pagar incluyendolos
				if (valor_honorarios>0){
					Double hono;	
					GregorianCalendar gc = new GregorianCalendar();
					om = creaOM("consultar_pagotarje_om");	
					// The request sends "TC" plus the card key, the typed amount, the account type
					// joined to the account key, code "H" and the current time.
					om.setValueAt("Entrada.BASUNPRO","TC" + (String)this.getValueAt("ClaveTarjePTarje"));
					om.setValueAt("Entrada.BIMPORTE",importe);    		
					om.setValueAt("Entrada.BASUNASO",(String)this.getValueAt("TipoCtaPTarje")+(String)this.getValueAt("ClaveCtaPTarje"));		
					om.setValueAt("Entrada.BCODAUX1","H");
					om.setValueAt("Entrada.BFECHA02",gc.getTime()); 
					try {
						this.ejecutarOM(om);
						// On success, Valor2 becomes TOTHONMI and Honorarios2 is replaced by
						// HONORARI. On any failure the catch keeps Valor2 equal to the amount and
						// keeps the Honorarios2 value set earlier.
						val2 = new Double(String.valueOf(om.getValueAt("Salida.TOTHONMI")));
						hono = new Double (String.valueOf(om.getValueAt("Salida.HONORARI")));
						setValueAt("Honorarios2",hono);	
					}
					catch(Exception e) {
						val2 = new Double(String.valueOf(importe));
					}
				}
				else{
					val2 = new Double(String.valueOf(importe));
				}
				
				
			}

			// If TipoPago matches no case, the amount stays as the PagoMinimo read at the start,
			// Valor2 is set to null and TipoPago keeps its raw value.
			setValueAt("Importe",new Double(String.valueOf(importe)));
			setValueAt("Valor2",val2);
			}
			else{
				// Channel 5 accepts only the numeric codes and writes no Honorarios2, Abogado or
				// Valor2. The saldo total case reads SaldoTotal directly.
				if (tipopago.equals("1")) {
					importe=getValueAt("PagoMinimo");
					setValueAt("TipoPago",tipo1);
				}
				else if (tipopago.equals("2")){
					importe = getValueAt("SaldoTotal");
					setValueAt("TipoPago",tipo2);
				}
				else if (tipopago.equals("3")){
					importe=getValueAt("OtroValor");
					impo = Double.valueOf((String)importe);
					importe = impo;
					setValueAt("TipoPago",tipo3);
				}
				setValueAt("Importe",new Double(String.valueOf(importe)));
			}
			// State "1" is reached only when every step above succeeded.
			setEstado("1");
		}
		catch(Exception e) {
    		// Any failure is traced, converted by ManejarExcepcion, passed through it a second
    		// time and rethrown, so the state is not changed.
    		Trace.trace(64,"","Error en confClave() de OPConfirmarPagoTarje. " + e.toString());
    		BbvaARQException Barq = ManejarExcepcion(1,"", "", "", e, "", this, "", "");
            ManejarExcepcion(4,"", "" , "", Barq,"", this, "","");
    		throw Barq;
		}
	}
	public void reConfClave() throws Exception {
	}
	/**
	 * Goes back to state "1" without recomputing the stored values.
	 */
	public void volverConfClave() throws BbvaException {
		setEstado("1");
	}
}
