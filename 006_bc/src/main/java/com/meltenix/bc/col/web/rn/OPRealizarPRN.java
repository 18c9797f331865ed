/*
 * Two payment flows run on an operation context, reading and writing named values through
 * getValueAt and setValueAt. realizarPRN re-checks the password and screens the payment with the
 * FDS tool through fds_om. If FDS declines it, the method logs the rejection; otherwise it builds
 * a padded payment reference from validBDpr and the alignment and fill settings, and runs
 * retorno_pserv_om or recarga_om depending on prindrec. It copies the outputs back into the
 * context and then queries pagatiempo enrollment. confirmarMultifactura pays each entry of
 * ListaFacturasOP whose reference appears in codFacturas, one retorno_pserv_om run per match, and
 * stores per-invoice states and a formatted total. Each creaOM call reassigns the shared om
 * member, so every request must be filled and run before the next creaOM.
 */
package com.meltenix.bc.col.web.rn;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

/** Operacion de pago de recaudos (PRN) y de pago de multifacturas.
 */
public class OPRealizarPRN  extends OpGestion{
	
     private static final long serialVersionUID=1L;    
    
	  /** 
	   * No hace nada realmente.
	   */
	  public OPRealizarPRN() {
	    super();
	  }
	
	  /**
	    * Constructor that sets the application instance.
	    * @param anOperationName operation instance name
	    * @exception java.io.IOException When the resource file is corrupt or not present.
	    */
	  public OPRealizarPRN(String anOperationName) throws IOException {
	    super(anOperationName);
	  }
	
	  /**
	   * Constructor using a parent context.
	   * @param anOperationName operation instance name
	   * @param aParentContext context instance
	   * @exception java.io.IOException When the resource file is corrupt or not present.
	   * @exception DSEInvalidRequestException When trying to use a DSEClone as Context
	   */
	  public OPRealizarPRN(String anOperationName, Context aParentContext) throws IOException, 
	                       DSEInvalidRequestException {
	    super(anOperationName, aParentContext);
	  }
	
	  /**
	   * Constructor using a parent context.
	   * @param anOperationName operation instance name
	   * @param aParentContext context name
	   * @exception java.io.IOException When the resource file is corrupt or not present.
	   * @exception DSEObjectNotFoundException Object does not exist in collection
	   * @exception DSEInvalidRequestException When trying to use a DSEClone as Context
	   */
	  public OPRealizarPRN(String anOperationName, String aParentContext) 
	                       throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
	    super(anOperationName, aParentContext);
	  }
	 
	 /**
	  * Runs a single payment. It goes on only when respuesta_sol_pr is "0" after comprobarPass;
	  * any other value leaves the method without touching the state. A null value throws and is
	  * handled by the outer catch.
	  */
	 public void realizarPRN() throws Exception {
	  String passwordOpe = "";
	  String alias = "";
	  String email = "";
	  String cuotas = "";
	  // Both amounts stay at 0.00 unless prImporteAdi is present or validBDpr is "10".
	  Double importe_adicional = new Double("0.00");
	  Double impoCredito = new Double("0.00");
	  String importe2 = "";
	  String cliente = "";
	  String cliente1 = "";
	  String adicional = "";
	  String factura2 = "";
	  try {		
			String pagatiempo = (String)getValueAt("pagatiempo");
			setValueAt("pagatiempo",pagatiempo);
		  comprobarPass();/*Se invoca el metodo para volver a verificar la clave.*/
		  System.out.print("respuesta_sol pagos: "+getValueAt("respuesta_sol_pr"));
		  String rest = (String)getValueAt("respuesta_sol_pr");
		  if (rest.equals("0")){
             /* Validacion con la herramienta FDS */
	        String cuentaOrigen
	        		= getValueAt("CtaPRN").toString();
	        // The debit account is expected as institution-office separated by "-". Element [0] is
	        // reported as the institution and [1] as the office; a value without "-" fails at
	        // index [1] inside the FDS try block.
	        String[] datosCuentaOrigen
	        		= cuentaOrigen.split("-");
	        String cuentaDestino
	        		= getValueAt("TipoRecaudo").toString();
	        // TipoRecaudo must have at least 8 characters: "12345678" gives {"1234","5678"}. A
	        // shorter value throws here, outside the FDS try, and reaches the outer catch.
	        String[] datosCuentaDestino
	        		= {cuentaDestino.substring(0, 4), cuentaDestino.substring(4, 8)};
	        Hashtable datosFds;
	        // Stays "no" unless FDS answers. Any exception while building or running the FDS
	        // request is only traced, so the payment still proceeds.
	        String resp = "no";

	        /*
	         indica si se trata de una transferencia a celular
	        */
	        String indicador = (String)getValueAt("prindrec");
	        try {
	        	// A missing prindrec is treated as "N", which selects the bill-payment profile;
	        	// only "S" selects the mobile-recharge profile.
	        	if(indicador == null) { indicador = "N"; }
	        	if(!indicador.equals("S")){
		        	datosFds
		          		= new Hashtable();
		          	Trace.trace(64, "",
		          			new StringBuffer(String.valueOf(getName())).append(" Consolidando datos para el envio a la herramienta FDS").toString());
		          	datosFds.put("ENTRY_MODE",
		          		getValueAt("s_entry_mode").toString());
		          	datosFds.put("SESSIONID",
		          		getValueAt("id_sesion").toString());
		          	datosFds.put("IP",
		          		getValueAt("s_ip").toString());
		          	datosFds.put("USERAGENT",
		          		getValueAt("s_user_agent").toString());
		          	datosFds.put("LOCALE",
		          		getValueAt("s_locale").toString());
		          	datosFds.put("APPLICATION",
		          		"bbvanet");
		          	datosFds.put("AUTH_FACTOR",
		          		getValueAt("s_eai_tjc_estado").toString().
		          			indexOf("CA") != -1 ? "token"
		          				: "coord");
		          	datosFds.put("TYPE",
		          			"co_billpayment_particulares");
		          	datosFds.put("SIGNATURE_TYPE",
		          		"opkey");
		          	datosFds.put("MOBILE",
		          			"");
		          	datosFds.put("SRC_ACCOUNT",
		          		cuentaOrigen);
		          	datosFds.put("SRC_INSTITUTION_NAME",
		          		datosCuentaOrigen[0]);
		          	datosFds.put("SRC_INSTITUTION_COUNTRY",
		          			"CO");
		          	datosFds.put("SRC_ACCOUNT_OFFICE",
		          		datosCuentaOrigen[1]);
		          	datosFds.put("DST_ACCOUNT",
		          		cuentaDestino);
		          	datosFds.put("DST_INSTITUTION_NAME",
		          		datosCuentaDestino[0]);
		          	datosFds.put("DST_INSTITUTION_COUNTRY",
		          			"CO");
		          	datosFds.put("DST_ACCOUNT_OFFICE",
		          		datosCuentaDestino[1]);
		          	datosFds.put("BENEFICIARY_NAME",
		          		getValueAt("DescripRN").toString());
		          	datosFds.put("TRANSFER_DATE",
		          		new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").
		          			format(new Date(System.currentTimeMillis())));
		          	datosFds.put("TRANSFER_CATEGORY",
		          			"wire_transfer");
		          	datosFds.put("TRANSFER_COMMENT",
		          		getValueAt("descrippr").toString());
		          	datosFds.put("AMOUNT",
		          		getValueAt("ImportePago").toString());
		          	datosFds.put("AMOUNT_ORIG",
		          				"");
		          	// An empty Divisa defaults to "COP"; a null Divisa throws, which is caught by
		          	// the FDS try block.
		          	datosFds.put("CURRENCY",
		          		getValueAt("Divisa").toString().equals("") ?
		          				"COP" :
		          					getValueAt("Divisa").toString());
		          	datosFds.put("ALERT_MOBILE",
		          			"");
		          	datosFds.put("ALERT_EMAIL",
		          		getValueAt("s_correo_con").toString());
		          	datosFds.put("TRANSFER_TYPE",
		          			"Transferencia");
		          	datosFds.put("SRC_VALIDATED_PHONE",
		          			"S");
		          	// Factura plus one space and the trimmed Factura2 when that is non-blank:
		          	// "123" and " 45 " give "123 45", while a null or blank Factura2 gives "123".
		          	datosFds.put("BILL_NUMBER",
		          	getValueAt("Factura").toString() + ((getValueAt("Factura2") == null) ? "" :
		          							(getValueAt("Factura2").toString().trim().equals("") ? "" :
		          						(" " + getValueAt("Factura2").toString().trim()))));
		          	datosFds.put("PAY_CATEGORY",
		          		"");
		          	Trace.trace(64, "",
		          		new StringBuffer(String.valueOf(getName())).append(" Creando la OM para el envio a la herramienta FDS").toString());
		          	om= creaOM("fds_om");
		          	om.setValueAt("Entrada.ARG0",
		          		"co_bbva_transfer");
		          	om.setValueAt("Entrada.DATOS",
		          		datosFds);
	        	}else{
	        	// The mobile profile sends card fields as empty and omits the beneficiary,
	        	// comment, alert email, bill number and destination office sent by the bill
	        	// profile.
	        	datosFds
	          		= new Hashtable();
	          	Trace.trace(64, "",
	          			new StringBuffer(String.valueOf(getName())).append(" Consolidando datos para el envio a la herramienta FDS").toString());
	          	datosFds.put("ENTRY_MODE",
	          		getValueAt("s_entry_mode").toString());
	          	datosFds.put("SESSIONID",
	          		getValueAt("id_sesion").toString());
	          	datosFds.put("IP",
	          		getValueAt("s_ip").toString());
	          	datosFds.put("USERAGENT",
	          		getValueAt("s_user_agent").toString());
	          	datosFds.put("LOCALE",
	          		getValueAt("s_locale").toString());
	          	datosFds.put("APPLICATION",
	          		"bbvanet");
	          	datosFds.put("AUTH_FACTOR",
	          		getValueAt("s_eai_tjc_estado").toString().
	          			indexOf("CA") != -1 ? "token"
	          				: "coord");
	          	datosFds.put("TYPE",
	          			"co_mobile_particulares");
	          	datosFds.put("SIGNATURE_TYPE",
	          		"opkey");
	          	datosFds.put("MOBILE",
	          			"");
	          	datosFds.put("SRC_ACCOUNT",
	          		cuentaOrigen);
	          	datosFds.put("SRC_INSTITUTION_NAME",
	          		datosCuentaOrigen[0]);
	          	datosFds.put("SRC_INSTITUTION_COUNTRY",
	          			"CO");
	          	datosFds.put("SRC_ACCOUNT_OFFICE",
	          		datosCuentaOrigen[1]);
	          	datosFds.put("SRC_CARD_PAN",
	      		"");
	          	datosFds.put("SRC_CARD_BIN",
	      		"");
	          	datosFds.put("DST_ACCOUNT",
	          		cuentaDestino);
	          	datosFds.put("DST_INSTITUTION_COUNTRY",
	          			"CO");
	          	datosFds.put("DST_INSTITUTION_NAME",
	          		datosCuentaDestino[0]);
	          	datosFds.put("TRANSFER_DATE",
	          		new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").
	          			format(new Date(System.currentTimeMillis())));
	          	datosFds.put("TRANSFER_CATEGORY",
	          			"wire_transfer");
	          	datosFds.put("AMOUNT",
	          		getValueAt("ImportePago").toString());
	          	datosFds.put("AMOUNT_ORIG",
	          				"");
	          	datosFds.put("CURRENCY",
	          		getValueAt("Divisa").toString().equals("") ?
	          				"COP" :
	          					getValueAt("Divisa").toString());
	          	datosFds.put("SRC_VALIDATED_PHONE",
	          			"S");
	          	Trace.trace(64, "",
	          		new StringBuffer(String.valueOf(getName())).append(" Creando la OM para el envio a la herramienta FDS").toString());
	          	om= creaOM("fds_om");
	          	om.setValueAt("Entrada.ARG0",
	          		"co_bbva_mobile");
	          	om.setValueAt("Entrada.DATOS",
	          		datosFds);
	        }
		          	Trace.trace(64, "",
		          		new StringBuffer(String.valueOf(getName())).append(" Ejecutando la OM para el envio a la herramienta FDS").toString());
		          	ejecutarOM(om);
		          	// Salida.FRAUDE decides the flow below; a null value throws, is caught, and
		          	// leaves resp as "no".
		          	resp = om.getValueAt("Salida.FRAUDE").toString();
		          } catch(Exception e) {
		          	Trace.trace(64, "",
		          			new StringBuffer("Error al ejecutar fds_om en la OP:  ").
		          				    	append(getName()).toString());
		          	Trace.trace(64, "",
		          			new StringBuffer("Mensaje de error:  ").
		          				append(e.getMessage()).toString());
		          }
	          // A decline sets the error text and the ERROR state and logs the rejection with the
	          // operation kind taken from indicador. The pagatiempo query after this if/else still
	          // runs.
	          if(resp.equalsIgnoreCase("si")){
		          	String descMensaje = "En este momento su operaci\u00f3n no puede ser realizada, para mayor informaci\u00f3n comun\u00edquese con la l\u00ednea Banco Ejemplo a los siguientes tel\u00e9fonos: Bogot\u00e1 5 55 00 00, Barranquilla 5550001, Bucaramanga 5 55 00 02, Cali 5 55 00 03, Medell\u00edn 5 55 00 04 otras ciudades 01 8000 555555";
		          	setValueAt ("Error", descMensaje);
					setEstado("ERROR");
		  	          /*OM para loguear datos del fraude en la herramienta*/
					om= creaOM("log_fds_om");
					om.setValueAt("Entrada.CODIGO-ACCESO","Transaccion declinada por FDS");
					if(!indicador.equals("S")){
						om.setValueAt("Entrada.CUENTA-VALIDACION","Pago de Facturas");
					}else{
						om.setValueAt("Entrada.CUENTA-VALIDACION","Recarga Moviles");
					}
					ejecutarOM(om);
	          }else{
			// The same Entrada fields are filled below whichever of the two requests is created
			// here.
			if(!indicador.equals("S")){
			om = creaOM("retorno_pserv_om");
			}else
		      om = creaOM("recarga_om");				
			email = (String)getValueAt("Correo");
			cuotas = (String)getValueAt("Cuotas");
			Object importe  = new Object();
			String validarBD = (String)getValueAt("validBDpr");
			// Code "10" pays a credit amount parsed from Valorcre; every other code passes
			// ImportePago through unchanged, as an Object.
			if(validarBD.equals("10")){
			  Object impo = getValueAt("Valorcre");
			  impoCredito = Double.valueOf(impo.toString());	
			}else{
			  importe =getValueAt("ImportePago");
	        }
			Object impoO = getValueAt("prImporteAdi");
			if(impoO != null){
			  importe_adicional = Double.valueOf(impoO.toString());
			}
			adicional =(String)getValueAt("AdicionalP");
			String factura = (String)getValueAt("Factura");
			String bpaginac = "";
			String factutotal = "";
			String desc = "";
			String descripcion = "";
			String descrip = "";			
			String alin1= ""; String rellen1 =""; String tipo1="";
			String alin2= ""; String rellen2 =""; String tipo2="";
			alin1= (String)getValueAt("alinearef1pr");
	       	rellen1 =(String)getValueAt("rellenoref1pr");
	       	tipo1 =(String)getValueAt("tiporef1pr");
	       	alin2= (String)getValueAt("alinearef2pr");
	       	rellen2 =(String)getValueAt("rellenoref2pr");
	       	tipo2 =(String)getValueAt("tiporef2pr");
			descrip = (String)getValueAt("desRecaudopr");			
			// Truncates to 34 characters; the next steps pad it back to exactly 34 with spaces, so
			// "AGUA" becomes "AGUA" followed by 30 spaces.
			if (descrip.length()>34){
				descrip = descrip.substring(0,34);
             }else{
               descrip = descrip.substring(0,descrip.length());
             }
           descrip.trim();
           desc   =  "                                  ";
           descripcion = descrip + desc.substring(0, (34-descrip.length()));
			// Fillers of 24 zeros and 24 spaces; the padding substrings below require each
			// reference to be at most 24 characters, otherwise the negative length throws.
			String wref2 = "000000000000000000000000";
			String wref1 ="000000000000000000000000";
			String wref22 ="                        ";
			String wref12 ="                        ";
			String fac = factura;
			String pin = "";

			/*Si se recibe un pin, se usa como referencia principal*/
			try{			
				pin = (String)getValueAt("pin");
				setValueAt("pin",pin);
             }catch(Exception ex) {
               }
             // A pin other than null, empty or "no" replaces Factura as the main reference.
             // Failures while reading the pin are ignored, leaving pin as "".
             if (pin != null && pin.length()>0 && !pin.equals("no")){
                 fac=pin;
             }
             fac.trim();
			// Codes outside this list build the reference from Factura2 and fac, each padded by
			// its own alignment and fill settings. The listed codes zero-pad fac only and may use
			// special layouts.
			if(!((validarBD.equals("01")) || 
			(validarBD.equals("02")) || 
			(validarBD.equals("03")) || 
			(validarBD.equals("05")) || 
			(validarBD.equals("07")) || 
			(validarBD.equals("08")) || 
			(validarBD.equals("09")) || 
			(validarBD.equals("10")) || 
			(validarBD.equals("13")) ||  
			(validarBD.equals("14")) ||  
			(validarBD.equals("15")))) {
            if (validarBD.equals("04")){
            }else
            if (validarBD.equals("06")){
            }
            // Factura2 must be present for these codes; a null value throws at the trim below and
            // ends in the outer catch.
            factura2 = (String)getValueAt("Factura2");          
      		// Alignment "D" pads on the left and "I" on the right; fill "1" uses zeros and "2"
      		// spaces. Fac "123" with D and 1 becomes 21 zeros followed by "123".
      		if (alin1.equals("D")){
     		if (rellen1.equals("1")) 
      	            fac= wref1.substring(0, (24-fac.length()))+fac;
      	        if (rellen1.equals("2")) 
      	            fac= wref12.substring(0, (24-fac.length()))+fac;
           }
             if (alin1.equals("I")){
               if (rellen1.equals("1")) 
                fac= fac+wref1.substring(0, (24-fac.length()));
             if (rellen1.equals("2")) 
                fac= fac+wref12.substring(0, (24-fac.length()));
            }
            String fac1=factura2;
            fac1.trim();                         
     		if (alin2.equals("D")){
        		 if (rellen2.equals("1")) 
                fac1= wref1.substring(0, (24-fac1.length()))+fac1;
             if (rellen2.equals("2")) 
                fac1= wref12.substring(0, (24-fac1.length()))+fac1;
             }
             if (alin2.equals("I")){
               if (rellen2.equals("1")) 
                fac1= fac1+wref1.substring(0, (24-fac1.length()));
             if (rellen2.equals("2")) 
                fac1= fac1+wref12.substring(0, (24-fac1.length()));
            }			
            // Code, then second reference, then first: two 24-character references give a
            // 50-character value.
            factutotal= (validarBD) + fac1 +fac;
			bpaginac = factutotal;	
			} else{
			
            // In this branch fac is always zero-filled, whatever rellenoref1pr holds.
            if (alin1.equals("D")){  
              fac = wref1.substring(0, (24-fac.length()))+fac;
             }
             if (alin1.equals("I")){              
              fac = fac+wref1.substring(0, (24-fac.length()));
            } 
			// Code "09": the cedula is right-aligned in 16 zeros and then extended by 8 zeros.
			// Factura is right-aligned in the first 17 positions, followed by 7 zeros, because the
			// right-hand wref2 is still the 24-zero string. For example, cedula "12345" gives 11
			// zeros, "12345" and 8 zeros.
			if ((validarBD.equals("09"))){
				  String cedula =(String)getValueAt("prCedula");
				  System.out.println("C\u00c9DULA EN REALIZAR "+getValueAt("prCedula"));
				  setValueAt("prCedula",cedula);
				  cedula = cedula.trim();
				  wref1 = wref1.substring(0, (16-cedula.length()))+cedula;				
				  wref1= wref1+wref2.substring(16);
				  wref2 = wref2.substring(0, (17-factura.length()))+factura+wref2.substring(17);				 
			 }			
			
			// Code "10": Factura and Credito are each right-aligned in 15 zeros, so the final
			// reference is 2+15+15 = 32 characters.
			if (validarBD.equals("10")){
				wref1 = wref1.substring(0, (15-factura.length()))+factura;
				String credito =(String)getValueAt("Credito");				
				wref2 = wref2.substring(0, (15-credito.length()))+credito;			 
			 }		
			// Only this exact fac value gets 14 zeros in the middle instead of the 24-zero wref2.
			if(fac.equals("0010005706000")) 
				factutotal= (validarBD) + "00000000000000"+fac;
			else
            if((!validarBD.equals("09"))&&(!validarBD.equals("10")))
			  factutotal= (validarBD) + wref2 +fac;
			else{
			 // Code "10" keeps its own prefix; code "09" is sent with the prefix "08" followed by
			 // the cedula and invoice blocks.
			 if (validarBD.equals("10")){
			  factutotal= (validarBD) + wref1 +wref2;	
			 }
			 else  
		     factutotal= "08" + wref1 +wref2;
			} 		
			bpaginac = factutotal;			
			}
			// Sends the amount chosen at the validBDpr "10" check above.
			if (validarBD.equals("10")){
				om.setValueAt("Entrada.BIMPORTE",impoCredito);
			}else				
			  om.setValueAt("Entrada.BIMPORTE",importe);
			om.setValueAt("Entrada.BIMPOAUX",importe_adicional);
			om.setValueAt("Entrada.BPAGINAC",bpaginac);
			// Code "14" concatenates the present references and records each length as two digits.
			// The length list is zero-filled to 15, and numReferencias holds the index of the last
			// present reference. For example, "ABC", null, "12345678901" give "ABC12345678901",
			// "0311" plus 11 zeros, and "3".
			if (validarBD.equals("14")){	
				String refe1 = (String)getValueAt("referencia1");
				String refe2 = (String)getValueAt("referencia2");	
				String refe3 = (String)getValueAt("referencia3");	
				String formatoReferencia="";
				String numReferencias="";				
				String salida = "";
				if (refe1 != null) {
					salida = salida + refe1;
					formatoReferencia = formatoReferencia + ((refe1.length()<10)?("0" + refe1.length()): ""+refe1.length());
					numReferencias = "1";
				}
				if (refe2!= null) {
					salida = salida + refe2;
					formatoReferencia = formatoReferencia + ((refe2.length()<10)?("0" + refe2.length()): ""+refe2.length());
					numReferencias = "2";
				}
				if (refe3!= null) {
					salida = salida + refe3;
					formatoReferencia = formatoReferencia + ((refe3.length()<10)?("0" + refe3.length()): ""+refe3.length());
					numReferencias = "3";
				}
				formatoReferencia = formatoReferencia + "000000000000000".substring(formatoReferencia.length());
				Trace.trace(32, "------------------------------> Referenvcias Entrada :" + salida + "---" + formatoReferencia + "---" + numReferencias); 
				// Only a concatenation longer than one character overrides BPAGINAC and adds the
				// pin and length data.
				if (salida.length() > 1) {
					bpaginac = "00" + salida;
					om.setValueAt("Entrada.BPAGINAC",bpaginac);
					om.setValueAt("Entrada.BCODACCC",pin);
					om.setValueAt("Entrada.BPALACCE",formatoReferencia + numReferencias);
				}
			}
			om.setValueAt("Entrada.BCODCTAA",descripcion);//Concepto de pago
			om.setValueAt("Entrada.BASUNASO",adicional);//concepto de pago
			om.setValueAt("Entrada.BPACACC2",(String)getValueAt("TipoRecaudo"));
			om.setValueAt("Entrada.BCODAUX1","E");//Avance o pago
			// Adds a single leading zero, so "3" becomes "03". A null Cuotas throws and reaches
			// the outer catch.
			if (cuotas.length() < 2){
				cuotas = "0"+cuotas;
			}
			// For "CR" accounts the product field carries prContCupoR and BCODAUX2 carries
			// ClaveCtaPRN. Otherwise the key goes into the product field and BCODAUX2 carries the
			// instalments.
			if(((String)getValueAt("TipoCtaPRN")).equals("CR")){
			  String contrato = getValueAt("prContCupoR").toString();
			  om.setValueAt("Entrada.BASUNPRO", (String)getValueAt("TipoCtaPRN") + contrato);
			  om.setValueAt("Entrada.BCODAUX2",(String)getValueAt("ClaveCtaPRN")); //Clave o pro-logic
			
			}else{
			  om.setValueAt("Entrada.BASUNPRO", (String)getValueAt("TipoCtaPRN") + (String)getValueAt("ClaveCtaPRN"));
			  om.setValueAt("Entrada.BCODAUX2",cuotas); // Cuotas
			}
					// A payment failure is handed to ManejarExcepcion with mode 3 and the method
					// returns, skipping the context copy and the pagatiempo query.
					try {
							ejecutarOM(om);
					} catch (Exception e) {
						ManejarExcepcion(3,"","","",e, "",this,"","");
						return;
			        }
		          // Copies inputs and payment outputs into the context.
		          setValueAt("s_operacion_monetaria", "Si");
		          setValueAt("DescripR",getValueAt("desRecaudopr"));
		          setValueAt("Factur",getValueAt("Factura"));
		          setValueAt("Validaf", validarBD);
		          setValueAt("Factur2",getValueAt("Factura2"));
		          setValueAt("AdicP", getValueAt("AdicionalP"));
				  setValueAt("CtaPR",getValueAt("ClaveCtaPRN"));		          
		          setValueAt("REFCARGO",om.getValueAt("Salida.REFCARGO"));
		          setValueAt("REFPAGO",om.getValueAt("Salida.REFPAGO"));
		          setValueAt("FECHOPER",om.getValueAt("Salida.FECHOPER"));
		          setValueAt("IMPORTE",om.getValueAt("Salida.IMPORTE"));
		          importe = om.getValueAt("Salida.REFPAGO");
		          // Only code "15" returns a confirmation pin, read from Salida.DATOSADI into
		          // pin2.
		          if (validarBD.equals("15")) {
		        	  String pinConfirmacion = (String)om.getValueAt("Salida.DATOSADI");
			          setValueAt("pin2",pinConfirmacion);
		          }
		          importe2 = importe.toString();
		          // A REFPAGO of "0" sets state "2"; any other value sets "1". A null REFPAGO
		          // throws at toString above.
		          if(importe2.equals("0"))
		          	 setEstado("2");
		          else
			 		 setEstado("1");
	          }
		      // Runs after both the declined and the paid branches.
		      om = creaOM("consultar_inscrip_pagatiempo_om");
		      om.setValueAt("Entrada.BINDAUX1","C");
		      // replaceAll("^[0-9]","") removes only a single leading digit: "10" + "12345678"
		      // gives "012345678".
		      om.setValueAt("Entrada.BCODAUX1",(new StringBuffer().
		    		  append(((String)getValueAt("ValidaBDatos")+
		    		  		  (String)getValueAt("TipoRecaudo")).replaceAll
		    		  ("^[0-9]",""))).toString());
		      // Factura is left-padded with "0" to 37 characters.
		      om.setValueAt("Entrada.BASUNASO",completar((String)getValueAt("Factura"),"izq",37,"0"));
		      ejecutarOM(om);
				// Only the first character of CODRESP is kept. pagaSel is TipoRecaudo without its
				// first digit, so "12345678" gives "2345678".
				setValueAt("CODRESP",((String)om.getValueAt("Salida.CODRESP")).substring(0,1));
				setValueAt("pagaSel",((String)getValueAt("TipoRecaudo")).
						replaceAll("^[0-9]",""));
		  }
	      
	  } catch(Exception e) {
		// ManejarExcepcion is called with mode 1 to obtain the exception, which is passed to a
		// mode 4 call and then rethrown.
		BbvaARQException Barq=ManejarExcepcion(1,"","","",e, "",this,"","");
	  	ManejarExcepcion(4,"","","",Barq, "",this,"","");	
	  	throw Barq;
	  }
		
	}
	 
	 // Completa strings a una longitud determinada con un caracter de relleno
	 
	 private String completar(String cadena, String dir, int longitud, String completado) {
		// Adds one fill string per missing position: ("123", "izq", 6, "0") gives "000123". A
		// string already at or above longitud is returned unchanged, and a direction other than
		// "izq" or "der" prints a message per missing position without padding.
		String resultado = cadena;
		for (int i = cadena.length(); i < longitud; i++) {
			if (dir == "izq") {
				resultado = completado + resultado;
			} else if (dir == "der") {
				resultado = resultado + completado;
			} else {
				System.out.println("La direcci\u00f3n debe se izq o der.");				
			}
		}
		return resultado;
	} 
	
	 
	 /**
	  * Pays several invoices at once. An empty ClaveOperacion is reported through ManejarExcepcion
	  * with mode 5 before any payment, and the method returns.
	  */
	 public void confirmarMultifactura() throws Exception{
			  
			String tipo="";
			String asunto="";			
			
		    try{
			String cuentaDebitar = (String)getValueAt("cuentaDebitar");// cuenta debito
			String facturas=(String)getValueAt("codFacturas"); // Lista de codigo de factura separados por ---
			String montoFacturas=(String)getValueAt("montoFacturas"); // Lista de monto de factura separados por ---			
			String nombreConvenio=(String)getValueAt("nombreConvenio"); // nombre del convenio vbp			
			String criterioSeleccionado = (String)getValueAt("criterioSeleccionado");
			// The two lists are parallel by index and split on "---": "111---222" and
			// "1,000---2,500" pair 111 with "1,000". montoFacturas needs at least as many entries
			// as codFacturas matches, or the lookup throws.
			String [] facturaCodigoVec=facturas.split("---");
			String [] montoFacturasVec = montoFacturas.split("---");			
			String clave=(String)getValueAt("ClaveOperacion");
			if (clave.equals("")){
				 BbvaARQException Arq=construirARQE("ARQ0500080","");
				 ManejarExcepcion(5,"","","",Arq,"",this,"","");
				 return;
				}	
			 
			comprobarPass();/*Se invoca el metodo para volver a verificar la clave.*/
			setValueAt("Resultado", new Integer(0));
			if(((Integer)getValueAt("Resultado")).intValue() == 0){
				
		            // cuentaDebitar is expected as "type$account": "CR$1234" gives tipo "CR" and
		            // asunto "1234". An empty value leaves both as "", and a value without "$"
		            // throws on the second token.
		            StringTokenizer asuntoPropio = new StringTokenizer(cuentaDebitar); 
		            if(asuntoPropio.countTokens()>0){
		      		tipo=asuntoPropio.nextToken("$");   
		             asunto=asuntoPropio.nextToken("$"); 
		            }   
				
				String adicional = (String)getValueAt("AdicionalP");
				if (adicional == null){ 
					adicional = "" ;
				}
				String cuotas = "0";	
				Double importe  =  new Double ("0.00");
				String referenciaPago = "";
				String numeroConfirmacion = "";
				String importeTexto = "";
				Double importe_adicional = new Double("0.00");
				// The additional amount, reference code and alignment are read once and shared by
				// every invoice in the loop.
				String validarBD = (String)getValueAt("validBDpr");
				Object impoO = getValueAt("prImporteAdi");
				if(impoO != null){
				  importe_adicional = Double.valueOf(impoO.toString());
				}
				String alin1= "";
				alin1= (String)getValueAt("alinearef1pr");
	      		String descrip = (String)getValueAt("desRecaudopr");                                                               
	             if (descrip.length()>34){
	               descrip = descrip.substring(0,34);
	             }else{
	               descrip = descrip.substring(0,descrip.length());
	             }
	           descrip.trim();
	           String desc   =  "                                  ";
	           // Same 34-character space-padded description as in realizarPRN.
	           String descripcion = descrip + desc.substring(0, (34-descrip.length()));
				// referencias rellenas con ceros
				String wref2 = "000000000000000000000000";
				String wref1 ="000000000000000000000000";						
				//Inicio de ciclo para multifacturas
				
				IndexedCollection ic 
				= (IndexedCollection) getElementAt("ListaFacturasOP");
				// Each list entry is compared with every code; an entry without a match is left
				// unchanged, and a code listed twice is paid once per occurrence.
				Enumeration  en = ic.getEnumeration ();
				String valorPago = "";
				double totalPagar =0;
				new DecimalFormat("#");
					    String estadoFactura = "";
					    while (en.hasMoreElements()) {                
					    	Trace.trace(64, "confirmarMultifactura() - Haciendo ciclo por cada factura  ------->");
					      KeyedCollection kc = (KeyedCollection)en.nextElement();
					      valorPago = kc.getValueAt("valorPago").toString();
					      valorPago.replaceAll(",","");
					      referenciaPago=String.valueOf(kc.getValueAt("referenciaPago"));
					    //Buscar en el array la factura usando referenciaPago
					      for (int i=0; i < facturaCodigoVec.length; i++){
								if (referenciaPago.compareTo(facturaCodigoVec[i])==0){
									// Carga el monto en kc
									kc.setValueAt("valorPago", montoFacturasVec[i]);
									// Commas are removed before parsing, so "1,000" becomes
									// 1000.0.
									montoFacturasVec[i]=montoFacturasVec[i].replaceAll(",","");
									kc.setValueAt("mostrar", "SI");
									importe = Double.valueOf(String.valueOf(montoFacturasVec[i]));
									Trace.trace(64, "confirmarMultifactura() - importe de la factura  ------->" + importe);								
									
									// Valida la factura de pago
									
									String fac=String.valueOf(kc.getValueAt("referenciaPago"));
									// The reference must parse as a long and the amount must not
									// be negative; "12A" or a negative amount marks the invoice as
									// failed without a request.
									boolean facNumerico = true;
									try{
										Long.parseLong(fac);
										if (importe < 0)
											facNumerico=false;
									}catch (Exception excep){
										facNumerico=false;
									}
									if (facNumerico){
									fac.trim();
									// The reference is zero-padded to 24 characters by alin1; a
									// longer reference throws and reaches the outer catch.
									if (alin1.equals("D")){
										fac= wref1.substring(0, (24-fac.trim().length()))+fac;
									}
									if (alin1.equals("I")){
										fac= fac+wref1.substring(0, (24-fac.length()));
									}
									// Code, 24 zeros, then the padded reference.
									String bpaginac= validarBD + wref2 +fac;
										Trace.trace(64, "confirmarMultifactura() - Va a invocar a la FN70  ------->" );							      			      
									// Invocar FN70 para cada factura
									
									om = creaOM("retorno_pserv_om");
									om.setValueAt("Entrada.BASUNPRO", tipo + asunto);        	  
									Trace.trace(64, "confirmarMultifactura() - BASUMPRO  ------->" + tipo + asunto);
									om.setValueAt("Entrada.BIMPORTE", importe);
									Trace.trace(64, "confirmarMultifactura() - BIMPORTE  ------->" + importe);
									om.setValueAt("Entrada.BIMPOAUX", importe_adicional);
									Trace.trace(64, "confirmarMultifactura() - BIMPOAUX  ------->0");
									om.setValueAt("Entrada.BPAGINAC",bpaginac);
									Trace.trace(64, "confirmarMultifactura() - BPAGINAC  ------->" + bpaginac);
									om.setValueAt("Entrada.BCODCTAA",descripcion);
									Trace.trace(64, "confirmarMultifactura() - BCODCTAA  ------->" + descripcion);
									om.setValueAt("Entrada.BASUNASO",adicional);
									Trace.trace(64, "confirmarMultifactura() - BASUNASO  ------->" + adicional);
									om.setValueAt("Entrada.BPACACC2",(String)getValueAt("TipoRecaudo"));
									Trace.trace(64, "confirmarMultifactura() - BPACACC2  ------->" + (String)getValueAt("TipoRecaudo"));
									om.setValueAt("Entrada.BCODAUX1","E");
									Trace.trace(64, "confirmarMultifactura() - BCODAUX1  ------->" + "E");
									om.setValueAt("Entrada.BCODAUX2",cuotas);
									Trace.trace(64, "confirmarMultifactura() - BCODAUX2  ------->" + cuotas);
																		
											// A failed payment is traced and recorded with amount
											// 0, and the loop continues with the next invoice.
											try {
													estadoFactura = "";
														
														ejecutarOM(om);
														// The amount added to the total is the one returned
														// in Salida.IMPORTE, not the requested amount.
														importe = Double.valueOf(String.valueOf(om.getValueAt("Salida.IMPORTE")));
														numeroConfirmacion = String.valueOf(om.getValueAt("Salida.REFPAGO"));
														Trace.trace(64, "confirmarMultifactura() - Importe pagado " + importe );
														Trace.trace(64, "confirmarMultifactura() - Ejecuto la om  ------->");
											} catch (Exception e) {
												Trace.trace(64, "confirmarMultifactura() -Excepcion Error procesando pago de la factura " + e);												
												estadoFactura = "ERROR REALIZANDO PAGO";
												importe = new Double(0.0);
												numeroConfirmacion = "";
									            
									      }																
										}else{
											estadoFactura = "ERROR REALIZANDO PAGO";
											importe = new Double(0.0);
											numeroConfirmacion = "";											
										}							  			      
										// estado holds the REFPAGO confirmation number, or "" when
										// the payment failed.
										kc.setValueAt("estado", numeroConfirmacion);
										totalPagar=totalPagar+importe;										
										// Formats with "." as the decimal and "," as the grouping
										// separator: 1234.5 becomes "1,234.5".
										Locale local = new Locale("es", "ES");
										DecimalFormatSymbols simbolos = new DecimalFormatSymbols(local);
										simbolos.setDecimalSeparator('.');
										simbolos.setGroupingSeparator(',');
										String patron = "#,###.###################";
										DecimalFormat formateador = new DecimalFormat(patron,simbolos);
										kc.setValueAt("valorPago", formateador.format(importe.doubleValue()));										
										// A returned amount of zero or less is reported as a
										// failed payment even when the request itself ran.
										if (importe <= 0){
											Trace.trace(64, "confirmarMultifactura() - Error procesando pago de la factura " );
											estadoFactura = "ERROR REALIZANDO PAGO";											
										}else{
											Trace.trace(64, "confirmarMultifactura() - Pago realizado exitosamente " );
											estadoFactura = "SU PAGO HA SIDO REALIZADO EXITOSAMENTE";
										}
										kc.setValueAt("estadoDesc",estadoFactura);
										kc.setValueAt("mostrar", "SI");
									}
									
							}
					}
				
					//Actualiza la fecha de operacion
					SimpleDateFormat dt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
					// Stores the completion time, the formatted total of all returned amounts and
					// state "3".
					setValueAt ("fechaOperacion",dt1.format(new Date()));
					Locale local = new Locale("es", "ES");
					DecimalFormatSymbols simbolos = new DecimalFormatSymbols(local);
					simbolos.setDecimalSeparator('.');
					simbolos.setGroupingSeparator(',');
					String patron = "#,###.###################";
					DecimalFormat formateador = new DecimalFormat(patron,simbolos);
					setValueAt ("totalPagar",formateador.format(totalPagar));
					setEstado("3");
			}
			
		 }catch(Exception ex) {
		  // Exceptions of the type tested below are rethrown unchanged; all others are converted
		  // through ManejarExcepcion with mode 1 and thrown.
		  Trace.trace(64,"Error en confirmarMultifactura de OPCtasRN" +ex.toString());
	      if(ex instanceof BbvaNGException) {
		    	throw ex;
		  }else{	
			  BbvaARQException Barq=ManejarExcepcion(1,"","","",ex, "",this,"","");
			  throw Barq;
		  }
		 }
		}

}
