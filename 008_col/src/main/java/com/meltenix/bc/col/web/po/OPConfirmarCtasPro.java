/*
 * Validates and reformats the two accounts, the period and the amount of a transfer, then copies
 * the result into the operation context for confirmation. confClave splits each "type$key" account
 * value and groups the key with dashes. Both keys must pass ValidarAsuntosForm1.verificar against
 * the s_salida_cuentas.s_lista_cuentas collection. For a "Puntual" period it also rejects a date
 * later than five months from today and builds a zero-padded date; otherwise it copies the monthly
 * fields. The state becomes "1" on success or "TRANSGRESION" when an account check fails;
 * ayudaClaveOper and volverConfClave only switch the state.
 */
package com.meltenix.bc.col.web.po;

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
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class OPConfirmarCtasPro extends OpGestion
{

	/** Constructor de OPConfirmarCtasPro. */
	public OPConfirmarCtasPro()
	{
	}

	/** Constructor de OPConfirmarCtasPro.
	 * @param anOperationName
	 * @throws IOException
	 */
	public OPConfirmarCtasPro(String anOperationName) throws IOException
	{
		super(anOperationName);
	}

	/** Constructor de OPConfirmarCtasPro.
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEInvalidRequestException
	 */
	public OPConfirmarCtasPro(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	/** Constructor de OPConfirmarCtasPro.
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEObjectNotFoundException
	 * @throws DSEInvalidRequestException
	 */
	public OPConfirmarCtasPro(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	
	public void ayudaClaveOper () throws BbvaException
	{
		setEstado("AYUDA");
	}
	
	public void confClave () throws Exception {
		/**
		 *Creacion de variables locales de la operacion
		 ************************************************************************/
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String tipob = "";
		String asuntob = "";
		String cuentab = "";
		String periodo = "";
		String valor = "";
		Double valorD = new Double("0.00");
		String anio = "";
		String mes = "";
		String dia = "";
		String fecha = "";
		String error = "";
				
		/**
		 *Ejecucion de la operacion
		 ************************************************************************/
		try {			
			// CtaOrdenante must hold the type and the key separated by "$". nextToken("$")
			// switches the delimiter, so a value without "$" makes the second call throw
			// NoSuchElementException, which ends in the generic branch of the catch.
			StringTokenizer asuntoPropio = new StringTokenizer((String)getValueAt("CtaOrdenante"));
			tipo = asuntoPropio.nextToken("$");
			asunto = asuntoPropio.nextToken("$");
			// The key is grouped 4-4-2-rest: "00130001020012345678" becomes
			// "0013-0001-02-0012345678". A key shorter than 10 characters makes substring throw.
			cuenta = new StringBuffer( asunto.substring( 0, 4) ).append( "-" )
					.append( asunto.substring( 4, 8 ) ).append( "-" ).append(	asunto.substring( 8, 10 ) ).append(	"-" )
					.append( asunto.substring( 10) ).toString();
			
			/**
			 * Se verifica si la cuenta indicada es una cuenta del cliente
			 * */
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();			
			// When verificar returns false the state becomes "TRANSGRESION" and an exception built
			// from APP1700101 is thrown.
			if ( !validar.verificar( asunto, (IndexedCollection)getElementAt(
					"s_salida_cuentas.s_lista_cuentas") ) )	{

				setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE( "APP1700101", "" );
				throw Barq;
			}

			StringTokenizer asuntoBeneficiario = new StringTokenizer((String)getValueAt("CtaBeneficiaria"));
			tipob = asuntoBeneficiario.nextToken("$");
			asuntob = asuntoBeneficiario.nextToken("$");
			cuentab = new StringBuffer( asuntob.substring( 0, 4) ).append( "-" )
					.append( asuntob.substring( 4, 8 ) ).append( "-" ).append(	asuntob.substring( 8, 10 ) ).append(	"-" )
					.append( asuntob.substring( 10) ).toString();			
			
			validar = new ValidarAsuntosForm1();
			// The beneficiary is checked against the same list as the ordering account.
			if ( !validar.verificar( asuntob, (IndexedCollection)getElementAt(
					"s_salida_cuentas.s_lista_cuentas") ) )	{

				setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE( "APP1700101", "" );
				throw Barq;
			}
			
			periodo = (String)getValueAt("Periodo");
			if (periodo.equals("Puntual")){
				anio = (String)getValueAt("Anio");
				mes = (String)getValueAt("Mes");
				dia = (String)getValueAt("Dia");		
				
				int diaFuturo = 0;
				int mesFuturo = 0;
				int anioFuturo = 0;
				GregorianCalendar fechaValida =null;
				GregorianCalendar fechaIngresada =null;
				
				Calendar c1 = new GregorianCalendar();                    
			  	// Fields 1, 2 and 5 are Calendar.YEAR, the zero-based MONTH and DAY_OF_MONTH,
			  	// giving today's date.
			  	anioFuturo = c1.get( 1 );
                mesFuturo = c1.get( 2 );
			  	diaFuturo = c1.get( 5 );
			  	
			  	// Fecha limite: cinco meses a partir de hoy
			  	mesFuturo += 5;
			  	// Month indexes run from 0 to 11 and only 5 is added, so one wrap is enough: index
			  	// 9 becomes 14, then 2, and the year goes up by one.
			  	if (mesFuturo > 11 ) {
			  		mesFuturo -= 12;
			  		anioFuturo += 1;
			  	}

			    fechaValida= new GregorianCalendar(anioFuturo,mesFuturo,diaFuturo);
					
				// Mes is entered one-based, so one is subtracted to match the calendar's
				// zero-based month.
				fechaIngresada= new GregorianCalendar(Integer.parseInt(anio),(Integer.parseInt(mes)-1),Integer.parseInt(dia));
		
				// Only a date strictly after the limit is rejected. The IllegalArgumentException
				// carries the message "Transgresion", which the catch matches to report a date
				// error.
				if (fechaIngresada.after(fechaValida)) {
									
					Exception e = new IllegalArgumentException ("Transgresion");
					throw e;
				}				
											
				int l=dia.length();
				
				// Single-digit day and month get a leading zero, so dia "7" and mes "3" yield anio
				// + "/03/07".
				if (l==1) dia=new StringBuffer(String.valueOf(0)).append(dia).toString();
				
				l=mes.length();
				if (l==1) mes=new StringBuffer(String.valueOf(0)).append(mes).toString();
				
				fecha = new StringBuffer(String.valueOf(anio)).append("/").append(mes).append("/").append(dia).toString();
				setValueAt("FecTra",fecha);
				setValueAt("DiaTra", " ");	
				setValueAt("NumMeses", " ");
			}
			else {
				setValueAt("FecTra", "");
				setValueAt("DiaTra", (String)getValueAt("DiaMensual"));
				setValueAt("NumMeses", (String)getValueAt("NumMes"));
			}
			
			valor = (String)getValueAt("Valor");
			// A non-numeric Valor makes the Double constructor throw NumberFormatException, which
			// is handled as a generic error.
			valorD = new Double(valor);									
			
			setValueAt("CtaOrd",cuenta);
			setValueAt("CtaOrdClave",asunto);
			setValueAt("TipoCtaOrd",tipo);
			setValueAt("CtaBen",cuentab);
			setValueAt("CtaBenClave",asuntob);
			setValueAt("TipoCtaBen",tipob);
			setValueAt("TipoTras",periodo);
			setValueAt("ValorTras",valorD);
			setValueAt("Observ",(String)getValueAt("Observaciones"));
			setEstado("1");
		}
		catch (Exception e)	{
			// The date error is recognised by its message alone. Other exceptions are traced,
			// converted by ManejarExcepcion into a BbvaARQException, passed to ManejarExcepcion
			// again with 4 and rethrown.
			if ("Transgresion".equals(e.getMessage())){
				error="Error en la fecha indicada";
				BbvaARQException Barq = ManejarExcepcion(4, error,"" ,"", e, "", this, "", "");				
				throw Barq;
			}
			else {
				Trace.trace(64, "", new StringBuffer(
						"Error en confClave() de OPConfirmarTras. ").append( e.toString() ).toString() );
				BbvaARQException Barq = ManejarExcepcion(1, "","" ,"", e, "", this, "", "");
				ManejarExcepcion(4, "","" ,"", Barq, "", this, "", "");			
				throw Barq;
			}
		}
	}
	
	public void volverConfClave () throws BbvaException {
		setEstado("1");
	}

}
