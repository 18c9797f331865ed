/*
 * Runs a credit-card cash advance into one of the customer's own accounts as a state machine over
 * a shared DSE Context. iniciar validates the user and device, loads pre-approved offers and calls
 * continuar, which picks the next step from the numeric state last set with setEstado. Screens
 * read and write context keys such as NumTarjeta, CuentaBeneficiaria, Valoravance and estado, and
 * each step leaves the next state behind: consultarTarje sets 1 or 5, confClave sets 3, and
 * realizarAvanceTarje sets 2, 4 or 5. solicitarAvanceTarje must fill the card, account and
 * currency keys, and confClave must fill Importe, before realizarAvanceTarje sends them to the
 * host operation. Host calls go through creaOM and ejecutarOM on the om field inherited from
 * OpGestion.
 */
package com.meltenix.bc.col.web.at;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.bc.col.web.pg.Preaprobado;
import com.meltenix.bc.col.web.utils.LanguageResources;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidArgumentException;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;
import com.ibm.dse.base.Vector;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * getValueAt, setValueAt, setEstado, creaOM, ejecutarOM, comprobarPass and ManejarExcepcion are
 * not declared in this class, so each unqualified call goes to the OpGestion hierarchy. The om
 * field used by several methods comes from there as well.
 */
public class OPAvanceTarjetaGlobal extends OpGestion {

	/**
	 * The four constructors only pass their arguments to the matching OpGestion constructor and
	 * add no state of their own.
	 */
	public OPAvanceTarjetaGlobal() {
		super();
	}

	public OPAvanceTarjetaGlobal(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPAvanceTarjetaGlobal(String anOperationName,  Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPAvanceTarjetaGlobal(String anOperationName,String aParentContext)
			throws IOException,
				DSEObjectNotFoundException,
				DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Servicio para obtener la moneda del producto seleccionado
	 * 
	 * @param asunto
	 *            Asunto de producto
	 * @return moneda
	 */
	public String obtenerMoneda(String asunto) throws Exception {

		// The first entry in the global-position account list whose s_clave_asunto equals asunto
		// supplies the currency. The result is "" when the list is empty or nothing matches.
		IndexedCollection icCuentas = null;
		KeyedCollection kcCuenta = null;
		Enumeration enCuentas = null;
		String moneda = "";
		boolean bEncontrado = false;

		try {
			icCuentas = (IndexedCollection) getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
			enCuentas = icCuentas.getEnumeration();
			// bEncontrado stops the scan at the first match, so any later duplicate keys are
			// ignored.
			while (enCuentas.hasMoreElements() && !bEncontrado) {
				kcCuenta = (KeyedCollection) enCuentas.nextElement();
				if (((String) kcCuenta.getValueAt("s_clave_asunto"))
						.equals(asunto)) {
					moneda = (String) kcCuenta.getValueAt("s_divisa");
					bEncontrado = true;
				}
			}
			return moneda;
		} catch (Exception e) {
			// Every failure, including a missing list or a non-String value, is wrapped by
			// ManejarExcepcion at level 1, then passed again at level 4, and the level-1 result is
			// rethrown.
			BbvaARQException Barq = ManejarExcepcion(1, "", "","", e,"",this,"","");
			ManejarExcepcion(4, "", "","", Barq,"",this,"","");
			throw Barq;
		}
	}

	/**
	 * Prepara en el Context los datos de la tarjeta a debitar y de la cuenta a abonar
	 */
	
	public void solicitarAvanceTarje() throws Exception {
		
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String tipotj = "";
		String numerotj = "";
		String numerotarje = "";
		OperacionMulticanal om = null;
		String dia = "";
		String anyo = "";
		String mes = "";
		
		String moneda = "";
		
		try {
			
//			numero de tarjeta a debitar
			StringTokenizer numtarjeta = new StringTokenizer((String) getValueAt("NumTarjeta"));
			// NumTarjeta arrives as "type$number". The first token is the card type and the second
			// is the bare card number, which must have at least 16 characters for the substrings
			// below.
			tipotj = numtarjeta.nextToken("$");
			numerotarje = numtarjeta.nextToken("$"); 
			// Worked example: "1234567890123456" becomes "1234-5678-9012-3456" for display.
			// Characters after position 16 are dropped.
			numerotj = numerotarje.substring(0, 4) + "-"
						+ numerotarje.substring(4, 8) + "-"
						+ numerotarje.substring(8, 12) + "-"
						+ numerotarje.substring(12, 16);
			
//			numero de cuenta a abonar
			StringTokenizer numcuenta = new StringTokenizer((String) getValueAt("CuentaBeneficiaria"));
			// CuentaBeneficiaria uses the same "type$key" layout. The key needs at least 10
			// characters, and everything from position 10 onward goes into the last group.
			tipo = numcuenta.nextToken("$");
			asunto = numcuenta.nextToken("$");
			// Worked example: "11112222334444444444" becomes "1111-2222-33-4444444444".
			cuenta = asunto.substring(0, 4) + "-"
						+ asunto.substring(4, 8) + "-"
						+ asunto.substring(8, 10) + "-"
						+ asunto.substring(10);

            // Se verifica que la cuenta y la tarjeta pertenezcan al cliente
            ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
            // The account key must appear in the session's own account list and the bare card
            // number in the session's card list. When either check fails, the state becomes
            // TRANSGRESION and the same error code is thrown, so nothing is written to the
            // context.
            if(!validar.verificar(asunto,(IndexedCollection)
                    			getElementAt("s_salida_cuentas.s_lista_cuentas")))
            {
                setEstado("TRANSGRESION");
                BbvaARQException Barq = construirARQE("APP1700101","");
               	throw Barq;
            }       

            ValidarAsuntosForm1 validar1 = new ValidarAsuntosForm1();
            if(!validar1.verificar(numerotarje,(IndexedCollection)
            			getElementAt("s_salida_tarjetas.s_lista_tarjetas")))
            {
                setEstado("TRANSGRESION");
                BbvaARQException Barq = construirARQE("APP1700101","");
               	throw Barq;
            }

			// The operation date is built without zero padding. Day 5 of month 3 gives "5/3/"
			// followed by the year, and MONTH gets +1 because Calendar months start at 0.
			GregorianCalendar gc = new GregorianCalendar();
			dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
			mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
			anyo = String.valueOf(gc.get(Calendar.YEAR));
			
//			Se envia como dato del context la moneda
			moneda = obtenerMoneda(asunto);
			
			//Llenamos el Context 
			setValueAt("ClaveCtaPTarje", asunto);
			// realizarAvanceTarje later reads ClaveTarjePTarje, TipoCtaPTarje, ClaveCtaPTarje and
			// Divisa. The formatted CtaPTarje and NumeroTarjeta are for display only.
			setValueAt("TipoCtaPTarje", tipo);
			setValueAt("CtaPTarje", cuenta);
			setValueAt("ClaveTarjePTarje", numerotarje);
			setValueAt("NumeroTarjeta", numerotj);
			setValueAt("FechaOpe", dia+"/"+mes+"/"+anyo);
			setValueAt("Divisa", moneda);
			// State 2 makes the next continuar call run confClave.
			setEstado("2");

		} catch (Exception e) {
			// Parse errors, such as a missing "$" or a number that is too short, also end here,
			// together with the two ownership failures raised above. All of them are wrapped and
			// rethrown.
			Trace.trace(64, "",
					"Error en solicitarAvanceTarje() de OPSolicitarAvanceTarje. "
							+ e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "","", e,"",this,"","");
			ManejarExcepcion(4, "", "","", Barq,"",this,"","");
			throw Barq;
		}
	}

	/**
	 * Servicio para consultar cuentas y tarjetas.
	 */
	public void consultarTarje() throws Exception {
		String bina = "";
		String numerobin = "";
		String binb = "";
		boolean existen_ctas = false;		
		
		try {
				String respuesta = "";
				String estado = (String)getValueAt("s_IdEstCliente");
				String CodigoUsuario = (String)getValueAt("s_IdClienteExt");
				String dispositivo = (String)getValueAt("s_tip_dispositivo");
				
				// Device code "ND" is rejected by raising and catching a BbvaException with its
				// own code. ManejarExcepcion at level 3 handles it, and the method returns without
				// changing the lists.
				if(dispositivo.equals("ND")){
					try{
						throw new BbvaException("7777");
					}catch (Exception e) {
						ManejarExcepcion(3,"","","",e,"",this,"","");
						return;
					}
				}
				
				OperacionesMovil operacionesMovil = new OperacionesMovil();
				
				// Only the answer "1" lets the lists be built. Any other answer leaves state 5
				// with the message about creating an operations key.
				respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);
				
				if(respuesta.equals("1")){
					// On every channel except 5, the credit-account list ListaCtasPTarje is
					// rebuilt from session accounts whose permission string contains FN90. Channel
					// 5 instead empties that list below and sends no account list.
					if(Integer.valueOf((String)getValueAt("s_CodCanal")).intValue() != 5){					
						IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");
						IndexedCollection icSalidaCuentasSrv = (IndexedCollection) getElementAt("ListaCtasPTarje");
						icSalidaCuentasSrv.removeAll();
						Enumeration enContextoSesion = icContextoSesion.getEnumeration();
						while (enContextoSesion.hasMoreElements()) {						
								KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
								String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");
								if (tipoPermiso.indexOf("FN90")!=-1){
									// Each new row is created from the target list's element
									// sub-tag, so it has the structure that list expects before
									// the fields are copied in.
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
						// With no eligible account, the method stops at state 5 and card loading
						// is skipped, so ListaTarjePTarje keeps whatever it held before.
						if (icSalidaCuentasSrv.size() == 0 ) {
							String descMensaje = "El Cliente No Tiene Cuentas Propias";
							setEstado("5");
							setValueAt("error", descMensaje);
							setValueAt("estado", "5");
							return;
						}else{
							setEstado("1");
							setValueAt("estado", "1");
						}
				  }
				  if(Integer.valueOf((String)getValueAt("s_CodCanal")).intValue() == 5){		
				  	IndexedCollection icAvanceCtasTer = (IndexedCollection) getElementAt("ListaCtasPTarje");
				  	icAvanceCtasTer.removeAll();
				  }
				IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas");
				IndexedCollection icSalidaCuentasSrv = (IndexedCollection) getElementAt("ListaTarjePTarje");

				// The card list is cleared before filling, so calling consultarTarje again does
				// not duplicate rows.
				icSalidaCuentasSrv.removeAll();
				Enumeration enContextoSesion = icContextoSesion.getEnumeration();

				while (enContextoSesion.hasMoreElements()) {
					KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
					String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");
					Object bin1 = (Object)kcContextoSesion.getValueAt("s_pan1");
					Object bin2 = (Object)kcContextoSesion.getValueAt("s_pan2");
					bina = (String)bin1;
					binb = (String)bin2;
					// numerobin joins s_pan1 with the first two characters of s_pan2, and mini is
					// the third character of s_pan2. For example, s_pan1 "1234" and s_pan2 "5678"
					// give "123456" and "7". s_pan2 needs at least three characters.
					numerobin = bina+binb.substring(0,2);
					Object mini = (Object)binb.substring(2,3);
					
					  if(Integer.valueOf((String)getValueAt("s_CodCanal")).intValue() == 5){
						// On channel 5, NumTarjeta is reset to a single space for every card read,
						// whatever that card's permission.
						setValueAt("NumTarjeta"," ");   
					  }
					
					// Only cards whose permission contains FN84 are considered.
					if (tipoPermiso.indexOf("FN84")!=-1){																							
							if(Integer.valueOf((String)getValueAt("s_CodCanal")).intValue() == 5){
								// Filtro de tarjetas por BIN para el canal 5
								if (numerobin.equals("456783") || numerobin.equals("450418") ||
								    (!numerobin.equals("518761") && !numerobin.equals("518841") && !mini.equals("9") &&
								    !numerobin.equals("485995") && !numerobin.equals("527564") && !numerobin.equals("553643") &&
									!numerobin.equals("548115") && !numerobin.equals("518761") && !numerobin.equals("518841") &&
									!numerobin.equals("540699") && !numerobin.equals("542650") && !numerobin.equals("547457") &&
									!numerobin.equals("589515")))
								{ 
									KeyedCollection kcSalidaCuentasSrv = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
									kcSalidaCuentasSrv.setValueAt("NumeroBin1", kcContextoSesion.getValueAt("s_pan1"));
									kcSalidaCuentasSrv.setValueAt("NumeroBin2",kcContextoSesion.getValueAt("s_pan2"));
									kcSalidaCuentasSrv.setValueAt("NumTarjeta1", kcContextoSesion.getValueAt("s_pan3"));
									kcSalidaCuentasSrv.setValueAt("NumTarjeta2", kcContextoSesion.getValueAt("s_pan4"));
									kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
									kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
									icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
									}
							}else if(!numerobin.equals("483080") && !numerobin.equals("485995")) {
								KeyedCollection kcSalidaCuentasSrv = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
								kcSalidaCuentasSrv.setValueAt("NumeroBin1", kcContextoSesion.getValueAt("s_pan1"));
								kcSalidaCuentasSrv.setValueAt("NumeroBin2",kcContextoSesion.getValueAt("s_pan2"));
								kcSalidaCuentasSrv.setValueAt("NumTarjeta1", kcContextoSesion.getValueAt("s_pan3"));
								kcSalidaCuentasSrv.setValueAt("NumTarjeta2", kcContextoSesion.getValueAt("s_pan4"));
								kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
								kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
								icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
							}
					}
        			 }
			
				// When no card qualifies, the message is chosen from numerobin of the last card
				// read, not of any particular card. numerobin stays "" when the session has no
				// cards, which leads to the generic no-cards message.
				if (icSalidaCuentasSrv.size() == 0) {
					if (numerobin.equals("485995")) {
						String descMensaje = "La Tarjeta Agroinsumos No Permite Realizar Avances";
						setEstado("5");
						setValueAt("error", descMensaje);
						setValueAt("estado", "5");
						return;
					} else {
						String descMensaje = "El Cliente No Tiene Tarjetas De Crédito";
						setEstado("5");
						setValueAt("error", "El Cliente No Tiene Tarjetas De Crédito");
						setValueAt("estado", "5");
						return;
					}
				}
				// State 1 tells continuar to run the request, confirmation and execution chain.
				setEstado("1");
				setValueAt("estado", "1");
			}else{
				   setEstado("5");
				   setValueAt("error","Para realizar esta transacción, debes crear una clave de operaciones ingresando a la pestaña de Seguridad y Claves - Creación de Clave - Clave de Operaciones");
				   setValueAt("estado", "5");
				   return;
			}

		} catch (Exception e) {
			Trace.trace(64, "",
					"Error en ordAvanTarje() de OPCtasAvanTarje. "
							+ e.toString());

			BbvaARQException Barq = ManejarExcepcion(1, "", "","", e,"",this,"","");
			ManejarExcepcion(4, "", "","", Barq,"",this,"","");
			throw Barq;

		}
	}

	/**
	 * Consulta la comisi\u00f3n del avance y el correo de contacto
	 */
	public void confClave() throws Exception {
	
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		Double impo = new Double("0.00");
		
		try {
			
			Object importe = getValueAt("Valoravance");
			// Thousands separators are removed before parsing. "1,500,000" becomes 1500000.0, and
			// "1,500.50" becomes 1500.5. Importe keeps the Double that realizarAvanceTarje sends
			// as the amount.
			importe = ((String) importe).replaceAll(",", "");
			impo = Double.valueOf((String) importe);
			importe = impo; 
			setValueAt("Importe", importe);

			om = creaOM("consulta_comision_om");
			// The commission query is sent with the FN90 access word and the bare card number
			// saved by solicitarAvanceTarje. If the card number is missing, a null value is sent.
			om.setValueAt("Entrada.BPALACCE", "FN90");
			String tc = (String)getValueAt("ClaveTarjePTarje");
			
			om.setValueAt("Entrada.BCODACCC", tc);
			
			try {
				// When the commission query fails, level-3 handling runs and the method returns
				// early, leaving the state as it was and the e-mail unread.
				ejecutarOM(om);
			} catch (Exception e) {
				ManejarExcepcion(3, "", "","", e,"",this,"","");
				return;			
			}
			// The commission text is read from the output field Salida.EMAIL001-OM.
			String comision = (String) om.getValueAt("Salida.EMAIL001-OM");
			setValueAt("ComisionPr", comision);
			
			setEstado("1");
			
				//obtenemos el correo personal
			om = creaOM("act_correo_om");
			// Failures of the e-mail lookup are ignored on purpose so that the advance can go on.
			// A null or empty result is shown as "Correo No Disponible".
			om.setValueAt("Entrada.BCODAUX1","S");
			try {
				ejecutarOM(om);
			} catch (Exception e) {
			}
			String correo = "";
			correo = (String) om.getValueAt("Salida.CORREO-CONTACTO");

			if(correo== null){
				correo = "";				
			}
		
			if (!(correo.equals(""))) {
				setValueAt("CorreoPersonas", correo);
			} else {
				setValueAt("CorreoPersonas", "Correo No Disponible");
			}
			// State 1 is set only briefly. After both queries the state is 3, so the next
			// continuar call runs realizarAvanceTarje.
			setEstado("3");

		} catch (Exception e) {
			Trace.trace(64, "",
					"Error en confClave() de OPConfirmarAvanceTarje. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(
										1, "", "","", e,"",this,"","");
			ManejarExcepcion(4, "", "","", Barq,"",this,"","");
			throw Barq;
		}
	}


	/**
	 * * Servicio para Continuar el flujo de ejecuci\u00f3n de la operaci\u00f3n
	 */
	public void continuar() {		
		try {
			// getEstado must hold an integer here. A state such as TRANSGRESION or VALIDARFACTOR
			// fails the parse and is caught below, and any other unlisted number matches no case
			// and does nothing.
			int estadoOp = Integer.parseInt(getEstado());
			switch (estadoOp) {
			// Case 0 has no break, so after checking the password and copying the challenge
			// coordinates it goes straight on into case 11 and loads the accounts and cards.
			case 0: {
				comprobarPass(1);
				int coordenada2 = Integer.parseInt((String) getValueAt("s_coordenada2"));
				setValueAt("respuesta", (String) getValueAt("s_respuesta_sol"));
				setValueAt("coordenada2", String.valueOf(coordenada2));
				setValueAt("coordenada1", (String) getValueAt("s_coordenada1"));				
			}
			case 11:
				consultarTarje();
				break;
			// State 1 runs the full chain in order, because each step depends on values the one
			// before it put in the context.
			case 1:
				solicitarAvanceTarje();
				confClave();
				realizarAvanceTarje();
				break;
			case 2:
				confClave();
				setValueAt("estado", "3");			
				break;
			case 3:
				realizarAvanceTarje();
				break;
			}//switch

		} catch (Exception eBase) {
		}
	}
	
	public void iniciar() throws Exception {
		try{
			String respuesta = "";		
			String estado = (String)getValueAt("s_IdEstCliente");
			String CodigoUsuario = (String)getValueAt("s_IdClienteExt");
			String dispositivo = (String)getValueAt("s_tip_dispositivo");
			
			// This is the same device and user-status check as in consultarTarje. A user who does
			// not pass is sent to state VALIDARFACTOR instead of to the form.
			if(dispositivo.equals("ND")){
				try{
					throw new BbvaException("7777");
				}catch (Exception e) {
					ManejarExcepcion(3,"","","",e,"",this,"","");
					return;
				}
			}
			
			OperacionesMovil operacionesMovil = new OperacionesMovil();
			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);
			if (respuesta.equals("1")){			
				
				// State 0 is set before continuar, so the chain starts with the password check and
				// then loads the lists through case 11.
				setEstado("0");
				//Se resetea habilitar para que no se muestre la lista de preaprobados
				setValueAt("habilitar","N");
				// Errors in loading the offers are traced inside ofertaPreaprobado and do not stop
				// initialisation.
				ofertaPreaprobado();//metodo ofertas preaprobados
				//limpiar los campos
				limpiar();
				continuar();
			}else{
				setEstado("VALIDARFACTOR");
			}
		}catch (Exception eBase){
		Trace.trace(64,new StringBuffer("Error en iniciar de OPAvanceTarjetaGlobal").append(eBase.toString()).toString());		
		BbvaARQException Barq = ManejarExcepcion(1,"","","",eBase,"",this,"","");
		ManejarExcepcion(4,"","","",Barq,"",this,"","");
		throw Barq;

		}
		
	}
	
	public void ofertaPreaprobado() throws Exception{
		//Variables Locales 		
		String idenCliente = (String)getValueAt("s_IdCliente");
		om = creaOM("listador_preaprobados_om");		
		om.setValueAt("Entrada.BCODACCC",idenCliente);
		om.setValueAt("Entrada.BINDPAGE","L");
		    
		try {
			
			IndexedCollection icListaConsumo = (IndexedCollection)getElementAt("ListaConsumos");
			IndexedCollection icListaTarjetas = (IndexedCollection)getElementAt("ListaTarjetas");
			IndexedCollection icListaCupos = (IndexedCollection)getElementAt("ListaCupos");
			IndexedCollection icListaCarrusel = (IndexedCollection)getElementAt("ListaCarrusel");		

			// All four target lists are emptied before the host call, so a failed call leaves them
			// empty instead of stale.
			icListaConsumo.removeAll();
			icListaTarjetas.removeAll();
			icListaCupos.removeAll();
			icListaCarrusel.removeAll();

			ejecutarOM(om);
			IndexedCollection ic = (IndexedCollection)om.getElementAt("Salida.SalidaPreaprobado");			 
			KeyedCollection kcLista;
			Vector vePre = new Vector();						
			
		
			for (Enumeration ec = ic.getEnumeration(); ec.hasMoreElements();) {
				kcLista = (KeyedCollection) ec.nextElement();
				
				// Rows without PRODUCTO are skipped. CONSUMO, TARJETA and CUPO ROTATIVO rows also
				// go into their own detail list, and every row with a product goes on to the
				// carousel merge.
				if(kcLista.getValueAt("PRODUCTO")!= null){
					
				
					if(kcLista.getValueAt("PRODUCTO").equals("CONSUMO")){					
						KeyedCollection kcContextoListas = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icListaConsumo.getElementSubTag());
						kcContextoListas.setValueAt("nombreProducto", kcLista.getValueAt("NOMBRE_PRODUCTO"));
						kcContextoListas.setValueAt("disponible", kcLista.getValueAt("DISPONIBLE"));
						kcContextoListas.setValueAt("plazo", kcLista.getValueAt("PLAZO"));
						kcContextoListas.setValueAt("limiteMinimo", kcLista.getValueAt("LIM-MINIMO"));
						kcContextoListas.setValueAt("limiteMaximo", kcLista.getValueAt("LIM-MAXIMO"));
						kcContextoListas.setValueAt("tipo", kcLista.getValueAt("COD-PRODUCTO"));					
						icListaConsumo.addElement(kcContextoListas);				
					}else if(kcLista.getValueAt("PRODUCTO").equals("TARJETA")){					
						KeyedCollection kcContextoListas = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icListaTarjetas.getElementSubTag());
						kcContextoListas.setValueAt("nombreProducto", kcLista.getValueAt("NOMBRE_PRODUCTO"));
						kcContextoListas.setValueAt("disponible", kcLista.getValueAt("DISPONIBLE"));
						kcContextoListas.setValueAt("plazo", kcLista.getValueAt("PLAZO"));
						kcContextoListas.setValueAt("limiteMinimo", kcLista.getValueAt("LIM-MINIMO"));
						kcContextoListas.setValueAt("limiteMaximo", kcLista.getValueAt("LIM-MAXIMO"));
						icListaTarjetas.addElement(kcContextoListas);				
					}else if(kcLista.getValueAt("PRODUCTO").equals("CUPO ROTATIVO")){					
						KeyedCollection kcContextoListas = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icListaCupos.getElementSubTag());
						kcContextoListas.setValueAt("nombreProducto", kcLista.getValueAt("NOMBRE_PRODUCTO"));
						kcContextoListas.setValueAt("disponible", kcLista.getValueAt("DISPONIBLE"));
						kcContextoListas.setValueAt("plazo", kcLista.getValueAt("PLAZO"));
						kcContextoListas.setValueAt("limiteMinimo", kcLista.getValueAt("LIM-MINIMO"));
						kcContextoListas.setValueAt("limiteMaximo", kcLista.getValueAt("LIM-MAXIMO"));
						icListaCupos.addElement(kcContextoListas);				
					}
													
					//Seccion de Preaprobados Carrusel
					Long newValue = new Long(Long.parseLong(kcLista.getValueAt("LIM-MAXIMO").toString()));

					// flag counts the stored offers with a different product. When it equals the
					// vector size, no offer for this product exists yet and one is added. If one
					// exists, it is replaced only when the comparison finds its stored maximum
					// lower than this row's.
					int flag = 0;
					for (int i = 0; i < vePre.size(); i++) {

						Preaprobado p = (Preaprobado) vePre.get(i);
						Calendar fechaLimite = Calendar.getInstance(); 
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
						String fecha =kcLista.getValueAt("FECHA_FINAL").toString() ;
						fechaLimite.setTime(sdf.parse(fecha));							
						if (p.getProducto().equals(kcLista.getValueAt("PRODUCTO"))) {									
							if (((Comparable) p.getLimiteMaximo()).compareTo(newValue) < 0) {
								p.setLimiteMaximo(newValue.toString());
								p.setDisponible(kcLista.getValueAt("DISPONIBLE").toString());
								p.setNombreProducto(kcLista.getValueAt("NOMBRE_PRODUCTO").toString());
								// The updated offer is moved to the end of the vector. As a
								// result, a product keeps one entry, holding the data of the row
								// with the highest maximum seen so far.
								vePre.remove(i);
								vePre.add(p);
							}
						} else {
							flag++;
						}
					}
					if (vePre.size() == 0 || vePre.size() == flag) {
						Preaprobado p = new Preaprobado();
						p.setProducto(kcLista.getValueAt("PRODUCTO").toString());
						p.setLimiteMaximo(kcLista.getValueAt("LIM-MAXIMO").toString());	
						p.setLimiteMinimo(kcLista.getValueAt("LIM-MINIMO").toString());	
						p.setDisponible(kcLista.getValueAt("DISPONIBLE").toString());	
						p.setNombreProducto(kcLista.getValueAt("NOMBRE_PRODUCTO").toString());	
						// Only newly added offers get the day count and the formatted end date. A
						// later update for the same product keeps the first row's date and
						// minimum.
						p.setDiasDiferencia(diferenciaDias(kcLista.getValueAt("FECHA_FINAL").toString()).toString());	
						p.setFechaMaxima(fechaFormato(kcLista.getValueAt("FECHA_FINAL").toString()));
					
						vePre.add(p);
					}
				}

			}
		

			// Ordenar ofertas: los productos distintos de consumo, tarjeta y cupo rotativo van al final
			int sizeVePre = vePre.size()-1;

			// Offers with products other than the three known ones are swapped toward the end,
			// each one with the last known-product offer not yet placed. sizeVePre shrinks after
			// each swap. Worked example: [OTRO, CONSUMO, X, TARJETA] becomes [TARJETA, CONSUMO, X,
			// OTRO], and X then has nothing left to swap with.
			for (int i = 0; i < vePre.size(); i++) {
					
				Preaprobado p = (Preaprobado) vePre.get(i);
					
				if ((!p.getProducto().equals("CONSUMO")) 
					&& (!p.getProducto().equals("TARJETA"))
					&& (!p.getProducto().equals("CUPO ROTATIVO"))) {
						
						for (int j=sizeVePre; j >= (i+1); j--) {
							Preaprobado p2 = (Preaprobado) vePre.get(j);
							if ((p2.getProducto().equals("CONSUMO")) 
								|| (p2.getProducto().equals("TARJETA"))
								|| (p2.getProducto().equals("CUPO ROTATIVO"))) {
							
								Preaprobado pclone = p;
								vePre.set(i,p2);
								vePre.set(j,pclone);
								sizeVePre = j-1;
								break;
							}
						}
				}
			}
				
					
			// Seccion de Preaprobados Carrusel: como maximo 6 ofertas
			int flagCar = vePre.size()<6?vePre.size():6;
			for (int i = 0; i < flagCar; i++) {
				Preaprobado p = (Preaprobado) vePre.get(i);
				KeyedCollection kcContextoListas = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icListaCarrusel.getElementSubTag());
				kcContextoListas.setValueAt("nombreProducto", p.getNombreProducto());
				kcContextoListas.setValueAt("disponible", p.getDisponible());
				// Limits are formatted with quitarDecimales false, so "1500000" is shown as
				// "1,500,000".
				kcContextoListas.setValueAt("limiteMinimo", formatMoney(p.getLimiteMinimo().toString(),false));
				kcContextoListas.setValueAt("limiteMaximo", formatMoney(p.getLimiteMaximo().toString(),false));
				kcContextoListas.setValueAt("tipo", p.getProducto().toString());	
				kcContextoListas.setValueAt("fechaMaxima", p.getFechaMaxima().toString());
				
				icListaCarrusel.addElement(kcContextoListas);
			}			 			
			
		}catch (Exception e) {		
			// Host failures and parse errors are only traced, with the error code and description
			// from OMComun. The lists keep whatever rows were added before the failure.
			String cod = (String)om.getValueAt("OMComun.CodigoError");
			String msg = new StringBuffer(String.valueOf(cod)).append("  ").
						 append((String)om.getValueAt("OMComun.DescripcionError")).toString();
			Trace.trace(64,"","BDRenova:"+msg);
		}
	}

	public String formatMoney(String valor, boolean quitarDecimales) {

	        String decimales = "";
	        String auxiliar = null;
	        
	        // With quitarDecimales, the last two characters are treated as cents. "1234567" gives
	        // ".67" and "12345", which ends as "12,345.67". The null and empty check below runs
	        // only after this trimming.
	        if(quitarDecimales){
	            decimales = new StringBuffer(".").append(valor.substring(valor.length() - 2)).toString();
	            valor = valor.substring(0, valor.length() - 2);
	        }

	        DecimalFormat formatter = new DecimalFormat("###,###,###,###,###");

	        // Null, "" and "0" all give "0.00". That value does not go through the formatter and
	        // gets no cents part.
	        if (valor == null || valor.equals("") || valor.equals("0")){
		    valor = "0.00";
				} else {
					auxiliar = valor.substring(0,valor.length());
					double dInteresCorr = Double.valueOf(auxiliar).doubleValue();
					// The pattern has grouping but no fraction digits, so the value is rounded to
					// a whole number before the cents string is added. 1500.6 is shown as "1,501".
					valor = formatter.format(dInteresCorr);
					return new StringBuffer(String.valueOf(valor)). append(decimales).toString();
				}
	        return valor;
	}
	
	public void limpiar() throws Exception {			
		// Only the display fields are cleared. Keys such as ClaveTarjePTarje, Importe and Divisa
		// stay in the context.
		setValueAt("Valor","");
		setValueAt("NumeroTarjeta","");		
		setValueAt("CtaPTarje","");		
	}

	public void ayudar() throws Exception {
		
			
		String Numtarjeta = (String) getValueAt("NumTarjeta");
		String cuentaBeneficiaria = (String) getValueAt("CuentaBeneficiaria");
		// Both selections must be present and non-empty before they are parsed. The format and
		// minimum lengths are the same as in solicitarAvanceTarje.
		if (Numtarjeta != null  && cuentaBeneficiaria != null    )
			if (!"".equals(Numtarjeta) && !"".equals(cuentaBeneficiaria) ) {
				StringTokenizer numtarjeta = new StringTokenizer(
						(String) getValueAt("NumTarjeta"));
				numtarjeta.nextToken("$");
				String numerotarje = numtarjeta.nextToken("$");		
				StringTokenizer numcuenta = new StringTokenizer(
						(String) getValueAt("CuentaBeneficiaria"));
				String numerotj = 	numerotarje.substring(0, 4) + "-"
				+ numerotarje.substring(4, 8) + "-"
				+ numerotarje.substring(8, 12) + "-"
				+ numerotarje.substring(12, 16);				
				numcuenta.nextToken("$");			
				String asunto = numcuenta.nextToken("$");

				String cuenta = 	asunto.substring(0, 4) + "-"
				+ asunto.substring(4, 8) + "-"
				+ asunto.substring(8, 10) + "-"
				+ asunto.substring(10);
				setValueAt("CtaPTarje", cuenta);
				setValueAt("NumeroTarjeta", numerotj);

			}
		
		// The typed amount is copied back to Valor even when no card or account was chosen. State
		// 6 then shows the help screen.
		if (getValueAt("Valoravance") != null) {
			setValueAt("Valor", getValueAt("Valoravance"));
		}
		setEstado("6");
		setValueAt("estado", "6");
	}

	public void volver() throws Exception {
		// Going back resets to state 0, which runs the password check again and reloads the
		// account and card lists.
		setEstado("0");
		continuar();		
	}
	
	public void realizarAvanceTarje() throws Exception {
		
		//Consume el servicio para realizar un avance
		String passwordOpe="";
		String alias="";
		String Indicador ="";		
		Object importe = "";
		
		Double otroValorD = new Double("0.00");
		Object otroValorO;
            
		// Valor is filled from Valoravance before anything else, so the screen still shows the
		// amount when the call fails.
		setValueAt("Valor",getValueAt("Valoravance"));
            
		try{
			
			//Obtenemos el valor del importe
			importe = getValueAt("Importe");
			//Consumimos la operacion para realizar el avance
			om = creaOM("retorno_avancetarje_om");
			// The product field is the card key with a "TC" prefix, and the linked field is the
			// account type followed by the account key, both as saved by solicitarAvanceTarje.
			om.setValueAt("Entrada.BASUNPRO","TC" + (String) getValueAt("ClaveTarjePTarje"));
			om.setValueAt("Entrada.BIMPORTE", importe);
			om.setValueAt("Entrada.BASUNASO", "" + (String) getValueAt("TipoCtaPTarje") + (String) getValueAt("ClaveCtaPTarje"));
			om.setValueAt("Entrada.BCODCTAA", (String) getValueAt("Divisa"));
			om.setValueAt("Entrada.BCODAUX2","");
			om.setValueAt("Entrada.BCODAUX1", "A");


			try{
				ejecutarOM(om);
				// This flag is set as soon as the call returns, whatever INDICAOK holds.
				setValueAt("s_operacion_monetaria","Si");
				Indicador = (String)om.getValueAt("Salida.INDICAOK");
				
				// INDICAOK "N" stores NUMAUTOR as NumeOper and sets state 2. Any other indicator
				// stores REFCARGO, sets state 4 and clears the display fields. A null indicator
				// throws and is handled like a call failure.
				if (Indicador.equals("N")) {
					otroValorO = om.getValueAt("Salida.NUMAUTOR");
					otroValorD = new Double(otroValorO.toString());

            	    setValueAt("NumeOper", otroValorD);                											
					setEstado("2");
				} else {

					otroValorO = om.getValueAt("Salida.REFCARGO");

					otroValorD = new Double(otroValorO.toString());
					setValueAt("NumeOper", otroValorD);

					setEstado("4");
					 setValueAt("estado", "4");
					limpiar();
				}
			} catch (Exception e) {
				// Failures inside this inner block, including a non-numeric reference, are turned
				// into a BbvaARQException. Only that type is caught below, so other failures in
				// the setup lines go to the caller.
				BbvaARQException Barq = ManejarExcepcion(
										3, "", "","", e,"",this,"","");
				throw Barq;
			}
		}catch(BbvaARQException e){

            Trace.trace(64, "","Error... "+e.getCodeError());
            e.printStackTrace();
            
            // These three error codes are shown as a wrong-key message. Any other code is
            // processed at level 4, and the message shows its description, or a generic text when
            // that description is null, all with state 5.
            if(e.getCodeError().equals("ARQ0200550") ||
                    e.getCodeError().equals("ARQ05000-10") ||
                    e.getCodeError().equals("ARQ0500080")){
                setEstado("5");
                setValueAt("error", "Has ingresado una clave incorrecta. <br> Inténtalo nuevamente.");                    
                setValueAt("estado", "5");
            }
            else{        
       			BbvaARQException E = ManejarExcepcion(4, "", "","", e,"",this,"","");
                setEstado("5");
                if (E.getMsg()!=null){
                   setValueAt("error",
                	new StringBuffer("Mensaje: ").append(E.getCodigo()).append(" - ").append(E.getMsg()).toString());
                }else{
					setValueAt("error",
								new StringBuffer("Mensaje: ").append(E.getCodeError()).append(" - Tu operación no pudo ser procesada").toString());
                }    
                setValueAt("estado", "5");
                } 
		}                       
        
	}

	public void accionLimite() throws BbvaException{
		try {
			// The limit check runs first, then state 11 sends continuar to consultarTarje.
			// Afterwards the context estado is set to 1 even when consultarTarje left 5.
			limiteYcomisionTarjeta();
			setEstado("11");
			continuar();
			System.out.println("Estado de la OP:"+getEstado());
			setValueAt("estado", "1");			
		} catch (BbvaException e) {
				e.printStackTrace();
				throw e;
		} catch (Exception e) {
				// Exceptions other than BbvaException are printed and not rethrown.
				e.printStackTrace();
				}
	}

	public void limiteYcomisionTarjeta() throws BbvaException {
        
		Trace.trace(2, this.getClass().getName() +"limiteYcomisionTarjeta()", "INICIO");
		try {
			String s = "fn907.mensaje.";
			String numTarjeta = (String) getValueAt("NumTarjeta");
			// split takes a regular expression, so "$" must be escaped. tarjeta[1] is the bare
			// card number and needs a "type$number" value.
			String []tarjeta = numTarjeta.split("\\$");
			String numeroTarjeta = tarjeta[1];
			String fmtNumerotj = numeroTarjeta.substring(0, 4) + "-"
								+ numeroTarjeta.substring(4, 8) + "-"
								+ numeroTarjeta.substring(8, 12) + "-"
								+ numeroTarjeta.substring(12, 16);
	        LanguageResources msgs = LanguageResources.getInstance("messages", new Locale("es", "CO"));      
			OperacionMulticanal omTarjeta = creaOM("consulta_limite_producto_om");
			
			omTarjeta.setValueAt("Entrada.BINDAUX1", "");
			omTarjeta.setValueAt("Entrada.BASUNPRO", "");
			// Only BASUNPRO's neighbour BASUNASO carries real data, the card number. The other
			// inputs are sent as empty strings or zeros.
			omTarjeta.setValueAt("Entrada.BNUMAUX1", new Double(0));
			omTarjeta.setValueAt("Entrada.BIMPORTE", new Double(0));
			omTarjeta.setValueAt("Entrada.BINDAUX2", "0");
			omTarjeta.setValueAt("Entrada.BASUNASO", numeroTarjeta);
			omTarjeta.setValueAt("Entrada.BNUMAUX2", new Double(0));
			omTarjeta.setValueAt("Entrada.BIMPOAUX", new Double(0));
			omTarjeta.setValueAt("Entrada.BCODAUX1", "");
			omTarjeta.setValueAt("Entrada.BPALACCE", "0");
			omTarjeta.setValueAt("Entrada.BPAGINAC", "0");
			// This call uses executeTx on the operation directly instead of ejecutarOM.
			omTarjeta.executeTx();
			
			// String.valueOf turns a null output into the text "null", which is mapped to 0.0 and
			// so matches none of the codes below.
			String mensajeUno = String.valueOf(omTarjeta.getValueAt("Salida.MSG1"));
			
			double msgunoprim = !"null".equals(mensajeUno) ? Double.parseDouble(mensajeUno) : 0.0D;
			
			String mensajeDos = String.valueOf(omTarjeta.getValueAt("Salida.MSG2"));
			
			double msgdosprim = !"null".equals(mensajeDos) ? Double.parseDouble(mensajeDos) : 0.0D;
			
			Long cantidaBanco = (Long) omTarjeta.getValueAt("Salida.CANTIDAD_BANCO");
			
			Long valorBanco = (Long) omTarjeta.getValueAt("Salida.VALOR_BANCO");
			
			String excesomov = "";
			String excesosal = "";
			String mensajeTx = "";
			String errorTx = "";
			
			  // Movement-limit codes are 200 and above. 204 and 205 give "diario", and 214 and 215
			  // give "mensual". Any other code of 200 or more still fills excesomov, with an empty
			  // period.
			  if(msgdosprim >= 200){ //se verifica si se excedio algun limite de movimientos
				if(msgdosprim == 204 || msgdosprim == 205){
					excesomov = "diario";									
				}else if(msgdosprim == 214 || msgdosprim == 215){								
					excesomov = "mensual";
				}
				
				excesomov = msgs.getString("fn907.excesomov", new Object[]{"avances de Tarjeta de Crédito", excesomov});								
				setValueAt("excesomov", excesomov);
				
				if(msgdosprim == 204 || msgdosprim == 214){
					
					// The message key is "fn907.mensaje." followed by the raw MSG2 text. For 204
					// or 214, CANTIDAD_BANCO is divided by 100 for the count, so 500 becomes 5. A
					// null count throws a NullPointerException, which the catches below do not
					// handle.
					errorTx = msgs.getString(new StringBuffer(s).append(mensajeDos).toString(), new Object[]{"avances", String.valueOf(cantidaBanco.longValue()/100)});
				}
				else if(msgdosprim == 205 || msgdosprim == 215){
				
					errorTx = msgs.getString(new StringBuffer(s).append(mensajeDos).toString());
				}
			  }
				
			  // se verifica si se excedio algun limite de saldo
			  if(msgunoprim == 102 || msgunoprim == 103){
					excesosal = "diario";									
			  }else if(msgunoprim == 112 || msgunoprim == 113){								
					excesosal = "mensual";
			  }
			  
			  if (!"".equals(excesosal)) {
					excesosal = msgs.getString("fn907.excesosal", new Object[]{excesosal, "avance", "esta tarjeta"});
				}else{
					excesosal = msgs.getString("fn907.mensaje.0101", new Object[]{"avances en la Tarjeta de Crédito seleccionada"});
				}
				
				setValueAt("excesosal", excesosal);
				 if(msgunoprim == 102 || msgunoprim == 112){
						
					mensajeTx = msgs.getString(new StringBuffer(s).append(mensajeUno).toString());
				}
				else if(msgunoprim == 103 || msgunoprim == 113){
				
					// Codes 103 and 113 pass VALOR_BANCO as the message argument. Codes 102 and
					// 112 use the message without arguments.
					mensajeTx = msgs.getString(new StringBuffer(s).append(mensajeUno).toString(), new Object[]{valorBanco});
				  }

				setValueAt("mensajeTx", mensajeTx);
				setValueAt("errorTx", errorTx);
			
			setValueAt("NumeroTarjeta", fmtNumerotj);
			setValueAt("Valor",getValueAt("Valoravance"));
			setValueAt("grupo", "TC");
			// habilitar "S" undoes the "N" set by iniciar.
			setValueAt("habilitar","S");
	    
		    
		} catch (BbvaException ex) {
			// Only the three listed exception types are traced here. Runtime failures, such as a
			// bad number or a missing "$", reach the generic handler in accionLimite.
			Trace.trace(64, this.getClass().getName()+"limiteYcomisionTarjeta()",
				"Error de arquitectura: " + ex.getMessage());
		} catch (DSEInvalidArgumentException ex) {
			Trace.trace(64, this.getClass().getName()+"limiteYcomisionTarjeta()",
			"Error de arquitectura: " + ex.getMessage());
		} catch (DSEObjectNotFoundException ex) {
			Trace.trace(64, this.getClass().getName()+"limiteYcomisionTarjeta()",
			"Error de arquitectura: " + ex.getMessage());
		}
	}
		
      //Para ayudarnos a modificar el formato de la Fecha 
	  public String fechaFormato(String fecha) throws Exception{
	  	  String tipoMes="";
	 	  String fechaOrg="";
	 	 
	 	  //Formato de fecha: yyyy-MM-dd
	 	  String[] mes=fecha.toString().split("-");
	 	  int meses=Integer.parseInt(mes[1]);
	 	  
	 	   switch (meses) {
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
			default:
				break;
			}			
			
	 	   fechaOrg = new StringBuffer(String.valueOf(mes[2])).append(" de ").
					  append(tipoMes).append(" de ").append(mes[0]).toString(); 

		return fechaOrg;
	  }
	  
	/**
	 *   obtener Dias entre fecha Actual y fecha 
	 * @param fechaFinal fecha en formato yyyy-MM-dd
	 * @return dias
	 */
	public Integer diferenciaDias(String fechaFinal) throws Exception{
		
		// fechaLimite keeps the time the parser gives, which is midnight because the pattern has
		// no time part. That matches the midnight set on fechaActual below.
		Calendar fechaLimite = Calendar.getInstance(); 
		Calendar fechaActual = new GregorianCalendar();

		 //Seteamos la fecha final recibida
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
		String fecha = fechaFinal.toString() ;
        fechaLimite.setTime(sdf.parse(fecha));

		//Obtenemos la fecha actual.
		int anno = fechaActual.get(Calendar.YEAR);
		int mes = fechaActual.get(Calendar.MONTH);
		int dia = fechaActual.get(Calendar.DAY_OF_MONTH);
		// The time of day is cleared, so fechaActual holds today at midnight.
		fechaActual.set(anno,mes,dia,0,0,0);
		fechaActual.set(Calendar.MILLISECOND, 0);
		
		// The millisecond gap is turned into whole days, rounded to absorb daylight saving
		// shifts. Past dates give negative values.
		long diferencia = fechaLimite.getTime().getTime() - fechaActual.getTime().getTime();
		// Worked example: a three-day gap that contains a 23-hour day is 71 hours, or about 2.958
		// days, and rounds to 3.
		Integer dias = new Integer((int) Math.round(diferencia / 86400000.0));
   	
		//Mostramos la diferencia
		System.out.println(dias);
		return dias;
	}

	public void valida()throws Exception
	{ 		
		String Claveoperacion="";
		try {
		// A "0" is added in front of the typed key before checking, so "1234" is checked as
		// "01234". Each call adds another leading zero to the stored value.
		Claveoperacion ="0"+ (String) getValueAt("ClaveOperacion");				
				setValueAt("ClaveOperacion", Claveoperacion);
			// The key is checked in mode 2 first. When s_respuesta_sol then reads "1", mode 1 runs
			// as well, and the latest answer decides the branch.
			comprobarPass(2);
			if(((String) getValueAt("s_respuesta_sol")).equals("1")) {
				comprobarPass(1);
			}	 
			// Answer "0" goes to state 1 and runs the full advance chain at once. Any other answer
			// shows the coordinate challenge and stops at state 12.
			if(((String) getValueAt("s_respuesta_sol")).equals("0")) {
				setEstado("1");	
				continuar();				
			}
			else {
				int coordenada2 = Integer.parseInt((String) getValueAt("s_coordenada2"));
				setValueAt("respuesta",(String) getValueAt("s_respuesta_sol") );
				setValueAt("coordenada2",String.valueOf(coordenada2));
				setValueAt("coordenada1",(String) getValueAt("s_coordenada1") );
				setValueAt("coordenada1", (String) getValueAt("s_coordenada1"));
				setValueAt("estadoVal", "VALIDADO");
				setEstado("12");
			}
			System.out.println("ESTADO OP EN VALIDACION"+getEstado());
		} catch (Exception e) {
			Trace.trace(64, "",
			"Error en valda . " + e.toString());
			// As in the other steps, the failure goes through ManejarExcepcion at level 1 and then
			// level 4, and the level-1 result is rethrown.
			BbvaARQException Barq = ManejarExcepcion(1, "",
			"","", e,"",this,"","");
			ManejarExcepcion(4, "", "","", Barq,"",this,"","");
			throw Barq;
			}
	}
}
