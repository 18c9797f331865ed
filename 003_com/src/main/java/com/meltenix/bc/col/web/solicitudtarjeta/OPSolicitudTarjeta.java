/*
 * Runs a step-by-step web flow for requesting a credit card on top of an operation base class:
 * every value is kept in that class's context through getValueAt and setValueAt, and the estado
 * value chooses the next step. iniciar dispatches on estado. Steps 0, 2 and 3 clear the context
 * and run validar, which checks the local sales table and then asks the mainframe whether the
 * customer may apply. Step 1 runs consultarCatalogo to list the cards available for an income.
 * consultarUsuario loads the customer's data and option lists and moves to estado 2. valida checks
 * the password; when it is accepted, finalizar writes the applicant to the sales tables through a
 * DAO, registers the request with a web service, confirms it on the mainframe and sets estado 3.
 * Private helpers split the customer id into document type and number, format amounts and map
 * mainframe codes to display text.
 */
package com.meltenix.bc.col.web.solicitudtarjeta;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.fenneto.solicitudtarjeta.ws.RegistrarSolicitudWSProxy;
import com.fenneto.solicitudtarjeta.ws.SolicitudTarjeta;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.PropertyResourceBundle;

/**
 * Declares no fields of its own: every value it reads or writes lives in the inherited operation
 * context, and the inherited om reference is reassigned before each mainframe call.
 */
public class OPSolicitudTarjeta extends OpGestion {
    public OPSolicitudTarjeta() {
    }

    /**
     * The constructors only pass the operation name and the optional parent context, given as an
     * object or by name, to the base class, and set no state here.
     */
    public OPSolicitudTarjeta(String anOperationName) throws IOException {
        super(anOperationName);
    }

    public OPSolicitudTarjeta(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OPSolicitudTarjeta(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Limpia los atributos correspondientes a una consulta.
     */
    public void limpiar() throws Exception {
        // Only these display values and estado are reset. Customer data such as buro, nombre or
        // fechaExpedicion stays in the context until a later step overwrites it.
        setValueAt("estadoJSP", "");
        setValueAt("ingresosSolicitud", "");
        setValueAt("mensaje", "");
        setValueAt("estadoVal", "");
        setValueAt("respuesta", "");
        setEstado("0");
    }

    /**
     * Valida si una persona puede solicitar una tarjeta de crédito
     */
    public void validar() throws Exception {
        // The outer catch reports the "DS" message. It fires when parsing the id or the
        // sales-table lookup fails, for example a NumberFormatException when the document part is
        // not numeric. The inner catch reports the "ER" message for mainframe and alert failures.
        try {
            boolean consultaExiste = false;
            // The id must be either 25 characters long or at least 17 characters long. See
            // devolverDocumento and devolverTipoDocumento for how it is split.
            String idenCliente = (String) getValueAt("s_IdCliente");
            String tipoDocumento = devolverTipoDocumento(idenCliente);

            String documento = devolverDocumento(idenCliente);

            // Consultamos tabla de ventas, si existe registro no creamos más
            consultaExiste = consultarVentasWeb(Integer.parseInt(documento), homologaTipo(tipoDocumento));
            // consulta_cifin starts as a single space and is put in front of the final message.
            // Every handled first-pass code in the last branch resets it to "". An unhandled code
            // therefore stores " " as mensaje, and a second-pass success stores " ".
            String consulta_cifin = " ";
            String mensaje = "";
            // The mainframe is only called when consultarVentasWeb finds no sales record for this
            // document and mapped type. Otherwise the locally made code 70 is reported.
            if (consultaExiste == false) {
                // The first call sends the customer id with indicator V. Its answers are read back
                // from the context under the operation name followed by "-data".
                om = creaOM("validar_perfil_solicitud_om");
                om.setValueAt("Entrada.BCODACCC", idenCliente);
                om.setValueAt("Entrada.BINDAUX1", "V");

                try {
                    // se ejecuta la operación mainframe
                    ejecutarOM(om);
                    // These defaults are the values that insertarAlert and finalizar later parse
                    // with Integer.parseInt when no branch below overwrites them.
                    String codigoRetorno = getValueAt("validar_perfil_solicitud_om-data.Salida.CODIGO_RETOR").toString().trim();
                    setValueAt("codigoRetorno", codigoRetorno);
                    setValueAt("buro", "");
                    setValueAt("buroAlertado", "0");
                    setValueAt("empleado", "0");
                    setValueAt("preaprobado", "0");


                    // Code 00 copies income, PARA-INGRESOS and score, but does not set mensaje
                    // here. The text shown is whatever limpiar or an earlier step left there.
                    if (codigoRetorno.equals("00")) {

                        setValueAt("ingresoMensual", getValueAt("validar_perfil_solicitud_om-data.Salida.INGRESO_MENSUAL").toString().trim());
                        setValueAt("paraingresos", getValueAt("validar_perfil_solicitud_om-data.Salida.PARA-INGRESOS").toString().trim());
                        setValueAt("buro", getValueAt("validar_perfil_solicitud_om-data.Salida.BURO").toString().trim());

                    } else if (codigoRetorno.equals("08")) {
                        //si necesita cifin
                        mensaje = getValueAt("validar_perfil_solicitud_om-data.Salida.MENSAJE").toString().trim();

                        // Code 08 reads the first call's MENSAJE into the local mensaje, but this
                        // branch only ever stores the fixed texts below. The operation is rebuilt
                        // and sent again with indicator C. om is reassigned, so the second answer
                        // replaces the first under the same "-data" path.
                        try {
                            //Se consulta por segunda vez el score del cliente cuando se sabe que necesita cifin
                            om = creaOM("validar_perfil_solicitud_om");
                            om.setValueAt("Entrada.BCODACCC", idenCliente);
                            om.setValueAt("Entrada.BINDAUX1", "C");
                            //se ejecuta la operación mainframe
                            ejecutarOM(om);
                            //se validan los valores de la respuesta esperada.
                            String codigoRetornoDos = getValueAt("validar_perfil_solicitud_om-data.Salida.CODIGO_RETOR").toString().trim();
                            // A second-pass 00 is turned into a first-pass-style success: income
                            // is stored and codigoRetorno is overwritten with "00", while buro
                            // keeps its "" default. After codes 10 and 30 codigoRetorno stays
                            // "08". Any other code gets the rejection text.
                            if (codigoRetornoDos.equals("00")) {
                               
                                setValueAt("ingresoMensual", getValueAt("validar_perfil_solicitud_om-data.Salida.INGRESO_MENSUAL").toString().trim());
                                setValueAt("mensaje", consulta_cifin);
                                setValueAt("codigoRetorno", "00");

                            } else if (codigoRetornoDos.equals("10")) {
                                setValueAt("mensaje", "Tu solicitud está siendo procesada");

                            } else if (codigoRetornoDos.equals("30")) {
                                setValueAt("mensaje", "Tu solicitud está siendo procesada");

                            } else {
                                //Si no se cumplen las condiciones anteriores no se puede continuar.
                                mensaje = "Lo sentimos, según nuestro proceso de validación interna no es posible continuar con tu solicitud. Te agradecemos por ingresar tus datos y por tu interés en nuestras Tarjetas de Crédito BBVA.";
                                setValueAt("mensaje", mensaje);

                            }
                        } catch (Exception e) {
                            // A failure of the second call is handled here, so the outer handlers
                            // do not run. Execution goes on to set estadoJSP to "0", while estado
                            // is now "ERROR".
                            Trace.trace(64, "", "Solicitud Tarjeta Error:" + e.toString());
                            setValueAt("mensaje", "Sistema no disponible - ER - Por favor intente más tarde");
                            setEstado("ERROR");
                        }
                    } else {
                        //se evalúa el resto de las opciones.
                        String email = (!getValueAt("validar_perfil_solicitud_om-data.Salida.EMAIL").toString().equals(".")) ? getValueAt("validar_perfil_solicitud_om-data.Salida.EMAIL").toString().trim() : " ";
                        // Codes 06, 07 and 09 all store the issue date and email and end with the
                        // rejection text. 06 also stores the alert flag and 09 also stores the
                        // score.
                        if (codigoRetorno.equals("06")) {
                            // Cliente con buro alertado
                            consulta_cifin = "";
                            setValueAt("fechaExpedicion", getValueAt("validar_perfil_solicitud_om-data.Salida.FECHA-EXP").toString().trim());
                            setValueAt("email", email);
                            setValueAt("buroAlertado", getValueAt("validar_perfil_solicitud_om-data.Salida.BURO-ALERT").toString().trim());
                            mensaje = "Lo sentimos, según nuestro proceso de validación interna no es posible continuar con tu solicitud. Te agradecemos por ingresar tus datos y por tu interés en nuestras Tarjetas de Crédito BBVA.";
                        } else if (codigoRetorno.equals("07")) {
                            // Cliente sin buro
                            consulta_cifin = "";
                            setValueAt("fechaExpedicion", getValueAt("validar_perfil_solicitud_om-data.Salida.FECHA-EXP").toString().trim());
                            setValueAt("email", email);
                            mensaje = "Lo sentimos, según nuestro proceso de validación interna no es posible continuar con tu solicitud. Te agradecemos por ingresar tus datos y por tu interés en nuestras Tarjetas de Crédito BBVA.";
                        } else if (codigoRetorno.equals("09")) {
                            // Cliente con buro menor
                            consulta_cifin = "";
                            setValueAt("fechaExpedicion", getValueAt("validar_perfil_solicitud_om-data.Salida.FECHA-EXP").toString().trim());
                            setValueAt("email", email);
                            setValueAt("buro", getValueAt("validar_perfil_solicitud_om-data.Salida.BURO").toString().trim());
                            mensaje = "Lo sentimos, según nuestro proceso de validación interna no es posible continuar con tu solicitud. Te agradecemos por ingresar tus datos y por tu interés en nuestras Tarjetas de Crédito BBVA.";
                        } else if (codigoRetorno.equals("04")) {
                            // Cliente es pre-aprobado
                            consulta_cifin = "";
                            // With code 04, disposicion S offers the activation link and N offers
                            // the scheduling link. Any other value leaves mensaje as "", so only
                            // an empty text is stored.
                            String disposicion = getValueAt("validar_perfil_solicitud_om-data.Salida.DISPOSICION").toString().trim();
                            setValueAt("fechaExpedicion", getValueAt("validar_perfil_solicitud_om-data.Salida.FECHA-EXP").toString().trim());
                            setValueAt("email", email);
                            setValueAt("preaprobado", getValueAt("validar_perfil_solicitud_om-data.Salida.PRE-APRO").toString().trim());
                            // Both anchors are placed into mensaje as raw HTML pointing at servlet
                            // processes. The page therefore has to render mensaje without escaping
                            // for the links to work.
                            String activar = "<a href='OperacionCBTFServlet?proceso=pretarjeta_credito_pr&operacion=pretarjeta_credito_op&accion=datosini'>Actívalo ahora.</a>";
                            String agendar = "<a href='OperacionCBTFServlet?proceso=pre_agendar_pr&operacion=pre_agendar_op&accion=datosini&productoAgendar=TARJETA'>Agéndalo ahora.</a>";
                            if (disposicion.equals("S")) {
                                mensaje = "¡Buenas Noticias!<br/><br/>Tienes un pre-aprobado a tu disposición. " + activar + " Gracias por preferirnos.";
                            } else if (disposicion.equals("N")) {
                                mensaje = "¡Buenas Noticias!<br><br/>Tienes un pre-aprobado a tu disposición. " + agendar + " Gracias por preferirnos.";
                            }
                        } else if (codigoRetorno.equals("01")) {
                            // Cliente es miembro de Gente BBVA
                            consulta_cifin = "";
                            // Code 01 stores the employee flag. insertarAlert later reads it with
                            // Integer.parseInt.
                            setValueAt("fechaExpedicion", getValueAt("validar_perfil_solicitud_om-data.Salida.FECHA-EXP").toString().trim());
                            setValueAt("email", email);
                            setValueAt("empleado", getValueAt("validar_perfil_solicitud_om-data.Salida.EMPLEADO").toString().trim());
                            mensaje = "Haces parte del Equipo BBVA Colombia, por esto tu solicitud de Tarjeta de Crédito será tramitada por medio de la oficina Gente BBVA.";
                        } else if (codigoRetorno.equals("02") || codigoRetorno.equals("03")) {
                            // Solicitud no disponible para el cliente
                            consulta_cifin = "";
                            // Codes 02, 03 and 05 only set a message. They store no date or email
                            // and register no alert.
                            mensaje = "Actualmente esta solicitud no se encuentra disponible, te invitamos a visitar nuestra oficina más cercana.";
                        } else if (codigoRetorno.equals("05")) {
                            // Cliente tiene maximo de tarjetas
                            consulta_cifin = "";
                            mensaje = "Tu solicitud no puede ser procesada pues cuentas con el máximo de Tarjetas de Crédito BBVA disponibles.";
                        }
                        // An alert is registered only for the codes whose branch stored
                        // fechaExpedicion and email, because insertarAlert reads both from the
                        // context. For code 05, for example, nothing is inserted.
                        if (codigoRetorno.equals("01") || codigoRetorno.equals("04") || codigoRetorno.equals("06") || codigoRetorno.equals("07") || codigoRetorno.equals("09")) {
                            // se registra la alerta en ventas web
                            insertarAlert(codigoRetorno);
                        }
                        // For code 05 this stores "" plus the limit text. For an unhandled code it
                        // stores " " plus "", a single space.
                        setValueAt("mensaje", consulta_cifin + mensaje);
                    }
                    // Reached after every first-call outcome that did not throw, including a
                    // failed second call under code 08.
                    setValueAt("estadoJSP", "0");
                } catch (Exception e) {
                    // A mainframe error or a failed alert insert ends the step here. estadoJSP is
                    // then left as limpiar set it.
                    Trace.trace(64, "", "Solicitud Tarjeta Error:" + e.toString());
                    setValueAt("mensaje", "Sistema no disponible - ER - Por favor intente más tarde");
                    setEstado("ERROR");
                }
            } else {
                // Code 70 is made up locally, not returned by the mainframe, so the page can tell
                // an existing request apart from mainframe answers.
                setValueAt("codigoRetorno", "70");
                setValueAt("mensaje", "Tienes una solicitud en proceso, una vez se complete podrás realizar una nueva solicitud.");
                setValueAt("estadoJSP", "0");
            }
        } catch (Exception e) {
            // Failures before the mainframe call, such as parsing the document or the sales
            // lookup, get the "DS" variant of the message.
            Trace.trace(64, "", "Solicitud Tarjeta Error:" + e.toString());
            setValueAt("mensaje", "Sistema no disponible - DS - Por favor intente más tarde");
            setEstado("ERROR");
        }
    }

    /**
     * A 25-character id yields characters 10 to 24. Any other id yields characters 2 to 16, and an
     * id shorter than 17 characters throws StringIndexOutOfBoundsException. Example:
     * "CC000000012345678" gives "000000012345678", and stripping leading zeros leaves "12345678".
     * An all-zero number becomes empty, and callers then fail in Integer.parseInt.
     */
    private String devolverDocumento(String idenCliente) {
        String documento = "";
        if (idenCliente.length() == 25) {
            documento = idenCliente.substring(10, 25);
        } else {
            documento = idenCliente.substring(2, 17);
        }
        // Antes de consultar el documento le quitamos los ceros que tiene la izquierda
        // si los tiene.
        documento = documento.replaceFirst("^0*", "");
        return documento;
    }

    /**
     * A 25-character id takes the two characters just before the document number (positions 8 and
     * 9). Any other id takes its first two characters, so "CC000000012345678" gives "CC", which
     * homologaTipo maps to 1.
     */
    private String devolverTipoDocumento(String idenCliente) {
        String tipoDocumento = "";
        if (idenCliente.length() == 25) {
            tipoDocumento = idenCliente.substring(8, 10);
        } else {
            tipoDocumento = idenCliente.substring(0, 2);
        }
        return tipoDocumento;
    }

    /**
     * Consulta el catálogo de tarjetas para personas
     */
    public void consultarCatalogo() throws Exception {
        // The outer try reports "DS" when estado is not numeric, for example "ERROR", or when
        // ingresosSolicitud is missing. The inner try reports "ER" for the catalogue call. This
        // step does not change estado.
        try {
            // valida que el estado sea numérico
            Integer.parseInt(getEstado());
            System.out.println((String) getValueAt("ingresosSolicitud"));
            // Thousands dots are removed, so "1.500.000" becomes "1500000". Only the exact text
            // "0" falls back to the mainframe income: formatNumber strips commas and pads it, so
            // "2,500,000" becomes "000000002500000".
            String ingresosSolicitud = ((String) getValueAt("ingresosSolicitud")).replaceAll("\\.", "");
            String ingresos = "";
            if (!ingresosSolicitud.equals("0")) {
                ingresos = ingresosSolicitud;
            } else {
                ingresos = formatNumber((String) getValueAt("ingresoMensual"), ",", false);
            }
            // consultamos el catalogo
            try {
                // The context list is emptied first, so calling this step again replaces the cards
                // instead of adding to them.
                IndexedCollection icListaTarjetas = (IndexedCollection) getElementAt("ListaTarjetasAgendamiento");
                icListaTarjetas.removeAll();
                om = creaOM("listar_catalogo_tarjetas_om");
                // new Long rejects an empty or non-numeric income with NumberFormatException,
                // which ends in the "ER" message.
                om.setValueAt("Entrada.BNUMAUX1", new Long(ingresos));
                // se ejecuta la operación mainframe
                ejecutarOM(om);
                IndexedCollection ic = (IndexedCollection) om.getElementAt("Salida.ListaTarjetasAgendamiento");
                Enumeration ec = ic.getEnumeration();
                while (ec.hasMoreElements()) {
                    KeyedCollection kcLista = (KeyedCollection) ec.nextElement();
                    // Each row is a fresh element built from the list's element sub-tag, so it has
                    // the structure the page expects. Six mainframe fields are copied into it
                    // under new names.
                    KeyedCollection kcContextoListas = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icListaTarjetas.getElementSubTag());
                    kcContextoListas.setValueAt("franquicia", kcLista.getValueAt("FRANQUICIA"));
                    kcContextoListas.setValueAt("bin", kcLista.getValueAt("BIN"));
                    kcContextoListas.setValueAt("tipo", kcLista.getValueAt("TIPO_TARJETA"));
                    kcContextoListas.setValueAt("descripcion", kcLista.getValueAt("DESCRIPCION_TARJETA"));
                    kcContextoListas.setValueAt("lim_minimo", kcLista.getValueAt("LIM_MINIMO"));
                    kcContextoListas.setValueAt("lim_maximo", kcLista.getValueAt("LIM_MAXIMO"));
                    icListaTarjetas.addElement(kcContextoListas);
                }
                // The exact income sent is kept so that finalizar can strip and reuse it. cupo is
                // also stored for finalizar, and estadoJSP 1 marks the catalogue as loaded.
                setValueAt("ingresosSolicitudEnviado", ingresos);
                setValueAt("cupo", getValueAt("listar_catalogo_tarjetas_om-data.Salida.CUPO").toString().trim());
                setValueAt("estadoJSP", "1");
            } catch (Exception e) {
                Trace.trace(64, "", "Solicitud Tarjeta Error:" + e.toString());
                setValueAt("mensaje", "Sistema no disponible - ER - Por favor intente más tarde");
                setEstado("ERROR");
            }
        } catch (Exception e) {
            Trace.trace(64, "", "Solicitud Tarjeta Error:" + e.toString());
            setValueAt("mensaje", "Sistema no disponible - DS - Por favor intente más tarde");
            setEstado("ERROR");
        }

    }

    /**
     * Consulta la información del usuario para la solicitud de tarjeta
     */
    public void consultarUsuario() throws Exception {
        try {
            // comprobarPass(1) is expected to fill s_coordenada2, s_respuesta_sol and
            // s_coordenada1. Parsing and formatting again normalises the coordinate, so "07"
            // becomes "7". A non-numeric value ends in the "DS" message.
            comprobarPass(1);
            int coordenada2 = Integer.parseInt((String) getValueAt("s_coordenada2"));
            // El resultado es la validación del password
            setValueAt("respuesta", (String) getValueAt("s_respuesta_sol"));
            //La coordenada consultada
            setValueAt("coordenada2", String.valueOf(coordenada2));
            //Digitos de la primera coordenada ingresados por la persona
            setValueAt("coordenada1", (String) getValueAt("s_coordenada1"));
            String idenCliente = (String) getValueAt("s_IdCliente");
            // se crea la operación mainframe
            om = creaOM("consultar_datos_tarjetas_om");
            om.setValueAt("Entrada.BCODACCC", idenCliente);
            // Tipo de vivienda
            consultarParametria("0261", "ListaTipoVivienda");
            // Estado Civil
            consultarParametria("0116", "ListaEstadoCivil");
            // Ocupacion
            consultarParametria("0264", "ListaOcupacion");
            // Situacion Laboral
            consultarParametria("0687", "ListaSituacionLaboral");
            try {
                // se ejecuta la operación mainframe
                ejecutarOM(om);
                // Unlike the other fields, the return code is not trimmed before "." is mapped to
                // "".
                String codigoRetorno = homologarVacios(getValueAt("consultar_datos_tarjetas_om-data.Salida.CODIGO_RETORNO").toString());
                setValueAt("codigoRetorno", codigoRetorno);
                
                // The date is split before the code is checked. An empty or "." date gives a
                // one-element array, so fecha[2] throws inside the 00 branch and the step ends
                // with the "ER" message.
                String[] fecha = (homologarVacios(getValueAt("consultar_datos_tarjetas_om-data.Salida.FECHA-ANTEM").toString().trim())).split("-");
                if (codigoRetorno.equals("00")) {
                    setValueAt("nombre", homologarVacios(getValueAt("consultar_datos_tarjetas_om-data.Salida.NOMBRE").toString().trim()));
                    setValueAt("apellidos", homologarVacios(getValueAt("consultar_datos_tarjetas_om-data.Salida.APELLIDOS").toString().trim()));
                    setValueAt("estrato", homologarVacios(getValueAt("consultar_datos_tarjetas_om-data.Salida.ESTRATO").toString().trim()));
                    setValueAt("estadoCivil", homologarVacios(getValueAt("consultar_datos_tarjetas_om-data.Salida.EST-CIVIL").toString().trim()));
                    setValueAt("situacionLaboral", homologarVacios(getValueAt("consultar_datos_tarjetas_om-data.Salida.SIT-LABO").toString().trim()));
                    // The three parts are stored in reverse order, so A-B-C becomes C-B-A.
                    // finalizar later parses this value with dd-MM-yyyy and reverses it back for
                    // the sales tables.
                    setValueAt("fechaAntTrabajo", (fecha[2]) + "-" + (fecha[1]) + "-" + fecha[0]);
                    setValueAt("actEconomica", homologarVacios(getValueAt("consultar_datos_tarjetas_om-data.Salida.ACTIV-ECO").toString().trim()));
                    setValueAt("ocupacion", homologarVacios(getValueAt("consultar_datos_tarjetas_om-data.Salida.OCUPACION").toString().trim()));
                    setValueAt("tipoVivienda", homologarVacios(getValueAt("consultar_datos_tarjetas_om-data.Salida.TIPVIVIEN").toString().trim()));
                    setValueAt("valorVivienda", homologarVacios(getValueAt("consultar_datos_tarjetas_om-data.Salida.VALORVIVE").toString().trim()));
                    setValueAt("patrimonio", homologarVacios(getValueAt("consultar_datos_tarjetas_om-data.Salida.PATRIMONIO").toString().trim()));
                    setValueAt("ingresosv", homologarVacios(getValueAt("consultar_datos_tarjetas_om-data.Salida.INGRESOSV").toString().trim()));
                    setValueAt("deducciones", homologarVacios(getValueAt("consultar_datos_tarjetas_om-data.Salida.DEDUNOMIN").toString().trim()));
                    setValueAt("fechaExpedicion", homologarVacios(getValueAt("consultar_datos_tarjetas_om-data.Salida.FECHA-EXP").toString().trim()));
                    setValueAt("email", homologarVacios(getValueAt("consultar_datos_tarjetas_om-data.Salida.EMAIL").toString().trim()));
                    setValueAt("celular", homologarVacios(getValueAt("consultar_datos_tarjetas_om-data.Salida.CELULAR").toString().trim()));
                    setValueAt("fechaNacimiento", homologarVacios(getValueAt("consultar_datos_tarjetas_om-data.Salida.FECHA-NAC").toString().trim()));
                    setValueAt("departamento", homologarVacios(getValueAt("consultar_datos_tarjetas_om-data.Salida.DEPARTAME").toString().trim()));
                    setValueAt("municipio", homologarVacios(getValueAt("consultar_datos_tarjetas_om-data.Salida.MUNICIPIO").toString().trim()));
                    setValueAt("sexo", homologarVacios(getValueAt("consultar_datos_tarjetas_om-data.Salida.SEXO").toString().trim()));
                    setValueAt("numeroPersonasCargo", homologarVacios(getValueAt("consultar_datos_tarjetas_om-data.Salida.NUM-PER-CAR").toString().trim()));
                    // The chosen card value must have at least three dash-separated parts: type,
                    // bin and description. Fewer parts throw ArrayIndexOutOfBoundsException, and
                    // any parts after the third are ignored.
                    String tarjeta = getValueAt("tipoTarjeta").toString();
                    String[] tarjetaArray = tarjeta.split("-");
                    setValueAt("tipoSolicitud", tarjetaArray[0]);
                    setValueAt("binSolicitud", tarjetaArray[1]);
                    setValueAt("descripcionSolicitud", tarjetaArray[2]);
                    setValueAt("descripcionSolicitud", tarjetaArray[2]);
                    setValueAt("tipoTarjeta", getValueAt("tipoTarjeta").toString());
                    // tipoTarjetaEnviada keeps a copy of the card value as it was when this step
                    // ran.
                    setValueAt("tipoTarjetaEnviada", getValueAt("tipoTarjeta").toString());
                    setValueAt("ingresosSolicitud", getValueAt("ingresosSolicitud").toString());
                    setValueAt("ingresosSolicitudEnviado", getValueAt("ingresosSolicitudEnviado").toString());
                    setValueAt("buroAlertado", getValueAt("buroAlertado").toString());
                    setValueAt("buro", getValueAt("buro").toString());
                    setValueAt("empleado", getValueAt("empleado").toString());
                    setValueAt("preaprobado", getValueAt("preaprobado").toString());
                    // editado is reset to "NO" after each load. valida copies it forward
                    // unchanged.
                    setValueAt("editado", "NO");
                } else {
                    //No se pudo consultar la información de la persona
                    setValueAt("mensaje", getValueAt("consultar_datos_tarjetas_om-data.Salida.MENSAJE").toString());
                }
                // Después de la consulta de datos de la persona se pasa al estado 2
                setEstado("2");
            } catch (Exception e) {
                Trace.trace(64, "", "Solicitud Tarjeta Error:" + e.toString());
                setValueAt("mensaje", "Sistema no disponible - ER - Por favor intente más tarde");
                setEstado("ERROR");
            }
        } catch (Exception e) {
            Trace.trace(64, "", "Solicitud Tarjeta Error:" + e.toString());
            setValueAt("mensaje", "Sistema no disponible - DS - Por favor intente más tarde");
            setEstado("ERROR");
        }
    }

    /**
     * Este método maneja las operaciones del flujo según el estado.
     */
    public void iniciar() throws Exception {
        try {
            String error = getEstado();
            // "ERROR" is replaced with "0" before parsing. Integer.parseInt would otherwise throw,
            // and that exception is not caught here because only BbvaARQException is.
            if (error.equals("ERROR")) { //En caso de error reinicio el estado
                setEstado("0");
            }
            // Any other non-numeric estado makes parseInt throw NumberFormatException, which goes
            // to the caller.
            int estadoOp = Integer.parseInt(getEstado()); //se obtiene el estado
            // Estados 0, 2 and 3 all restart validation, 1 loads the catalogue, and any other
            // number does nothing.
            switch (estadoOp) { //Validacion segun estado de la operación
               case 0:
                    limpiar();
                    validar();
                    break;
                case 1:
                    consultarCatalogo();
                    break;
                case 2:
                    limpiar();
                    validar();
                    break;
                case 3:
                    limpiar();
                    validar();
                    break;
                default:
                    break;
            }
        } catch (BbvaARQException e) {
            String mensaje = "Servicio temporalmente no disponible";
            // The message is only traced, not stored in the context, so the page keeps whatever
            // mensaje it had.
            Trace.trace(64, "", "Error... " + mensaje + e.getCodeError());
            setEstado("ERROR");
        }
    }

    /**
     * Permite regresar al paso 1
     */
    public void volver() throws Exception {
        // limpiar is not called, so display values from the previous step stay until validar
        // overwrites them.
        setEstado("0");
        validar();
    }

    /**
     * Método que almacena los datos de la persona a través de Servicios Web
     */
    public void finalizar() throws Exception {
        // Nationality, education level and channel are fixed values sent to both the DAO and the
        // web service.
        String passwordOpe = "";
        String alias = "";
        String Indicador = "";
        String nacionalidad = "Colombiana";
        String nivelEstudio = "Otros";
        String canal = "PAGINA WEB";
        try {
            // *****************************  VENTAS WEB  ***********************************************//
            // Insertamos en la tablas de ventasWeb
            String idenCliente = (String) getValueAt("s_IdCliente");
            String tipoDocumento = devolverTipoDocumento(idenCliente);
            String documento = devolverDocumento(idenCliente);
            // One Date feeds both fechaPaso and fechaPaso3, so both steps record the same moment
            // in different formats.
            Date fecha = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String fechaPaso = df.format(fecha);
            // Esta es la variable implementada para actualizar la fecha de ingreso
            String[] fechaIngresoC = ((String) getValueAt("fechaAntTrabajo")).split("-");
            // This turns the C-B-A text stored by consultarUsuario back into A-B-C order for the
            // tables and the web service.
            String fechaIngreso2 = fechaIngresoC[2] + "-" + fechaIngresoC[1] + "-" + fechaIngresoC[0];
            String fechaIngresoBonita = (String) getValueAt("fechaAntTrabajo");
            SimpleDateFormat df5 = new SimpleDateFormat("dd-MM-yyyy");
            String fechaPaso3 = df5.format(fecha);
            // Dashes become slashes for the Person record. The web service receives the original
            // dashed fechaExpedicion and fechaNacimiento.
            String fechaExpedicion = ((String) getValueAt("fechaExpedicion") ).replaceAll("-", "/");

            String fechaNacimiento = ((String) getValueAt("fechaNacimiento")).replaceAll("-","/");
            String ingresos = (String) getValueAt("ingresosSolicitudEnviado");
            // The catalogue income loses its padding, so "000000002500000" becomes "2500000".
            ingresos = ingresos.replaceFirst("^0*", "");
            System.out.println("ingresosv" + (String) getValueAt("ingresosv"));
            // Dots are removed and the value is padded to 15 digits: "1.200.000" gives
            // "000000001200000". The padded form is kept for the mainframe confirmation, and the
            // stripped form "1200000" goes to Person.
            String ingresosv = formatNumber((String) getValueAt("ingresosv"), ".", false);
            String ingresosvBonita = ingresosv;
            ingresosvBonita = ingresosvBonita.replaceFirst("^0*", "");
            String deducciones = formatNumber((String) getValueAt("deducciones"), ".", false);
            String deduccionesBonita = deducciones;
            deduccionesBonita = deduccionesBonita.replaceFirst("^0*", "");
            System.out.println("valorVivienda" + (String) getValueAt("valorVivienda"));
            String valorVivienda = formatNumber((String) getValueAt("valorVivienda"), ".", false);
            valorVivienda = valorVivienda.replaceFirst("^0*", "");
            // Commas are removed and leading zeros stripped, so "3,000,000" gives "3000000". A
            // zero cupo becomes "".
            String cupoBonita = formatNumber((String) getValueAt("cupo"), ",", true);
            //Insertamos el JavaBean de Personas
            Person persona = new Person();
            persona.setDocumento(Integer.parseInt(documento));
            persona.setTipoDocumento(homologaTipo(tipoDocumento));
            persona.setFechaExpedicion(fechaExpedicion);
            persona.setAcepto(0);
            persona.setEmail((String) getValueAt("email"));
            persona.setFechaPaso1(fechaPaso);
            persona.setCreditCard((String) getValueAt("descripcionSolicitud"));
            persona.setScoreBuro((String) getValueAt("buro"));
            // These flags hold the "0" defaults or the values stored by validar, so
            // Integer.parseInt works only if validar ran in this session.
            persona.setBuroAlertado(Integer.parseInt((String) getValueAt("buroAlertado")));
            persona.setEmpleado(Integer.parseInt((String) getValueAt("empleado")));
            persona.setPreaprobado(Integer.parseInt((String) getValueAt("preaprobado")));
            persona.setCanal(canal);
            persona.setNacionalidad(nacionalidad);
            persona.setNivelEstudio(nivelEstudio);
            //Insertamos los datos generales
            insertarVentasWeb(persona);
            persona.setNombre(((String) getValueAt("nombre")).toLowerCase());
            persona.setApellidos(((String) getValueAt("apellidos")).toLowerCase());
            persona.setDepartamento(((String) getValueAt("departamento")).toLowerCase());
            persona.setCiudad(((String) getValueAt("municipio")).toLowerCase());
            persona.setFechaNacimiento(fechaNacimiento);
            // homologaEstadoCivil returns "" for a code outside 1 to 6.
            persona.setEstadoCivil(homologaEstadoCivil((String) getValueAt("estadoCivil")));
            persona.setGenero(((String) getValueAt("sexo")).toLowerCase());
            persona.setEstrato(Integer.parseInt((String) getValueAt("estrato")));
            persona.setFechaPaso2(fechaPaso);
            persona.setCelular((String) getValueAt("celular"));
            actualizarPersonalInfo(persona);
            persona.setSituacionLaboral(homologacionSituacionLaboral((String) getValueAt("situacionLaboral")));
            persona.setActividadEconomica((String) getValueAt("actEconomica"));
            persona.setProfesion(homologacionOcupacion((String) getValueAt("ocupacion")));
            persona.setTipoVivienda(homologacionTipoVivienda((String) getValueAt("tipoVivienda")));
            persona.setValorVivienda(valorVivienda);
            persona.setValorPatrimonio((String) getValueAt("patrimonio"));
            persona.setIngresosFijos(ingresos);
            persona.setOtrosIngresos(ingresosvBonita);
            persona.setValorDeducciones(deduccionesBonita);
            persona.setPersonasACargo(Integer.parseInt((String) getValueAt("numeroPersonasCargo")));
            persona.setFechaPaso3(fechaPaso3);
            persona.setFechaIngreso(fechaIngreso2);
            // update
            actualizarFinancialInfo(persona);
            // Creamos el proxy para registrar solicitud de tarjeta de crédito
            RegistrarSolicitudWSProxy portTypeProxy = new RegistrarSolicitudWSProxy();
            // Insertamos el javabean de solicitud de tarjeta
            SolicitudTarjeta solicitudTarjeta = new SolicitudTarjeta();
            // The request is sent with acepta 1 and a fixed term of 36, while the Person record
            // was written with acepto 0.
            solicitudTarjeta.setAcepta(1);
            solicitudTarjeta.setActividadEconomica((String) getValueAt("actEconomica"));
            solicitudTarjeta.setApellidos((String) getValueAt("apellidos"));
            solicitudTarjeta.setBuro((String) getValueAt("buro"));
            solicitudTarjeta.setCelular((String) getValueAt("celular"));
            solicitudTarjeta.setCiudad((String) getValueAt("municipio"));
            solicitudTarjeta.setCupo(cupoBonita);
            solicitudTarjeta.setDepartamento((String) getValueAt("departamento"));
            solicitudTarjeta.setDocumento(Integer.parseInt(documento));
            solicitudTarjeta.setEmail((String) getValueAt("email"));
            solicitudTarjeta.setEstadoCivil(homologaEstadoCivil((String) getValueAt("estadoCivil")));
            solicitudTarjeta.setEstrato(Integer.parseInt((String) getValueAt("estrato")));
            solicitudTarjeta.setFechaExpedicion((String) getValueAt("fechaExpedicion"));
            solicitudTarjeta.setFechaIngreso(fechaIngreso2);
            solicitudTarjeta.setFechaNacimiento((String) getValueAt("fechaNacimiento"));
            solicitudTarjeta.setFechaPaso3(fechaPaso3);
            solicitudTarjeta.setGenero((String) getValueAt("sexo"));
            solicitudTarjeta.setIngresosFijos(ingresos);
            solicitudTarjeta.setNombre((String) getValueAt("nombre"));
            // The web service gets the raw context values for other income, deductions, property
            // value and equity, not the padded or stripped forms used for Person.
            solicitudTarjeta.setOtrosIngresos((String) getValueAt("ingresosv"));
            solicitudTarjeta.setPersonasACargo((String) getValueAt("numeroPersonasCargo"));
            solicitudTarjeta.setPlazo(36);
            solicitudTarjeta.setProfesion(homologacionOcupacion((String) getValueAt("ocupacion")));
            solicitudTarjeta.setSituacionLaboral(homologacionSituacionLaboral((String) getValueAt("situacionLaboral")));
            // The service receives the two-letter document type, while Person received the number
            // from homologaTipo.
            solicitudTarjeta.setTipoDocumento(tipoDocumento);
            solicitudTarjeta.setTipoTarjeta((String) getValueAt("descripcionSolicitud"));
            solicitudTarjeta.setTipoVivienda(homologacionTipoVivienda((String) getValueAt("tipoVivienda")));
            solicitudTarjeta.setValorDeducciones((String) getValueAt("deducciones"));
            solicitudTarjeta.setValorPatrimonio((String) getValueAt("patrimonio"));
            solicitudTarjeta.setValorVivienda((String) getValueAt("valorVivienda"));
            solicitudTarjeta.setNacionalidad(nacionalidad);
            solicitudTarjeta.setNivelEstudios(nivelEstudio);
            solicitudTarjeta.setTipoCanal(canal);
            // bintp is the bin followed by the card type, the same pair that is prefixed with the
            // franchise for the mainframe.
            solicitudTarjeta.setBintp((String) getValueAt("binSolicitud") + (String) getValueAt("tipoSolicitud"));
            solicitudTarjeta.setCampo1("");
            solicitudTarjeta.setCampo2("");
            solicitudTarjeta.setCampo3("");
            solicitudTarjeta.setCampo4("");
            //Llamamos al ws para registrar la tarjeta de crédito
            String respuesta = portTypeProxy.registrarSolicitudTarjeta(solicitudTarjeta);
            System.out.println("respuesta bonita" + respuesta);
            // Confirmación y actualización MainFrame
            String string = (String) getValueAt("fechaAntTrabajo");
            DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            // fechaAntTrabajo is in dd-MM-yyyy order here and is sent to the mainframe as a Date
            // object.
            Date fechaTrabajoS = format.parse(string);
            String bin = (String) getValueAt("binSolicitud");
            bin = bin.substring(0, 1);
            // The franchise comes only from the bin's first digit: "4" gives VISA and any other
            // digit gives MASTERCARD.
            String franquicia = bin.equals("4") ? "VISA" : "MASTERCARD";
            ingresosv = (ingresosv.equals("000000000000000")) ? "000000000000000" : ingresosv.replaceFirst("^0*", "");
            // All-zero values are replaced explicitly because stripping zeros would leave "",
            // which new Integer rejects. Otherwise "000000001200000" becomes "1200000". new
            // Integer also throws for amounts above 2147483647, and that failure goes through the
            // handler below.
            deducciones = (deducciones.equals("000000000000000")) ? "0" : deducciones.replaceFirst("^0*", "");
            //se crea el om para la confirmacion.
            om = creaOM("confirmar_datos_tarjetas_om");

            // Asignamos los campos al om
            om.setValueAt("Entrada.BCODACCC", (String) getValueAt("s_IdCliente"));
            // The account code is the franchise name followed by the bin and card type, for
            // example "VISA" plus bin plus type.
            om.setValueAt("Entrada.BCODCTAA", franquicia + (String) getValueAt("binSolicitud") + (String) getValueAt("tipoSolicitud"));
            om.setValueAt("Entrada.BPACACC2", (String) getValueAt("celular"));
            // Valor deducciones
            om.setValueAt("Entrada.BASUNPRO", deducciones);
            // cupo
            om.setValueAt("Entrada.BASUNASO", formatNumber((String) getValueAt("cupo"), ",", true));
            // fecha de ingreso
            om.setValueAt("Entrada.BFECHA01", fechaTrabajoS);
            // tipo de vivienda
            om.setValueAt("Entrada.BINDPAGE", (String) getValueAt("tipoVivienda"));
            // estado civil
            om.setValueAt("Entrada.BINDAUX1", (String) getValueAt("estadoCivil"));
            // estrato
            om.setValueAt("Entrada.BINDAUX2", (String) getValueAt("estrato"));
            // se arma el campo con buro, situacion laboral y ocupacion
            om.setValueAt("Entrada.BCODAUX1", (String) getValueAt("buro") + (String) getValueAt("situacionLaboral") + (String) getValueAt("ocupacion"));
            // codigo auxiliar para VALORVIVE
            om.setValueAt("Entrada.BCODAUX2", (String) getValueAt("valorVivienda"));
            // ingresos de la solicitud
            om.setValueAt("Entrada.BNUMAUX1", new Integer((String) getValueAt("ingresosSolicitudEnviado")));
            // otros ingresos
            om.setValueAt("Entrada.BNUMAUX2", new Integer(ingresosv));
            // email del cliente
            om.setValueAt("Entrada.BPAGINAC", (String) getValueAt("email"));
            // se ejecuta la operación mainframe
            ejecutarOM(om);
            // Fin Confirmación y actualización MainFrame
            setEstado("3");
        } catch (Exception e) {
            // Any failure, including DAO, web service, parsing or mainframe errors, is wrapped and
            // rethrown to the caller. estado keeps its previous value because setEstado("3") was
            // not reached.
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * Método inserta los datos de la persona en la tabla ventasWeb.
     */
    private void insertarVentasWeb(Person person) throws Exception {
        // A new DAO is made for each call. Only BbvaARQException is traced before being rethrown;
        // other exceptions pass through unchanged.
        try {
            //Se crea un nuevo dao de Personas
            PersonDAOImpl persona = new PersonDAOImpl();
            // Insertamos los datos ya formateados en la tabla ventas web
            persona.insert(person);
        } catch (BbvaARQException e) {
            Trace.trace(64, "", "Error en la función insert(). " + e.toString());
            throw e;
        }
    }

    /**
     * Método inserta los datos personales de la persona en la tabla ventasWeb.
     */
    private void actualizarPersonalInfo(Person person) throws Exception {
        // Writes the personal fields through insertPersonalInfo, with the same tracing and rethrow
        // rule as insertarVentasWeb.
        try {
            //Se crea un nuevo dao de Personas
            PersonDAOImpl persona = new PersonDAOImpl();
            // Insertamos los datos ya formateados en la tabla ventas web
            persona.insertPersonalInfo(person);
        } catch (BbvaARQException e) {
            Trace.trace(64, "", "Error en la función insertPersonalInfo(). " + e.toString());
            throw e;
        }
    }

    /**
     * Método inserta los datos financieros de la persona en la tabla ventasWeb.
     */
    private void actualizarFinancialInfo(Person person) throws Exception {
        // Writes the financial fields through insertFinancialInfo, with the same tracing and
        // rethrow rule.
        try {
            //Se crea un nuevo dao de Personas
            PersonDAOImpl persona = new PersonDAOImpl();
            // Insertamos los datos ya formateados en la tabla ventas web
            persona.insertFinancialInfo(person);
        } catch (BbvaARQException e) {
            Trace.trace(64, "", "Error en la función insertFinancialInfo(). " + e.toString());
            throw e;
        }
    }

    /*
     * Registra en ventas web la alerta del cliente según el código de retorno.
     */
    private void insertarAlert(String alerta) throws Exception {
        // Builds a minimal Person from the values validar stored for the alert codes. fechaIngreso
        // here is today's date in dd/MM/yyyy, not an employment date.
        try {
            String idenCliente = (String) getValueAt("s_IdCliente");
            String tipoDocumento = devolverTipoDocumento(idenCliente);
            String documento = devolverDocumento(idenCliente);
            Date fecha = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String fechaPaso = df.format(fecha);
            Date fechaIngreso = new Date();
            df = new SimpleDateFormat("dd/MM/yyyy");
            String fechaIngresoS = df.format(fechaIngreso);
            System.out.println("fechaIngresoS" + fechaIngresoS);
            String fechaExpedicion = ((String) getValueAt("fechaExpedicion")).replaceAll("-", "/");
            String tipoTarjeta = "";
            String buro = "";
            //por defecto mandamos -1 en buro
            buro = "-1";
            Person persona = new Person();
            if (alerta.trim().equals("01")) {
                tipoTarjeta = "FUNCIONARIO";
                persona.setEmpleado(Integer.parseInt((String) getValueAt("empleado")));
            } else if (alerta.trim().equals("04")) {
                tipoTarjeta = "PREAPROBADO";
                buro = "-1";
                persona.setPreaprobado(Integer.parseInt((String) getValueAt("preaprobado")));
            } else if (alerta.trim().equals("06")) {
                tipoTarjeta = "BURO ALERTADO";
                persona.setBuroAlertado(Integer.parseInt((String) getValueAt("buroAlertado")));
                buro = "-1";
            } else if (alerta.trim().equals("07")) {
                tipoTarjeta = "SIN BURO";
                // Code 07 stores -1 as the alert flag and code 09 stores 0, without reading the
                // context.
                persona.setBuroAlertado(Integer.parseInt("-1"));
                // si no tiene buro mandamos -1 en buro
                buro = "-1";
            } else if (alerta.trim().equals("09")) {
                tipoTarjeta = "BURO MENOR";
                persona.setBuroAlertado(Integer.parseInt("0"));
                buro = (String) getValueAt("buro");
            }
            persona.setDocumento(Integer.parseInt(documento));
            persona.setTipoDocumento(homologaTipo(tipoDocumento));
            // fecha expedicion
            persona.setFechaExpedicion(fechaExpedicion);
            persona.setAcepto(0);
            persona.setEmail((String) getValueAt("email"));
            persona.setFechaPaso1(fechaPaso);
            persona.setFechaIngreso(fechaIngresoS);
            persona.setCreditCard(tipoTarjeta);
            //si tiene reporte negativo mandamos el reporte y si es -1 significa que no tiene
            persona.setScoreBuro(buro);
            //canal web mandamos
            persona.setCanal("NET");
            // countByDocument is checked first, so a second alert for the same document and type
            // inserts nothing.
            boolean retorno = contarVentasWeb(Integer.parseInt(documento), homologaTipo(tipoDocumento));
            //Si no existe registro, insertamos los datos generales
            if (!retorno) {
                insertarVentasWeb(persona);
            }
        } catch (BbvaARQException e) {
            Trace.trace(64, "", "Error en la función insertarVentasWeb(). " + e.toString());
            throw e;
        }
    }

    /**
     * Método consulta los datos de la persona en la tabla ventasWeb.
     */
    private boolean consultarVentasWeb(int documento, int tipoDocumento) throws Exception {
        // Returns the DAO's answer for this document and mapped type. validar skips the mainframe
        // when it is true. A BbvaARQException is traced and rethrown.
        boolean retorno = false;
        try {
            //Se crea un nuevo dao de Personas
            PersonDAOImpl persona = new PersonDAOImpl();
            retorno = persona.getPersonByDocument(documento, tipoDocumento);
            return retorno;
        } catch (BbvaARQException e) {
            Trace.trace(64, "", "Error en la función getPersonByDocument(). " + e.toString());
            retorno = false;
            throw e;
        }
    }

    /**
     * Método que consulta en la tabla de ventasWeb
     */
    private boolean contarVentasWeb(int documento, int tipoDocumento) throws Exception {
        // Same pattern as consultarVentasWeb, but asks countByDocument. insertarAlert uses the
        // result to avoid inserting the same document twice.
        boolean retorno = false;
        try {
            //Se crea un nuevo dao de Personas
            PersonDAOImpl persona = new PersonDAOImpl();
            retorno = persona.countByDocument(documento, tipoDocumento);
            return retorno;
        } catch (BbvaARQException e) {
            Trace.trace(64, "", "Error en la función getPersonByDocument(). " + e.toString());
            retorno = false;
            throw e;
        }
    }

    /**
     * Método que da formato de 15 dígitos a un valor numérico
     */
    private String formatNumber(String numero, String delimitador, boolean ceros) {
        // Removes every delimiter, parses the rest as a double and formats it with at least 15
        // integer digits. Any fraction is rounded half-even, and longer numbers keep all their
        // digits. Example: "2,500,000" with "," gives "000000002500000", or "2500000" when ceros
        // is true. Zero with ceros true gives "", and non-numeric text throws
        // NumberFormatException.
        DecimalFormat formatoIngresos = new DecimalFormat("000000000000000");
        // The backslash makes the delimiter literal in the regex, so "." removes dots instead of
        // matching every character.
        delimitador = "\\" + delimitador;
        // Quitamos el delimitador
        numero = numero.replaceAll(delimitador, "");
        // Convertimos el valor a double
        double ingresosNumero = Double.valueOf(numero);
        // Lo volvemos a transformar a String y si se pide le quitamos los ceros a la izquierda
        String ingresos = formatoIngresos.format(ingresosNumero);
        if (ceros) {
            ingresos = ingresos.replaceFirst("^0*", "");
        }
        return ingresos;
    }

    /**
     * * Método que homologa los tipos de documentos
     */
    private int homologaTipo(String tipoDocumento) {
        // Definimos el tipo de documento EN TABLA VENTASWEB
        int tipo = 0;
        // Maps the two-letter type to the table's number, for example "CC" to 1. Any other text,
        // including lower case, gives 0.
        if (tipoDocumento.equals("CC")) {
            tipo = 1;
        } else if (tipoDocumento.equals("CE")) {
            tipo = 2;
        } else if (tipoDocumento.equals("PA")) {
            tipo = 3;
        } else if (tipoDocumento.equals("NN")) {
            tipo = 4;
        } else if (tipoDocumento.equals("NI")) {
            tipo = 5;
        }
        return tipo;
    }

    /**
     * Homologa el estado civil del cliente formato Mainframe a Server
     */
    private String homologaEstadoCivil(String estado) {
        // Keys are the mainframe codes "1" to "6". Any other code, including a padded one, returns
        // "".
        String homologacion = "";
        Hashtable arreglo = new Hashtable();
        arreglo.put("2", "Casados bienes mancomunados");
        arreglo.put("3", "Viudo");
        arreglo.put("4", "Union Libre");
        arreglo.put("1", "Soltero");
        arreglo.put("6", "Separado");
        arreglo.put("5", "Divorciado");
        // Buscamos el código con el nombre completo
        if (arreglo.containsKey(estado)) {
            homologacion = (String) arreglo.get(estado);
        }
        return homologacion;
    }

    /**
     * Método que devuelve un valor de dinero adecuadamente formateado.
     * @param valor .- Valor a formatear.
     * @param quitarDecimales .- Si se remueven, o no, los decimales del valor.
     */
    public String formatMoney(String valor, boolean quitarDecimales) {
        // With quitarDecimales the last two characters become the decimal part: "12345" gives
        // ".45" and "123", so the result is "123.45". A value shorter than two characters, or
        // null, throws here before the checks below.
        String decimales = "";
        if (quitarDecimales) {
            decimales = "." + valor.substring(valor.length() - 2);
            valor = valor.substring(0, valor.length() - 2);
        }
        // The grouping separator comes from the default locale's symbols, while the decimal point
        // is always the literal "." appended below.
        DecimalFormat formatter = new DecimalFormat("###,###,###,###,###");
        if (valor != null && !valor.equals("") && !valor.equals("0")) {
            String entera = valor.substring(0, valor.length());
            double dInteresCorr = Double.valueOf(entera).doubleValue();
            valor = formatter.format(dInteresCorr);
            return valor + decimales;
        } else { // Puede ser que el valor sea vacío, es decir que sea un ""
            // "", "0" and null without decimals all give "0.00". Any split-off decimals are
            // dropped in this case.
            valor = "0.00";
        }
        return valor;
    }

    /**
     * Valida el password de usuario Personas de página financiero.
     * se valida los datos de la persona que realiza la consulta y del
     * usuario que consulta.
     */
    public void valida() throws Exception {
        try {
            // A "0" is put in front and stored back, so each call to valida adds one more leading
            // zero to ClaveOperacion.
            String claveoperacion = "0" + (String) getValueAt("ClaveOperacion");
            setValueAt("ClaveOperacion", claveoperacion);
            comprobarPass(2);
            // Response "0" means the password was accepted and the request is finalised. finalizar
            // already sets estado 3 when it succeeds.
            if ((((String) getValueAt("s_respuesta_sol")).equals("0"))) {
                finalizar();
                setEstado("3");
            } else {    // consulta las 2 coordenadas
                // For "1" the coordinates are fetched again with comprobarPass(1). Every response
                // other than "0" then copies the coordinate data, marks estadoVal as VALIDADO and
                // returns to estado 2.
                if ((((String) getValueAt("s_respuesta_sol")).equals("1"))) {
                    comprobarPass(1);
                }
                //La coordenada consultada
                int coordenada2 = Integer.parseInt((String) getValueAt("s_coordenada2"));
                // El resultado es la validación del password
                setValueAt("respuesta", (String) getValueAt("s_respuesta_sol"));
                //La coordenada consultada
                setValueAt("coordenada2", String.valueOf(coordenada2));
                //Digitos de la primera coordenada ingresados por la persona
                setValueAt("coordenada1", (String) getValueAt("s_coordenada1"));
                setValueAt("coordenada1", (String) getValueAt("s_coordenada1"));
                //Usuario editó los datos generales?
                setValueAt("editado", (String) getValueAt("editado"));
                setValueAt("estadoVal", "VALIDADO");
                setEstado("2");
            }

        } catch (Exception e) {
            Trace.trace(64, "", "Error en valida . " + e.toString());
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * Consulta la parametria.
     */
    private void consultarParametria(String parametro, String lista) throws Exception {
        // The file TCDF0001.TXT is read from the directory given by key PERSONAS in bundle
        // "configuracion". The path is joined directly, so that value must end with a separator.
        IndexedCollection icMovimientos = null;
        KeyedCollection kcMovimientos = null;
        try {
            String ruta = PropertyResourceBundle.getBundle("configuracion").getString("PERSONAS");
            File f = new File(ruta);            // Instancio la clase archivo con ruta del archivo
            f = new File(ruta + "TCDF0001.TXT"); //Aqui seteo el nuevo archivo
            FileReader fr = new FileReader(f); // Creo un Instancia para leer File desde File de texto completo
            BufferedReader br = new BufferedReader(fr); // Leemos el Fichero línea a línea
            try {
                String linea = "";
                String situacion = "";
                // The target list is cleared once before reading, so repeated loads replace its
                // entries.
                icMovimientos = (IndexedCollection) getElementAt(lista);
                icMovimientos.removeAll();
                while ((linea = br.readLine()) != null) {
                    // Columns: the first four characters hold the parameter code, characters 9 to
                    // 11 the item code, and text from column 28 on is the label. A line shorter
                    // than four characters throws and aborts the whole load.
                    if (linea.substring(0, 4).equals(parametro)) {
                        icMovimientos = (IndexedCollection) getElementAt(lista);
                        kcMovimientos = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
                        // If storing codigo or situacion fails, for example in a list whose
                        // elements lack that field, the catch stores valor and the element is
                        // still added. A line too short for column 28 throws again from the catch.
                        try {
                            String codigo = linea.substring(9, 12);
                            kcMovimientos.setValueAt("codigo", codigo);
                            kcMovimientos.setValueAt("valor", linea.substring(28).trim());
                            situacion = consultarOcupacion(codigo);
                            kcMovimientos.setValueAt("situacion", situacion);
                        } catch (Exception e) {
                            kcMovimientos.setValueAt("valor", linea.substring(28).trim());
                        }
                        icMovimientos.addElement(kcMovimientos);
                    }
                }
            } finally {
                // The reader is closed even when a line fails to parse. Closing the BufferedReader
                // also closes the FileReader.
                br.close();
            }
        } catch (Exception e) {
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * Homologación de la situación laboral.
     */
    private String homologacionSituacionLaboral(String campo) throws Exception {
        // Five situation codes map to labels, and any other code gives "". finalizar sends the
        // label to both the DAO and the web service.
        String homologacion = "";
        try {
            Hashtable arreglo = new Hashtable();
            arreglo.put("IND", "Autonomo");
            arreglo.put("A-I", "Fijo");
            arreglo.put("OTR", "Otros");
            arreglo.put("PEN", "Pensionado");
            arreglo.put("A-T", "Temporal Asalariado");
            if (arreglo.containsKey(campo)) {
                homologacion = (String) arreglo.get(campo);
            }
        } catch (Exception e) {
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
        return homologacion;
    }
    /**

     * Homologación de ocupación.
     */
    private String homologacionOcupacion(String campo) throws Exception {
        // Unlike the other mappings, an unknown occupation code is returned as it is rather than
        // as "".
        String homologacion = "";
        try {
            Hashtable arreglo = new Hashtable();
            // Asalariados
            arreglo.put("ADM", "Administrativo");
            arreglo.put("AFD", "Altos Funcionarios Políticos");
            arreglo.put("ASE", "Asesor Especializado");
            arreglo.put("DSD", "Director Subdirector");
            arreglo.put("DGG", "Director Gerente General");
            arreglo.put("EMP", "Empleado");
            arreglo.put("ESP", "Empleado Especializado");
            arreglo.put("ENS", "Encargado Supervisor");
            arreglo.put("GSU", "Gerente Subgerente");
            arreglo.put("JFC", "Jueces Fiscales Catedráticos");
            arreglo.put("MNI", "Mando Intermedio");
            arreglo.put("MIL", "Militar Policía Oficiales");
            arreglo.put("MPL", "Militar Policía Suboficiales");
            arreglo.put("OBR", "Obrero");
            arreglo.put("OBS", "Obrero Especializado");
            arreglo.put("OEA", "Otros Empleados Asalariados");
            arreglo.put("PRO", "Profesor");
            arreglo.put("TES", "Técnico supervisor");
            arreglo.put("VEN", "Vendedor");
            // Independiente
            arreglo.put("ADE", "Administrador de Empresas");
            arreglo.put("AGR", "Agricultor Ganadero");
            arreglo.put("ARI", "Arquitecto Ingeniero");
            arreglo.put("ARD", "Artista Deportista");
            arreglo.put("ASC", "Asesor Consultor Informático");
            arreglo.put("COM", "Comerciante");
            arreglo.put("CON", "Contador Público");
            arreglo.put("DEN", "Dentista");
            arreglo.put("FAR", "Farmacéutico");
            arreglo.put("EMO", "Edecan Modelo");
            arreglo.put("MED", "Médico");
            arreglo.put("MER", "Mercadotecnista");
            arreglo.put("NPR", "Notario Procurador Registrador");
            arreglo.put("OFC", "Oficios: Taxista Conductor etc");
            arreglo.put("OTR", "Otros");
            arreglo.put("PES", "Periodista Escritor");
            arreglo.put("PSP", "Psicólogo Psiquiatra");
            arreglo.put("VET", "Veterinario");
            // Otros
            arreglo.put("DES", "Desempleado");
            arreglo.put("EST", "Estudiante");
            arreglo.put("MDE", "Menor de edad");
            arreglo.put("REL", "Religioso");
            arreglo.put("REN", "Rentista");
            // Pensionado
            arreglo.put("JUP", "Jubilado Pensionado");
            if (arreglo.containsKey(campo)) {
                homologacion = (String) arreglo.get(campo);
            } else {
                homologacion = (String) campo;
            }
        } catch (Exception e) {
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
        return homologacion;
    }

    /**
     * Homologacion del tipo de vivienda.
     */
    private String homologacionTipoVivienda(String campo) throws Exception {
        // Both X and P map to "Otros". Any other code gives "".
        String homologacion = "";
        try {
            Hashtable arreglo = new Hashtable();
            // Forma de Pago del Arriendo
            arreglo.put("O", "Arriendo");
            arreglo.put("F", "Familiar");
            arreglo.put("X", "Otros");
            // Forma de Pago de Vivienda
            arreglo.put("H", "Hipotecada");
            arreglo.put("L", "Propia");
            arreglo.put("P", "Otros");
            if (arreglo.containsKey(campo)) {
                homologacion = (String) arreglo.get(campo);
            }
        } catch (Exception e) {
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
        return homologacion;
    }

    /**
     * Convierte el valor "." en cadena vacía.
     */
    private String homologarVacios(String dato) throws Exception {
        // Only the exact text "." becomes "", so callers trim first when the mainframe pads it. A
        // null argument throws and is wrapped by ManejarExcepcion.
        try {
            String result = "";
            if (dato.equals(".")) {
                result = "";
            } else {
                result = dato;
            }
            return result;
        } catch (Exception e) {
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * Maps an occupation code to a situation code for the option lists, and unknown codes give
     * "NO". Hashtable.put replaces values, so every code in the A-T block ends up mapped to A-I
     * and JUP ends up as PEN.
     */
    private String consultarOcupacion(String situacion) throws Exception {
        try {
            Hashtable arreglo = new Hashtable();
            String resultado = "";
            // Independiente IND
            arreglo.put("ABG", "IND");
            arreglo.put("ADE", "IND");
            arreglo.put("AGR", "IND");
            arreglo.put("ARI", "IND");
            arreglo.put("ARD", "IND");
            arreglo.put("ASC", "IND");
            arreglo.put("COM", "IND");
            arreglo.put("CON", "IND");
            arreglo.put("DEN", "IND");
            arreglo.put("FAR", "IND");
            arreglo.put("EMO", "IND");
            arreglo.put("MED", "IND");
            arreglo.put("MER", "IND");
            arreglo.put("NPR", "IND");
            arreglo.put("OFC", "IND");
            arreglo.put("OTR", "IND");
            arreglo.put("PES", "IND");
            arreglo.put("PSP", "IND");
            arreglo.put("VET", "IND");
            // Fijo Temporal Asalariado
            arreglo.put("ADM", "A-T");
            arreglo.put("AFD", "A-T");
            arreglo.put("ASE", "A-T");
            arreglo.put("DGG", "A-T");
            arreglo.put("DSD", "A-T");
            arreglo.put("EMP", "A-T");
            arreglo.put("ENS", "A-T");
            arreglo.put("ESP", "A-T");
            arreglo.put("GSU", "A-T");
            arreglo.put("JFC", "A-T");
            arreglo.put("MIL", "A-T");
            arreglo.put("MNI", "A-T");
            arreglo.put("MPL", "A-T");
            arreglo.put("OBR", "A-T");
            arreglo.put("OBS", "A-T");
            arreglo.put("OEA", "A-T");
            arreglo.put("PRO", "A-T");
            arreglo.put("TES", "A-T");
            arreglo.put("VEN", "A-T");
            // Fijo indefinido
            arreglo.put("ADM", "A-I");
            arreglo.put("AFD", "A-I");
            arreglo.put("ASE", "A-I");
            arreglo.put("DGG", "A-I");
            arreglo.put("DSD", "A-I");
            arreglo.put("EMP", "A-I");
            arreglo.put("ENS", "A-I");
            arreglo.put("ESP", "A-I");
            arreglo.put("GSU", "A-I");
            arreglo.put("JFC", "A-I");
            arreglo.put("MIL", "A-I");
            arreglo.put("MNI", "A-I");
            arreglo.put("MPL", "A-I");
            arreglo.put("OBR", "A-I");
            arreglo.put("OBS", "A-I");
            arreglo.put("OEA", "A-I");
            arreglo.put("PRO", "A-I");
            arreglo.put("TES", "A-I");
            arreglo.put("VEN", "A-I");
            // Otros
            arreglo.put("ADC", "OTR");
            arreglo.put("DES", "OTR");
            arreglo.put("EST", "OTR");
            arreglo.put("JUP", "OTR");
            arreglo.put("MDE", "OTR");
            arreglo.put("REL", "OTR");
            arreglo.put("REN", "OTR");
            // Pensionado
            arreglo.put("JUP", "PEN");
            // Validamos
            if (arreglo.containsKey(situacion)) {
                resultado = (String) arreglo.get(situacion);
            } else {
                resultado = "NO";
            }
            return resultado;
        } catch (Exception e) {
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }
}
