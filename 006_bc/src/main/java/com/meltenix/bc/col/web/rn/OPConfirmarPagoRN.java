/*
 * Confirms a payment with a host service; each public method is one step that reads and writes the
 * shared context and picks the next state with setEstado. confOperacion calls confHost, which
 * parses the chosen account or card, checks the typed references and amount, fills the Entrada
 * fields of consultar_pago_om, runs verificarAsuntos then ejecutarOM, and copies Salida values
 * back for display. The validBDpr code decides which references, amounts and host outputs are
 * used. multiConsulta runs a separate search whose result rows fill ListaFacturasOP, and the
 * remaining steps adjust amounts, installments or the key check.
 */
package com.meltenix.bc.col.web.rn;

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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Declares no fields of its own; every value passes through the inherited context and the
 * inherited om.
 */
public class OPConfirmarPagoRN extends OpGestion {
	public OPConfirmarPagoRN() {
		super();
	}
	public OPConfirmarPagoRN(String anOperationName) throws IOException {
		super(anOperationName);
	}
	public OPConfirmarPagoRN(String anOperationName, Context aParentContext) throws IOException,DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	public OPConfirmarPagoRN(String anOperationName, String aParentContext) throws IOException,DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}


	/**
	 * Builds one host request for the payment and writes the reply into context. validBDpr picks
	 * one of two paths: codes other than 01, 05, 06, 07, 08, 09, 10, 14 and 15 check typed
	 * confirmations and send the padded invoice, while the listed codes build references, identity
	 * data or amounts per code and read extra host outputs. Both paths end in a shared block that
	 * stores the account or card, currency, date, invoice and amount fields.
	 */
	public void confHost() throws Exception {
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String descripserv = "";
		String tipot = "";
		String asuntot = "";
		String tarjeta = "";
		String cuotas = "";
		String cuota = "";
		String dia = "";
		String anyo = "";
		String mes = "";
		String ad = "";
		String moneda = "";
		String tpserv = "";

		String desrn = "";
		String tiposervicio = "";
		String factura = "";
		String factura2 = "";
		String importe =  "";
		String validarBD = "";
		String ctaDelRecaudo = "";

		String alin1 = "";
		String rellen1 = "";
		String tipo1 = "";
		String alin2 = "";
		String rellen2 = "";
		String tipo2 = "";
		String refer4 = "";
		String mensaje_error = "";
		Object impoO = null;
		Double impoD = new Double("0.00");
		Double importe_compra =  new Double("0.00");
		String importe_ingre = new String();
		boolean cupoR = false;
		try	{
			//Obtengo si es o no a cuenta
			StringTokenizer asuntoPropio = new StringTokenizer((String) getValueAt("AsuntoPropio"));
			// AsuntoPropio is expected as type$key. The tokenizer counts tokens with whitespace
			// delimiters, then nextToken("$") switches to $. A non-blank value without $ makes the
			// second nextToken throw NoSuchElementException, which reaches the outer catch.
			if (asuntoPropio.countTokens() > 0) {
				tipo = asuntoPropio.nextToken("$");
				asunto = asuntoPropio.nextToken("$");
			}
			//verifica tarjeta
			String aux=(String) getValueAt("opNumTarjeta");
			// opNumTarjeta uses the same type$key form. A CR type sets cupoR, which later makes
			// the request carry the matching contract instead of the card key. With no card value
			// both parts stay empty.
			if(aux!=null && aux!="")
			{
				StringTokenizer numtarjeta = new StringTokenizer((String) getValueAt("opNumTarjeta"));
				if (numtarjeta.countTokens() > 0) {
					tipot = numtarjeta.nextToken("$");
					if (tipot.equals("CR")){
						cupoR = true;
						asuntot = numtarjeta.nextToken("$");
	  		  }else{
	  			asuntot = numtarjeta.nextToken("$");
			  }
		   }
			}else{
				tipot ="";
				asuntot ="";
			}
			tpserv = (String) getValueAt("CodServicio");
			desrn = (String) getValueAt("desRecaudopr");
			alin1 = (String) getValueAt("alinearef1pr");
			rellen1 = (String) getValueAt("rellenoref1pr");
			tipo1 = (String) getValueAt("tiporef1pr");
			alin2 = (String) getValueAt("alinearef2pr");
			rellen2 = (String) getValueAt("rellenoref2pr");
			tipo2 = (String) getValueAt("tiporef2pr");
			cuota = (String) getValueAt("Cuotas");
			tiposervicio = tpserv;
			//Obtengo la clave de la cuenta si es a cuenta
			if (!asunto.equals("")) {
				// asunto needs at least 10 characters; for example 12345678901234567890 becomes
				// 1234-5678-90-1234567890.
				cuenta = new StringBuffer(String.valueOf(asunto.substring(0, 4))).append("-").append(asunto.substring(4, 8))
						.append("-").append(asunto.substring(8, 10)).append("-").append(asunto.substring(10))
						.toString();
				// For any type but TC the installments are forced to 00 and the card selection is
				// blanked, so the request and the stored fields carry no installments.
				if (!tipo.equals("TC")) {
					//Si no es tarjeta pongo 0 las cuotas
					setValueAt("Cuotas", "00");
					setValueAt("Cuota", "00");
					cuotas = "00";
					setValueAt("opNumTarjeta", " ");
				}
			}
			if (!asuntot.equals("")) {
				// asuntot needs at least 16 characters; 1234567890123456 becomes
				// 1234-5678-90123456, since the last two groups are joined without a dash.
				tarjeta = new StringBuffer(String.valueOf(asuntot.substring(0, 4))).append("-").append(asuntot.substring(4, 8))
						.append("-").append(asuntot.substring(8, 12)).append(asuntot.substring(12, 16)).toString();
				//Obtengo las cuotas
				cuotas = (String) getValueAt("Cuotas");
				// Cuota keeps a copy of the chosen installments; ponerAyuda,
				// ponerAyudaMultifactura and volverConOperacion copy it back into Cuotas.
				setValueAt("Cuota", cuotas);
			}
			//Validarbdatos para ir al host con la factura
			validarBD = (String) getValueAt("validBDpr");
			// For codes 08 and 09 importe_ingre keeps the amount exactly as typed, because Importe
			// is overwritten with the host value later and ImporteString must show the typed text.
			factura = (String) getValueAt("Facturaop");
			if( validarBD.equals("08") || validarBD.equals("09") ){
			  importe_ingre = new String((String) getValueAt("Importe"));
			}//End if
			//Fecha de la operacion
			GregorianCalendar gc = new GregorianCalendar();
			// Calendar field 5 is the day of month, 2 the zero-based month (hence the +1) and 1
			// the year.
			dia = String.valueOf(gc.get(5));
			mes = String.valueOf(gc.get(2) + 1);
			anyo = String.valueOf(gc.get(1));
			//Controles de validacion en el exterior y la bd antes de ir al host
			if (!(validarBD.equals("01")) && !(validarBD.equals("05")) && !(validarBD.equals("06")) && !(validarBD.equals("07")) && !(validarBD.equals("08")) && !(validarBD.equals("09")) && !(validarBD.equals("10"))
					&& !(validarBD.equals("14")) && !(validarBD.equals("15"))){
				// Only this path runs these checks. Code 02 records a message and the ERRORFAC
				// state but does not stop, so the request is still sent; confOperacion then sees
				// the non-empty Mensaje and leaves that state. Codes 03 and 04 throw on a mismatch
				// before any host call.
				if (validarBD.equals("02")) {
					ValidarFactura validacion = new ValidarFactura();
					if (!validacion.validar(factura, tiposervicio)) {
						mensaje_error = "N\u00famero de Referencia Errado Ingreselo Correctamente";
						setEstado("ERRORFAC");
					}
				}
				if (validarBD.equals("03")) {
					String ConFacturaop = (String) getValueAt("ConFacturaop");
					if (!(factura.equals(ConFacturaop))) {
						setEstado("ERROR");
						BbvaARQException Barq = construirARQE("APP1700101", "");
						Barq.setMsg("La Factura y su confirmaci&#243;n no concuerdan.");
						throw Barq;
					}
				}
				if (validarBD.equals("04")) {
					String ConFacturaop = (String) getValueAt("ConFacturaop");
					if (!(factura.equals(ConFacturaop))) {
						setEstado("ERROR");
						BbvaARQException Barq = construirARQE("APP1700101", "");
						Barq.setMsg("La Referencia 1 y su confirmaci&#243;n no concuerdan.");
						throw Barq;
					}
					factura2 = (String) getValueAt("Facturaop2");
					String ConFacturaop2 = (String) getValueAt("ConFacturaop2");
					if (!(factura2.equals(ConFacturaop2))) {
						setEstado("ERROR");
						BbvaARQException Barq = construirARQE("APP1700101", "");
						Barq.setMsg("La Referencia 2 y su confirmaci&#243;n no concuerdan.");
						throw Barq;
					}
				}
				// Applies to every code on this path: amount and confirmation are compared as
				// strings, so 100 and 100.00 do not match.
				String ConImporte = (String) getValueAt("ConImporte");
				importe = (String) getValueAt("Importe");
				if (!(ConImporte.equals(importe))) {
					setEstado("ERROR");
					BbvaARQException Barq = construirARQE("APP1700101", "");
					Barq.setMsg("El valor y su confirmaci&#243;n no concuerdan.");
					throw Barq;
				}
				// A non-numeric amount throws NumberFormatException here. impoD is stored as
				// ImportePago only for codes 02, 03 and 04.
				impoD = Double.valueOf(importe);
				String wref2 = "000000000000000000000000";
				String wref1 = "000000000000000000000000";
				String fac = factura;
				fac = fac.trim();
				// With alignment D the reference is left-padded with zeros to 24 characters, e.g.
				// 12345 becomes 19 zeros then 12345; a reference longer than 24 makes substring
				// throw. Without D it is sent unpadded.
				if (alin1.equals("D")) {
					fac = new StringBuffer(String.valueOf(wref1.substring(0, 24 - fac.length()))).append(fac).
						toString();
				}
				
				// The field is the code, 24 zeros, then the reference, e.g. 02 plus 24 zeros plus
				// a 24-character padded reference gives 50 characters.
				String factutotal = new StringBuffer(String.valueOf(validarBD)).append(wref2).append(fac).toString();
				om = creaOM("consultar_pago_om");
				if (asunto.equals("")) {
					// With no account chosen, the CUPOS rows are scanned until CupoR equals the
					// card key, and that row's Contrato goes to prContCupoR. Only the first match
					// is used; with no match prContCupoR keeps whatever it held before.
					IndexedCollection  icSalidaCupo = (IndexedCollection)getElementAt("CUPOS");
					Enumeration enContextoCupo = icSalidaCupo.getEnumeration();
					boolean encontro=false;
					while(enContextoCupo.hasMoreElements() && !encontro){//no encontro
						KeyedCollection icElementSubTag=(KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCupo.getElementSubTag());
						KeyedCollection kcSalidaCupo = (KeyedCollection) enContextoCupo.nextElement();
						if ((( (String) kcSalidaCupo.getValueAt("CupoR")).equals(asuntot))){
							setValueAt("prContCupoR", (String) kcSalidaCupo.getValueAt("Contrato"));
							encontro=true;
						}
					}
					// asuntot must have at least 16 characters or substring throws. On this path
					// the cut value replaces asuntot itself, so verificarAsuntos and ClaveCtaPRN
					// see the 16-character form.
					asuntot = asuntot.substring(0, 16);
					// For a CR line BASUNPRO is the type plus the contract and BCODAUX2 the card
					// key; otherwise BASUNPRO is the type plus the card key and BCODAUX2 the
					// installments.
					if(cupoR){
						om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf(tipot)).append(getValueAt("prContCupoR")).toString());
						om.setValueAt("Entrada.BCODAUX2",asuntot);
					}else{
						om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf(tipot)).append(asuntot).toString());
						om.setValueAt("Entrada.BCODAUX2",(String) getValueAt("Cuotas"));
					}
				}else{
					om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf(tipo)).append(asunto).toString());
					om.setValueAt("Entrada.BCODAUX2",(String) getValueAt("Cuotas"));
				}
				Trace.trace(32, "", new StringBuffer(" ** Buscando confirmacion de tiposervicio: ").append(tiposervicio).toString());
				om.setValueAt("Entrada.BPACACC2",tiposervicio);
				om.setValueAt("Entrada.BPAGINAC",factutotal);
				om.setValueAt("Entrada.BFECHA02",gc.getTime());
				om.setValueAt("Entrada.BCODAUX1","C");
				//Verifica que la cuenta o tarjeta pertenezca al cliente
				verificarAsuntos(asunto, asuntot);
				// verificarAsuntos has already run, so a key not found in the customer's lists
				// stops the flow before the host is called. A host error is wrapped here and
				// wrapped again by the outer catch.
				try{
					ejecutarOM(om);
				}catch (Exception e){
					BbvaARQException Barq = ManejarExcepcion( 3, "", "", "", e, "", this, "", "");
					throw Barq;
				}
				//obtiene el pin del host
				String pin = "";
				// A returned value longer than 18 characters after trimming is cut to its first
				// 18; anything shorter, empty, null or equal to no becomes no. For example 20
				// characters keep 18, while exactly 18 give no.
				pin = (String)om.getValueAt("Salida.REFESALI");
				if(pin!=null && pin.length()>0 && !pin.equals("no"))
				{
					if(pin.trim().length() > 18)
					{pin = pin.trim().substring(0,18);
					}else{
						pin = "no";
					 }
				}else{
					pin = "no";
				}
				try
				{
					// The pin is stored only for code 14; since 14 always takes the other path,
					// this path stores no. A failure to store it is traced and ignored.
					setValueAt("pin", ((validarBD.equals("14"))?pin:"no"));
				}
				catch(Exception e)
				{
					Trace.trace(64,"","Error en confHost de OPConfirmarPagoRn pin"+e.getMessage());
				}
				//recupera el importe
				impoO = getValueAt("Importe");
				// importe is the text of Importe as it stands after the host call and becomes
				// ImporteString below.
				importe = impoO.toString();
			}else{
				// Path for codes 01, 05, 06, 07, 08, 09, 10, 14 and 15: no confirmation checks,
				// and what goes into BPAGINAC and BIMPORTE depends on the code. Code 05 only
				// carries Adicionalop through to AdicionalP.
				if(validarBD.equals("05")){
					ad = (String) getValueAt("Adicionalop");
				}
				String wref2 = "000000000000000000000000";
				String wref1 = "000000000000000000000000";
				String referencia1 = null;
				String referencia2 = null;
				String referencia3 = null;
				String factutotal = new String();
				String cedula = new String();
				// Code 09 sends the identity number instead of the invoice; 14 and 15 leave
				// factutotal and cedula empty and build BPAGINAC from the typed references further
				// down.
				if( validarBD.equals("09") || validarBD.equals("14") || validarBD.equals("15") ){
					if( validarBD.equals("14") || validarBD.equals("15") )
					{
						//Sin accion para 14 y 15
					}else{
						cedula = (String) getValueAt("cedula");
						cedula = cedula.trim();
						System.out.println("CÉDULA: " + cedula);
						setValueAt("cedula",cedula);
						setValueAt("prCedula",cedula);
						// With alignment D the identity value is left-padded to 16 then followed
						// by 8 zeros, e.g. 12345678 becomes 8 zeros, 12345678, 8 zeros: 24
						// characters. More than 16 characters makes substring throw.
						if (alin1.equals("D")) {
							cedula = new StringBuffer(String.valueOf(wref1.substring(0, 16 - cedula.length()))).append(cedula).
									toString();
							cedula = new StringBuffer(String.valueOf(cedula)).append(wref1.substring(16)).
									toString();
						}

						// The block is the literal 08, the identity value, then 24 zeros: the
						// zeros come after the value, the reverse of factutotal.
						cedula = new StringBuffer("08").append(cedula).append(wref2).toString();
					}//end if
				}else{
					String fac = factura;
						fac = fac.trim();
						if (alin1.equals("D")) {
							fac = new StringBuffer(String.valueOf(wref1.substring(0, 24 - fac.length()))).append(fac).toString();
						}
					factutotal = new StringBuffer(String.valueOf(validarBD)).append(wref2).append(fac).toString();

				}//end if
				om = creaOM("consultar_pago_om");
				// Same account or card selection as the other path, except the 16-character cut
				// goes to a local, so the non-CR card case sends the full card key in BASUNPRO.
				if (asunto.equals("")) {
					IndexedCollection  icSalidaCupo = (IndexedCollection)getElementAt("CUPOS");
					Enumeration enContextoCupo = icSalidaCupo.getEnumeration();
					boolean encontro=false;
					while(enContextoCupo.hasMoreElements() && !encontro){//no encontro
						KeyedCollection icElementSubTag=(KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCupo.getElementSubTag());
						KeyedCollection kcSalidaCupo = (KeyedCollection) enContextoCupo.nextElement();
						if ((( (String) kcSalidaCupo.getValueAt("CupoR")).equals(asuntot))){
							setValueAt("prContCupoR", (String) kcSalidaCupo.getValueAt("Contrato"));
							encontro=true;
						}
					}

					String as = asuntot.substring(0, 16);
					if(cupoR){
						String con = getValueAt("prContCupoR").toString();
						String cadPrin = new StringBuffer(String.valueOf(tipot)).append(con).toString();
						om.setValueAt("Entrada.BASUNPRO", cadPrin);
						om.setValueAt("Entrada.BCODAUX2",as);
					}else{
						om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf(tipot)).append(asuntot).toString());
						om.setValueAt("Entrada.BCODAUX2",(String) getValueAt("Cuotas"));
					}
				}else{
					om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf(tipo)).append(asunto).toString());
					om.setValueAt("Entrada.BCODAUX2",(String) getValueAt("Cuotas"));
				}
				om.setValueAt("Entrada.BPACACC2",tiposervicio);
				// BPAGINAC gets cedula for 09, factutotal for every code except 14 and 15, and
				// nothing yet for those two.
				if( validarBD.equals("09") || validarBD.equals("14") || validarBD.equals("15") ){
					if( validarBD.equals("14") || validarBD.equals("15") )
						{
						//Sin accion para 14 y 15
						}else{
							om.setValueAt("Entrada.BPAGINAC",cedula);
						}//end if
				}else{
					om.setValueAt("Entrada.BPAGINAC",factutotal);
				}//end if
				
				om.setValueAt("Entrada.BFECHA02",gc.getTime());
				om.setValueAt("Entrada.BCODAUX1","C");

				
				//Importe a enviar al host
				if(validarBD.equals("06")){
					// BIMPORTE comes from Adicionalop for 06, from Importe for 08 and 09, and for
					// 14 and 15 from txtValorPagar only when no payment type was chosen; other
					// codes leave it unset. Non-numeric text throws into the outer catch.
					String val = (String) getValueAt("Adicionalop");
					val = val.trim();
					importe_compra = Double.valueOf(val);
					om.setValueAt("Entrada.BIMPORTE",importe_compra);
				}
				if(validarBD.equals("08") || validarBD.equals("09")){
					String val = (String) getValueAt("Importe");
					val = val.trim();
					importe_compra = Double.valueOf(val);
					om.setValueAt("Entrada.BIMPORTE",importe_compra);
				}
				if( validarBD.equals("14") || validarBD.equals("15") ){
					// For 14 and 15 the stored invoice is the constant 1.
					factura="1";
					String datoEnvio="";
					// BFECHA01 uses a fixed year: no payment type gives 1999/01/01, otherwise the
					// type becomes the day in month 05, e.g. type 3 gives 1999/05/3. Only
					// ParseException is caught, and the try also covers the references, so an
					// unparsable type skips BPAGINAC and BPALACCE.
					SimpleDateFormat formateador = new SimpleDateFormat("yyyy/MM/dd");
					try{
					String tipoPago = (String) getValueAt("selectTipoPago");
					Trace.trace(64, "", "Muestra SelectipoPago: selecttipoPago -------------------->"+tipoPago);
					if(tipoPago==null || tipoPago.equals("")){
						String val = (String) getValueAt("txtValorPagar");
						val = val.trim();
						importe_compra = Double.valueOf(val);
						om.setValueAt("Entrada.BIMPORTE",importe_compra);
						datoEnvio = "01/01";
					}else{
						datoEnvio = "05/"+tipoPago;
					}

					Date fecha = formateador.parse("1999/"+datoEnvio);
					om.setValueAt("Entrada.BFECHA01",fecha);

					referencia1 = (String) getValueAt("txtReferencia1");
					referencia2 = (String) getValueAt("txtReferencia2");
					referencia3 = (String) getValueAt("txtReferencia3");

					String formatoReferencia = "";
					String numReferencias = "";
					String salida = "";

					// Non-null references are concatenated and each length is added as two digits;
					// numReferencias is the position of the last non-null one, not a count. E.g.
					// ABC, null, 12345 give ABC12345, lengths 0305 and 3.
					if( referencia1 != null ){
						salida = salida + referencia1;
						formatoReferencia = referencia1.length() <10 ? "0"+referencia1.length() : referencia1.length()+"";
						numReferencias = "1";
					}//endif

					if( referencia2 != null ){
						salida = salida + referencia2;
						formatoReferencia = formatoReferencia + ( referencia2.length() <10 ? "0"+referencia2.length() : referencia2.length()+"" );
						numReferencias = "2";
					}//endif

					if( referencia3 != null ){
						salida = salida + referencia3;
						formatoReferencia = formatoReferencia + ( referencia3.length() <10 ? "0"+referencia3.length() : referencia3.length()+"" );
						numReferencias = "3";
					}//endif

					// The lengths are right-padded with zeros to 15 characters, so BPALACCE
					// becomes 16 characters with the reference number appended; lengths longer
					// than 15 characters make substring throw.
					formatoReferencia = formatoReferencia + "000000000000000".substring(formatoReferencia.length());
					Trace.trace(32, "------------------------------> Referenvcias Entrada :"+salida+"---"+formatoReferencia+"---"+numReferencias);

					// A joined reference of one character or less is not sent, leaving BPAGINAC
					// unset for 14 and 15.
					if( salida.length() > 1 ){
						om.setValueAt("Entrada.BPAGINAC","00"+salida);
						om.setValueAt("Entrada.BPALACCE",formatoReferencia+numReferencias);
					}//end if

					}catch(ParseException e){
						Trace.trace(64, "", "Error al momento de formatear BFECHA1 -------------------->"+e.getMessage());
					}
				}//end if

				//Verifica que la cuenta o tarjeta pertenezca al cliente
				verificarAsuntos(asunto, asuntot);
				//realiza la operacion
				try{
					ejecutarOM(om);
				}catch (Exception e){
					BbvaARQException Barq = ManejarExcepcion( 3, "", "", "", e, "", this, "", "");
					throw Barq;
				}

				//Obtiene los datos del host
				setValueAt("Importe", om.getValueAt("Salida.IMPORTE"));
				// For 06 REFESALI must have at least 48 characters: positions 1 to 23 become
				// factura2 and 25 to 47 become factura.
				if( validarBD.equals("06") )
				{
					factutotal = (String)om.getValueAt("Salida.REFESALI");
					factura = factutotal.substring(25,48);
					factura2 = factutotal.substring(1,24);
					setValueAt("prImporteAdi",om.getValueAt("Salida.IMPORTADI"));
				}//End Validarbd = 06
				if(validarBD.equals("10"))
				{
					// For 10 REFESALI is shown with thousands separators as factura2.
					setValueAt("prImporteAdi",om.getValueAt("Salida.IMPORTADI"));
					String valor3 = (om.getValueAt("Salida.REFESALI")).toString();
					valor3 = formateaValor(valor3);
					factura2 = valor3;
				}//Fin validarbd = 10
				//Servicios cuya factura llega en REFESALI
				if (tiposervicio.equals("0010002397000") || tiposervicio.equals("0020000135000") ||
						tiposervicio.equals("0020000136000") || tiposervicio.equals("0020000137000") ||
						tiposervicio.equals("0020000138000") || tiposervicio.equals("0020000139000"))
				{
					// For the six listed service codes the whole REFESALI value replaces the typed
					// invoice.
					System.out.println("REFESALI CALI: " + (String)om.getValueAt("Salida.REFESALI"));
					factura = (String)om.getValueAt("Salida.REFESALI");
				}
				if( validarBD.equals("09") )
				{
					// Importe was just set from Salida.IMPORTE, so for 09 the invoice field shows
					// the host amount.
					factura = getValueAt("Importe").toString();
				}//End Validarbd = 09
				
				if(!validarBD.equals("10"))
				{
					//obtiene el pin del host
					String pin = "";
					// Unlike the other path, REFESALI is kept as pin without the 18-character cut,
					// and still stored only for 14. The referencia fields are blank unless the 14
					// or 15 block read them.
					pin = (String)om.getValueAt("Salida.REFESALI");
					if(referencia1!=null)
					{
						setValueAt("referencia1",referencia1);
					}else{
						setValueAt("referencia1","");
					}
					if(referencia2!=null)
					{
						setValueAt("referencia2",referencia2);
					}else{
						setValueAt("referencia2","");
					}
					if(referencia3!=null)
					{
						setValueAt("referencia3",referencia3);
					}else{
						setValueAt("referencia3","");
					}
					if(pin!=null && pin.length()>0 && !pin.equals("no"))
					{
					}else{
						pin = "no";
					}
					try
					{
						// A failure to store pin is ignored without a trace.
						setValueAt("pin", ((validarBD.equals("14"))?pin:"no"));
					}
					catch(Exception e){}
				}else{
					// For 10, DATOSADI is split into up to three credit values. E.g. 00012   00034
					// with a trailing space collapses to 00012 00034 plus space, loses its last
					// character, and gives credito1 12, credito2 34, credito3 empty.
					setValueAt("pin","no");
							String ban = "";
							String cred1 = "";
							String cred2 = "";
							String cred3 = "";
							ban = (String)om.getValueAt("Salida.DATOSADI");
							ban = (String)om.getValueAt("Salida.DATOSADI");
							System.out.println("VARIABLE DATOSADI " + ban);
							// Runs of spaces collapse to one; when the text has no ?, its last
							// character is dropped. A null DATOSADI throws into the outer catch.
							ban = ban.replaceAll(" +" , " ");
							if( ban.indexOf("?")==-1 )
								ban = ban.substring(0, ban.length()-1);
							
							ad = ban;
							
							String chan = " ";
							// Splitting on a single space keeps an empty first piece when the text
							// starts with a space.
							String datad[] = ban.split(chan);
							
							System.out.println("datadleng " + datad.length);
							if(datad.length >= 1)	
								cred1 = datad[0];
							if(datad.length >= 2)
								cred2 = datad[1];
							if(datad.length >= 3)
								cred3 = datad[2];
							// Leading zeros are stripped, so 000 becomes an empty string.
							setValueAt("credito1",cred1.replaceFirst("^0*", "").trim());
							setValueAt("credito2",cred2.replaceFirst("^0*", "").trim());
							setValueAt("credito3",cred3.replaceFirst("^0*", "").trim());							
				}//end if

				// For 08 and 09 the amount shown is the one sent, for 10 the host IMPORTE,
				// otherwise Importe, which the host call also set.
				if( validarBD.equals("08") || validarBD.equals("09") ){
					impoO = importe_compra;
				}else if ( validarBD.equals("10") ){
					impoO = om.getValueAt("Salida.IMPORTE");
				}else{
					impoO = getValueAt("Importe");
				}//end if
				importe = impoO.toString();
			}
			//Obtengo la moneda
			moneda = obtenerMoneda(asunto);
			//Guarda resultados de operacion
			setValueAt("Mensaje", mensaje_error);
			// obtenerMoneda returns an empty string when no listed account has the key asunto.
			setValueAt("Divisa", moneda);
			// No zero padding: a single-digit day or month is written with one character.
			setValueAt("FechaOpe", new StringBuffer(String.valueOf(dia)).append("/").append(mes).append("/").append(anyo).
					toString());
			// A card selection, or an account of type TC, stores the card data; a CR line always
			// stores installments 00 and Cuota 0. Any other account stores the account data and
			// resets installments and the card selection.
			if (((asunto.equals("")) || (tipo.equals("TC")))) {
				setValueAt("ClaveCtaPRN", asuntot);
				setValueAt("CtaPRN", tarjeta);
				setValueAt("TipoCtaPRN", tipot);
				if(tipot.equals("CR")){
					cuota = "0";
					cuotas = "00";
					setValueAt("Cuotas", cuotas);
					setValueAt("Cuota", cuota);
				}else {
					setValueAt("Cuotas", cuotas);
				}
			}else{
				setValueAt("ClaveCtaPRN", asunto);
				setValueAt("CtaPRN", cuenta);
				setValueAt("TipoCtaPRN", tipo);
				setValueAt("Cuotas", "00");
				setValueAt("Cuota", "00");
				setValueAt("opNumTarjeta", " ");
			}
			//Datos adicionales calculados desde operacion
				setValueAt("TipoRecaudo", tiposervicio);
					// factura and factura2 hold what the chosen path left, either typed or taken
					// from the host reply.
					setValueAt("Factura", factura);
					setValueAt("Factura2", factura2);
				setValueAt("AdicionalP", ad);
				setValueAt("DescripRN", desrn);
			// Codes 02, 03 and 04 store the typed amount parsed earlier; all others store impoO.
			if (validarBD.equals("03") || (validarBD.equals("02")) || (validarBD.equals("04"))) {
				setValueAt("ImportePago", impoD);
			}else{
				setValueAt("ImportePago", impoO);
			}
			// 08 and 09 keep the amount as typed, 10 shows IMPORTADI with separators, others the
			// text of impoO.
			if (validarBD.equals("08") || validarBD.equals("09") ){
				setValueAt("ImporteString", importe_ingre);
			}else if (validarBD.equals("10") ){
				String valor2 = om.getValueAt("Salida.IMPORTADI").toString();
				valor2 = formateaValor(valor2);
				System.out.println("FORMATEADO: " + valor2);
				setValueAt("ImporteString", valor2);
			}else{
				setValueAt("ImporteString", importe);
			}
			setValueAt("ValidaBDatos", validarBD);
		}catch (Exception e) {
			// Whatever is caught goes through ManejarExcepcion twice, the second call given the
			// first result and its message, and the first result is rethrown.
			BbvaARQException Barq = ManejarExcepcion( 1, "", "", "", e, "", this, "", "");
			ManejarExcepcion( 4, Barq.getMsg(), "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}


	/**
	 * Passes when either key is non-empty and asunto is found in the account list or asuntot in
	 * the card or CR line lists; only when all three checks fail is TRANSGRESION set and an
	 * exception thrown. With both keys empty nothing is checked.
	 */
	private void verificarAsuntos(String asunto, String asuntot) throws Exception {
		if (!asunto.equals("") || (!asuntot.equals(""))) {
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			if ((!validar.verificar( asunto, (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas")))
					&& (!validar.verificar( asuntot, (IndexedCollection)getElementAt("s_salida_tarjetas.s_lista_tarjetas")))
					&& (!validar.verificar( asuntot, (IndexedCollection)getElementAt("s_salida_cupo.s_lista_cupo")))
					) {
				setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE("APP1700101", "");
				throw Barq;
			}
		}
	}


	/**
	 * Sets state 1 with no other effect.
	 */
	public void confIdent() throws BbvaException {
			setEstado("1");
	}

	/**
	 * Settles the amount to pay. With Refer4pr S, TipoPago 2 takes the parsed OtroValor, 1 keeps
	 * ImportePago and any other value rewrites it unchanged; without S, OtroValor is always
	 * parsed. BbvaNGException is rethrown as is, anything else wrapped.
	 */
	public void confImporte() throws Exception {
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String refer4= "";
		String tipopago = "";
		String tipo2 = "Otro Valor";
		String tipo1 = "Valor Sugerido";
		Object importe = null;
		Double impo = new Double("0.00");
		try {
		    refer4 = (String) getValueAt("Refer4pr");
			// pagatiempo is read and written back to the same key unchanged.
			String pagatiempo = (String) getValueAt("pagatiempo");
			setValueAt("pagatiempo", pagatiempo);
			System.out.println("get value 2 confImporte "+getValueAt("pagatiempo"));
			if (refer4.equals("S")) {
				tipopago = (String) getValueAt("TipoPago");
				importe= getValueAt("ImportePago");
				// The codes 1 and 2 are replaced by display labels, so afterwards TipoPago no
				// longer holds either code.
				if (tipopago.equals("2")) {
					importe= getValueAt("OtroValor");
					impo = Double.valueOf((String)importe);
					importe= impo;
					setValueAt("TipoPago",tipo2);
				}else if (tipopago.equals("1")) {
					importe= getValueAt("ImportePago");
					setValueAt("TipoPago",tipo1);
				}
				setValueAt("ImportePago", importe);
			}else{
				importe= getValueAt("OtroValor");
				impo = Double.valueOf((String)importe);
				importe= impo;
				setValueAt("ImportePago", importe);
			}

			setEstado("1");
		}
		catch (Exception e){
			Trace.trace(64, "", "Error en confPago() de OPConfirmarPagoRn " + e.toString());
			if (e instanceof BbvaNGException)
				throw e;
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			throw Barq;
		}
	}


	/**
	 * Main confirmation step: confHost must run first because the state choice reads the Mensaje
	 * and Error it leaves. Only when both are empty is the state chosen: 2 for Refer4pr S, 3 for
	 * one service code, else 1; otherwise the state set inside confHost stays.
	 */
	public void confOperacion() throws Exception {
		String refer4 = "";
		String servicio = "";
		String mensaje_error = "";
		String err = "";
		try {
			setValueAt("Error","");
			// Error is cleared first so a value left by an earlier step does not block the state
			// choice.
			confHost();
			refer4 = (String) getValueAt("Refer4pr");
			servicio = (String) getValueAt("CodServicio");
			String pagatiempo = (String) getValueAt("pagatiempo");
				setValueAt("pagatiempo", pagatiempo);
				System.out.println("get value 2 OPConfirmarPagoRN"+getValueAt("pagatiempo"));
			err = (String)getValueAt("Error");
			mensaje_error = (String)getValueAt("Mensaje");
			if (("".equals(mensaje_error)) && (("".equals(err)) || err == null)) {
				if (refer4.equals("S")) {
					setEstado("2");
				}else if (servicio.equals("0010001336000")){
				  setEstado("3");
				}else{
					setEstado("1");
				}
			}
			// respuesta_sol_pr and comprobarPass(1) run whether or not a state was chosen.
			setValueAt("respuesta_sol_pr", "1");
			comprobarPass(1);

		}catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}


		//Valida la clave dinamica.
	public void valida() throws Exception {
		// Calls comprobarPass(2), then comprobarPass(1) only when s_respuesta_sol is 1; otherwise
		// s_respuesta_sol is copied to respuesta_sol_pr. A null s_respuesta_sol throws into the
		// catch.
		try {
			comprobarPass(2);
			if (((String) getValueAt("s_respuesta_sol")).equals("1")) {
				comprobarPass(1);
			}else {
				setValueAt("respuesta_sol_pr", getValueAt("s_respuesta_sol"));
			}
		}
		catch (Exception e) {
			Trace.trace(64, "", "Error en confClave() de OPConfirmarTras. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Linear search of the global account list for the first entry whose s_clave_asunto equals
	 * asunto; returns its s_divisa, or an empty string when none matches.
	 */
	public String obtenerMoneda(String asunto) throws Exception{
		IndexedCollection icCuentas = null;
		KeyedCollection kcCuenta = null;
		Enumeration enCuentas = null;
		String moneda = "";
		boolean bEncontrado = false;
		try {
			icCuentas = (IndexedCollection)getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
			enCuentas = icCuentas.getEnumeration();
			while (enCuentas.hasMoreElements() && (!bEncontrado)) {
				kcCuenta = (KeyedCollection)enCuentas.nextElement();
		  		if ((((String)kcCuenta.getValueAt("s_clave_asunto")).equals(asunto))) {
		  			moneda = (String)kcCuenta.getValueAt("s_divisa");
		  			bEncontrado = true;
				}
			}
			return moneda;
		}
		catch (Exception e) {
			Trace.trace(64, new StringBuffer("Error en obtenerMoneda() de OPCtasBeneficiarias. ").append(e.toString()).toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
  	}


	/**
	 * Restores Cuotas from the copy in Cuota and sets state AYUDA.
	 */
	public void ponerAyuda() throws Exception {
				try {
					setValueAt("Cuotas", getValueAt("Cuota"));
					setEstado("AYUDA");
				}
				catch (Exception e){
					Trace.trace(64, "", "Error en ponerAyuda() de OPConfirmarPagoRn " + e.toString());
					if (e instanceof BbvaNGException)
						throw e;
					BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
					throw Barq;
				}
	}
	/**
	 * Same restore as ponerAyuda, with state AYUDACLAVEMULTI.
	 */
	public void ponerAyudaMultifactura() throws Exception {
		try {
			setValueAt("Cuotas", getValueAt("Cuota"));
			setEstado("AYUDACLAVEMULTI");
		}
		catch (Exception e){
			Trace.trace(64, "", "Error en ponerAyuda() de OPConfirmarPagoRn " + e.toString());
			if (e instanceof BbvaNGException)
				throw e;
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Same restore, returning to state 1.
	 */
	public void volverConOperacion() throws Exception {
		try {
			setValueAt("Cuotas", getValueAt("Cuota"));
			setEstado("1");
		}
		catch (Exception e){
			Trace.trace(64, "", "Error en volverConOpreacion() de OPConfirmarPagoRn " + e.toString());
			if (e instanceof BbvaNGException)
				throw e;
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			throw Barq;
		}
	}

//Inserta separadores de miles
public String formateaValor(String valor){
	// Inserts a comma every three characters from the right and counts every character, so it
	// expects plain digits; a sign or decimal point is treated as a digit. Up to three characters
	// are returned unchanged.
	int i;

	int separ = (valor.length())/3;
	String subs1="";
	String subs2="";
	if (valor.length()>3){
		// Inserting at i leaves positions left of i unchanged, so stepping i down by 3 works. E.g.
		// 1234567: i=4 gives 1234,567, i=1 gives 1,234,567.
		for (i = valor.length()-3; i > 0; i = i - 3){
			subs1 = valor.substring(0,i);
			subs2 = valor.substring(i, (valor.length()));
			valor = subs1 + "," + subs2;
		}//fin del for
	}else{
		return valor;
	}//fin del if
	return valor;
}

	/**
	 * Runs a search with the typed criteria on the chosen account and copies the usable result
	 * rows into ListaFacturasOP. Host failures are stored in errorConsultaPorCriterio rather than
	 * thrown, and state 4 is set either way; a missing cuenta reports through ManejarExcepcion and
	 * returns with no state set.
	 */
	public void multiConsulta() throws Exception {
		String tipo = "";
		String asunto = "";
		try{
			String criterio = (String)getValueAt("criterio");
			// Underscores in the three criteria become spaces before they are stored and sent.
			criterio = criterio.replaceAll("_", " ");
			setValueAt("criterioConsPr",criterio);
			Trace.trace(64, "multiConsulta() de OPCtasRN ---- criterio=" + criterio);
			String criterioValor = (String)getValueAt("criterioValor");
			criterioValor = criterioValor.replaceAll("_", " ");
			setValueAt("criterioValorPr",criterioValor);
			Trace.trace(64, "multiConsulta() de OPCtasRN ---- criterioValor=" + criterioValor);
			String criterioDesc = (String)getValueAt("criterioDesc");
			criterioDesc = criterioDesc.replaceAll("_", " ");
			setValueAt("criterioDescPr",criterioDesc);
			Trace.trace(64, "multiConsulta() de OPCtasRN ---- criterioDesc=" + criterioDesc);
			String cuenta = (String)getValueAt("cuenta");
			Trace.trace(64, "multiConsulta() de OPCtasRN ---- cuenta=" + cuenta );
			// om is created before the cuenta check, so it is replaced even when that check
			// returns early.
			om = creaOM("retorno_pserv_Multi_om");

			if (cuenta == null) {
				ManejarExcepcion(5, "No se han detectado cuentas disponibles", "", "", null, "", this, "", "");
				return;
			}
			//Obtengo si es o no a cuenta
			StringTokenizer asuntoPropio = new StringTokenizer(cuenta);
			// cuenta is parsed as type$key, as in confHost; a value without $ throws into the
			// catch.
			if (asuntoPropio.countTokens() > 0) {
				tipo = asuntoPropio.nextToken("$");
				asunto = asuntoPropio.nextToken("$");
			}
			setValueAt("ClaveCtaPRN",asunto);
			// CtaPRN keeps the raw type$key string, not a formatted key.
			setValueAt("CtaPRN", cuenta);
			setValueAt("TipoCtaPRN", tipo);
			//Se calcula la descripcion
			String descrip = (String)getValueAt("desRecaudopr");
			// The description is cut to 34 characters and right-padded with spaces to exactly 34,
			// e.g. a 4-character text gets 30 spaces.
			if (descrip.length()> 34){
				descrip = descrip.substring(0,34);
			}else{
				descrip = descrip.substring(0,descrip.length());
			}
			descrip.trim();
            String desc="                                  ";
            String descripcion = new StringBuffer(String.valueOf(descrip)).append(desc.substring(0, 34 - descrip.length())).toString();

			om.setValueAt("Entrada.BCODCTAA",descripcion);
			om.setValueAt("Entrada.BASUNPRO",new StringBuffer(String.valueOf(tipo)).append(asunto).toString());
			// CONVENIO is the prefix 0013 followed by the service code.
			om.setValueAt("Entrada.CONVENIO", "0013"+(String.valueOf(getValueAt("CodServicio"))));
			om.setValueAt("Entrada.CONS-BUSQ", criterio);
			om.setValueAt("Entrada.CRIT-BUSQ",criterioDesc);
			om.setValueAt("Entrada.DATA-CRITBUSQ",criterioValor);
			om.setValueAt("Entrada.DATOS","");
			om.setValueAt("Entrada.TIPO-OPER","C");
			setValueAt("TipoRecaudo", String.valueOf(getValueAt("CodServicio")));
			try {
				ejecutarOM(om);

			   	IndexedCollection ic = (IndexedCollection) om.getElementAt("Salida.FACTURAS");
			   	IndexedCollection icFacturas = (IndexedCollection)getElementAt("ListaFacturasOP");
			   	// The list is cleared only after the host call succeeds, so on failure the earlier
			   	// rows stay.
			   	icFacturas.removeAll();

			   	for(Enumeration en = ic.getEnumeration(); en.hasMoreElements();) {
					KeyedCollection kc = (KeyedCollection)en.nextElement();
					KeyedCollection kcFacturas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icFacturas.getElementSubTag());
					Trace.trace(64,"multiConsulta de OPConfirmarPagoRN ---Valor que viene en la referencia de la factura de host ..."+kc.getValueAt("REFEREN")+"...");
					// String.valueOf turns a null REFEREN into null, so both null and blank
					// references are skipped, as are rows whose VLRPAGO is 0.
					if (!String.valueOf(kc.getValueAt("REFEREN")).equalsIgnoreCase("null")
							&& !String.valueOf(kc.getValueAt("REFEREN")).trim().equalsIgnoreCase("")
							&& !String.valueOf(kc.getValueAt("VLRPAGO")).trim().equalsIgnoreCase("0"))
					{
						kcFacturas.setValueAt("referenciaPago", kc.getValueAt("REFEREN"));
						kcFacturas.setValueAt("valorPago", kc.getValueAt("VLRPAGO"));
						kcFacturas.setValueAt("vecesPago", kc.getValueAt("VECESREC"));
						kcFacturas.setValueAt("fechaVen", kc.getValueAt("FECHVEN"));
						kcFacturas.setValueAt("numeroOper",kc.getValueAt("NUMOPERA"));
						kcFacturas.setValueAt("formaPago", kc.getValueAt("FORMPAG"));
						kcFacturas.setValueAt("estado", kc.getValueAt("ESTPAGO"));
						kcFacturas.setValueAt("estadoDesc", kc.getValueAt("DESC-ESTPAGO"));
						// Each kept row starts with mostrar NO.
						kcFacturas.setValueAt("mostrar", "NO");

						icFacturas.addElement(kcFacturas);
					}//fin if
				}//fin for

			   	SimpleDateFormat dt1 = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
			   	setValueAt("fechaOperacion", dt1.format(new java.util.Date()));

			   	Trace.trace(64,"multiConsulta de OPConfirmarPagoRN ---Lista de facturas "+icFacturas);
			}catch (Exception e){
				// The message is stored for display and the flow continues to state 4; if copying
				// fails partway, the list keeps the rows already added.
				Trace.trace(64,"multiConsulta de OPConfirmarPagoRN --- Error obteniendo información de la función de negocio FN500 ---> "+e.getMessage());
				String error ="Error obteniendo información FN500 ";
				if(e.getMessage()!=null){
					error=error+":"+e.getMessage();
				}//end if
				setValueAt("errorConsultaPorCriterio", error);
			}//end try - catch
			setEstado("4");

		}catch (Exception e){
			Trace.trace(64, new StringBuffer("Error en consultaCriterio de OPCtasRN").append(e.toString()).toString());
			// BbvaNGException is rethrown as is; any other exception is wrapped by
			// ManejarExcepcion.
			if (e instanceof BbvaNGException)
				throw e;
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			throw Barq;

		}
	}
}
