/*
 * Runs an account transfer. After comprobarPass, it gathers transfer attributes from the context
 * into a map and sends them to fds_om. If the reply is "si", it stores an error message, logs the
 * decline through log_fds_om and stops. Otherwise it fills retorno_tras_om with the ordering and
 * beneficiary keys, amount, remarks, currency and email, runs it, and sets state "2" when INDICAOK
 * is "N", else "1". The inherited om field is reused for each OM in turn. Other failures go
 * through ManejarExcepcion and are rethrown.
 */
package com.meltenix.bc.col.web.tp;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

//--------------------------------------------------------------------
//
//	Nombre Operación	=> 	Realizar		
//	Tipo de Operación 	=> 	GESTION			
//
//------------------------------------------------------------------
/**
 * Esta clase contiene los métodos necesarios que realizarán acciones relacionadas con la operación.
 * sobre el pocedimiento.
 **/
public class OPRealizarTras extends OpGestion {
	
	/**
	 * OPRealizarTras constructor.
	 */
	public OPRealizarTras() {
		super();
	}
	
	/**
	 * OPRealizarTras constructor comment.
	 * @param anOperationName java.lang.String
	 * @exception java.io.IOException Si sucede algún error de Entrada/Salida.
	 */
	public OPRealizarTras(String anOperationName) throws java.io.IOException{
		super(anOperationName);
	}
	
	/**
	 * OPRealizarTras constructor comment.
	 * @param anOperationName java.lang.String
	 * @param aParentContext Context
	 * @exception java.io.IOException 
	 * @exception com.ibm.dse.base.DSEInvalidRequestException 
	 */
	public OPRealizarTras(String anOperationName, com.ibm.dse.base.Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	
	/**
	 * OPRealizarTras constructor comment.
	 * @param anOperationName java.lang.String
	 * @param aParentContext Context
	 * @exception java.io.IOException 
	 * @exception com.ibm.dse.base.DSEObjectNotFoundException
	 * @exception com.ibm.dse.base.DSEInvalidRequestException
	 */
	public OPRealizarTras(String anOperationName, java.lang.String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	
	public void realizarTras() throws Exception {
		String passwordOpe = "";
		String alias = "";
		String Indicador = "";
		Object valortras = null;
		try {
			// Runs before any account data is read, so an exception here reaches the outer catch
			// and no OM is built.
			comprobarPass();
			// Defaults to "no", so when the fraud OM or anything in its try block fails, the
			// transfer goes ahead as not flagged.
			String resp = "no";
			String cuentaOrigen = getValueAt("CtaOrd").toString();
			ValidarAsuntosForm1 cuenta1 = new ValidarAsuntosForm1();
			// Both account strings are split on "-". Index 0 is sent as the institution name and
			// index 1 as the office, so "0013-0123" gives "0013" and "0123". A value without "-"
			// throws at index 1 inside the inner try, where the exception is only traced.
			String datosCuentaOrigen[] = cuentaOrigen.split("-");
			String cuentaDestino = getValueAt("NumeroCtaBenef").toString();
			String datosCuentaDestino[] = cuentaDestino.split("-");
			// Consulta a la herramienta FDS si la operación es sospechosa de fraude
			try {
				Hashtable datosFds = new Hashtable();
				// Each trace writes the key followed directly by its value, with no separator. The
				// session id is masked as "****" in the trace, while the real id goes into the
				// map.
				Trace.trace(64, "", getName()+ " Consolidando datos para el envio a la herramienta FDS");
				Trace.trace(64, "", "ENTRY_MODE" + getValueAt("s_entry_mode").toString());
				Trace.trace(64, "", "SESSIONID" + "****");
				Trace.trace(64, "", "IP" + getValueAt("s_ip").toString());
				Trace.trace(64, "", "USERAGENT" + getValueAt("s_user_agent").toString());
				Trace.trace(64, "", "LOCALE" + getValueAt("s_locale").toString());
				Trace.trace(64, "", "APPLICATION" + "bbvanet");
				// Any occurrence of "CA" in s_eai_tjc_estado yields "token"; "XCAY" gives "token"
				// and "AB" gives "coord".
				Trace.trace(64, "", "AUTH_FACTOR" + (getValueAt("s_eai_tjc_estado").toString().indexOf("CA")!=-1?"token":"coord"));
				Trace.trace(64, "", "TYPE" + "co_transfer_particulares");
				Trace.trace(64, "", "SIGNATURE_TYPE" + "opkey");
				Trace.trace(64, "", "MOBILE" + "");
				Trace.trace(64, "", "SRC_ACCOUNT" + cuentaOrigen);
				Trace.trace(64, "", "SRC_INSTITUTION_NAME" + datosCuentaOrigen[0]);
				Trace.trace(64, "", "SRC_INSTITUTION_COUNTRY" + "CO");
				Trace.trace(64, "", "SRC_ACCOUNT_OFFICE" + datosCuentaOrigen[1]);
				Trace.trace(64, "", "DST_ACCOUNT" + cuentaDestino);
				Trace.trace(64, "", "DST_INSTITUTION_NAME" + datosCuentaDestino[0]);
				Trace.trace(64, "", "DST_INSTITUTION_COUNTRY" + "CO");
				Trace.trace(64, "", "DST_ACCOUNT_OFFICE" + datosCuentaDestino[1]);
				Trace.trace(64, "", "BENEFICIARY_NAME" + getValueAt("s_cod_nomconta").toString());
				// The date is formatted separately for the trace and for the map, so the two
				// timestamps can differ. The "S" field prints milliseconds without padding, for
				// example "10:05:03.7" for 7 ms.
				Trace.trace(64, "", "TRANSFER_DATE" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date(System.currentTimeMillis())));
				Trace.trace(64, "", "TRANSFER_CATEGORY" + "wire_transfer");
				Trace.trace(64, "", "TRANSFER_COMMENT" + getValueAt("ObservTras").toString());
				Trace.trace(64, "", "AMOUNT" + getValueAt("ImporteTras").toString());
				Trace.trace(64, "", "AMOUNT_ORIG" + "");
				// "COP" is used only when Divisa is exactly the empty string. A null Divisa throws
				// NullPointerException on toString, which the inner catch absorbs.
				Trace.trace(64, "", "CURRENCY" + (getValueAt("Divisa").toString().equals("")?"COP":getValueAt("Divisa").toString()));
				Trace.trace(64, "", "ALERT_MOBILE" + "");
				Trace.trace(64, "", "ALERT_EMAIL" + getValueAt("s_correo_con").toString());
				Trace.trace(64, "", "TRANSFER_TYPE" + "Traspasos");
				Trace.trace(64, "", "SRC_VALIDATED_PHONES" + "");
				Trace.trace(64, "", "BILL_NUMBER" + "");
				Trace.trace(64, "", "PAY_CATEGORY" + "");
				// Every value put here is a literal or the result of toString, and these must be
				// non-null because Hashtable rejects null values.
				datosFds.put("ENTRY_MODE", getValueAt("s_entry_mode").toString());
				datosFds.put("SESSIONID", getValueAt("id_sesion").toString());
				datosFds.put("IP", getValueAt("s_ip").toString());
				datosFds.put("USERAGENT", getValueAt("s_user_agent").toString());
				datosFds.put("LOCALE", getValueAt("s_locale").toString());
				datosFds.put("APPLICATION","bbvanet");
				datosFds.put("AUTH_FACTOR",(getValueAt("s_eai_tjc_estado").toString().indexOf("CA")!=-1?"token":"coord"));
				datosFds.put("TYPE","co_transfer_particulares");
				datosFds.put("SIGNATURE_TYPE","opkey");
				datosFds.put("MOBILE","");
				datosFds.put("SRC_ACCOUNT",cuentaOrigen);
				datosFds.put("SRC_INSTITUTION_NAME",datosCuentaOrigen[0]);
				datosFds.put("SRC_INSTITUTION_COUNTRY","CO");
				datosFds.put("SRC_ACCOUNT_OFFICE",datosCuentaOrigen[1]);
				datosFds.put("DST_ACCOUNT",cuentaDestino);
				datosFds.put("DST_INSTITUTION_NAME",datosCuentaDestino[0]);
				datosFds.put("DST_INSTITUTION_COUNTRY","CO");
				datosFds.put("DST_ACCOUNT_OFFICE",datosCuentaDestino[1]);
				datosFds.put("BENEFICIARY_NAME",getValueAt("s_cod_nomconta").toString());
				datosFds.put("TRANSFER_DATE",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date(System.currentTimeMillis())));
				datosFds.put("TRANSFER_CATEGORY","wire_transfer");
				datosFds.put("TRANSFER_COMMENT",getValueAt("ObservTras").toString());
				datosFds.put("AMOUNT",getValueAt("ImporteTras").toString());
				datosFds.put("AMOUNT_ORIG","");
				datosFds.put("CURRENCY",(getValueAt("Divisa").toString().equals("")?"COP":getValueAt("Divisa").toString()));
				datosFds.put("ALERT_MOBILE","");
				datosFds.put("ALERT_EMAIL",getValueAt("s_correo_con").toString());
				datosFds.put("TRANSFER_TYPE","Traspasos");
				datosFds.put("SRC_VALIDATED_PHONE","S");
				datosFds.put("BILL_NUMBER","");
				datosFds.put("PAY_CATEGORY","");
				Trace.trace(64, "", getName()+" Creando la OM para el envio a la herramienta FDS");
				// The map travels as Entrada.DATOS together with a fixed ARG0, and the verdict is
				// read back from Salida.FRAUDE.
				om = creaOM("fds_om");    							
				om.setValueAt("Entrada.ARG0", "co_bbva_transfer");
				om.setValueAt("Entrada.DATOS", datosFds);
				Trace.trace(64, "", getName()+" Ejecutando la OM para el envio a la herramienta FDS");
				ejecutarOM(om);
				resp = om.getValueAt("Salida.FRAUDE").toString();
			} catch (Exception e){
				Trace.trace(64, "", "Error al ejecutar fds_om en la OP:  "+getName());
				Trace.trace(64, "", "Mensaje de error:  "+e.getMessage());
			}
			// The comparison ignores case, so "SI" and "Si" also decline. The method sets Error
			// and state "ERROR", runs log_fds_om with fixed texts, and returns before
			// retorno_tras_om is created. If log_fds_om throws, the outer catch handles it.
			if(resp.equalsIgnoreCase("si")) {
				String descMensaje = "En este momento su operación no puede ser realizada, para mayor información comuníquese con la línea Banco Ejemplo a los siguientes teléfonos: "+
						"Bogotá 5 55 01 00, Barranquilla 5550101, Bucaramanga 5 55 01 02, Cali 5 55 01 03, Medellín 5 55 01 04 otras ciudades 01 8000 555555";
				setValueAt("Error", descMensaje);
				setEstado("ERROR");
				
				om = creaOM("log_fds_om");
				om.setValueAt("Entrada.CODIGO-ACCESO", "Transaccion declinada por FDS");
				om.setValueAt("Entrada.CUENTA-VALIDACION", "Traspasos Cuentas Propias");
				
				ejecutarOM(om);
				
				return;
			}
			valortras = getValueAt("ImporteTras");
			
			om = creaOM("retorno_tras_om");
			// The String casts throw ClassCastException for non-string values, which the outer
			// catch handles. For type "DE" the hyphenated CtaOrd is appended, so "DE" +
			// "0013-0123" gives "DE0013-0123"; any other type uses ClaveCtaOrd.
			String tipoOrdenante = (String) getValueAt("TipoOrd");
			String tipoBenefi = (String) getValueAt("TipoBenef");
			if(tipoOrdenante.equals("DE")){
				om.setValueAt("Entrada.BASUNPRO", (String)getValueAt("TipoOrd")+ (String)getValueAt("CtaOrd"));
			}else{
				om.setValueAt("Entrada.BASUNPRO", (String)getValueAt("TipoOrd")+ (String)getValueAt("ClaveCtaOrd"));
			}
			if(tipoBenefi.equals("DE")){
				om.setValueAt("Entrada.BASUNASO", (String)getValueAt("TipoBenef")+ (String)getValueAt("NumeroCtaBenef"));
			}else{
				om.setValueAt("Entrada.BASUNASO", (String)getValueAt("TipoBenef")+ (String)getValueAt("ClaveCtaBenef"));
			}
			om.setValueAt("Entrada.BIMPORTE", getValueAt("ImporteTras"));
			om.setValueAt("Entrada.BCODAUX1", (String)getValueAt("ObservTras"));
			om.setValueAt("Entrada.BCODCTAA", (String)getValueAt("Divisa"));
			om.setValueAt("Entrada.BCODAUX2", (String)getValueAt("Correo"));
						
			// When the transfer OM fails, ManejarExcepcion is called with code 3 and the method
			// returns. It sets neither s_operacion_monetaria nor a state and rethrows nothing.
			try{
				ejecutarOM(om);
			}catch(Exception e){
	          	ManejarExcepcion(3,"","","",e,"", this,"","");
	          	return;	          	
			}
			// Reached only after retorno_tras_om has run without an exception.
			setValueAt("s_operacion_monetaria","Si");
			// Only an exact "N" gives state "2"; any other value, including "", gives "1". A null
			// INDICAOK throws in equals and goes to the outer catch.
			Indicador = (String)om.getValueAt("Salida.INDICAOK");
			if(Indicador.equals("N")){
				setEstado("2");	
			}else{
				setEstado("1");			
			}
		} catch(Exception e) {
	        // The caught exception is passed to ManejarExcepcion with code 1. The exception it
	        // returns is passed again with code 4 and then thrown to the caller.
	        BbvaARQException Barq =
	        ManejarExcepcion(1,"","","",e,"", this,"","");
	        ManejarExcepcion(4,"","","",Barq,"", this,"","");
	        throw Barq;
		}
	}
}
