/*
 * Runs one funds transfer for the current session, reading its inputs from the operation context
 * and writing results back to it. After a password check it confirms the origin account is in the
 * session's fund or account list. It then sends a data map to a fraud screening OM and, depending
 * on the answer, either declines and logs the attempt or submits a fund transfer or a third-party
 * transfer OM. The inherited om field holds whichever OM is current, and setEstado records the
 * outcome as "TRANSGRESION", "ERROR" or "1".
 */
package com.meltenix.bc.col.web.tt;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.Trace;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class OPRealizarTT extends OpGestion
{

	/**
	 * Each constructor only passes its arguments to OpGestion.
	 */
	public OPRealizarTT() {}
    public OPRealizarTT(String anOperationName) throws java.io.IOException {	super(anOperationName);}
    public OPRealizarTT(java.lang.String anOperationName, Context aParentContext)
        throws java.io.IOException, DSEInvalidRequestException	{super(anOperationName, aParentContext);}
    public OPRealizarTT(String anOperationName, String aParentContext)
        throws java.io.IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
    	super(anOperationName, aParentContext);}

    /**
     * Steps run in a fixed order: password, ownership, fraud screening, then the transfer. Any
     * exception not handled locally reaches the outer catch, which turns it into the architecture
     * exception and rethrows it.
     */
    public void procesoInicial() throws Exception {

     String passwordOpe = "";
     String alias = "";
     String indNva = "";
     String nombretotal = "";
     java.lang.Object importe = null;

     try {
      // Runs before any context value is read. A failure here skips screening and transfer and
      // goes straight to the outer catch.
      comprobarPass();

      // Starts as "no", so the transfer branch still runs when the screening call fails or gives
      // no answer.
      String resp	= "no";

      String cuentaOrigen			 = getValueAt("CtaOrd").toString();

		ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();

		// Dashes are stripped before the lookup, so "0013-0456-99" is checked as "0013045699". The
		// list comes from the fund output when Propc is "fondos" and from the account output
		// otherwise.
		if (! validar.verificar(cuentaOrigen.replaceAll("-",""),(IndexedCollection) getElementAt("fondos".equals(getValueAt("Propc")) ? "s_salida_fondos.s_lista_fondos" : "s_salida_cuentas.s_lista_cuentas"))){

        	setEstado("TRANSGRESION");
            BbvaARQException Barq = construirARQE("APP1700101", "");
            throw( Barq);

        }

        // Splitting on "-" gives the segments that parteCuenta reads by position. For
        // "0013-0456-99", index 0 is "0013" and index 1 is "0456".
        String[] datosCuentaOrigen	= cuentaOrigen.split("-");
        String cuentaDestino		= getValueAt("CtaBen").toString();
        String[] datosCuentaDestino = cuentaDestino.split("-");
        // Stays empty and is sent as USERNAME.
        String username				= "";

        try
        {

            // Hashtable rejects null values, which is why every context value passes through
            // valorTexto and becomes "" when absent.
            Hashtable datosFds	= new Hashtable();

            Trace.trace(64, "", getName() +" Consolidando datos para el envio a la herramienta FDS");

            datosFds.put("ENTRY_MODE", valorTexto(getValueAt("s_entry_mode")));
            datosFds.put("SESSIONID", valorTexto(getValueAt("id_sesion")));
            datosFds.put("USERNAME", username);
            datosFds.put("IP", valorTexto(getValueAt("s_ip")));
            datosFds.put("USERAGENT", valorTexto(getValueAt("s_user_agent")));
            datosFds.put("LOCALE", valorTexto(getValueAt("s_locale")));
            datosFds.put("APPLICATION", "bbvanet"); //Valor fijo
            // The factor is "token" when the card status contains "CA" anywhere and "coord"
            // otherwise.
            datosFds.put("AUTH_FACTOR", (valorTexto(getValueAt("s_eai_tjc_estado")).indexOf("CA")!=-1)?"token":"coord");
            datosFds.put("TYPE", "co_transfer_particulares");
            datosFds.put("SIGNATURE_TYPE", "opkey");
            datosFds.put("MOBILE", "");
            datosFds.put("SRC_ACCOUNT", cuentaOrigen);
            datosFds.put("SRC_INSTITUTION_NAME", parteCuenta(datosCuentaOrigen, 0));
            datosFds.put("SRC_INSTITUTION_COUNTRY", "CO");
            datosFds.put("SRC_ACCOUNT_OFFICE", parteCuenta(datosCuentaOrigen, 1));
            datosFds.put("DST_ACCOUNT", cuentaDestino);
            datosFds.put("DST_INSTITUTION_NAME", parteCuenta(datosCuentaDestino, 0));
            datosFds.put("DST_INSTITUTION_COUNTRY", "CO");
            datosFds.put("DST_ACCOUNT_OFFICE", parteCuenta(datosCuentaDestino, 1));
            datosFds.put("BENEFICIARY_NAME", valorTexto(getValueAt("NomBen")));
            // The pattern's single "S" prints milliseconds without padding.
            datosFds.put("TRANSFER_DATE", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S")).format(new Date(System.currentTimeMillis())));
            datosFds.put("TRANSFER_CATEGORY", "wire_transfer");
            datosFds.put("TRANSFER_COMMENT", valorTexto(getValueAt("Observ")));
            datosFds.put("AMOUNT", valorTexto(getValueAt("ValTra")));
            datosFds.put("AMOUNT_ORIG", "");
            datosFds.put("CURRENCY", "COP"); //Valor fijo
            datosFds.put("ALERT_MOBILE", "");
            datosFds.put("ALERT_EMAIL", valorTexto(getValueAt("s_correo_con")));
            datosFds.put("TRANSFER_TYPE", "Transferencia");//Valor fijo
            datosFds.put("SRC_VALIDATED_PHONE", "S");//Valor fijo
            datosFds.put("BILL_NUMBER", "");
            datosFds.put("PAY_CATEGORY", "");

            Trace.trace(64, "", getName() + " Creando la OM para el envio a la herramienta FDS" );
            // Assigns the shared om field. The decline branch and the transfer branches each
            // replace it later with their own OM.
            om = creaOM("fds_om");

            om.setValueAt("Entrada.ARG0", "co_bbva_transfer");
            om.setValueAt("Entrada.DATOS", datosFds);

            Trace.trace(64, "", getName() +" Ejecutando la OM para el envio a la herramienta FDS");
            ejecutarOM(om);

            // If FRAUDE is null, toString throws here, the catch below only traces it, and resp
            // keeps "no".
            resp	= om.getValueAt("Salida.FRAUDE").toString();
        }catch(Exception e)
        {
            Trace.trace(64, "", "Error al ejecutar fds_om en la OP:  " + getName());
            Trace.trace(64, "", "Mensaje de error:  " + e.getMessage());

        }


		// The comparison ignores case, so "SI" also declines. The method sets the message and
		// state, logs through log_fds_om and returns normally without throwing.
		if(resp.equalsIgnoreCase("si") ){
		String descMensaje = "En este momento su operaci\u00f3n no puede ser realizada, " +
			"para mayor informaci\u00f3n comun\u00edquese con la l\u00ednea Banco Ejemplo a los siguientes tel\u00e9fonos: " +
			"Bogot\u00e1 5 55 00 01, Barranquilla 5550002, Bucaramanga 5 55 00 03, " +
			"Cali 5 55 00 04, Medell\u00edn 5 55 00 05 otras ciudades 01 8000 000000";
			setValueAt("Error", descMensaje);

			setEstado("ERROR");

			om = creaOM("log_fds_om");

			om.setValueAt("Entrada.CODIGO-ACCESO", "Transaccion declinada por FDS");
			om.setValueAt("Entrada.CUENTA-VALIDACION", "Transferencias Terceros");

			ejecutarOM(om);
		}else{

			// StringTokenizer skips runs of delimiters, so the name is rebuilt with single spaces
			// and a trailing space: "ANA   MARIA" becomes "ANA MARIA ". A null NomBen throws here
			// and reaches the outer catch.
			StringTokenizer nombre = new StringTokenizer( (String) getValueAt("NomBen") );
			while( nombre.hasMoreTokens() ){
				nombretotal += nombre.nextToken(" ")+ " ";
			}
	      // The context receives the rebuilt name before truncation. Only the local copy sent as
	      // BCODCTAA is cut to 35 characters.
	      setValueAt("NomBen",nombretotal);

	      if(nombretotal.length() > 35)
	      {
	        nombretotal = nombretotal.substring(0,35);
	      }



	      // These keys are used only by the third-party branch. The fund branch reads them again
	      // into its own variables.
	      String ctaOrdClave = (String) getValueAt("CtaOrdClave");
	      String ctaBenClave = (String) getValueAt("CtaBenClave");
	      String opert = (String) getValueAt("Propc");
	      // A missing Propc is treated as "", which selects the third-party branch.
	      if(opert == null)
	      {
	      opert = "";
	      }

	      if(opert.equals("fondos"))
	      {
		      om = creaOM("traspasosfondos_om");

		      String ctao = (String) getValueAt("CtaOrdClave");
			  String ctab = (String) getValueAt("CtaBenClave");

		      // traduce el prefijo de la cuenta origen y el tipo de fondo destino a los codigos del traspaso
		      String tipoo = ctao.substring(0,2);
		      String tipod = (String) getValueAt("tipfon");
		      if (tipoo.equals("BF"))
				  tipoo = "FCOF";
		      if (tipoo.equals("BD"))
				  tipoo = "BBVA";
		      if (tipoo.equals("FN"))
				  tipoo = "FONT";
			  if (tipoo.equals("FZ"))
				  tipoo = "FPLA";
			  if (tipoo.equals("AN"))
				  tipoo = "ACNA";
			  if (tipoo.equals("PA"))
				  tipoo = "PAIS";
			  if (tipoo.equals("MD"))
				  tipoo = "MODE";
			  if (tipoo.equals("FG"))
				  tipoo = "GTIA";
			  if (tipoo.equals("FE"))
				  tipoo = "FEFE";
			  if (tipod.equals("FC"))
				  tipod = "FCOF";
			  if (tipod.equals("BB"))
				  tipod = "BBVA";
			  if (tipod.equals("FO"))
				  tipod = "FONT";
			  if (tipod.equals("FP"))
				  tipod = "FPLA";
			  if (tipod.equals("AC"))
				  tipod = "ACNA";
			  if (tipod.equals("PA"))
				  tipod = "PAIS";
			  if (tipod.equals("MO"))
				  tipod = "MODE";
			  if (tipod.equals("GT"))
				  tipod = "GTIA";
			  if (tipod.equals("FE"))
				  tipod = "FEFE";
			  if (tipoo.equals("US"))
				  tipoo = "EEUU";
			  if (tipod.equals("US") || tipod.equals("EE"))
				  tipod = "EEUU";
			  if (tipoo.equals("EU"))
				  tipoo = "EURO";
			  if (tipod.equals("EU"))
				  tipod = "EURO";
			  if (tipoo.equals("FR"))
				  tipoo = "FEED";
			  if (tipod.equals("FR"))
				  tipod = "FEED";

		      // The two-letter prefix is replaced by the translated code, so "BF0001" with "BF"
		      // mapped to "FCOF" is sent as "FCOF0001".
		      om.setValueAt("Entrada.BASUNPRO",tipoo+ctao.substring(2));
		      om.setValueAt("Entrada.BASUNASO",tipod+ctab.substring(2));

		      importe = getValueAt("ValTra");
		      // ValTra is parsed with Double. Text that is not a number throws
		      // NumberFormatException, which reaches the outer catch.
		      om.setValueAt("Entrada.BIMPORTE", new java.lang.Double(importe.toString()));

		      om.setValueAt("Entrada.BCODAUX1","RMA0");
		      om.setValueAt("Entrada.BINDAUX1","A");

		      java.util.Date fechaActual = new java.util.Date();

		      // Only an origin translated to FPLA sends the sequence, operation number, operation
		      // code and subscription date.
		      if (tipoo.equals("FPLA"))
		      {
				  om.setValueAt("Entrada.BNUMAUX2",getValueAt("opNumSecuencia"));
				  om.setValueAt("Entrada.BNUMAUX1",getValueAt("opNumNumeroOperacion"));

				  om.setValueAt("Entrada.BPALACCE",getValueAt("opStrCodigoOperacion"));

				  // The date is read as yyyyMMdd. The Date constructor counts years from 1900 and
				  // months from zero, hence the -1900 and -1 adjustments.
				  String fecha = (String) getValueAt("opDatFechaOpeSucrip");
				  String anyo = fecha.substring(0, 4);
				  String mes = fecha.substring(4, 6);
				  String dia = fecha.substring(6, 8);
				  //convertimos la cadena en tipo int
				  int anyoInt = Integer.parseInt(anyo);
				  int mesInt = Integer.parseInt(mes);
				  int diaInt = Integer.parseInt(dia);
				  //creamos un objeto java.util.Date con los valores int
				  java.util.Date fec = new java.util.Date(anyoInt-1900, mesInt-1, diaInt);

				  om.setValueAt("Entrada.BFECHA01",fec);
		      }

		      // BCODACCC carries today's date as yyyyMMdd in this branch, while the third-party
		      // branch sends CodAcc there.
		      java.text.SimpleDateFormat formato =	new java.text.SimpleDateFormat("yyyyMMdd");
		      String cadenaFecha = formato.format(fechaActual);

		      om.setValueAt("Entrada.BCODACCC", cadenaFecha);

		      try {
		        ejecutarOM(om);
		      } catch (Exception e) {
		        ManejarExcepcion( 3, "","","",e,"",this,"","");
		        return;
		      }

		      // The confirmation number comes back from the fund transfer OM and is stored as
		      // refcargo.
		      setValueAt("refcargo",om.getValueAt("Salida.NUMERO-CONFIRMACION"));

		      setEstado("1");
		      return;

	      }
	      else
	      {
			  om = creaOM("retorno_traster_om");

		      om.setValueAt("Entrada.BASUNPRO",ctaOrdClave);
		      om.setValueAt("Entrada.BASUNASO",ctaBenClave);
		      importe = getValueAt("ValTra");
		      om.setValueAt("Entrada.BIMPORTE",new java.lang.Double(importe.toString()));
		      om.setValueAt("Entrada.BCODAUX1",(String)getValueAt("IdeBen"));
			  om.setValueAt("Entrada.BCODCTAA",nombretotal);
			  om.setValueAt("Entrada.BCODAUX2",(String)getValueAt("Correo"));
		      indNva = (String) getValueAt("IndNva");
		      // The first character of IndNva is dropped. A null value throws, and a one-character
		      // value sends "".
		      om.setValueAt("Entrada.BINDAUX1",indNva.substring(1));
		      om.setValueAt("Entrada.BPALACCE","FN65");

			  String numCli = (String) getValueAt("NumCli");
			  om.setValueAt("Entrada.BPACACC2",numCli);

			  String codAcc = (String) getValueAt("CodAcc");
			  om.setValueAt("Entrada.BCODACCC",codAcc);

			  om.setValueAt("Entrada.BPAGINAC",(String)getValueAt("CorrBen"));

		      try {
		        ejecutarOM(om);
		      } catch (Exception e) {
		        ManejarExcepcion( 3, "","","",e,"",this,"","");
		        return;
		      }

		      // Only the third-party branch marks the operation as monetary before setting state
		      // "1".
		      setValueAt("s_operacion_monetaria","Si");

		      setEstado("1");
	      }
      }
	 } catch (Exception e) {
		 // Mode 1 converts the caught exception and mode 4 handles the converted one before it is
		 // rethrown to the caller.
		 BbvaARQException Barq  = (BbvaARQException)ManejarExcepcion( 1, "","","",e,"",this,"","");
		 ManejarExcepcion( 4, "","","",Barq,"",this,"","");
		 throw(Barq);
	 }

     return;
    }

    /**
     * Gives "" for null so Hashtable.put never receives a null value.
     */
    private static String valorTexto(Object valor) {
        return (valor == null) ? "" : valor.toString();
    }

    /**
     * Gives "" when the array is null or too short, so an account without dashes still fills the
     * office fields.
     */
    private static String parteCuenta(String[] partes, int indice) {
        return (partes != null && indice < partes.length) ? partes[indice] : "";
    }
}
