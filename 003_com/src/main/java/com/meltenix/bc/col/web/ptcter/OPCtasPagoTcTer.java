/*
 * Prepares the data for a screen that pays cards from the client's accounts, working on
 * collections held in the operation context. ordPTarje fills ListaCtasPTarje with the session
 * accounts whose permission contains FN81 and, on channel 5, asks the host for the cards tied to
 * CuentaOrdenante, which recogerTarjetas then copies into ListaTarjetasAsoc. ponerAyuda loads the
 * registered beneficiary entries into ListaCtasBen, and volverCtasPropias looks the chosen
 * beneficiary up in that same list. tarjetasBnet and tarjetasEnet split a caller's card list into
 * two complementary sets by a six-character prefix. ordPTarje, ponerAyuda and volverCtasPropias
 * report their outcome through setEstado and context fields, and every method turns unexpected
 * exceptions into the framework exception and rethrows it.
 */
package com.meltenix.bc.col.web.ptcter;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

/**
 * The four constructors only forward to the matching OpGestion constructors; the inherited om
 * field, creaOM, ejecutarOM, ManejarExcepcion and the context accessors carry all state between
 * the methods below.
 */
public class OPCtasPagoTcTer extends OpGestion {
	
	public OPCtasPagoTcTer() {
		super();
	}

	public OPCtasPagoTcTer(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPCtasPagoTcTer(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPCtasPagoTcTer(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	 
	/**
	 * Builds the list of payable own accounts, then on channel 5 loads the cards linked to the
	 * paying account. Ends in state ERROR when no account qualifies and in state 1 otherwise; the
	 * early return after a failed host call leaves the state unset.
	 */
	public void ordPTarje() throws Exception {

        String bina="";
    	String numerobin="";
    	String binb="";
    	int swentro =1; 
        boolean existen_tarjetas = true;   //Comprobar si existen tarjetas...
        
	    try {
	        // Recoger las cuentas del cliente con permiso FN81...
	        IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");
	        // ListaCtasPTarje is emptied first so that rows from an earlier call on the same
	        // context are not added twice.
	        IndexedCollection icSalidaCuentasSrv = (IndexedCollection) getElementAt("ListaCtasPTarje");
	        icSalidaCuentasSrv.removeAll();

            Enumeration enContextoSesion = icContextoSesion.getEnumeration();

            while (enContextoSesion.hasMoreElements()) {
                KeyedCollection kcContextoSesion = (KeyedCollection)enContextoSesion.nextElement();
				
                String tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso");
                // indexOf matches FN81 anywhere in the permission text, so a value that holds FN81
                // among other text also qualifies.
                if (tipoPermiso.indexOf("FN81") != -1) {
              
                    // A fresh entry is built from the list's element subtag on each match, so
                    // every added row has the structure the list declares; six fields are copied
                    // and renamed from their s_ session keys.
                    KeyedCollection kcSalidaCuentasSrv = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
                    kcSalidaCuentasSrv.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
                    kcSalidaCuentasSrv.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
                    kcSalidaCuentasSrv.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol"));
                    kcSalidaCuentasSrv.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
                    kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
                    kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
                    
                	icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
                }
            }
           
            // With no qualifying account the method stops here, before any host call, so the card
            // lookup and the Error reset further down are skipped.
            if (icSalidaCuentasSrv.size() == 0) {
                String descMensaje = ("El Cliente No Tiene Cuentas Propias");
				setValueAt("Error", descMensaje);
				setEstado("ERROR");
				return;
            }
            //si es empresas,verifica las tarjetas de sus cuentas asociadas
			if(Integer.valueOf((String)getValueAt("s_CodCanal")).intValue()==5) {
			    
			    String cuentaDePago = (String)getValueAt("CuentaOrdenante");  //Recolectar numero de Cuenta Ordenante...

			    // Both null and empty count as having no paying account.
			    if(cuentaDePago != null && !cuentaDePago.equals("")) {   
				   
					// 1. Creo mi Objeto manejador de mensajes de la operacion...
					om = creaOM("trans_petdatos_om");
					
					// The host key drops the third character of the account: for example XYZ123
					// becomes XY123. The value needs at least three characters.
					String ctaDePago = cuentaDePago.substring(0,2) +cuentaDePago.substring(3);
					om.setValueAt("Entrada.BASUNPRO",cuentaDePago.substring(0,2) +cuentaDePago.substring(3));
					// Fixed request codes sent with every card lookup; only BASUNPRO changes
					// between calls.
					om.setValueAt("Entrada.BCODAUX1","F015");
					om.setValueAt("Entrada.BPAGINAC","N");
					om.setValueAt("Entrada.BINDAUX1","3");
					
					try {
	      				ejecutarOM(om);
	      			} catch (Exception e) {
     					// A failed host call is passed to ManejarExcepcion and the method returns
     					// without loading cards or setting a state.
     					ManejarExcepcion(3,"","","",e,"",this,"","");
     					return;
	      			}
	       
					//Coger todas las tarjetas...
		            existen_tarjetas = recogerTarjetas(true); 	        
				} 
			    else {
			        //No hay cuenta ordenante...se deja vacia
			    	cuentaDePago = "";
			    	// A null value is stored back as an empty string before the card list is
			    	// cleared.
			    	setValueAt("CuentaOrdenante", cuentaDePago); 
		    
			    	//Coger todas las tarjetas...
		            existen_tarjetas = recogerTarjetas(false); 	        
				}
		    }
			
		    // Only channel 5 looks the cards up; other channels keep no message. This line
		    // overwrites any Error text that recogerTarjetas set.
		    if (existen_tarjetas)
		       setValueAt("Error", "");
		    else
			   setValueAt("Error", "No existen tarjetas asociadas");
	       	   
	    	//Si no es empresas pongo todo a cadena vacia...
			if(Integer.valueOf((String)getValueAt("s_CodCanal")).intValue()!=5) {
				//Limpiar todos los campos...
				setValueAt("CtaOrd", "");
				setValueAt("CtaOrdClave", "");
				setValueAt("CtaBen", "");
				setValueAt("CtaBenClave", "");
				setValueAt("IdeBen", "");
				setValueAt("NomBen", "");
				setValueAt("Observ", "");
				setValueAt("CorrBen", "");
			}
			// Reached on every channel once at least one account qualified, whether or not cards
			// were found.
			setEstado("1");
			return;
            
        }
        catch (Exception e) {
			// Any unexpected error is traced, converted by ManejarExcepcion into the framework
			// exception, passed to it a second time, and rethrown to the caller.
			Trace.trace(0x40,"","Error en ctastarje() de OPCtasPagoTcTer. "+e.toString());
			BbvaARQException Barq  = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
            throw Barq;
        }
    }
	
	/**
	 * Queries the host for the client's registered third-party entries under function FN81 and
	 * copies them into ListaCtasBen for display. Ends in state LISTA; after a failed host call it
	 * returns without a state.
	 */
	public void ponerAyuda() throws Exception {
	    Enumeration en = null;
	    String ctaOrdenante = "";
	    
		try {
			String funcion = "FN81";
			String cta = "";
			String tipoCta = "";
		    String bancoCta = "";
		    String oficinaCta = "";
		    String digitoCta = "";
		    String numeroCta = "";		   
		    
			om = creaOM("inscrip_produc_operac_terceros_om");

			om.setValueAt("Entrada.BINDAUX1","A");
			om.setValueAt("Entrada.BINDAUX2","B");
			om.setValueAt("Entrada.BPALACCE",funcion);
			om.setValueAt("Entrada.BASUNASO","");
			om.setValueAt("Entrada.BCODAUX1","");
			om.setValueAt("Entrada.BCODAUX2","");
			om.setValueAt("Entrada.BCODACCC","A10013");
			
			try {
  				ejecutarOM(om);
  			} catch (Exception e) {
				ManejarExcepcion(3,"","","",e,"",this,"","");
				return;
  			}
			
			// The reply is read from the data of the om created above, so this path has to follow
			// the name given to creaOM.
			IndexedCollection icDelaOM = (IndexedCollection) getElementAt("inscrip_produc_operac_terceros_om-data.Salida.omIcListaInscripciones");
			IndexedCollection icParaJSP = (IndexedCollection) getElementAt("ListaCtasBen");

			// Limpio por si tuviese basura
			icParaJSP.removeAll();

			en = icDelaOM.getEnumeration();
			
			//Recoger las inscripciones devueltas como beneficiarias...
			while (en.hasMoreElements()) {

				// An entry is created on every pass but added only when omStrNumAsunaso is
				// present, so records without a number are skipped.
				KeyedCollection KcParaJSP =(KeyedCollection)DataElement.getExternalizer().convertTagToObject(icParaJSP.getElementSubTag());
				KeyedCollection KcDelaOM = (KeyedCollection) en.nextElement();

				cta = (String) KcDelaOM.getValueAt("omStrNumAsunaso");
				tipoCta = (String) KcDelaOM.getValueAt("omStrTipAsunaso");
					
				// The number is shown in groups of four: 1234567890123456 becomes
				// 1234-5678-9012-3456, with every character past the twelfth kept in the last
				// group; at least twelve characters are needed.
				if(cta!=null) {

					//Dar formato a numero tarjeta para el form...
				  	String ftarjeta = cta.substring(0,4) + "-" + cta.substring(4,8) + "-" + cta.substring(8,12) + "-" + cta.substring(12);

					//Volcar en coleccion de salida...
					KcParaJSP.setValueAt("Banco", "");
					KcParaJSP.setValueAt("Oficina", "");
					KcParaJSP.setValueAt("DControl", "");
					// The raw number goes in NumCuenta, which volverCtasPropias compares with
					// CtaBeneficiaria; bank, branch, control digit and identification stay empty.
					KcParaJSP.setValueAt("NumCuenta", cta);
					KcParaJSP.setValueAt("ClaveAsunto", "");
					KcParaJSP.setValueAt("Tipo", tipoCta);
					KcParaJSP.setValueAt("NombreBen", ftarjeta);
					KcParaJSP.setValueAt("Identificacion", "");	

					icParaJSP.addElement(KcParaJSP);
				}
			}

			// When nothing was copied a single placeholder row is added, so the list is never
			// empty; its NumCuenta is empty and cannot be matched, because volverCtasPropias
			// handles an empty choice in its own branch.
			if (icParaJSP.size()==0) {
				KeyedCollection KcParaJSP =(KeyedCollection)DataElement.getExternalizer().convertTagToObject(icParaJSP.getElementSubTag());
				KcParaJSP.setValueAt("Banco", "");
				KcParaJSP.setValueAt("Oficina", "");
				KcParaJSP.setValueAt("DControl", "");
				KcParaJSP.setValueAt("NumCuenta", "");
				KcParaJSP.setValueAt("ClaveAsunto", "");
				KcParaJSP.setValueAt("Tipo", "");
				KcParaJSP.setValueAt("NombreBen", "No Existen Beneficiarios");
				KcParaJSP.setValueAt("Identificacion", "");	

				icParaJSP.addElement(KcParaJSP);
			}
			
			
			setEstado("LISTA");
			return;
		}
		catch (Exception e) {			
			BbvaARQException Barq  = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
            throw Barq;
		}
	}
	
	
	/**
	 * With cargar true, copies each non-empty BIASUNTO from the trans_petdatos_om reply into
	 * ListaTarjetasAsoc and returns false, with an Error text, when none is found. With cargar
	 * false it only empties the list and returns true.
	 */
	public boolean recogerTarjetas(boolean cargar) throws Exception {
	   
	    String descMensaje = "";
	    
	    try {   
	    	if(cargar){  //Recoger las Tarjetas...
		        // Reads the reply of the host call that ordPTarje made just before, so it is only
		        // meaningful right after that call.
		        IndexedCollection icTarjetasOM = (IndexedCollection) getElementAt("trans_petdatos_om-data.Salida.ListaAsuntos");
		        IndexedCollection icTarjetasOP = (IndexedCollection) getElementAt("ListaTarjetasAsoc");
		        icTarjetasOP.removeAll();
		        
	            Enumeration enTarjetas = icTarjetasOM.getEnumeration();
	
	            while (enTarjetas.hasMoreElements()) {
	                KeyedCollection kcTarjetaOM = (KeyedCollection)enTarjetas.nextElement();
	                KeyedCollection kcTarjetaOP = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icTarjetasOP.getElementSubTag());
	                
	                String numTarjeta = (String)kcTarjetaOM.getValueAt("BIASUNTO");
	                
	                // Missing or empty card numbers are skipped; for example a reply of three rows
	                // with one empty number yields two entries.
	                if(numTarjeta==null||numTarjeta.equals(""))
	                	continue;

	                kcTarjetaOP.setValueAt("numTarjeta", numTarjeta);
	                icTarjetasOP.addElement(kcTarjetaOP);
	            }
	           
	            if (icTarjetasOP.size() == 0) {
	                descMensaje = "No Existe Información";
					setValueAt("Error", descMensaje);
					return false;
	            }
	            
	            return true;
	        }
	    	else {   
	    		// Emptying the list keeps cards from an earlier paying account from showing when
	    		// none is selected now.
	    		IndexedCollection icTarjetasOP = (IndexedCollection) getElementAt("ListaTarjetasAsoc");
				icTarjetasOP.removeAll();
				
				return true;
			}
        } catch (Exception e) {
           Trace.trace(0x40,"Error en recogerTarjetas() de OpCtasPagoTcTer."+e.toString());	
           BbvaARQException Barq  = ManejarExcepcion(1,"","","",e,"",this,"","");
           // Unlike the other handlers here, the second call carries a message text.
           ManejarExcepcion(4,"No existen tarjetas asociadas","","",Barq,"",this,"","");
           throw Barq;
        }    
	}
	
	
	/**
	 * Rebuilds icSalidaCuentasSrv1 from icContextoSesion1, keeping only cards whose prefix is not
	 * one of the three listed values. tarjetasEnet keeps exactly the complementary set, so running
	 * both on the same input places every card in one list or the other. Neither method sets a
	 * state.
	 */
	public void tarjetasBnet(IndexedCollection icContextoSesion1, IndexedCollection icSalidaCuentasSrv1) throws Exception {
	   
	    String bina="";
    	String numerobin="";
    	String binb="";
                    
	    try  {   
	        // The output collection is emptied first, so after the call it holds only rows from
	        // this input.
	        icSalidaCuentasSrv1.removeAll();
            Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration();

            while (enContextoSesion1.hasMoreElements()) {
                KeyedCollection kcContextoSesion1 = (KeyedCollection)enContextoSesion1.nextElement();
				
				//Recojo todos los campos...
                String tipoPermiso = (String)kcContextoSesion1.getValueAt("s_permiso");
                
           		Object bin1 = kcContextoSesion1.getValueAt("s_pan1");
           		Object bin2 = kcContextoSesion1.getValueAt("s_pan2");
           		bina= (String)bin1;
           		binb=(String)bin2;
                // The prefix joins all of s_pan1 with the first two characters of s_pan2; for
                // example 1234 and 5678 give 123456. s_pan2 needs at least two characters.
                numerobin=bina+binb.substring(0,2);
           		
           		//Si el BIN es uno de estos no entra...
           		if(!numerobin.equals("456783") && !numerobin.equals("483080") && !numerobin.equals("450418")) {
              
                    // Copied rows hold the four card-number parts plus key and type; no account
                    // fields are set.
                    KeyedCollection kcSalidaCuentasSrv1 = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
                    kcSalidaCuentasSrv1.setValueAt("NumeroBin1", kcContextoSesion1.getValueAt("s_pan1"));
                    kcSalidaCuentasSrv1.setValueAt("NumeroBin2", kcContextoSesion1.getValueAt("s_pan2"));
                    kcSalidaCuentasSrv1.setValueAt("NumTarjeta1", kcContextoSesion1.getValueAt("s_pan3"));
                    kcSalidaCuentasSrv1.setValueAt("NumTarjeta2", kcContextoSesion1.getValueAt("s_pan4"));
                    kcSalidaCuentasSrv1.setValueAt("ClaveAsunto", kcContextoSesion1.getValueAt("s_clave_asunto"));
                    kcSalidaCuentasSrv1.setValueAt("Tipo", kcContextoSesion1.getValueAt("s_tipo"));
                    
                	icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);
                }
            }

        } catch (Exception e) {
            Trace.trace(0x40,"","Error en tarjetasBnet() de OPCtasPTarje " +e.toString());
        	BbvaARQException Barq  = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
            throw Barq;
        }    
	}

	
	/**
	 * Same as tarjetasBnet with the test inverted: only cards whose prefix equals one of the three
	 * values are copied.
	 */
	public void tarjetasEnet(IndexedCollection icContextoSesion1, IndexedCollection icSalidaCuentasSrv1) throws Exception {
	   
	    String bina="";
    	String numerobin="";
    	String binb="";
                    
	    try  {   
	        icSalidaCuentasSrv1.removeAll();
            Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration();

            while (enContextoSesion1.hasMoreElements()) {
                KeyedCollection kcContextoSesion1 = (KeyedCollection)enContextoSesion1.nextElement();
				
				//Recojo todos los campos...
                String tipoPermiso = (String)kcContextoSesion1.getValueAt("s_permiso");
                
           		Object bin1 = kcContextoSesion1.getValueAt("s_pan1");
           		Object bin2 = kcContextoSesion1.getValueAt("s_pan2");
           		bina= (String)bin1;
           		binb=(String)bin2;
                // Built exactly as in tarjetasBnet, so the two filters agree on every card.
                numerobin=bina+binb.substring(0,2);
           		
           		//Si el BIN es uno de estos lo muestro...
           		if(numerobin.equals("456783") || numerobin.equals("483080") || numerobin.equals("450418")) {
              
                    KeyedCollection kcSalidaCuentasSrv1 = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
                    kcSalidaCuentasSrv1.setValueAt("NumeroBin1", kcContextoSesion1.getValueAt("s_pan1"));
                    kcSalidaCuentasSrv1.setValueAt("NumeroBin2", kcContextoSesion1.getValueAt("s_pan2"));
                    kcSalidaCuentasSrv1.setValueAt("NumTarjeta1", kcContextoSesion1.getValueAt("s_pan3"));
                    kcSalidaCuentasSrv1.setValueAt("NumTarjeta2", kcContextoSesion1.getValueAt("s_pan4"));
                    kcSalidaCuentasSrv1.setValueAt("ClaveAsunto", kcContextoSesion1.getValueAt("s_clave_asunto"));
                    kcSalidaCuentasSrv1.setValueAt("Tipo", kcContextoSesion1.getValueAt("s_tipo"));
                    
                	icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);
                }
            }

        } catch (Exception e) {
            Trace.trace(0x40,"","Error en tarjetasEnet() de OPCtasPTarje " +e.toString());
        	BbvaARQException Barq  = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
            throw Barq;
        }    
	}

    
	/**
	 * Fills the beneficiary fields from the ListaCtasBen row whose NumCuenta equals
	 * CtaBeneficiaria, or clears them when no beneficiary is chosen. When no row matches, the
	 * fields keep their earlier values; when several match, the last one wins. Ends in state 1
	 * unless an exception occurs.
	 */
	public void volverCtasPropias() throws Exception {
        Enumeration en=null;
        String ctaBeneficiaria="";

        try {
            ctaBeneficiaria = (String)getValueAt("CtaBeneficiaria");

            if(ctaBeneficiaria != null && !ctaBeneficiaria.equals("")){
			    
                //...Recorrer las cuentas beneficiarias...
				IndexedCollection icContextoOp = (IndexedCollection)getElementAt("ListaCtasBen");
				en = icContextoOp.getEnumeration();
                
				while (en.hasMoreElements()){
					KeyedCollection kcContextoOp =(KeyedCollection)en.nextElement();

	                String banco = (String)kcContextoOp.getValueAt("Banco");
                    String oficina = (String)kcContextoOp.getValueAt("Oficina");
                    String dcontrol = (String)kcContextoOp.getValueAt("DControl");
                    String numcuenta = (String)kcContextoOp.getValueAt("NumCuenta");
                    
					if (ctaBeneficiaria.equals(numcuenta)){

					    //Guardar en variables...
					    setValueAt("CtaBen", numcuenta);
					    // The key is the row's type followed by the number: type A and number 123
					    // give A123.
					    setValueAt("CtaBenClave", kcContextoOp.getValueAt("Tipo")+numcuenta);
	                    
	                    //Quitar los ceros de la izquierda...
		                String ident = (String)kcContextoOp.getValueAt("Identificacion");
	                    boolean esCero=true;
	                    int i=0;
	                    // Leading zeros are skipped by advancing i up to the first non-zero
	                    // character: 000123 gives i=3 and IdeBen 123, while an all-zero or empty
	                    // value gives an empty string.
	                    while(i<ident.length() && esCero==true){
	                    	char c = ident.charAt(i);
	                    	if(c!='0')
	                    	    esCero=false;
	                        if(esCero==true)
	                        	i=i+1;
	                    } 
	    			    setValueAt("IdeBen", ident.substring(i));
	    			    // For rows built by ponerAyuda, NombreBen holds the dashed card number.
	    			    setValueAt("NomBen", (String)kcContextoOp.getValueAt("NombreBen"));
	                }
	            }
			}
			else{
			   //Limpiar pantalla
			   setValueAt("CtaBen", "");
			   setValueAt("IdeBen", "");
			   setValueAt("NomBen", "");
			}
		    setEstado("1");
		    return;
		} 
		catch (Exception e) {
			Trace.trace(0x40,"","Error en volverCtasPropias() de OPCtasTT. "+e.toString());
			BbvaARQException Barq  = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
		
	}
	
	
}
