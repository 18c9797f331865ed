package com.meltenix.bc.col.web.cpin;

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

/**
 * Operation that changes a card PIN, via either an "evidente" questionnaire check or a direct
 * change, depending on the card state held in the context. Fields it uses are read from and
 * written to the operation context.
 */
public class OpRealizarCambioPin extends OpGestion{
	
	public OpRealizarCambioPin() {
		super();
	}
	public OpRealizarCambioPin(String anOperationName) throws IOException {
		super(anOperationName);
	}
	
	public OpRealizarCambioPin(String anOperationName, Context aParentContext) throws IOException,DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	public OpRealizarCambioPin(String anOperationName, String aParentContext) throws IOException,
			DSEObjectNotFoundException,
	 		DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	
	/**
	 * Inserts insert at index pos of cad2. When cad2 is no longer than pos, it pads with spaces up
	 * to pos and appends, so the inserted text always sits at pos. Example: "AB" with "T" at 4
	 * gives "AB  T".
	 */
	public static String insertString(String cad2,
			String insert,
			int pos){
		
		// A null cad2 becomes the text "null" here, so it is padded and not rejected.
		String cad = cad2+"";
		
		if (cad.length()>pos) {
		
			StringBuffer s1 = new StringBuffer(cad);
			s1.insert(pos, insert);
			return s1.toString();
		}else {

			// completo con espacios hasta la posicion y agrego al final
			while (cad.length()<pos){
				cad+=" ";
			}
			cad+=insert;
			return cad;
			
		}
	}
	
	/**
	 * Starts the PIN change. A state of SINTJC sends a "T" change and loads the first page of
	 * questions (state 3). Any other state sends a "C" change and ends in state 1.
	 */
	public void realizarMn() throws Exception {
		
		String IDcuest2 = "               ";
		String Idregist2 = "00000000";
		int numId=0;
		String Basumpro = (String)getValueAt("Tarjetaspr"); 
		
		    if (((String)getValueAt("s_eai_tjc_estado")).equalsIgnoreCase("SINTJC"))
			{  //*** Si no tiene entregada la plastica se envia por cambio evidente
			  	// The flag goes at offset 34 of the product field; the "C" and "A" branches use
			  	// the same offset.
			  	Basumpro = insertString(Basumpro,"T",34);
		
			  	om = creaOM("cambio_pin_real_om");
				om.setValueAt("Entrada.BASUNPRO", Basumpro);
				om.setValueAt("Entrada.BCODAUX1", (String)getValueAt("ActualPassword"));
				om.setValueAt("Entrada.BCODAUX2", (String)getValueAt("NuevaPassword"));
				try{
					ejecutarOM(om);
				}catch(Exception e){
					// On failure the method returns without setting a state, leaving it to
					// ManejarExcepcion.
					ManejarExcepcion( 3, "", "", "", e, "", this, "", "");
				
			  		return;
				}
				//*** Consumo la opcion de obtencion de las preguntas
				om = creaOM("consulta_evidente_om");
				( (IndexedCollection) getElementAt("Preguntas.ListaPreguntas")).removeAll();
				
				// The question list is cleared before the query so questions from an earlier
				// attempt are not mixed in.
				om.setValueAt("Entrada.BASUNPRO", "P");
				om.setValueAt("Entrada.BPALACCE", getValueAt("s_IdCliente"));
				
				try{
					ejecutarOM(om);
				}catch(Exception e){
					setEstado("ERROR");
					setValueAt("Error","InACTIVACION NO EXITOSA");
			  		return;
				}
				//*** Seteo las preguntas y demas parametros necesarios
				setValueAt("IdcuestionarioPr", om.getValueAt("Salida.IDCUESTIONARIO"));
				setValueAt("NumeropregPr", om.getValueAt("Salida.NUMEROPREG"));
				setValueAt("NumregisPr", om.getValueAt("Salida.NUMREGIS"));
				String idcuest = ((String)om.getValueAt("Salida.IDCUESTIONARIO")).trim();
				String numregis = (String)om.getValueAt("Salida.NUMREGIS");
		 		//completo ceros a la izquierda en el id del cuestionario
				numId = idcuest.length();
				// Left-pads to 8 with zeros, e.g. "123" gives "00000123". An id longer than 8
				// makes numId negative and substring throws.
				numId = 8 - numId;
				idcuest =Idregist2.substring(0, numId)+idcuest; 
				
				//completo espacios a la izquierda en el numregis
				
				numId = numregis.length();
				// Left-pads to 15 with spaces. A value longer than 15 throws for the same reason.
				numId = 15 - numId;
				numregis =IDcuest2.substring(0, numId)+numregis;
				
				// The reply frame starts with document type "1", then NUMDOC, the padded id and
				// the padded record number. preguntasPW appends answers to it.
				String tramresp = "1"+(String)om.getValueAt("Salida.NUMDOC")+idcuest+numregis;   
				// Num counts answered questions and starts at 1 for each new questionnaire.
				Integer num2 = new Integer(1);
				
				setValueAt("tramaResp", tramresp);
				setValueAt("Num", num2);
				
				evidente(); //*** Carga las preguntas en el IC de preguntas
				
				setEstado("3");
				
			}else
			  {  //*** Si tiene entregada la plastica se envia por cambio Real
					
				Basumpro = insertString(Basumpro,"C",34);
			
						  	om = creaOM("cambio_pin_real_om");
							om.setValueAt("Entrada.BASUNPRO", Basumpro);
							om.setValueAt("Entrada.BCODAUX1", (String)getValueAt("ActualPassword"));
							om.setValueAt("Entrada.BCODAUX2", (String)getValueAt("NuevaPassword"));
							try{
								ejecutarOM(om);
							}catch(Exception e){
								ManejarExcepcion( 3, "", "", "", e, "", this, "", "");
							
						  		return;
							}
							setEstado("1");
						  
			  }
				
		
		
	}
	
	/**
	 * Copies each question returned by the last query into the context question list. om must be
	 * the question query just run. Errors are logged, converted and rethrown.
	 */
	public void evidente() throws Exception {
		
		
		 try
		 { 
		 	IndexedCollection ic = (IndexedCollection) om.getElementAt("Preguntas.ListaPreguntas");
		 	IndexedCollection icPreguntas = (IndexedCollection) getElementAt("Preguntas.ListaPreguntas");
		 	Enumeration en = ic.getEnumeration();
			
		 	while(en.hasMoreElements()){
		 		KeyedCollection kc = (KeyedCollection)en.nextElement();
		 		KeyedCollection kcPreguntas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icPreguntas.getElementSubTag());
		 		kcPreguntas.setValueAt("Oredenpreg", kc.getValueAt("Oredenpreg"));
		 		kcPreguntas.setValueAt("Idpregunta",kc.getValueAt("Idpregunta"));
		 		kcPreguntas.setValueAt("Opcionok",kc.getValueAt("Opcionok"));
		 		kcPreguntas.setValueAt("Pesopreg",kc.getValueAt("Pesopreg"));
		 		kcPreguntas.setValueAt("Textopreg",kc.getValueAt("Textopreg"));
		 		kcPreguntas.setValueAt("Idrta1",kc.getValueAt("Idrta1"));
		 		kcPreguntas.setValueAt("Texrta1",kc.getValueAt("Texrta1"));
		 		kcPreguntas.setValueAt("Idrta2",kc.getValueAt("Idrta2"));
		 		kcPreguntas.setValueAt("Texrta2",kc.getValueAt("Texrta2"));
		 		// Missing answer texts 3 to 8 are set to "" on the source entry before copying.
		 		if(kc.getValueAt("Texrta3")==null)kc.setValueAt("Texrta3","");
		 		kcPreguntas.setValueAt("Idrta3",kc.getValueAt("Idrta3"));
		 		kcPreguntas.setValueAt("Texrta3",kc.getValueAt("Texrta3"));
		 		kcPreguntas.setValueAt("Idrta4",kc.getValueAt("Idrta4"));
		 		if(kc.getValueAt("Texrta4")==null)kc.setValueAt("Texrta4","");
		 		kcPreguntas.setValueAt("Texrta4",kc.getValueAt("Texrta4"));
		 		kcPreguntas.setValueAt("Idrta5",kc.getValueAt("Idrta5"));
		 		if(kc.getValueAt("Texrta5")==null)kc.setValueAt("Texrta5","");
		 		kcPreguntas.setValueAt("Texrta5",kc.getValueAt("Texrta5"));
		 		kcPreguntas.setValueAt("Idrta6",kc.getValueAt("Idrta6"));
		 		if(kc.getValueAt("Texrta6")==null)kc.setValueAt("Texrta6","");
		 		kcPreguntas.setValueAt("Texrta6",kc.getValueAt("Texrta6"));
		 		kcPreguntas.setValueAt("Idrta7",kc.getValueAt("Idrta7"));
		 		if(kc.getValueAt("Texrta7")==null)kc.setValueAt("Texrta7","");
		 		kcPreguntas.setValueAt("Texrta7",kc.getValueAt("Texrta7"));
		 		kcPreguntas.setValueAt("Idrta8",kc.getValueAt("Idrta8"));
		 		if(kc.getValueAt("Texrta8")==null)kc.setValueAt("Texrta8","");
		 		kcPreguntas.setValueAt("Texrta8",kc.getValueAt("Texrta8"));
		 		// The source entry kc is added, not the copy kcPreguntas, so the copy is
		 		// discarded.
		 		icPreguntas.addElement(kc);
			
		 	}
	
		
		 }catch(Exception e){
	
			Trace.trace(64, "", "Error en recogerMovimientos() de OPComprasEspTarje. "+e.toString());
			BbvaARQException Barq= ManejarExcepcion( 1,"","","",e,"",this,"","");
			ManejarExcepcion( 4,"","","",Barq,"",this,"","");
		 	throw Barq;
		 }
	
	}
	
	/**
	 * Handles one answer. Until Num+1 exceeds NUMEROPREG it only appends order and answer to the
	 * frame and advances Num. After the last question it sends the frame. If both codes are "00",
	 * it confirms the change with "A". Otherwise it counts a failed attempt and either fails after
	 * 3 or loads new questions.
	 */
	public void preguntasPW() throws Exception
	{
		String IDcuest2 = "               ";
		String Idregist2 = "00000000";
		int numId=0;

		try 
		{
				  String prg = (String)getValueAt("preg");
				  String resp = (String)getValueAt("resp");
				  // Num must already be in the context as an Integer. A null here throws and is
				  // reported as a framework exception.
				  String num = ((Integer)getValueAt("Num")).toString();
				   
				  int max = Integer.parseInt(num);
				  max++;
				  String ordentpreg= (String)getValueAt("ordenpreg");
				  String numpreg= ((String)getValueAt("NumeropregPr")).trim();
				  int i = Integer.parseInt(numpreg);
		   

		//******* If de validacion del num maximo de preguntas por pantalla
		if(max>i)						
		{
	
			//Agrego respuesta a la trama para validar lo que devolvio el tercero autenticador
			String trama = (String)getValueAt("tramaResp");			
			// Order and answer are appended without separators, so their widths must match what
			// the responder expects.
			trama += ordentpreg+resp;
			
			//*** Seteo a la tabla la trama de respuesta para luego poder actualizarla con la respuesta de cada campo en pantalla		
			setValueAt("tramaResp", trama);
			
	
			om = creaOM("respuesta_evidente_om");
			om.setValueAt("respuesta_evidente_om-data.Entrada.BTRAMAMQ", trama);
			om.setValueAt("respuesta_evidente_om-data.Entrada.BLIBRE01", "B");
			om.setValueAt("respuesta_evidente_om-data.Entrada.BLIBRE02", (String)getValueAt("Celular"));

			try{
				ejecutarOM(om);
			}catch(Exception e){
				setEstado("FALLA");
				setValueAt("Error","ACTIVACION NO EXITOSA");
		  		return;
			}
	
			//*** Si el codigo de respuesta de evidente es 00 y el codapro es 00 su respuesta fue aceptada
		    if ( om.getValueAt("Salida.CODRTA").equals("00") && om.getValueAt("Salida.CODAPRO").equals("00"))
		    {
			  	String Basumpro = (String)getValueAt("Tarjetaspr"); 
				Basumpro = insertString(Basumpro,"A",34);
	
			  	om = creaOM("cambio_pin_real_om");
				om.setValueAt("Entrada.BASUNPRO", Basumpro);
				
				
				
				try{
					ejecutarOM(om);
				}catch(Exception e){
					ManejarExcepcion( 3, "", "", "", e, "", this, "", "");
				
			  		return;
				}
				setEstado("1");
					           
		    }
	        else //*** Para mas de 2 intentos finaliza el proceso
		    {
		 		// intentos must hold a numeric string. A null or non-numeric value throws.
		 		int max1 = Integer.parseInt((String)getValueAt("intentos"));	
		 		max1++;
		 		setValueAt(   "intentos", Integer.toString( max1 ));
		 		
		 		// The third failed attempt ends the process. The first two load a new
		 		// questionnaire.
		 		if(max1 > 2)
		 		{
			 		setEstado("FALLA");
				    setValueAt("Error","ACTIVACION NO EXITOSA");
			  		return;
		 		}
			    else  //*** Rota de preguntas de evidente por error en respuesta
			 	{
			    	
			    	om = creaOM("consulta_evidente_om");
					( (IndexedCollection) getElementAt("Preguntas.ListaPreguntas")).removeAll();
					
					om.setValueAt("Entrada.BASUNPRO", "P");
					om.setValueAt("Entrada.BPALACCE", getValueAt("s_IdCliente"));
					
					try{
						ejecutarOM(om);
					}catch(Exception e){
						setEstado("FALLA");
				    setValueAt("Error","ACTIVACION NO EXITOSA");
				  		return;
					}
				
					//*** Seteo las preguntas y demas parametros necesarios
					setValueAt("IdcuestionarioPr", om.getValueAt("Salida.IDCUESTIONARIO"));
					setValueAt("NumeropregPr", om.getValueAt("Salida.NUMEROPREG"));
					setValueAt("NumregisPr", om.getValueAt("Salida.NUMREGIS"));
					String idcuest = ((String)om.getValueAt("Salida.IDCUESTIONARIO")).trim();
					String numregis = (String)om.getValueAt("Salida.NUMREGIS");
					
			 		//completo ceros a la izquierda en el id del cuestionario
					numId = idcuest.length();
					numId = 8 - numId;
					idcuest =Idregist2.substring(0, numId)+idcuest; 
					
					//completo espacios a la izquierda en el numregis
					
					numId = numregis.length();
					numId = 15 - numId;
					numregis =IDcuest2.substring(0, numId)+numregis;
					
					String tipid = "1";
					try{
						// Here the document type comes from the response, falling back to "1" if
						// it cannot be read.
						tipid = (String)om.getValueAt("Salida.TIPODOC");
					}catch(Exception e){
						tipid = "1";
					}
					
					String tramresp = tipid+(String)om.getValueAt("Salida.NUMDOC")+idcuest+numregis;   
					Integer num2 = new Integer(1);
					
					setValueAt("tramaResp", tramresp);
					setValueAt("Num", num2);							
					
					evidente();
					
					setEstado("3");
			 		
			   } //termina rota de preguntas de evidente por error en respuesta
				
		    }
				
		} //*** Fin del if validacion segun num max de preguntas por pantalla
				
		else //*** Se utiliza cuando se tienen n>1 paginas con preguntas
		{
	
			//Agrego respuesta a la trama para validar lo que devolvio el tercero autenticador
			String trama = (String)getValueAt("tramaResp");			
			trama += ordentpreg+resp;
			
			//*** Seteo a la tabla la trama de respuesta para luego poder actualizarla con la respuesta de cada campo en pantalla		
			setValueAt("tramaResp", trama);
			setValueAt("Num", new Integer(max));

		}
	
		} //Fin del try
		catch (Exception e) {
			// Business exceptions propagate unchanged. Anything else is wrapped as a framework
			// exception.
			if(e instanceof BbvaNGException){
				throw e;
			}
			BbvaARQException Barq= ManejarExcepcion( 1,"","","",e,"",this,"","");
			throw Barq;
		}
		
		
	}  //Fin del metodo preguntasPW


	
}
