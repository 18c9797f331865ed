/*
 * Lists CDT records and accounts, and runs a two-step operation on a selected contract through the
 * cdt_desmat_cobro_om OM. listaCDT runs one list OM and copies each valid row into s_salida_cdtd,
 * turning amounts, rate and interest into display text. It then calls cargaCuentas page by page,
 * until the more-data flag stops ending in "S", to fill s_pg_lista_posicion_global_cuentas.
 * ConfirmaCobro stores the chosen amount, count and account in ValorTot, TotRegis and NroContra
 * and moves to VALIDAR. RealizaCobro, when Resultado is 0 after comprobarPass, sends contract,
 * date, amount and selected account to the OM and moves to REALIZADO. The steps share data only
 * through the inherited om field and context values such as NumContra, MUnico and ValorTot.
 */
package com.meltenix.bc.col.web.cdts;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Each creaOM call replaces the inherited om field, so a method reads the OM's output before
 * creating the next one; ConfirmaCobro hands data to RealizaCobro only through context values.
 */
public class OPPend_desmat extends OpGestion {
	
/**
·  * Constructor para el objeto.
·  */
public OPPend_desmat() {	
}
                                                                                                    
/**
·  * @param anOperationName     	Operation
·  */
public OPPend_desmat(String anOperationName) throws IOException {
  super(anOperationName);
}
                                                        
/**
·  * @param anOperationName     	Operation
·  * @param aParentContext      	Context
·  */
public OPPend_desmat(String anOperationName, Context aParentContext)
throws IOException, DSEInvalidRequestException {
  super(anOperationName, aParentContext);
}

public OPPend_desmat(String anOperationName, String aParentContext)
  throws IOException,
         DSEObjectNotFoundException,
         DSEInvalidRequestException {
  super(anOperationName, aParentContext);
                                        
}

/**
 * Fetches one page of accounts after ultCdt and appends them to the context list, returning the
 * last account key of the page and the more-data flag as text, or null after passing an OM failure
 * to ManejarExcepcion(3).
 */
public String[]  cargaCuentas(String ultCdt, String rellamado) throws Exception {
	
	String[] arreglo = new String[2]; //Arreglo con ultimo contrato y Indicador masdatos
	 
	om = creaOM("cdt_desmat_lista_cuentas_om");
	om.setValueAt("Entrada.BCODCTAA",ultCdt); // Ultima Cuenta Leida
	
	try {
			ejecutarOM(om);
				
				//Obtencion de Datos de Cuentas
				
				IndexedCollection iclistaCuentas = (IndexedCollection)getElementAt("cdt_desmat_lista_cuentas_om-data.Salida.ListaCDTDCuenta");
				IndexedCollection icContextolistaCUENTAS = (IndexedCollection)getElementAt("s_pg_lista_posicion_global_cuentas");
				// Limpia la coleccion antes de escribir (solo en la primera llamada)
				if (rellamado == ""){
					// Only the first call, where listaCDT passes the literal "", empties the list;
					// later pages pass the flag read from the OM and are appended to the earlier
					// ones.
					icContextolistaCUENTAS.removeAll();
				}
	    	
	         // Deserializacion de los OM
	         	Enumeration enCuentasLista = iclistaCuentas.getEnumeration();
	      	        
	         	while (enCuentasLista.hasMoreElements()){
	         		
	         		KeyedCollection kcListacuentas = (KeyedCollection)enCuentasLista.nextElement();
	         		// A fresh entry is built from the target collection's element tag for every
	         		// row, so each added element is a separate object.
	         		KeyedCollection kcContextoListacuentas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icContextolistaCUENTAS.getElementSubTag());
	             	                            
	             	kcContextoListacuentas.setValueAt("s_banco",kcListacuentas.getValueAt("BANCO"));
	             	kcContextoListacuentas.setValueAt("s_oficina",kcListacuentas.getValueAt("OFICINA"));
	             	kcContextoListacuentas.setValueAt("s_dcontrol",kcListacuentas.getValueAt("DCONTROL"));
	             	kcContextoListacuentas.setValueAt("s_num_cuenta",kcListacuentas.getValueAt("NUM_CUENTA"));
	             	kcContextoListacuentas.setValueAt("s_saldo_disponible",kcListacuentas.getValueAt("SALDO_DISPONBLE"));
	    	    	 	    	            	    	    	   
	            	// Verificacion que el indicado en el arreglo no sea null para cargalo
	            	String actual = (String)kcContextoListacuentas.getValueAt("s_num_cuenta");
	            	
	            	// Rows with no account number are built but never added, and they do not move
	            	// the paging key.
	            	if (actual != null){
	            		icContextolistaCUENTAS.addElement(kcContextoListacuentas);
	    	    	    	            	
	            	    // Tomar ultimo NUmero de Cuenta
	            	    String cuenta1 =(String)kcContextoListacuentas.getValueAt("s_banco");
	            	    String cuenta2 = (String)kcContextoListacuentas.getValueAt("s_oficina");
	            	    String cuenta3 = (String)kcContextoListacuentas.getValueAt("s_dcontrol");
	            	    String cuenta4 = (String)kcContextoListacuentas.getValueAt("s_num_cuenta");
	    	    	    	        		               	                    	
	            	    String contrato = cuenta1+cuenta2+cuenta3+cuenta4;
	            	    // The key is the plain concatenation bank+office+check digits+number, e.g.
	            	    // "0013"+"0123"+"45"+"0100012345" gives "00130123450100012345"; it is
	            	    // overwritten per row, so only the last added account survives and slot 0
	            	    // stays null when no row qualifies.
	            	    arreglo[0] = contrato;
	            	}					
	    		}
	    		// Indicador de mas datos
	            arreglo[1] = "" + om.getValueAt("Salida.MAS-DATOS");
	            // Slot 1 is built by concatenation, so a missing MAS-DATOS arrives as the text
	            // "null", which listaCDT tests before asking for more pages.
	            return arreglo;   // Retorna la ultima cuenta cargada y el indicador de mas datos
				
			} 
			catch (Exception e) 
			{
				ManejarExcepcion(3 , "","","",e,"",this,"","");
				return null;
		   }
}
/**
 * Anything thrown inside the inner try, including number parsing, goes to ManejarExcepcion(3) and
 * returns before state 1 is set. Failures outside it are traced; a BbvaNGException is rethrown
 * unchanged, and any other exception is wrapped into a BbvaARQException, passed to
 * ManejarExcepcion(4) and thrown.
 */
public void listaCDT() throws Exception {
		
		String hoy= "CDTS";
		String ultCta = "";  // Muestra la ultima Cuenta leida
		String RellamadoCtas = ""; // Inidicador de Mas Datos Cuentas
		
		String[] arregloCuentas = new String[2]; //Arreglo con ultima cuenta y Indicador Rellamado
		 
		try{

			om = creaOM("cdt_desmat_lista_om");		
			om.setValueAt("Entrada.BASUNASO",hoy);  // Codigo Producto

			try {
				ejecutarOM(om);		

				IndexedCollection icListaTarjetas = (IndexedCollection)getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
	    	
				//Obtencion de Datos de Cdts
	    	
				IndexedCollection iclistaCDT = (IndexedCollection)getElementAt("cdt_desmat_lista_om-data.Salida.ListaCDTD");
				// The CDT list is rebuilt on every call because the collection is emptied before
				// rows are copied.
				IndexedCollection icContextolistaCDT = (IndexedCollection)getElementAt("s_salida_cdtd");
				// Limpia la coleccion antes de escribir
				
				icContextolistaCDT.removeAll();
	            
				// Deserializacion de los OM
				Enumeration enlistaCDT = iclistaCDT.getEnumeration();
					
				double valortemp=0;
				double cont=0;
				String valortot="";
				String totregis ="";
				        
	             while (enlistaCDT.hasMoreElements()){
	            	 KeyedCollection kclistaCDT = (KeyedCollection)enlistaCDT.nextElement();
	                 KeyedCollection kcContextolistaCDT = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icContextolistaCDT.getElementSubTag());
	                           
	                 kcContextolistaCDT.setValueAt("s_contrato",kclistaCDT.getValueAt("CONTRATO"));
	   
	                 kcContextolistaCDT.setValueAt("s_fecha_alta",kclistaCDT.getValueAt("FECHA-ALTA"));
	                 
	                 // formato de Valor
	             	double valorDouble=0;
	             	String valorFormateado="";
	             	
	             	String cta = ""+kclistaCDT.getValueAt("CONTRATO");
	             	// Concatenation turns a missing CONTRATO into "null". After trimming, that
	             	// value and any contract of three characters or fewer, such as "AB1", make the
	             	// row be skipped without formatting or adding it.
	             	cta=cta.trim();
	             	
	             	// Registros sin contrato valido no se cargan
	             	if (cta.equals("null") || cta==null || cta.equals(" ") || cta.length() <=3 ){
	             		String entro = "Valor NULL";
	             		continue;
	            
	             	}
	             	
	             	// Los dos ultimos digitos son los decimales
	             	String valorTexto = ""+kclistaCDT.getValueAt("VALOR");
	             	NumberFormat nf = NumberFormat.getInstance(); // formato nf
	             	// VALOR holds the amount in cents as digits. For "12345678" the integer part
	             	// "123456" is formatted with default-locale grouping (e.g. "123,456" in a US
	             	// locale) and joined to "78" with a comma, giving "123,456,78". A value
	             	// shorter than three characters makes substring or parseDouble throw, which
	             	// ends the whole listing.
	             	valorDouble = Double.parseDouble(valorTexto.substring(0, valorTexto.length()-2) );
	             	
	             	if(valorDouble>0){
	            	 	 valortemp = valortemp + valorDouble ;
	            	 	 cont++;
       	 
	             	}
	             	 
	             	valorFormateado = nf.format(valorDouble) + "," +  valorTexto.substring(valorTexto.length()-2);
	             	
	    	    	kcContextolistaCDT.setValueAt("s_valor",valorFormateado);
	    	    	// s_valorb keeps the raw cent string next to the formatted s_valor.
	    	    	kcContextolistaCDT.setValueAt("s_valorb",valorTexto);
	              	
	            	kcContextolistaCDT.setValueAt("s_fecha_desde",kclistaCDT.getValueAt("FECHA-DESDE"));
	            	kcContextolistaCDT.setValueAt("s_fecha_hasta",kclistaCDT.getValueAt("FECHA-HASTA"));
	            	kcContextolistaCDT.setValueAt("s_no_dias",kclistaCDT.getValueAt("NO-DIAS"));
	            	
	            	// formato de Tasa
	             	double aDoubletnom=0;
	            	
	             	String tnom = ""; 
	            	tnom = (String)kclistaCDT.getValueAt("TTNOM");
	            	DecimalFormat formateador = new DecimalFormat("###.##");
	               	
	            	if(tnom != null){
	            		
		            	//conversión de "," a "."
	            		tnom = tnom.replaceAll(",", ".");
	            		// TTNOM may use a comma as the decimal mark. "7,1234" becomes 7.1234 and
	            		// "###.##" rounds it to "7.12". A null TTNOM is stored as null, with no
	            		// percent sign.
	            		aDoubletnom = Double.parseDouble(tnom);
	            		tnom = formateador.format(aDoubletnom);
	            		tnom = tnom+"%";
	            		// DecimalFormat writes the default locale's decimal separator, so this
	            		// second replacement forces a dot, giving "7.12%" either way.
	            		tnom = tnom.replaceAll(",", ".");
	            	}
	               	
	               	kcContextolistaCDT.setValueAt("s_ttnom", tnom);

	                 // formato de Valor
	                 valorTexto = ""+kclistaCDT.getValueAt("INT-BRUTO");
	            	 // INT-BRUTO, RETEFUENTE and INT-NETO use the same cents layout and formatting
	            	 // as VALOR, with the same failure on short values.
	            	 nf = NumberFormat.getInstance(); // formato nf
	            	 valorDouble = Double.parseDouble(valorTexto.substring(0, valorTexto.length()-2));
	             	 valorFormateado = nf.format(valorDouble) + "," +  valorTexto.substring(valorTexto.length()-2);
	             	
	    	    	 kcContextolistaCDT.setValueAt("s_int_bruto",valorFormateado);
	                
	    	    	 // formato de Valor
	                 valorTexto = ""+kclistaCDT.getValueAt("RETEFUENTE");
	 	    	     nf = NumberFormat.getInstance(); // formato nf
	 	    	     valorDouble = Double.parseDouble(valorTexto.substring(0, valorTexto.length()-2));
	 	             valorFormateado = nf.format(valorDouble) + "," +  valorTexto.substring(valorTexto.length()-2);
	 	    	    
	 	         	kcContextolistaCDT.setValueAt("s_retefuente",valorFormateado);
	            	 
	                 kcContextolistaCDT.setValueAt("s_int_neto",kclistaCDT.getValueAt("INT-NETO"));
	     	    	 
	            	 // formato de Valor
	                 valorTexto = ""+kclistaCDT.getValueAt("INT-NETO");
	 	    	     nf = NumberFormat.getInstance(); // formato nf
	 	    	     valorDouble = Double.parseDouble(valorTexto.substring(0, valorTexto.length()-2));
	 	             valorFormateado = nf.format(valorDouble) + "," +  valorTexto.substring(valorTexto.length()-2);
	 	    	    
	 	         	 // Overwrites the raw INT-NETO stored just above with its formatted form.
	 	         	 kcContextolistaCDT.setValueAt("s_int_neto",valorFormateado);
	    	    	 
	                 kcContextolistaCDT.setValueAt("s_cta_asoc",kclistaCDT.getValueAt("CTA-ASOC"));
	                
	                 icContextolistaCDT.addElement(kcContextolistaCDT);
				} 
				
	             //Obtencion de Datos de cuentas
	             
	             arregloCuentas = cargaCuentas(ultCta, RellamadoCtas);
		    	
		    	// Leer hasta que toda la informacion se cargue
		    	RellamadoCtas = arregloCuentas[1];
		    	// The first page is requested with both the key and the flag empty, which clears
		    	// the account list.
		    	ultCta = arregloCuentas[0];
		    	// A flag of "null" means MAS-DATOS was absent, and no further page is requested.
		    	if (! RellamadoCtas.equals("null")) //Si hay llamado requerir mas datos
		    	{
					// Each further page resumes after ultCta, the last key of the previous page;
					// the loop stops at the first flag not ending in "S".
					while (RellamadoCtas.endsWith("S"))
		    		{
			    		arregloCuentas = cargaCuentas(ultCta, RellamadoCtas);
			    		RellamadoCtas = arregloCuentas[1];
			    		ultCta = arregloCuentas[0];
		    		}
				}
		    	
	    	}  catch (Exception e) {
	    		ManejarExcepcion(3 , "","","",e,"",this,"","");
	    		return;
	    	}   
	    	
	    	setEstado("1"); // 1 para mostrar
	    							
		}	
		catch (Exception e) {
			Trace.trace(64,"", "Error en listaCDT() de OPend_desmat. " + e.toString());
			if (e instanceof BbvaNGException)
		  	{
		  		throw e;
		  	}
		   	else
		   	{
		   		BbvaARQException Barq = ManejarExcepcion(1 , "","","",e,"",this,"","");
		   		ManejarExcepcion(4 , "","","",Barq,"",this,"","");
		   		throw Barq;
		   	}
		} 
		
}
	
	/**
	 * Only moves the operation to the AYUDA state; a failure there is wrapped and rethrown as in
	 * the other actions.
	 */
	public void ayuda() throws Exception 
	{
		
		try
		{
			setEstado("AYUDA");
		}	
		catch (Exception e) 
		{
			BbvaARQException Barq = ManejarExcepcion(1 , "","","",e,"",this,"","");
			ManejarExcepcion(4 , Barq.getMsg(),"","",Barq,"",this,"","");
			throw Barq;
		}
		
	}
	
	/**
	 * Must run before RealizaCobro, which reads ValorTot in the MUnico "t" case. Any exception,
	 * such as a malformed NumContra or a non-numeric amount, is wrapped into a BbvaARQException,
	 * passed to ManejarExcepcion(4) and thrown without reaching VALIDAR.
	 */
	public void ConfirmaCobro() throws Exception 
	{
		
		String numcontra = "";
		String indunico= "";
		String contrato ="";
		String fecha = "";
		String monto="";
		String montox="";
		String cuentasel = "";
		String nregis="";
			
		try
		{
			
			monto = "" + getValueAt("ValorT");
			nregis = "" + getValueAt("RegisT");
			cuentasel = "" + getValueAt("opCuentaSel2");
			numcontra = "" + getValueAt("NumContra");
			indunico = "" + getValueAt("MUnico");
									
			
			// Any MUnico value other than "t" means NumContra carries the fields of one contract.
			if(!indunico.equals("t")){
				// Formato: contrato$fecha$montox$monto
				StringTokenizer tokens = new StringTokenizer(numcontra, "$");
				
				// Tokens are consumed in groups of four and the last group wins; a token count
				// that is not a multiple of four makes nextToken throw. With no tokens, monto
				// keeps the ValorT value and nregis keeps RegisT.
				while(tokens.hasMoreTokens())
				{
					contrato   = tokens.nextToken();
					fecha    = tokens.nextToken();
					montox= tokens.nextToken();
					monto = tokens.nextToken();
					nregis = "1";
				}
				
				double valdouble =       Double.parseDouble(monto.substring(0, monto.length())) ;
				// The amount is in cents, so "150000" becomes 1500.0 and is stored as the text
				// "1500.0".
				valdouble = valdouble/100;
				monto = Double.toString(valdouble);
				setValueAt("ValorTot",monto);
			}
			else
			{
				contrato   = "";
				fecha    = "";
				// In the "t" case ValorT is stored unchanged, without the division by 100.
				setValueAt("ValorTot",monto);	
			}			
			setValueAt("TotRegis",nregis);				
			setValueAt("NroContra",cuentasel);				
			
			comprobarPass(1);
			setEstado("VALIDAR"); // VALIDAR para Validarteclas
		}	
		catch (Exception e) 
		{
			BbvaARQException Barq = ManejarExcepcion(1 , "","","",e,"",this,"","");
			ManejarExcepcion(4 , Barq.getMsg(),"","",Barq,"",this,"","");
			throw Barq;
		}
		
	}
	
	/**
	 * Returns with no state change unless Resultado, an Integer, is 0 after comprobarPass().
	 * Contract, date and amount are rebuilt from NumContra as in ConfirmaCobro, or in the "t" case
	 * the amount is taken from the ValorTot it saved.
	 */
	public void RealizaCobro() throws Exception 
	{
		
		String numcontra = "";
		String indunico= "";
		String contrato ="";
		String fecha = "";
		String montox	 = "";		
		String monto	 = "";	
		String cuentasel ="";
		String passwordOpe="";
		String alias="";
		Double valor = new Double("0.00");
		
		try
		{
			comprobarPass();
			
			if  (((Integer) getValueAt("Resultado")).intValue() == 0) 
			{  
					
					numcontra = "" + getValueAt("NumContra");
					indunico = "" + getValueAt("MUnico");
														
					
					if(!indunico.equals("t")){
						// Formato: contrato$fecha$montox$monto
						StringTokenizer tokens = new StringTokenizer(numcontra, "$");
											
						while(tokens.hasMoreTokens())
						{
							contrato   =tokens.nextToken();
							fecha    = tokens.nextToken();
							montox   = tokens.nextToken();
							monto = tokens.nextToken();
						}
						
						double valdouble =       Double.parseDouble(monto.substring(0, monto.length())) ;
						valdouble = valdouble/100;
						monto = Double.toString(valdouble);
					
					}
					else
					{
						contrato   = "";
						fecha    = "";
						monto = "";
						monto = "" + getValueAt("ValorTot");	
					}
					// new Double parses the text, so a non-numeric amount throws before any OM is
					// created.
					valor = new Double(monto);
					cuentasel = 	"" + getValueAt("opCuentaSel2");				
					setValueAt("NroContra",cuentasel);				
					
					/*invocar a operacion monetaria */
										
					om = creaOM("cdt_desmat_cobro_om");		
					
					if(!contrato.equals(" ") || contrato!= null)
					{
						om.setValueAt("Entrada.BASUNASO",contrato); // Codigo Servicio
						om.setValueAt("Entrada.BPALACCE",fecha); //cuenta o tarjeta
						om.setValueAt("Entrada.BIMPORTE",valor);
					}
					
						om.setValueAt("Entrada.BASUNPRO",getValueAt("opCuentaSel2"));  //este es el campo de la tarjeta o cuenta
					// BCODACCC is "T" when MUnico is "t" and "I" otherwise.
					if(indunico.equals("t"))
					{
						String codigoT = "T";
						
						om.setValueAt("Entrada.BCODACCC",codigoT);
					}
					else
					{
						String codigoI = "I";
						
						om.setValueAt("Entrada.BCODACCC",codigoI);
					}
				
					try {
						ejecutarOM(om);
					} catch (Exception e) {
						// An OM failure is reported through ManejarExcepcion(3), and the method
						// returns without setting REALIZADO.
						ManejarExcepcion(3 , "","","",e,"",this,"","");
						return;			
					}	
					Trace.trace(64,"EJECUTA OM Y DA ESTADO REALIZADO");
					setEstado("REALIZADO");
					
			}//if  (((Integer) getValueAt("Resultado")).intValue()
			
			
		}	
		catch (Exception e) 
		{
			BbvaARQException Barq = ManejarExcepcion(1 , "","","",e,"",this,"","");
			ManejarExcepcion(4 , Barq.getMsg(),"","",Barq,"",this,"","");
			throw Barq;
		}
		
	}
	
	/**
	 * Runs comprobarPass(2), and comprobarPass(1) as well when s_respuesta_sol is "1". It sets no
	 * state itself and only prints the current one to standard output.
	 */
	public void valida() throws Exception 
	{
		try
		{
			
			comprobarPass(2);
						
				String numcontra = "";
				String indunico= "";
				String contrato ="";
				String fecha = "";
				String monto="";
				String montox="";
				String cuentasel = "";
				String nregis="";
					
					monto = "" + getValueAt("ValorT");
					nregis = "" + getValueAt("RegisT");
					cuentasel = "" + getValueAt("opCuentaSel2");
					numcontra = "" + getValueAt("NumContra");
					indunico = "" + getValueAt("MUnico");
					
					// s_respuesta_sol must hold a String; a null makes equals throw, and the
					// action fails through the outer catch.
					if (((String) getValueAt("s_respuesta_sol")).equals("1")) 
					{ 
						comprobarPass(1);
					}
					
					System.out.println(getEstado() + "");
		}	
		catch (Exception e) 
		{
			Trace.trace(64,"", "Error en valida() de OpTasaDesmat. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}


}
