/*
 * Completes a PSE payment: after a password check it sends the transaction details to the fds_om
 * operation and, unless its answer is "si", posts the charge through ecomm_hpago_soi_om,
 * ecomm_hpago_pse_om or ecomm_hpago_dian_pse_om, chosen from the merchant code. fijarValores
 * writes fixed session values and obtenerMoneda looks up an account's currency in the session's
 * global position list. pagar does all its work only when respuesta_sol_pr is "0". It reuses the
 * inherited om field for each operation. On success it writes the operation date, payment
 * reference and state "1" to the context; on decline it sets an error message and state "ERROR".
 */
package com.meltenix.bc.col.web.pse;

import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class OPeCommHPagoPse extends OpGestion {
	private static final long serialVersionUID = 7924115057775032455L;
	
	   /**
     * OPeCommHPagoPse constructor comment.
     */
    public OPeCommHPagoPse() 
	{
    }
  
    /**
     * OPeCommHPagoPse constructor comment.
     * @param anOperationName java.lang.String
     * @throws IOException 
     */
    public OPeCommHPagoPse(String anOperationName) throws IOException 
	{
        // Each constructor passes its arguments unchanged to OpGestion.
        super(anOperationName);
    }
    
    /**
     * OPeCommHPagoPse constructor comment.
     * @param anOperationName java.lang.String
     * @param aParentContext com.ibm.dse.base.Context
     * @throws IOException 
     * @throws DSEInvalidRequestException 
     */
    public OPeCommHPagoPse(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException 
	{
        super(anOperationName, aParentContext);
    }
    
    /**
     * OPeCommHPagoPse constructor comment.
     * @param anOperationName java.lang.String
     * @param aParentContext java.lang.String
     * @throws IOException 
     * @throws DSEObjectNotFoundException 
     * @throws DSEInvalidRequestException 
     */
    public OPeCommHPagoPse(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException 
	{
        super(anOperationName, aParentContext);
    }
    
    
	/**
	 * Writes fixed country, bank and error-limit values; a failure is traced and handed to
	 * ControlErrores, not rethrown.
	 */
	public void fijarValores() {
		try {				
			// Datos de las sesion
			
			setValueAt("Country", "CO");
			setValueAt("Bank", "ou=bbvacolombia,o=igrupobbva");		
			setValueAt("MaxErrors", "3");
			
		} catch (Exception e) {
			Trace.trace(64, "", "Error en fijarValores() de OPeCommHPago. "+e.toString());
			ControlErrores error = new ControlErrores(this, e);
			error.toString();
		}
	}
	
	/**
	 * Obtiene la divisa de una determinada clave de asunto
	 * @param asunto tipo + cuenta
	 * @return cadena con el tipo de moneda, vacia si no se encuentra
	 */
	public String obtenerMoneda(String asunto) throws BbvaException {
		// Scans the global account list for the first entry whose s_clave_asunto equals asunto and
		// returns its s_divisa; with no match the result is "".
		IndexedCollection icCuentas = null;
		KeyedCollection kcCuenta = null;
		Enumeration enCuentas = null;
		String moneda = "";
		boolean bEncontrado = false;

		try {
			// recorremos las cuentas globales
			icCuentas = (IndexedCollection) getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
			enCuentas = icCuentas.getEnumeration();

			// The flag stops the scan at the first match, so a duplicate key returns the first
			// entry's currency.
			while (enCuentas.hasMoreElements() && !bEncontrado) {
				kcCuenta = (KeyedCollection) enCuentas.nextElement();
				if (((String)kcCuenta.getValueAt("s_clave_asunto")).equals(asunto)) {
					moneda = (String)kcCuenta.getValueAt("s_divisa");
					bEncontrado = true;
				}
			}
			
			return moneda;
			
		} catch (Exception e) {
			// A BbvaException is rethrown as is; any other failure, such as a missing list or a
			// null key in an entry, becomes BbvaException "0102".
			Trace.trace(64, "Error en obtenerMoneda() de OPCtasBeneficiarias. " + e.toString());
			if (e instanceof BbvaException) {
				throw (BbvaException)e;
			} else {
				throw new BbvaException("0102");
			}
		}
	}
	
    
	/**
	 * Runs comprobarPass first, then the fds_om check and one payment operation; exceptions not
	 * handled inside become the BbvaARQException built by ManejarExcepcion.
	 */
	public void pagar() throws Exception {
		try {
			
			//Verificar password
			comprobarPass();
			
			Object s_CodCanal = getElementAt("s_CodCanal");
	        String s_canal_str = (s_CodCanal).toString(); 
			
			String codPse = (String) getValueAt("codigoPsePr"); // Codigo PSE 
			String codDian = (String) getValueAt("codigodianPr"); // Codigo DIAN 
			String codHacienda =(String) getValueAt("codigoHaciendaPr"); // Codigo Hacienda
        	
	    	// DATOS DE LA SOLICITANTE (SOL)
	    	String rest=(String) getValueAt("respuesta_sol_pr");

	        // When respuesta_sol_pr is anything other than "0" the method returns without running
	        // an operation or setting state.
	        if (rest.equals("0")){   	

		    	// Only an fds_om answer of "si", ignoring case, declines; if the call fails, resp
		    	// keeps "no" and the payment branch runs.
		    	String resp = "no";
		    	String username="";
		    	
		    	getValueAt("empresaPr").toString();
	 			
				// Any failure while building or running fds_om is only traced here and does not
				// stop the method.
				try {
					  Hashtable datosFds = new Hashtable();
			
					  Trace.trace(64, "", getName() + " Consolidando datos para el envio a la herramienta FDS");
					  
					  datosFds.put("ENTRY_MODE", getValueAt("s_entry_mode").toString());
					  datosFds.put("SESSIONID", getValueAt("id_sesion").toString());
					  datosFds.put("USERNAME", username);
					  datosFds.put("IP", getValueAt("s_ip").toString());
					  datosFds.put("USERAGENT", getValueAt("s_user_agent").toString());
					  datosFds.put("LOCALE", getValueAt("s_locale").toString());
					  datosFds.put("APPLICATION", "bbvanet");
					  
					  // AUTH_FACTOR is "token" when s_eai_tjc_estado contains "CA", else "coord".
					  if(getValueAt("s_eai_tjc_estado").toString().indexOf("CA")!=-1)
						  datosFds.put("AUTH_FACTOR", "token");
					  else
						  datosFds.put("AUTH_FACTOR", "coord");
					  
					  datosFds.put("TYPE", "co_pse_particulares");
					  datosFds.put("SIGNATURE_TYPE", "opkey");
					  datosFds.put("MOBILE", "");
					  datosFds.put("SRC_ACCOUNT", getValueAt("ClaveCtaPr").toString());
					  // Institution and office are the first four characters and characters 4 to 7
					  // of ClaveCtaPr, e.g. "ABCDEFGH12" gives "ABCD" and "EFGH"; a key shorter
					  // than eight characters throws into the catch below.
					  datosFds.put("SRC_INSTITUTION_NAME", getValueAt("ClaveCtaPr").toString().substring(0, 4));
					  datosFds.put("SRC_INSTITUTION_COUNTRY", "CO");
					  datosFds.put("SRC_ACCOUNT_OFFICE", getValueAt("ClaveCtaPr").toString().substring(4, 8));
					  datosFds.put("DST_ACCOUNT", "");
					  datosFds.put("DST_INSTITUTION_NAME", codPse);
					  datosFds.put("DST_INSTITUTION_COUNTRY", "CO");
					  datosFds.put("DST_ACCOUNT_OFFICE", codPse);
					  datosFds.put("BENEFICIARY_NAME", getValueAt("empresaPr").toString());
					  
					  
					  Date df = new Date(System.currentTimeMillis());

					  SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");  
					  String fechaAuxiliar= s.format(df); 
					  
					  datosFds.put("TRANSFER_DATE", fechaAuxiliar);				  				  
					  datosFds.put("TRANSFER_CATEGORY", "wire_transfer");				  				  
					  datosFds.put("TRANSFER_COMMENT", "");
					  datosFds.put("AMOUNT", getValueAt("valorPr").toString());
					  datosFds.put("AMOUNT_ORIG", "");
					  // An empty DivisaPr is sent as "COP".
					  datosFds.put("CURRENCY", getValueAt("DivisaPr").toString().equals("") ? "COP" :getValueAt("DivisaPr").toString());				  				  
					  datosFds.put("ALERT_MOBILE", "");				  				  
					  datosFds.put("ALERT_EMAIL", getValueAt("s_correo_con").toString());				  				  
					  datosFds.put("TRANSFER_TYPE", "Transferencia");				  				  
					  datosFds.put("SRC_VALIDATED_PHONE", "S");				  				  
					  datosFds.put("BILL_NUMBER", "");
					  datosFds.put("PAY_CATEGORY", "");
					  
					  Trace.trace(64, "", getName() + " Creando la OM para el envio a la herramienta FDS");
			
					  om = creaOM("fds_om");// creamos la OM
			
					  om.setValueAt("Entrada.ARG0", "co_bbva_transfer");
					  om.setValueAt("Entrada.DATOS", datosFds);
			
					  Trace.trace(64, "", getName() + " Ejecutando la OM para el envio a la herramienta FDS");
					  
					  ejecutarOM(om);
			
					  // The Salida.FRAUDE value read here is the only input to the decline
					  // decision.
					  resp = om.getValueAt("Salida.FRAUDE").toString();//a partir de la respuesta realizamos el mapping para indicarle a via WEB lo que debe hacer
			
				 }
				catch (Exception e) {
					Trace.trace(64, "","Error al ejecutar fds_om en la OP:  " + getName());
					Trace.trace(64, "","Mensaje de error:  " + e.getMessage());
				}
	
				
				if (resp.equalsIgnoreCase("si")) {
				
				    String descMensaje = "En este momento su operación no puede ser realizada, para mayor información comuníquese con la línea BBVA a los siguientes teléfonos: Bogotá 5 55 00 00, Barranquilla 5550100, Bucaramanga 5 55 02 00, Cali 5 55 03 00, Medellín 5 55 04 00"
		            + " otras ciudades 01 8000 555555";
				
				    // The decline sets the message and state, logs through log_fds_om and returns
				    // before any payment; a failure of that log call reaches the outer handler.
				    setValueAt("Error", descMensaje);
				    setEstado("ERROR");
				
				    // log con el resultado de la operación
				    om = this.creaOM("log_fds_om");
				    om.setValueAt("Entrada.CODIGO-ACCESO", "Transaccion declinada por FDS");
				    om.setValueAt("Entrada.CUENTA-VALIDACION", "Pago PSE");
				    ejecutarOM(om);
				
				    return;
				}
					
				else{
				
				String codigocomercio = (String) getValueAt("codcomerPr");
				// Takes the first three characters of codcomerPr; a null or shorter value gives ""
				// so the "999" branch is skipped.
				try {
					codigocomercio = codigocomercio.substring(0, 3);
				} catch (Exception e) {
					codigocomercio = "";
				}
				
				
				
				// Branch order matters: a "999" prefix off channel "0005" goes to
				// ecomm_hpago_soi_om before the fixed codes or the codDian comparison are checked.
				if (codigocomercio.equals("999") && s_canal_str.indexOf("0005")==-1){
					om = creaOM("ecomm_hpago_soi_om");
					om.setValueAt("Entrada.BASUNPRO", getValueAt("TipoCtaPr").toString() + getValueAt("ClaveCtaPr").toString());
					
					om.setValueAt("Entrada.BIMPORTE", Double.valueOf(getValueAt("valorPr").toString()));

					om.setValueAt("Entrada.BCODACCC", codPse);
					om.setValueAt("Entrada.BCODAUX1", getValueAt("empresaPr"));
					try {
						ejecutarOM(om);
					} catch (Exception e) {
					    // ManejarExcepcion is called with level 3 and the method returns without
					    // writing outputs or state.
					    this.ManejarExcepcion(3,
							    "", "", "", e, "", this, "", "");
					    return;
					}
					// Outputs are copied only after a successful run of the operation.
					setValueAt("fechaOperaPr", om.getValueAt("Salida.FECHOPER").toString());
					setValueAt("confirmacionPr", om.getValueAt("Salida.REFPAGO").toString());
					setValueAt("s_operacion_monetaria", "Si");		
					setEstado("1");
					return;
					
				}else if (getValueAt("codcomerPr").equals("899999061") | getValueAt("codcomerPr").equals("8001972684")) {	
					
					
					// For the two fixed merchant codes the service code is cut to its first four
					// characters; null becomes "0000", and a shorter code throws to the outer
					// handler.
					String codcomer = (String) getValueAt("servicecodPr");
					if (codcomer == null) {
						codcomer = "0000";
					} else {
						codcomer = codcomer.substring(0, 4);
					} 				
					
					om = creaOM("ecomm_hpago_pse_om");
					om.setValueAt("Entrada.BASUNPRO", getValueAt("TipoCtaPr").toString() + getValueAt("ClaveCtaPr").toString());
					
					om.setValueAt("Entrada.BIMPORTE", Double.valueOf(getValueAt("valorPr").toString()));

					om.setValueAt("Entrada.BCODACCC", codPse);
					om.setValueAt("Entrada.BCODAUX2", codcomer);
				
					om.setValueAt("Entrada.BCODAUX1", getValueAt("empresaPr"));
					try {
						ejecutarOM(om);
					} catch (Exception e) {
					    this.ManejarExcepcion(3,
							    "", "", "", e, "", this, "", "");
					    return;
					}
					setValueAt("fechaOperaPr", om.getValueAt("Salida.FECHOPER").toString());
					setValueAt("confirmacionPr", om.getValueAt("Salida.REFPAGO").toString());
					setValueAt("s_operacion_monetaria", "Si");		
					setEstado("1");
					return;
					
				}
				else if (getValueAt("codcomerPr").equals(codDian)) {
					String codcomer = (String) getValueAt("servicecodPr");
					if (codcomer == null) {
						codcomer = "000";
					}
					// "00299" maps to "G2"; otherwise characters 1 and 2 are kept only if they are
					// 01 to 04, e.g. "0035" gives "03" and "0095" gives "00", and null becomes
					// "000" and so "00".
					if(codcomer.equalsIgnoreCase("00299")){
			    			codcomer="G2";
		    		}else{
		    			codcomer = codcomer.substring(1, 3);
			    		if ((!codcomer.equals("01")) && (!codcomer.equals("02")) &&(!codcomer.equals("04"))&& (!codcomer.equals("03")) ){
			    			codcomer = "00";
			    		}
		    		} 
				
					
					// Same inputs as the other branches, sent to the DIAN payment operation.
					om = creaOM("ecomm_hpago_dian_pse_om");
					om.setValueAt("Entrada.BASUNPRO", getValueAt("TipoCtaPr").toString() + getValueAt("ClaveCtaPr").toString());
					
					om.setValueAt("Entrada.BIMPORTE", Double.valueOf(getValueAt("valorPr").toString()));
					
					om.setValueAt("Entrada.BCODACCC", codPse);
					
					om.setValueAt("Entrada.BCODAUX2", codcomer);
				
					om.setValueAt("Entrada.BCODAUX1", getValueAt("empresaPr"));
					try {
						ejecutarOM(om);
					} catch (Exception e) {
					    this.ManejarExcepcion(3,
							    "", "", "", e, "", this, "", "");
					    return;
					}
					setValueAt("fechaOperaPr", om.getValueAt("Salida.FECHOPER").toString());
					setValueAt("confirmacionPr", om.getValueAt("Salida.REFPAGO").toString());
					setValueAt("s_operacion_monetaria", "Si");		
					setEstado("1");
					return;
					
				}else{	
					
					
					// Any other merchant code uses ecomm_hpago_pse_om with BCODAUX2 fixed at "00".
					om = creaOM("ecomm_hpago_pse_om");
					om.setValueAt("Entrada.BASUNPRO", getValueAt("TipoCtaPr").toString() + getValueAt("ClaveCtaPr").toString());
					
					om.setValueAt("Entrada.BIMPORTE", Double.valueOf(getValueAt("valorPr").toString()));

					om.setValueAt("Entrada.BCODACCC", codPse);
					om.setValueAt("Entrada.BCODAUX1", getValueAt("empresaPr"));
					om.setValueAt("Entrada.BCODAUX2", "00");
					try {
						ejecutarOM(om);
					} catch (Exception e) {
					    // Unlike the other branches, this call passes "1" as the sixth argument to
					    // ManejarExcepcion.
					    this.ManejarExcepcion(3,
							    "", "", "", e, "1", this, "", "");
					    return;
					}
					setValueAt("fechaOperaPr", om.getValueAt("Salida.FECHOPER").toString());
					setValueAt("confirmacionPr", om.getValueAt("Salida.REFPAGO").toString());
					setValueAt("s_operacion_monetaria", "Si");		
					// Last branch, so the method ends here without an explicit return.
					setEstado("1");
		
				}
					
		
				
			}//fin else
		
		}
		
		}
		catch (Exception e) {
		    // Failures not handled inside a branch, including those from comprobarPass or the log
		    // call, are turned into a BbvaARQException at level 1 and thrown to the caller.
		    BbvaARQException Barq = this.ManejarExcepcion(1,
				    "", "", "", e, "", this, "", "");
		    throw Barq;
		}
	}
}
