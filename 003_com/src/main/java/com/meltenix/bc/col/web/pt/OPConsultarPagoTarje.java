/*
 * Builds a card payment query from the card and debit account the user picked, checks both against
 * the session's own card and account lists, then runs the payment query and stores the results in
 * the context. consultarPagoTarje drives the flow and calls obtenerMoneda to find the account's
 * currency in the global position list. The state it sets ("1", "ERROR" or "TRANSGRESION") picks
 * the next step. Errors are wrapped by ManejarExcepcion and rethrown, except a failed query, which
 * returns with no state set.
 */
package com.meltenix.bc.col.web.pt;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class OPConsultarPagoTarje extends OpGestion
{
	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = -3748358099609240938L;

	public OPConsultarPagoTarje()
	{
		super();
	}

	public OPConsultarPagoTarje(String anOperationName) throws IOException
	{
		super(anOperationName);
	}

	public OPConsultarPagoTarje(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	public OPConsultarPagoTarje(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	
	public void consultarPagoTarje () throws Exception
	{
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String tipotj = "";
		String numerotj = "";
		String numerotarje = "";
		String dia = "";
		String anyo = "";
		String mes = "";
		String moneda = "";

		try
		{
			//PREPARAR ASUNTO TARJETAS
			StringTokenizer	numtarjeta = new StringTokenizer((String)this.getValueAt("NumTarjeta"));
			// Both fields hold a type and a key split by "$": the first token is the type, the
			// second the key. The card key must have at least 16 characters, or substring throws
			// into the outer catch; for example, a key of 1234567812345678 is shown as
			// 1234-5678-1234-5678.
			tipotj = numtarjeta.nextToken("$");
			numerotarje = numtarjeta.nextToken("$");
			numerotj = numerotarje.substring(0,4) +"-"+numerotarje.substring(4,8)+"-"+numerotarje.substring(8,12)+"-"+numerotarje.substring(12,16);
			//PREPARAR ASUNTO CUENTAS
			StringTokenizer	numcuenta = new StringTokenizer((String)this.getValueAt("CuentaOrdenante"));
			tipo = numcuenta.nextToken("$");
			asunto = numcuenta.nextToken("$");
			// The account key needs at least 10 characters, and the rest after the tenth goes in
			// the last group; for example, 12345678901234 becomes 1234-5678-90-1234.
			cuenta = asunto.substring(0,4)+"-"+asunto.substring(4,8)+"-"+asunto.substring(8,10)+"-"+asunto.substring(10);
			//VALIDAR ASUNTOS
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			// The exception thrown in this block lands in the outer catch below, which runs it
			// through ManejarExcepcion again before rethrowing. The TRANSGRESION state is set
			// first.
			if (!validar.verificar(asunto, (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas")))
			{
				//Asunto no Existe en Cuentas
				//Se marca operacion como Fraudulenta
				this.setEstado("TRANSGRESION");

				//Se envia mensaje de error
				BbvaARQException Barq = construirARQE("APP1700101","");
				throw (Barq);
			}
			ValidarAsuntosForm1 validar1 = new ValidarAsuntosForm1();
			if (!validar1.verificar(numerotarje, (IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas")))
			{
				//Asunto no Existe en Tarjetas
				//Se marca operacion como Fraudulenta
				this.setEstado("TRANSGRESION");

				//Se envia mensaje de error
				BbvaARQException Barq = construirARQE("APP1700101","");
				throw (Barq);
			}
			//SETEAR FECHA ACTUAL
			GregorianCalendar gc = new GregorianCalendar();
			dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
			// Calendar months start at zero, so one is added. Day and month are not zero-padded,
			// so the 5th of March gives "5/3/" followed by the year.
			mes = String.valueOf(gc.get(Calendar.MONTH)+1);
			anyo = String.valueOf(gc.get(Calendar.YEAR));
			// An empty string comes back when the account is not in the position list.
			moneda	= obtenerMoneda(asunto);
			this.setValueAt("ClaveCtaPTarje",asunto);
			this.setValueAt("TipoCtaPTarje",tipo);
			this.setValueAt("CtaPTarje",cuenta);
			this.setValueAt("ClaveTarjePTarje",numerotarje);
			this.setValueAt("NumeroTarjeta",numerotj);
			this.setValueAt("FechaOpe",dia+"/"+mes+"/"+anyo);
			this.setValueAt("Divisa",moneda);
			om = this.creaOM("consultar_pagotarje_om");
			// The query gets the type glued to the key, with "C" as the auxiliary code.
			om.setValueAt("Entrada.BASUNPRO",tipotj+numerotarje);
			om.setValueAt("Entrada.BASUNASO",tipo+asunto);
			om.setValueAt("Entrada.BFECHA02",gc.getTime());
			om.setValueAt("Entrada.BCODAUX1","C");

			try
			{
				this.ejecutarOM(om);
			}
			catch (Exception e)
			{
				// On a failed query the error is handled at level 3 and the method returns. No
				// state is set, and the result fields stay unwritten.
				BbvaARQException Barq = ManejarExcepcion (3,"","","", e, "", this, "", "");
				Barq.getMessage();
				return;
			}
			this.setValueAt("PagoMinimo",om.getValueAt("Salida.PAGOMIN"));
			this.setValueAt("SaldoTotal",om.getValueAt("Salida.SALDOTOT"));
			this.setValueAt("FechaVen",om.getValueAt("Salida.FECHAVEN"));
			String vConHonorarios = "";
			try
			{				
				// The fee value is parsed from its text form. Above zero means "si"; zero, a
				// negative value or text that fails to parse, such as "null", means "no".
				Double aux = new Double(String.valueOf(om.getValueAt("Salida.HONORARI")));
				if(aux>0)
				{
					vConHonorarios="si";
				}
				else
				{
					vConHonorarios="no";
				}
			}
			catch (Exception e)
			{
				vConHonorarios="no";

			}
			this.setValueAt("Honorarios",om.getValueAt("Salida.HONORARI"));
			this.setValueAt("conHonorarios",vConHonorarios);
			String my_CodCanal = (String)this.getValueAt("s_CodCanal");
			// A non-numeric channel code throws into the outer catch. Any channel but 5 gets the
			// fee totals copied and goes on. Channel 5 is refused only when fees apply.
			if (Integer.valueOf(my_CodCanal).intValue()!= 5 )
			{
				String ctaAbogado2 = String.valueOf(om.getValueAt("Salida.MCNCTABG"));
				String tothono = String.valueOf(om.getValueAt("Salida.TOTHONTO"));
				String minhono = String.valueOf(om.getValueAt("Salida.TOTHONMI"));

				this.setValueAt("TotHonorarios", tothono+"");
				this.setValueAt("MinHonorarios", minhono+"");
				this.setValueAt("CtaAbogado3", ctaAbogado2);
				this.setEstado("1");
			}
			else
			{
				
				if ( Integer.valueOf(my_CodCanal).intValue()==5 && vConHonorarios.equalsIgnoreCase("si"))
				{
					String descMensaje="Operación no permitida tarjeta con honorarios de cobranza";
					this.setValueAt("Error",descMensaje);
					this.setEstado("ERROR");
					return;

				}
				else
				{
					this.setEstado("1");
				}
			}
		}
		catch (Exception e)
		{
			BbvaARQException Barq = ManejarExcepcion (1,"","","", e, "", this, "", "");
			ManejarExcepcion (4, "", "", "", Barq, "", this, "", "");
			throw (Barq);
	  	}
	}

	public String obtenerMoneda (String asunto) throws Exception
	{
		IndexedCollection icCuentas	= null;
		KeyedCollection kcCuenta = null;
		Enumeration enCuentas = null;
		String moneda	= "";
		boolean bEncontrado = false;

		try
		{
			// The scan stops at the first entry whose s_clave_asunto equals the key and returns
			// its s_divisa. An empty list or no match returns "".
			icCuentas = (IndexedCollection) getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
			enCuentas = icCuentas.getEnumeration();

			while (enCuentas.hasMoreElements() && !bEncontrado)
			{
				kcCuenta = (KeyedCollection) enCuentas.nextElement();

				if (((String) kcCuenta.getValueAt("s_clave_asunto")).equals(asunto))
				{
					moneda = (String) kcCuenta.getValueAt("s_divisa");
					bEncontrado	= true;
				}
			}

			return moneda;
		}
		catch (Exception e)
		{
			// The trace is written before the exception is wrapped and rethrown to the caller.
			Trace.trace (64, "Error en obtenerMoneda() de OPCtasBeneficiarias. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw (Barq);
		}
	}
}
