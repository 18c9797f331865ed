/*
 * Carries out a card cash advance after the password check. It sends the transfer details to
 * fds_om for a fraud decision. A "si" answer records the decline through log_fds_om and sets state
 * ERROR. Otherwise it calls retorno_avancetarje_om and stores the returned reference in NumeOper,
 * with state "1" or "2" depending on INDICAOK. It reads context fields such as NumeroTarjeta,
 * CtaPTarje, ClaveTarjePTarje, TipoCtaPTarje, ClaveCtaPTarje and Divisa, which
 * OPSolicitarAvanceTarjeta in this package sets.
 */
package com.meltenix.bc.col.web.at;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class OPRealizarAvanceTarje extends OpGestion {

	/**
	 * Constructor by Default
	 */
	public OPRealizarAvanceTarje() {}

	/**
	 * Constructor
	 * 
	 * @param anOperationName nombre 
	 * @exception IOException IOExeption
	 */
	public OPRealizarAvanceTarje(String anOperationName) throws IOException {
			super(anOperationName);
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName nombre 
	 * @param aParentContext padre
	 * @exception IOException IOExeption
	 * @exception DSEInvalidRequestException por inexistencia
	 */
	public OPRealizarAvanceTarje(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException  {
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName nombre 
	 * @param aParentContext padre
	 * @exception IOException IOExeption
	 * @exception DSEInvalidRequestException por inexistencia
	 */
	public OPRealizarAvanceTarje(String anOperationName, String aParentContext)throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException  {
		super(anOperationName, aParentContext);
	}

	/**
	 * metodo que realiza el avance a tarjetas
	 * 
	 */
	public void realizarAvanceTarje() throws Exception{
		
		String passwordOpe = "";
		String alias = "";
		String email = "";
		//Indicador de confirmacion
		String Indicador = "";
		Object otroValorO;
		Double otroValorD = new Double("0.00");
		
	    try {
			// Resultado is read right after this call. Any value other than 0 skips the whole
			// advance and reaches the bare return at the end, leaving state and NumeOper
			// unchanged.
			comprobarPass ();
			//Condicion para realizar o no el avance si la clave es correcta
			if (((Integer)getValueAt("Resultado")).intValue() == 0) {
				// Por defecto "no": si fds_om falla, la operacion continua.
				String resp="no";
				String cuentaOrigen = (getValueAt("NumeroTarjeta")).toString();
				// Only parts 0 and 1 are used later, as institution name and office:
				// "1234-5678-9012-3456" gives "1234" and "5678". A value with no dash makes the
				// index step throw inside the inner try, which leaves resp at "no".
				String []datosCuentaOrigen=cuentaOrigen.split("-");
				String cuentaDestino = (getValueAt("CtaPTarje")).toString();
				// For example "0013-0123-01-0200123456" gives institution name "0013" and office
				// "0123" for the destination fields.
				String []datosCuentaDestino=cuentaDestino.split("-");
				
		        String username = (getValueAt("s_cod_logon")).toString().concat("&");
		        // The "&" is appended so the regex, a document prefix followed by 15 word
		        // characters, can match at the end. USERNAME is whatever comes before the first
		        // match: "user01CC000001234567890&" gives "user01". With no match the whole
		        // string, "&" included, is kept.
		        String []arrayPart1 = username.split("(CC\\w{15}&|CE\\w{15}&|TI\\w{15}&|PA\\w{15}&|NIP\\w{15}&)");

				try{
					// Hashtable rejects null values. A missing context value also fails on
					// toString. Either failure ends up in the catch below instead of aborting the
					// advance.
					Hashtable datosFds=new Hashtable();        
					datosFds.put("ENTRY_MODE",(getValueAt("s_entry_mode")).toString());

					datosFds.put("SESSIONID",(getValueAt("id_sesion")).toString());

					datosFds.put("USERNAME",arrayPart1[0]);

					datosFds.put("IP",(getValueAt("s_ip")).toString());

					datosFds.put("USERAGENT",(getValueAt("s_user_agent")).toString());

					datosFds.put("LOCALE",(getValueAt("s_locale")).toString());

					datosFds.put("APPLICATION", "bbvanet");
					
					// "token" when s_eai_tjc_estado contains "CA" anywhere, otherwise "coord".
					datosFds.put("AUTH_FACTOR",(((getValueAt("s_eai_tjc_estado")).toString()).indexOf("CA")!=-1)?"token":"coord");

					datosFds.put("TYPE", "co_card_unload_particulares");

					datosFds.put("SIGNATURE_TYPE", "opkey");

					datosFds.put("MOBILE", "");

					datosFds.put("SRC_ACCOUNT",cuentaOrigen);

					datosFds.put("SRC_INSTITUTION_NAME",datosCuentaOrigen[0]);

					datosFds.put("SRC_INSTITUTION_COUNTRY", "CO");

					datosFds.put("SRC_ACCOUNT_OFFICE", datosCuentaOrigen[1]);

					datosFds.put("SRC_CARD_PAN", (getValueAt("ClaveTarjePTarje")).toString());

					// Takes the first six characters of the card key. A key shorter than six
					// characters throws and is caught like any other failure here.
					datosFds.put("SRC_CARD_BIN", ((getValueAt("ClaveTarjePTarje")).toString()).substring(0, 6));

					datosFds.put("DST_ACCOUNT", cuentaDestino);

					datosFds.put("DST_INSTITUTION_COUNTRY", "CO");

					datosFds.put("DST_INSTITUTION_NAME",datosCuentaDestino[0]);

					datosFds.put("DST_ACCOUNT_OFFICE", datosCuentaDestino[1]);
					
					datosFds.put("DST_CARD_PAN", "");

					datosFds.put("DST_CARD_BIN", "");

					// The single S prints milliseconds unpadded, so 7 ms is written as ".7", not
					// ".007".
					datosFds.put("TRANSFER_DATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date(System.currentTimeMillis())));

					datosFds.put("TRANSFER_CATEGORY", "wire_transfer");

					datosFds.put("CREDIT_DEBIT", "debit");

					datosFds.put("AMOUNT",(getValueAt("Importe")).toString());

					datosFds.put("AMOUNT_ORIG","");

					// An empty Divisa is sent as COP.
					datosFds.put("CURRENCY", (((getValueAt("Divisa")).toString()).equals(""))?"COP":(getValueAt("Divisa")).toString());

					datosFds.put("SRC_VALIDATED_PHONE","S");

					datosFds.put("CARD_OWNER",(getValueAt("s_cod_nomconta")).toString());

					datosFds.put("TRANSFER_NUMBER","");
					
					om = creaOM("fds_om");
					om.setValueAt("Entrada.ARG0", "co_bbva_card");
					om.setValueAt("Entrada.DATOS",datosFds);
					ejecutarOM(om);
					
					resp=om.getValueAt("Salida.FRAUDE").toString();
					
					}catch (Exception e){
						Trace.trace(64, "", "Error al ejecutar fds_om en la OP:  " + getName());
					}
				// The comparison ignores case. Any other answer, including an empty one, lets the
				// advance go ahead.
				if (resp.equalsIgnoreCase("si")) {
				      String descMensaje="En este momento su operación no puede ser realizada, "
		                 +"para mayor información comuníquese con la línea Banco Ejemplo a los siguientes "
		                 +"teléfonos: Bogotá 555 01 00, Barranquilla 5550101, Bucaramanga 5 55 01 02, "
		                 +"Cali 5 55 01 03, Medellín 5 55 01 04 otras ciudades 01 8000 555000";
				      setValueAt("Error",descMensaje);
				      setEstado ("ERROR");
					  //OPERACION para guardar registro del FDS
				      om = creaOM("log_fds_om");
				      om.setValueAt("Entrada.CODIGO-ACCESO","Transaccion declinada por FDS");
				      om.setValueAt("Entrada.CUENTA-VALIDACION","Avance Tarjeta Credito");
				      ejecutarOM(om);
				      return;
				}
				Object importe = null;
				// Para mandar el importe de la operacion
				importe = (Object) getValueAt("Importe");
				email = (String) getValueAt("Correo");
				// Ejecutamos la operacion
				om = creaOM("retorno_avancetarje_om");
				// The card key is prefixed with "TC", e.g. "TC1234567890123456".
				om.setValueAt("Entrada.BASUNPRO", "TC"
						+ (String) getValueAt("ClaveTarjePTarje"));
				om.setValueAt("Entrada.BIMPORTE", importe);
				// Account type and account key are concatenated with no separator.
				om.setValueAt("Entrada.BASUNASO", "" + (String) getValueAt("TipoCtaPTarje")+ (String) getValueAt("ClaveCtaPTarje"));
				// Codigo de la Moneda de la cuenta de origen.
				om.setValueAt("Entrada.BCODCTAA", (String) getValueAt("Divisa"));
				// Email
				om.setValueAt("Entrada.BCODAUX2", email);
				om.setValueAt("Entrada.BCODAUX1", "A");

				try {
					ejecutarOM(om);
				} catch (Exception e ) {
					// A failed charge is handled with code 3 and the method returns without
					// rethrowing. NumeOper and the monetary flag stay unset.
					ManejarExcepcion(3,"","","",e,"",this,"","");
					return;
				}

				// Marca la operacion como monetaria
				setValueAt("s_operacion_monetaria","Si");

				// Dos salidas posibles segun el indicador INDICAOK
				Indicador = (String) om.getValueAt("Salida.INDICAOK");
				// A missing INDICAOK throws here and goes to the outer catch.
				if (Indicador.equals("N")) {
					otroValorO = om.getValueAt("Salida.NUMAUTOR");
					// The reference is parsed as a Double, so "001234" becomes 1234.0 and leading
					// zeros are lost. A non-numeric reference throws into the outer catch after
					// s_operacion_monetaria was already set.
					otroValorD = new Double(otroValorO.toString());
					setValueAt("NumeOper",otroValorD);
					setEstado ("2");
					return;
				}
				otroValorO = om.getValueAt("Salida.REFCARGO");
				otroValorD = new Double(otroValorO.toString());
				setValueAt("NumeOper", otroValorD);
				setEstado ("1");
				return;
			}
			return;
		} catch (Exception e) {
			// Any failure is converted with code 1, reported with code 4 and rethrown to the
			// caller.
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}
}
