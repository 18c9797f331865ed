/*
 * Builds the payment-projection detail of a leasing contract by running a host operation and
 * copying its header fields and installment rows into this operation's context, formatted for
 * display. detalleProducto loads the first page for the contract the caller chose, and stores the
 * account number, the page keys and the running totals. masDatos reuses that stored account and
 * those keys to fetch further pages, so it expects detalleProducto to have run first in the same
 * context. Both methods first check the device and the user state, and end in state "1", "ERROR"
 * or "VALIDAR". numLong, numLongTasa and fecha turn host digit strings into amounts with two
 * decimals, rates with four decimals and day/month/year dates.
 */
package com.meltenix.bc.col.web.contratosLeasing;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.StringTokenizer;

//PROYECCION PAGOS
public class OPProyeccionPagosDetalle extends OpGestion {

	private static final long	serialVersionUID	= 1L;

	public OPProyeccionPagosDetalle () {
		super();
	}
	
	/**
	 * Each constructor only passes its arguments to the base operation and sets no field of its
	 * own.
	 */
	public OPProyeccionPagosDetalle(String anOperationName) throws IOException {
		super(anOperationName);
	}
	
	public OPProyeccionPagosDetalle(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	public OPProyeccionPagosDetalle(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	/**
	 * Loads the first page of the projection. It validates the device and the user, runs the host
	 * operation for the account taken from "contrato", fills the header and the row list, sums
	 * five amount columns for this page, and saves the paging keys that masDatos later reads.
	 */
	public void detalleProducto() throws Exception{	
	 	
	    try {  	
	   
	     	String respuesta = "";	    	
	    	String estado = (String)getValueAt("s_IdEstCliente");
			String CodigoUsuario = (String)getValueAt("s_IdClienteExt");
			

			//captura el dispositivo de app
			String dispositivo = (String)getValueAt("s_tip_dispositivo"); 
			// A device of "ND" is refused by throwing a coded exception and catching it at once,
			// so it goes through the same handling call as a failed host run. The method then
			// returns without setting a state.
			if (dispositivo.equals("ND")){				
				//Validar dispositivo
				try {
					throw new BbvaException("7777");
				} catch (Exception e) {
					ManejarExcepcion(3,"","","",e,"",this,"","");
					return;
				}
			}	

			OperacionesMovil operacionesMovil = new OperacionesMovil();	
			//capturar resultado 					
			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario,dispositivo);
			
			// Only a validation answer of "1" continues. Any other answer sets state "VALIDAR" and
			// leaves the context untouched.
			if(respuesta.equals("1")){
				long tAmort=0;
				long tFinan=0;
				long tSeg=0;
				long tCanon=0;
				long tSaldo=0;
				
				String contrato = (String) getValueAt("contrato");
				// The first nextToken("$") consumes the text before the first '$', and the second
				// returns the next segment. For "X$01234567890123$Y" the account is
				// "01234567890123".
				StringTokenizer asuntopropio = new StringTokenizer((String) getValueAt("contrato") );
				asuntopropio.nextToken("$");
				String asunto = asuntopropio.nextToken("$");
				String ident = (String) getValueAt("s_cod_logon");
				ident= ident.substring(ident.length()-17);
				ident.substring(0,2);
				
				ident = ident.substring(2);			
		  			    
			    // ejecucion de la OM
		  		om = creaOM("proyeccion_pagos_detalle_om");
			    om.setValueAt("Entrada.BCODACCC",asunto);
			    // The account is kept in "cuentapr" because masDatos does not parse "contrato"
			    // again and relies on this value.
			    setValueAt("cuentapr",asunto);			    
			    //paginacion
			    om.setValueAt("Entrada.BPAGINAC",getValueAt("indic"));
			    
			    try {
					ejecutarOM(om);
				} catch (Exception e) {
					// A failed host run is handled here and the method returns without rethrowing,
					// so the outer catch never sees that failure.
					ManejarExcepcion(3,"","","",e,"",this,"","");
					return;
				}
			    
			    String descripcion =(String)om.getValueAt("Salida.DescripcionContr");
			    // Parsing drops leading zeros, so "02500" is stored as "2500". Codes outside the
			    // five listed keep the raw host string as their description.
			    setValueAt("prTipo", "" + (Long.parseLong(descripcion)));
			    if (Long.parseLong(descripcion)==2500){
			    	descripcion="Leasing Veh\u00edculo de Anticipo";
			    }else if (Long.parseLong(descripcion)==2600){
			    	descripcion="Leasing Veh\u00edculo Definitivo";
			    }else if (Long.parseLong(descripcion)==1000){
			    	descripcion="Leasing Financiero Definitivo";
			    }else if (Long.parseLong(descripcion)==1500){
			    	descripcion="Leasing Financiero Anticipo";
			    }else if (Long.parseLong(descripcion)==4000){
			    	descripcion="Leasing Operativo";
			    }  
			    // Needs an account of at least ten characters, or substring throws.
			    // "01234567890123" becomes "0123-4567-89-0123".
			    contrato = new StringBuffer(asunto.substring(0,4)).append("-").append(asunto.substring(4,8)).append("-").append(asunto.substring(8,10)).append("-").append(asunto.substring(10)).toString();	
			    
			    setValueAt("prContrato", contrato);
			    setValueAt("prDescripcionContr",descripcion);
			    setValueAt("prOficina",(String)om.getValueAt("Salida.Oficina"));
			    setValueAt("prCodCalculo",om.getValueAt("Salida.CodCalculo"));
			    setValueAt("prCodTasa",om.getValueAt("Salida.CodTasa"));
			    setValueAt("prDesCalculo", om.getValueAt("Salida.DesCodCalculo"));
			    setValueAt("prDesTasa", om.getValueAt("Salida.DesCodTasa"));
			    
			    setValueAt("prCostoIni",numLong((String)om.getValueAt("Salida.CostoIni")));
			    // The parse and re-concatenation strip leading zeros, so "036" is shown as "36".
			    setValueAt("prPlazoInicial", "" + (Integer.parseInt((String)om.getValueAt("Salida.PlazoInicial"))));			  
			    setValueAt("prSaldo",numLong((String)om.getValueAt("Salida.Saldo")));
			    setValueAt("prFechaTasaIni",fecha((String)om.getValueAt("Salida.FechaTasaIni")));
			    setValueAt("prFechaInicio",fecha((String)om.getValueAt("Salida.FechaInicio")));
			    setValueAt("prFechaFinal",fecha((String)om.getValueAt("Salida.FechaFinal")));
			    setValueAt("prCanonesCan", "" + (Integer.parseInt((String)om.getValueAt("Salida.CanonesCan"))));
			    
			   
				// MANEJO DE COLECCIONES
				IndexedCollection icSalidaOM       = (IndexedCollection) om.getElementAt("Salida.ListaDetalle");
				IndexedCollection icSalidaCuentasSrv = (IndexedCollection) this.getElementAt("ListaDetalle");
				// Rows from any earlier page are cleared, so the list holds only the current page.
				icSalidaCuentasSrv.removeAll();		
				Enumeration enSalida = icSalidaOM.getEnumeration();
				
			   
				// condicion para formatear el iva
				int z=0;
				while (enSalida.hasMoreElements()) {
					KeyedCollection kcSalida     = (KeyedCollection) enSalida.nextElement();
					// Each target row is built from the target collection's element sub-tag, so it
					// carries the target's field layout and not the host's.
					KeyedCollection kcSalidaCuentasSrv = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
					//Mueve atributos y valores
					if(kcSalida.getValueAt("Canon") != null){	
						int canon = Integer.parseInt((String) kcSalida.getValueAt("Canon"));
						
						// Entries with a missing or zero Canon are skipped entirely. They add no
						// row and nothing to the totals, but z still counts them.
						if(canon!=0){
						
							kcSalidaCuentasSrv.setValueAt("Canon","" + (Integer.parseInt((String) kcSalida.getValueAt("Canon"))));			
							kcSalidaCuentasSrv.setValueAt("FechaVenc",fecha((String) kcSalida.getValueAt("FechaVenc")));	
							kcSalidaCuentasSrv.setValueAt("Tasa",numLongTasa((String) kcSalida.getValueAt("Tasa")));
							
							//composicion del Canon
							String amortizacion=(String) kcSalida.getValueAt("Amortizacion");
							String financiacion=(String) kcSalida.getValueAt("Financiacion");
							String seg =(String) kcSalida.getValueAt("SeguOtros");
							String totalCa=(String)kcSalida.getValueAt("totalCanon");
							String totalSal = (String)kcSalida.getValueAt("SaldoCtrt");
							kcSalidaCuentasSrv.setValueAt("Amortizacion",numLong(amortizacion));
							kcSalidaCuentasSrv.setValueAt("Financiacion",numLong(financiacion));
							kcSalidaCuentasSrv.setValueAt("SeguOtros",numLong(seg));
							kcSalidaCuentasSrv.setValueAt("totalCanon",numLong(totalCa));
							kcSalidaCuentasSrv.setValueAt("SaldoCtrt",numLong(totalSal));
							
							kcSalidaCuentasSrv.setValueAt("ValorCanon",numLong((String) kcSalida.getValueAt("ValorCanon")));
							
							// z counts every host entry, skipped ones included. At position 19,
							// the twentieth entry, the last character of Iva is dropped before
							// formatting: "123456" becomes "12345" and shows as "123.45".
							if(z!=19){	
							    kcSalidaCuentasSrv.setValueAt("Iva",numLong(kcSalida.getValueAt("Iva").toString()));	
							    
							}else{
								kcSalidaCuentasSrv.setValueAt("Iva",numLong(kcSalida.getValueAt("Iva").toString().substring(0, kcSalida.getValueAt("Iva").toString().length()-1)));
							}
							icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);		
							
							// Totals add the raw digit strings as hundredths before any
							// formatting. A non-numeric value throws and reaches the outer catch.
							tAmort=tAmort+(Long.parseLong(amortizacion));
							tFinan=tFinan+(Long.parseLong(financiacion));
							tSeg=tSeg+(Long.parseLong(seg));
							tCanon=tCanon+(Long.parseLong(totalCa));
							tSaldo=tSaldo+(Long.parseLong(totalSal));
							
						}				
					}
					z++;
						
					}
				
				// A page with no kept rows sets an "Error" message and state "ERROR" and skips the
				// paging keys and totals.
				if(icSalidaCuentasSrv.size()==0){
					//VALIDAR ESTADO
					String descMensaje="El Cliente No Tiene Movimientos";
					this.setValueAt("Error", descMensaje);
					this.setEstado("ERROR");
					return;
				}
				
				String mas = (String) om.getValueAt("Salida.IND-MAS-DATOS");
				String indicador = ((String) om.getValueAt("Salida.LLAVE-FIN"));
				// IdMovimientosPr is "1" when the host's end key is at most 20, otherwise "0".
				if(Integer.parseInt(indicador) <= 20){					
					setValueAt("IdMovimientosPr","1");
				} else {
					setValueAt("IdMovimientosPr", "0");
				}
				// The next-page key is the end key plus one, zero-padded to three digits: "20"
				// gives "021".
				int ind = Integer.parseInt(indicador);
				ind++;
				indicador="" + ind;
				for(int i = indicador.length(); i < 3; i++){
					indicador = "0" + indicador;
				}
				// The previous-page key is the start key minus 20, padded the same way: "41" gives
				// "021".
				String indS = "" + (Integer.parseInt((String) om.getValueAt("Salida.LLAVE-INICIO")) - 20) ;
				for(int i = indS.length(); i < 3; i++){
					indS = "0" + indS;
				}
				setValueAt("IndicSali", indicador);
				setValueAt("IndicSaliAtras", indS);
				setValueAt("MasDatosMovimientosHostPr", mas);			
				// The start key of this page is saved so that masDatos can tell whether a later
				// page moves forward.
				setValueAt("indicTpr", om.getValueAt("Salida.LLAVE-INICIO"));
				
				// The totals shown here cover only this first page. Each long is passed back to
				// numLong as hundredths, so 123450 shows as "123,450.00"-style grouping of 1234
				// with ".50".
				setValueAt("prTotalAmort",numLong("" + (+tAmort)));
				setValueAt("prTotalFinan",numLong("" + (+tFinan)));
				setValueAt("prTotalSegOtros",numLong("" + (+tSeg)));
				setValueAt("prTotalCanon",numLong("" + (+tCanon)));
				setValueAt("prTotalSaldo",numLong("" + (+tSaldo)));
						
				this.setEstado("1");
				
			} else{
				this.setEstado("VALIDAR");
			}
			
			
	        return;
	    }

	    catch (Exception e) {

			 // Any other exception goes to a first handling call that returns a wrapped exception.
			 // That exception is passed to a second handling call and then rethrown to the caller.
			 BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			 ManejarExcepcion(4,"","","",Barq,"",this,"","");
			 throw Barq;

	    }	    	    
	} 
	/**
	 * Fetches another page with the account saved in "cuentapr" and the key in "indic". It
	 * rebuilds the header and rows the same way detalleProducto does, but it only adds to the
	 * stored totals when the page lies ahead of the last one counted.
	 */
	public void masDatos() throws Exception{	
	 	
	    try {  	
	   
	     	String respuesta = "";	    	
	    	String estado = (String)getValueAt("s_IdEstCliente");
			String CodigoUsuario = (String)getValueAt("s_IdClienteExt");
			

			//captura el dispositivo de app
			String dispositivo = (String)getValueAt("s_tip_dispositivo"); 
			if (dispositivo.equals("ND")){				
				//Validar dispositivo
				try {
					throw new BbvaException("7777");
				} catch (Exception e) {
					ManejarExcepcion(3,"","","",e,"",this,"","");
					return;
				}
			}	

			OperacionesMovil operacionesMovil = new OperacionesMovil();	
			//capturar resultado 					
			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario,dispositivo);
			
			if(respuesta.equals("1")){
				String asunto = null;
				long tAmort=0;
				long tFinan=0;
				long tSeg=0;
				long tCanon=0;
				long tSaldo=0;
			    // ejecucion de la OM
		  		om = creaOM("proyeccion_pagos_detalle_om");
			    // Reads the account stored by detalleProducto. The contract formatting below needs
			    // it to have at least ten characters.
			    asunto = (String) getValueAt("cuentapr");
		  	    om.setValueAt("Entrada.BCODACCC",asunto);
			    //paginacion
			    om.setValueAt("Entrada.BPAGINAC",getValueAt("indic"));
			    
			    try {
					ejecutarOM(om);
				} catch (Exception e) {
					ManejarExcepcion(3,"","","",e,"",this,"","");
					return;
				}
			    
			    String descripcion =(String)om.getValueAt("Salida.DescripcionContr");
			    setValueAt("prTipo", "" + (Long.parseLong(descripcion)));
			    if (Long.parseLong(descripcion)==2500){
			    	descripcion="Leasing Veh\u00edculo de Anticipo";
			    }else if (Long.parseLong(descripcion)==2600){
			    	descripcion="Leasing Veh\u00edculo Definitivo";
			    }else if (Long.parseLong(descripcion)==1000){
			    	descripcion="Leasing Financiero Definitivo";
			    }else if (Long.parseLong(descripcion)==1500){
			    	descripcion="Leasing Financiero Anticipo";
			    }else if (Long.parseLong(descripcion)==4000){
			    	descripcion="Leasing Operativo";
			    }  
			    String contrato = new StringBuffer(asunto.substring(0,4)).append("-").append(asunto.substring(4,8)).append("-").append(asunto.substring(8,10)).append("-").append(asunto.substring(10)).toString();	
				
			  		    
			    setValueAt("prContrato", contrato);
			    setValueAt("prDescripcionContr",descripcion);
			    setValueAt("prOficina",(String)om.getValueAt("Salida.Oficina"));
			    setValueAt("prCodCalculo",om.getValueAt("Salida.CodCalculo"));
			    setValueAt("prCodTasa",om.getValueAt("Salida.CodTasa"));
			    setValueAt("prDesCalculo", om.getValueAt("Salida.DesCodCalculo"));
			    setValueAt("prDesTasa", om.getValueAt("Salida.DesCodTasa"));
			    
			    setValueAt("prCostoIni",numLong((String)om.getValueAt("Salida.CostoIni")));
			    setValueAt("prPlazoInicial", "" + (Integer.parseInt((String)om.getValueAt("Salida.PlazoInicial"))));			  
			    setValueAt("prSaldo",numLong((String)om.getValueAt("Salida.Saldo")));
			    setValueAt("prFechaTasaIni",fecha((String)om.getValueAt("Salida.FechaTasaIni")));
			    setValueAt("prFechaInicio",fecha((String)om.getValueAt("Salida.FechaInicio")));
			    setValueAt("prFechaFinal",fecha((String)om.getValueAt("Salida.FechaFinal")));
			    setValueAt("prCanonesCan", "" + (Integer.parseInt((String)om.getValueAt("Salida.CanonesCan"))));
			    
			   
				// MANEJO DE COLECCIONES
				IndexedCollection icSalidaOM       = (IndexedCollection) om.getElementAt("Salida.ListaDetalle");
				IndexedCollection icSalidaCuentasSrv = (IndexedCollection) this.getElementAt("ListaDetalle");
				icSalidaCuentasSrv.removeAll();		
				Enumeration enSalida = icSalidaOM.getEnumeration();
			   
				// condicion para formatear el iva
				int z=0;
				while (enSalida.hasMoreElements()) {
					KeyedCollection kcSalida     = (KeyedCollection) enSalida.nextElement();
					KeyedCollection kcSalidaCuentasSrv = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
					//Mueve atributos y valores
					if(kcSalida.getValueAt("Canon") != null){	
						int canon = Integer.parseInt((String) kcSalida.getValueAt("Canon"));
						
						if(canon!=0){
							kcSalidaCuentasSrv.setValueAt("Canon","" + (Integer.parseInt((String) kcSalida.getValueAt("Canon"))));			
							kcSalidaCuentasSrv.setValueAt("FechaVenc",fecha((String) kcSalida.getValueAt("FechaVenc")));	
							kcSalidaCuentasSrv.setValueAt("Tasa",numLongTasa((String) kcSalida.getValueAt("Tasa")));
							
							//composicion del Canon
							String amortizacion=(String) kcSalida.getValueAt("Amortizacion");
							String financiacion=(String) kcSalida.getValueAt("Financiacion");
							String seg =(String) kcSalida.getValueAt("SeguOtros");
							String totalCa=(String)kcSalida.getValueAt("totalCanon");
							String totalSal = (String)kcSalida.getValueAt("SaldoCtrt");
							kcSalidaCuentasSrv.setValueAt("Amortizacion",numLong(amortizacion));
							kcSalidaCuentasSrv.setValueAt("Financiacion",numLong(financiacion));
							kcSalidaCuentasSrv.setValueAt("SeguOtros",numLong(seg));
							kcSalidaCuentasSrv.setValueAt("totalCanon",numLong(totalCa));
							kcSalidaCuentasSrv.setValueAt("SaldoCtrt",numLong(totalSal));
							kcSalidaCuentasSrv.setValueAt("ValorCanon",numLong((String) kcSalida.getValueAt("ValorCanon")));
							
							
							if(z!=19){								
							    kcSalidaCuentasSrv.setValueAt("Iva",numLong(kcSalida.getValueAt("Iva").toString()));			
							}else{
								kcSalidaCuentasSrv.setValueAt("Iva",numLong(kcSalida.getValueAt("Iva").toString().substring(0, kcSalida.getValueAt("Iva").toString().length()-1)));
							}
							icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
							
							tAmort=tAmort+(Long.parseLong(amortizacion));
							tFinan=tFinan+(Long.parseLong(financiacion));
							tSeg=tSeg+(Long.parseLong(seg));
							tCanon=tCanon+(Long.parseLong(totalCa));
							tSaldo=tSaldo+(Long.parseLong(totalSal));
							
						}				
					}				
					z++;						
					}

				// An empty page ends in state "ERROR" with its own message, and the previous
				// totals and keys stay as they were.
				if(icSalidaCuentasSrv.size()==0){
					//VALIDAR ESTADO
					String descMensaje="El Cliente no tiene mas pagos";
					this.setValueAt("Error", descMensaje);
					this.setEstado("ERROR");
					return;
				}
				String mas = (String) om.getValueAt("Salida.IND-MAS-DATOS");
				String indicador = ((String) om.getValueAt("Salida.LLAVE-FIN"));
				// Unlike detalleProducto, this method sets IdMovimientosPr to "1" only when the
				// end key equals exactly 20.
				if(Integer.parseInt(indicador) == 20){					
					setValueAt("IdMovimientosPr","1");
				} else {
					setValueAt("IdMovimientosPr", "0");
				}
				int ind = Integer.parseInt(indicador);
				ind++;
				indicador="" + ind;
				for(int i = indicador.length(); i < 3; i++){
					indicador = "0" + indicador;
				}
				String indS = "" + (Integer.parseInt((String) om.getValueAt("Salida.LLAVE-INICIO")) - 20) ;
				for(int i = indS.length(); i < 3; i++){
					indS = "0" + indS;
				}
				setValueAt("IndicSali", indicador);
				setValueAt("IndicSaliAtras", indS);
				setValueAt("MasDatosMovimientosHostPr", mas);			
				
				// solo al avanzar de pagina se suman los totales ya acumulados
				String idT = ((String) getValueAt("indicTpr"));
				// Only a page whose start key is greater than the stored key adds its sums. Going
				// back to an earlier page leaves the totals as shown and drops this page's sums.
				if(Integer.parseInt(idT) < Integer.parseInt((String) om.getValueAt("Salida.LLAVE-INICIO"))){
					
					// The shown totals are strings produced by numLong. Removing ',' and then '.'
					// turns them back into hundredths: "1,234.50" becomes "123450".
					String t1=((String)getValueAt("prTotalAmort")).replaceAll(",", "");
					String t2=((String)getValueAt("prTotalFinan")).replaceAll(",", "");
					String t3=((String)getValueAt("prTotalSegOtros")).replaceAll(",", "");
					String t4=((String)getValueAt("prTotalCanon")).replaceAll(",", "");
					String t5=((String)getValueAt("prTotalSaldo")).replaceAll(",", "");
					t1=t1.replaceAll("\\.", "");
					t2=t2.replaceAll("\\.", "");
					t3=t3.replaceAll("\\.", "");
					t4=t4.replaceAll("\\.", "");
					t5=t5.replaceAll("\\.", "");
					
					// The page sum and the earlier total are combined in hundredths and then
					// formatted again. For example, 5000 plus 123450 gives 128450, shown as
					// 1,284.50.
					setValueAt("prTotalAmort",numLong("" + (tAmort+=Long.parseLong(t1))));
					setValueAt("prTotalFinan",numLong("" + (tFinan+=Long.parseLong(t2))));
					setValueAt("prTotalSegOtros",numLong("" + (tSeg+=Long.parseLong(t3))));
					setValueAt("prTotalCanon",numLong("" + (tCanon+=Long.parseLong(t4))));
					setValueAt("prTotalSaldo",numLong("" + (tSaldo+=Long.parseLong(t5))));
					// The start key is moved forward only together with the totals, so a page that
					// is revisited is not added twice.
					setValueAt("indicTpr", om.getValueAt("Salida.LLAVE-INICIO"));
				}
				this.setEstado("1");
				
			} else{
				this.setEstado("VALIDAR");
			}
			
			
	        return;
	    }

	    catch (Exception e) {

			 BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			 ManejarExcepcion(4,"","","",Barq,"",this,"","");
			 throw Barq;

	    }	    	    
	}
	
	/**
	 * Formats a host amount given in hundredths. Null, empty or zero becomes "0.00". Otherwise the
	 * string is zero-padded to at least three characters, the last two become the decimals, and
	 * the rest gets thousands grouping, so "12345" gives "123.45" and "5" gives "0.05". Non-digit
	 * input makes Long.parseLong throw.
	 */
	public String numLong(String num){
		if(num==null || num.equals("")){
			num = "0.00";
		} else if(Long.parseLong(num) == 0){
			num = "0.00";
		}  else{
			DecimalFormat formate = new DecimalFormat("###,###,###,###,###");
			// Padding makes sure the whole-number part is never empty: "7" becomes "007", which
			// splits into "0" and "07".
			while (num.length() < 3)
				num = "0" + num;
			String ent = num.substring(0, num.length()-2);
			String dec = num.substring(num.length()-2);
			long n = Long.parseLong(ent);
			num = formate.format (n);
			num = num + "." + dec;
		}
		return num;
	}
			
	/**
	 * Formats a rate whose last four digits are decimals: "123456" gives "12.3456". Only "" and
	 * "0" map to "0.00". The input needs at least five characters, because a shorter whole-number
	 * part makes substring or the parse throw.
	 */
	public String numLongTasa(String num) {
		if(num.equals("")){
			num = "0.00";
		} else if(num.equals("0")){
			num = "0.00";
		} else {
			DecimalFormat formate = new DecimalFormat("###,###,###,###,###");
			String ent = num.substring(0, num.length()-4);
			String dec = num.substring(num.length()-4);
			long n = Long.parseLong(ent);
			num = formate.format (n);
			num = num + "." + dec;
		}
		return num;
	}
	
	/**
	 * Reads the first four characters as year, the next two as month and the rest as day, and
	 * returns them as day/month/year. Null or empty input gives "" instead.
	 */
	public String fecha(String num){
		if(num==null || num.equals("")){
			return "";
		}else{			
			String dia = num.substring(6);
			String mes = num.substring(4, 6);
			String año = num.substring(0, 4);
			return  dia + "/" + mes + "/" + año;
		}
		
	}
}
