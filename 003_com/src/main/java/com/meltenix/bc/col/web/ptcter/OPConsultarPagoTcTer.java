/*
 * Looks up payment data for a third party's credit card. Outside channel 5, consultarPagoTarje
 * first has verPreinscricion confirm the card is registered. It then checks the paying account
 * against the customer's account list, formats the account and card numbers, and gets the currency
 * from obtenerMoneda. It calls the consultar_pagotcter_om host operation and copies the minimum
 * payment, total balance, due date and holder name into the context before setting state "1". The
 * inherited om field is reassigned by both verPreinscricion and consultarPagoTarje.
 */
package com.meltenix.bc.col.web.ptcter;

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

public class OPConsultarPagoTcTer extends OpGestion {

	public OPConsultarPagoTcTer() {
		super();
	}

	public OPConsultarPagoTcTer(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPConsultarPagoTcTer(String anOperationName,
			Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPConsultarPagoTcTer(String anOperationName,
			String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	public void consultarPagoTarje()throws Exception {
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
		  try {
				int aux = 0;
				
				// Outside channel 5, aux becomes 1 when the card is not registered. Channel 5
				// skips this check, keeps aux at 0 and is validated further down instead. A
				// non-numeric s_CodCanal throws and is wrapped by the outer catch.
				if (Integer.valueOf((String) getValueAt("s_CodCanal")).intValue() != 5) {
				if (verPreinscricion())
					aux = 0;
					else
				    aux = 1;}
				
							
				// When aux is 1 nothing else runs and no state is set. verPreinscricion has
				// already handled that failure in mode 3.
				if (aux==0)
				{
				  numerotarje =(String) getValueAt("tc");
				  tipotj=(String)getValueAt("tipo");
				  
				  String correo = (String)getValueAt("Correo");
				  
				  // Needs tipo of at least 4 characters and tc of at least 12, e.g. "4111" and
				  // "222233334444" give "4111-2222-3333-4444".
				  numerotj=tipotj.substring(0, 4)+"-"+numerotarje.substring(0, 4)+"-"+numerotarje.substring(4, 8) +"-"+numerotarje.substring(8,12);
				  StringTokenizer numcuenta=new StringTokenizer((String)getValueAt("CuentaOrdenante"));
				  
				  // CuentaOrdenante holds type and account key separated by "$", e.g.
				  // "AH$0011002233445566" gives tipo "AH" and asunto "0011002233445566", formatted
				  // as "0011-0022-33-445566".
				  tipo=numcuenta.nextToken("$");
				  asunto=numcuenta.nextToken("$");
				  cuenta=asunto.substring(0, 4)+"-"+asunto.substring(4, 8) +"-"+asunto.substring(8,10)+"-"+asunto.substring(10);
				  ValidarAsuntosForm1 validar=new ValidarAsuntosForm1();
				  // If the account is not in the customer's list, state becomes "ERROR" and the
				  // APP1700101 exception is thrown. It is caught and wrapped again by the outer
				  // catch.
				  if(!validar.verificar(asunto,(IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas")))
				       {
				  		setEstado("ERROR");
				   		BbvaARQException Barq =construirARQE("APP1700101","");
						throw Barq;
				       }
				if (Integer.valueOf((String) getValueAt("s_CodCanal")).intValue() == 5) {
				    	 
				    	 validar(tipo+asunto,(String)getValueAt("tc"),"ENET","F015","trans_petdatos_om","3");
				    }
				  GregorianCalendar gc = new GregorianCalendar();
				  // Parts are not zero-padded and the month is zero-based, hence +1, so day 5 of
				  // the third month gives "5/3/" followed by the year.
				  dia=String.valueOf(gc.get(Calendar.DATE));
				  mes=String.valueOf(gc.get(Calendar.MONTH)+1);
				  anyo=String.valueOf(gc.get(Calendar.YEAR));
				  moneda = obtenerMoneda(asunto);
				  setValueAt("ClaveCtaPTarje",asunto);
				  setValueAt("TipoCtaPTarje",tipo);
				  setValueAt("CtaPTarje",cuenta);
				  setValueAt("ClaveTarjePTarje",tipotj+numerotarje);
				  setValueAt("NumeroTarjeta",numerotj);
				  setValueAt("FechaOpe",dia+"/"+mes+"/"+anyo);
				  setValueAt("Divisa",moneda);
				  setValueAt("Email","");
				  
				  om = creaOM("consultar_pagotcter_om");
				  // The host receives the full card key, the account type plus key, and the
				  // current time.
				  om.setValueAt("Entrada.BASUNPRO",tipotj+numerotarje);
				  om.setValueAt("Entrada.BASUNASO",tipo+asunto);
				  om.setValueAt("Entrada.BFECHA02",gc.getTime());
                  om.setValueAt("Entrada.BCODAUX1","C");
					try{
					// On failure the error is handled in mode 3 and the method returns early. The
					// formatted fields stay in the context, but the output fields are not copied
					// and the state stays unchanged.
					ejecutarOM(om);
				}catch(Exception e){
					
					ManejarExcepcion( 3, "","", "",e,"", this,"",""); 
					return;					
				}
				
				  
				 setValueAt("PagoMinimo",om.getValueAt("Salida.PAGOMIN"));
				 setValueAt("SaldoTotal",om.getValueAt("Salida.SALDOTOT"));
				 setValueAt("FechaVen",om.getValueAt("Salida.FECHAVEN"));
				 setValueAt("Nombre",om.getValueAt("Salida.NOMBRE"));

				 setEstado("1");
		}
	} 
		  catch (Exception e){
			 
			  // Any other error is converted in mode 1, passed again in mode 4, and thrown.
			  BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			  ManejarExcepcion(4,"","","",Barq,"",this,"","");
			  throw Barq;
		  }
	}
	
	/**
	 * Scans the global position account list in order and returns the s_divisa of the first entry
	 * whose s_clave_asunto equals asunto. It returns "" when no entry matches, and a null key
	 * throws, which is then wrapped.
	 */
	public String obtenerMoneda(String asunto)throws Exception {
		IndexedCollection icCuentas = null;
		KeyedCollection kcCuenta = null;
		Enumeration enCuentas= null;
		String moneda = "";
		boolean bEncontrado = false;
	    
		try {
			icCuentas = (IndexedCollection)getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
			enCuentas = icCuentas.getEnumeration();
			while (enCuentas.hasMoreElements() && !bEncontrado) {
					kcCuenta = (KeyedCollection)enCuentas.nextElement();
					if(((String)kcCuenta.getValueAt("s_clave_asunto")).equals(asunto)) {
						moneda = (String)kcCuenta.getValueAt("s_divisa");
						bEncontrado = true;
					}
			}
			return moneda;
		}
		catch (Exception e) {
			Trace.trace(64,"Error en obtenerMoneda() de OPCtasBeneficiarias. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"",""); 
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}
	
	
	
	  
	/**
	 * Runs the registration query for third-party products with function FN81. A successful call
	 * means the card is registered and returns true. A failed call is handled in mode 3 and
	 * returns false. Errors while building the request are wrapped and rethrown.
	 */
	public boolean verPreinscricion()throws Exception {
	    String tarjcargada = "";
		String numAsunto = "";
		String funcion = "";
		String identBenef = "";
		String tipoAsunto = "";
		try{
		   numAsunto=(String)getValueAt("tipo")+(String)getValueAt("tc");
		   funcion = "FN81";
		   tipoAsunto = "TC";
		   om= creaOM("inscrip_produc_operac_terceros_om");
		   om.setValueAt("Entrada.BINDAUX1","C");
		   om.setValueAt("Entrada.BINDAUX2","U");
		   om.setValueAt("Entrada.BPALACCE",funcion);
		   // The key is "TC" plus card type plus number, e.g. "TC" + "4111" + "222233334444".
		   om.setValueAt("Entrada.BASUNASO",tipoAsunto+numAsunto);
		   om.setValueAt("Entrada.BCODAUX1","");
		   om.setValueAt("Entrada.BCODAUX2","");
		   om.setValueAt("Entrada.BCODACCC","A10013");
			
				try{
					ejecutarOM(om); 
					return true;
				}catch(Exception e){
				ManejarExcepcion( 3, "","", "",e,"", this,"","");
				return false;
				}	
		}catch (Exception e){
		      BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
		   	  ManejarExcepcion(4,"","","",Barq,"",this,"","");
		      throw Barq;
		} 
	}

	public void verPreinscripcion(){		
			
	}
			
	}
