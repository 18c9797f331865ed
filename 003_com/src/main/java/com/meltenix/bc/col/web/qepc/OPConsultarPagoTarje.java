/*
 * Loads what the card payment page needs. consultarPagoTarje splits the chosen card and debit
 * account, checks both against lists already in the context, formats them for display, and stores
 * today's date and the account currency. It then runs qe_pcconsultar_om with BCODAUX1 "C" and
 * copies the minimum payment, total balance, due date and fee figures into the context.
 * obtenerMoneda supplies the currency by scanning the global position account list. Stored fields
 * such as PagoMinimo, Honorarios and CtaAbogado3 carry the same names that
 * OPConfirmarPagoTarje.confClave reads.
 */
package com.meltenix.bc.col.web.qepc;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class OPConsultarPagoTarje
	extends com.meltenix.ii.sf.operacion.OpGestion
{
	public OPConsultarPagoTarje()
	{
		super();
	}

	public OPConsultarPagoTarje(String anOperationName) throws java.io.IOException
	{
		super(anOperationName);
	}

	public OPConsultarPagoTarje(String anOperationName, com.ibm.dse.base.Context aParentContext)
		throws java.io.IOException,
		       com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	public OPConsultarPagoTarje(String anOperationName, String aParentContext)
		throws java.io.IOException,
		       com.ibm.dse.base.DSEObjectNotFoundException,
		       com.ibm.dse.base.DSEInvalidRequestException
	{ super(anOperationName, aParentContext); }

	/**
	 * La operacion ejecuta la OM qe_pcconsultar_om en donde obtiene la informacion del pago de la tarjeta, la cual
	 * envia las siguientes variables: PagoMinimo, SaldoTotal, FechaVen. Ademas de pasar los parametros
	 * ClaveCtaPTarje, TipoCtaPTarje, CtaPTarje, ClaveTarjePTarje, NumeroTarjeta, FechaOpe.
	 * @throws Exception */
	public void consultarPagoTarje() throws Exception
	{
		String asunto, cuenta, tipo, tipotj, numerotarje, numerotj, moneda;
		asunto = cuenta = tipo = tipotj = numerotarje = numerotj = "";
		String dia, anyo, mes;
		dia = anyo = mes = "";
		try
		{
			// NumTarjeta must hold a type, then "$", then a card number of at least 16 characters.
			// For example, "T$1234567890123456" gives type "T" and display "1234-5678-9012-3456".
			// A value without "$" or with a shorter number throws and ends in the outer catch.
			StringTokenizer numtarjeta = new StringTokenizer((String)getValueAt("NumTarjeta"));
			tipotj = numtarjeta.nextToken("$");
			numerotarje = numtarjeta.nextToken("$");
			numerotj = numerotarje.substring(0, 4) + "-" + numerotarje.substring(4, 8) + "-" + numerotarje.substring(
						8, 12) + "-" + numerotarje.substring(12, 16);
			StringTokenizer numcuenta = new StringTokenizer((String)getValueAt("CuentaOrdenante"));
			tipo = numcuenta.nextToken("$");
			asunto = numcuenta.nextToken("$");
			// The account key needs at least 10 characters, and everything after the tenth goes
			// into the last group. For example, "00010002011234567890" becomes
			// "0001-0002-01-1234567890".
			cuenta = asunto.substring(0, 4) + "-" + asunto.substring(4, 8) + "-" + asunto.substring(8, 10) + "-" + asunto
				.substring(10);
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			// The account must appear in s_lista_cuentas and the card in s_lista_cupo. On failure
			// the state is set to TRANSGRESION before the exception is thrown. Because the throw
			// is inside the try, it also passes through the outer catch and its two handler calls.
			if (!validar.verificar(asunto, (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas")))
			{
				setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE("APP1700101", "");
				throw Barq;
			}
			ValidarAsuntosForm1 validar1 = new ValidarAsuntosForm1();
			if (!validar1.verificar(numerotarje, (IndexedCollection)getElementAt("s_salida_cupo.s_lista_cupo")))
			{
				setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE("APP1700101", "");
				throw Barq;
			}
			// Obtener la fecha
			GregorianCalendar gc = new GregorianCalendar();
			dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
			mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
			anyo = String.valueOf(gc.get(Calendar.YEAR));
			// Obtener la moneda
			moneda = obtenerMoneda(asunto);
			// Pasar la los valores de salida
			setValueAt("ClaveCtaPTarje", asunto);
			setValueAt("TipoCtaPTarje", tipo);
			setValueAt("CtaPTarje", cuenta);
			setValueAt("ClaveTarjePTarje", numerotarje);
			setValueAt("NumeroTarjeta", numerotj);
			// Day and month are not zero-padded, and Calendar.MONTH is zero-based. So the fifth
			// day of the third month is written 5/3/ followed by the year.
			setValueAt("FechaOpe", dia + "/" + mes + "/" + anyo);
			setValueAt("Divisa", moneda);
			om = creaOM("qe_pcconsultar_om");
			om.setValueAt("Entrada.BASUNPRO", tipotj + numerotarje);
			om.setValueAt("Entrada.BASUNASO", tipo + asunto);
			om.setValueAt("Entrada.BFECHA02", gc.getTime());
			om.setValueAt("Entrada.BCODAUX1", "C");
			try
			{
				ejecutarOM(om);
			}
			catch (Exception e)
			{
				// A failed query goes to the handler with code 3 and returns without setting state
				// "1" or the Salida fields. The card and account fields above are already stored
				// by then.
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}
			setValueAt("PagoMinimo", om.getValueAt("Salida.PAGOMIN"));
			setValueAt("SaldoTotal", om.getValueAt("Salida.SALDOTOT"));
			setValueAt("FechaVen", om.getValueAt("Salida.FECHAVEN"));
			String vConHonorarios = "";
			try
			{
				// conHonorarios is "si" only when HONORARI is a Double whose whole part is
				// positive. A value of 0.5 truncates to 0 and gives "no", and a null or non-Double
				// value throws and also gives "no".
				Double aux = (Double)om.getValueAt("Salida.HONORARI");
				if (aux.longValue() > 0L)
				{
					vConHonorarios = "si";
				}
				else
				{
					vConHonorarios = "no";
				}
			}
			catch (Exception e)
			{
				vConHonorarios = "no";
			}
			setValueAt("Honorarios", om.getValueAt("Salida.HONORARI"));
			setValueAt("conHonorarios", vConHonorarios);
			// String.valueOf stores a missing value as the text "null" in CtaAbogado3,
			// TotHonorarios and MinHonorarios.
			String ctaAbogado2 = String.valueOf((Object)om.getValueAt("Salida.MCNCTABG"));
			String tothono = String.valueOf((Object)om.getValueAt("Salida.TOTHONTO"));
			String minhono = String.valueOf((Object)om.getValueAt("Salida.TOTHONMI"));
			setValueAt("TotHonorarios", tothono.toString());
			setValueAt("MinHonorarios", minhono.toString());
			setValueAt("Honorarios", om.getValueAt("Salida.HONORARI"));
			setValueAt("CtaAbogado3", ctaAbogado2);
			setEstado("1");
		}
		catch (Exception e)
		{
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/** Obtiene la moneda de la cuenta con el parametro clave de la cuenta.
	 * @param asunto
	 *        clave de la cuenta que se va a verificar.
	 * @return moneda de la cuenta.
	 * @throws Exception
	 *         en caso de haber algun error en la busqueda */
	public String obtenerMoneda(String asunto) throws Exception
	{
		IndexedCollection icCuentas = null;
		KeyedCollection kcCuenta = null;
		Enumeration enCuentas = null;
		String moneda = "";
		boolean bEncontrado = false;
		try
		{
			icCuentas = (IndexedCollection)
				getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
			enCuentas = icCuentas.getEnumeration();
			// The scan stops at the first account whose s_clave_asunto equals asunto. With no
			// match the result is the empty string, and a wrong element type or a missing key
			// throws to the catch below.
			while (enCuentas.hasMoreElements() && !bEncontrado)
			{
				kcCuenta = (KeyedCollection)enCuentas.nextElement();
				if (((String)kcCuenta.getValueAt("s_clave_asunto")).equals(asunto))
				{
					moneda = (String)kcCuenta.getValueAt("s_divisa");
					bEncontrado = true;
				}
			}
			return moneda;
		}
		catch (Exception e)
		{
			Trace.trace(64, "Error en obtenerMoneda() de OPCtasBeneficiarias. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
}
