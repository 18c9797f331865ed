/*
 * Drives a multi-step card balance-transfer flow whose progress is kept as a state code in the
 * operation context through setEstado and getEstado. iniciar checks the user status and, on "1",
 * iniciarPG lists the client's enrolled cards. Each later continuar call dispatches on that state:
 * state 0 queries the source and target cards and runs a check on the target, state 5 runs a
 * second check, and state 2 verifies the password and confirms the transfer. Steps pass data to
 * each other only through context fields such as tarjetaDestinoAux, retornoCifin, numtarjeta,
 * Prplazo and valorcadena, so state 0 must run before 2 or 5. confirmarTarjetas and confirmarAltas
 * enrol the target card, traerTasas loads the client's cards with their rates, and validarTarjeta
 * rejects a card that is already enrolled.
 */
package com.meltenix.bc.col.web.cctc;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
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

/**
 * Host calls all go through the inherited om field with creaOM and ejecutarOM, so each creaOM
 * replaces the previous message object and its replies must be read before the next creaOM.
 */
public class OpCompraCarteraTC extends OpGestion {
	
    /**
	 * Operacion que controla la funcionalidad de la compra cartera, permite que una tc cancele obligaciones en otra
	 */

	private final String MENSAJE_ERROR="Estimado cliente: Informamos que no es posible tramitar tu solicitud.  Por favor, comun&iacute;cate con tu otro banco.";
	/**
	 * Shown when the target-card check in state 0 returns "21".
	 */
	private final String MENSAJE_ERROR2="Estimado cliente: Informamos que no es posible tramitar tu solicitud. La tarjeta de cr&eacute;dito objeto de compra de cartera no corresponde al mismo titular.";
	/**
	 * Shown when the confirmation call in state 2 returns "20".
	 */
	private final String MENSAJE_ERROR3="Estimado cliente: Informamos que no es posible realizar una segunda compra de cartera sobre la misma tarjeta de cr&eacute;dito.";
	private final String COD_ERROR_COMPRA_YA_ACTIVA="MPE0104";

	private static final long serialVersionUID = -5333585890043392631L;

    /**
     * All four constructors only delegate to the matching OpGestion constructor and add no setup
     * of their own.
     */
    public OpCompraCarteraTC() {
		super();
	}

	public OpCompraCarteraTC(String anOperationName) throws IOException {
		super(anOperationName);

	}

	public OpCompraCarteraTC(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);

	}

	public OpCompraCarteraTC(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);

	}

	/**
	 * Entry step: the user status answer decides whether the card listing runs or the flow moves
	 * to second-factor validation.
	 */
	public void iniciar() throws BbvaException {
		try {
			String respuesta="";
			String estado = (String) getValueAt("s_IdEstCliente");
			String CodigoUsuario = (String) getValueAt("s_IdClienteExt");
			String dispositivo = (String) getValueAt("s_tip_dispositivo");
			
			// For device "ND" an exception with code "7777" is thrown and caught on the spot, so
			// it goes through ManejarExcepcion and the method returns before the status check; a
			// null device value raises NullPointerException here, which the outer catch turns into
			// state ERROR.
			if (dispositivo.equals("ND")) {
				try {
					throw new BbvaException("7777");
				} catch (Exception e) {
					ManejarExcepcion(3, "", "", "", e, "", this,
							"", "");
					return;
				}
			}

			OperacionesMovil operacionesMovil = new OperacionesMovil();

			respuesta = operacionesMovil
					.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario,
							dispositivo);
			
			// Only the answer "1" continues; any other answer, including an empty string, moves to
			// VALIDARFACTOR, and a null answer ends in ERROR through the outer catch.
			if (respuesta.equals("1")) {
				// Clears any card selection left from an earlier run before the listing is
				// rebuilt.
				setValueAt("TarjetaSeleccionada", "");
				iniciarPG();
			}else{
				setEstado("VALIDARFACTOR");
			}
		} catch (Exception e) {
			setEstado("ERROR");
		}
	}

	public void iniciarPG() throws BbvaException {
		try {
			String descMensaje = "";
			IndexedCollection icListaTarjetas = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_tarjetas");
			// With an empty card list the flow stops in ERRORTA, and the message is left in the
			// Error field for the page.
			if (icListaTarjetas.size() == 0) {
				descMensaje = "El Cliente No Tiene Tarjetas de Cr\u00e9dito";
				setEstado("ERRORTA");
				setValueAt("Error", descMensaje);
				return;
			}
			IndexedCollection icEnvioDatosJSP = (IndexedCollection) getElementAt("opIcListaInscripciones");
			// The list is emptied first because rows are appended below; without this, repeated
			// calls would duplicate entries.
			icEnvioDatosJSP.removeAll();


			// Uses the same enrolment-list request as validarTarjeta, with BINDAUX1 "C", BINDAUX2
			// "O", BPALACCE "FN82" and the other inputs blank.
			om = creaOM("inscrip_produc_operac_terceros_om");
			om.setValueAt("Entrada.BINDAUX1", "C");
			om.setValueAt("Entrada.BINDAUX2", "O");
			om.setValueAt("Entrada.BPALACCE", "FN82");
			om.setValueAt("Entrada.BASUNASO", "");
			om.setValueAt("Entrada.BCODAUX1", "");
			om.setValueAt("Entrada.BCODAUX2", "");
			try {
				ejecutarOM(om);
			} catch (Exception e) {
				setEstado("ERROR");
				ManejarExcepcion(3, "", "", "", e, "", this,
						"", "");
				return;
			}


			// The reply is read by its context path under inscrip_produc_operac_terceros_om-data
			// rather than through om.
			IndexedCollection icDatosRecibidosEnOM = (IndexedCollection) getElementAt("inscrip_produc_operac_terceros_om-data.Salida.omIcListaInscripciones");
			Enumeration enAsuntosAsociadosOM = icDatosRecibidosEnOM
					.getEnumeration();
			while (enAsuntosAsociadosOM.hasMoreElements()) {

				KeyedCollection kcDatosRecibidosEnOM = (KeyedCollection) enAsuntosAsociadosOM
						.nextElement();
				// Each row is created from the list's element subtag, so it has exactly the fields
				// declared for opIcListaInscripciones.
				KeyedCollection kcEnvioDatosJSP = (KeyedCollection) DataElement
						.getExternalizer().convertTagToObject(
								icEnvioDatosJSP.getElementSubTag());
				
				String numcta,numctai;
				numcta = (String) kcDatosRecibidosEnOM
						.getValueAt("omStrNumAsunaso");
				numctai = "";
				numctai = numcta;
				
				// Entries with a null or empty account number are skipped, so the page list can be
				// shorter than the host reply.
				if (numcta != null && !numcta.equals("")) {
					// Every row starts unselected with "N".
					kcEnvioDatosJSP.setValueAt("opIndSeleccion",	"N");
					kcEnvioDatosJSP.setValueAt("opStrTipAsunaso",	kcDatosRecibidosEnOM.getValueAt("omStrTipAsunaso"));
					kcEnvioDatosJSP.setValueAt("opStrNumAsunaso", numctai);
					kcEnvioDatosJSP.setValueAt("opStrCanal", kcDatosRecibidosEnOM.getValueAt("omStrCanal"));
					kcEnvioDatosJSP.setValueAt("opStrBanco", kcDatosRecibidosEnOM.getValueAt("omStrBanco"));
					kcEnvioDatosJSP.setValueAt("opStrDesBancoAsoc",kcDatosRecibidosEnOM.getValueAt("omStrDesBancoAsoc"));
					kcEnvioDatosJSP.setValueAt("opStrEstado",kcDatosRecibidosEnOM.getValueAt("omStrEstado"));
					kcEnvioDatosJSP.setValueAt("opStrDesEstado",kcDatosRecibidosEnOM.getValueAt("omStrDesEstado"));
					kcEnvioDatosJSP.setValueAt("opStrBancoAsoc",kcDatosRecibidosEnOM.getValueAt("omStrBancoAsoc"));
					kcEnvioDatosJSP.setValueAt("opStrNomAsoc",kcDatosRecibidosEnOM.getValueAt("omStrNomAsoc"));
					kcEnvioDatosJSP.setValueAt("opStrTipDocAsoc",kcDatosRecibidosEnOM.getValueAt("omStrTipDocAsoc"));
					kcEnvioDatosJSP.setValueAt("opStrNomDocAsoc",kcDatosRecibidosEnOM.getValueAt("omStrNomDocAsoc"));
					icEnvioDatosJSP.addElement(kcEnvioDatosJSP);
				}
			}
			
			setValueAt("TarjetaSeleccionada", getValueAt("TarjetaSeleccionada"));
			// State "0" makes the next continuar call run the query step.
			setEstado("0");
		}catch(Exception e){
			// Unlike the host failure above, other exceptions here only set ERROR and are not
			// passed to ManejarExcepcion.
			setEstado("ERROR");
		}

	}

	public void continuar() throws Exception {
		
		String numeroDestino = "";
		String consultar = "";
		
		String estadoStringOP;
		int estadoOp;
		String dia="";
		String anyo="";
		String mes="";

		String estadoTarjeta;
		// numTarjetaOtraEntidad holds either the marker "FN82", meaning the target number comes
		// from inpStrTarjetaAsociada, or the target card number itself.
		estadoTarjeta =  (String) getValueAt("numTarjetaOtraEntidad");
		String inpStrTarjetaAsociada = (String) getValueAt("inpStrTarjetaAsociada");
		if(estadoTarjeta.equals("FN82")){			
			// validarTarjeta may set the state to ERROR; because the state is read only after this
			// call, ERROR then maps to 6 and case 6 runs instead of the requested step.
			validarTarjeta(inpStrTarjetaAsociada);
			numeroDestino = inpStrTarjetaAsociada;			
		}else{
			numeroDestino = (String) getValueAt("numTarjetaOtraEntidad");
		}
		              
		
		
		// Los estados textuales se traducen a su codigo numerico
		estadoStringOP = getEstado();
		// For example, CONTRATO becomes 5 and runs case 5. Any other non-numeric state, such as
		// TASAS or VALIDARFACTOR, makes parseInt throw NumberFormatException, which leaves
		// continuar because this code is outside any try.
		if (estadoStringOP.equals("CONTRATO")) estadoStringOP="5";
		if (estadoStringOP.equals("ERROR")) estadoStringOP="6";		
		estadoOp = Integer.parseInt(estadoStringOP);

		switch (estadoOp) {
			case 0:{
				try {
					
					// MONTH is zero-based, hence the +1; day 5 of month index 2 gives "5/3/"
					// followed by the year, without zero padding.
					GregorianCalendar gc = new GregorianCalendar();					
					dia = String.valueOf(gc.get(GregorianCalendar.DAY_OF_MONTH));
        			mes = String.valueOf(gc.get(GregorianCalendar.MONTH)+1);
        			anyo = String.valueOf(gc.get(GregorianCalendar.YEAR));

					// Dots are stripped as thousands separators before parsing, so "1.500.000"
					// becomes 1500000; any other non-digit causes NumberFormatException, handled
					// by the catch at the end of this case.
					long valor = Long.parseLong(((String) getValueAt("valor")).replaceAll("[.]", ""));
					String tcDestino = numeroDestino;
					String tcOrigen = (String) getValueAt("numTarjetaOrigen"); 
					
					// Saved so that case 5 and later steps can reach both card numbers after this
					// call has returned.
					setValueAt("tarjetaDestinoAux", tcDestino);
					setValueAt("tarjetaOrigenAux", (String) getValueAt("numTarjetaOrigen"));
					ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
					
					// The origin card must be in the session's card list. The thrown exception is
					// caught by this case's outer catch, which then sets ERROR and passes it to
					// ManejarExcepcion.
					if (!validar.verificar(tcOrigen, (IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas"))) {
						setEstado("TRANSGRESION");
						BbvaARQException Barq = construirARQE("APP1700101","");
						throw Barq;
	                }
					
					// Both cards are sent with a "TC" prefix, and the amount sent is fixed at 1;
					// the real amount is kept separately in Prvalor and valorcadena.
					om = creaOM("compra_cartera_tc_cons_om");
					om.setValueAt("Entrada.BASUNPRO","TC".concat(tcOrigen));
					om.setValueAt("Entrada.BASUNASO","TC".concat(tcDestino));
					om.setValueAt("Entrada.BIMPORTE",new Long("1"));
					try {
						ejecutarOM(om);
						setValueAt("numcontrato", (String) om.getValueAt("Salida.NUMERO-CONTRATO"));
		                setValueAt("numtarjeta", (String) om.getValueAt("Salida.NUMERO-TARJETA-BBVA"));
		                setValueAt("titular", (String) om.getValueAt("Salida.NOMBRE-TITULAR"));
		                // formatearNumero divides by 100, so a reply of "150000000" is stored as
		                // 1500000.0.
		                setValueAt("cupototal",formatearNumero((String) om.getValueAt("Salida.CUPO-TARJETA")));
		                setValueAt("cupodisp", formatearNumero((String) om.getValueAt("Salida.CUPO-DISPONIBLE")));
		                setValueAt("tasavigente",formatearNumero((String) om.getValueAt("Salida.TASA-VIGENTE")));
		                setValueAt("numTarjetaOtraEntidad", tcDestino);
		                setValueAt("franquicia", (String) om.getValueAt("Salida.FRANQUICIA"));
		                setValueAt("entidad", (String) om.getValueAt("Salida.ENTIDAD"));
		    			setValueAt("Prvalor", new Long(valor));
		    			setValueAt("Prplazo", getValueAt("plazo"));
		    			setValueAt("FecOperacion", new StringBuffer(String.valueOf(dia)).append("/").append(mes).append("/").append(anyo).toString());
		    			setValueAt("desConfirmacion", " ");
		    			// Drops the last two characters of the available limit, the same scaling
		    			// done on the string, so "150000000" becomes "1500000"; a reply shorter
		    			// than two characters throws, and the catch below handles it.
		    			setValueAt("valoraux", ((String) om.getValueAt("Salida.CUPO-DISPONIBLE")).substring(0,((String) om.getValueAt("Salida.CUPO-DISPONIBLE")).length()-2));
		    		    // valorcadena is later parsed back into a Long as the real amount for the
		    		    // confirmation in case 2.
		    		    setValueAt("valorcadena", (new Long(valor)).toString());
		    		    setValueAt("inpStrTarjetaAsociada", inpStrTarjetaAsociada);
		    			// Keeps the original numTarjetaOtraEntidad value ("FN82" or a card number)
		    			// so that confirmarTarjetas and confirmarAltas can choose the enrolment
		    			// function.
		    			setValueAt("inpStrTarjetaOpera", estadoTarjeta);
		            }catch(Exception e){
						setEstado("ERROR");
						ManejarExcepcion(3, "", "", "", e, "", this,
										"", "");
						return;
		            }
					
					
					
					
	                 
	                
					// Runs the check on the target card with BINDAUX1 "V"; case 5 repeats it with
					// "C" when this one did not return "00".
					om = creaOM("compra_cartera_tc_cifin_om");
					om.setValueAt("Entrada.BINDAUX1","V");
					om.setValueAt("Entrada.BASUNPRO","TC".concat(tcDestino));
					try {
						ejecutarOM(om);
					} catch (Exception e) {
						setEstado("ERROR");
						ManejarExcepcion(3, "", "", "", e,
								"", this,
										"", "");
						return;
					}
					String retornoCifin = (String) om.getValueAt("Salida.CODIGO-RETORNO");
					// Saved because case 5 skips its own check when this code was "00".
					setValueAt("retornoCifin", retornoCifin);
					// On "00", a target still to be enrolled goes to CONTRATO so that case 5 runs
					// next; otherwise the flow moves straight to state 2 and comprobarPass is
					// called with 1.
					if(((String) om.getValueAt("Salida.CODIGO-RETORNO")).equals("00")){
						if(inpStrTarjetaAsociada.length()!=0){
							setEstado("CONTRATO");
						}
						else{
							setEstado("2");
							comprobarPass(1);
						}												
					}else 
					if(((String) om.getValueAt("Salida.CODIGO-RETORNO")).equals("20")){
						setEstado("ERROR");						
						ManejarExcepcion(3, MENSAJE_ERROR,"","",new Exception(),	MENSAJE_ERROR,this,"","");
						return;
					
					}else
					if(((String) om.getValueAt("Salida.CODIGO-RETORNO")).equals("21")){
						setEstado("ERROR");
						ManejarExcepcion(3, MENSAJE_ERROR2,"","",new Exception(),	MENSAJE_ERROR2,this,"","");
						return;
					}else 
					if(((String) om.getValueAt("Salida.CODIGO-RETORNO")).equals("10")){
						setEstado("CONTRATO");
						}
		}catch(Exception e){
						setEstado("ERROR");
						ManejarExcepcion(3, "", "", "", e,
								"", this,
								"", "");
						return;				
			}
			break;
		}
		// Confirmation step; it relies on the numtarjeta, Prplazo and valorcadena values stored by
		// case 0.
		case 2: {
				try {
					comprobarPass();
					
					// A non-zero Resultado from comprobarPass leaves the state unchanged, so the
					// password step can be repeated.
					if (((Integer) getValueAt("Resultado")).intValue() != 0)
						break;
					
					// A pending target card is enrolled first; any exception it throws is caught
					// below and the transfer is not sent.
					if(inpStrTarjetaAsociada.length()!=0){
						confirmarTarjetas();
					}
					
					om = creaOM("compra_cartera_tc_conf_om");
					om.setValueAt("Entrada.BASUNPRO", "TC".concat((String)getValueAt("numtarjeta")));
					om.setValueAt("Entrada.BASUNASO", "TC".concat(numeroDestino));
					// Prplazo and valorcadena are strings parsed into Long; a non-numeric value
					// throws NumberFormatException, which ends in ERROR.
					om.setValueAt("Entrada.BNUMAUX1",new Long((String)getValueAt("Prplazo")));
					om.setValueAt("Entrada.BIMPORTE",new Long((String)this.getValueAt("valorcadena")));	
					try {
						ejecutarOM(om);
					} catch (Exception e) {
						setEstado("ERROR");
						ManejarExcepcion(3, "", "", "", e, "", this,
								"", "");
						return;
					}
					
			        // "20" is shown as a second transfer on the same card. Any other code is taken
			        // as success, and the confirmation number is kept for display with state 3.
			        if(((String) om.getValueAt("Salida.CODIGO-RETORNO")).equals("20")){
						setEstado("ERROR");
						ManejarExcepcion(3, MENSAJE_ERROR3,"","",new Exception(),	MENSAJE_ERROR3,this,"","");
			        }else{					
			        	setValueAt("desConfirmacion", (String) om.getValueAt("Salida.NUMERO-CONFIRMACION"));
			        	setEstado("3");
			        }
				} catch (Exception e) {
					setEstado("ERROR");
					ManejarExcepcion(3, "", "", "", e, "", this,
							"", "");
					return;
				}
			
			}
			break;
		// State 4 comes from ayudaClaveOper; this returns the flow to the password step.
		case 4:
			setEstado("2");
			break;
		case 5:{
			String tcDestino = (String) getValueAt("tarjetaDestinoAux");
			String retornoCifin = (String) getValueAt("retornoCifin");
			// When the first check already returned "00", the second check is skipped.
			if(retornoCifin.equals("00")){
				setEstado("2");
				break;
			}
			om = creaOM("compra_cartera_tc_cifin_om");
			om.setValueAt("Entrada.BINDAUX1","C");
			om.setValueAt("Entrada.BASUNPRO","TC".concat(tcDestino));
			try {
				ejecutarOM(om);
			} catch (Exception e) {
				setEstado("ERROR");
				ManejarExcepcion(3, "", "", "", e,
						"", this,
								"", "");
				return;
			}	
			// "00" moves to state 1, which has no case below, so a later continuar falls to
			// default and changes nothing. Any code other than "00" or "20" leaves the state at
			// CONTRATO.
			if(((String) om.getValueAt("Salida.CODIGO-RETORNO")).equals("00")){
				setEstado("1");
			}else if(((String) om.getValueAt("Salida.CODIGO-RETORNO")).equals("20")){
				setEstado("ERROR");
				ManejarExcepcion(3, MENSAJE_ERROR,"","",new Exception(),	MENSAJE_ERROR,this,"","");
				return;
			}
		}
		break;
		case 6: {
			setEstado("ERROR");
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Sets state 4 so that the next continuar call puts the flow back into state 2.
	 */
	public void ayudaClaveOper() throws BbvaException {
		setEstado("4");
	}

	private Double formatearNumero(String string) {
		// The host sends amounts with two implied decimals, so "12345" becomes 123.45; a null or
		// non-numeric string throws.
		double dbl = (double) Double.parseDouble(string);
		dbl = dbl / 100;
		return new Double(dbl);
	}

    public void confirmarTarjetas() throws Exception {

		String tarjcargada = "";
		String numAsunto = "";
		String funcion = "";

		try {
			// NumeroP "0" enrols a single card from the form fields; any other value only sets
			// opcion to "tarjetas" and makes no host call.
			int j = Integer.parseInt((String) getValueAt("NumeroP"));
			if (j == 0) {
				funcion = (String) getValueAt("inpStrTarjetaOpera");
				// For FN82 the number comes straight from inpStrTarjetaAsociada; otherwise it is
				// the card type followed by the card number, for example type "TC" and number
				// "123" give "TC123".
				if(funcion.equals("FN82")) {
						
						numAsunto = (String) getValueAt("inpStrTarjetaAsociada");
				}else{
					numAsunto = new StringBuffer(String.valueOf((String) getValueAt("inpStrTipoTarjeta"))).append((String) getValueAt("inpStrTarjetaBbva")).toString();
				}
				
				// Enrolment request with BINDAUX1 "V", BINDAUX2 "T" and BCODACCC "PE"; the subject
				// is the number with a "TC" prefix.
				om = creaOM("inscrip_produc_operac_terceros_om");
				om.setValueAt("Entrada.BINDAUX1", "V");
				om.setValueAt("Entrada.BINDAUX2", "T");
				om.setValueAt("Entrada.BPALACCE", funcion);
				om.setValueAt("Entrada.BASUNASO", new StringBuffer("TC").append(numAsunto).toString());
				om.setValueAt("Entrada.BCODAUX1", "");
				om.setValueAt("Entrada.BCODAUX2", "");
				om.setValueAt("Entrada.BCODACCC", "PE");
				try {
					ejecutarOM(om);
				} catch (Exception e) {
					ManejarExcepcion(3, "", "", "", e,
							"", this,
							"", "");
					// The exception is rethrown after being reported, so the outer catch converts
					// it again and the caller's catch stops the transfer.
					throw e;
				}
				// These fields are what confirmarAltas reads in its NumeroP "0" branch; the "A"
				// values are placeholders, and for FN81 or FN82 confirmarAltas blanks the name and
				// identification anyway.
				setValueAt("inpStrFunInscriProductos",funcion);
				setValueAt("opStrContratoasociado",numAsunto);
				setValueAt("opStrIdentiAsociado","A");
				setValueAt("opStrTitularAsociado","A");
				setValueAt("opStrBancoAsociado","A");
				setValueAt("opStrTipoCtaAsociada","A");
				confirmarAltas();
			} else {
				setValueAt("opcion", "tarjetas");
			}
		} catch (Exception e) {
			// The first ManejarExcepcion call returns a BbvaARQException; that result is passed to
			// a second call and then thrown to the caller.
			BbvaARQException Barq = ManejarExcepcion(1, "", "",
					"", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "",
					this, "", "");
			throw Barq;
		}
	}

	public void confirmarAltas() throws Exception {

		String tipoAsunto = "";
		String numAsunto = "";
		String nombre = "";
		String tipo = " ";
		String tipo1 = " ";
		String identificacion = "";
		String codBanco = "";
		String desbanco = "";
		String indTjCoordenadas = "";
		
		// "SINTJC" here selects the "PE" prefix for BCODACCC and, at the end, the write-back of
		// the enrolled card; any other value uses "A1".
		indTjCoordenadas = (String) getValueAt("s_eai_tjc_estado");

		try {
			int j = Integer.parseInt((String) getValueAt("NumeroP"));
			if (j != 0) {
				// The list branch sends one enrolment request for each entry of
				// Asuntos.ListaAsuntos.
				IndexedCollection ic = (IndexedCollection) getElementAt("Asuntos.ListaAsuntos");
				Enumeration en = ic.getEnumeration();
				while (en.hasMoreElements()) {
					KeyedCollection kc = (KeyedCollection) en.nextElement();
					String funcion = (String) kc.getValueAt("Funcion");

					// For card functions, the function actually sent is taken from TarjetaOpera.
					if (funcion.equals("FN81") || funcion.equals("FN82")) {
						funcion = (String) kc.getValueAt("TarjetaOpera");
					}
					String nombret = (String) kc.getValueAt("NombreAsociado");
					// Names longer than 32 characters are cut to their first 32; a 40-character
					// name keeps characters 0 to 31. A null name throws NullPointerException.
					int tama = nombret.length();
					if (tama > 32)
						nombre = nombret.substring(0, 32);
					else
						nombre = nombret.substring(0);
					identificacion = (String) kc.getValueAt("IdentificacionAsociado");

					// Card subjects get the "TC" prefix and a blank name and identification, with
					// the number taken from ContratoAsociado.
					if (funcion.equals("FN81")	|| funcion.equals("FN82")) {
						tipoAsunto = "TC";
						String tarje = "";
						identificacion = "";
						nombre = "";
						funcion = (String) kc.getValueAt("TarjetaOpera");
						tarje = (String) kc.getValueAt("ContratoAsociado");
						numAsunto = tarje.substring(0);
					}
					// The bank code is reset for each entry, so only FN82 entries carry "0000".
					// For example, BCODACCC is "PE0000" for FN82 with SINTJC and "A1" for FN81
					// without it.
					codBanco = "";
					if (funcion.equals("FN82")) {
						codBanco = "0000";
					}
					// AsuntoP is overwritten on each pass, so only the last entry's subject
					// remains in it.
					setValueAt("AsuntoP", new StringBuffer(String.valueOf(tipoAsunto)).append(numAsunto).toString());
					om = creaOM("inscrip_produc_operac_terceros_om");
					om.setValueAt("Entrada.BINDAUX1", "I");
					om.setValueAt("Entrada.BINDAUX2", "T");
					om.setValueAt("Entrada.BPALACCE", funcion);
					om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf(tipoAsunto)).append(numAsunto).toString());
					om.setValueAt("Entrada.BCODAUX1", nombre);
					om.setValueAt("Entrada.BCODAUX2", identificacion);
					if(indTjCoordenadas.equals("SINTJC")){
						om.setValueAt("Entrada.BCODACCC", new StringBuffer("PE").append(codBanco).toString());	
					}else{
						om.setValueAt("Entrada.BCODACCC", new StringBuffer("A1").append(codBanco).toString());
					}
					try {
						ejecutarOM(om);
					} catch (Exception e) {
	
						ManejarExcepcion(3, "", "", "", e, "",
								this, "", "");
						// In this branch a failed request is reported and the method returns,
						// which skips the remaining entries and the SINTJC write-back; the
						// single-card branch below rethrows instead.
						return;
					}
				}
			} else {

				// Single-card branch; it reads the values that confirmarTarjetas stored just
				// before calling this method.
				String funcion = (String) getValueAt("inpStrFunInscriProductos");
				if (funcion.equals("FN81")	|| funcion.equals("FN82")) {
					funcion = (String) getValueAt("inpStrTarjetaOpera");
				}

				String nombret = (String) getValueAt("opStrTitularAsociado");
				int tama = nombret.length();
				if (tama > 32)
					nombre = nombret.substring(0, 32);
				else
					nombre = nombret.substring(0);
				identificacion = (String) getValueAt("opStrIdentiAsociado");

				if (funcion.equals("FN81")	|| funcion.equals("FN82")) {
					tipoAsunto = "TC";
					String tarje = "";
					identificacion = "";
					nombre = "";
					funcion = (String) getValueAt("inpStrTarjetaOpera");
					tarje = (String) getValueAt("opStrContratoasociado");
					numAsunto = tarje.substring(0);
				}
				if (funcion.equals("FN82")) {
					codBanco = "0000";
				}
				setValueAt("AsuntoP", new StringBuffer(String.valueOf(tipoAsunto)).append(numAsunto).toString());
				om = creaOM("inscrip_produc_operac_terceros_om");
				om.setValueAt("Entrada.BINDAUX2", "T");
				om.setValueAt("Entrada.BINDAUX1", "I");
				om.setValueAt("Entrada.BPALACCE", funcion);
				om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf(tipoAsunto)).append(numAsunto).toString());
				om.setValueAt("Entrada.BCODAUX1", nombre);
				om.setValueAt("Entrada.BCODAUX2", identificacion);
				if(indTjCoordenadas.equals("SINTJC")){
					om.setValueAt("Entrada.BCODACCC", new StringBuffer("PE").append(codBanco).toString());	
				}else{
					om.setValueAt("Entrada.BCODACCC", new StringBuffer("A1").append(codBanco).toString());
				}
				try {
					ejecutarOM(om);
				} catch (Exception e) {
					ManejarExcepcion(3, "", "", "", e, "", this,
							"", "");
					throw e;
				}
			}
			// With SINTJC, the enrolled number replaces the target card, and inpStrTarjetaAsociada
			// is marked INSCRITA.
			if(indTjCoordenadas.equals("SINTJC")){
				setValueAt("numTarjetaOtraEntidad", numAsunto);
				setValueAt("inpStrTarjetaAsociada", "INSCRITA");		
			}
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "",
					"", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "",
					this, "", "");
			throw Barq;
		}
	}

	// Trae las tarjetas del cliente
    
	public void traerTasas() throws Exception {

		// Rebuilds ListaTarjetasTasas from a query with BINDAUX1 "T" and the client id, copying
		// FRANQUICIA, NUMERO and TASA from each reply row. It leaves the state at TASAS, which
		// continuar cannot parse.
		String idenCliente = (String) getValueAt("s_IdCliente");
		try {	
			IndexedCollection icListaTarjetas = (IndexedCollection) getElementAt("ListaTarjetasTasas");
			icListaTarjetas.removeAll();
			
			om = creaOM("compra_cartera_consultar_om");
			om.setValueAt("Entrada.BINDAUX1", "T");
			om.setValueAt("Entrada.BCODACCC", idenCliente);
			om.setValueAt("Entrada.BCODAUX1", "106");
			ejecutarOM(om);

			IndexedCollection ic = (IndexedCollection) om.getElementAt("Salida.ListaTarjetasTasas");

			Enumeration ec = ic.getEnumeration();
			while (ec.hasMoreElements()) {
				KeyedCollection kc = (KeyedCollection) ec.nextElement();

				// Each row is created from the list's element subtag so that it has the declared
				// franquiciaTC, tarjeta and tasa fields.
				KeyedCollection kcContextoListas = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icListaTarjetas.getElementSubTag());

				kcContextoListas.setValueAt("franquiciaTC",	kc.getValueAt("FRANQUICIA"));
				kcContextoListas.setValueAt("tarjeta",	kc.getValueAt("NUMERO"));
				kcContextoListas.setValueAt("tasa",	kc.getValueAt("TASA"));

				icListaTarjetas.addElement(kcContextoListas);
			}
			setEstado("TASAS");

		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "",
					"", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "",
					this, "", "");
			throw Barq;
		}
	}

    public void validarTarjeta(String numTarjeta) throws Exception {
		
		String descMensaje = "";
		
		try {
			
			// Empties the rate list and sends the card to the consult request with BINDAUX1 "V"
			// before the enrolment check; a failure of that request reaches the outer catch.
			IndexedCollection icListaTarjetas = (IndexedCollection) getElementAt("ListaTarjetasTasas");
			icListaTarjetas.removeAll();
			
			om = creaOM("compra_cartera_consultar_om");
			om.setValueAt("Entrada.BINDAUX1", "V");
			om.setValueAt("Entrada.BASUNPRO", numTarjeta);
			ejecutarOM(om);
			
			// Runs the same enrolment-list request as iniciarPG to get the client's current
			// enrolments.
			IndexedCollection icEnvioDatosJSP = (IndexedCollection) getElementAt("opIcListaInscripciones");
			icEnvioDatosJSP.removeAll();
			om = creaOM("inscrip_produc_operac_terceros_om");
			om.setValueAt("Entrada.BINDAUX1", "C");
			om.setValueAt("Entrada.BINDAUX2", "O");
			om.setValueAt("Entrada.BPALACCE", "FN82");
			om.setValueAt("Entrada.BASUNASO", "");
			om.setValueAt("Entrada.BCODAUX1", "");
			om.setValueAt("Entrada.BCODAUX2", "");
			try {
				ejecutarOM(om);
			} catch (Exception e) {
				setEstado("ERROR");
				ManejarExcepcion(3, "", "", "", e, "", this,
						"", "");
				return;
			}
																			
				IndexedCollection icDatosRecibidosEnOM = (IndexedCollection) getElementAt("inscrip_produc_operac_terceros_om-data.Salida.omIcListaInscripciones");
				Enumeration enAsuntosAsociadosOM = icDatosRecibidosEnOM.getEnumeration();
				while (enAsuntosAsociadosOM.hasMoreElements()) {
					KeyedCollection kcDatosRecibidosEnOM = (KeyedCollection) enAsuntosAsociadosOM.nextElement();
					KeyedCollection kcEnvioDatosJSP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icEnvioDatosJSP.getElementSubTag());

					String numcta;
					numcta = (String) kcDatosRecibidosEnOM.getValueAt("omStrNumAsunaso");
					// Entries with an empty number are ignored. The comparison is exact string
					// equality, so "0123" and "123" do not match.
					if (numcta != null && !numcta.equals("")) {
						if(!numcta.equals(numTarjeta)){
							setEstado(getEstado());
						}else{
							// A card that is already enrolled stops the method with state ERROR
							// and a message naming the card; continuar then runs case 6.
							descMensaje = new StringBuffer("La Tarjeta ").append(numTarjeta).append(" ya esta inscrita").toString();
							setEstado("ERROR");
							ManejarExcepcion(3, descMensaje, "", "", new Exception(), descMensaje, this, "", "");
							return;
						}
					}
				}
				

		} catch (Exception e) {
			// Any other failure is reported and the state set to ERROR; the exception is not
			// rethrown, so continuar carries on and takes case 6.
			ManejarExcepcion(3, "", "", "", e, "", this, "",
					"");
			setEstado("ERROR");
		}

	}



	public void valida() throws Exception {
		try {
			
			// comprobarPass(1) is called as well only when s_respuesta_sol is "1".
			comprobarPass(2);
			
			if(((String) getValueAt("s_respuesta_sol")).equals("1"))				
			{
				comprobarPass(1); 
			}
	        // Writes the resulting state to standard output.
	        System.out.println(new StringBuffer().append(getEstado()).toString());
	        return;
        } catch (Exception e) {
        	// Traces the failure, then converts and rethrows it the same way as the other methods
        	// do.
        	Trace.trace(64, "","Error en valida() de OpCompraCarteraTC. "+e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "",
					"", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "",
					this, "", "");
			throw Barq;
		}
	}	
}
