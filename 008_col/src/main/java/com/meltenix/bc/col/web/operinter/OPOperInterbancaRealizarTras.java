/*
 * Makes an interbank transfer from a customer account once the user's key has been checked. The
 * source account must be among the customer's accounts. The transfer details then go to a fraud
 * check through fds_om, and a "si" answer stops the flow in state ERROR and writes a log entry
 * through log_fds_om. Otherwise the transfer OM runs on the host, and the operation time and a
 * monetary-operation mark are stored. The host's INDICAOK answer then selects state "2" or "1".
 */
package com.meltenix.bc.col.web.operinter;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.Trace;

import java.util.GregorianCalendar;

/**
 * Esta es la clase principal de la Operacion.
 */
public class OPOperInterbancaRealizarTras extends OpGestion {
	public OPOperInterbancaRealizarTras()
	{ super(); }

	public OPOperInterbancaRealizarTras(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	public OPOperInterbancaRealizarTras(String anOperationName,com.ibm.dse.base.Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName,aParentContext);
	}

	public OPOperInterbancaRealizarTras(String anOperationName,String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName,aParentContext);
	}

	/**
	 * Maps null to "" so absent context values still give a text entry in the fraud-check data.
	 */
	private static String valorTexto(Object valor) {
		return valor == null ? "" : valor.toString();
	}

	public void realizarTras() throws Exception
	{
		String Indicador = "";
		Object importe = null;

		String hora = "";
	    String minutos = "";
	    String segundos = "";

		try{
			//Comprobacion de la clave
			comprobarPass();
			// The transfer runs only when comprobarPass leaves Resultado at 0; for any other value
			// this method ends without setting a state.
			if (((Integer)this.getValueAt("Resultado")).intValue() == 0){
				String resp="no";

				String cuentaOrigen = (this.getValueAt("CtaOrdPr")).toString();
				//Verificamos si la cuenta no es del cliente
				ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
				// Dashes are removed so the account is checked by its bare key; an account that is
				// not the customer's sets TRANSGRESION and throws APP1700101.
				if (!validar.verificar(cuentaOrigen.replaceAll("-",""), (IndexedCollection)getElementAt("s_salida_cuentas" + "." + "s_lista_cuentas"))) {
				    setEstado("TRANSGRESION");
				    BbvaARQException Barq = construirARQE("APP1700101", "");
				    throw Barq;
				}
				// Splitting on "-" gives the groups of the account, e.g. "0013-0123-45-678901"
				// yields "0013" as part 0 and "0123" as part 1, sent as source institution and
				// office.
				String[] datosCuentaOrigen = cuentaOrigen.split("-");
				String cuentaDestino = (this.getValueAt("CtaBen")).toString();
				String username= "";

				try {
					/* Consolidando datos para el envio a la herramienta FDS */
					java.util.Hashtable datosFds = new java.util.Hashtable();
					Trace.trace(64, "", this.getName()
							+ " Consolidando datos para el envio a la herramienta FDS");

					datosFds.put("ENTRY_MODE", valorTexto(this.getValueAt("s_entry_mode")));
					datosFds.put("SESSIONID", valorTexto(this.getValueAt("id_sesion")));
					datosFds.put("USERNAME", username);
					datosFds.put("IP", valorTexto(this.getValueAt("s_ip")));
					datosFds.put("USERAGENT", valorTexto(this.getValueAt("s_user_agent")));
					datosFds.put("LOCALE", valorTexto(this.getValueAt("s_locale")));
					datosFds.put("APPLICATION", "bbvanet");
					// The authentication factor is "token" when s_eai_tjc_estado contains "CA",
					// otherwise "coord".
					datosFds.put("AUTH_FACTOR",	(valorTexto(this.getValueAt("s_eai_tjc_estado")).indexOf("CA") != -1 ? "token" : "coord"));
					datosFds.put("TYPE", "co_transfer_particulares");
					datosFds.put("SIGNATURE_TYPE", "opkey");
					datosFds.put("MOBILE", "");
					datosFds.put("SRC_ACCOUNT", cuentaOrigen);
					datosFds.put("SRC_INSTITUTION_NAME", datosCuentaOrigen[0]);
					datosFds.put("SRC_INSTITUTION_COUNTRY", "CO");
					datosFds.put("SRC_ACCOUNT_OFFICE", datosCuentaOrigen[1]);
					datosFds.put("DST_ACCOUNT", cuentaDestino);
					datosFds.put("DST_INSTITUTION_NAME", valorTexto(this.getValueAt("CodEntidadBenfPr")));
					datosFds.put("DST_INSTITUTION_COUNTRY", "CO");
					datosFds.put("DST_ACCOUNT_OFFICE", valorTexto(this.getValueAt("DesEntidadBenfPr")));
					datosFds.put("BENEFICIARY_NAME", valorTexto(this.getValueAt("NomBen")));
					datosFds.put("TRANSFER_DATE", (new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S")).format(new java.util.Date(System.currentTimeMillis())));
					datosFds.put("TRANSFER_CATEGORY", "wire_transfer");
					datosFds.put("TRANSFER_COMMENT", valorTexto(this.getValueAt("ObservacionesPr")));
					datosFds.put("AMOUNT", valorTexto(this.getValueAt("ImportePr")));
					datosFds.put("AMOUNT_ORIG", "");
					// An absent or empty DivisaPr is sent as "COP".
					datosFds.put("CURRENCY", (valorTexto(this.getValueAt("DivisaPr")).equals("")?"COP":valorTexto(this.getValueAt("DivisaPr"))));
					datosFds.put("ALERT_MOBILE", "");
					datosFds.put("ALERT_EMAIL",	valorTexto(this.getValueAt("s_correo_con")));
					datosFds.put("TRANSFER_TYPE", "Transferencia");
					datosFds.put("SRC_VALIDATED_PHONE", "S");
					datosFds.put("BILL_NUMBER", "");
					datosFds.put("PAY_CATEGORY", "");
					Trace.trace(64, "", this.getName()
							+ " Creando la OM para el envio a la herramienta FDS");
					om = this.creaOM("fds_om");
					om.setValueAt("Entrada.ARG0","co_bbva_transfer");
					om.setValueAt("Entrada.DATOS", datosFds);
					Trace.trace(64, "", this.getName()
							+ " Ejecutando la OM para el envio a la herramienta FDS");
					this.ejecutarOM(om);
					resp = om.getValueAt("Salida.FRAUDE").toString();
				} catch (Exception e) {
					Trace.trace(64, "", "Error al ejecutar fds_om en la OP: " + " " + this.getName());
					Trace.trace(64, "", "Mensaje de error: " + " " + e.getMessage());
				}
				// A "si" answer, in any case, stores the message in Error, sets state ERROR and
				// runs log_fds_om before returning without calling the transfer OM.
				if (resp.equalsIgnoreCase("si")) {
					// Operacion declinada por FDS: se informa el error y se registra en el log
					String descMensaje = "En este momento su operaci\u00f3n no puede ser realizada, para mayor informaci\u00f3n comun\u00edquese con la l\u00ednea BBVA a los siguientes tel\u00e9fonos: Bogot\u00e1 4 01 00 00, Barranquilla 3503500, Bucaramanga 6 30 40 00, Cali 8 89 20 20, Medell\u00edn 4 93 83 00 otras ciudades 01 8000 912227";
					this.setValueAt("Error", descMensaje);
					this.setEstado("ERROR");
					om = this.creaOM("log_fds_om");
					om.setValueAt("Entrada.CODIGO-ACCESO", "Transaccion declinada por FDS");
					om.setValueAt("Entrada.CUENTA-VALIDACION","Transferencias Interbancarias");
					this.ejecutarOM(om);
					return;
				}

				om = creaOM("oper_interbanca_realizar_tras_om");
				// Pasar valores a la OM
				om.setValueAt("Entrada.BASUNPRO", ((String)getValueAt("TipoOrdPr") + (String)getValueAt("ClaveCtaOrdPr")));
				om.setValueAt("Entrada.BASUNASO", ((String)getValueAt("TipoCtaBenefPr") + (String)getValueAt("ClaveCtaBenefPr")));
				importe = getValueAt("ImportePr");
				// The amount is parsed from its text into a Double; text that is not a number
				// throws and ends in the outer catch.
				om.setValueAt("Entrada.BIMPORTE", new Double((importe.toString())) );
				om.setValueAt("Entrada.BCODAUX1", (String)getValueAt("IdBeneficiarioPr"));
				om.setValueAt("Entrada.BCODCTAA", getValueAt("NomBeneficiarioPr"));
				om.setValueAt("Entrada.BPALACCE", getValueAt("CodEntidadBenfPr"));
				om.setValueAt("Entrada.BPAGINAC", getValueAt("DesEntidadBenfPr"));
				om.setValueAt("Entrada.BCODAUX2", (String)getValueAt("ObservacionesPr"));



				//ejecutar la OM - > Llamado Host.
				try
				{
					ejecutarOM(om);
				}
				catch (Exception e)
				{
					// A host failure is handled with mode 3 and the method returns without setting
					// the time, the monetary mark or a state.
					ManejarExcepcion(3,"","","",e,"",this,"","");
					return;
				}

			    GregorianCalendar gc = new GregorianCalendar();
			    /*
			     *Obtiene la hora, los minutos y los segundos actuales del sistema
			     */
			    hora=String.valueOf(gc.get(GregorianCalendar.HOUR_OF_DAY));
			    minutos=String.valueOf(gc.get(GregorianCalendar.MINUTE));
			    // Hour, minute and second are joined without zero padding, so 09:05:07 is stored
			    // in HoraOpePr as "9:5:7".
			    segundos=String.valueOf(gc.get(GregorianCalendar.SECOND));

			    /*
			     *Asigna al Data Element correspondiente la hora, los minutos y los segundos actuales
			     */
			    setValueAt("HoraOpePr",hora+":"+minutos+":"+segundos);

				// Set once the host call succeeds, whatever INDICAOK holds.
				setValueAt("s_operacion_monetaria", "Si");

				Indicador = (String) om.getValueAt("Salida.INDICAOK");

				// Only "N" selects state "2"; any other value selects "1", and a null indicator
				// throws and ends in the outer catch.
				if (Indicador.equals("N") )
				{
					setEstado("2");
				}
				else
				{
					setEstado("1");
				}
			}
		}catch (Exception e)
		{
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}
}
