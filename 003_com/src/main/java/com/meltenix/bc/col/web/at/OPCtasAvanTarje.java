/*
 * Fills the lists of accounts and credit cards that are offered for a card advance. Both public
 * entry points first stop when the device is "ND". They then ask OperacionesMovil to check the
 * user's status and go on only when the answer is "1", otherwise they set state "VALIDAR".
 * ordAvanTarje copies the session accounts that hold permission FN90 into ListaCtasPTarje, except
 * on channel 5, where that list is emptied. It also copies the session cards that hold FN84 into
 * ListaTarjePTarje, filtered by a six-character prefix that depends on the channel.
 * ordCtasAvanceEmp queries "trans_petdatos_om" with the card in NumTarjeta, and recogerCtas splits
 * the returned account numbers into ListaCtasPTarje. Errors are written to the Error field along
 * with state "ERROR".
 */
package com.meltenix.bc.col.web.at;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;

public class OPCtasAvanTarje extends OpGestion {
	
public OPCtasAvanTarje() {
	}
	public OPCtasAvanTarje(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}
	public OPCtasAvanTarje(String anOperationName, com.ibm.dse.base.Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	public OPCtasAvanTarje(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
    /**
     * Builds both lists from the session data. It ends in state "1" when accounts (channels other
     * than 5) and cards are found, and in "ERROR" with a message when either list comes out empty.
     */
    public void ordAvanTarje()
    throws Exception {
    	String bina="";
    	String numerobin="";
    	String binb="";
    	boolean existen_ctas = false;
    	
    	 try {
    		 
    		 String respuesta = "";
    		 
    		 //Recojo estado del cliente
    		 String estado = (String)getValueAt("s_IdEstCliente");
    		 
    		 //Recojo los datos del cliente
    		 String CodigoUsuario = (String)getValueAt("s_IdClienteExt");
    		 String dispositivo = (String)getValueAt("s_tip_dispositivo");
    		 
    		 // The BbvaException "7777" is thrown and caught at once, so ManejarExcepcion with
    		 // code 3 handles it. The method then returns with no state set. A null device throws,
    		 // and the outer catch handles it.
    		 if(dispositivo.equals("ND")){
    			try{
  				throw new BbvaException ("7777");
    			}
    			catch (Exception e){
    				ManejarExcepcion(3, "", "", "", e, "",this, "","");
    				return;
    			}
  				}
    		 
    		 OperacionesMovil operacionesMovil= new OperacionesMovil();
    		 
    		 // Only the reply "1" lets the lists load; any other reply leads to "VALIDAR" at the
    		 // end.
    		 respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);
    		   		 
    		//si el usuario esta activo se cargan las opciones
    		if(respuesta.equals("1")){
    		 
    	 // CUENTAS PROPIAS.	 	 
    	//El canal Terminales no debe hacer consultas de cuentas por web	 
    	//cuentas
    	if (Integer.valueOf((String)this.getValueAt("s_CodCanal")).intValue() != 5) {
    					
    		// s_CodCanal is parsed as an int each time it is checked, so a non-numeric code throws
    		// and reaches the outer catch.
    		IndexedCollection icContextoSesion = (IndexedCollection) this.getElementAt("s_salida_cuentas.s_lista_cuentas");
			IndexedCollection icSalidaCuentasSrv = (IndexedCollection) this.getElementAt("ListaCtasPTarje");
			// The target list is cleared first so that repeated calls do not pile up entries from
			// earlier calls.
			icSalidaCuentasSrv.removeAll();
			
			Enumeration enContextoSesion = icContextoSesion.getEnumeration(); 
			while (enContextoSesion.hasMoreElements()) {   //CONTEXTO SESION
				KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
				String tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso");

				// Matches FN90 anywhere in the permission string, so a value such as "FN84FN90"
				// also qualifies.
				if (tipoPermiso.indexOf("FN90") != -1) {
					// Each new row is created from the target collection's element subtag, so it
					// has the same fields as the rows that list expects.
					KeyedCollection kcSalidaCuentasSrv = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());

					kcSalidaCuentasSrv.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
					kcSalidaCuentasSrv.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
					kcSalidaCuentasSrv.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol"));
					kcSalidaCuentasSrv.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta")); 
					kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
					kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
					icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
				}
			}
			
			
			// An empty account list ends the method with "ERROR" before the card list is built.
			if(icSalidaCuentasSrv.size() == 0){
				
				String descMensaje = "El Cliente No Tiene Cuentas Propias";				
				setValueAt("Error",descMensaje);
				setEstado("ERROR");
				return;
			}else{
				setEstado("1");
    		 }
		}
    	
    	if (Integer.valueOf((String)this.getValueAt("s_CodCanal")).intValue() == 5) {
    	//Vaciar la Lista de Cuentas cuando el canal sea terminales
			IndexedCollection icAvanceCtasTer = (IndexedCollection) this.getElementAt("ListaCtasPTarje");
			// On channel 5 the account list is emptied and no accounts are offered.
			icAvanceCtasTer.removeAll();
    	}		 
    	
		IndexedCollection icContextoSesion1 = (IndexedCollection) this.getElementAt("s_salida_tarjetas.s_lista_tarjetas");
		IndexedCollection icSalidaCuentasSrv1 = (IndexedCollection) this.getElementAt("ListaTarjePTarje");
		// The card list is rebuilt from scratch on each call.
		icSalidaCuentasSrv1.removeAll();
		
		Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration();
		while (enContextoSesion1.hasMoreElements()) {   //CONTEXTO SESION
			KeyedCollection kcContextoSesion1 = (KeyedCollection) enContextoSesion1.nextElement();
			String tipoPermiso = (String)kcContextoSesion1.getValueAt("s_permiso");
			Object bin1 = kcContextoSesion1.getValueAt("s_pan1");
			Object bin2 = kcContextoSesion1.getValueAt("s_pan2");
			bina = (String)bin1;
			binb = (String)bin2;
			
			// The prefix joins s_pan1 with the first two characters of s_pan2, and mini is the
			// third character of s_pan2. For example, "4567" and "8321" give "456783" and "2". An
			// s_pan2 shorter than three characters throws, and the outer catch handles it.
			numerobin = bina + binb.substring(0,2);
			Object mini = binb.substring(2,3);	

			if (Integer.valueOf((String)this.getValueAt("s_CodCanal")).intValue() == 5) {
				// On channel 5, NumTarjeta is set to a blank once for each session card.
				setValueAt("NumTarjeta", " ");
			}
			
			//Bloqueo para el canal Terminales
			if (Integer.valueOf((String)this.getValueAt("s_CodCanal")).intValue() == 5) {
				

		if (tipoPermiso.indexOf("FN84") != -1) {	
			
			// A card is added when its prefix is 456783 or 450418. It is also added when its
			// prefix is none of the listed values and mini is not "9". For example, prefix
			// "518761" makes the inner test true, so the negation is false and the card is
			// skipped.
			if (!(!numerobin.equals("456783") && !numerobin.equals("450418") && (numerobin.equals("518761") || numerobin.equals("518841") || mini.equals("9") 
			|| numerobin.equals("485995") || numerobin.equals("527564") || numerobin.equals("553643") || numerobin.equals("548115") 
			|| numerobin.equals("518761") || numerobin.equals("518841")|| numerobin.equals("540699")|| numerobin.equals("542650")
			|| numerobin.equals("547457")|| numerobin.equals("589515")))) {
				
			KeyedCollection kcSalidaCuentasSrv1 =(KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
			kcSalidaCuentasSrv1.setValueAt("NumeroBin1",kcContextoSesion1.getValueAt("s_pan1"));	
			kcSalidaCuentasSrv1.setValueAt("NumeroBin2",kcContextoSesion1.getValueAt("s_pan2"));	
			kcSalidaCuentasSrv1.setValueAt("NumTarjeta1",kcContextoSesion1.getValueAt("s_pan3"));	
			kcSalidaCuentasSrv1.setValueAt("NumTarjeta2",kcContextoSesion1.getValueAt("s_pan4"));
			kcSalidaCuentasSrv1.setValueAt("ClaveAsunto",kcContextoSesion1.getValueAt("s_clave_asunto"));
			kcSalidaCuentasSrv1.setValueAt("Tipo",kcContextoSesion1.getValueAt("s_tipo"));
			icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);
			}
		
			
		}
		} else {
		
		//La tarjeta Agroinsumos no debe mostrarse para poder Avanzar
			if (tipoPermiso.indexOf("FN84") != -1) {	
				
				// On other channels every FN84 card is added except those with prefix 483080 or
				// 485995.
				if(!numerobin.equals("483080") && !numerobin.equals("485995")){
				KeyedCollection kcSalidaCuentasSrv1 =(KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
				kcSalidaCuentasSrv1.setValueAt("NumeroBin1",kcContextoSesion1.getValueAt("s_pan1"));	
				kcSalidaCuentasSrv1.setValueAt("NumeroBin2",kcContextoSesion1.getValueAt("s_pan2"));	
				kcSalidaCuentasSrv1.setValueAt("NumTarjeta1",kcContextoSesion1.getValueAt("s_pan3"));	
				kcSalidaCuentasSrv1.setValueAt("NumTarjeta2",kcContextoSesion1.getValueAt("s_pan4"));
				kcSalidaCuentasSrv1.setValueAt("ClaveAsunto",kcContextoSesion1.getValueAt("s_clave_asunto"));
				kcSalidaCuentasSrv1.setValueAt("Tipo",kcContextoSesion1.getValueAt("s_tipo"));
				icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);
				}
			}
		}
		}

		
		if(icSalidaCuentasSrv1.size() == 0){
			
			// numerobin still holds the prefix of the last session card read, so this message
			// appears only when that last card has prefix 485995. With no session cards at all,
			// numerobin stays "" and the general message is used.
			if(numerobin.equals("485995")){
					
					String descMensaje = "La Tarjeta Agroinsumos No Permite Realizar Avances";
						setValueAt("Error",descMensaje);
						setEstado("ERROR");
						return;
						}
				
				String descMensaje = "El Cliente No Tiene Tarjetas De Crédito";				
				setValueAt("Error",descMensaje);
				setEstado("ERROR");
				return;
				}
		
		  // Reached only when at least one card was added.
		  setEstado("1");
		  
    }else{
		  setEstado("VALIDAR");
	  }
}catch (Exception e){
Trace.trace(64,"","Error en ordAvanTarje() de OPCtasAvanTarje. " + e.toString());
// Errors are traced, wrapped with code 1, reported with code 4 and rethrown as the wrapped
// exception.
BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",this, "","");
ManejarExcepcion(4, "", "", "", Barq, "",this, "","");
throw Barq;
}
}
    
/**
 * Loads the accounts linked to the card in NumTarjeta, after the same device and user-status
 * checks as ordAvanTarje.
 */
public void ordCtasAvanceEmp()
throws Exception {
	
	String bina="";
	String numerobin="";
	String binb="";
	int swentro = 1;
	boolean existen_ctas = false;   	

	 try {
		 
		 String respuesta = "";
		 
		 //Recojo estado del cliente
		 String estado = (String)getValueAt("s_IdEstCliente");
		 
		 //Recojo los datos del cliente
		 String CodigoUsuario = (String)getValueAt("s_IdClienteExt");
		 
		 String dispositivo = (String)getValueAt("s_tip_dispositivo");
		 
		 if(dispositivo.equals("ND")){
			try{
				throw new BbvaException ("7777");
			}
			catch (Exception e){
				ManejarExcepcion(3, "", "", "", e, "",this, "","");
				return;
			}
			}
		
		 OperacionesMovil operacionesMovil = new OperacionesMovil();
		 
		 respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);
		 
		 //si el usuario esta activo se cargan las opciones
		 if(respuesta.equals("1")){
	 

	// CUENTAS DE AVANCE DE EMPRESA

	
	 String cuentaDePago = (String)getValueAt("NumTarjeta");   
	   	   
	 //cargo las llamadas a las demás listas	    
	 if (cuentaDePago == null || cuentaDePago.equals("")){ 
		 // A null or empty card is stored as "" and recogerCtas(false) only empties the account
		 // list. In this branch the method sets no state and no Error.
		 cuentaDePago = "";
		 setValueAt("NumTarjeta",cuentaDePago);
		 
		 
		 //llamada a recoger_ctas
		 existen_ctas = recogerCtas(false);
		 
	 } else {
		
		 if(cuentaDePago !=null && !cuentaDePago.equals("")){
		  			
	  			om = creaOM("trans_petdatos_om");
	  			
	  			// The service key keeps the first two characters and everything from index 3, so
	  			// it drops the character at index 2. For example, "01X2345" becomes "012345".
	  			String bancoV = cuentaDePago.substring(0,2);
	  			String ofic = cuentaDePago.substring(3);
	  			bancoV = bancoV + ofic;
	  			
	  			om.setValueAt("Entrada.BASUNPRO",bancoV);
				om.setValueAt("Entrada.BCODAUX1","FN90");
				om.setValueAt("Entrada.BPAGINAC", "N");
				om.setValueAt("Entrada.BINDAUX1", "4");
				try{	
	  		 		ejecutarOM(om);
	  		    }
	  		    catch (Exception e){
	  		    	// A failed query goes to ManejarExcepcion with code 3 and returns, leaving the
	  		    	// state and the list as they were.
	  		    	ManejarExcepcion(3, "", "", "", e, "",this, "","");
	  		      return;
	  		     }
	  		    existen_ctas = recogerCtas(true);
		 }
		
		 if(existen_ctas){

				setValueAt("Error", "");
	  			setEstado("1");
	  			setValueAt("NumTarjeta",cuentaDePago);


	  		
	  	}else{
	  		// This overwrites any message that recogerCtas left in Error.
	  		setValueAt("Error", "No existen cuentas asociadas a la Tajeta");
	  		setEstado("ERROR");
	  		
	  		
	  	}
	 }
 }else{
	 setEstado("VALIDAR");
 }
}catch (Exception e){
Trace.trace(64,"","Error en ordAvanTarje() de OPCtasAvanTarje. " + e.toString());
BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",this, "","");
ManejarExcepcion(4, "", "", "", Barq, "",this, "","");
throw Barq;
}
}
    
 /**
  * With cargar true it reads the output list of the last trans_petdatos_om call, so ejecutarOM
  * must have run first. It returns false, with Error set, when no rows come out. With cargar false
  * it only clears ListaCtasPTarje and returns true.
  */
 public boolean recogerCtas(boolean cargar)
 throws Exception {
 	
 	String descMensaje = "";
 	
 	try{
 		
 		if(cargar){
 			
 		//carga los datos del om a un elemento Ihf para mostrarlo en pantalla
 		IndexedCollection icCtasAvanceOM = (IndexedCollection)this.getElementAt("trans_petdatos_om-data.Salida.ListaAsuntos");				
 		IndexedCollection icCtasAvanceOP = (IndexedCollection)this.getElementAt("ListaCtasPTarje");
 		
 		icCtasAvanceOP.removeAll();
 		
 		
 		
 		Enumeration enCuentas = icCtasAvanceOM.getEnumeration();
 		
 		while (enCuentas.hasMoreElements()){   
 			
 			KeyedCollection kcCtasAvanceOM = (KeyedCollection)enCuentas.nextElement();
 			KeyedCollection kcCtasAvanceOP =(KeyedCollection) DataElement.getExternalizer().convertTagToObject(icCtasAvanceOP.getElementSubTag());
 			String numCta = (String)kcCtasAvanceOM.getValueAt("BIASUNTO");
 			String tipo = (String)kcCtasAvanceOM.getValueAt("BCODFORM"); 
 			// Null or empty account numbers are skipped. The others are split by position, for
 			// example "1234567890123" gives bank "1234", office "5678", control "90" and number
 			// "123". Any value shorter than ten characters throws, and the catch below handles it.
 			if(numCta !=null && !numCta.equals("")){
 				
 				kcCtasAvanceOP.setValueAt("Banco",numCta.substring(0,4));
 				kcCtasAvanceOP.setValueAt("Oficina",numCta.substring(4,8));
 				kcCtasAvanceOP.setValueAt("DControl",numCta.substring(8,10));
 				kcCtasAvanceOP.setValueAt("NumCuenta",numCta.substring(10));
 				kcCtasAvanceOP.setValueAt("ClaveAsunto",numCta);
 				kcCtasAvanceOP.setValueAt("Tipo",tipo);
 				icCtasAvanceOP.addElement(kcCtasAvanceOP);
 			}
 		}

 		if(icCtasAvanceOP.size() == 0){
 			
 			descMensaje = "No Existe Información";				
 			
 			setValueAt("Error",descMensaje);
 			return false;
 		}
 	
 		 return true;
 		 
 		}else{
 			
 			IndexedCollection icCtasAvanceOP = (IndexedCollection)this.getElementAt("ListaCtasPTarje");
 	 		
	 		icCtasAvanceOP.removeAll();
	 		
	 		return true;
 						
 		}
 	} catch (Exception e){
		// Errors are wrapped with code 1, reported with code 4 and rethrown to the caller, whose
		// own catch wraps them again.
		Trace.trace(64,"Error en recogerCtas() de OpCtasAvanceTar." + e.toString());
		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",this, "","");
		ManejarExcepcion(4, "", "", "", Barq, "",this, "","");
		throw Barq; 
 }
	
}
}
