/*
 * Prepares confirmation data for a transfer to another client's account, and in procesoInicial
 * first checks the destination with the backend. For any channel code other than 5, procesoInicial
 * calls verPreinscricion, and if that returns false nothing else runs. It then checks that the
 * ordering account is in the client's list and sends trans_petdatos_om for the destination
 * account. It requires an accepted validity indicator and a matching identification, then writes
 * the formatted accounts, beneficiary name, period and amount with state "1". confClave repeats
 * the account and period handling without a date limit; both creaOM calls assign the same om
 * field, which is not declared in this class.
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
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Pantalla para confirmar Transferencia de Fondos
 */
public class OPConfirmarCtasTerc extends OpGestion
{

	/** Constructor de OPConfirmarCtasTerc. */
	public OPConfirmarCtasTerc() {
    }

	/** Constructor de OPConfirmarCtasTerc.
	 * @param anOperationName
	 * @throws IOException
	 */
	public OPConfirmarCtasTerc( final String anOperationName )
			throws IOException
	{
		super( anOperationName );
	}

	/** Constructor de OPConfirmarCtasTerc.
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEInvalidRequestException
	 */
	public OPConfirmarCtasTerc( final String anOperationName,
			final Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super( anOperationName, aParentContext );
	}

	/** Constructor de OPConfirmarCtasTerc.
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEObjectNotFoundException
	 * @throws DSEInvalidRequestException
	 */
	public OPConfirmarCtasTerc( final String anOperationName,
			final String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super( anOperationName, aParentContext );
	}
	
	/**
	 * Sets state "AYUDA" and leaves the context unchanged.
	 */
	public void ayudaClaveOper () throws BbvaException
	{
		setEstado("AYUDA");
	}
	/**
	 * Metodo que valida las cuentas de la transferencia y asigna los datos de confirmacion
	 */
	public void confClave () throws Exception
	{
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

				
		/**
		 *Ejecucion de la operacion
		 ************************************************************************/
		try {			
			// A CtaOrdenante without "$" makes the second nextToken throw, and the method ends in
			// the catch.
			StringTokenizer asuntoPropio = new StringTokenizer((String)getValueAt("CtaOrdenante"));
			tipo = asuntoPropio.nextToken("$");
			asunto = asuntoPropio.nextToken("$");
			// The key is grouped 4-4-2-rest, e.g. "00130001020012345678" becomes
			// "0013-0001-02-0012345678".
			cuenta = new StringBuffer( asunto.substring( 0, 4) ).append( "-" )
					.append( asunto.substring( 4, 8 ) ).append( "-" ).append(	asunto.substring( 8, 10 ) ).append(	"-" )
					.append( asunto.substring( 10) ).toString();
			
			/**
			 * Se verifica si la cuenta indicada es una cuenta del cliente
			 * */
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();			
			// The ordering account must pass verificar against the client's list; otherwise the
			// state becomes "TRANSGRESION" and APP1700101 is thrown.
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
			// Here the beneficiary is checked against the same list used for the ordering account.
			if ( !validar.verificar( asuntob, (IndexedCollection)getElementAt(
					"s_salida_cuentas.s_lista_cuentas") ) )	{

				setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE( "APP1700101", "" );
				throw Barq;
			}
			
			periodo = (String)getValueAt("Periodo");
			// For "Puntual" no upper limit on the date is applied. Only day and month are
			// zero-padded, so dia "7" and mes "3" give anio + "/03/07".
			if (periodo.equals("Puntual")){
				anio = (String)getValueAt("Anio");
				mes = (String)getValueAt("Mes");
				dia = (String)getValueAt("Dia");		
														
				int l=dia.length();
				
				if (l==1) dia=new StringBuffer(String.valueOf(0)).append(dia).toString();
				
				l=mes.length();
				if (l==1) mes=new StringBuffer(String.valueOf(0)).append(mes).toString();
				
				fecha = new StringBuffer(String.valueOf(anio)).append("/").append(mes).append("/").append(dia).toString();
				setValueAt("FecTra",fecha);
				setValueAt("DiaTra", " ");	
				setValueAt("NumMeses", " ");
			}
			else {
				// Periodic transfers clear FecTra and carry DiaMensual and NumMes over.
				setValueAt("FecTra", "");
				setValueAt("DiaTra", (String)getValueAt("DiaMensual"));
				setValueAt("NumMeses", (String)getValueAt("NumMes"));
			}
			
			valor = (String)getValueAt("Valor");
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

				// Failures are traced, converted by ManejarExcepcion into a BbvaARQException,
				// passed again with 4 and rethrown.
				Trace.trace(64, "", new StringBuffer(
						"Error en confClave() de OPConfirmarTras. ").append( e.toString() ).toString() );
				BbvaARQException Barq = ManejarExcepcion(1, "","" ,"", e, "", this, "", "");
				ManejarExcepcion(4, "","" ,"", Barq, "", this, "", "");			
				throw Barq;
			}
		}
			
	
	/**
	 * Returns the state to "1" without touching the context.
	 */
	public void volverConfClave () throws BbvaException {
		setEstado("1");
	}
	
	public void procesoInicial() throws Exception {
		/**
		 *Creacion de variables locales de la operacion
		 ************************************************************************/
		Enumeration en = null;
		Double valorD = new Double("0.00");
		String ctaBeneficiaria = "";
		String identBenef = "";
		String descMensaje = "";
		String periodo = "";
		String valor = "";
		String asunto = "";
		String tipo = "";
		String cuenta = "";
		String identificacionBen= "";
		String nombreBen = "";
		String indValCtaOk = "";
		String tipob = "";
		String anio = "";
		String mes = "";
		String dia = "";
		String fecha = "";
		
		try {
			
			int aux = 0;
			// A non-numeric s_CodCanal makes Integer.valueOf throw, which the outer catch handles.
			// Channel 5 skips the pre-registration query and keeps aux at 0.
			if ((Integer.valueOf((String)getValueAt("s_CodCanal"))).intValue() != 5)
			{
				if (verPreinscricion())
				{
					aux = 0;
				}
				else
				{
					aux = 1;
					}
			}
			// When aux is 1 the whole validation is skipped, and the method returns without
			// setting a state or any context field.
			if (aux == 0)
			{
			StringTokenizer asuntoPropio = new StringTokenizer((String)getValueAt("CtaOrdenante"));
			tipo = asuntoPropio.nextToken("$");
			asunto = asuntoPropio.nextToken("$");
			cuenta = new StringBuffer( asunto.substring( 0, 4) ).append( "-" )
					.append( asunto.substring( 4, 8 ) ).append( "-" ).append(	asunto.substring( 8, 10 ) ).append(	"-" )
					.append( asunto.substring( 10) ).toString();
			
			/**
			 * Se verifica si la cuenta indicada es una cuenta del cliente
			 * */
			
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();			
			if ( !validar.verificar( asunto, (IndexedCollection)getElementAt(
					"s_salida_cuentas.s_lista_cuentas") ) )	{

				setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE( "APP1700101", "" );
				throw Barq;
			}

			
			/**
			 * SE VERIFICA EL NUMERO DE CUENTA INGRESADA
			 * 
			 * */			
			
			ctaBeneficiaria=(String)getValueAt("CtaBeneficiaria");
			identBenef=(String)getValueAt("IdenBeneficiario");
			//***consulta datos beneficiario
			om =creaOM("trans_petdatos_om");
			// This creaOM call replaces whatever verPreinscricion stored in om earlier in the same
			// call.
			om.setValueAt("Entrada.BINDAUX1","2");					           
            om.setValueAt("Entrada.BASUNPRO",new StringBuffer(String.valueOf(tipo)).append(asunto).toString());
			// Characters 10 and 11 of the beneficiary account choose the prefix: "02" gives "AH",
			// anything else gives "CC". An account shorter than 12 characters throws
			// StringIndexOutOfBoundsException. The prefix stays in ctaBeneficiaria until
			// substring(2) removes it further down.
			if (ctaBeneficiaria.substring(10,12).equals("02"))
			{
				ctaBeneficiaria = new StringBuffer("AH").append(ctaBeneficiaria).toString();		
				tipob = "AH";
			}
			else
			{
				ctaBeneficiaria = new StringBuffer("CC").append(ctaBeneficiaria).toString();
				tipob = "CC";
			}
            om.setValueAt("Entrada.BASUNASO",ctaBeneficiaria);
            om.setValueAt("Entrada.BCODAUX1", "FN85");
			// A failed request is passed to ManejarExcepcion with 3, and the method returns
			// without changing the state.
			try{
				ejecutarOM(om);
			}catch (Exception e){
				ManejarExcepcion(3, "","" ,"", e, "", this, "", "");
				return;
			}
            // Only the first entry of LstCtasBen is read. An empty list makes nextElement throw
            // NoSuchElementException, which the outer catch handles.
            IndexedCollection icContextoOM = (IndexedCollection)getElementAt("trans_petdatos_om-data.SalidaCtasBen.LstCtasBen");
            en = icContextoOM.getEnumeration();

            KeyedCollection kcContextoOM = (KeyedCollection)en.nextElement();
            indValCtaOk = (String)kcContextoOM.getValueAt("IndValCta");
            
            // Only the indicators "NV" and "EX" go on. Any other value clears IdeBen, CtaBenClave
            // and CtaBen, stores an error text and sets state "ERROR".
            if (!(indValCtaOk.equals("NV")|| indValCtaOk.equals("EX")))
            {
        		setValueAt("IdeBen","");
                setValueAt("CtaBenClave","");
                setValueAt("CtaBen","");
                descMensaje = "NUMERO DE CUENTA DESTINO INVALIDO";
                setValueAt("Error", descMensaje);
                setEstado("ERROR");
            	return;
            }
    		/**
    		 * Se valida si la identificacion ingresada corresponde a la de la cuenta destino
    		 * */
		    String ident= (String)kcContextoOM.getValueAt("Identificacion");
		    // Leading zeros are stripped from the backend identification before it is compared
		    // exactly with IdenBeneficiario, so "000123456" becomes "123456".
		    boolean esCero = true;
		    int i = 0;
		    while (i < ident.length() && esCero) {
		      char c = ident.charAt(i);
		      if (c != '0')
		        esCero = false;
		      if (esCero)
		        i++;
		        }
		      identificacionBen = ident.substring(i);
			// A mismatch resets the same fields as an invalid account and sets state "ERROR" with
			// its own message.
			if (!(identBenef.equals(identificacionBen)))
			{
				setValueAt("IdeBen","");
                setValueAt("CtaBenClave","");
                setValueAt("CtaBen","");
                descMensaje = "LA IDENTIFICACION INGRESADA NO CORRESPONDE A LA CUENTA";
                setValueAt("Error", descMensaje);
                setEstado("ERROR");
            	return;
			}			
			
						
			/**
			 *Ejecucion de la operacion
			 * Se asignan campos a los datos de salida
			 ************************************************************************/
			String fechaOper= (String)getValueAt("trans_petdatos_om-data.SalidaCtasBen.Foperaci");
			nombreBen= (String)kcContextoOM.getValueAt("NombreBen");
			setValueAt("CtaOrd",cuenta);
			setValueAt("CtaOrdClave",asunto);
			setValueAt("IndNva",indValCtaOk);
			setValueAt("CtaBenClave",ctaBeneficiaria.substring(2));
			// substring(2) removes the AH or CC prefix, and the rest is grouped 4-4-2-rest like
			// the ordering account.
			setValueAt("CtaBen",new StringBuffer(String.valueOf(ctaBeneficiaria.substring(2,6))).append("-").append(ctaBeneficiaria.substring(6,10)).append("-").append(ctaBeneficiaria.substring(10,12)).append("-").append(ctaBeneficiaria.substring(12)).toString());
			setValueAt("IdeBen", identificacionBen);

			setValueAt("NomBen", nombreBen);
			setValueAt("TipoCtaOrd",tipo);
			setValueAt("TipoCtaBen",tipob);
			setValueAt("IndNva",indValCtaOk);
			
			
			periodo = (String)getValueAt("Periodo");
			// Uses the same zero padding as confClave, but for a periodic transfer FecTra is not
			// written here.
			if (periodo.equals("Puntual")){
				anio = (String)getValueAt("Anio");
				mes = (String)getValueAt("Mes");
				dia = (String)getValueAt("Dia");
										
				int l=dia.length();
				
				if (l==1) dia=new StringBuffer(String.valueOf(0)).append(dia).toString();
				
				l=mes.length();
				if (l==1) mes=new StringBuffer(String.valueOf(0)).append(mes).toString();
				
				fecha = new StringBuffer(String.valueOf(anio)).append("/").append(mes).append("/").append(dia).toString();
				setValueAt("FecTra",fecha);
				setValueAt("DiaTra", " ");	
				setValueAt("NumMeses", " ");
			}
			else {
				setValueAt("DiaTra", (String)getValueAt("DiaMensual"));
				setValueAt("NumMeses", (String)getValueAt("NumMes"));				
			}
			
			valor = (String)getValueAt("Valor");
			valorD = new Double(valor);									
	
			setValueAt("TipoTras",periodo);
			setValueAt("ValorTras",valorD);
			setValueAt("Observ",(String)getValueAt("Observaciones"));
			// State "1" is reached only after the channel, account, validity and identification
			// checks above have all passed.
			setEstado("1");
			}

		}
		catch (Exception e)	{
			// Errors other than the backend call are wrapped by ManejarExcepcion, passed again
			// with 4 and rethrown.
			BbvaARQException Barq = ManejarExcepcion(1, "","" ,"", e, "", this, "", "");
			ManejarExcepcion(4, "","" ,"", Barq, "", this, "", "");			
			throw Barq;
		}
	}
	
	public void reConfClave() throws Exception	{
		
	}
	/**
	 * Sends inscrip_produc_operac_terceros_om for the beneficiary account with function FN65.
	 * Returns true when ejecutarOM completes and false when it throws, after passing that error to
	 * ManejarExcepcion with 3.
	 */
	public boolean verPreinscricion() throws Exception{
	  
	String tarjcargada = "";
	String numAsunto = "";
	String funcion = "";
	String identBenef = "";
	String tipoAsunto = "";
	try{
		    numAsunto = (String)getValueAt("CtaBeneficiaria"); 
		    
		    	// The same rule on characters 10 and 11 as in procesoInicial picks AH or CC, which
		    	// is prefixed to the account for BASUNASO.
		    	if (numAsunto.substring(10,12).equals("02"))
			   		{	
			   		tipoAsunto = "AH";
			   		}
			   		else
			   		{
			   		tipoAsunto = "CC";	
			   		}
					funcion = "FN65";
				//Enviar om
			   	    om =creaOM("inscrip_produc_operac_terceros_om");
			   	   om.setValueAt("Entrada.BINDAUX1", "C");
			   	   om.setValueAt("Entrada.BINDAUX2", "U");
			   	   om.setValueAt("Entrada.BPALACCE", funcion);
			   	   om.setValueAt("Entrada.BASUNASO",new StringBuffer(String.valueOf(tipoAsunto)).append(numAsunto).toString());
			   	   om.setValueAt("Entrada.BCODAUX1", "");
			   	   om.setValueAt("Entrada.BCODAUX2", "");
			   	   om.setValueAt("Entrada.BCODACCC", "A10013");
			   		try{
			   	   		ejecutarOM(om);
			   		}catch (Exception eOM){
			   	   	    ManejarExcepcion(3, "","" ,"", eOM, "", this, "", "");
			   	   		return false;
			   	   	}
			   	   	return true;
	}
	catch (Exception e)
	{
		// Failures outside the request call, such as a short account number, are wrapped and
		// rethrown instead of being returned as false.
		BbvaARQException Barq = ManejarExcepcion(1, "","" ,"", e, "", this, "", "");
		ManejarExcepcion(4, "","" ,"", Barq, "", this, "", "");			
		throw Barq;
	}
	
}
	
}
