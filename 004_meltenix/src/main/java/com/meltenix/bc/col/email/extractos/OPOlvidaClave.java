/*
 * Runs a multi-step flow for email statement delivery, where each public step ends by setting a
 * state string (INICIO, CLAVE, VALIDAR, FALLA or ERROR) for the caller to act on. inicio loads the
 * customer and contract list. valida either requests the password step at once or starts a
 * question-and-answer check. preguntasPW collects one answer per call and submits the full set
 * when the last answer arrives. Steps share data through context keys such as numCliente,
 * tramaResp, Num and intentos, and through the inherited om field, which holds the most recently
 * created OM and is read by evidente.
 */
package com.meltenix.bc.col.email.extractos;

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
import java.util.Enumeration;
import java.util.Hashtable;

public class OPOlvidaClave extends OpGestion{
   

   public OPOlvidaClave() {
   }

   /**
    * Each constructor only passes its operation name, and the parent context as an object or by
    * name, to OpGestion.
    */
   public OPOlvidaClave(String anOperationName) throws IOException {
      super(anOperationName);
   }

   public OPOlvidaClave(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
      super(anOperationName, aParentContext);
   }

   public OPOlvidaClave(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
      super(anOperationName, aParentContext);
   }
   
   /**
    * Resets the submission counter that preguntasPW reads. It then calls getCodigoInterno before
    * solicitudEnvio because solicitudEnvio reads the numCliente and nombreCliente values that
    * getCodigoInterno stores.
    */
   public void inicio() throws Exception {
	   setValueAt("intentos","1");
	   getCodigoInterno();   
	   this.solicitudEnvio("C");
	   
       // listaContratos is set only when the "C" request in solicitudEnvio succeeds; if that OM
       // fails, the key keeps whatever value the context already had. A null or empty table gives
       // FALLA.
       Hashtable contratos =  (Hashtable)getValueAt("listaContratos");
       if (contratos == null || contratos.size() == 0){
    	   setEstado("FALLA");
    	   // Se coloca error para enviarlo a la jsp
    	   setValueAt("Error","NO TIENE EXTRACTOS REGISTRADOS PARA ENVIO POR EMAIL"  + "\t");
       }else{
    	   setEstado("INICIO");
       }
   }
   
   /**
    * Option "P" also makes solicitudEnvio store the returned key as actualPassword.
    */
   public void clave() throws Exception {
	   this.solicitudEnvio("P");
	   setEstado("CLAVE");   
   }

   public void valida() throws Exception {
	   
		String tipoAsuntoPropio = "";
		String numeroAsuntoPropio = "";
		String tipoAsuntoAsociado = "";
		String numeroAsuntoAsociado = "";
		String tipoAsunto = "";
		String numAsunto = "";
		String nombre = "";
		String tipo = " "; 
		String tipo1 = " "; 
		String identificacion = "";
		String codBanco = "";
		String desbanco ="";
		String Idcuest2="               ";
		String Idregist2="00000000";
		int    numId= 0;
		String indTjCoordenadas="";
		
		// Only the value SINTJC starts the questionnaire; any other value goes straight to the
		// password request. A null value throws on equals and ends up in the outer catch.
		indTjCoordenadas = (String)getValueAt("s_eai_tjc_estado");		
	    try{	
	    if( indTjCoordenadas.equals("SINTJC") ){
	    	om = creaOM("consulta_evidente_om");	
	    	((IndexedCollection) getElementAt("Preguntas.ListaPreguntas")).removeAll();
	    	om.setValueAt("Entrada.BASUNPRO","P");
	    	om.setValueAt("Entrada.BPALACCE",getValueAt("s_IdCliente"));
			try {	        
	        	this.ejecutarOM(om);       	       
	        }catch(Exception e) { 
	        	setEstado("FALLA");
	        	String codigoR=(String)om.getValueAt("OMComun.DescripcionError");
	        	if (codigoR==null) codigoR="";
	           	setValueAt("Error","VALIDACION DE OLVIDO DE CLAVE NO EXITOSA " + codigoR);
	           	return;
	        }		
			
	        setValueAt("IdcuestionarioPr",om.getValueAt("Salida.IDCUESTIONARIO"));
	        setValueAt("NumeropregPr",om.getValueAt("Salida.NUMEROPREG"));
	        setValueAt("NumregisPr",om.getValueAt("Salida.NUMREGIS"));
	        
	        /*inicializar la trama con la de la op consulta evidente*/
	        String idcuest = (String) om.getValueAt("Salida.IDCUESTIONARIO");
	        // Only the questionnaire id is trimmed; NUMREGIS is padded as received.
	        idcuest = idcuest.trim();
	        String numregis = (String) om.getValueAt("Salida.NUMREGIS");
	        numId = idcuest.length();
	        numId = 8 - numId;
	        // Left-pads the id with zeros to 8 characters, e.g. "1234" has length 4, so numId is 4
	        // and the result is "00001234". An id longer than 8 makes numId negative, and
	        // substring then throws into the outer catch.
	        idcuest = Idregist2.substring( 0, numId ) + idcuest;
	        numId = numregis.length();
	        numId = 15 - numId;
	        // Left-pads with spaces to 15 characters, e.g. "42" gets 13 spaces. Values longer than
	        // 15 throw the same way.
	        numregis = Idcuest2.substring( 0, numId ) + numregis;
	        
	        // Header of the answer string: document type, document number, padded id and padded
	        // register. preguntasPW appends each question order and answer after it.
	        String tramresp = (String) om.getValueAt("Salida.TIPODOC") + (String) om.getValueAt("Salida.NUMDOC") + idcuest + numregis;
	        setValueAt("tramaResp", tramresp);
	        
	        // Num counts the answers already appended; it starts at 1 before any answer has been
	        // added.
	        java.lang.Integer num = new java.lang.Integer(1);
	        setValueAt("Num", num); 
	     
	        
	        // Must run while om still holds the consulta_evidente_om result, because evidente
	        // reads the questions from om.
	        evidente();
	        setEstado("VALIDAR");
	    }else{
	    	
	    	this.solicitudEnvio("P");
	    	setEstado("CLAVE");   
	    	
	    }
	    }catch(Exception e){			
			// The exception goes through handling code 1 to get a BbvaARQException, that result
			// goes through code 4, and the converted exception is rethrown.
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;	
		}	   
   }
   
   /**
    * Called once per answered question. Example with NumeropregPr "3": Num 1 gives switchtemp 2,
    * so the answer is appended and Num becomes 2. Num 2 gives 3, append again. Num 3 gives 4,
    * which exceeds 3, so the third answer is appended and the whole string is submitted.
    */
   public void preguntasPW() throws Exception {
		String Idcuest2="               ";
		String Idregist2="00000000";
		int    numId= 0;
	    String trama, prg, resp, num, ordentpreg, numpreg;
	    int switchtemp=0, totalpreg;
	  
		try { 
	   		prg  = (String) getValueAt("preg");
	   		resp = (String) getValueAt("resp");
	   		num  = ((java.lang.Integer) getValueAt("Num")).toString();
	   		switchtemp = Integer.parseInt(num);
	   		switchtemp = switchtemp + 1;
	   		ordentpreg = (String) getValueAt("ordenpreg");
	   		numpreg = ((String) getValueAt("NumeropregPr")).trim();
	   		totalpreg =	 Integer.parseInt(numpreg);
	   		
	   		if (switchtemp > totalpreg)
	   		{	
	   			trama = (String) getValueAt("tramaResp");
	   			// The final answer is appended before submission, so every question's answer is in
	   			// the string.
	   			trama = trama + ordentpreg + resp;
	   			setValueAt("tramaResp",trama);
		   		om = creaOM("respuesta_evidente_om");
	   			om.setValueAt("respuesta_evidente_om-data.Entrada.BTRAMAMQ",trama);
				om.setValueAt("respuesta_evidente_om-data.Entrada.BLIBRE01","C");
	     		try {	        
		        	this.ejecutarOM(om);       	       
		        }catch(Exception e) { 
		            // A failed submission gives ERROR, unlike the FALLA used when a query fails.
		            setEstado("ERROR");
		            ManejarExcepcion(5,"","","",e,"",this,"","");
		            return;
		        }
		        
		        // Approval needs both CODRTA and CODAPRO equal to "00". If either is null, equals
		        // throws and the outer catch handles it.
		        if ((om.getValueAt("Salida.CODRTA")).equals("00") && (om.getValueAt("Salida.CODAPRO")).equals("00"))
		        {
		        	this.solicitudEnvio("P");
				    setEstado("CLAVE");
			     }else{	        	
			        // intentos starts at "1" in inicio. The first rejection makes it 2 and fetches
			        // a new questionnaire; the second makes it 3, which exceeds 2 and ends with
			        // FALLA. So two submissions are allowed.
			        switchtemp = Integer.parseInt((String) this.getValueAt("intentos"));
			        switchtemp = switchtemp + 1;
			        setValueAt("intentos",Integer.toString(switchtemp));   

			        if (switchtemp > 2){
			        	setEstado("FALLA");
			        	setValueAt("Error","VALIDACION DE OLVIDO DE CLAVE NO EXITOSA");
			        	return;
			        }
			        
			   		// Same query, list reset and padding as in valida, so the new questions
			   		// replace the rejected ones.
			   		om = creaOM("consulta_evidente_om");	
			    	((IndexedCollection) getElementAt("Preguntas.ListaPreguntas")).removeAll();
			    	om.setValueAt("Entrada.BASUNPRO","P");
			    	om.setValueAt("Entrada.BPALACCE",getValueAt("s_IdCliente"));
					try {	        
			        	this.ejecutarOM(om);       	       
			        }catch(Exception e) { 
			        	setEstado("FALLA");
			        	String codigoR=(String)om.getValueAt("OMComun.DescripcionError");
			        	if (codigoR==null) codigoR="";
			           	setValueAt("Error","VALIDACION DE OLVIDO DE CLAVE NO EXITOSA " + codigoR);
			           	return;
			        }		
					
			        setValueAt("IdcuestionarioPr",om.getValueAt("Salida.IDCUESTIONARIO"));
			        setValueAt("NumeropregPr",om.getValueAt("Salida.NUMEROPREG"));
			        setValueAt("NumregisPr",om.getValueAt("Salida.NUMREGIS"));
			        /*inicializar la trama con la de la op consulta evidente*/
			        String idcuest = (String) om.getValueAt("Salida.IDCUESTIONARIO");
			        idcuest = idcuest.trim();
			        String numregis = (String) om.getValueAt("Salida.NUMREGIS");
		
			        numId = idcuest.length();
			        numId = 8 - numId;
			        idcuest = Idregist2.substring( 0, numId ) + idcuest;
			        numId = numregis.length();
			        numId = 15 - numId;
			        numregis = Idcuest2.substring( 0, numId ) + numregis;        
			        // This header starts with the literal "1" where valida uses Salida.TIPODOC.
			        String tramresp = "1" + (String) om.getValueAt("Salida.NUMDOC") + idcuest + numregis;	              
			        java.lang.Integer numero = new java.lang.Integer(1);
			        setValueAt("tramaResp", tramresp); 
			        setValueAt("Num",numero);		        
			        evidente();
			        setEstado("VALIDAR");
			    }
	   		}
	   		else
	   		{
	   			trama = (String) getValueAt("tramaResp");
	   			trama = trama + ordentpreg + resp;
	   			setValueAt("tramaResp",trama);
	   			// Not the last answer yet, so only the counter advances and no OM runs.
	   			setValueAt("Num",new java.lang.Integer(switchtemp));
	   		}

		}catch(Exception e){
			// BbvaNGException passes through unchanged. Other exceptions are converted with code 1
			// only, without the code 4 call that valida makes.
			if (e instanceof BbvaNGException)
				throw e;
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			throw Barq;
		}
	}
   
	/**
	 * Appends every question entry from om's Preguntas.ListaPreguntas to the context list of the
	 * same name. It does not clear the context list; valida and preguntasPW do that before the
	 * query.
	 */
	public void evidente()throws Exception{

			try {				 
				//Copio las preguntas de la OM al contexto
		        IndexedCollection ic = (IndexedCollection)om.getElementAt("Preguntas.ListaPreguntas");
		        IndexedCollection icPreguntas = (IndexedCollection) getElementAt("Preguntas.ListaPreguntas");
		        KeyedCollection kc;
		        KeyedCollection kcPreguntas;

		        Enumeration en = ic.getEnumeration();
		        while (en.hasMoreElements()){
		        	 kc = (KeyedCollection)en.nextElement();
		        	 kcPreguntas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icPreguntas.getElementSubTag());
		        	kcPreguntas.setValueAt("Oredenpreg",kc.getValueAt("Oredenpreg"));
		        	kcPreguntas.setValueAt("Idpregunta",kc.getValueAt("Idpregunta"));
		        	kcPreguntas.setValueAt("Opcionok",kc.getValueAt("Opcionok"));
		        	kcPreguntas.setValueAt("Pesopreg",kc.getValueAt("Pesopreg"));     	
		        	kcPreguntas.setValueAt("Textopreg",kc.getValueAt("Textopreg"));  
		        	kcPreguntas.setValueAt("Idrta1",kc.getValueAt("Idrta1"));        	
		        	kcPreguntas.setValueAt("Texrta1",kc.getValueAt("Texrta1"));  
		        	kcPreguntas.setValueAt("Idrta2",kc.getValueAt("Idrta2"));        	
		        	kcPreguntas.setValueAt("Texrta2",kc.getValueAt("Texrta2"));  
		        	
		        	// Answer texts 3 to 8 may be missing and are set to "" on the source entry.
		        	// Texts 1 and 2 get no default.
		        	if (kc.getValueAt("Texrta3")==null) 
		        		kc.setValueAt("Texrta3","");
		        	kcPreguntas.setValueAt("Idrta3",kc.getValueAt("Idrta3"));        	
		        	kcPreguntas.setValueAt("Texrta3",kc.getValueAt("Texrta3"));  		        	
		        	
		        	kcPreguntas.setValueAt("Idrta4",kc.getValueAt("Idrta4"));
			        if (kc.getValueAt("Texrta4")==null) 
			        		kc.setValueAt("Texrta4","");
		        	kcPreguntas.setValueAt("Texrta4",kc.getValueAt("Texrta4"));
		        	
		        	kcPreguntas.setValueAt("Idrta5",kc.getValueAt("Idrta5"));        	
			        if (kc.getValueAt("Texrta5")==null) 
			        		kc.setValueAt("Texrta5","");
		        	kcPreguntas.setValueAt("Texrta5",kc.getValueAt("Texrta5"));
		        	
		        	
		        	kcPreguntas.setValueAt("Idrta6",kc.getValueAt("Idrta6"));        	
			        if (kc.getValueAt("Texrta6")==null) 
			        		kc.setValueAt("Texrta6","");
			    	kcPreguntas.setValueAt("Texrta6",kc.getValueAt("Texrta6"));
			        	
			        kcPreguntas.setValueAt("Idrta7",kc.getValueAt("Idrta7"));        	
			        if (kc.getValueAt("Texrta7")==null) 
			        		kc.setValueAt("Texrta7","");
			    	kcPreguntas.setValueAt("Texrta7",kc.getValueAt("Texrta7"));
			    	
		        	kcPreguntas.setValueAt("Idrta8",kc.getValueAt("Idrta8"));
		        	if (kc.getValueAt("Texrta8")==null) 
		        		kc.setValueAt("Texrta8","");
		        	kcPreguntas.setValueAt("Texrta8",kc.getValueAt("Texrta8"));				        	
		        	
		        	// The entry added is the one read from the OM list.
		        	icPreguntas.addElement(kc);	
		        	
		        }


			}catch(Exception e){
				// Writes a trace entry at level 64, then converts and rethrows as valida does.
				Trace.trace(64,"","Error en recogerMovimientos() de OPComprasEspTarje. "+e.toString());		
				BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
				ManejarExcepcion(4,"","","",Barq,"",this,"","");
				throw Barq; 
			}
		}
	
	/**
	 * Looks up the customer using the logon code s_cod_logon with BINDAUX1 set to "C", then copies
	 * the customer number, name, identification type and identification number into the context.
	 */
	private void getCodigoInterno()throws Exception{
		 String tarjeta = (String)getValueAt("s_cod_logon");
	     //Instancio POM para ir a la logica de negocio (BM)//
	     om = creaOM("verificar_om");
	        	     
	     //Pongo los datos de entrada del POM//
	     om.setValueAt("Entrada.BPALACCE",tarjeta);
	     om.setValueAt("Entrada.BINDAUX1","C");
	        
	     //Ejecuto la OM//
	       	        
	     try{
	    	 this.ejecutarOM(om);
	     }catch(Exception e){
	 		// After handling code 3 the original exception is rethrown, so inicio stops before
	 		// solicitudEnvio.
	 		ManejarExcepcion(3,"","","",e,"",this,"","");	
	 		throw e;
	 	 } 
	        
	     String numclie = (String)om.getValueAt("Salida.NUMCLIEN");      
	     String nombre = (String)om.getValueAt("Salida.NOMCLIEN");
	     String codide = (String)om.getValueAt("Salida.CODIDENT");
	     String nide = (String)om.getValueAt("Salida.NUMIDENT");
	     
	     this.setValueAt("numCliente",numclie);
	     this.setValueAt("nombreCliente",nombre);
	     this.setValueAt("codigoId",codide);       
	     this.setValueAt("numeroId",nide);  		
		
	}
	
	/**
	 * Uses option "C" from inicio and "P" from every other caller. Inputs are written into the
	 * context under the sol_envio_extracto_om-data prefix, and outputs are read back from the same
	 * prefix.
	 */
	private void solicitudEnvio(String opcion)throws Exception{		
		String nuevaPassword = (String)getValueAt("NuevaPassword");
		String numclie = (String)getValueAt("numCliente");
	    String nombre = (String)getValueAt("nombreCliente");
 		
	    om = creaOM("sol_envio_extracto_om");
  
	    this.setValueAt("sol_envio_extracto_om-data.codigoCliente",numclie);
	    this.setValueAt("sol_envio_extracto_om-data.nombreCliente",nombre);
	    this.setValueAt("sol_envio_extracto_om-data.claveNueva",nuevaPassword);
	    this.setValueAt("sol_envio_extracto_om-data.opcion",opcion);
	    

        try{
            this.ejecutarOM(om);
            
           String clave = (String)getValueAt("sol_envio_extracto_om-data.claveNueva");

           // The contract table is copied to the top-level key on every successful call, where
           // inicio checks it.
           Hashtable contratos = (Hashtable)getValueAt("sol_envio_extracto_om-data.listaContratos");   	            

           this.setValueAt("listaContratos", contratos);
           
           // Only option "P" stores the returned key as actualPassword.
           if (opcion.equals("P"))
        	   setValueAt("actualPassword", clave);  

        }catch(Exception e){
    		// The exception is handled with code 3 and not rethrown, so callers go on to set their
    		// state even when this request fails.
    		ManejarExcepcion(3,"","","",e,"",this,"","");	
    	 }	
        
        return;        
	}   

  
}
