/*
 * Drives enrolment of a credit card in a points programme through actions that read and write the
 * shared operation context. inicioProceso checks the signing device and the user status, then
 * fills ListaCtasPro with eligible cards from the session card list. confOper validates the chosen
 * card, queries programa_puntos_inscripcion_om with indicator 1 and stores the confirmation
 * fields. realizaOper, after comprobarPass, sends the same message object with indicator 2 and
 * stores the returned authorisation. ponerAyuda loads a beneficiary list and volverCtasPropias
 * copies a chosen entry back. Message-object failures go to ManejarExcepcion code 3 and the action
 * returns, while other failures go through code 1 then code 4 and are rethrown.
 */
package com.meltenix.bc.col.web.tcprogramapuntos;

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
import java.util.StringTokenizer;

/**
 * Operaciones necesarias para la Inscripcion al Programa de Puntos
 *  
 */
public class OPProgramaPuntosInscripcion extends OpGestion {

    /**
     * Constructor por defecto
     */
    public OPProgramaPuntosInscripcion() {
    }

    /**
     * Constructor el cual recibe el nombre de la operacion
     * 
     * @param anOperationName el nombre de la operacion
     */
    public OPProgramaPuntosInscripcion(String anOperationName) throws IOException {
        super(anOperationName);
    }

    /**
     * Constructor el cual recibe el nombre de la operacion y el contexto padre
     * 
     * @param anOperationName el nombre de la operacion
     * @param aParentContext el contexto padre
     */
    public OPProgramaPuntosInscripcion(String anOperationName, Context aParentContext) throws IOException,
                    DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Constructor el cual recibe el nombre de la operacion y el nombre del contexto padre
     * 
     * @param anOperationName el nombre de la operacion
     * @param aParentContext el nombre del contexto padre
     */
    public OPProgramaPuntosInscripcion(String anOperationName, String aParentContext) throws IOException,
                    DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * M&eacute;todo a llamar cuando se desee mostrar la ayuda
     */
    public void ayuda() throws Exception {
        try {
            // Only the state changes here. Any failure takes the shared path: it is wrapped with
            // ManejarExcepcion code 1, the wrapper is passed again with code 4, and then it is
            // rethrown.
            setEstado("AYUDA");
        } catch (Exception e) {
            Trace.trace(64, "", "Error en ponerAyuda() de OPTrasCtasPro. "
                                                        + e.toString());
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,
                                                          "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }

    }

    /**
     * M&eacute;todo a llamar cuando se desee confirmar la operacion
     */
    public void confOper() throws Exception {
        /** String para Tipo cuenta o identificador de productos **/
        String tipo = "";
        /** String para asunto propio **/
        String asunto = "";
        /** String para almacenar el nro de tarjeta **/
        String tarjeta = "";
        /** Integer para almacenar el valor 0 **/
        Integer valorD = new Integer("0");

        try {
            // CtaOrdenante must hold "tipo$asunto". nextToken("$") switches the delimiter, so
            // "TC$1234567890123456" gives tipo "TC" and asunto "1234567890123456". A value without
            // a second token, such as the " " set by inicioProceso, throws NoSuchElementException
            // into the outer catch.
            StringTokenizer asuntoPropio = new StringTokenizer((String) getValueAt("CtaOrdenante"));
            tipo = (asuntoPropio.nextToken("$").toString());
            asunto = (asuntoPropio.nextToken("$").toString());
            // Groups the card number as 4-4-4-rest, so "1234567890123456" becomes
            // "1234-5678-9012-3456". Fewer than 12 characters throws
            // StringIndexOutOfBoundsException, which the outer catch handles.
            tarjeta = asunto.substring(0, 4) + '-' + asunto.substring(4, 8) + '-' + asunto.substring(8, 12) + '-'
                      + asunto.substring(12);
            ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
            // The card key must appear in the session card list. Otherwise the state becomes
            // TRANSGRESION and the APP1700101 exception is thrown inside the try. The outer catch
            // then wraps it again with codes 1 and 4.
            if (!validar.verificar(
                                   asunto,
                                   (IndexedCollection) getElementAt("s_salida_posicion_global_tarjetas.s_lista_posicion_global_tarjetas"))) {
                setEstado("TRANSGRESION");
                BbvaARQException Barq = construirARQE("APP1700101", "");
                throw Barq;
            }
            // Creo y seteo el objeto de mensaje
            om = creaOM("programa_puntos_inscripcion_om");
            om.setValueAt("Entrada.BINDAUX1", "1");
            
            
            om.setValueAt("Entrada.BASUNPRO", asunto);
            // Ejecuto el objeto de mensaje
            try {
                // On failure the exception goes to ManejarExcepcion code 3 and the method returns.
                // None of the pr fields or the state are set in that case.
                ejecutarOM(om);

            } catch (Exception e) {
                ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                return;
            }

            // The returned account is stored in prCtaDest, and realizaOper later sends it as
            // BASUNASO.
            setValueAt("prCtaDest", om.getValueAt("Salida.NUMERO-DE-CUENTA"));

            GregorianCalendar fechaActual = new GregorianCalendar();
            // prCtaOrd holds the dashed form for display, while prCtaOrdClave keeps the raw digits
            // that realizaOper sends as BASUNPRO. prImporte starts at 0 and is overwritten with
            // the authorisation number by realizaOper.
            setValueAt("prCtaOrd", tarjeta);
            setValueAt("prCtaOrdClave", asunto);
            setValueAt("prTipoCtaOrd", tipo);
            setValueAt("prFechaOper", fechaActual.getTime());
            setValueAt("prImporte", valorD);

            // State "2" is set only after every confirmation field is stored.
            setEstado("2");
        } catch (Exception e) {
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,
                                                          "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * M&eacute;todo a llamar cuando se inicia el proceso
     * 
     */
    public void inicioProceso() throws Exception {
        /** String para FN14 **/
        String funcionFN14 = "";
        /** String para almacenar el BIN A **/
        String bina = "";
        /** String para almacenar el BIN B **/
        String binb = "";
        /** String para almacenar el numero de bin concatenado **/
        String numerobin = "";
        try {
        	  String respuesta="";
              // These session values are read as Strings. A null s_tip_dispositivo makes the
              // equals call below throw, and the outer catch handles it.
              String estado=(String) getValueAt("s_IdEstCliente");
              String CodigoUsuario=(String) getValueAt("s_IdClienteExt");
              String dispositivo=(String)getValueAt("s_tip_dispositivo");
                
              // For device "ND", a BbvaException with code 7777 is thrown and caught at once so
              // ManejarExcepcion code 3 receives an exception object. The method then returns
              // without building the list or changing the state.
              if(dispositivo.equals("ND")){
              	try{
              		throw new BbvaException("7777");
              	}catch(Exception e){
              		ManejarExcepcion(3,"ERROR EN DISPOSITIVO DE FIRMA DE OPERACIONES 7777", "","",e,"",this,"","");
              		  return;
              	}
              }
            
              OperacionesMovil operacionesMovil = new OperacionesMovil();
              respuesta=operacionesMovil.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario, dispositivo);
              
              // Only the answer "1" leads to building the card list. Any other answer sets the
              // state to VALIDAR.
              if (respuesta.equals("1")){
        	IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_posicion_global_tarjetas.s_lista_posicion_global_tarjetas");
            IndexedCollection icSalidaCuentasPro = (IndexedCollection) getElementAt("ListaCtasPro");
            // The list is cleared so repeated calls do not pile up rows. CtaOrdenante is reset to
            // a blank that confOper cannot split into two tokens.
            icSalidaCuentasPro.removeAll();
            setValueAt("CtaOrdenante", " ");

            funcionFN14 = "FN14";
            Enumeration enContextoSesion = icContextoSesion.getEnumeration();
            while (enContextoSesion.hasMoreElements()) {
                KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
                String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");
                String tipofmt = (String) kcContextoSesion.getValueAt("s_tipo");
                Object bin1 = kcContextoSesion.getValueAt("s_pan1");
                Object bin2 = kcContextoSesion.getValueAt("s_pan2");
                bina = (String) bin1;
                binb = (String) bin2;
                // The prefix is s_pan1 followed by the first two characters of s_pan2. For
                // example, "1234" and "5678" give "123456". An s_pan2 shorter than two characters
                // throws.
                numerobin = bina + binb.substring(0, 2);
                // s_CodCanal is parsed on every pass, and a non-numeric value throws
                // NumberFormatException. Channel 5 keeps only cards whose prefix is one of the
                // four listed. Every other channel keeps only cards whose prefix is none of them.
                if (Integer.valueOf((String) getValueAt("s_CodCanal")).intValue() == 5){
                    if ((numerobin.equals("456783") ||  numerobin.equals("450418") || numerobin.equals("485995") || numerobin.equals("410164") )) {
                        // In both branches the card's s_permiso must contain "FN14" and its s_tipo
                        // must equal "TC".
                        if ((tipoPermiso.indexOf(funcionFN14) != -1) && ("TC".equals(tipofmt)))  {
                            // The new row is created from the list's element subtag so it has the
                            // structure the list expects. Then the four PAN parts, the key and the
                            // type are copied into it.
                            KeyedCollection kcSalidaCuentasPro = (KeyedCollection) DataElement.getExternalizer()
                                            .convertTagToObject(icSalidaCuentasPro.getElementSubTag());

                            // Completo los campos de las listas
                            kcSalidaCuentasPro.setValueAt("Banco", kcContextoSesion.getValueAt("s_pan1"));
                            kcSalidaCuentasPro.setValueAt("Oficina", kcContextoSesion.getValueAt("s_pan2"));
                            kcSalidaCuentasPro.setValueAt("DControl", kcContextoSesion.getValueAt("s_pan3"));
                            kcSalidaCuentasPro.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_pan4"));
                            kcSalidaCuentasPro.setValueAt("ClaveAsunto", kcContextoSesion
                                            .getValueAt("s_clave_asunto"));
                            kcSalidaCuentasPro.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
                            icSalidaCuentasPro.addElement(kcSalidaCuentasPro);
                        }
                    }
                }else{
                    if (!(numerobin.equals("456783") ||  numerobin.equals("450418") || numerobin.equals("485995") || numerobin.equals("410164") )) {
                        if ((tipoPermiso.indexOf(funcionFN14) != -1) && ("TC".equals(tipofmt)))  {
                            KeyedCollection kcSalidaCuentasPro = (KeyedCollection) DataElement.getExternalizer()
                                            .convertTagToObject(icSalidaCuentasPro.getElementSubTag());

                            // Completo los campos de las listas
                            kcSalidaCuentasPro.setValueAt("Banco", kcContextoSesion.getValueAt("s_pan1"));
                            kcSalidaCuentasPro.setValueAt("Oficina", kcContextoSesion.getValueAt("s_pan2"));
                            kcSalidaCuentasPro.setValueAt("DControl", kcContextoSesion.getValueAt("s_pan3"));
                            kcSalidaCuentasPro.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_pan4"));
                            kcSalidaCuentasPro.setValueAt("ClaveAsunto", kcContextoSesion
                                            .getValueAt("s_clave_asunto"));
                            kcSalidaCuentasPro.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
                            icSalidaCuentasPro.addElement(kcSalidaCuentasPro);
                        }
                    }
                }
            }
            // When no card qualifies, an error text is stored, the state becomes ERROR, and the
            // method returns before setting state "1".
            if (icSalidaCuentasPro.size() == 0) {
            	String descMensaje="El Cliente No Tiene Tarjetas De Credito";
                setValueAt("Error", descMensaje);
                setEstado("ERROR");
                return;
            }
            setEstado("1");
              }else{
              	setEstado("VALIDAR");
              }
            }catch (Exception e) {
            Trace.trace(64, "", "Error en ctasOrden() de OPProgramaPuntosInscripcion. "
                                                        + e.toString());
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,
                                                          "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * M&eacute;todo a llamar para mostrar la ayuda con las cuentas beneficiarias
     */
    public void ponerAyuda() throws Exception {
        Enumeration en = null;
        /** String para Tipo cuenta o identificador de productos **/
        String tipo = "";
        /** String para asunto propio **/
        String asunto = "";

        try {
            // Parses CtaOrdenante into tipo and asunto the same way as confOper.
            StringTokenizer asuntoPropio = new StringTokenizer((String) getValueAt("CtaOrdenante"));
            tipo = (asuntoPropio.nextToken("$").toString());
            asunto = (asuntoPropio.nextToken("$").toString());
            ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
            if (!validar.verificar(
                                   asunto,
                                   (IndexedCollection) getElementAt("s_salida_posicion_global_tarjetas.s_lista_posicion_global_tarjetas"))) {
                setEstado("TRANSGRESION");
                BbvaARQException Barq = construirARQE("APP1700101", "");
                throw Barq;
            }
            // This display format groups 4-4-2-rest, unlike the 4-4-4-rest in confOper. For
            // example, "1234567890123456" becomes "1234-5678-90-123456". It needs at least 10
            // characters.
            setValueAt("prCtaOrd", asunto.substring(0, 4) + '-' + asunto.substring(4, 8) + '-'
                                   + asunto.substring(8, 10) + '-' + asunto.substring(10));
            setValueAt("prCtaOrdClave", asunto);

            // The beneficiary fields are cleared before the query, so they stay empty if it fails.
            setValueAt("prCtaDest", "");
            setValueAt("prCtaBenClave", "");

            om = creaOM("prog_trans_petdatos_om");
            om.setValueAt("Entrada.BINDAUX1", "1");
            // Here tipo and asunto are joined without the "$" separator. The call also uses
            // function code FN85 and indicator 1.
            om.setValueAt("Entrada.BASUNPRO", tipo + asunto);
            om.setValueAt("Entrada.BCODAUX1", "FN85");

            try {
                ejecutarOM(om);

            } catch (Exception e) {
                // On failure the method returns after ManejarExcepcion code 3. ListaCtasBen keeps
                // its previous rows and the state is not changed.
                ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                return;
            }

            // The results are read from the message object's data in the context, not through om.
            IndexedCollection icDelaOM = (IndexedCollection) getElementAt("prog_trans_petdatos_om-data.SalidaCtasBen.LstCtasBen");
            IndexedCollection icParaJSP = (IndexedCollection) getElementAt("ListaCtasBen");
            KeyedCollection KcParaJSP;
            KeyedCollection KcDelaOM;

            // The page list is emptied and rebuilt so it mirrors only this response.
            icParaJSP.removeAll();

            en = icDelaOM.getEnumeration();

            while (en.hasMoreElements()) {

                // Each row is built fresh from the list's element subtag, and the eight
                // beneficiary fields are copied from the response row with the same names.
                KcParaJSP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
                                                                                               icParaJSP.getElementSubTag());
                KcDelaOM = (KeyedCollection) en.nextElement();

                // Completo los campos de las listas
                KcParaJSP.setValueAt("Bancob", KcDelaOM.getValueAt("Bancob"));
                KcParaJSP.setValueAt("Oficinab", KcDelaOM.getValueAt("Oficinab"));
                KcParaJSP.setValueAt("DControlb", KcDelaOM.getValueAt("DControlb"));
                KcParaJSP.setValueAt("NumCuentab", KcDelaOM.getValueAt("NumCuentab"));
                KcParaJSP.setValueAt("ClaveAsuntob", KcDelaOM.getValueAt("ClaveAsuntob"));
                KcParaJSP.setValueAt("Tipob", KcDelaOM.getValueAt("Tipob"));
                KcParaJSP.setValueAt("Nombreb", KcDelaOM.getValueAt("Nombreb"));
                KcParaJSP.setValueAt("Cedulab", KcDelaOM.getValueAt("Cedulab"));

                icParaJSP.addElement(KcParaJSP);
            }

            // An empty response still leaves one placeholder row. All its fields are empty except
            // the name, so the list is never empty when the state becomes AYUDA.
            if (icParaJSP.size() == 0) {
                KcParaJSP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
                                                                                               icParaJSP.getElementSubTag());

                KcParaJSP.setValueAt("Bancob", "");
                KcParaJSP.setValueAt("Oficinab", "");
                KcParaJSP.setValueAt("DControlb", "");
                KcParaJSP.setValueAt("NumCuentab", "");
                KcParaJSP.setValueAt("ClaveAsuntob", "");
                KcParaJSP.setValueAt("Tipob", "");
                KcParaJSP.setValueAt("Nombreb", "No Existen Beneficiarios");
                KcParaJSP.setValueAt("Cedulab", "");

                icParaJSP.addElement(KcParaJSP);
            }

            setEstado("AYUDA");
        } catch (Exception e) {
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,
                                                          "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * M&eacute;todo a llamar cuando se desee confirmar la operacion
     */
    public void realizaOper() throws Exception {
        /** String para asunto propio **/
        String tarjeta = " ";
        /** String para asunto propio beneficiario **/
    	String cuenta = " ";
        /** String para almacenar el A&ntilde;o **/
        String anyo = "";
        /** String para almacenar el Mes **/
        String mes = "";
        /** String para almacenar el Dia **/
        String dia = "";

        try {
            // The operation goes ahead only when Resultado, read after comprobarPass, is 0. Any
            // other value leaves the method without a message call or a state change.
            comprobarPass();

            if (((Integer) getValueAt("Resultado")).intValue() == 0) {
            	
                // Both values come from confOper: the raw card key and the account returned by the
                // first call.
                tarjeta = (String) getValueAt("prCtaOrdClave");
                cuenta = (String) getValueAt("prCtaDest");
                
            

                // Creo y seteo el objeto de mensaje
                om = creaOM("programa_puntos_inscripcion_om");
                // Indicator "2" with the card key in BASUNPRO and the associated account in
                // BASUNASO.
                om.setValueAt("Entrada.BINDAUX1", "2");
                om.setValueAt("Entrada.BASUNPRO", tarjeta);
                om.setValueAt("Entrada.BASUNASO", cuenta);
                
                try {
                    ejecutarOM(om);
                } catch (Exception e) {
                    // If the call fails, ManejarExcepcion code 3 is called and the method returns.
                    // prImporte keeps 0 and the state stays unchanged.
                    ManejarExcepcion(3, "", "", "", e, "", this,"", "");
                    return;
                }
                // The authorisation number replaces the 0 placed in prImporte by confOper. The
                // operation is marked as non-monetary, and then the state becomes "3".
                setValueAt("prImporte",om.getValueAt("Salida.NUMERO-AUTORIZACION"));
                this.setValueAt("s_operacion_monetaria", "No");
                setEstado("3");
            }
        } catch (Exception e) {
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,
                                                          "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * M&eacute;todo a llamar cuando se desee volver al menu anterior al presionar cancelar
     */
    public void volver() throws Exception {
        try {
            // Sets state "2" with the same error handling as ayuda.
            setEstado("2");
        } catch (Exception e) {
            Trace.trace(64, "", "Error en ponerAyuda() de OPTrasCtasPro. "
                                                        + e.toString());
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,
                                                          "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

	public void volverCtasPropias() throws Exception {
		Enumeration en = null;
		String ctaBeneficiaria = "";
		try {

			// CtaBeneficiaria is compared with each row of ListaCtasBen written as
			// "banco-oficina-dcontrol-numcuenta". An empty or null value takes the else branch and
			// clears the beneficiary fields.
			ctaBeneficiaria = (String) getValueAt("CtaBeneficiaria");

			if (ctaBeneficiaria != null && !ctaBeneficiaria.equals("")) {
				IndexedCollection icContextoOp = (IndexedCollection) getElementAt("ListaCtasBen");

				en = icContextoOp.getEnumeration();

				while (en.hasMoreElements()) {
					KeyedCollection kcContextoOp = (KeyedCollection) en.nextElement();
					String banco = (String) kcContextoOp.getValueAt("Bancob");
					String oficina = (String) kcContextoOp.getValueAt("Oficinab");
					String dcontrol = (String) kcContextoOp.getValueAt("DControlb");
					String numcuenta = (String) kcContextoOp.getValueAt("NumCuentab");
					// cuenta is the same four parts joined without dashes.
					String cuenta = banco + oficina + dcontrol + numcuenta;

					// The loop has no break, so every matching row writes the fields and the last
					// match wins. If no row matches, the pr fields keep their earlier values.
					if ((ctaBeneficiaria).equals(banco + '-' + oficina + '-' + dcontrol + '-' + numcuenta)) {
                        this.setValueAt("prCtaDest", cuenta);
                        // The key is Tipob followed by the account digits. For example, Tipob "CA"
                        // and parts "1", "2", "3", "4" give "CA1234".
                        this.setValueAt("prCtaBenClave", (kcContextoOp.getValueAt("Tipob")) + banco + oficina
                                        + dcontrol + numcuenta);
						String ident = (String) kcContextoOp.getValueAt("Cedulab");
						// Leading zeros are stripped: i advances only while the characters are
						// '0'. So "000123" gives i = 3 and "123", and "0000" gives i = 4 and an
						// empty string.
						boolean esCero = true;
						int i = 0;
						while (i < ident.length() && esCero) {
							char c = ident.charAt(i);
							if (!(c == '0'))
								esCero = false;

							if (esCero)
								i++;
						}
                        this.setValueAt("prIdTitular", ident.substring(i));
                        this.setValueAt("prNomTitular", (String) kcContextoOp.getValueAt("Nombreb"));
					}
				}
			} else {
				this.setValueAt("prCtaDest", "");
				this.setValueAt("prIdTitular", "");
				this.setValueAt("prNomTitular", "");
			}
			// State "1" is set whether or not a beneficiary was chosen or matched.
			setEstado("1");

		} catch (Exception e) {
			Trace.trace(64, "", "Error en volverCtasPropias() de OPTrasCtasPro. "+ e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "","");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
}
