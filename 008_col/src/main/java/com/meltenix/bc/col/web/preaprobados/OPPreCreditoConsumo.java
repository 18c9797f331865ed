/*
 * Drives a pre-approved credit flow on top of the operation base class. Most steps read values
 * from the operation context, call a named back-end operation through creaOM and ejecutarOM, copy
 * the results into context lists and fields, and choose the next page with setEstado and the
 * estadoJSP field. datosini checks the device and the user's state and then builds the offer lists
 * with ofertaPreaprobado. simularCredito quotes a credit, datosEconomicos loads the economic-data
 * form, and valida checks the operation password before disponerCredito updates economic data and
 * disburses the credit. These steps share the inherited om field, which every back-end call
 * replaces, so each error handler reads the error fields of whichever operation ran last.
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
import java.util.ResourceBundle;

/**
 * The base class supplies getValueAt, setValueAt, getElementAt, creaOM, ejecutarOM, comprobarPass,
 * ManejarExcepcion, setEstado and the om field that every method here relies on.
 */
public class OPPreCreditoConsumo extends OpGestion{

	/**
	 * Constructor vacío
	 */


	public OPPreCreditoConsumo () {

	}



	/**
	 * Constructor que recibe como parámetro un nombre de operación
	 * @param anOperationName nombre de la operación del elemento ARQ
	 * @throws java.io.IOException Error de entrada salida
	 */

	public OPPreCreditoConsumo (String anOperationName) throws IOException {

		super (anOperationName);

	}

	/**
	 * Constructor que recibe como parámetro un nombre de operación y un Contexto
	 * @param anOperationName nombre de la operación del elemento ARQ
	 * @param aParentContext contexto de la operación
	 * @throws java.io.IOException Error de entrada salida
	 * @throws com.ibm.dse.base.DSEInvalidRequestException Error de solicitud de datos
	 */

	public OPPreCreditoConsumo (String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {

		super (anOperationName, aParentContext);

	}

	/**
	 * Constructor que recibe como parámetro un nombre de operación y un Contexto
	 * @param anOperationName nombre de la operación del elemento ARQ
	 * @param aParentContext contexto de la operación
	 * @throws java.io.IOException Error de entrada salida
	 * @throws com.ibm.dse.base.DSEObjectNotFoundException Error de Objeto no encontrado
	 * @throws com.ibm.dse.base.DSEInvalidRequestException Error de solicitud de datos
	 */

	public OPPreCreditoConsumo (String anOperationName, String  aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {

		super (anOperationName, aParentContext);

	}

	/**
	 * Entry step. It rejects the device type "ND". Otherwise OperacionesMovil validates the user's
	 * state for the device: the answer "1" builds the offers and moves to state "1", and any other
	 * answer moves to state "VALIDAR".
	 */
	public void datosini() throws Exception{

		try{
				
		String respuesta = "";
				
		String estado        = (String) getValueAt("s_IdEstCliente");
		String CodigoUsuario = (String) getValueAt("s_IdClienteExt");
		String dispositivo = (String) getValueAt("s_tip_dispositivo");
		
		// Rechaza la operacion si el dispositivo es "ND"
		if (dispositivo.equals("ND")){
		
			try {
					// The exception is thrown only to be caught at once, so that ManejarExcepcion
					// receives it at level 3; the return then ends the step before any back-end
					// call.
					throw new BbvaException("7777");
					
				} catch (Exception e) {
					
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;  
				}
				
		}
			
		OperacionesMovil operacionesMovil = new OperacionesMovil ();

		respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);

		// verficacion si el estado de usuario es Ok
		if (respuesta.equals("1")){
			
			// ofertaPreaprobado catches and traces its own failures, so the state still becomes
			// "1" even when the offer lists end up partly or fully empty.
			this.ofertaPreaprobado();
			
			setValueAt("estadoJSP", "1");
			this.setEstado("1");
			
		} else {
			this.setEstado("VALIDAR");
		}
	}catch (Exception e) {
		// Failures are not rethrown. The code and description of the current om go into "error",
		// and the page moves to state "1" with estadoJSP "Error".
		String cod = (String) om.getValueAt("OMComun.CodigoError");
	    String msg = cod + "  " + (String) om.getValueAt("OMComun.DescripcionError");
	    Trace.trace(64, "", "BDRenova:" + msg);
	    setValueAt("error",msg );
	    setEstado("1");
	    setValueAt("estadoJSP", "Error");
	    
	    return;
		}
	}
	
	/**
	 * Calls listador_preaprobados_om for the full client id. It fills one context list per product
	 * family (CONSUMO, TARJETA, CUPO ROTATIVO), ranks the offers into a carousel of at most six
	 * entries, and stores diasVigentes.
	 */
	public void ofertaPreaprobado() throws Exception{
		
		String idenCliente = (String)getValueAt("s_IdCliente");
		om = creaOM("listador_preaprobados_om");
		om.setValueAt("Entrada.BCODACCC",idenCliente );
		om.setValueAt("Entrada.BINDPAGE","L" );
		
		try{
			IndexedCollection icListaConsumo = (IndexedCollection)getElementAt("ListaConsumos");
			IndexedCollection icListaTarjetas = (IndexedCollection)getElementAt("ListaTarjetasPre");
			IndexedCollection icListaCupos = (IndexedCollection)getElementAt("ListaCuposPre");
			IndexedCollection icListaCarrusel = (IndexedCollection)getElementAt("ListaCarrusel");
			// The lists are emptied before the call so that a repeat call, such as the one from
			// disponerCredito, replaces the old entries instead of appending to them.
			icListaConsumo.removeAll();
			icListaTarjetas.removeAll();
			icListaCupos.removeAll();
			icListaCarrusel.removeAll();
			ejecutarOM(om);
			IndexedCollection ic =(IndexedCollection)om.getElementAt("Salida.SalidaPreaprobado");
			Vector vePre = new Vector();
			// Clasificacion de preaprobados //
			for (Enumeration ec = ic.getEnumeration(); ec.hasMoreElements();){
				KeyedCollection kcLista = (KeyedCollection)ec.nextElement();
				// Rows without PRODUCTO are skipped entirely: they go into no family list and take
				// no part in the ranking.
				if (kcLista.getValueAt("PRODUCTO")!=null){
					if (kcLista.getValueAt("PRODUCTO").equals("CONSUMO")){
						// Each list row is built from that list's element template, so every key
						// set below must exist in the template or setValueAt fails.
						KeyedCollection kcContextoListas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icListaConsumo.getElementSubTag());
						kcContextoListas.setValueAt("nombreProducto",kcLista.getValueAt("NOMBRE_PRODUCTO"));
						kcContextoListas.setValueAt("disponible",kcLista.getValueAt("DISPONIBLE"));
						kcContextoListas.setValueAt("plazo",kcLista.getValueAt("PLAZO"));
						kcContextoListas.setValueAt("limiteMinimo",kcLista.getValueAt("LIM-MINIMO"));
						kcContextoListas.setValueAt("limiteMaximo",kcLista.getValueAt("LIM-MAXIMO"));
						kcContextoListas.setValueAt("tipo",kcLista.getValueAt("COD-PRODUCTO"));	
						icListaConsumo.addElement(kcContextoListas);
						
					}else if (kcLista.getValueAt("PRODUCTO").equals("TARJETA")){
						KeyedCollection kcContextoListas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icListaTarjetas.getElementSubTag());
						kcContextoListas.setValueAt("nombreProducto",kcLista.getValueAt("NOMBRE_PRODUCTO"));
						kcContextoListas.setValueAt("disponible",kcLista.getValueAt("DISPONIBLE"));
						kcContextoListas.setValueAt("plazo",kcLista.getValueAt("PLAZO"));
						kcContextoListas.setValueAt("limiteMinimo",kcLista.getValueAt("LIM-MINIMO"));
						kcContextoListas.setValueAt("limiteMaximo",kcLista.getValueAt("LIM-MAXIMO"));
						icListaTarjetas.addElement(kcContextoListas);
						
					}else if (kcLista.getValueAt("PRODUCTO").equals("CUPO ROTATIVO")){
						// A row whose PRODUCTO matches none of the three families, such as CDT,
						// joins no family list but is still ranked below.
						KeyedCollection kcContextoListas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icListaCupos.getElementSubTag());
						kcContextoListas.setValueAt("nombreProducto",kcLista.getValueAt("NOMBRE_PRODUCTO"));
						kcContextoListas.setValueAt("disponible",kcLista.getValueAt("DISPONIBLE"));
						kcContextoListas.setValueAt("plazo",kcLista.getValueAt("PLAZO"));
						kcContextoListas.setValueAt("limiteMinimo",kcLista.getValueAt("LIM-MINIMO"));
						kcContextoListas.setValueAt("limiteMaximo",kcLista.getValueAt("LIM-MAXIMO"));	
						icListaCupos.addElement(kcContextoListas);
						
					}

			        // Se pasa los mayores preaprobados //
					Long newValue = new Long(Long.parseLong(kcLista.getValueAt("LIM-MAXIMO").toString()));
					int flag = 0;
					// LIM-MAXIMO must parse as a whole number; a decimal point or blank makes
					// parseLong throw and aborts the whole loop into the final catch. An existing
					// entry with the same product (CDT excluded) takes the larger limit, available
					// amount and name and is moved to the end of the vector; entries of other
					// products only raise flag.
					for(int i=0;i<vePre.size();i++){
						Preaprobado p = (Preaprobado)vePre.get(i);
						if (p.getProducto().equals(kcLista.getValueAt("PRODUCTO")) && !kcLista.getValueAt("PRODUCTO").equals("CDT")){
							Long oldValue = new Long(Long.parseLong(p.getLimiteMaximo()));
							if (oldValue.compareTo(newValue)<0){
								p.setLimiteMaximo(newValue.toString());
								p.setDisponible(kcLista.getValueAt("DISPONIBLE").toString());
								p.setNombreProducto(kcLista.getValueAt("NOMBRE_PRODUCTO").toString());
								vePre.remove(i);
								vePre.add(p);
							}
						}else{
							flag++;
						}
						
					}
					// A new entry is added only when no entry matched, that is when flag equals
					// the vector size, which is always the case for CDT rows. Example: with
					// CONSUMO and TARJETA already ranked, a CUPO ROTATIVO row leaves flag at 2 of
					// 2 and is appended. Only this first row of a product sets LIM-MINIMO and the
					// FECHA_FINAL day count and date.
					if (vePre.size()==0 || vePre.size()==flag){
						Preaprobado p = new Preaprobado();
						p.setProducto(kcLista.getValueAt("PRODUCTO").toString());
						p.setLimiteMaximo(kcLista.getValueAt("LIM-MAXIMO").toString());
						p.setLimiteMinimo(kcLista.getValueAt("LIM-MINIMO").toString());
						p.setDisponible(kcLista.getValueAt("DISPONIBLE").toString());
						p.setNombreProducto(kcLista.getValueAt("NOMBRE_PRODUCTO").toString());
						p.setDiasDiferencia(this.diferenciaDias(kcLista.getValueAt("FECHA_FINAL").toString()).toString());
						p.setFechaMaxima(this.fechaFormato(kcLista.getValueAt("FECHA_FINAL").toString()));
						// CDT entries reuse the generic fields: disponible and limiteMinimo take
						// COD-PRODUCTO, nombreProducto takes LIM-MAXIMO, limiteMaximo takes
						// ESTADO_PREAPROBADO, and plazo is set. The carousel reads limiteMinimo
						// from plazo for CDT.
						if (p.getProducto().equals("CDT")){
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
			
			// Se realiza la ordenacion de la informacion de preaprobados //
			int sizeVePre = vePre.size()-1;
			String diasVigentes = "";
			// Reorders the vector so the four known products come first. Each unknown product at
			// position i is swapped with the last known product found scanning back from
			// sizeVePre, which then shrinks so that swapped entries are not reused. Example:
			// [OTRO, CONSUMO, CDT] becomes [CDT, CONSUMO, OTRO]. Order among known products is not
			// kept.
			for(int i=0;i<vePre.size();i++){
				Preaprobado p = (Preaprobado)vePre.get(i);
				if (p.getProducto().equals("CONSUMO") || p.getProducto().equals("TARJETA") || p.getProducto().equals("CUPO ROTATIVO")){
					// diasVigentes ends as the day count of the last CONSUMO, TARJETA or CUPO
					// ROTATIVO entry read as p in this pass, and stays empty if there is none.
					diasVigentes = p.getDiasDiferencia();
				}
				if (!(p.getProducto().equals("CONSUMO")||p.getProducto().equals("TARJETA")||p.getProducto().equals("CUPO ROTATIVO")||p.getProducto().equals("CDT"))){
					for (int j = sizeVePre; j >= i+1; j--){
						Preaprobado p2 = (Preaprobado)vePre.get(j);
						if (p2.getProducto().equals("CONSUMO")||p2.getProducto().equals("TARJETA")||p2.getProducto().equals("CUPO ROTATIVO")||p2.getProducto().equals("CDT")){
							Preaprobado pclone = p;
							vePre.set(i, p2);
							vePre.set(j, pclone);
							sizeVePre = j -1;
							break;
						}
					}
				}
			}
			// Se llena lista /
			int flagCar = (vePre.size()<6)?vePre.size():6;
			// Only the first six entries after reordering reach the carousel; a shorter ranking
			// fills fewer rows.
			for(int i=0;i<flagCar;i++){
				Preaprobado p = (Preaprobado)vePre.get(i);
				KeyedCollection kcContextoListas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icListaCarrusel.getElementSubTag());
				kcContextoListas.setValueAt("nombreProducto",this.formatName(p.getNombreProducto()));
				kcContextoListas.setValueAt("disponible",p.getDisponible());
				if (p.getProducto().equals("CDT")){
					kcContextoListas.setValueAt("limiteMinimo",p.getPlazo());
					kcContextoListas.setValueAt("limiteMaximo",p.getLimiteMaximo());
				}else{
					// Non-CDT limits are grouped as whole numbers; false keeps every digit in the
					// integer part.
					kcContextoListas.setValueAt("limiteMinimo",this.formatMoney(p.getLimiteMinimo().toString(),false));
					kcContextoListas.setValueAt("limiteMaximo",this.formatMoney(p.getLimiteMaximo().toString(),false));
				}
				kcContextoListas.setValueAt("tipo",p.getProducto().toString());	
				kcContextoListas.setValueAt("fechaMaxima",p.getFechaMaxima().toString());
				icListaCarrusel.addElement(kcContextoListas);
			}
			setValueAt("diasVigentes",diasVigentes);

		}catch (Exception e) {
			// Errors, including parse errors, are only traced. Rows added before the failure stay
			// in the lists, and diasVigentes is not set.
			String cod = (String) om.getValueAt("OMComun.CodigoError");
			String msg = cod + "  " + (String) om.getValueAt("OMComun.DescripcionError");
			Trace.trace(64, "", "BDRenova:" + msg);
		}
	}
	
	/**
	 * Keeps each word's first character as given, lowercases the rest, and adds a space after
	 * every word, so "CREDITO LIBRE INVERSION" becomes "Credito Libre Inversion " with a trailing
	 * space. A leading or doubled space yields an empty word, on which substring(0,1) throws.
	 */
	public String formatName(String cadena){
		String cadenaFinal = "";
		String[] palabras = cadena.split(" ");
		for(int i=0;i<palabras.length;i++){
			cadenaFinal = cadenaFinal + palabras[i].substring(0,1) + palabras[i].substring(1).toLowerCase() + " ";
		}
		return cadenaFinal;
	}
	
	/**
	 * With quitarDecimales, the last two characters become a decimal suffix. For example,
	 * "0000012345678" gives ".78", its integer part "00000123456" is grouped as "123,456"
	 * (separator from the default locale), and the result is "123,456.78".
	 */
	public String formatMoney(String valor, boolean quitarDecimales){
		
		String decimales = "";
		if (quitarDecimales){
			decimales = "."+valor.substring(valor.length()-2);
			valor = valor.substring(0,valor.length()-2);
		}
		
		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###");
		// An empty or "0" integer part returns "0.00" directly, dropping any decimals split off
		// above; a value shorter than two characters with quitarDecimales throws earlier in
		// substring.
		if (valor.equals("") || valor.equals("0") || valor == null){
			valor = "0.00";
			return valor;
		}else{
			String entera = valor.substring(0, valor.length());
			// Leading zeros are accepted by Double parsing; non-numeric text throws
			// NumberFormatException to the caller.
			double dInteresCorr = Double.valueOf(entera).doubleValue();
			valor = String.valueOf(formatter.format(dInteresCorr));
		}
		return valor+decimales;
	}
	
	/**
	 * Applies the same device and user-state checks as datosini. It then lists accounts with
	 * permission FN90 and cards with permission FN84, filtered by card prefix, and sets state "1",
	 * "ERROR" or "VALIDAR". s_CodCanal must be numeric, or parsing it throws into the catch.
	 */
	public void consultarTarje () throws Exception{
		    String bina = "";
		    String numerobin = "";
			String binb = "";
			boolean existen_ctas = false;
			
		try{
			String respuesta = "";
				
			String estado        = (String) getValueAt("s_IdEstCliente");
			String CodigoUsuario = (String) getValueAt("s_IdClienteExt");
		    String dispositivo = (String) getValueAt("s_tip_dispositivo");
			
			// Rechaza la operacion si el dispositivo es "ND"
			if (dispositivo.equals("ND")){
			
				try {
						throw new BbvaException("7777");
						
					} catch (Exception e) {
						
						// Level 3 handling and an immediate return, as in datosini.
						ManejarExcepcion(3, "", "", "", e, "", this, "", "");
						return;  
					}
					
			}
				
			OperacionesMovil operacionesMovil = new OperacionesMovil ();

			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);

			if (respuesta.equals("1")){
			//Valida Que Exista Cuenta
		   if ( (Integer.valueOf((String)getValueAt("s_CodCanal"))).intValue()!=5){
			
				// On channels other than 5, at least one FN90 account is required; with none, the
				// step stops in state "ERROR" before any card is examined.
				IndexedCollection icContextoSesion = (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas");
				IndexedCollection icSalidaCuentasSrv = (IndexedCollection)getElementAt("ListaCtasPTarje");
				icSalidaCuentasSrv.removeAll();
				for (Enumeration enContextoSesion = icContextoSesion.getEnumeration(); enContextoSesion.hasMoreElements();){
					KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
				         
					String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");
					if  (tipoPermiso.indexOf("FN90") != -1)  {	
						
				    KeyedCollection kcSalidaCuentasSrv = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
					kcSalidaCuentasSrv.setValueAt("Banco",kcContextoSesion.getValueAt("s_banco"));
					kcSalidaCuentasSrv.setValueAt("Oficina",kcContextoSesion.getValueAt("s_oficina"));
					kcSalidaCuentasSrv.setValueAt("DControl",kcContextoSesion.getValueAt("s_dcontrol"));	
					kcSalidaCuentasSrv.setValueAt("NumCuenta",kcContextoSesion.getValueAt("s_num_cuenta"));
					kcSalidaCuentasSrv.setValueAt("ClaveAsunto",kcContextoSesion.getValueAt("s_clave_asunto"));
					kcSalidaCuentasSrv.setValueAt("Tipo",kcContextoSesion.getValueAt("s_tipo"));   
		            icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);	
					} 
				}
				
				   if (icSalidaCuentasSrv.size()==0){
		               String descMensaje= "El Cliente No Tiene Cuentas Propias";
		               setValueAt("Error",descMensaje );
		   			   this.setEstado("ERROR");
		   			   return;
				       } else {
					      this.setEstado("1");
				          }
		   }
		   
		   if ( (Integer.valueOf((String)getValueAt("s_CodCanal"))).intValue() == 5){
			   
				IndexedCollection icAvanceCtasTer = (IndexedCollection)getElementAt("ListaCtasPTarje");
				// On channel 5 the account list is only emptied, and no account is required.
				icAvanceCtasTer.removeAll();
		
		   }
		
		// Trea las tarjetas asociadas al cliente
		
			


			IndexedCollection icContextoSesion = (IndexedCollection)getElementAt("s_salida_tarjetas.s_lista_tarjetas");
			IndexedCollection icSalidaCuentasSrv = (IndexedCollection)getElementAt("ListaTarjePTarje");
			icSalidaCuentasSrv.removeAll();
			for (Enumeration enContextoSesion = icContextoSesion.getEnumeration(); enContextoSesion.hasMoreElements();){
				KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
				String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");
				
				
				Object bin1 = kcContextoSesion.getValueAt("s_pan1");  
				Object bin2 = kcContextoSesion.getValueAt("s_pan2");  
				bina = (String)bin1;
				binb = (String)bin2;
				// The prefix compared below is s_pan1 followed by the first two characters of
				// s_pan2; mini is the third character of s_pan2, which must be at least three
				// characters long or substring throws.
				numerobin = bina+binb.substring(0,2);
				Object mini = binb.substring(2,3);
				
				if ((Integer.valueOf((String)getValueAt("s_CodCanal"))).intValue() == 5){ 
					// On channel 5, NumTarjeta is blanked for every card read, whatever its
					// permission.
					setValueAt("NumTarjeta"," ");
				}
								
				if  (tipoPermiso.indexOf("FN84") != -1){
				 
					
					if ((Integer.valueOf((String)getValueAt("s_CodCanal"))).intValue() == 5){ 
					
					// On channel 5 a card is listed unless its prefix is in the long set or mini
					// is "9". Prefixes 456783 and 450418 are not in that set, so they are listed
					// even when mini is "9".
					if (numerobin.equals("456783") ||  numerobin.equals("450418") || !(numerobin.equals("518761") || numerobin.equals("518841") || mini.equals("9") || numerobin.equals("485995") ||numerobin.equals("527564") ||numerobin.equals("553643") ||numerobin.equals("548115") ||numerobin.equals("518761") ||numerobin.equals("518841") ||numerobin.equals("540699") ||numerobin.equals("542650") ||numerobin.equals("547457") ||numerobin.equals("589515"))){
					KeyedCollection kcSalidaCuentasSrv = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
					kcSalidaCuentasSrv.setValueAt("NumeroBin1",kcContextoSesion.getValueAt("s_pan1")); 	
					kcSalidaCuentasSrv.setValueAt("NumeroBin2",kcContextoSesion.getValueAt("s_pan2"));
					kcSalidaCuentasSrv.setValueAt("NumTarjeta1",kcContextoSesion.getValueAt("s_pan3"));
					kcSalidaCuentasSrv.setValueAt("NumTarjeta2",kcContextoSesion.getValueAt("s_pan4"));
					kcSalidaCuentasSrv.setValueAt("ClaveAsunto",kcContextoSesion.getValueAt("s_clave_asunto")); 	
					kcSalidaCuentasSrv.setValueAt("Tipo",kcContextoSesion.getValueAt("s_tipo"));   
					icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);	
						} 
					}else{
							// On other channels only these two prefixes are left out; every other
							// FN84 card is listed.
							if (numerobin.equals("483080") || numerobin.equals("485995")  ){
								
							}else{
								KeyedCollection kcSalidaCuentasSrv = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
			                    kcSalidaCuentasSrv.setValueAt("NumeroBin1",kcContextoSesion.getValueAt("s_pan1")); 	
			                    kcSalidaCuentasSrv.setValueAt("NumeroBin2",kcContextoSesion.getValueAt("s_pan2"));
			                    kcSalidaCuentasSrv.setValueAt("NumTarjeta1",kcContextoSesion.getValueAt("s_pan3"));
					            kcSalidaCuentasSrv.setValueAt("NumTarjeta2",kcContextoSesion.getValueAt("s_pan4"));
					            kcSalidaCuentasSrv.setValueAt("ClaveAsunto",kcContextoSesion.getValueAt("s_clave_asunto")); 	
					            kcSalidaCuentasSrv.setValueAt("Tipo",kcContextoSesion.getValueAt("s_tipo"));   
					            icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);	
							}
					} 
				
			    }
			}
			   // numerobin holds the prefix of the last card read in the loop, whatever its
			   // permission, so which of the two messages appears depends on that card.
			   if (icSalidaCuentasSrv.size()==0){
				   if (numerobin.equals("485995")){
		               String descMensaje= "La Tarjeta Agroinsumos No Permite Realizar Avances";
		   			   setValueAt("Error",descMensaje );
		   			   this.setEstado("ERROR");
					   return;
				   }else{
		               String descMensaje= "El Cliente No Tiene Tarjetas De Cr\u00e9dito";
		   			   setValueAt("Error",descMensaje );
		   			   this.setEstado("ERROR");
					   return;
		               }
		           }else{
		        	   this.setEstado("1");
			       } 
			
		
		 } else {
			 this.setEstado("VALIDAR");
		   }
		}
		 catch (Exception e) {
		  
		   	   // Any failure is converted by ManejarExcepcion at level 1, passed again at level 4,
		   	   // and rethrown, unlike datosini, which stores the error for the page.
		   	   Trace.trace(64, "", "Error en ordAvanTarje() de OPCtasAvanTarje. "+e.toString());
		   	   BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		   	   ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
		   	   throw Barq;
		   }//try_catch
		}

	

	
	/**
	 * Disburses the chosen credit. It first updates the economic data, then calls
	 * preaprobados_disponer_om with the product, amount, term, destination account and contact
	 * data, reloads the offers, and formats the result fields.
	 */
	public void disponerCredito() throws Exception{
		
		String passwordOpe    = "";
		String alias  = "";
		String email  = "";
		Object importe = "";
		try{
			// substring(8) drops the first eight characters of s_IdCliente, and a shorter id
			// throws; ofertaPreaprobado, datosUsuario and actualizarDatosEconomicos send the full
			// id.
			String idenCliente = ((String)getValueAt("s_IdCliente")).substring(8);
			String mesCredito = (String)getValueAt("mesCredito");
			String tipoCredito = (String)getValueAt("tipoCredito");
			String cuenta = (String)getValueAt("numCuentaFinal");
			cuenta = cuenta.replaceAll("-","");
			
			String emailDis = (String)getValueAt("email");
			String celular = (String)getValueAt("celular");
									
			// montoF is printed as 15 digits with leading zeros, and fractions are rounded
			// half-even, so "2500000.5" becomes "000000002500000".
			DecimalFormat formatoMonto = new DecimalFormat("000000000000000");
			double monto = Double.valueOf((String)getValueAt("montoF")).doubleValue();
			String montoCredito = formatoMonto.format(monto);
 		
			// Actualizar Datos Economicos //
			this.actualizarDatosEconomicos();
			
			// actualizarDatosEconomicos runs first, so its failure prevents the disbursement. Only
			// the framework exception is caught below; other exceptions, such as parse errors,
			// propagate to the caller.
			om = creaOM("preaprobados_disponer_om");
			om.setValueAt("Entrada.BCODACCC",idenCliente );
			// The product gets a leading "0" and the term a "20" prefix, so tipoCredito "1" and
			// mesCredito "36" are sent as "01" and "2036".
			om.setValueAt("Entrada.BPALACCE","0"+tipoCredito );
			om.setValueAt("Entrada.BASUNASO",montoCredito );
			om.setValueAt("Entrada.BASUNPRO","20"+mesCredito );
			om.setValueAt("Entrada.BCODCTAA",cuenta );
			om.setValueAt("Entrada.BPAGINAC",emailDis );
			om.setValueAt("Entrada.BPACACC2",celular );
			
			ejecutarOM(om);
			// Results are read from the context copy of the operation data under
			// preaprobados_disponer_om-data, not from om.
			String montoOpe = this.getValueAt("preaprobados_disponer_om-data.Salida.MONTO").toString().trim();
			String fecace = this.getValueAt("preaprobados_disponer_om-data.Salida.FECACEPTA").toString().trim();
			String cuota = this.getValueAt("preaprobados_disponer_om-data.Salida.CUOTA").toString().trim();
			String tasa = this.getValueAt("preaprobados_disponer_om-data.Salida.TASA").toString().trim();
			String plazo = this.getValueAt("preaprobados_disponer_om-data.Salida.PLAZO").toString().trim();
			String cuotaTotal = this.getValueAt("preaprobados_disponer_om-data.Salida.CUOTA-TOTAL").toString().trim();
			String seguro = this.getValueAt("preaprobados_disponer_om-data.Salida.VALOR-SEGURO").toString().trim();
			
			
			this.setValueAt("estadoJSP", "4");
			
			// Reloading the offers replaces om, so om no longer refers to the disbursement
			// operation after this line.
			this.ofertaPreaprobado();
			this.setValueAt("fechaOpe", fecace);
			// plazo keeps its last two characters, and monto drops its last two characters before
			// grouping. tasa gets a point before its last two digits, so "1850" becomes "18.50",
			// and the remaining amounts keep two decimals through formatMoney(true).
			this.setValueAt("plazo", plazo.substring(plazo.length()-2));
			this.setValueAt("monto", this.formatMoney(montoOpe.substring(0,montoOpe.length()-2),false));  
			this.setValueAt("tasa", tasa.substring(0,tasa.length()-2) + "." + tasa.substring(tasa.length()-2));
			this.setValueAt("seguro", this.formatMoney(seguro,true));
			this.setValueAt("cuota", this.formatMoney(cuota,true));
			this.setValueAt("cuotaTotal", this.formatMoney(cuotaTotal,true));
			System.out.println("LLego estdo 3");
		}catch (BbvaARQException e){
			// These three codes are treated as a wrong operation password: the page shows
			// ErrorClave with a retry message in state "4" instead of the generic error.
			if(e.getCodeError().equals("ARQ0200550") || e.getCodeError().equals("ARQ05000-10") || e.getCodeError().equals("ARQ0500080")  ){
				Trace.trace(64, "", "BDRenova: Error de clave Operaciones");
				setValueAt("estadoJSP", "ErrorClave");
				setValueAt("error","Has ingresado una clave incorrecta. <br> Int\u00e9ntalo nuevamente.");
				this.setEstado("4");
			}
			else{
			// om may be the economic-data update or the disbursement operation, depending on where
			// the failure happened.
			String cod = (String) om.getValueAt("OMComun.CodigoError");
		    String msg = cod + "  " + (String) om.getValueAt("OMComun.DescripcionError");
		    Trace.trace(64, "", "BDRenova:" + msg);
		    setValueAt("error",msg );
		    setEstado("4");
		    setValueAt("estadoJSP", "Error");
		    return;
			}
		}
	}
	
	/**
	 * Quotes a credit without committing it. It calls preaprobados_simular_om, loads the client's
	 * accounts and contact data for the next page, and moves to state "2".
	 */
	public void simularCredito() throws Exception{
		try{
			String idenCliente = ((String)getValueAt("s_IdCliente")).substring(8);
			String mesCredito = (String)getValueAt("mesCredito");		
			String tipoCredito = (String)getValueAt("tipoCredito");
			DecimalFormat formatoMonto = new DecimalFormat("000000000000000");
			double monto = Double.valueOf((String)getValueAt("montoCredito")).doubleValue();
			String montoCredito = formatoMonto.format(monto);
					
			System.out.println("PRUEBAS SIMULAR ENTRADA----------------------");
			System.out.println("TIPO:0"+tipoCredito);
			System.out.println("MONTO:"+montoCredito);
			System.out.println("MES:20"+mesCredito);
			System.out.println("-------------------------------------");
			
			om = creaOM("preaprobados_simular_om");
			// The simulation sends the same values in different input fields than the
			// disbursement: the shortened id goes in BCODCTAA, the amount in BASUNPRO and the term
			// in BCODACCC.
			om.setValueAt("Entrada.BCODCTAA",idenCliente);
			om.setValueAt("Entrada.BPALACCE","0"+tipoCredito );
			om.setValueAt("Entrada.BASUNPRO",montoCredito );
			om.setValueAt("Entrada.BCODACCC","20"+mesCredito );
			ejecutarOM(om);

			String cuota = this.getValueAt("preaprobados_simular_om-data.Salida.CUOTA").toString().trim();
			String tasa = this.getValueAt("preaprobados_simular_om-data.Salida.TASA").toString().trim();
			String plazo = this.getValueAt("preaprobados_simular_om-data.Salida.PLAZO").toString().trim();
			String cuotaTotal = this.getValueAt("preaprobados_simular_om-data.Salida.CUOTATOT").toString().trim();
			String seguro = this.getValueAt("preaprobados_simular_om-data.Salida.SEGURO").toString().trim();

			System.out.println("PRUEBAS SIMULAR SALIDA----------------------");
			System.out.println("COUTA:"+cuota);
			System.out.println("TASA:"+tasa);
			System.out.println("COUTATOTAL:"+cuotaTotal);
			System.out.println("SEGURO:"+seguro);
			System.out.println("PLAXO:"+plazo);
			System.out.println("-------------------------------------");
			
			// listarCuentas and datosUsuario each replace om; their exceptions reach the catch
			// below, which then reports the error fields of whichever operation ran last.
			this.listarCuentas();
			this.datosUsuario();
			this.setValueAt("tipoCre", this.getValueAt("tipoCredito"));
			this.setValueAt("estadoJSP", "2");
			this.setValueAt("cuota", this.formatMoney(cuota,true));
			this.setValueAt("tasa", tasa.substring(0,tasa.length()-2) + "." + tasa.substring(tasa.length()-2));
			// plazo and monto echo the user's input rather than values returned by the simulation.
			this.setValueAt("plazo", this.getValueAt("mesCredito"));
			this.setValueAt("monto", this.getValueAt("montoCredito"));
			this.setValueAt("seguro", this.formatMoney(seguro,true));
			this.setValueAt("cuotaTotal", this.formatMoney(cuotaTotal,true));
			System.out.println("Llego paso dos");
			this.setEstado("2");
			
		}catch (Exception e) {
			String cod = (String) om.getValueAt("OMComun.CodigoError");
		    String msg = cod + "  " + (String) om.getValueAt("OMComun.DescripcionError");
		    Trace.trace(64, "", "BDRenova:" + msg);
		    setValueAt("error",msg );
		    setEstado("2");
		    setValueAt("estadoJSP", "Error");
		    
		    return;
			}
		
	}
	
	/**
	 * Prefixes "0" to ClaveOperacion and runs comprobarPass(2). If s_respuesta_sol is "0", the
	 * credit is disbursed; if it is "1", comprobarPass(1) runs and the coordinates are returned
	 * for state "3"; any other answer also returns them for state "3", without that second check.
	 */
	public void valida () throws Exception{
        
		try{
			
		// The padded value is written back into ClaveOperacion before comprobarPass runs, and each
		// call to valida adds one more leading zero.
		String claveoperacion = "0" +(String) getValueAt("ClaveOperacion");	
			
        this.setValueAt("ClaveOperacion",claveoperacion);
		
		comprobarPass(2);
		
		if (((String) getValueAt("s_respuesta_sol")).equals("0")){
					// State "4" is set after disbursement; on success disponerCredito sets no
					// state of its own.
					this.disponerCredito();
					this.setEstado("4");
		}else if (((String) getValueAt("s_respuesta_sol")).equals("1")){
			comprobarPass(1);
			
			// s_coordenada2 is parsed as an int, so leading zeros are dropped ("07" is returned as
			// "7"), while s_coordenada1 is copied unchanged.
			int coordenada2 = Integer.parseInt((String) getValueAt("s_coordenada2"));	
			this.setValueAt("respuesta", (String) getValueAt("s_respuesta_sol"));
    		this.setValueAt("coordenada2", String.valueOf(coordenada2));
    		this.setValueAt("coordenada1", (String) getValueAt("s_coordenada1"));
    			  
    		this.setValueAt("coordenada1", (String) getValueAt("s_coordenada1"));
    		this.setValueAt("estadoVal", "VALIDADO");
			this.setEstado("3");
		}else{	int coordenada2 = Integer.parseInt((String) getValueAt("s_coordenada2"));
				this.setValueAt("respuesta", (String) getValueAt("s_respuesta_sol"));
	    		this.setValueAt("coordenada2", String.valueOf(coordenada2));
	    		this.setValueAt("coordenada1", (String) getValueAt("s_coordenada1"));
	    			
	    		this.setValueAt("coordenada1", (String) getValueAt("s_coordenada1"));
	    		this.setValueAt("estadoVal", "VALIDADO");
					this.setEstado("3");
		}
		
	   }catch (Exception e){
        // As in consultarTarje, the error is converted, handled at level 4, and rethrown.
        Trace.trace(64, "", "Error en valda . "+e.toString());
        BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
        ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
        throw Barq;
	 }

	}
		
	/**
	 * Fills ListaCuenta from listador_cuentas_preaprobados_om using the shortened client id;
	 * failures are rethrown unchanged.
	 */
	public void listarCuentas() throws Exception{
		try{
			String idenCliente = ((String)getValueAt("s_IdCliente")).substring(8);	
			om = creaOM("listador_cuentas_preaprobados_om");
			om.setValueAt("Entrada.BCODACCC",idenCliente );
			ejecutarOM(om);
			IndexedCollection ic =(IndexedCollection)om.getElementAt("Salida.ListaCuentas");
			System.out.println("paso IC"+ic);
			IndexedCollection icListaCuenta = (IndexedCollection)getElementAt("ListaCuenta");
			System.out.println("paso icListaCuenta"+icListaCuenta);
			icListaCuenta.removeAll();
			for (Enumeration ec = ic.getEnumeration(); ec.hasMoreElements();){
				KeyedCollection kcLista = (KeyedCollection)ec.nextElement();
				KeyedCollection kcContextoListas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icListaCuenta.getElementSubTag());
				kcContextoListas.setValueAt("Banco",kcLista.getValueAt("PECENTID"));
				kcContextoListas.setValueAt("Oficina",kcLista.getValueAt("OFIAPE"));
				kcContextoListas.setValueAt("tipoCuenta",kcLista.getValueAt("TIPOCUEN"));
				// The display type comes from the first two characters of NUMCUENTA: "01" gives
				// CC, "02" gives AH, and anything else a blank. A number shorter than two
				// characters throws.
				String tipoCuenta = ((String)kcLista.getValueAt("NUMCUENTA")).substring(0, 2);
				if( tipoCuenta.equals("01")){
					kcContextoListas.setValueAt("tipoCuentaTexto","CC");
				}else if (tipoCuenta.equals("02")){
					kcContextoListas.setValueAt("tipoCuentaTexto","AH");
				}else{
					kcContextoListas.setValueAt("tipoCuentaTexto"," ");
				}
				kcContextoListas.setValueAt("NumCuenta",kcLista.getValueAt("NUMCUENTA"));
				icListaCuenta.addElement(kcContextoListas);				
			}
		}catch (Exception e) {
			throw e;
		}		
	}
	
	/**
	 * Fetches email and mobile number for the full client id, with BCODAUX1 fixed to "01".
	 * disponerCredito and actualizarDatosEconomicos later read these two context values.
	 */
	public void datosUsuario() throws Exception{
		try{
			String idenCliente = (String)getValueAt("s_IdCliente");
			om = creaOM("inscripcion_preaprobado_om");
			om.setValueAt("Entrada.BCODACCC",idenCliente );
			om.setValueAt("Entrada.BCODAUX1","01" );
			ejecutarOM(om);
			this.setValueAt("email", (String)om.getValueAt("Salida.EMAIL2"));
			this.setValueAt("celular", (String)om.getValueAt("Salida.NUM_CELULAR"));
		}catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Reorders the year-month-day parts of a dash-separated date into "day de MonthName de year";
	 * the day keeps any leading zero.
	 */
	public String fechaFormato(String fecha) throws Exception{
		String tipoMes="";
		String fechaOrg = "";
		String[] mes =  fecha.toString().split("-");

		// A month outside 1 to 12 leaves the month name empty, and input with fewer than three
		// dash-separated parts throws.
		int meses = Integer.parseInt(mes[1]);
		switch (meses) {
			case 1:  tipoMes="Enero"; 
					  break; 
			case 2:  tipoMes="Febrero"; 
					 break; 
			case 3:  tipoMes="Marzo"; 
					 break; 
			case 4:  tipoMes="Abril"; 
					 break; 
			case 5:  tipoMes="Mayo"; 
					 break; 
			case 6:  tipoMes="Junio"; 
					 break; 
			case 7:  tipoMes="Julio"; 
					 break; 
			case 8:  tipoMes="Agosto"; 
					 break; 
			case 9:  tipoMes="Septiembre"; 
					 break; 
			case 10: tipoMes="Octubre"; 
					 break; 
			case 11: tipoMes="Noviembre"; 
					 break; 
			case 12: tipoMes="Diciembre"; 
					 break; 
			}

		fechaOrg = mes[2] + " de " + tipoMes + " de " + mes[0];
		return fechaOrg;
	}
	
	/**
	 * Returns whole days from today to a yyyy-MM-dd date, negative for past dates; both calendars
	 * use the default time zone. A malformed date throws, which aborts ofertaPreaprobado's loop.
	 */
	public Integer diferenciaDias(String fechaFinal) throws Exception{
	Calendar fechaLimite = Calendar.getInstance();
	Calendar fechaActual = new GregorianCalendar();
	SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd");
	
	String fecha = fechaFinal.toString();
	// SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over instead
	// of failing.
	fechaLimite.setTime(sdf.parse(fecha));
	int anno = fechaActual.get(GregorianCalendar.YEAR);
	int mes = fechaActual.get(GregorianCalendar.MONTH);
	int dia = fechaActual.get(GregorianCalendar.DAY_OF_MONTH);
	// clear() resets the time of day, so today is at midnight like FECHA_FINAL; the millisecond
	// gap is rounded to whole days (daylight saving), negative for past dates.
	fechaActual.clear();
	fechaActual.set(anno, mes, dia);
	return new Integer((int) Math.round((fechaLimite.getTime().getTime() - fechaActual.getTime().getTime()) / 86400000.0));

}
    
    /*************************************************************************
	 *
	 * MONTAR COMBO SITUACION LABORAL
	 * 
	 */
	private void consultarSituacionLaboral() throws Exception {
		// Reads TCDF0001.TXT from the directory named by PERSONAS in the configuracion bundle; the
		// file name is appended directly, so the path must end with a separator.
		try {
			ResourceBundle prb       = PropertyResourceBundle.getBundle("configuracion");
			String ruta = prb.getString("PERSONAS");
			File         f  = new File(ruta);
			f = new File(ruta+"TCDF0001.TXT");
			FileReader fr = new FileReader(f);
			BufferedReader br = new BufferedReader(fr);
			try {
			String linea = "";
			IndexedCollection icMovimientos = null;
			icMovimientos = (IndexedCollection)getElementAt("situacionLaboral");
			icMovimientos.removeAll();
			while ((linea = br.readLine()) != null){
                // Only lines starting with "0687" are used; a line shorter than four characters
                // throws and ends the read. Characters 9 to 11 give a code mapped to a number (IND
                // 3, A-I 1, OTR 4, A-T 2, PEN 5), other codes pass through unchanged, and the text
                // from column 28 on is the label.
                if (linea.substring(0,4).equals("0687")){
                	icMovimientos = (IndexedCollection)getElementAt("situacionLaboral");
    				KeyedCollection kcMovimientos = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
    				try {
						String codigo = linea.substring(9,12);
						if (codigo.equals("IND")){
		      	  		   codigo = "3";
		      	  		   }
		      	 		 else if (codigo.equals("A-I")){
		      	 		    codigo = "1";
		      	 		    }
		      	 		  else if(codigo.equals("OTR")){
		      	 			  codigo = "4";
		      	 		  }
		      	 		 else if (codigo.equals("A-T")){
		      	 			codigo = "2";
		      	 		 }
		      	 		else if (codigo.equals("PEN")){
		      	 			codigo = "5";
		      	 		 }
						kcMovimientos.setValueAt("codigosi",codigo);
						kcMovimientos.setValueAt("laboral",linea.substring(28).trim());
					} catch (Exception e) {
						// A line too short for characters 9 to 11 is also too short for column 28,
						// so this retry throws too and ends the read in the outer catch.
						kcMovimientos.setValueAt("laboral",linea.substring(28).trim());
					}
    				icMovimientos.addElement(kcMovimientos);// adiciona el elemento al contexto	
					
                }}
			} finally {
				// The reader is closed even when a line fails, before the outer catch wraps the
				// error.
				br.close();
			}

		} catch (Exception e){
		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
		throw Barq;
		}
	}
	
	
	   /*************************************************************************
		 *
		 * MONTAR COMBO SITUACION ACTIVIDAD ECONOMICA
		 * 
		 */
		private void consultarActividadEconomica() throws Exception {
			// Loads ciuu from pnactivi.txt. The first four characters are the activity code,
			// stored raw as codacti and behind seven zeros as codciiu; the description starts at
			// column 4.
			try {
				ResourceBundle prb       = PropertyResourceBundle.getBundle("configuracion");
				String ruta = prb.getString("PERSONAS");
				File         f  = new File(ruta);
				f = new File(ruta+"pnactivi.txt");
				FileReader fr = new FileReader(f);
				BufferedReader br = new BufferedReader(fr);
				try {
				String linea = "";
				IndexedCollection icMovimientos = null;
                icMovimientos = (IndexedCollection)getElementAt("ciuu");
				icMovimientos.removeAll();
				String lineaTrun = "";
				String ln = "";
				while ((linea = br.readLine()) != null){
	                icMovimientos = (IndexedCollection)getElementAt("ciuu");
	                KeyedCollection kcMovimientos = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
					try {
						kcMovimientos.setValueAt("codciiu","0000000"+linea.substring(0,4));										
						kcMovimientos.setValueAt("codacti",linea.substring(0,4));
						ln = linea.substring(4).trim();
						// When the trimmed description is longer than 151 characters, the line is
						// cut at index 152, keeping 148 characters; shorter descriptions are kept
						// whole.
						lineaTrun = (ln.length()>151)?linea.substring(4,152):linea.substring(4);
						kcMovimientos.setValueAt("ciiu",lineaTrun.trim());
					} catch (Exception e) {
						kcMovimientos.setValueAt("ciiu",linea.substring(4).trim());
					}
					icMovimientos.addElement(kcMovimientos);// adiciona el elemento al contexto	
					
	            }
				} finally {
					br.close();
				}

			} catch (Exception e){
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
			}
		}
		
		/*************************************************************************
		 *
		 * MONTAR COMBO SITUACION DIVISION ECONOMICA
		 * 
		 */
		private void consultarDivisionEconomica() throws Exception {
			// Loads division from pnsubgru.txt. The first four characters are the code, column 4
			// is skipped, and the description starts at column 5.
			try {
				ResourceBundle prb       = PropertyResourceBundle.getBundle("configuracion");
				String ruta = prb.getString("PERSONAS");
				File         f  = new File(ruta);
				f = new File(ruta+"pnsubgru.txt");
				FileReader fr = new FileReader(f);
				BufferedReader br = new BufferedReader(fr);
				try {
				String linea = "";
				IndexedCollection icMovimientos = null;
                icMovimientos = (IndexedCollection)getElementAt("division");
				icMovimientos.removeAll();
				String lineaTrun = "";
				String ln = "";
				while ((linea = br.readLine()) != null){
	                icMovimientos = (IndexedCollection)getElementAt("division");
	                KeyedCollection kcMovimientos = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
					try {
						kcMovimientos.setValueAt("codact",linea.substring(0,4));
						ln = linea.substring(5).trim();
						// When the trimmed description exceeds 151 characters, the line is cut at
						// index 152, keeping 147 characters.
						lineaTrun = (ln.length()>151)?linea.substring(5,152):linea.substring(5);
						kcMovimientos.setValueAt("activi",lineaTrun.trim());
					} catch (Exception e) {
						kcMovimientos.setValueAt("activi",linea.substring(5).trim());
					}
					icMovimientos.addElement(kcMovimientos);// adiciona el elemento al contexto	
					
	            }
				} finally {
					br.close();
				}

			} catch (Exception e){
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
			}
		}

		/**
		 * The delimiter is escaped so that "." is taken literally by replaceAll, every occurrence
		 * is removed, and the rest is printed as 15 zero-padded digits, so "1.500.000" gives
		 * "000000001500000". A comma decimal part is not removed and makes the parse fail.
		 */
		private String formatNumber(String numero, String delimitador, boolean ceros) {
			DecimalFormat formatoIngresos = new DecimalFormat("000000000000000");
			delimitador = "\\" + delimitador;
			double ingresosNumero = Double.valueOf(numero.replaceAll (delimitador, "")).doubleValue();
			String ingresos = formatoIngresos.format(ingresosNumero);
			if (ceros) {
				// With ceros, leading zeros are stripped again, so a zero value yields an empty
				// string.
				ingresos = ingresos.replaceFirst("^0*", "");
			}
			return ingresos;
		}
		
		/**
		 * Sends the form's economic data (activity, mobile number, employment start date, fixed
		 * and variable income, housing type, stratum, email, employment situation) for the full
		 * client id.
		 */
		public void actualizarDatosEconomicos() throws Exception {
			try {
				String idenCliente = (String)getValueAt("s_IdCliente");
				
				String ingresosFijos = "";
				String ingresosVariables = "";
				Date fechaini = null;

				om = creaOM("preaprobados_actualizar_datos_economicos_om");
				
				ingresosFijos = formatNumber((String)getValueAt("ingresosFijos"),".", false);
				ingresosVariables = formatNumber((String)getValueAt("ingresosVariables"),".", false);
				// The padded strings parse back to Long, so income is sent as a number without
				// separators.
				Long ingresosFijosL = new Long(Long.parseLong(ingresosFijos));
				Long ingresosVariablesL = new Long(Long.parseLong(ingresosVariables));
				int dia = Integer.valueOf((String)getValueAt("diaInicial")).intValue();
				int mes = Integer.valueOf((String)getValueAt("mesInicial")).intValue();
				int anio = Integer.valueOf((String)getValueAt("anioInicial")).intValue();
				// mesInicial is 1-based on the form, hence mes-1; GregorianCalendar is lenient, so
				// an invalid day rolls into the next month.
				fechaini = new GregorianCalendar(anio, mes-1, dia).getTime();
				
	            
				om.setValueAt("Entrada.BCODACCC", idenCliente); 
				om.setValueAt("Entrada.BCODCTAA", getValueAt("codActividadEconomica").toString());  
				// Every getValueAt(...).toString() here needs the value to be present; a missing
				// field throws before the call and is rethrown to disponerCredito.
				om.setValueAt("Entrada.BPALACCE", getValueAt("celular").toString());
				om.setValueAt("Entrada.BFECHA01", fechaini);
				
				om.setValueAt("Entrada.BNUMAUX1", ingresosFijosL);

				om.setValueAt("Entrada.BINDAUX1", getValueAt("codTipoVivienda").toString());
				om.setValueAt("Entrada.BINDAUX2", getValueAt("estrato").toString());
				om.setValueAt("Entrada.BNUMAUX2", ingresosVariablesL);  
				
				om.setValueAt("Entrada.BPAGINAC", getValueAt("email").toString());  
				 
				om.setValueAt("Entrada.BCODAUX1", getValueAt("codSituLabo").toString()); 
			
				this.ejecutarOM(om);
							
			} catch (Exception e) {
				throw e;
			}
		}
		
		/**
		 * Prepares the economic-data form. It runs comprobarPass(1) and returns the coordinates,
		 * loads the three combo lists from text files, then fills the fields from
		 * preaprobados_consultar_datos_economicos_om and moves to state "3".
		 */
		public void datosEconomicos() throws Exception{
			try{
				
				this.comprobarPass(1);
				
				int coordenada2 = Integer.parseInt((String) getValueAt("s_coordenada2"));	
				this.setValueAt("respuesta", (String) getValueAt("s_respuesta_sol"));
	    		this.setValueAt("coordenada2", String.valueOf(coordenada2));
	    		this.setValueAt("coordenada1", (String) getValueAt("s_coordenada1"));

				String idenCliente = (String)getValueAt("s_IdCliente");
				om = creaOM("preaprobados_consultar_datos_economicos_om");
				
				om.setValueAt("Entrada.BCODACCC", idenCliente);  
				// The combo files are read after om is created but before it runs; a file failure
				// is rethrown by the outer catch, and the query is skipped.
				this.consultarSituacionLaboral();
				this.consultarActividadEconomica();
				this.consultarDivisionEconomica();
				
				try{
					this.ejecutarOM(om);
					
					// FECHA-ANTEM is split as day-month-year; fewer than three parts throws into
					// the inner catch, which sets state "ERROR".
					String[] fecha = om.getValueAt("Salida.FECHA-ANTEM").toString().trim().split("-");
					String act = (String)om.getValueAt("Salida.ACTIV_ECO");
					this.setValueAt("ingresosFijos", (String)om.getValueAt("Salida.INGRESOSM"));
					this.setValueAt("ingresosVariables", (String)om.getValueAt("Salida.INGRESOSV"));
					this.setValueAt("estrato", (String)om.getValueAt("Salida.ESTRATO"));
					this.setValueAt("fechaInicial", (String)om.getValueAt("Salida.FECHA-ANTEM"));
					this.setValueAt("diaInicial", fecha[0]);
					this.setValueAt("mesInicial", fecha[1]);
					this.setValueAt("anioInicial", fecha[2]);
					this.setValueAt("codActividadEconomica", (String)om.getValueAt("Salida.ACTIV_ECO"));
					this.setValueAt("actividadEconomica", pasarMayusculas((String)om.getValueAt("Salida.ACTIV_ECO_DES")));
					this.setValueAt("codTipoVivienda", (String)om.getValueAt("Salida.TIPVIVIEN"));
					this.setValueAt("tipoVivienda", (String)om.getValueAt("Salida.TIPVIVIEN_DES"));
					this.setValueAt("situLabo", pasarMayusculas((String)om.getValueAt("Salida.SITULABO_DES")));
					this.setValueAt("codSituLabo", (String)om.getValueAt("Salida.SITULABO"));
					// ACTIV_ECO needs at least ten characters. For example, from "00000001234" the
					// division is "12" plus "00", giving "1200", and the group is "123".
					this.setValueAt("divisionActEconomica", act.substring(7,9) + "00");
					this.setValueAt("grupoActEconomica", act.substring(7,10));
					this.setValueAt("numCuentaFinal", this.getValueAt("numCuentaFinal"));
					this.setValueAt("estadoJSP", "3");
					this.setEstado("3");
						
				}catch (Exception e) {
					// Query failures are traced and end in state "ERROR" without rethrowing; only
					// failures before the query reach the outer catch.
					String cod = (String) om.getValueAt("OMComun.CodigoError");
				    String msg = cod + "  " + (String) om.getValueAt("OMComun.DescripcionError");
				    Trace.trace(64, "", "BDRenova:" + msg);
				    this.setEstado("ERROR");		
				}	
			}catch (Exception e){
				throw e;
			}
		}
		
		public String pasarMayusculas(String tipo) throws Exception{
			// Capitaliza las palabras de mas de tres letras
			String[] s_titulo = tipo.toLowerCase().split(" ");
			// The text is lowercased first, so words of three letters or fewer stay lower case:
			// "COMERCIO AL POR MAYOR" becomes "Comercio al por Mayor". Words are joined by single
			// spaces with none at the end.
			String tipo2 = "";
			for (int i=0;i<s_titulo.length;i++){
				if(s_titulo[i].length()>3){
					tipo2 += s_titulo[i].substring(0,1).toUpperCase()+s_titulo[i].substring(1);
				}else{
					tipo2 += s_titulo[i];
				}
				if(i<s_titulo.length-1){
					tipo2 += " ";
				}
			}
			return tipo2;
		}	     
				
	
}
