/*
 * Sends invoice and schedule data from the operation context to the da_preinscrip_factura_om host
 * operation, in some cases after a question-and-answer step run through consulta_evidente_om and
 * respuesta_evidente_om. The steps share data only through the context (getValueAt/setValueAt) and
 * the inherited om field, which each step refills with creaOM before ejecutarOM. confirmarDa sends
 * the form with option V and resets the attempt counter. confirmarAlta then either calls
 * programarDa, which sends option A, or loads questions with evidente and leaves preguntasEvidente
 * to collect one answer per call before submitting them. Each step reports its outcome through
 * setEstado, and unexpected exceptions are wrapped by ManejarExcepcion and rethrown.
 */
package com.meltenix.bc.web.pagos.recurrentes;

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
import java.util.GregorianCalendar;

public class OpDaConfirmarServicio extends OpGestion {
	
	public OpDaConfirmarServicio() {}

    public OpDaConfirmarServicio( String anOperationName ) throws IOException
    {	
		super( anOperationName );
	}

	public OpDaConfirmarServicio( String anOperationName, Context aParentContext ) throws IOException, DSEInvalidRequestException
	{
		super( anOperationName, aParentContext );
	}

	public OpDaConfirmarServicio( String anOperationName, String aParentContext ) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super( anOperationName, aParentContext );
	}
    
		
	/**
	 * Sends the entered data with option V and estado A, then writes the normalized values back
	 * into the context, so a later programarDa reads compact dates. On a host failure it sets
	 * estado ERROR, stores "code   description" in Error and returns normally. On success it
	 * stores EstadoFactura and FechaConfirmacion, sets estado 1 and calls comprobarPass(1).
	 */
	public void confirmarDa() throws Exception {
		try {
			// Restarts the counter that preguntasEvidente increments after each rejected answer
			// set; starting from 1, one fresh questionnaire is allowed before ERROR.
			setValueAt("intentos","1");
			String desFactura = (String)getValueAt("DesFacturaop");
			String fechaIni = (String)getValueAt("FechaDesdeop");
			
			String fechaFin = (String)getValueAt("FechaHastaop");
			
			
			// Correo is normalized to a String, falling back to prCorreoBD when no address was
			// entered.
			if ( getValueAt("Correo") != null )
				setValueAt("Correo",String.valueOf(getValueAt("Correo")));
			else setValueAt("Correo",String.valueOf(getValueAt("prCorreoBD")));
			
			// Keeps characters 0-1, 3-4 and 6-9, so "dd/mm/yyyy" becomes "ddmmyyyy"; a null or
			// shorter string throws here and ends in the outer catch.
			fechaIni = new StringBuffer(String.valueOf(fechaIni.substring(0,2))).append(fechaIni.substring(3,5)).append(fechaIni.substring(6,10)).toString();
			fechaFin = new StringBuffer(String.valueOf(fechaFin.substring(0,2))).append(fechaFin.substring(3,5)).append(fechaFin.substring(6,10)).toString();
			
			// Placeholders only; each is replaced by the parsed field value further down.
			Double cuotas1Double = new Double("00");
			Double cuotas2Double = new Double("00");
			Double cuotas3Double = new Double("00");
			Double diasDouble = new Double("00");
			Double importeDouble = new Double("00");
			String correo = (String)getValueAt("Correo");
						
			String asunto1 = (String)getValueAt("Producto1");
			String cuotas1 = (String)getValueAt("Cuotas1");			
			String asunto2 = (String)getValueAt("Producto2");
			String cuotas2 = (String)getValueAt("Cuotas2");
			String asunto3 = (String)getValueAt("Producto3");
			String cuotas3 = (String)getValueAt("Cuotas3");
			String diasAntes = (String)getValueAt("DiasAntesop");
			String ImporteMaxop = (String)getValueAt("ImporteMaxop"); 
			String seleccionado = (String)getValueAt("Seleccionado");
			// Stored as CodServicio before any zero padding, unlike programarDa, which pads first.
			seleccionado = seleccionado.trim(); 
			setValueAt("CodServicio",seleccionado);
			String desRecaudo = (String)getValueAt("desRecaudo");
			setValueAt("desRecaudopr",desRecaudo);
			
			String descripRecaudo = (String)getValueAt("descripRecaudo");
			setValueAt("descrippr",descripRecaudo);
			String factura = (String)getValueAt("Factura");	
			setValueAt("Factura",factura);
			
			if (getValueAt("Factura") != null) 
				setValueAt("Factura",String.valueOf(this.getValueAt("Factura")));  
			
			// Fixed request flags for this step; programarDa sends option A instead.
			String opcion ="V";
			String estado = "A";
			
			// Left-pad the invoice code with zeros up to 48 characters
			String factura_long = "000000000000000000000000000000000000000000000000";
			// Takes 48 minus length leading zeros, e.g. "123" gets 45 zeros in front; a code
			// longer than 48 gives a negative substring end and throws.
			factura = factura.trim();
			
			int posicion = 48 - factura.length() ;
			factura_long = new StringBuffer(String.valueOf(factura_long.substring(0,posicion))).append(factura).toString();
			
			factura = factura_long;
						
			// Double.valueOf throws NumberFormatException on non-numeric text and
			// NullPointerException on null, and both reach the outer handler.
			cuotas1Double = Double.valueOf(cuotas1);
			cuotas2Double = Double.valueOf(cuotas2);
			cuotas3Double = Double.valueOf(cuotas3);
			diasDouble = Double.valueOf(diasAntes);
			importeDouble = Double.valueOf(ImporteMaxop.trim());
			
			// Replaces the inherited om field; the error path below reads its OMComun block after
			// a failed call.
			om = creaOM("da_preinscrip_factura_om");
			
			// Adds one leading zero to codes of up to 12 characters, e.g. "12345" becomes
			// "012345"; a 13-character code is sent unchanged. The padded value is what the error
			// path writes back to Seleccionado.
			if (seleccionado.length()<= 12) {
				seleccionado = new StringBuffer("0").append(seleccionado).toString();				
			}
			om.setValueAt("Entrada.BCODCONV",seleccionado);
			om.setValueAt("Entrada.BCODFACT",factura);
			om.setValueAt("Entrada.BDESFACT",desFactura);
			
			om.setValueAt("Entrada.BFECINIC",fechaIni);			
			om.setValueAt("Entrada.BFECFINA",fechaFin);
			
			om.setValueAt("Entrada.BDEEMAIL",correo);
			om.setValueAt("Entrada.BASUPRO1",asunto1);
			
			om.setValueAt("Entrada.BASUCUO1",cuotas1Double);
			om.setValueAt("Entrada.BASUPRO2",asunto2);
			om.setValueAt("Entrada.BASUCUO2",cuotas2Double);
			
			om.setValueAt("Entrada.BASUPRO3",asunto3);
			om.setValueAt("Entrada.BASUCUO3",cuotas3Double);
			
			om.setValueAt("Entrada.BDIASANT",diasDouble);						
			om.setValueAt("Entrada.BMONTOMA",importeDouble);
			
			om.setValueAt("Entrada.BESTADOF",estado);			
			om.setValueAt("Entrada.BOPCIONP",opcion);

			try {
				ejecutarOM(om);				
			} catch (Exception e) {
				// The host failure is logged through ManejarExcepcion but not rethrown; the method
				// refills the form fields and returns so the page can show Error.
				setEstado("ERROR");				
				ManejarExcepcion(1, "", "", "", e, "", this, "", "");
				
				String CodigoError = (String)om.getValueAt("OMComun.CodigoError");				
				String DescripcionError = (String)om.getValueAt("OMComun.DescripcionError"); 				
				// Code and description are joined with three spaces; String.valueOf prints an
				// absent value as "null".
				String Error = new StringBuffer(String.valueOf(CodigoError)).append("   ").append(DescripcionError).toString();
				
				setValueAt("Error",Error);		
				setValueAt("Seleccionado",seleccionado);
				setValueAt("desRecaudo",desRecaudo);
				setValueAt("Factura",factura);
				setValueAt("descripRecaudo",descripRecaudo);
				setValueAt("DesFacturaop",desFactura);
				// Dates go back in compact ddmmyyyy form and amounts as Double, not as typed.
				setValueAt("FechaDesdeop",fechaIni);
												
				setValueAt("FechaHastaop",fechaFin);				
				setValueAt("Cuotas3",cuotas3Double);
				setValueAt("Producto1",asunto1);
				
				setValueAt("Cuotas1",cuotas1Double);
				setValueAt("Producto2",asunto2);
				setValueAt("Cuotas2",cuotas2Double);
				
				setValueAt("Producto3",asunto3);
				setValueAt("DiasAntesop",diasDouble);
				setValueAt("ImporteMaxop",importeDouble);
																												
				return;						
			}
			
			String EstadoFactura = (String)om.getValueAt("Salida.BESTADOF");
									
			setValueAt("DesFacturaop",desFactura);
			setValueAt("FechaDesdeop",fechaIni);
			setValueAt("FechaHastaop",fechaFin);
			setValueAt("Cuotas3",cuotas3Double);
						
			setValueAt("Producto1",asunto1);
			setValueAt("Cuotas1",cuotas1Double);
			setValueAt("Producto2",asunto2);
			setValueAt("Cuotas2",cuotas2Double);
			setValueAt("Producto3",asunto3);
			setValueAt("DiasAntesop",diasDouble);
			setValueAt("ImporteMaxop",importeDouble);
			setValueAt("EstadoFactura",EstadoFactura);
			
			// Builds d/m/yyyy without zero padding from the server clock; MONTH is zero-based,
			// hence the +1, so day 5 of March gives "5/3/" followed by the year.
			GregorianCalendar gc = new GregorianCalendar();
			
			String dia = String.valueOf(gc.get(GregorianCalendar.DAY_OF_MONTH));
			String mes =  String.valueOf(gc.get(GregorianCalendar.MONTH) + 1);
			String anyo = String.valueOf(gc.get(GregorianCalendar.YEAR));
				  		
			setValueAt("FechaConfirmacion",new StringBuffer(String.valueOf(dia)).append("/").append(mes).append("/").append(anyo).toString());
						
			setEstado("1");
			comprobarPass(1);
			
			return;						
		} catch(Exception e) {
			// The code-1 call returns the wrapped BbvaARQException; the code-4 call receives that
			// exception and its message, and the wrapped exception is thrown.
			BbvaARQException Barq=ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, Barq.getMsg(), "", "", Barq, "", this, "", "");
		throw Barq;	
		}
	}
/**
 * Runs comprobarPass() and continues only when Resultado is 0; any other result leaves the method
 * without a new estado. With s_eai_tjc_estado equal to SINTJC it loads a questionnaire and sets
 * estado PREGUNTAS; otherwise it goes straight to programarDa.
 */
public void confirmarAlta() throws Exception {
	// Padding sources: 15 spaces for NUMREGIS and 8 zeros for IDCUESTIONARIO.
	String Idcuest2 = "               ";
	String Idregist2 = "00000000";
	String numregis ="";
	String idcuest="";
	int numId= 0;
	int codigo = 0;
	String indTjCoordenadas = "";  
	String tramresp="";
	String tipid = "";
	// Read before the try, so a failure here propagates without passing through ManejarExcepcion.
	indTjCoordenadas = (String) getValueAt("s_eai_tjc_estado");
	
	try{
		  String pre="P";
		  this.comprobarPass();
		  // Read right after comprobarPass(); a value that is not an Integer throws
		  // ClassCastException into the catch below.
		  codigo = ( (Integer) getValueAt("Resultado")).intValue();
		  if (codigo==0) {													
			 if ("SINTJC".equals(indTjCoordenadas)) {
					 // The question list is emptied before the query because evidente only appends
					 // elements.
					 om = creaOM("consulta_evidente_om");
					 ((IndexedCollection)this.getElementAt("Preguntas.ListaPreguntas")).removeAll(); 
					
					 om.setValueAt("Entrada.BASUNPRO",pre);
					 om.setValueAt("Entrada.BPALACCE",getValueAt("s_IdCliente"));
					 try {
							ejecutarOM(om);
							} catch (Exception e) { 
							String codigoR = (String)om.getValueAt("OMComun.CodigoError");
							// A failed query ends the step with estado ERROR and returns without
							// throwing.
							setEstado("ERROR");
							ManejarExcepcion(5, "", "", "", e, "", this, "", "");
							return;
					      }
					      setValueAt("IdcuestionarioPr",om.getValueAt("Salida.IDCUESTIONARIO"));
					      setValueAt("NumeropregPr",om.getValueAt("Salida.NUMEROPREG"));
			         	  setValueAt("NumregisPr",om.getValueAt("Salida.NUMREGIS"));
					 	  // IDCUESTIONARIO is trimmed and zero-padded to 8, e.g. "123" becomes
					 	  // "00000123"; NUMREGIS is space-padded to 15 without trimming, e.g. "42"
					 	  // gets 13 spaces in front. Longer values make numId negative and
					 	  // substring throws.
					 	  idcuest = ((String)om.getValueAt("Salida.IDCUESTIONARIO")).trim();
						  numregis = (String)om.getValueAt("Salida.NUMREGIS");
						  numId = idcuest.length();
						  numId = 8 - numId;
						  idcuest = new StringBuffer(String.valueOf(Idregist2.substring(0,numId))).append(idcuest).toString();
						  numId = numregis.length();
						  numId = 15 - numId;
						  numregis = new StringBuffer(String.valueOf(Idcuest2.substring(0,numId))).append(numregis).toString();  
						  // The document type defaults to 1. It is 4 when NUMDOC equals the fixed
						  // value below and TIPODOC otherwise, and any exception while reading
						  // these falls back to 1.
						  tipid="1";
					 	  try {
								if (om.getValueAt("Salida.NUMDOC").equals("000000000355200")) {
									tipid = "4";
								} else tipid=(String)om.getValueAt("Salida.TIPODOC");
								} catch (Exception e) {tipid="1";}
				  				// tramaResp starts as type + NUMDOC + padded questionnaire id +
				  				// padded register number; preguntasEvidente appends each answer to
				  				// it.
				  				tramresp = new StringBuffer(String.valueOf(tipid)).append((String)om.getValueAt("Salida.NUMDOC")).append(idcuest).append(numregis).toString();
						  setValueAt("tramaResp",tramresp);
						  // Num is the 1-based number of the question currently being answered.
						  Integer num = new Integer(1);
						  setValueAt("Num",num);
						  // Estado is set before evidente here, so if evidente throws, PREGUNTAS
						  // stays set while the exception propagates.
						  setEstado("PREGUNTAS");
						  evidente(); 
						  return;
						  }
						
				 			 
			     // Any state other than SINTJC sends the request without questions.
			     this.programarDa();
			  
    		} 
		} catch(Exception e) {
			BbvaARQException Barq=ManejarExcepcion(1, "", "", "", e, "", this, "", "");
							ManejarExcepcion(4, "","","", Barq,"", this, "","");
								throw Barq;	
		}
}
/**
 * Handles one answer per call. Until the last question it only appends ordenpreg + resp to
 * tramaResp and advances Num. After the last answer it submits the whole trama: approval (CODRTA
 * and CODAPRO both "00") continues to programarDa, and a rejection counts an attempt, then either
 * loads a fresh questionnaire or ends in ERROR.
 */
public void preguntasEvidente() throws Exception {	
	String Idcuest2 = "               ";
	String Idregist2 = "00000000";
	String  prg = "";
	String resp ="";
	String numregis ="";
	String idcuest="";
	String  num ="";
	int i = 0;
	int max =0;
	int numId= 0;
	String trama="";
	String tramresp="";
	String tipid = "";
		try {
			 	prg = (String)getValueAt("preg");
			 	resp = (String)getValueAt("resp");
			  	// Num is read as Integer, turned to text and parsed back; max is the number the
			  	// next question would have.
			  	num = ((Integer)getValueAt("Num")).toString();
			 	max = Integer.parseInt(num);
			 	max = max +1;
			  	String ordentpreg = (String)getValueAt("ordenpreg");
			  	String numpreg = (String)getValueAt("NumeropregPr");
			  	numpreg = numpreg.trim(); 
			  	// i is the question count from the last query, e.g. " 4" becomes 4 after trim.
			  	i = Integer.parseInt(numpreg);
			 			 			  
				// True once Num reaches i. With 4 questions, Num 1 to 3 take the else branch and
				// Num 4 submits, so the trama holds answers 1 to i in order.
				if (max>i) {
					     trama =  (String)getValueAt("tramaResp");
					     trama = new StringBuffer(String.valueOf(trama)).append(ordentpreg).append(resp).toString();
					     setValueAt("tramaResp",trama);
					     om = creaOM("respuesta_evidente_om");
					     // Fields of this OM are addressed with the full
					     // respuesta_evidente_om-data prefix, and BLIBRE01 is always "C".
					     om.setValueAt("respuesta_evidente_om-data.Entrada.BTRAMAMQ",trama);
					     om.setValueAt("respuesta_evidente_om-data.Entrada.BLIBRE01", "C");
										
					     // A failed submission goes to ManejarExcepcion(3, ...) and the method
					     // returns without changing estado or intentos.
					     try { ejecutarOM(om); } catch (Exception e) {
						      ManejarExcepcion(3, "", "", "", e, "", this, "", "");
						      return;
						      } 
				       // Both codes must be exactly "00"; a null CODRTA throws
				       // NullPointerException into the outer catch.
				       if (om.getValueAt("Salida.CODRTA").equals("00") && om.getValueAt("Salida.CODAPRO").equals("00")) {
					           this.programarDa();
					           return;
				       	    }else {
							          // intentos starts at 1 from confirmarDa, so the first
							          // rejection gives 2 and a new questionnaire, and the second
							          // gives 3 and estado ERROR.
							          int max1 = Integer.parseInt((String)getValueAt("intentos"));
						              max1= max1 +1;
						              setValueAt("intentos",Integer.toString(max1));
						              if (max1>2) {
										          setEstado("ERROR");
										          return;
						              			  }
						
						              // Reloading repeats the confirmarAlta steps: clear the list,
						              // query with BASUNPRO "P", rebuild tramaResp and restart at
						              // question 1.
						              om = creaOM("consulta_evidente_om");
						              ((IndexedCollection)this.getElementAt("Preguntas.ListaPreguntas")).removeAll();
						              
						              om.setValueAt("Entrada.BASUNPRO","P");
						              om.setValueAt("Entrada.BPALACCE",getValueAt("s_IdCliente"));
						              try {
									           ejecutarOM(om);
									           } catch (Exception e) { 
									           // Only error PEE0634 ends the step here, through
									           // ManejarExcepcion(3, ...); with other codes the
									           // flow goes on to read the OM output.
									           String codigoR = (String)om.getValueAt("OMComun.CodigoError");
									           if (codigoR.equals("PEE0634")) {
														ManejarExcepcion(3, "", "", "", e, "", this, "", "");
								            	  		return;
								        		     } 
						                   } 
						                   setValueAt("IdcuestionarioPr",om.getValueAt("Salida.IDCUESTIONARIO"));
						                   setValueAt("NumeropregPr",om.getValueAt("Salida.NUMEROPREG"));
								      	   setValueAt("NumregisPr",om.getValueAt("Salida.NUMREGIS"));
								      	   idcuest = ((String)om.getValueAt("Salida.IDCUESTIONARIO")).trim();
										   numregis = (String)om.getValueAt("Salida.NUMREGIS");
										   numId = idcuest.length();
										   numId = 8 - numId;
						                   idcuest = new StringBuffer(String.valueOf(Idregist2.substring(0,numId))).append(idcuest).toString();
										   numId = numregis.length();
										   numId = 15 - numId;
										   numregis = new StringBuffer(String.valueOf(Idcuest2.substring(0,numId))).append(numregis).toString();  
										  tipid="1";
					 					  try {
												if (om.getValueAt("Salida.NUMDOC").equals("000000000355200")) {
													 tipid = "4";
												} else tipid=(String)om.getValueAt("Salida.TIPODOC");
												} catch (Exception e) {tipid="1";}
								  				tramresp = new StringBuffer(String.valueOf(tipid)).append((String)om.getValueAt("Salida.NUMDOC")).append(idcuest).append(numregis).toString();
									   	        Integer num2 = new Integer(1);
							          		    setValueAt("tramaResp",tramresp);
							          		    setValueAt("Num",num2);
							          		    // evidente runs before estado PREGUNTAS is set, so
							          		    // an exception in it leaves the previous estado in
							          		    // place.
							          		    evidente();
					  		 					setEstado("PREGUNTAS");
												return;
								   }
						    
					    }else{ 
									      // Not yet the last question: the answer is appended and
									      // Num moves to max, with no host call.
									      trama =  (String)getValueAt("tramaResp");
									      trama = new StringBuffer(String.valueOf(trama)).append(ordentpreg).append(resp).toString();
									      setValueAt("tramaResp",trama);
										  Integer num3 = new Integer(max);
									      setValueAt("Num",num3);
									      return; 
									  }
			 
       } catch(Exception e) {
		      // BbvaNGException passes through unchanged; other exceptions are wrapped by
		      // ManejarExcepcion(1, ...) and thrown.
		      if (e instanceof BbvaNGException) throw e;
		      	BbvaARQException Barq=ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		   		throw Barq;	
	  }    
} 
/**
 * Copies each question from the current om's Preguntas.ListaPreguntas into the operation's own
 * list. It must run right after a successful consulta_evidente_om and after that list was cleared.
 * Null texts for answers 3 to 8 become empty strings on the OM element.
 */
public void evidente() throws Exception {

		try {
			
			 IndexedCollection ic = (IndexedCollection)this.om.getElementAt("Preguntas.ListaPreguntas");
			 IndexedCollection icPreguntas = (IndexedCollection)this.getElementAt("Preguntas.ListaPreguntas");
			 Enumeration en = (Enumeration)ic.getEnumeration();
			  
	          while (en.hasMoreElements()) {
	            KeyedCollection kc = (KeyedCollection)en.nextElement();
	            // A fresh element of the list's declared sub-tag is built through the DSE
	            // externalizer and filled field by field from kc.
	            KeyedCollection kcPreguntas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icPreguntas.getElementSubTag());
	            kcPreguntas.setValueAt("Oredenpreg",kc.getValueAt("Oredenpreg"));
	            kcPreguntas.setValueAt("Idpregunta",kc.getValueAt("Idpregunta"));
	            kcPreguntas.setValueAt("Opcionok",kc.getValueAt("Opcionok"));
	            kcPreguntas.setValueAt("Pesopreg",kc.getValueAt("Pesopreg"));
	            kcPreguntas.setValueAt("Textopreg",kc.getValueAt("Textopreg"));
				kcPreguntas.setValueAt("Idrta1",kc.getValueAt("Idrta1"));
			    kcPreguntas.setValueAt("Texrta1",kc.getValueAt("Texrta1"));
				kcPreguntas.setValueAt("Idrta2",kc.getValueAt("Idrta2"));
				kcPreguntas.setValueAt("Texrta2",kc.getValueAt("Texrta2"));
				     
				// Only answer texts 3 to 8 get this default; Texrta1 and Texrta2 are copied as
				// they are.
				if (kc.getValueAt("Texrta3") == null) {
							 kc.setValueAt("Texrta3","");
				}
			    kcPreguntas.setValueAt("Idrta3",kc.getValueAt("Idrta3"));
				kcPreguntas.setValueAt("Texrta3",kc.getValueAt("Texrta3"));
				kcPreguntas.setValueAt("Idrta4",kc.getValueAt("Idrta4"));
				
			    if (kc.getValueAt("Texrta4") == null) kc.setValueAt("Texrta4","");
				kcPreguntas.setValueAt("Texrta4",kc.getValueAt("Texrta4"));
				kcPreguntas.setValueAt("Idrta5",kc.getValueAt("Idrta5"));
				
			    if (kc.getValueAt("Texrta5") == null) kc.setValueAt("Texrta5","");
				kcPreguntas.setValueAt("Texrta5",kc.getValueAt("Texrta5"));
				kcPreguntas.setValueAt("Idrta6",kc.getValueAt("Idrta6"));
				
				if (kc.getValueAt("Texrta6") == null) kc.setValueAt("Texrta6","");
				kcPreguntas.setValueAt("Texrta6",kc.getValueAt("Texrta6"));
				kcPreguntas.setValueAt("Idrta7",kc.getValueAt("Idrta7"));
					 
				if (kc.getValueAt("Texrta7") == null) kc.setValueAt("Texrta7","");
				kcPreguntas.setValueAt("Texrta7",kc.getValueAt("Texrta7"));
				kcPreguntas.setValueAt("Idrta8",kc.getValueAt("Idrta8"));
					
			    if (kc.getValueAt("Texrta8") == null)kc.setValueAt("Texrta8","");	             
				kcPreguntas.setValueAt("Texrta8",kc.getValueAt("Texrta8"));	
			    // The element appended is kc, the OM's own entry, carrying the empty-text defaults
			    // set above.
			    icPreguntas.addElement(kc);
	     	}
		
		} catch(Exception e) {
		// The error is traced before being wrapped and rethrown like in the other steps.
		Trace.trace(64,"","Error en evidente() de OpDaConfirmarServicio "+e.toString());
		BbvaARQException Barq=ManejarExcepcion(1, "", "", "", e, "", this, "", "");
				ManejarExcepcion(4, "","","", Barq,"", this, "","");
					throw Barq;
	} 	 
} 
	/**
	 * Sends the form with option A and estado A, accepting values that confirmarDa has already
	 * normalized. On a host failure it sets estado ERROR and returns. On success it stores
	 * EstadoFactura, reformats Producto1 for display, stamps FechaConfirmacion and sets estado
	 * OKPROGRAMAR.
	 */
	public void programarDa() throws Exception {
		
		try {
			String desFactura = (String)getValueAt("DesFacturaop");
			String fechaIni = (String)getValueAt("FechaDesdeop");
			int largoIni = fechaIni.length();
			String fechaFin = (String)getValueAt("FechaHastaop");
			int largoFin = fechaFin.length();			
			String CorreoBD = (String)getValueAt("prCorreoBD");
			String Correo = (String)getValueAt("Correo");
			if (Correo == null)
					Correo = "";
			if (CorreoBD == null)
					CorreoBD = "";			
			// Correo is cleared when it matches prCorreoBD, with nulls counted as empty, so the
			// request carries an address only when it differs from the stored one.
			if(CorreoBD.equals(Correo)){
					setValueAt("Correo","");
			} else {
				setValueAt("Correo",String.valueOf(getValueAt("Correo")));
			}						
			// Only 10-character dates are compacted; an 8-character ddmmyyyy value, as confirmarDa
			// writes back, is sent unchanged.
			if (largoIni == 10 )
				fechaIni = new StringBuffer(String.valueOf(fechaIni.substring(0,2))).append(fechaIni.substring(3,5)).append(fechaIni.substring(6,10)).toString();
			if ( largoFin == 10 )
				fechaFin = new StringBuffer(String.valueOf(fechaFin.substring(0,2))).append(fechaFin.substring(3,5)).append(fechaFin.substring(6,10)).toString();					
						
			Double cuotas1Double = new Double("00");
			Double cuotas2Double = new Double("00");
			Double cuotas3Double = new Double("00");
			Double diasDouble = new Double("00");
			Double importeDouble = new Double("00");
			String correo = (String)getValueAt("Correo");
			String asunto1 = (String)getValueAt("Producto1");
			String cuotas1 = (String)getValueAt("Cuotas1");			
			String asunto2 = (String)getValueAt("Producto2");
			String cuotas2 = (String)getValueAt("Cuotas2");
			String asunto3 = (String)getValueAt("Producto3");
			String cuotas3 = (String)getValueAt("Cuotas3");
			String diasAntes = (String)getValueAt("DiasAntesop");
			String ImporteMaxop = (String)getValueAt("ImporteMaxop"); 
			String seleccionado = (String)getValueAt("Seleccionado");
			seleccionado = seleccionado.trim();
			
			// Same zero-prefix rule as in confirmarDa, but applied before CodServicio is stored.
			if (seleccionado.length() <= 12) {
				seleccionado = new StringBuffer("0").append(seleccionado).toString();
			}
			
			setValueAt("CodServicio",seleccionado);
			String desRecaudo = (String)getValueAt("desRecaudo");
			setValueAt("desRecaudopr",desRecaudo);
			
			String descripRecaudo = (String)getValueAt("descripRecaudo");
			setValueAt("descrippr",descripRecaudo);
			String factura = (String)getValueAt("Factura");
			setValueAt("Factura",factura);
			
			if (getValueAt("Factura") != null) 
					setValueAt("Factura",String.valueOf(this.getValueAt("Factura")));  
			
			String opcion ="A";
			String estado = "A";
			
			String factura_long = "000000000000000000000000000000000000000000000000";
			factura = factura.trim();
			// Same 48-character zero padding as in confirmarDa; a longer code throws.
			int posicion = 48 - factura.length() ;
			
			factura_long = new StringBuffer(String.valueOf(factura_long.substring(0,posicion))).append(factura).toString();
			
			factura = factura_long;
			cuotas1Double = Double.valueOf(cuotas1);
			cuotas2Double = Double.valueOf(cuotas2);
			cuotas3Double = Double.valueOf(cuotas3);
			diasDouble = Double.valueOf(diasAntes);
			
			// Formatted amounts such as "1,500.00": drop thousands separators and zero decimals
			if(ImporteMaxop.indexOf(",") != -1 && ImporteMaxop.indexOf(".") != -1 ) {
				// Applied only when both separators appear: commas are removed and every ".00" is
				// dropped, e.g. "1,500.00" becomes "1500" and "1,500.50" becomes "1500.50";
				// "1500.00" alone is parsed directly.
				ImporteMaxop = ImporteMaxop.replaceAll(",","");
				ImporteMaxop = ImporteMaxop.replaceAll("\\.00","");	 
				importeDouble = Double.valueOf(ImporteMaxop.trim());
			} else {
				importeDouble = Double.valueOf(ImporteMaxop.trim());
			}
			om = this.creaOM("da_preinscrip_factura_om");
			
			om.setValueAt("Entrada.BCODCONV",seleccionado);
			om.setValueAt("Entrada.BCODFACT",factura);
			om.setValueAt("Entrada.BDESFACT",desFactura);
			om.setValueAt("Entrada.BFECINIC",fechaIni);			
			om.setValueAt("Entrada.BFECFINA",fechaFin);
			om.setValueAt("Entrada.BDEEMAIL",correo);
			om.setValueAt("Entrada.BASUPRO1",asunto1);
			om.setValueAt("Entrada.BASUCUO1",cuotas1Double);
			om.setValueAt("Entrada.BASUPRO2",asunto2);
			om.setValueAt("Entrada.BASUCUO2",cuotas2Double);
			om.setValueAt("Entrada.BASUPRO3",asunto3);
			om.setValueAt("Entrada.BASUCUO3",cuotas3Double);
			om.setValueAt("Entrada.BDIASANT",diasDouble);						
			om.setValueAt("Entrada.BMONTOMA",importeDouble);
			om.setValueAt("Entrada.BESTADOF",estado);			
			om.setValueAt("Entrada.BOPCIONP",opcion);
	
			try {
				ejecutarOM(om);  
				} catch (Exception e) { 
			setEstado("ERROR");	
				// Here the failure is handed to ManejarExcepcion(5, ...), and the form values are
				// not written back as confirmarDa does.
				ManejarExcepcion(5, "", "", "", e, "", this, "", "");
				return;						
			}	
			
			String EstadoFactura = (String)om.getValueAt("Salida.BESTADOF");									   
       			
			setValueAt("DesFacturaop",desFactura);
			setValueAt("FechaDesdeop",fechaIni);
			setValueAt("FechaHastaop",fechaFin);
			setValueAt("Cuotas3",cuotas3Double);
						
			
			// asunto1 needs at least 2 characters. It is reformatted after the request was sent,
			// so the host gets the raw value and only the context copy is formatted.
			String tipo1 = asunto1;
			tipo1 = tipo1.substring(0,2);
			
			if (tipo1.equals("TC")) {
				asunto1 = asunto1.substring(2);
				// TC takes the next 16 characters in groups of four, e.g. "TCAAAABBBBCCCCDDDD"
				// becomes "AAAA-BBBB-CCCC-DDDD"; fewer than 16 throws.
				asunto1 = new StringBuffer(String.valueOf(asunto1.substring(0,4))).append("-").append(asunto1.substring(4,8)).append("-").append(asunto1.substring(8,12)).append("-").append(asunto1.substring(12,16)).toString();									
			}
									
			if (tipo1.equals("CT")) {
				asunto1 = asunto1.substring(2);
				// CT groups 4-4-2 and the rest, e.g. "CTAAAABBBBCCDDDDDD" becomes
				// "AAAA-BBBB-CC-DDDDDD"; fewer than 10 characters after the prefix throws.
				asunto1 = new StringBuffer(String.valueOf(asunto1.substring(0,4))).append("-").append(asunto1.substring(4,8)).append("-").append(asunto1.substring(8,10)).append("-").append(asunto1.substring(10,asunto1.length())).toString();									
			}
			
			setValueAt("Producto1",asunto1);
			setValueAt("Cuotas1",cuotas1Double);
			setValueAt("Producto2",asunto2);
			setValueAt("Cuotas2",cuotas2Double);
			setValueAt("Producto3",asunto3);
			setValueAt("DiasAntesop",diasDouble);
			setValueAt("ImporteMaxop",importeDouble);
			setValueAt("EstadoFactura",EstadoFactura);
			
			GregorianCalendar gc = new GregorianCalendar();																	
			String dia = String.valueOf(gc.get(GregorianCalendar.DAY_OF_MONTH));
			String mes =  String.valueOf(gc.get(GregorianCalendar.MONTH) +1);
			String anyo = String.valueOf(gc.get(GregorianCalendar.YEAR));
			setValueAt("FechaConfirmacion",new StringBuffer(String.valueOf(dia)).append("/").
									append(mes).append("/").append(anyo).toString());						
			
			// The account list must be present and hold at least one entry here, since the first
			// element is taken without a hasMoreElements check.
			IndexedCollection icListaCuentas = (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas");
			
			String descMensaje = "";
			String tipo = "";
			String asunto = "";						  
			Enumeration enCuentas = icListaCuentas.getEnumeration();					
			KeyedCollection kcCuenta = (KeyedCollection) enCuentas.nextElement();
			asunto = (String)kcCuenta.getValueAt("s_clave_asunto");						
			tipo = (String)kcCuenta.getValueAt("s_tipo");
			icListaCuentas = (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas");
						
			// OKPROGRAMAR is set only after all the context updates above have succeeded.
			setEstado("OKPROGRAMAR");				
			
			return;						 		    
		
		} catch (Exception e) {
			BbvaARQException Barq=ManejarExcepcion(1, "", "", "", e, "", this, "", "");
						ManejarExcepcion(4, Barq.getMsg(),"","", Barq,"", this, "","");
						throw Barq;
					}
	}
	
    /**
     * Only switches estado to AYUDA; BbvaNGException passes through and other exceptions are
     * wrapped, as in preguntasEvidente.
     */
    public void ponerAyuda() throws Exception {
    	try {
    		this.setEstado("AYUDA");			
    		return;
    	}catch(Exception e) {
    		Trace.trace(64,"","Error en ponerAyuda() de OPDaConfirmarServicio "+e.toString());
    		if (e instanceof BbvaNGException) throw e;
				BbvaARQException Barq=ManejarExcepcion(1, "", "", "", e, "", this, "", "");
    			throw Barq;
    		}
    }
  
    /**
     * Sets estado 3 and returns, with the same exception handling as ponerAyuda.
     */
    public void volverConOperacion() throws Exception {
		
		try{
			setEstado("3");	
			return;		
		}catch(Exception e) {
			
			Trace.trace(64,"","Error en volverConOpreacion() de OpDaConfirmarServicio "+e.toString());
			if (e instanceof BbvaNGException)
				throw e;
				
			BbvaARQException Barq=ManejarExcepcion(1, "", "", "", e, "", this, "", "");
					throw Barq;
		}
	}
	
	/**
	 * Runs comprobarPass(2) and, when s_respuesta_sol is exactly "1", comprobarPass(1) as well,
	 * then prints the resulting estado to standard output. A missing s_respuesta_sol throws
	 * NullPointerException, which is wrapped and rethrown.
	 */
	public void valida() throws Exception  {
		try{
				this.comprobarPass(2);						
				if(((String)this.getValueAt("s_respuesta_sol")).equals("1")) {
					this.comprobarPass(1);					
				}
				
				System.out.println(new StringBuffer().append(this.getEstado()).toString());
				return;
			
		}catch(Exception e){
			Trace.trace(64,"","Error en valda . "+e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,"", this, "","");
				ManejarExcepcion(4, "","","", Barq, "", this, "","");
					throw Barq;
				}	
	}
	
}
