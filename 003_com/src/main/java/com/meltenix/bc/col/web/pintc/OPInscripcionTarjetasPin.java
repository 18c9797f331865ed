/*
 * Runs a multi-step online flow for credit cards. It lists the client's eligible cards, accepts
 * the chosen one, and then either asks the bank for approval at once or puts the client through a
 * question-and-answer check first. Each public method handles one step, reads and writes values in
 * the shared operation context, and ends by setting the next state code ("1" to "4", "FEVIDENTE",
 * "ERROR", "VALIDAR2", "TRANSGRESION"). The field om always holds the most recently created host
 * operation. evidente() and the result handling read whatever that operation left, so it must be
 * created and run first.
 */
package com.meltenix.bc.col.web.pintc;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * States set here follow the flow: "1" once the card list is built, "2" after a card is confirmed,
 * "3" while questions are shown, and "4" when the host approves and returns a card number.
 */
public class OPInscripcionTarjetasPin extends OpGestion {
	public OPInscripcionTarjetasPin() {
	}

	public OPInscripcionTarjetasPin(String estado) throws IOException {
		super(estado);
	}

	public OPInscripcionTarjetasPin(String estado, Context context)
			throws IOException, DSEInvalidRequestException {
		super(estado, context);
	}

	public OPInscripcionTarjetasPin(String estado, String edatos)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(estado, edatos);
	}
	/**
	 * Only switches to the help state; any failure goes through the same two-step ManejarExcepcion
	 * wrapping (code 1, then code 4 with the result) used by most methods here.
	 */
	public void ayuda() throws Exception {
	    try {
	        setEstado("AYUDA");
	    } catch (Exception e) {
	        Trace.trace(64,"","Error en ponerAyuda() de OPTrasCtasPro. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
	        
	    }
	}
	/**
	 * Fills the context list Preguntas.ListaPreguntas from the question list in the last executed
	 * om, so callers must run consulta_evidente_om and clear the context list beforehand.
	 * Otherwise the data is stale or duplicated.
	 */
	public void evidente() throws Exception {
    	try {
    		
    		// Source list comes from the host output held in om; target list is the session
    		// context's own collection.
    		IndexedCollection ic = (IndexedCollection)om.getElementAt("Preguntas.ListaPreguntas");
			IndexedCollection icPreguntas = (IndexedCollection)getElementAt("Preguntas.ListaPreguntas");
  		  	Enumeration en = ic.getEnumeration();
  		  	while (en.hasMoreElements()) {

  		  		KeyedCollection kc = (KeyedCollection) en.nextElement();
  		  		// A fresh element is built from the target list's element tag, so it has the
  		  		// target's field layout before values are copied in.
  		  		KeyedCollection kcPreguntas = (KeyedCollection)
						DataElement.getExternalizer().convertTagToObject( icPreguntas.getElementSubTag() );
  		  		kcPreguntas.setValueAt("Oredenpreg",kc.getValueAt("Oredenpreg"));
  		  		kcPreguntas.setValueAt("Idpregunta",kc.getValueAt("Idpregunta"));
  		  		kcPreguntas.setValueAt("Opcionok",kc.getValueAt("Opcionok"));
  		  		kcPreguntas.setValueAt("Pesopreg",kc.getValueAt("Pesopreg"));
  		  		kcPreguntas.setValueAt("Textopreg",kc.getValueAt("Textopreg"));
  		  		kcPreguntas.setValueAt("Idrta1",kc.getValueAt("Idrta1"));
  		  		kcPreguntas.setValueAt("Texrta1",kc.getValueAt("Texrta1"));
  		  		kcPreguntas.setValueAt("Idrta2",kc.getValueAt("Idrta2"));
  		  		kcPreguntas.setValueAt("Texrta2",kc.getValueAt("Texrta2"));  		  		
  		  		// Answer texts 3 to 8 may be absent in the host output; null ones are replaced
  		  		// with "" in the source entry before being copied.
  		  		if (kc.getValueAt("Texrta3")==null){
  		  			kc.setValueAt("Texrta3","");
  		  		}
  		  		kcPreguntas.setValueAt("Idrta3",kc.getValueAt("Idrta3"));
  		  		kcPreguntas.setValueAt("Texrta3",kc.getValueAt("Texrta3")); 
  		  		kcPreguntas.setValueAt("Idrta4",kc.getValueAt("Idrta4"));
  		  		if (kc.getValueAt("Texrta4")==null){
  		  			kc.setValueAt("Texrta4","");
  		  		}
  		  		kcPreguntas.setValueAt("Texrta4",kc.getValueAt("Texrta4"));
  		  		kcPreguntas.setValueAt("Idrta5",kc.getValueAt("Idrta5"));
  		  		if (kc.getValueAt("Texrta5")==null){
  		  			kc.setValueAt("Texrta5","");
  		  		}
				kcPreguntas.setValueAt("Texrta5",kc.getValueAt("Texrta5")); 
  		  		kcPreguntas.setValueAt("Idrta6",kc.getValueAt("Idrta6"));
  		  		if (kc.getValueAt("Texrta6")==null){
  		  			kc.setValueAt("Texrta6","");
  		  		}
				kcPreguntas.setValueAt("Texrta6",kc.getValueAt("Texrta6"));
  		  		kcPreguntas.setValueAt("Idrta7",kc.getValueAt("Idrta7"));
  		  		if (kc.getValueAt("Texrta7")==null){
  		  			kc.setValueAt("Texrta7","");
  		  		}
				kcPreguntas.setValueAt("Texrta7",kc.getValueAt("Texrta7"));
  		  		kcPreguntas.setValueAt("Idrta8",kc.getValueAt("Idrta8"));
  		  		if (kc.getValueAt("Texrta8")==null){
  		  			kc.setValueAt("Texrta8","");
  		  		}
				kcPreguntas.setValueAt("Texrta8",kc.getValueAt("Texrta8"));
										
				icPreguntas.addElement( kc );  		  	
  		  	}
    	} catch (Exception e) {
    		Trace.trace(64,"","Error en recogerMovimientos() de OPComprasEspTarje. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
    }
	/**
	 * Collects one answer per call and sends the full set once the last question is answered. With
	 * Num=1 and NumeropregPr "3", the first two calls only append (Num becomes 2, then 3). On the
	 * third call max is 4 > 3, so that answer is appended and respuesta_evidente_om is sent.
	 */
	public void preguntasPW() throws Exception {
		// Idcuest2 holds fifteen spaces and Idregist2 eight zeros; their prefixes are used below
		// as left padding.
		String Idcuest2 = "               ";
		String Idregist2 = "00000000";
		int numId = 0;
		String tramaResp;
		String prg;
		String resp;
		String ordentpreg;
		String numpreg;
		String num;
		int max;
		try {
			prg = (String) getValueAt("preg");
			resp = (String) getValueAt("resp");
			num = ((Integer) getValueAt("Num")).toString();
			max = (Integer.parseInt(num));
			// max is the position the answer count reaches after this call, compared against the
			// question total below.
			max++;
			ordentpreg = (String) getValueAt("ordenpreg");
			numpreg = ((String) getValueAt("NumeropregPr")).trim();
			int i = Integer.parseInt(numpreg);
			if (max > i) {
				tramaResp = (String)getValueAt("tramaResp");
				// Each answer adds the question order followed by the answer to the running trama
				// started when the questions were fetched.
				tramaResp = tramaResp + (ordentpreg) + (resp);
				setValueAt("tramaResp", tramaResp);
				
				om = creaOM("respuesta_evidente_om");			
				om.setValueAt("respuesta_evidente_om-data.Entrada.BTRAMAMQ", tramaResp);
				om.setValueAt("respuesta_evidente_om-data.Entrada.BLIBRE01", "C");
			 	// A failed host call ends the check with state FEVIDENTE rather than throwing.
			 	try {
						ejecutarOM(om);
			   	} catch (Exception e) {
			   		setEstado("FEVIDENTE");
			   		return;
			   	}
			   	// The answers pass only when both CODRTA and CODAPRO are "00"; anything else
			   	// counts as a failed attempt.
			   	if ((om.getValueAt("Salida.CODRTA").equals("00"))&&(om.getValueAt("Salida.CODAPRO").equals("00"))) {
			   		String aprobo = "";
			   		// After the answers pass, the card key saved by confOper is sent for
			   		// assignment. A failure here sets ERROR and reports through ManejarExcepcion
			   		// code 3 without throwing.
			   		om = creaOM("asignacion_pintc_om");
			   		om.setValueAt("Entrada.BINDAUX1", "1") ;
			   		om.setValueAt("Entrada.BASUNPRO", 	(String) getValueAt("prCtaOrdClave"));
			   		try {
						ejecutarOM(om);
				   	} catch (Exception e) {
				   		setEstado("ERROR");
				   		ManejarExcepcion(3,"","","",e,"",this,"","");
				   		return;
				   	}

				   	aprobo = (String) (String) om.getValueAt("Salida.PIN-APROBACION");
				   	// Only "S" means approved: the host's card number replaces prCtaOrdClave and
				   	// the flow moves to state "4". Any other value ends in FEVIDENTE.
				   	if (aprobo.equals("S") ) {
					   	setValueAt("prCtaOrdClave", om.getValueAt("Salida.NUMERO-DE-TARJETA"));
					   	setEstado("4");
					   	return;	
				   	}else {
				   		setEstado("FEVIDENTE");
				   		return;
				   	}
			   	}else{
			   		// confOper starts intentos at "1", so the first failure makes it 2 and fetches
			   		// a new questionnaire. The second failure makes it 3, which is above 2, so the
			   		// flow ends in FEVIDENTE.
			   		int max1 =( Integer.parseInt( (String) getValueAt("intentos")));
			   		max1++;
			   		setValueAt("intentos",Integer.toString( max1));
					if (max1 > 2) {
						setEstado("FEVIDENTE");
						return;
					}
					//Buscar Nuevas Preguntas
					om = creaOM("consulta_evidente_om");			
					IndexedCollection icePreguntas = (IndexedCollection)getElementAt("Preguntas.ListaPreguntas");
					// The old questions are cleared before the new ones are fetched, because
					// evidente() appends to this list.
					icePreguntas.removeAll();
					
					om.setValueAt("Entrada.BASUNPRO", "P" );
					om.setValueAt("Entrada.BPALACCE", getValueAt("s_IdCliente") );
					try 
				   	{
						ejecutarOM(om);
				   	} 
				   	catch (Exception e)
					{
						setEstado("FEVIDENTE");
					   	return;
				   	}
					setValueAt("IdcuestionarioPr",om.getValueAt("Salida.IDCUESTIONARIO"));
					setValueAt("NumeropregPr",om.getValueAt("Salida.NUMEROPREG"));
					setValueAt("NumregisPr",om.getValueAt("Salida.NUMREGIS"));
			   		String idcuest = ((String) om.getValueAt("Salida.IDCUESTIONARIO")).trim();
			   		String numregis = (String) om.getValueAt("Salida.NUMREGIS");	
			   		// The questionnaire id is left-padded with zeros to eight characters: "1234"
			   		// has length 4, so numId is 4, giving "0000" + "1234" = "00001234". An id
			   		// longer than eight makes substring throw, and the outer catch handles it.
			   		numId = (idcuest).length();
			   		numId = 8 - numId;
			   		idcuest = Idregist2.substring(0, numId) + idcuest;
			   		numId = (numregis).length();
			   		numId = 15 - numId;
			   		// NUMREGIS is left-padded with spaces to fifteen characters in the same way; a
			   		// value longer than fifteen also throws.
			   		numregis = Idcuest2.substring(0, numId) + numregis;
			   		String tipid = "1";
			   		// If TIPODOC cannot be read, the document type falls back to "1".
			   		try{
			   			tipid = (String) om.getValueAt("Salida.TIPODOC");
			   		}catch (Exception e){
			   			tipid = "1";
			   		}
			   		
	        		// The new trama starts with document type, document number, the 8-character
	        		// questionnaire id and the 15-character register number; later answers are
	        		// appended after it.
	        		String tramresp = tipid
	        			 + (String) om.getValueAt("Salida.NUMDOC")
	        			 + idcuest
			   		     + numregis;
					Integer num2 = (Integer) new Integer(1);
					
					setValueAt("tramaResp", tramresp);
					setValueAt("Num", num2);
					// Num restarts at 1 for the new questionnaire, and evidente() loads the new
					// questions from the consulta om into the context before state "3" shows them.
					evidente();
					setEstado("3");
			   		return;
			   	}
			}else {
				// Not the last question yet: the answer is stored and the counter advanced, with
				// no state change.
				tramaResp = (String)getValueAt("tramaResp");
				tramaResp = tramaResp + (ordentpreg) + (resp);
				setValueAt("tramaResp", tramaResp);
				setValueAt("Num", new Integer(max));
				return;
			}	
		
		}catch (Exception e) {
			// BbvaNGException passes through unchanged; any other exception is wrapped by
			// ManejarExcepcion code 1 and thrown without the code-4 call the other methods make.
			if (e instanceof BbvaNGException) throw e;
			//Error E. Excepcion.
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
				throw Barq;
		} 	
	}
	
	/**
	 * Parses the chosen card, checks it belongs to the client, stores it in the context and moves
	 * to state "2".
	 */
	public void confOper() throws Exception {
		String tipo = "";
		String asunto = "";
		String tarjeta = "";
		// The attempt counter is reset here, before parsing, so each confirmed card starts the
		// question limit in preguntasPW over.
		setValueAt("intentos", "1");
		try {
			// CtaOrdenante is expected as type$key; the first token becomes tipo and the second
			// the card key.
			StringTokenizer asuntoPropio = new StringTokenizer ((String) getValueAt("CtaOrdenante"));
			tipo = asuntoPropio.nextToken("$");
			asunto = asuntoPropio.nextToken("$");
		    // The key is shown in groups of four: "1234567812345678" becomes
		    // "1234-5678-1234-5678". A key shorter than twelve characters makes substring throw.
		    tarjeta = (asunto.substring(0,4)) + "-" + (asunto.substring(4,8)) + "-" + (asunto.substring(8,12)) + "-" + (asunto.substring(12));
		    
		    ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
		    boolean asuntoValido = validar.verificar(
		    		asunto,
		    		(IndexedCollection)getElementAt("s_salida_posicion_global_tarjetas.s_lista_posicion_global_tarjetas")
		    		);
			
		    // A key not found in the session's card list sets TRANSGRESION. The APP1700101
		    // exception is then caught by the outer catch and rethrown through ManejarExcepcion.
		    if (!asuntoValido) {
		    	setEstado("TRANSGRESION");
	        	BbvaARQException Barq = construirARQE("APP1700101", "");
	        	throw Barq;
		    }
		    GregorianCalendar fechaActual = new GregorianCalendar();
		    setValueAt("prCtaOrd", tarjeta);
			setValueAt("prCtaOrdClave", asunto);
			setValueAt("prTipoCtaOrd", tipo);
			setValueAt("prFechaOper", fechaActual.getTime());

					
			setEstado("2");
			comprobarPass(1);
			return;
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
    /**
     * After comprobarPass(), continues only when Resultado is 0; otherwise it returns without
     * setting a state.
     */
    public void realizaOper() throws Exception {
		String Idcuest2 = "               ";
		String Idregist2 = "00000000";
		int numId = 0;
		String indTjCoordenadas = "";
		try{			
			comprobarPass();

			indTjCoordenadas = "M";

			// With Resultado 0, this runs the same assignment request and S/other result handling
			// as the approved-answers path in preguntasPW.
			if (((Integer)getValueAt("Resultado")).intValue() == 0) {
				if (indTjCoordenadas.equals("SINTJC")){
					om = creaOM("consulta_evidente_om");			
					IndexedCollection icePreguntas = (IndexedCollection)getElementAt("Preguntas.ListaPreguntas");
					icePreguntas.removeAll();					
					om.setValueAt("Entrada.BASUNPRO", "P" );
					om.setValueAt("Entrada.BPALACCE", getValueAt("s_IdCliente") );
					try 
					{
						ejecutarOM(om);
					} 
					catch (Exception e)
					{
						ManejarExcepcion(3,"","","",e,"",this,"","");
						return;
					}
					setValueAt("IdcuestionarioPr",om.getValueAt("Salida.IDCUESTIONARIO"));
					setValueAt("NumeropregPr",om.getValueAt("Salida.NUMEROPREG"));
					setValueAt("NumregisPr",om.getValueAt("Salida.NUMREGIS"));
			   		// Same padding and trama layout as in preguntasPW, except the document type is
			   		// fixed to "1".
			   		String idcuest = ((String) om.getValueAt("Salida.IDCUESTIONARIO")).trim();
			   		String numregis = (String) om.getValueAt("Salida.NUMREGIS");
			   		numId = (idcuest).length();
			   		numId = 8 - numId;
			   		idcuest = Idregist2.substring(0, numId) + idcuest;
			   		numId = (numregis).length();
			   		numId = 15 - numId;
			   		numregis = Idcuest2.substring(0, numId) + numregis;
	        		String tramresp = "1"
	        			 + (String) om.getValueAt("Salida.NUMDOC")
	        			 + idcuest
			   		     + numregis;
					Integer num = (Integer) new Integer(1);
					setValueAt("tramaResp", tramresp);
					setValueAt("Num", num);
					evidente();
					setValueAt("s_operacion_monetaria", "No");
					setEstado("3");
			   		return;
				}else{
					
			   		String aprobo = "";	  		 
			   		om = creaOM("asignacion_pintc_om");
			   		om.setValueAt("Entrada.BINDAUX1", "1") ;
			   		om.setValueAt("Entrada.BASUNPRO", (String) getValueAt("prCtaOrdClave"));
			   		try {
			   			ejecutarOM(om);           
			   		} catch (Exception e) {
			   			setEstado("ERROR");
			   			ManejarExcepcion(3,"","","",e,"",this,"","");
			   			return; 
			   		}            
			       
			   		// Approval sets the returned card number and state "4"; any other value ends
			   		// in FEVIDENTE.
			   		aprobo = (String)om.getValueAt("Salida.PIN-APROBACION");
			   		if (aprobo.equals("S") ) {
			   			setValueAt("prCtaOrdClave", om.getValueAt("Salida.NUMERO-DE-TARJETA"));
			   			setEstado("4")    ;
						return;
			   		}else {
			   			setEstado("FEVIDENTE");
			   			return;
			   		}
			   	}
		   }
		}catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}	   
	}
	

	/**
	 * Builds ListaCtasPro from the session card list after the user-state check, and moves to
	 * state "1", or to ERROR when no card qualifies.
	 */
	public void inicioProceso() throws Exception {
	    String funcionF205 = "";
		
		String bina = "";
		String binb = "";
		String numerobin = "";
	    try {
	    	String respuesta = "";
			String estado = (String) getValueAt("s_IdEstCliente");
	        String CodigoUsuario = (String) getValueAt("s_IdClienteExt");
            
            String dispositivo = (String) getValueAt("s_tip_dispositivo");
	    	// Throwing and catching at once sends device "ND" through ManejarExcepcion code 3 and
	    	// returns without setting a state.
	    	if (dispositivo.equals("ND")){
            	try {
					throw new BbvaException("7777");
			    } catch (Exception e) {
					ManejarExcepcion(3,"","","",e,"",this,"","");
	                return;
			    }
            }
            OperacionesMovil operacionesMovil = new OperacionesMovil();
            
            respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);
            // Any answer other than "1" from the user-state check sends the flow to VALIDAR2
            // without building the list.
            if (respuesta.equals("1")) {

                IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_posicion_global_tarjetas.s_lista_posicion_global_tarjetas");
                IndexedCollection icSalidaCuentasPro = (IndexedCollection) getElementAt("ListaCtasPro");
                // The list and the selected card are reset so a repeated start does not keep
                // earlier entries.
                icSalidaCuentasPro.removeAll();
                setValueAt("CtaOrdenante"," ");
                // F205
				funcionF205 = "F205";
                Enumeration enContextoSesion = icContextoSesion.getEnumeration();
                while (enContextoSesion.hasMoreElements()) {
                    KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
                    String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");
                    String tipofmt = (String) kcContextoSesion.getValueAt("s_tipo");
                    
                    Object bin1 = kcContextoSesion.getValueAt("s_pan1");
                    Object bin2 = kcContextoSesion.getValueAt("s_pan2");
                    bina=(String)bin1;
                    binb=(String)bin2;
                    // The prefix is s_pan1 plus the first two characters of s_pan2: "4567" and
                    // "83…" give "456783". An s_pan2 shorter than two characters throws.
                    numerobin=bina+binb.substring(0,2);
					
					// s_CodCanal is parsed for every card. When it is 5, only cards whose prefix
					// matches one of the four listed values are considered; on any other channel
					// every card is.
					if ((Integer.valueOf((String) getValueAt("s_CodCanal")).intValue()) == 5){
                     	if(  numerobin.equals("456783") ||
							numerobin.equals("450418")||
							numerobin.equals("485995")||
							numerobin.equals("410164"))
							{
			                    // A card qualifies when its permission string contains "F205" and
			                    // its type is "TC"; its four number parts, key and type are copied
			                    // into a new list element.
			                    if ((tipoPermiso.indexOf(funcionF205) != -1) && ("TC".equals(tipofmt))) {
                                    KeyedCollection kcSalidaCuentasPro = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasPro.getElementSubTag());
                                    kcSalidaCuentasPro.setValueAt("Banco", kcContextoSesion.getValueAt("s_pan1"));
                                    kcSalidaCuentasPro.setValueAt("Oficina", kcContextoSesion.getValueAt("s_pan2"));
                                    kcSalidaCuentasPro.setValueAt("DControl", kcContextoSesion.getValueAt("s_pan3"));
                                    kcSalidaCuentasPro.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_pan4"));
                                    kcSalidaCuentasPro.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
                                    kcSalidaCuentasPro.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
                                    icSalidaCuentasPro.addElement(kcSalidaCuentasPro);
			                    }
			                }
                    	} else {
		                    if ((tipoPermiso.indexOf(funcionF205) != -1) && ("TC".equals(tipofmt))) {
                                KeyedCollection kcSalidaCuentasPro = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasPro.getElementSubTag());
                                kcSalidaCuentasPro.setValueAt("Banco", kcContextoSesion.getValueAt("s_pan1"));
                                kcSalidaCuentasPro.setValueAt("Oficina", kcContextoSesion.getValueAt("s_pan2"));
                                kcSalidaCuentasPro.setValueAt("DControl", kcContextoSesion.getValueAt("s_pan3"));
                                kcSalidaCuentasPro.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_pan4"));
                                kcSalidaCuentasPro.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
                                kcSalidaCuentasPro.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
                                icSalidaCuentasPro.addElement(kcSalidaCuentasPro);
		                    }
		                }
		            }
                // An empty result stores a message in Error and ends in ERROR instead of state
                // "1".
                if (icSalidaCuentasPro.size()==0) {
                     String descMensaje ="El Cliente No Tiene Tarjetas De Credito";
                     setValueAt("Error", descMensaje );
                     setEstado("ERROR");
                     return;
                }

                setEstado("1");

            } else {
                setEstado("VALIDAR2");
            }
            return ;
        } catch (Exception e) {
            Trace.trace(64,"","Error en ctasOrden() de OPProgramaPuntosInscripcion. " + e.toString());
    		BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
    		ManejarExcepcion(4,"","","",Barq,"",this,"","");
    		throw Barq;
        }
	}

/**
 * Returns the flow to state "2", the state confOper sets, with the usual error wrapping.
 */
public void volver() throws Exception {
    try {
        setEstado("2");
    } catch (Exception e) {
        Trace.trace(64,"","Error en ponerAyuda() de OPTrasCtasPro. " + e.toString());
        BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
        ManejarExcepcion(4,"","","",Barq,"",this,"","");
        throw Barq;
    }
}
	/**
	 * Calls comprobarPass(2), then calls comprobarPass(1) only when s_respuesta_sol is exactly
	 * "1".
	 */
	public void valida() throws Exception {
		try {
			comprobarPass(2);
			if (((String)getValueAt("s_respuesta_sol")).equals("1")) {
				comprobarPass(1);
			}
		} catch (Exception e) {
			Trace.trace(64,"","Error en valda . " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}



}
