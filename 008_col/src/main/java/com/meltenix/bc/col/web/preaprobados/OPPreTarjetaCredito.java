/*
 * Runs a pre-approved offers flow against host operations and fills the operation context that the
 * page reads. datosini checks the device and the user's state, then lists the pre-approved
 * products and the user's contact data. datosEconomicos checks the password, loads three catalogs
 * from text files and the client's economic data. valida checks the key and, on answer "0", calls
 * finalizar, which updates the economic data, submits the disbursement and reloads the offers.
 * Each step reassigns the inherited om field, and every error handler reads error codes from
 * whichever operation om last held; setEstado marks the step reached.
 */
package com.meltenix.bc.col.web.preaprobados;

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
import com.ibm.dse.base.Trace;
import com.ibm.dse.base.Vector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.PropertyResourceBundle;

public class OPPreTarjetaCredito extends OpGestion {

    public OPPreTarjetaCredito() { 
    }
    
    public OPPreTarjetaCredito(String anOperationName) throws IOException {
        super(anOperationName);
    }

    public OPPreTarjetaCredito(String anOperationName, Context aParentContext) throws IOException,
            DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OPPreTarjetaCredito(String anOperationName, String aParentContext) throws IOException,
            DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
    
    /**
     * Entry step. Reads the client state, external id and device type from the context, asks
     * OperacionesMovil to validate them, and loads offers and contact data only when the answer is
     * "1".
     */
    public void datosini() throws Exception {
		try {
				String respuesta ="";
				String estado = (String) getValueAt("s_IdEstCliente");	
				String CodigoUsuario =  (String) getValueAt("s_IdClienteExt");
				String dispositivo = (String) getValueAt("s_tip_dispositivo");
				
			   	if(dispositivo.equals("ND")){
		   		 // The exception is thrown and caught at once so that ManejarExcepcion receives it
		   		 // as its cause; the method then returns without calling setEstado.
		   		 try  
		         {  
		             throw new BbvaException("7777");  
		         } catch(Exception e){  
		        	
		        	 ManejarExcepcion(3, "", "", "", e,"", this,"","");
		        	 return;
		         }  
					}
				
		            OperacionesMovil operacionesMovil=new OperacionesMovil();
		                			
		            respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);
		            // Any answer other than "1" sets state VALIDAR and skips both loads.
		            if(respuesta.equals("1")){
		                // ofertaPreaprobado traces and swallows failures from its host calls, so
		                // datosUsuario still runs after a failed listing; datosUsuario's own
		                // failures reach the catch below.
		                ofertaPreaprobado();
		          	datosUsuario();
		                setValueAt("estadoJSP", "1");
		                setEstado("1");
		            }else{
		                setEstado("VALIDAR");
		            }   
		            return;
			}catch (Exception e) {
				// Reads the error fields from whichever operation om last referenced. The state
				// stays "1" and estadoJSP becomes "Error", so the page shows the traced message.
				String cod = (String) om.getValueAt("OMComun.CodigoError");
				String msg = cod + "  "+(String) om.getValueAt("OMComun.DescripcionError");
		        Trace.trace(64, "", "BDRenova:" + msg);
		        setValueAt("error", msg);
		        setEstado("1");
				setValueAt("estadoJSP", "Error");
			return;	
			}					
	}
    
    
	/**
	 * Confirmation step. After comprobarPass(2), s_respuesta_sol "0" completes the request through
	 * finalizar with state 3. Any other answer copies the coordinates to the page with state 2,
	 * and answer "1" calls comprobarPass(1) first.
	 */
	public void valida() throws Exception {
		try {
			// Prepends a zero to the entered key and stores it back, so "1234" becomes "01234";
			// running this twice on the same context would prepend a second zero.
			String claveoperacion = "0"
					+ (String) getValueAt("ClaveOperacion");
			setValueAt("ClaveOperacion", claveoperacion);
			comprobarPass(2);		
			if (((String) getValueAt("s_respuesta_sol")).equals("0")) {
							finalizar();
							setEstado("3");
			}else{
				if (((String) getValueAt("s_respuesta_sol")).equals("1")) {
					comprobarPass(1);
				}
				// Parsing normalises the coordinate, so "07" is shown as "7", and a non-numeric
				// value throws into the catch.
				int coordenada2 = Integer.parseInt((String) getValueAt("s_coordenada2"));
				setValueAt("respuesta", (String) getValueAt("s_respuesta_sol"));
				setValueAt("coordenada2", String.valueOf(coordenada2));
				setValueAt("coordenada1", (String) getValueAt("s_coordenada1"));
				setValueAt("coordenada1", (String) getValueAt("s_coordenada1"));
				setValueAt("estadoVal",	"VALIDADO");
				setEstado("2");
			}
			return;
		} catch (Exception e) {
			Trace.trace(64, "","Error en valda . "+e.toString());
			// The failure is converted in mode 1, passed again in mode 4 and rethrown, so callers
			// get the converted exception rather than the original.
			BbvaARQException Barq = ManejarExcepcion(1, "", "","",e, "", this,"","");
			ManejarExcepcion(4, "", "", "", Barq,"", this,"","");
			throw Barq;
		}
	}

	
	/**
	 * Lists the client's pre-approved products and fills the consumption, card, revolving-credit
	 * and carousel lists. It keeps one entry per product kind with the highest maximum limit,
	 * moves unknown kinds behind the known ones, shows at most six entries and loads the card
	 * franchises for a card entry.
	 */
	public void ofertaPreaprobado() throws Exception { 
		String idenCliente = (String) getValueAt("s_IdCliente");
		// The operation is created outside the try, so failures while creating or filling it
		// propagate to the caller instead of being traced.
		om = creaOM("listador_preaprobados_om");
		om.setValueAt("Entrada.BCODACCC", idenCliente);
        om.setValueAt("Entrada.BINDPAGE", "L");            
		try {
				IndexedCollection ic;
				IndexedCollection icListaConsumo = (IndexedCollection) getElementAt("ListaConsumos");
				IndexedCollection icListaTarjetas = (IndexedCollection) getElementAt("ListaTarjetasPre");
				IndexedCollection icListaCupos = (IndexedCollection) getElementAt("ListaCuposPre");
							
				IndexedCollection icListaCarrusel =(IndexedCollection) getElementAt("ListaCarrusel");
						
				// The lists are cleared before the host call, so a failed call leaves them empty
				// rather than holding a previous result.
				icListaConsumo.removeAll();
				icListaTarjetas.removeAll();
				icListaCupos.removeAll();
				icListaCarrusel.removeAll();
	
				ejecutarOM(om);
					
					
						ic = (IndexedCollection)om.getElementAt("Salida.SalidaPreaprobado");
						KeyedCollection kcLista;
						
						Vector vePre= new Vector();
						Preaprobado p;
						
						for ( Enumeration ec = ic.getEnumeration(); ec.hasMoreElements();) {
					            kcLista = (KeyedCollection) ec.nextElement();
					           // Rows whose PRODUCTO is null are skipped entirely, including the
					           // deduplication below.
					           if(kcLista.getValueAt("PRODUCTO")!=null){
									if (kcLista.getValueAt("PRODUCTO").equals(
										"CONSUMO")) {
									// Each new element is built from the list's element subtag so
									// it carries the fields the list declares.
									KeyedCollection kcContextoListas = (KeyedCollection) DataElement
											.getExternalizer().convertTagToObject(
													icListaConsumo.getElementSubTag());
									kcContextoListas.setValueAt("nombreProducto",kcLista.getValueAt("NOMBRE_PRODUCTO"));												
									kcContextoListas.setValueAt("disponible",kcLista.getValueAt("DISPONIBLE"));
									kcContextoListas.setValueAt("plazo",kcLista.getValueAt("PLAZO"));
									kcContextoListas.setValueAt("limiteMinimo",kcLista.getValueAt("LIM-MINIMO"));
									kcContextoListas.setValueAt("limiteMaximo",kcLista.getValueAt("LIM-MAXIMO"));
									kcContextoListas.setValueAt("tipo",kcLista.getValueAt("COD-PRODUCTO"));
									icListaConsumo.addElement(kcContextoListas);
									}
									else if (kcLista.getValueAt("PRODUCTO").equals(
											"TARJETA")) {
										KeyedCollection kcContextoListas = (KeyedCollection) DataElement
												.getExternalizer().convertTagToObject(
														icListaTarjetas.getElementSubTag());
										kcContextoListas.setValueAt("nombreProducto",kcLista.getValueAt("NOMBRE_PRODUCTO"));												
										kcContextoListas.setValueAt("disponible",kcLista.getValueAt("DISPONIBLE"));
										kcContextoListas.setValueAt("plazo",kcLista.getValueAt("PLAZO"));
										kcContextoListas.setValueAt("limiteMinimo",kcLista.getValueAt("LIM-MINIMO"));
										kcContextoListas.setValueAt("limiteMaximo",kcLista.getValueAt("LIM-MAXIMO"));
										kcContextoListas.setValueAt("tipo",kcLista.getValueAt("COD-PRODUCTO"));
										icListaTarjetas.addElement(kcContextoListas);
									}
									else if (kcLista.getValueAt("PRODUCTO").equals(
											"CUPO ROTATIVO")) {
										// Revolving-credit entries get no "tipo" field, unlike the
										// consumption and card entries.
										KeyedCollection kcContextoListas = (KeyedCollection) DataElement
												.getExternalizer().convertTagToObject(
														icListaCupos.getElementSubTag());
										kcContextoListas.setValueAt("nombreProducto",kcLista.getValueAt("NOMBRE_PRODUCTO"));												
										kcContextoListas.setValueAt("disponible",kcLista.getValueAt("DISPONIBLE"));
										kcContextoListas.setValueAt("plazo",kcLista.getValueAt("PLAZO"));
										kcContextoListas.setValueAt("limiteMinimo",kcLista.getValueAt("LIM-MINIMO"));
										kcContextoListas.setValueAt("limiteMaximo",kcLista.getValueAt("LIM-MAXIMO"));
										icListaCupos.addElement(kcContextoListas);
									}
									
									
									
									// A LIM-MAXIMO that is not a whole number throws here and ends
									// the whole listing through the outer catch.
									Long newValue = new Long(Long.parseLong(kcLista.getValueAt("LIM-MAXIMO").toString()));
									int flag=0;		
									// Merges rows of a product already in the vector. A higher
									// limit replaces the limit, available amount and name and
									// moves the entry to the end, while the dates and minimum keep
									// the first row's values. flag counts non-matching entries,
									// and CDT rows never match, so each CDT row is kept. Example:
									// [CONSUMO 500] plus CONSUMO 800 updates the entry to 800; a
									// following TARJETA 300 gives flag 1 equal to size 1, so it is
									// added.
									for(int i=0; i<vePre.size(); i++){											
										p =(Preaprobado)vePre.get(i);														
											if(p.getProducto().equals(kcLista.getValueAt("PRODUCTO")) && !kcLista.getValueAt("PRODUCTO").equals("CDT")){	
												if((new Long(Long.parseLong(p.getLimiteMaximo()))).compareTo(newValue) < 0){
													p.setLimiteMaximo(newValue.toString()); 
													p.setDisponible(kcLista.getValueAt("DISPONIBLE").toString());
													p.setNombreProducto(kcLista.getValueAt("NOMBRE_PRODUCTO").toString());											
													vePre.remove(i);
													vePre.add(p);
												} 																		
											}else
											{
												flag = flag +1;									
											}	
									}																						
								
										// A new entry is added only when no existing entry matched
										// its product.
										if(vePre.size()==0 || vePre.size()==flag){
											p = new Preaprobado();										
											p.setProducto(kcLista.getValueAt("PRODUCTO").toString());
											p.setLimiteMaximo(kcLista.getValueAt("LIM-MAXIMO").toString());
											p.setLimiteMinimo(kcLista.getValueAt("LIM-MINIMO").toString());
											p.setDisponible(kcLista.getValueAt("DISPONIBLE").toString());
											p.setNombreProducto(kcLista.getValueAt("NOMBRE_PRODUCTO").toString());
											// FECHA_FINAL must be in yyyy-MM-dd form, as both
											// diferenciaDias and fechaFormato parse it.
											p.setDiasDiferencia(diferenciaDias(kcLista.getValueAt("FECHA_FINAL").toString()).toString());
											p.setFechaMaxima(fechaFormato(kcLista.getValueAt("FECHA_FINAL").toString()));
											// For CDT the fields are filled in another layout:
											// disponible and limiteMinimo take COD-PRODUCTO, the
											// name takes LIM-MAXIMO, limiteMaximo takes
											// ESTADO_PREAPROBADO and plazo is set. The carousel
											// step reads them back in that layout.
											if(p.getProducto().equals("CDT")){
												p.setDisponible(kcLista.getValueAt("COD-PRODUCTO").toString());
												p.setPlazo(kcLista.getValueAt("PLAZO").toString());
												p.setNombreProducto(kcLista.getValueAt("LIM-MAXIMO").toString());
												p.setLimiteMaximo(kcLista.getValueAt("ESTADO_PREAPROBADO").toString());
												p.setLimiteMinimo(kcLista.getValueAt("COD-PRODUCTO").toString());
											}
											vePre.add(p);
										}
								}		
					       
					      
					    } 	
					
						// Last index still open as a swap target; it shrinks after each swap so an
						// entry moved back is not moved again.
						int sizeVePre = vePre.size()-1;
						String diasVigentes = "";
						for(int i=0; i<vePre.size(); i++){
							p = ((Preaprobado)vePre.get(i));
							if(	(p.getProducto().equals("CONSUMO") ||
									p.getProducto().equals("TARJETA"))||
									p.getProducto().equals("CUPO ROTATIVO")){
								// diasVigentes keeps the day count of the last CONSUMO, TARJETA or
								// CUPO ROTATIVO entry the loop reads; CDT and other kinds leave it
								// unchanged.
								diasVigentes = p.getDiasDiferencia();
							}
			
								
							// Move products of other kinds behind the known ones
							if(!p.getProducto().equals("CONSUMO") &&
									!p.getProducto().equals("TARJETA") &&
									!p.getProducto().equals("CUPO ROTATIVO") &&									
										!p.getProducto().equals("CDT")){
								// Scans from the back for a known kind and swaps it forward.
								// Example: [OTRO, CONSUMO, TARJETA] with sizeVePre 2 swaps
								// positions 0 and 2 to give [TARJETA, CONSUMO, OTRO], and
								// sizeVePre becomes 1. If no known kind is found, the entry stays
								// where it is.
								for(int j=sizeVePre; j>=i+1; j--){
									// pclone is the same reference as p and holds it while the two
									// slots are swapped.
									Preaprobado pclone = p;
									Preaprobado p2 = (Preaprobado)vePre.get(j);
									if(	p2.getProducto().equals("CONSUMO") ||
											p2.getProducto().equals("TARJETA") ||
											p2.getProducto().equals("CUPO ROTATIVO") ||
											p2.getProducto().equals("CDT")){										
										vePre.set(i, p2);
										vePre.set(j, pclone);
										sizeVePre = j-1;
										break;
									}
								}
							}														
						}
					
						// The carousel shows the first six entries, or fewer when the vector is
						// shorter.
						int flagCar = vePre.size()<6?vePre.size():6;
						
						for(int i=0; i<flagCar; i++){
							p = ((Preaprobado)vePre.get(i));								
							KeyedCollection kcContextoListas = (KeyedCollection) DataElement
									.getExternalizer().convertTagToObject(
											icListaCarrusel.getElementSubTag());
							kcContextoListas.setValueAt("nombreProducto",formatName(p.getNombreProducto()));
							kcContextoListas.setValueAt("disponible",p.getDisponible());
							// CDT values are shown as stored, while the other kinds go through
							// formatMoney without removing decimals.
							if(p.getProducto().equals("CDT")){
								kcContextoListas.setValueAt("limiteMinimo",p.getPlazo());
								kcContextoListas.setValueAt("limiteMaximo",p.getLimiteMaximo());
							}
							else{
								kcContextoListas.setValueAt("limiteMinimo",formatMoney(p.getLimiteMinimo().toString(), false));
								kcContextoListas.setValueAt("limiteMaximo",formatMoney(p.getLimiteMaximo().toString(), false));
							}
							kcContextoListas.setValueAt("tipo",p.getProducto().toString());
							kcContextoListas.setValueAt("fechaMaxima",p.getFechaMaxima().toString());																
							icListaCarrusel.addElement(kcContextoListas);
							
							// A card entry triggers the franchise query with its own limits. The
							// franchise list is cleared before filling, so only the last card
							// entry's franchises remain.
							if(p.getProducto().equals("TARJETA")){
								om = creaOM("listador_tarjetas_preaprobados_om");
								// Both limits are parsed as long, so they must be whole-number
								// strings.
								om.setValueAt("Entrada.BNUMAUX1", (new Long(Long.parseLong(p.getLimiteMinimo()))));
					            om.setValueAt("Entrada.BNUMAUX2", new Long(Long.parseLong(p.getLimiteMaximo())));
								ejecutarOM(om);															
								
								ic = (IndexedCollection)om.getElementAt("Salida.ListaTarjetasFranquicia");
								IndexedCollection icListaTarjetasFranquicia =(IndexedCollection) getElementAt("ListaTarjetasFranquicia");
								icListaTarjetasFranquicia.removeAll();
								for ( Enumeration ec = ic.getEnumeration(); ec.hasMoreElements();) {
						            kcLista = (KeyedCollection) ec.nextElement();
									kcContextoListas = (KeyedCollection) DataElement
											.getExternalizer().convertTagToObject(
													icListaTarjetasFranquicia.getElementSubTag());
									kcContextoListas.setValueAt("franquicia",pasarMayusculas(kcLista.getValueAt("FRANQUICIA").toString()));
									kcContextoListas.setValueAt("bin",kcLista.getValueAt("BIN"));
									kcContextoListas.setValueAt("tipo",pasarMayusculas(kcLista.getValueAt("TIPO").toString()));
									kcContextoListas.setValueAt("minimo",kcLista.getValueAt("LIM_MINIMO"));
									kcContextoListas.setValueAt("maximo",kcLista.getValueAt("LIM_MAXIMO"));						
									icListaTarjetasFranquicia.addElement(kcContextoListas);
								}
							}
						}
					// Set only when the whole listing succeeds; after a failure the earlier value
					// stays in the context.
					setValueAt("diasVigentes",diasVigentes);
				
	
			
			}catch(Exception e){
				// Traces the error fields of the listing or the franchise operation, whichever om
				// holds, and returns normally, so the lists may be left partly filled.
				String cod = (String) om.getValueAt("OMComun.CodigoError");
				String msg = cod + "  "+(String) om.getValueAt("OMComun.DescripcionError");
		        Trace.trace(64, "", "BDRenova:" + msg);
			return;	
			
			}
	}
			
    
    /**
     * Keeps the first character of each space-separated word, lowercases the rest and adds a space
     * after each word, so "CREDITO LIBRE" becomes "Credito Libre " with a trailing space. An empty
     * word, as from two adjacent spaces, makes substring(0, 1) throw.
     */
    public String formatName(String cadena){    	    	
		String[] palabras = cadena.split(" ");
		String cadenaFinal = "";
		int i;
		for(i=0; i<palabras.length ; i++){			
			cadenaFinal = cadenaFinal + palabras[i].substring(0, 1) + palabras[i].substring(1).toLowerCase() + " ";			
		}		
		return cadenaFinal;
	}
    
    
    /**
     * Groups the digits with the default locale's grouping separator. When quitarDecimales is set,
     * the last two characters become the decimals: "123456" gives "1,234" plus ".56", that is
     * "1,234.56". An empty string or "0" returns "0.00", and valor must not be null.
     */
    public String formatMoney(String valor, boolean quitarDecimales){
    	String decimales = "";
    	
    	if (quitarDecimales) {
    		decimales = "." + valor.substring(valor.length() - 2);
    		valor = valor.substring(0, valor.length() - 2);
		}
    	
        DecimalFormat formatter = new DecimalFormat("###,###,###,###,###");          
        
        if (!valor.equals("") && !valor.equals("0") && valor != null) {
            String entera = valor.substring(0, valor.length());            

             // Goes through a double, and the pattern has no fraction digits, so "1234.7" is
             // rounded half-even to "1,235".
             double dInteresCorr = Double.valueOf(entera);
             valor =formatter.format(dInteresCorr);                       
            
             return valor + decimales;
        } else {
            valor = "0.00"; 
            return valor;
        }          
             
    }
    
    /**
     * Queries the subscription operation with the client id and the fixed code "01", and stores
     * the email and mobile number. finalizar and actualizarDatosEconomicos later send both back to
     * the host.
     */
    public void datosUsuario() throws Exception { 
    
			
		try {	
			String idenCliente = (String) getValueAt("s_IdCliente");				
			om = creaOM("inscripcion_preaprobado_om");
			om.setValueAt("Entrada.BCODACCC", idenCliente);
			om.setValueAt("Entrada.BCODAUX1", "01");
			ejecutarOM(om);
			setValueAt("correoNotificacion", (String) om.getValueAt("Salida.EMAIL2"));
			setValueAt("celular", (String) om.getValueAt("Salida.NUM_CELULAR"));
			
			setEstado("1");
			
		} catch (Exception e) {			
		throw e;	
		}
    }
    
    /**
     * Reads the amount, card choice, product and term from the form, updates the economic data,
     * submits the disbursement, copies its result to the page and reloads the offers. All outcomes
     * end in state 3.
     */
    public void finalizar() throws Exception { 
    	
		String importe = new String();
		String tarjeta = new String();
		String tipo = new String();
		 
		System.out.println("finalizar");		
		try { 
			// Drops the first eight characters of the client id, so the id must be at least that
			// long.
			String idenCliente = ((String) getValueAt("s_IdCliente")).substring(8);				
						
			
			// Pads the amount to fifteen digits and rounds off any fraction, so "2500000" becomes
			// "000000002500000".
			DecimalFormat formatoMonto = new DecimalFormat("000000000000000");
			double monto = Double.valueOf((String) getValueAt("montoF"));
			importe = formatoMonto.format(monto);
			String delims = "[|]";
			// tipoTarjetaF is expected as "tipo|tarjeta", split on a literal pipe; any other shape
			// sends an empty card and type.
			String[] bin = ((String) getValueAt("tipoTarjetaF")).split(delims);
			if (bin.length == 2) {
				tarjeta = bin[1];
				tipo = bin[0];
			}else{
				tarjeta = "";
				tipo = "";				
			}
			// Runs before the submit, so a failure here stops the disbursement. Only the exception
			// type caught below is handled in this method; any other propagates to valida, which
			// converts it.
			actualizarDatosEconomicos();
			om = creaOM("preaprobados_disponer_om");
			om.setValueAt("Entrada.BCODACCC", idenCliente);
			
			om.setValueAt("Entrada.BPALACCE", getValueAt("productoF").toString() ); 
			om.setValueAt("Entrada.BASUNPRO", getValueAt("plazoF").toString());
			om.setValueAt("Entrada.BASUNASO", importe.toString()); 
			om.setValueAt("Entrada.BCODCTAA", tarjeta);					
			om.setValueAt("Entrada.BPAGINAC", getValueAt("correoNotificacion").toString());
			om.setValueAt("Entrada.BPACACC2", getValueAt("celular").toString()); 
			ejecutarOM(om);
			
			// The results are read through the context path of the operation's data rather than
			// through om.
			String respuesta = getValueAt(
					"preaprobados_disponer_om-data.Salida.RESPUESTA").toString()
					.trim().toUpperCase();
			String fecha = getValueAt(
					"preaprobados_disponer_om-data.Salida.FECACEPTA")
					.toString().trim();
			String hora = getValueAt(
					"preaprobados_disponer_om-data.Salida.HORACEPTA")
					.toString().trim();
			System.out.println("antes de formatear"+  getValueAt(
					"preaprobados_disponer_om-data.Salida.MONTO")
					.toString().trim());
			String montoOpe = getValueAt(
					"preaprobados_disponer_om-data.Salida.MONTO")
					.toString().trim();
			
			// The last two characters of MONTO are dropped before formatting, so "250000000"
			// becomes "2500000" and then "2,500,000"; MONTO needs at least two characters.
			String importeFinal = formatMoney(montoOpe.substring(0, montoOpe.length()-2),false);
			String franquicia = getValueAt("franquiciaF").toString().trim();

			
			setValueAt("estadoJSP", "3");
			setValueAt("respuesta", respuesta);
			setValueAt("fecha", fecha);
			setValueAt("hora", hora);
			setValueAt("montoFinal", importeFinal);
			setValueAt("franquicia", franquicia);
			setValueAt("tipoTarjetaFinal", tipo);
			// Reloads the offers so the page shows them after the disbursement. This reassigns om
			// and may change estado and other context values.
			ofertaPreaprobado();
			setEstado("3");
			return;

					} catch (BbvaARQException e) {
						// These three codes are treated as a wrong operations key and give
						// estadoJSP "ErrorClave" with a fixed message. Other codes show the error
						// fields of whichever operation om last held.
						if (e.getCodeError().equals("ARQ0200550")
								|| e.getCodeError().equals("ARQ05000-10")
								|| e.getCodeError().equals("ARQ0500080")) {
							Trace.trace(64, "",
									"BDRenova: Error de clave Operaciones");
							setValueAt("estadoJSP", "ErrorClave");
							setValueAt(
									"error",
									"Has ingresado una clave incorrecta. <br> Int\u00e9ntalo nuevamente.");
							setEstado("3");
						} else {
							String cod = (String) om
									.getValueAt("OMComun.CodigoError");
							String msg = cod
									+ "  "
									+ (String) om
											.getValueAt("OMComun.DescripcionError");
							Trace.trace(64, "", "BDRenova:"
									+ msg);
							setValueAt("error", msg);
							setEstado("3");
							setValueAt("estadoJSP", "Error");
						}
						return;
					} 
	}

    
    /**
     * Lowercases the text, capitalises only words longer than three letters and rejoins them with
     * single spaces, so "TARJETA DE CREDITO" becomes "Tarjeta de Credito". An empty word from a
     * double space stays empty, which keeps the extra space.
     */
    public String pasarMayusculas(String tipo) throws Exception{
        String[] s_titulo;
        String tipo2="";  

        s_titulo = tipo.toLowerCase().split(" ");
        for (int i = 0; i < s_titulo.length; i++) {
            if(s_titulo[i].length()>3)
        		tipo2 += s_titulo[i].substring(0, 1).toUpperCase()+s_titulo[i].substring(1);
        	else
        		tipo2 += s_titulo[i];
        	if(i<s_titulo.length-1)
        		tipo2 += " ";
        }        
        return tipo2;           
    }

	

	/**
	 * Turns a value in the form year-month-day into "day de month name de year": month part 03
	 * with day part 05 gives "05 de Marzo de" followed by the year. A month outside 1 to 12 leaves
	 * the name empty, and fewer than three parts throws.
	 */
	public String fechaFormato(String fecha) throws Exception{
		String tipoMes="";
		String fechaOrg="";
	String[] mes = fecha.toString().split("-");
		
		int meses=Integer.parseInt(mes[1]); 

		switch(meses){
			case 1:
				 tipoMes = "Enero";
				 break;
			case 2:
				 tipoMes = "Febrero";
				 break;
			case 3:
				 tipoMes = "Marzo";
				 break;
			case 4:
				 tipoMes = "Abril";
				 break;
			case 5:
				 tipoMes = "Mayo";
				 break;
			case 6:
				 tipoMes = "Junio";
				 break;
			case 7:
				 tipoMes = "Julio";
				 break;
			case 8:
				 tipoMes = "Agosto";
				 break;
			case 9:
				 tipoMes = "Septiembre";
				 break;
			case 10:
				 tipoMes = "Octubre";
				 break;
			case 11:
				 tipoMes = "Noviembre";
				 break;
			case 12:
				 tipoMes = "Diciembre";
				 break;			
		}
		fechaOrg  = mes[2] +" de "+ tipoMes+" de " + mes[0];
	
		return fechaOrg;
	}

	/**
	 * Counts whole days from today to fechaFinal (yyyy-MM-dd): tomorrow gives 1, today gives 0.
	 * The format is lenient by default, so out-of-range fields roll over instead of failing.
	 */
	public Integer diferenciaDias(String fechaFinal)throws Exception{
		Calendar fechaLimite = Calendar.getInstance();
		Calendar fechaActual = new GregorianCalendar();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String fecha = fechaFinal.toString();
		
		fechaLimite.setTime(sdf.parse(fecha));
		
		// Today's year, month and day are saved first because clear() wipes every field.
		int anno=fechaActual.get(GregorianCalendar.YEAR);
		int mes=fechaActual.get(GregorianCalendar.MONTH);
		int dia=fechaActual.get(GregorianCalendar.DAY_OF_MONTH);
		
		// clear() resets the time of day, so fechaActual is at midnight like fechaLimite; the gap
		// in days is rounded (daylight saving), negative for past dates.
		fechaActual.clear();
		fechaActual.set(anno,mes,dia);		
		return new Integer((int) Math.round((fechaLimite.getTime().getTime() -
		fechaActual.getTime().getTime()) / 86400000.0));
	}
	
	/**
	 * Loads the employment catalog from TCDF0001.TXT, keeping only lines that start with "0687".
	 * Characters 9 to 11 are mapped to codes 1 to 5, and unknown codes are kept as read. The
	 * description is taken from column 28 on. A line shorter than four characters throws and stops
	 * the load.
	 */
	private void consultarSituacionLaboral() throws Exception{
		try{
			
			// The file name is appended directly to the configured path, so the PERSONAS value
			// must end with a path separator.
			String ruta=PropertyResourceBundle.getBundle("configuracion").getString("PERSONAS");
			File f= new File(ruta);
			
			f =new File(ruta+"TCDF0001.TXT");
			
			FileReader fr= new FileReader(f);
			BufferedReader br= new BufferedReader(fr);
			try {
			String linea="";
			IndexedCollection icMovimientos = null;		
			icMovimientos=(IndexedCollection)getElementAt("situacionLaboral");
			// The list is cleared before reading, so reloading does not duplicate entries.
			icMovimientos.removeAll();
			while((linea=br.readLine())!=null){

				if(linea.substring(0,4).equals("0687")){
					icMovimientos=(IndexedCollection)getElementAt("situacionLaboral");
					KeyedCollection kcMovimientos= (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
					
					try{	
					
					String codigo= linea.substring(9,12);
					if(codigo.equals("IND")){
						codigo="3";
					}
					else if(codigo.equals("A-I")){
						codigo="1";
					}
					else if(codigo.equals("OTR")){
						codigo="4";
					}
					else if(codigo.equals("A-T")){
						codigo="2";
					}
					else if(codigo.equals("PEN")){
						codigo="5";
					}
					kcMovimientos.setValueAt("codigosi",codigo);
					kcMovimientos.setValueAt("laboral",linea.substring(28).trim());
					
					
					}catch(Exception e){
						kcMovimientos.setValueAt("laboral",linea.substring(28).trim());
					}
					icMovimientos.addElement(kcMovimientos);
					
				}
				
			}
			} finally {
				// The reader is closed even when a line fails; the outer catch then converts the
				// error and rethrows it.
				br.close();
			}
		}catch(Exception e){
			
			BbvaARQException Barq = ManejarExcepcion(1, "", "","",e, "", this,"","");
			ManejarExcepcion(4, "", "", "", Barq,"", this,"","");
			throw Barq;
		}
		
		
	}
		/**
		 * Loads the activity catalog from pnactivi.txt. codacti is the first four characters, and
		 * codciiu pads them with seven zeros, so "0111" gives "00000000111". ciiu is the text
		 * after column 4, trimmed.
		 */
		private void consultarActividadEconomica() throws Exception{
			try{
				
				String ruta=PropertyResourceBundle.getBundle("configuracion").getString("PERSONAS");
				File f= new File(ruta);
				
				f =new File(ruta+"pnactivi.txt");
				
				FileReader fr= new FileReader(f);
				BufferedReader br= new BufferedReader(fr);
				try {
				String linea="";
				IndexedCollection icMovimientos = null;		
				icMovimientos=(IndexedCollection)getElementAt("ciuu");
				icMovimientos.removeAll();
				String lineaTrun = "";
				String ln = "";
				while((linea=br.readLine())!=null){
					icMovimientos=(IndexedCollection)getElementAt("ciuu");
					KeyedCollection kcMovimientos= (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
					try{
						kcMovimientos.setValueAt("codciiu","0000000" + linea.substring(0,4));
						kcMovimientos.setValueAt("codacti",linea.substring(0,4));
						ln = linea.substring(4).trim();
						// The length test uses the trimmed text but cuts the untrimmed line,
						// keeping at most positions 4 to 151 (148 characters).
						lineaTrun = (ln.length() > 151)?linea.substring(4,152):linea.substring(4);
						kcMovimientos.setValueAt("ciiu",lineaTrun.trim());
					
					}catch(Exception e){
						kcMovimientos.setValueAt("ciiu",linea.substring(4).trim());
					}
					icMovimientos.addElement(kcMovimientos);
				}	
				} finally {
					br.close();
				}
			}catch(Exception e){
				
				BbvaARQException Barq = ManejarExcepcion(1, "", "","",e, "", this,"","");
				ManejarExcepcion(4, "", "", "", Barq,"", this,"","");
				throw Barq;
			}
		}
			
		/**
		 * Loads the division catalog from pnsubgru.txt. The code is the first four characters, and
		 * the text starts at column 5, one position after the code, cut to positions 5 to 151 when
		 * long.
		 */
		private void consultarDivisionEconomica() throws Exception{
			try{
				
				String ruta=PropertyResourceBundle.getBundle("configuracion").getString("PERSONAS");
				File f= new File(ruta);
				
				f =new File(ruta+ "pnsubgru.txt");
				
				FileReader fr= new FileReader(f);
				BufferedReader br= new BufferedReader(fr);
				try {
				String linea="";
				IndexedCollection icMovimientos = null;		
				icMovimientos=(IndexedCollection)getElementAt("division");
				icMovimientos.removeAll();
				String lineaTrun = "";
				String ln = "";
				while((linea=br.readLine())!=null){
					icMovimientos=(IndexedCollection)getElementAt("division");
					KeyedCollection kcMovimientos= (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
					try{
						kcMovimientos.setValueAt("codact",linea.substring(0,4));
						ln = linea.substring(5).trim();
						lineaTrun = (ln.length() > 151)?linea.substring(5,152):linea.substring(5);
						kcMovimientos.setValueAt("activi",lineaTrun.trim());
					
					}catch(Exception e){
						kcMovimientos.setValueAt("activi",linea.substring(5).trim());
					}
					icMovimientos.addElement(kcMovimientos);
				}
				} finally {
					br.close();
				}
			
			}catch(Exception e){
				
				BbvaARQException Barq = ManejarExcepcion(1, "", "","",e, "", this,"","");
				ManejarExcepcion(4, "", "", "", Barq,"", this,"","");
				throw Barq;
			}
		}
		
       /**
        * Removes every occurrence of the delimiter, escaped with a backslash so "." is taken
        * literally in the regular expression, then pads to fifteen digits: "1.500.000" gives
        * "000000001500000". With ceros set, all leading zeros are removed, so a zero value becomes
        * an empty string.
        */
       private String formatNumber(String numero, String delimitador, boolean ceros){
            DecimalFormat formatoIngresos = new DecimalFormat("000000000000000");
            delimitador = "\\" + delimitador;
          	double ingresosNumero = Double.valueOf(numero.replaceAll(delimitador,""));
          	String ingresos = formatoIngresos.format(ingresosNumero);
            
            if (ceros) {
                ingresos = ingresos.replaceFirst("^0*", "");
            }
            return ingresos;         
        }
	 /**
	  * Checks the password, copies the coordinates, loads the three catalogs and queries the
	  * client's economic data into the form with state 2. A catalog failure propagates the
	  * converted exception before the query runs; a failed query only traces and sets state ERROR.
	  */
	 public void datosEconomicos() throws Exception {
	    	
	    	 try{
		 			
	    		comprobarPass(1);
	    		int coordenada2 = Integer.parseInt((String) getValueAt("s_coordenada2"));
				setValueAt("respuesta", (String) getValueAt("s_respuesta_sol"));
				setValueAt("coordenada2", String.valueOf(coordenada2));
				setValueAt("coordenada1", (String) getValueAt("s_coordenada1"));
				
				String idenCliente = (String) getValueAt("s_IdCliente");			
			
				om = creaOM("preaprobados_consultar_datos_economicos_om");
				om.setValueAt("Entrada.BCODACCC", idenCliente);
			
				consultarSituacionLaboral();
				consultarActividadEconomica();
				consultarDivisionEconomica();
			
				try{
					ejecutarOM(om);
										
					// FECHA-ANTEM is split as day-month-year, the order actualizarDatosEconomicos
					// uses to rebuild the date.
					String fecha = (String) om.getValueAt("Salida.FECHA-ANTEM").toString().trim();
					String[] d = fecha.split("-");	
					String act = (String) om.getValueAt("Salida.ACTIV_ECO");
					
					setValueAt("ingresosFijos", (String) om.getValueAt("Salida.INGRESOSM"));
					setValueAt("ingresosVariables", (String) om.getValueAt("Salida.INGRESOSV"));			
					setValueAt("estrato", (String) om.getValueAt("Salida.ESTRATO"));
					setValueAt("fechaInicial", (String) om.getValueAt("Salida.FECHA-ANTEM"));
					setValueAt("diaInicial", d[0]);
					setValueAt("mesInicial", d[1]);
					setValueAt("anioInicial", d[2]);
					setValueAt("codActividadEconomica",(String) om.getValueAt("Salida.ACTIV_ECO"));
					setValueAt("actividadEconomica",pasarMayusculas((String) om.getValueAt("Salida.ACTIV_ECO_DES")));
					setValueAt("codTipoVivienda", (String) om.getValueAt("Salida.TIPVIVIEN"));
					setValueAt("tipoVivienda",  (String) om.getValueAt("Salida.TIPVIVIEN_DES"));
					setValueAt("situLabo", pasarMayusculas((String) om.getValueAt("Salida.SITULABO_DES")));
					setValueAt("codSituLabo",(String) om.getValueAt("Salida.SITULABO"));	
					// Characters 7 and 8 of the activity code plus "00" give the division, and
					// characters 7 to 9 give the group: "00000000111" gives division "0100" and
					// group "011". The code needs at least ten characters.
					setValueAt("divisionActEconomica", act.substring(7,9)+"00"); 
					setValueAt("grupoActEconomica", act.substring(7,10)); 	  
					setValueAt("estadoJSP", "2");
					setEstado("2"); 
	      		}catch (Exception e){	       
	      	
	      			String cod = (String) om.getValueAt("OMComun.CodigoError");
					String msg = cod + "  "+(String) om.getValueAt("OMComun.DescripcionError");
			        Trace.trace(64, "", "BDRenova:" + msg);
			        setEstado("ERROR");
		      	
		      		}
	    	}catch (Exception e) {
	                throw e;
	    	}
	    }

	 /**
	  * Sends the form's economic data back to the host. The incomes have their "." separators
	  * removed and are parsed to long, and the start date is rebuilt from day, month and year. Any
	  * failure is rethrown to finalizar.
	  */
	 public void actualizarDatosEconomicos() throws Exception {
			
			try {				
			
				String idenCliente = (String) getValueAt("s_IdCliente");
				String ingresosFijos = "", ingresosVariables = "";
				Date fechaini = null;
				
				
				om = creaOM("preaprobados_actualizar_datos_economicos_om");
		
				ingresosFijos = formatNumber((String)getValueAt("ingresosFijos"),".",false);
				ingresosVariables = formatNumber((String)getValueAt("ingresosVariables"),".",false);
				// formatNumber returns a zero-padded fifteen-digit string, which Long.parseLong
				// accepts.
				Long ingresosFijosL = new Long(Long.parseLong(ingresosFijos));
				Long ingresosVariablesL = new Long(Long.parseLong(ingresosVariables));

				int dia = Integer.valueOf((String) getValueAt("diaInicial"));
                int mes = Integer.valueOf((String) getValueAt("mesInicial"));
                int anio = Integer.valueOf((String) getValueAt("anioInicial"));
                // Calendar months start at zero, hence mes - 1. The calendar is lenient, so an
                // out-of-range day such as 31 in month 4 rolls over to the first day of month 5.
                fechaini = new GregorianCalendar(anio,mes-1,dia).getTime();									
				
				
				om.setValueAt("Entrada.BCODACCC", idenCliente);
	            om.setValueAt("Entrada.BCODCTAA", getValueAt("codActividadEconomica").toString());
	            om.setValueAt("Entrada.BPALACCE", getValueAt("celular").toString()); 
	            om.setValueAt("Entrada.BFECHA01", fechaini);                       
	            om.setValueAt("Entrada.BNUMAUX1", ingresosFijosL);
	            om.setValueAt("Entrada.BINDAUX1", getValueAt("codTipoVivienda").toString());
	            om.setValueAt("Entrada.BINDAUX2", getValueAt("estrato").toString());
	            om.setValueAt("Entrada.BNUMAUX2", ingresosVariablesL);
	            om.setValueAt("Entrada.BPAGINAC", getValueAt("correoNotificacion").toString());
	            om.setValueAt("Entrada.BCODAUX1", getValueAt("codSituLabo").toString());				
					
				ejecutarOM(om);
				
			} catch (Exception e){
	               throw e;
	        }
		}
				
}
