/*
 * Drives a transfer from a revolving credit line ("cupo rotativo") into one of the client's own
 * accounts, as a step-by-step operation whose step is kept in getEstado/setEstado and dispatched
 * by continuar. ordAvanTarje fills two selection lists from session data: permitted accounts and
 * eligible cards. solicitarAvanceTarje resolves the chosen card to its linked account and stores
 * keys, currency and date in the context. confClave then stores the amount, and
 * realizarAvanceTarje sends everything to the host. limiteYcomisionTarjeta, reached through
 * accionLimite, loads limit and excess messages for the card before the data request runs. Every
 * step reads and writes shared context fields, so the steps must run in that order.
 */
package com.meltenix.bc.col.web.qetc;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.bc.col.web.utils.LanguageResources;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidArgumentException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;

public class OPTrasladoCupoRotativo extends OpGestion {

	public OPTrasladoCupoRotativo(){
		
	}
	/**
	 * Like the other constructors, only hands its arguments to OpGestion and adds no state of its
	 * own.
	 */
	public OPTrasladoCupoRotativo(String anOperationName)
		throws java.io.IOException
	{
		super(anOperationName);
	}
	
	
	public OPTrasladoCupoRotativo(String anOperationName, Context aParentContext)
		throws java.io.IOException,
		com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
		
	}

	public OPTrasladoCupoRotativo(String anOperationName, String aParentContext)
		throws java.io.IOException,
		com.ibm.dse.base.DSEObjectNotFoundException,
		com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	/**
	 * Searches the global-position account list linearly and returns the s_divisa of the first
	 * entry whose s_clave_asunto equals asunto, or "" when no entry matches.
	 */
	public String obtenerMoneda(String asunto)throws Exception
    {
    	//obtenemos una colección y un elemento de la misma
        IndexedCollection icCuentas=null;
        KeyedCollection kcCuenta=null;
        Enumeration enCuentas=null;
        String moneda = "";
        
        boolean bEncontrado=false;
        
        try{
            //rescatamos del contexto el elemento 
        	icCuentas= 
                (IndexedCollection)getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
            
            //iteramos la colección
            enCuentas= icCuentas.getEnumeration();
            // The flag stops the loop at the first match, so a later duplicate key is never read.
            while(enCuentas.hasMoreElements() && !bEncontrado){
                kcCuenta=(KeyedCollection)enCuentas.nextElement();
                if(((String)kcCuenta.getValueAt("s_clave_asunto")).equals(asunto))
                {
                    moneda= (String)kcCuenta.getValueAt("s_divisa");
                    bEncontrado=true;
                }
                
            }
            
            //retornamos la moneda
            return moneda;
        }catch(Exception e){
            // Any failure, including a missing list, is converted into a BbvaARQException by mode
            // 1, and that converted exception is what the caller receives.
            BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
            //ejecutar ACCION SIN TRACES
            ManejarExcepcion(4, "", "", "", Barq, "", this, "","");
            throw Barq;
        }
        
    }
	
	/**
	 * Rebuilds the account list ListaCtasPTarje and the card list ListaTarjePTarje from session
	 * data. It sets the state to "1", "ERROR", "ERRORTA" or "VALIDAR" depending on what it finds.
	 */
	public void ordAvanTarje() throws Exception {
		String bina = ""	;
		String numerobin= "";
		String binb	= "";
		int swentro	= 1	;
		
		try {
			
			/********************* MOVIL - - Validar Bloqueo *************************/
			String respuesta = "";
			String estado = (String) getValueAt("s_IdEstCliente");
			String CodigoUsuario = (String) getValueAt("s_IdClienteExt");
			String dispositivo = (String)getValueAt("s_tip_dispositivo");
			// A device of "ND" raises a BbvaException here and catches it at once, only so mode 3
			// of ManejarExcepcion handles it. The method then returns with both lists and the
			// state untouched.
			if(dispositivo.equals("ND")){
				try	{
					throw new BbvaException("7777");
				}
				catch (Exception e) {
					ManejarExcepcion(3,"","","",e,"",this,"","");
					return;
				}
			}
			OperacionesMovil operacionesMovil = new OperacionesMovil();

			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario, dispositivo);

			// Only the answer "1" builds the lists; any other answer only sets the state to
			// VALIDAR.
			if (respuesta.equals("1")) {

			
			
			IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_cuentas"+".s_lista_cuentas");

			IndexedCollection icSalidaCuentasSrv = (IndexedCollection) getElementAt("ListaCtasPTarje");
			// Clearing first keeps repeated calls, for example through volver2, from appending
			// duplicate entries.
			icSalidaCuentasSrv.removeAll();

			Enumeration enContextoSesion = icContextoSesion.getEnumeration();

			while (enContextoSesion.hasMoreElements()) {

				KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
				String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");
			
				
				// Only accounts whose permission string contains "FN92" anywhere are offered as
				// destinations.
				if (tipoPermiso.indexOf("FN92")!= -1) {
				
					   //VALORES A MOSTRAR
						KeyedCollection kcSalidaCuentasSrv = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
					     kcSalidaCuentasSrv.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));     
                         kcSalidaCuentasSrv.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));	
                         kcSalidaCuentasSrv.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol"));
                        kcSalidaCuentasSrv.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
                        kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
                        kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));

						icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
					
				
				}//end if
			
		    }//end while
		
			
            // The credit section below sets the state again, so when both sections run, the state
            // left is the one decided by the card list. The Error text set here stays in the
            // context even then.
            if(icSalidaCuentasSrv.size()==0){
                String descMensaje = "El Cliente No Tiene Cuentas Propias";
                setValueAt("Error",descMensaje);
                setEstado("ERROR"); 
            }else {setEstado("1");}
            
            //SECCION CREDITOS
            IndexedCollection icContextoSesion1 = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_cupo");

			IndexedCollection icSalidaCuentasSrv1 = (IndexedCollection) getElementAt("ListaTarjePTarje");
			icSalidaCuentasSrv1.removeAll();

			Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration();
			while (enContextoSesion1.hasMoreElements()) {

				KeyedCollection kcContextoSesion1 = (KeyedCollection) enContextoSesion1.nextElement();
				String tipoPermiso = (String) kcContextoSesion1.getValueAt("s_permiso");
				// String.valueOf turns a missing balance into the text "null", which formatMoney
				// cannot parse, so that case ends in the catch block.
				String Saldo= String.valueOf(kcContextoSesion1.getValueAt("s_saldo_disponible"));
				if (swentro == 1) {
				Object bin1 = kcContextoSesion1.getValueAt("s_pan1");
				Object bin2 = kcContextoSesion1.getValueAt("s_pan2");
				bina=(String)bin1;
				binb=(String)bin2;
				// The prefix joins s_pan1 with the first two characters of s_pan2; for example,
				// "9500" and "0123" give "950001". An s_pan2 shorter than two characters throws
				// and ends in the catch block.
				numerobin=bina+binb.substring(0,2);
				// Only cards whose six-character prefix equals one of these two values are listed.
				if(numerobin.equals("950001") || numerobin.equals("250665")){
				//VALORES A MOSTRAR
					KeyedCollection kcSalidaCuentasSrv1 = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
					 

										kcSalidaCuentasSrv1.setValueAt("NumeroBin1", kcContextoSesion1.getValueAt("s_pan1"));     
										kcSalidaCuentasSrv1.setValueAt("NumeroBin2", kcContextoSesion1.getValueAt("s_pan2"));	
										kcSalidaCuentasSrv1.setValueAt("NumTarjeta1", kcContextoSesion1.getValueAt("s_pan3"));
										kcSalidaCuentasSrv1.setValueAt("NumTarjeta2", kcContextoSesion1.getValueAt("s_pan4"));	
									    kcSalidaCuentasSrv1.setValueAt("ClaveAsunto", kcContextoSesion1.getValueAt("s_clave_asunto"));    
										// With false, the balance is printed as a whole number
										// with no separators; for example, "1234.56" becomes
										// "1235".
										kcSalidaCuentasSrv1.setValueAt("SaldoDisponible", formatMoney(Saldo,false));    
										
										kcSalidaCuentasSrv1.setValueAt("Tipo", kcContextoSesion1.getValueAt("s_tipo"));

					icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);
		
				}}//end if
		
			}//end while
			
		 if(icSalidaCuentasSrv1.size()==0){
			 	String descMensaje = "El Cliente No Tiene Cupo Rotativo";
	            setEstado("ERRORTA"); 
	            setValueAt("Error",descMensaje);
             }else {setEstado("1");}
			}
			 else setEstado("VALIDAR");
			

		}

		catch (Exception e) {
			Trace.trace(64, "","Error en Tcctas() de OPTcCtas. "+e.toString());
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			//ejecutar ACCION SIN TRACES
			ManejarExcepcion(4, "", "", "", Barq, "", this, "","");
			throw Barq;
		}
	}
	
	/**
	 * Dispatches on the numeric state. States that are not numbers, such as "ERROR" or
	 * "TRANSGRESION", make parseInt throw and go to the catch block, and numeric states without a
	 * case, such as 4, 6 or 7, do nothing.
	 */
	public void continuar() throws Exception {
		
	try{
		int estadoOp = Integer.parseInt(getEstado());
		switch (estadoOp) {
			case 0: // Estado Inicial
				ordAvanTarje();

				// The context field "estado" is set to 1 even when ordAvanTarje left the operation
				// state at an error value, so the two can differ.
				setValueAt("estado", "1");
				break;

			case 1: 
			case 11:// Solicitud de Datos
				solicitarAvanceTarje();
				// The password check runs only after the data request has stored the card and
				// account keys.
				comprobarPass(1);

				setValueAt("estado", "2");
				break;

			case 2: // Confirmacion de Clave de Internet
				 // confClave must come first: it stores Importe and moves to state 3, and
				 // realizarAvanceTarje reads Importe.
				 confClave();
				 realizarAvanceTarje();
				 System.out.println("estado2");
				break;

			case 3: // Impresión Voucher
				realizarAvanceTarje();
				break;
		}
	}
	catch (Exception e) {
				Trace.trace(64, "","Error en solicitarAvanceTarje() de OPSolicitarAvanceTarje. "+e.toString());
				BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
				//ejecutar ACCION SIN TRACES
				ManejarExcepcion(4, "", "", "", Barq, "", this, "","");
				throw Barq;
	}
	}
	
	public void iniciar() throws Exception{
		try{	
		  // Clears the selection so that the copy at the end of iniciarPG starts from an empty
		  // value.
		  setValueAt("CuentaSeleccionada","");
		  iniciarPG();
		}catch(Exception e){
			
		}	
	}
	
	/**
	 * Resets to state 0, clears the form fields and lets continuar rebuild both selection lists
	 * before copying the selected account into NumeroTarjeta.
	 */
	public void iniciarPG() throws Exception{
		setEstado("0");
		limpiar();
		continuar();
		setValueAt("NumeroTarjeta",getValueAt("CuentaSeleccionada"));
		System.out.println(getValueAt("CuentaSeleccionada"));
	}
	
	public void limpiar() throws Exception{
		setValueAt("NumeroTarjeta","");
		setValueAt("Valor","");
		setValueAt("CtaPTarje","");
	}	
	
	public void ayudar() throws Exception{
		
		// Help states 6 and 7 have no case in continuar, so continuar does nothing until volver or
		// volver2 resets the state.
		setEstado("6");
		setValueAt("estado", "6");
	}
	
	/**
	 * Returns to state 0, so continuar rebuilds both selection lists from session data.
	 */
	public void volver2() throws Exception{
		setEstado("0");
		continuar();
	}
	
	public void ayudar2() throws Exception{
		
		setValueAt("Valor",getValueAt("Valoravance"));
		setEstado("7");
		setValueAt("estado", "7");
	}

	public void volver() throws Exception{
		// Returns to state 1, so continuar reruns the data request and password check for the
		// current NumTarjeta.
		setEstado("1");
		continuar();
	}

	/**
	 * With quitarDecimales true, the last two characters are taken as cents; for example, "123456"
	 * gives "1234" plus ".56", which returns "1234.56". Input "00" leaves an empty integer part
	 * and returns "0.00" without the cents.
	 */
	public String formatMoney(String valor,  boolean quitarDecimales){
		String decimales="";
		
		if(quitarDecimales){
			decimales="."+ valor.substring(valor.length()-2);
			valor = valor.substring(0, valor.length()-2);
		} 
		
		// The pattern has no fractional part, so the double is rounded to a whole number before
		// any cents suffix is added back.
		DecimalFormat formatter = new DecimalFormat("###############");
		// An empty or "0" value returns "0.00" directly, skipping both parsing and the cents
		// suffix.
		if (valor.equals("") || valor.equals("0") || valor == null) {
			valor="0.00";
			return valor;
		} else {

				String entera = valor.substring(0, valor.length());
				double dInteresCorr = Double.valueOf(entera).doubleValue();
				valor = formatter.format(dInteresCorr);
				return valor + decimales;
			}
		
	}
	
	public void confClave() throws Exception {

		String tipo ="";		
		String asunto =""	;
		String cuenta=""	;
		Object importe = "";
		Double impo = new Double("0.00");
		
		try {
			// Valoravance must be numeric text; otherwise Double.valueOf throws, the state stays
			// unchanged and the converted exception is rethrown.
			importe = getValueAt("Valoravance");
			impo=Double.valueOf((String)importe);
			importe=impo;
			
			setValueAt("Importe", importe);

			// State 3 lets a later continuar call run realizarAvanceTarje alone, as the voucher
			// step.
			setEstado("3");
		}
		catch (Exception e) {
			Trace.trace(64, "", "Error en confClave() de OPTcConfirmar. "+ e.toString());
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			//ejecutar ACCION SIN TRACES
			ManejarExcepcion(4, "", "", "", Barq, "", this, "","");
			throw Barq;
		}
	}

	public void realizarAvanceTarje() throws Exception {

		String passwordOpe = "";
		String alias ="";
		String email ="";
		Object importe = "";

		
		try {
			// The transfer runs only when the check leaves Resultado at 0. For any other value,
			// nothing is sent and the state stays as it was.
			comprobarPass(); 
			if (((Integer) getValueAt("Resultado")).intValue() == 0) {
				importe = getValueAt("Importe");
				
				email = (String) getValueAt("Correo");
				om = creaOM("qe_tcretorno_om");
				
				// The product key is "TC" plus the card number, and the associated key joins the
				// account type (CC or AH) with the account key; both were stored by
				// solicitarAvanceTarje.
				om.setValueAt("Entrada.BASUNPRO","TC"+(String) getValueAt("ClaveTarjePTarje"));
				om.setValueAt("Entrada.BIMPORTE", importe);
				om.setValueAt("Entrada.BASUNASO", (String) getValueAt("TipoCtaPTarje") +(String) getValueAt("ClaveCtaPTarje"));
				
				om.setValueAt("Entrada.BCODCTAA", (String) getValueAt("Divisa"));
				om.setValueAt("Entrada.BCODAUX2", email);
				
				// As in OPTrasladoCRotativoGlobal, the host's refusal reaches the handler below (message page).
				try {
					ejecutarOM(om);
				} catch (Exception e) {
					throw ManejarExcepcion(1, "", "", "", e, "", this, "", "");
				}
				// Marking the operation as monetary and moving to state 4 happen only after the
				// host call returns without error.
				setValueAt("s_operacion_monetaria", "Si");

				setEstado("4");
				setValueAt("estado", "4");
			}

		} catch (BbvaARQException e) {
			// Only BbvaARQException is handled here; any other exception propagates to the caller.
			Trace.trace(64,"","Error... "+e.getCodeError());
			setEstado("ERROR");
			// These three host codes add the wrong-password message; every code sets the state to
			// ERROR and goes through mode 3 handling.
			if(e.getCodeError().equals("ARQ0200550") || e.getCodeError().equals("ARQ05000-10") || e.getCodeError().equals("ARQ0500080"))
				 setValueAt("error", "Has ingresado una clave incorrecta. <br> Inténtalo nuevamente.");
			ManejarExcepcion(3,"","","",e,"",this,"","");
		}
	}
	
	/**
	 * Reads NumTarjeta as "type$number", resolves the card's linked account through the host and
	 * stores the keys, currency and date that confClave and realizarAvanceTarje need.
	 */
	public void solicitarAvanceTarje() throws Exception {

		String tipo ="";		
		String asunto =""	;
		String cuenta=""	;
		String tipotj = ""	;
		String numerotj =""	;
		String numerotarje = "";
		String dia="";
		String anyo="";
		String mes="";
		String moneda="";
		
		
		// Valor is copied before the try block, so it is set even when the request fails later.
		setValueAt("Valor",getValueAt("Valoravance"));
		
		try {
			StringTokenizer numtarjeta = new StringTokenizer((String) getValueAt("NumTarjeta"));
			// Passing "$" switches the delimiter, so the first token is the text before "$" and
			// the second is the card number.
			tipotj = numtarjeta.nextToken("$");
			numerotarje =numtarjeta.nextToken("$");
			// The number needs at least 16 characters; for example, "1234567890123456" becomes
			// "1234-5678-9012-3456".
			numerotj = numerotarje.substring(0, 4)+"-"+numerotarje.substring(4, 8)+"-"+numerotarje.substring(8, 12)+"-"+numerotarje.substring(12, 16);
			
			om = creaOM("qe_cuenta_om");
			om.setValueAt("Entrada.BASUNPRO", numerotarje);	
			om.setValueAt("Entrada.BINDAUX2", "s");	
			
			try{
				ejecutarOM(om);
			}catch(Exception e){
				// A host failure is handled by mode 3 and returns before any context field or
				// state is set.
				ManejarExcepcion(3,"","","",e,"",this,"","");
				return;
			}	
			
			String entidad = (String) om.getValueAt("Salida.MCNENTCU");
			String oficina  = (String) om.getValueAt("Salida.MCNOFICU");
			String tipoc  = (String) om.getValueAt("Salida.MCTCUENT");
			cuenta= (String) om.getValueAt("Salida.MCNCUENT");
			// For example, entity "0013", office "0456", type "01" and account "1234567890" give
			// the key "0013045600011234567890" and the display "0013-0456-00-011234567890".
			asunto = entidad+oficina+"00"+tipoc+cuenta;
			cuenta = entidad+"-"+oficina+"-"+"00"+"-"+tipoc+cuenta;
			
			// Only type "01" maps to CC; every other type maps to AH.
			if(tipoc.equals("01"))
				tipo="CC";
			else tipo="AH";
				
			ValidarAsuntosForm1 validar1 = new ValidarAsuntosForm1();
		    
			// The card must appear in the client's credit-line list. Otherwise the state becomes
			// TRANSGRESION and APP1700101 is thrown, which the catch block below converts and
			// rethrows.
			if (!validar1.verificar(numerotarje, (IndexedCollection) this.getElementAt("s_salida_cupo" + ".s_lista_cupo")))
					{
						setEstado("TRANSGRESION");
						BbvaARQException Barq = construirARQE("APP1700101", "");
						throw Barq;
					} 
			GregorianCalendar gc = new GregorianCalendar();		    
			// The date parts are not padded; for example, day 5 of month 3 is written as "5/3/"
			// followed by the year.
			dia=String.valueOf(gc.get(Calendar.DATE)); 
			mes=String.valueOf(gc.get(Calendar.MONTH)+1);
			anyo = String.valueOf(gc.get(Calendar.YEAR));
			
			
			// The currency comes from the global-position account with the same key; if none
			// matches, Divisa is "".
			moneda=obtenerMoneda(asunto);
				setValueAt("ClaveCtaPTarje", asunto);
				setValueAt("TipoCtaPTarje", tipo);
				setValueAt("CtaPTarje", cuenta);
				setValueAt("ClaveTarjePTarje", numerotarje);
				setValueAt("NumeroTarjeta", numerotj);
				setValueAt("FechaOpe", dia+"/"+mes+"/"+anyo);
				setValueAt("Divisa", moneda);
				// All fields are stored before state 2 is set, so confClave and
				// realizarAvanceTarje find them.
				setEstado("2");
		} 
		catch (Exception e) {
			Trace.trace(64, "","Error en Tcsolicitar() de OPTcSolicitar "+e.toString());
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			//ejecutar ACCION SIN TRACES
			ManejarExcepcion(4, "", "", "", Barq, "", this, "","");
			throw Barq;
		}
	}
	
	public void accionLimite() throws BbvaException{

		try {
			limiteYcomisionTarjeta();
			setEstado("11");	
			// State 11 makes continuar run the data request. A BbvaException is passed on to the
			// caller; any other exception is only printed.
			continuar();
			System.out.println("Estado de la OP:" + getEstado());
			setValueAt("estado", "2");
		} catch (BbvaException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Consultar OM "consulta_limite_producto_om"
	 * 
	 * @throws BbvaException
	 */
	public void limiteYcomisionTarjeta() throws BbvaException {

		// Queries the card's limits and builds the excess and limit messages. It returns early,
		// with no fields set, when the card is not the client's.
		String METHODNAME = "limiteYcomisionTarjeta()";
		Trace.trace(2, this.getClass().getName() + METHODNAME, "INICIO");
		try {
			String s = "fn907.mensaje.";
			String numTarjeta = (String) getValueAt("NumTarjeta");
			// A NumTarjeta without "$" makes tarjeta[1] throw a runtime exception. None of this
			// method's catch blocks take it, so it reaches accionLimite, which only prints it.
			String tarjeta[] = numTarjeta.split("\\$");
			String numeroTarjeta = tarjeta[1];
			String fmtNumerotj = numeroTarjeta.substring(0, 4)+"-"+numeroTarjeta.substring(4, 8)+"-"+numeroTarjeta.substring(8, 12)+"-"+numeroTarjeta.substring(12, 16);
			boolean tarjetaDelCliente;
			try {
				ValidarAsuntosForm1 validar1 = new ValidarAsuntosForm1();
				tarjetaDelCliente = validar1.verificar(numeroTarjeta, (IndexedCollection) this.getElementAt("s_salida_cupo" + ".s_lista_cupo"));
			} catch (Exception e) {
				// Any failure during verification is treated as a card that is not the client's.
				tarjetaDelCliente = false;
			}
			if (!tarjetaDelCliente) {
				Trace.trace(64, this.getClass().getName() + METHODNAME, "Tarjeta no asociada al cliente");
				return;
			}
			LanguageResources msgs = LanguageResources.getInstance("messages", new Locale("es", "CO"));
			OperacionMulticanal omTarjeta = creaOM("consulta_limite_producto_om");
			omTarjeta.setValueAt("Entrada.BINDAUX1", "");
			omTarjeta.setValueAt("Entrada.BASUNPRO", "");
			omTarjeta.setValueAt("Entrada.BNUMAUX1", new Double(0));
			omTarjeta.setValueAt("Entrada.BIMPORTE", new Double(0));
			omTarjeta.setValueAt("Entrada.BINDAUX2", "0");
			// Only BASUNASO carries the card number; every other input is sent empty or zero.
			omTarjeta.setValueAt("Entrada.BASUNASO", numeroTarjeta);
			omTarjeta.setValueAt("Entrada.BNUMAUX2", new Double(0));
			omTarjeta.setValueAt("Entrada.BIMPOAUX", new Double(0));
			omTarjeta.setValueAt("Entrada.BCODAUX1", "");
			omTarjeta.setValueAt("Entrada.BPALACCE", "0");
			omTarjeta.setValueAt("Entrada.BPAGINAC", "0");

			omTarjeta.executeTx();

			String mensajeUno = String.valueOf(omTarjeta.getValueAt("Salida.MSG1"));
			// String.valueOf gives "null" for a missing value, which maps to 0.0. Non-numeric text
			// would throw NumberFormatException, which is not caught here.
			double msgunoprim = (!"null".equals(mensajeUno)) ? Double.parseDouble(mensajeUno) : 0.0;
			String mensajeDos = String.valueOf(omTarjeta.getValueAt("Salida.MSG2"));
			double msgdosprim = (!"null".equals(mensajeDos)) ? Double.parseDouble(mensajeDos) : 0.0;
			Long cantidaBanco = (Long) omTarjeta.getValueAt("Salida.CANTIDAD_BANCO");
			Long valorBanco = (Long) omTarjeta.getValueAt("Salida.VALOR_BANCO");

			String excesomov = "";
			String excesosal = "";
			String mensajeTx = "";
			String errorTx = "";

			/*
			 * Mensaje dos. excesomov
			 */
			if (msgdosprim >= 200) {
				// Codes 204/205 mean daily and 214/215 mean monthly. Any other code of 200 or more
				// leaves the period empty but still builds the message, and codes below 200 leave
				// excesomov unset in the context.
				if (msgdosprim == 204 || msgdosprim == 205)
					excesomov = "diario";
				else if (msgdosprim == 214 || msgdosprim == 215)
					excesomov = "mensual";

				excesomov = msgs.getString("fn907.excesomov", new Object[] { "traslados de Cupo Rotativo", excesomov });
				setValueAt("excesomov", excesomov);

				if (msgdosprim == 204 || msgdosprim == 214) {
					// The message key is the prefix plus the raw MSG2 text. For 204/214, the bank
					// count is divided by 100 with integer division; for example, 1500 becomes 15.
					errorTx = msgs.getString(s + mensajeDos, new Object[] { "traslados", String.valueOf(cantidaBanco / 100) });
				} else if (msgdosprim == 205 || msgdosprim == 215) {
					errorTx = msgs.getString(s + mensajeDos);
				}
			}

			/*
			 * Mensaje uno. excesosal
			 */
			if (msgunoprim == 102 || msgunoprim == 103)
				excesosal = "diario";
			else if (msgunoprim == 112 || msgunoprim == 113)
				excesosal = "mensual";
			// When MSG1 names no period, the generic 0101 message is stored instead.
			if (!"".equals(excesosal)) {
				excesosal = msgs.getString("fn907.excesosal", new Object[] { excesosal, "traslado", "este Cupo Rotativo" });
			} else {
				excesosal = msgs.getString("fn907.mensaje.0101", new Object[] { "traslados en el Cupo Rotativo seleccionado" });
			}

			setValueAt("excesosal", excesosal);

			// Codes 103/113 pass the bank value into the message, and 102/112 use the message
			// alone; any other code leaves mensajeTx empty.
			if (msgunoprim == 103 || msgunoprim == 113) {
				mensajeTx = msgs.getString(s + mensajeUno, new Object[] { valorBanco });
			} else if (msgunoprim == 102 || msgunoprim == 112)
				mensajeTx = msgs.getString(s + mensajeUno);
			setValueAt("mensajeTx", mensajeTx);
			setValueAt("errorTx", errorTx);
			// These display fields are set only when the query and message building finish without
			// an exception.
			setValueAt("NumeroTarjeta", fmtNumerotj);
			setValueAt("Valor", getValueAt("Valoravance"));
			setValueAt("grupo", "CR");
			setValueAt("habilitar", "S");
		} catch (BbvaException ex) {
			Trace.trace(64, this.getClass().getName() + METHODNAME, "Error de arquitectura: " + ex.getMessage());
			throw ex;
		} catch (DSEInvalidArgumentException ex) {
			Trace.trace(64, this.getClass().getName() + METHODNAME, "Error de arquitectura: " + ex.getMessage());
		} catch (DSEObjectNotFoundException ex) {
			Trace.trace(64, this.getClass().getName() + METHODNAME, "Error de arquitectura: " + ex.getMessage());
		}

	}

	public void valida() throws Exception{

		try {
			// The second check runs only when the first leaves s_respuesta_sol at "1"; a missing
			// value there throws and is converted in the catch block below.
			comprobarPass(2); 

 if(((String) getValueAt("s_respuesta_sol")).equals("1")) {
				comprobarPass(1);
}
			System.out.println(""+getEstado());
		
		} catch (Exception e) {
			Trace.trace(64, "", "Error en confClave() de OPConfirmarTras. "+ e.toString());
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			//ejecutar ACCION SIN TRACES
			ManejarExcepcion(4, "", "", "", Barq, "", this, "","");
			throw Barq;
		}
	}
	
}
