/*
 * Prepares the confirmation page of a card payment. confClave reads the payment type and the
 * amounts stored in the context, works out the amount to pay (Importe) and the value shown for
 * confirmation (Valor2), and sets state "1". For a free amount on a card with fees, it re-runs
 * qe_pcconsultar_om with BCODAUX1 "H" to get the figures for that amount. ayudaClaveOper and
 * volverConfClave only set the state.
 */
package com.meltenix.bc.col.web.qepc;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.ibm.dse.base.Trace;

import java.util.GregorianCalendar;

public class OPConfirmarPagoTarje
	extends com.meltenix.ii.sf.operacion.OpGestion
{
	private static final long serialVersionUID = 3866596970391098544L;

	public OPConfirmarPagoTarje()
	{
		super();
	}

	public OPConfirmarPagoTarje(String anOperationName) throws java.io.IOException
	{
		super(anOperationName);
	}

	public OPConfirmarPagoTarje(String anOperationName, com.ibm.dse.base.Context aParentContext)
		throws java.io.IOException,
		       com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	public OPConfirmarPagoTarje(String anOperationName, String aParentContext)
		throws java.io.IOException,
		       com.ibm.dse.base.DSEObjectNotFoundException,
		       com.ibm.dse.base.DSEInvalidRequestException
	{ super(anOperationName, aParentContext); }

	/**
	 * AYUDA is the state that the confirmar_pagotarje_otros_op branch of
	 * PrPagoTarje.actualizarUrlData looks for before it offers the confirmacionOper link.
	 */
	public void ayudaClaveOper() throws com.meltenix.ii.sf.base.BbvaException
	{ setEstado("AYUDA"); }

	/** Calcula el importe y el valor a confirmar segun el tipo de pago elegido.
	 * @throws Exception */
	public void confClave() throws Exception
	{
		String tipo1 = "Pago Mínimo";
		String tipo2 = "Saldo Total";
		String tipo3 = "Otro Valor";
		String cuenta_abogado = "";
		Double valor_honorarios = null;
		Double val2 = null;
		Double impo = new Double("0.00");
		Object importe;
		try
		{
			String tipopago = (String)getValueAt("TipoPago");
			importe = getValueAt("PagoMinimo");
			valor_honorarios = new Double(getValueAt("Honorarios").toString());
			// String.valueOf turns a null account into the text "null", and that text is then
			// copied to Abogado.
			cuenta_abogado = String.valueOf((Object)getValueAt("CtaAbogado3"));
			setValueAt("Honorarios2", valor_honorarios);
			setValueAt("Abogado", cuenta_abogado);
			// TipoPago may arrive as the code "1", "2" or "3", or as its label. Each branch writes
			// the label back, so a repeated call still matches. With any other value, importe
			// stays PagoMinimo and Valor2 is stored as null.
			if (tipopago.equals("1") || tipopago.equals(tipo1))
			{
				importe = getValueAt("MinHonorarios");
				val2 = new Double(getValueAt("PagoMinimo").toString());
				setValueAt("TipoPago", tipo1);
			}
			else if (tipopago.equals("2") || tipopago.equals(tipo2))
			{
				importe = getValueAt("TotHonorarios");
				val2 = new Double(getValueAt("SaldoTotal").toString());
				setValueAt("TipoPago", tipo2);
			}
			else if (tipopago.equals("3") || tipopago.equals(tipo3))
			{
				Double pg_minimo = new Double(getValueAt("PagoMinimo").toString());
				importe = getValueAt("OtroValor");
				// OtroValor must be a String holding a number. Text such as "abc" throws
				// NumberFormatException and ends in the outer catch.
				impo = Double.valueOf((String)importe);
				importe = impo;
				val2 = new Double(importe.toString());
				setValueAt("TipoPago", tipo3);
				if (valor_honorarios > 0)
				{
					GregorianCalendar gc = new GregorianCalendar();
					om = creaOM("qe_pcconsultar_om");
					om.setValueAt("Entrada.BASUNPRO", ("CR" + (String)getValueAt("ClaveTarjePTarje")));
					om.setValueAt("Entrada.BIMPORTE", importe);
					om.setValueAt("Entrada.BASUNASO", ((String)getValueAt("TipoCtaPTarje") + (String)getValueAt("ClaveCtaPTarje")));
					om.setValueAt("Entrada.BCODAUX1", "H");
					om.setValueAt("Entrada.BFECHA02", gc.getTime());
					try
					{
						ejecutarOM(om);
						// The amount is compared with PagoMinimo. For OtroValor "150.00" and
						// PagoMinimo 100, 150 > 100 picks SALDODIS, while an amount of exactly 100
						// picks TOTHONMI.
						if (new Double(importe.toString()) > pg_minimo)
						{
							val2 = new Double(om.getValueAt("Salida.SALDODIS").toString());
						}
						else
						{
							val2 = new Double(om.getValueAt("Salida.TOTHONMI").toString());
						}
						setValueAt("Honorarios2", new Double(om.getValueAt("Salida.HONORARI").toString()));
					}
					catch (Exception e)
					{
						// If the recalculation fails, Valor2 falls back to the typed amount, and
						// Honorarios2 keeps the value copied earlier from Honorarios.
						val2 = new Double(importe.toString());
					}
				}
				else
				{
					val2 = new Double(importe.toString());
				}
			}
			setValueAt("Importe", new Double(importe.toString()));
			setValueAt("Valor2", val2);
			setEstado("1");
		}
		catch (Exception e)
		{
			Trace.trace(64, "", "Error en confClave() de OPConfirmarPagoTarje. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	public void reConfClave() throws Exception
	{
	}

	public void volverConfClave() throws com.meltenix.ii.sf.base.BbvaException
	{ setEstado("1"); }
}
