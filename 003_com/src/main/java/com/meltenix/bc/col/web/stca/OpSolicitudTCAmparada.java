/*
 * Runs a multi-step web operation that requests an additional "amparada" credit card under one of
 * the customer's own credit cards. iniciar checks the customer and device, then lists the holder's
 * cards with limits taken from the global card position. After that, continuar is called
 * repeatedly and branches on the numeric operation state. It runs the same vcc operation object
 * with different BINDAUX1 flags to verify the holder card, then validate the additional cardholder
 * and amount, then submit. Values chosen in one step are kept in Pr* context fields that later
 * steps read back, so the states must be passed through in order. contactar records contact data
 * and looks up a city name in a fixed-width file, while ayudaClaveOper and valida handle the
 * security-key steps.
 */
package com.meltenix.bc.col.web.stca;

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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.PropertyResourceBundle;

/**
 * The state string set with setEstado is what the presentation reads. iniciar leaves "0" or
 * "VALIDAR2", and continuar moves 0→1, 1→5 or 2, 2→3 and 4→2. ayudaClaveOper sets "4", contactar
 * sets "6", and any failure sets "ERROR" or "TRANSGRESION".
 */
public class OpSolicitudTCAmparada extends OpGestion {

    /**
     * The messages for return codes 02 to 07 carry HTML entities because they are shown in a page.
     * Each one is raised from all three vcc calls in continuar (states 0, 1 and 2) whenever the
     * matching CODIGO-RETORNO comes back.
     */
    private final String MENSAJE_ERROR_F180_02 =
        "Estimado cliente: En este momento tu solicitud no puede ser atentida, por favor comun&iacute;cate con tu oficina gestora.";
    private final String MENSAJE_ERROR_F180_03 =
        "Estimado cliente, la solicitud de tu tarjeta amparada no puede ser recibida, recuerda que el m&aacute;ximo de amparados por tarjetas es de 9 adicionales.";
    private final String MENSAJE_ERROR_F180_04 =
        "Estimado cliente, la solicitud de tu tarjeta amparada no puede ser recibida, recuerda que la tarjeta amparada debe ser mayor a $100.000 pesos, la tarjeta amparada no puede ser a nombre del principal del contrato y solo se permite para personas naturales.";
    private final String MENSAJE_ERROR_F180_05 =
        "Estimado cliente, la tarjeta seleccionada no permite generar solicitud de una tarjeta amparada adicional por sus caracter&iacute;sticas. Para m&aacute;s informaci&oacute;n comun&iacute;quese con la l&iacute;nea BBVA de atenci&oacute;n o ac&eacute;rquese a la oficina m&aacute;s cercana, Gracias.";
    private final String MENSAJE_ERROR_F180_06 =
        "Estimado cliente, la tarjeta seleccionada en este momento no permite generar solicitud de una tarjeta amparada, para recibir m&aacute;s informaci&oacute;n sobre este inconveniente lo invitamos a acercarse a la oficina m&aacute;s cercana o comun&iacute;carse con la l&iacute;nea BBVA de atenci&oacute;n al cliente, Gracias.";
    private final String MENSAJE_ERROR_F180_07 =
        "Estimado cliente, la solicitud de tu tarjeta amparada no puede ser recibida, recuerda que la tarjeta amparada debe ser mayor a $100.000 pesos, la tarjeta amparada no puede ser a nombre del prinicpal del contrato y solo se permite para personas naturales.";
    private static final long serialVersionUID = -5333585890043392631L;

    /**
     * Creates a new instance of <code>OpSolicitudTCAmparada</code>.
     */
    public OpSolicitudTCAmparada() {
        super();
    }

    /**
     * Creates a new instance of <code>OpSolicitudTCAmparada</code>.
     *
     * @param anOperationName
     *            Operation Name
     * @exception IOException
     *                error I/O
     */
    public OpSolicitudTCAmparada(String anOperationName) throws IOException {
        super(anOperationName);
    }

    /**
     * Creates a new instance of <code>OpSolicitudTCAmparada</code>.
     *
     * @param anOperationName
     *            Operation Name
     * @param aParentContext
     *            Parent Context
     * @exception IOException
     *                error I/O
     * @throws DSEInvalidRequestException
     *             dse invalid request
     */
    public OpSolicitudTCAmparada(String anOperationName, Context aParentContext)
        throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Creates a new instance of <code>OpSolicitudTCAmparada</code>.
     *
     * @param anOperationName
     *            Operation Name
     * @param aParentContext
     *            Parent Context
     * @exception IOException
     *                error I/O
     * @throws DSEObjectNotFoundException
     *             dse object not found
     * @throws DSEInvalidRequestException
     *             invalid request
     */
    public OpSolicitudTCAmparada(String anOperationName, String aParentContext)
        throws IOException, DSEObjectNotFoundException,
        DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Consulta las tarjetas de cr&eacute;dito del titular y las env&iacute;a a la presentaci&oacute;n.
     * 
     * @throws Exception
     */
    public void iniciar() throws Exception {

        // respuesta starts empty so that only a validation call that returns "1" lets the card
        // query run; every other outcome ends in state VALIDAR2.
        String respuesta = "";
        String estado = (String) getValueAt("s_IdEstCliente");
        String CodigoUsuario = (String) getValueAt("s_IdClienteExt");
        String dispositivo = (String) getValueAt("s_tip_dispositivo");
        // The "ND" device value skips validation entirely. Because dispositivo is dereferenced
        // here, s_tip_dispositivo must be present in the context.
        if (!dispositivo.equals("ND")) {

            OperacionesMovil operacionesMovil = new OperacionesMovil();
            respuesta =
                operacionesMovil
                    .validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario,
                        dispositivo);
        } else {
            try {
                // The BbvaException with code "7777" is thrown and caught at once so it can be
                // passed through ManejarExcepcion. The method then returns without setting any
                // state and without querying cards.
                throw new BbvaException("7777");
            } catch (Exception e) {

                ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                return;
            }

        }

        if (respuesta.equals("1")) {
            // *************************************************************************************
            // ************************* CONSULTA LA LISTA DE TARJETAS
            // DE CREDITO DEL CLIENTE
            // *************************************************************************************
            this.om =
                creaOM("solicitud_tc_amparada_consulta_tctitular_om");
            try {
                // These two input flags select which card list the consulta operation object
                // returns; later steps send different BINDAUX1 values to the vcc operation object.
                om.setValueAt("Entrada.BINDAUX1", "C");
                om.setValueAt("Entrada.BINDAUX2", "T");
                // A failure in the card query marks the operation ERROR and rethrows the exception
                // built by ManejarExcepcion, so nothing is sent to the presentation.
                this.ejecutarOM(this.om);
            } catch (Exception e) {
                this.setEstado("ERROR");
                BbvaARQException Barq =
                    ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                throw Barq;
            }
            // *************************************************************************************
            // ************************* ENVIA LA LISTA DE TARJETAS DE
            // CREDITO DEL CLIENTE A LA PRESENTACION
            // *************************************************************************************
            try {
                com.ibm.dse.base.IndexedCollection icEnvioDatosJSP =
                    (com.ibm.dse.base.IndexedCollection) this
                        .getElementAt("opIcListaTCTitular");
                // The presentation list is cleared first so that calling iniciar again replaces
                // the cards instead of appending duplicates.
                icEnvioDatosJSP.removeAll();

                com.ibm.dse.base.IndexedCollection icDatosRecibidosEnOM =
                    (com.ibm.dse.base.IndexedCollection) this.om
                        .getElementAt("Salida.LISTADO-TARJETA");
                Enumeration enAsuntosAsociadosOM =
                    icDatosRecibidosEnOM.getEnumeration();

                while (enAsuntosAsociadosOM.hasMoreElements()) {
                    com.ibm.dse.base.KeyedCollection kcDatosRecibidosEnOM =
                        (com.ibm.dse.base.KeyedCollection) enAsuntosAsociadosOM
                            .nextElement();
                    // Each output row is a new empty KeyedCollection built from the list's element
                    // sub-tag, so it has the fields the presentation list defines.
                    com.ibm.dse.base.KeyedCollection kcEnvioDatosJSP =
                        (com.ibm.dse.base.KeyedCollection) com.ibm.dse.base.DataElement
                            .getExternalizer().convertTagToObject(
                                icEnvioDatosJSP.getElementSubTag());
                    String numcta =
                        (String) kcDatosRecibidosEnOM
                            .getValueAt("NUMERO-TARJETA");
                    String numctai = "";

                    numctai = numcta;
                    // Rows with a null or empty card number are skipped, so the presentation list
                    // can be shorter than the operation's output list.
                    if (numcta != null && !numcta.equals("")) {
                        kcEnvioDatosJSP.setValueAt("opNumeroTCTitular",
                            numctai);
                        // The card number is looked up in the global card position. Total limit
                        // comes from s_saldo_puntual and available limit from s_saldo_disponible,
                        // and either is null when the card is not found there.
                        kcEnvioDatosJSP
                            .setValueAt(
                                "opCupoTotal",
                                consultarDatosTarjetasPosicionGlobal(
                                    numctai,
                                    "s_saldo_puntual"));
                        kcEnvioDatosJSP
                            .setValueAt(
                                "opCupoDisponible",
                                consultarDatosTarjetasPosicionGlobal(
                                    numctai,
                                    "s_saldo_disponible"));
                        icEnvioDatosJSP.addElement(kcEnvioDatosJSP);
                    }
                }

                // State "0" tells the next continuar call to start with holder-card validation.
                this.setEstado("0");

            } catch (Exception e) {

                // An error while building the list is not rethrown. iniciar returns normally with
                // state ERROR, and the list may hold only the rows added before the failure.
                this.setEstado("ERROR");
            }
            // FIN DE LA LOGICA DE LA OPERACION
        } else {
            // A validation result other than "1" leaves the card list untouched and moves to
            // VALIDAR2.
            this.setEstado("VALIDAR2");
        }
    }

    /**
     * Avanza la solicitud seg&uacute;n el estado actual de la operaci&oacute;n.
     * 
     * @throws Exception
     */
    public void continuar() throws Exception {
        // OBTENER EL ESTADO DE LA OPERACIÓN
        String estadoStringOP = this.getEstado();
        // continuar only handles numeric states. A state such as "ERROR" or "VALIDAR2" makes
        // parseInt throw NumberFormatException before the switch runs.
        int estadoOp = Integer.parseInt(estadoStringOP);
        switch (estadoOp) {
        // Validacion de los datos ingresados para la solicitud de tarjeta
        // amparada y verificacion de tarjeta titular
        case 0:

            // The selected value has the card number before the first "$". For example, "4111$abc"
            // gives tcTitular "4111", and a value with no "$" is used whole.
            String[] datos =
                ((String) getValueAt("tarjetaTitular"))
                    .split("\\$");
            String tcTitular = datos[0];
            ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
            // The chosen card must be in the session's card list (s_lista_tarjetas). Otherwise the
            // state becomes TRANSGRESION and APP1700101 is raised, so a card outside that list
            // never reaches the operation object.
            if (!validar
                .verificar(
                    tcTitular,
                    (IndexedCollection) this
                        .getElementAt("s_salida_tarjetas.s_lista_tarjetas"))) {
                this.setEstado("TRANSGRESION");
                BbvaARQException Barq =
                    construirARQE("APP1700101", "");
                throw Barq;
            }

            // ALIMENTAR LOS CAMPOS DE TRABAJO DE LA OPERACION
            this.setValueAt("PrTarjetaTitular", tcTitular);

            // REALIZAR TRANSACCION
            this.om =
                creaOM("solicitud_tc_amparada_vcc_om");
            // Flag "T" runs the vcc operation object on the holder card alone. BASUNPRO is "TC"
            // plus the card number, for example "TC4111".
            this.om.setValueAt("Entrada.BINDAUX1", "T");
            this.om.setValueAt("Entrada.BASUNPRO", "TC"
                .concat(tcTitular));
            try {
                this.ejecutarOM(this.om);
                // The contract number is stored only when the call succeeds; the return code is
                // checked after the try block.
                this.setValueAt("PrNumeroContrato", (String) om
                    .getValueAt("Salida.NUMERO-CONTRATO"));
            } catch (Exception e) {
                this.setEstado("ERROR");
                BbvaARQException Barq =
                    ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                throw Barq;
            }

            // ALIMENTAR LOS CAMPOS DEL RESULTADO DE LA OPERACION
            if (((String) this.om.getValueAt("Salida.CODIGO-RETORNO"))
                .equals("02")) {
                this.setEstado("ERROR");
                BbvaARQException Barq =
                    ManejarExcepcion(3, this.MENSAJE_ERROR_F180_02, "",
                        "", // Anexo
                        new Exception(), this.MENSAJE_ERROR_F180_02, this,
                        "", "");
                throw Barq;
            } else if (((String) this.om
                .getValueAt("Salida.CODIGO-RETORNO")).equals("03")) {
                this.setEstado("ERROR");
                BbvaARQException Barq =
                    ManejarExcepcion(3, this.MENSAJE_ERROR_F180_03, "",
                        "", // Anexo
                        new Exception(), this.MENSAJE_ERROR_F180_03, this,
                        "", "");
                throw Barq;
            } else if (((String) this.om
                .getValueAt("Salida.CODIGO-RETORNO")).equals("04")) {
                this.setEstado("ERROR");
                BbvaARQException Barq =
                    ManejarExcepcion(3, this.MENSAJE_ERROR_F180_04, "",
                        "", // Anexo
                        new Exception(), this.MENSAJE_ERROR_F180_04, this,
                        "", "");
                throw Barq;
            } else if (((String) this.om
                .getValueAt("Salida.CODIGO-RETORNO")).equals("05")) {
                this.setEstado("ERROR");
                BbvaARQException Barq =
                    ManejarExcepcion(3, this.MENSAJE_ERROR_F180_05, "",
                        "", // Anexo
                        new Exception(), this.MENSAJE_ERROR_F180_05, this,
                        "", "");
                throw Barq;
            } else if (((String) this.om
                .getValueAt("Salida.CODIGO-RETORNO")).equals("06")) {
                this.setEstado("ERROR");
                BbvaARQException Barq =
                    ManejarExcepcion(3, this.MENSAJE_ERROR_F180_06, "",
                        "", // Anexo
                        new Exception(), this.MENSAJE_ERROR_F180_06, this,
                        "", "");
                throw Barq;
            } else if (((String) this.om
                .getValueAt("Salida.CODIGO-RETORNO")).equals("07")) {
                this.setEstado("ERROR");
                BbvaARQException Barq =
                    ManejarExcepcion(3, this.MENSAJE_ERROR_F180_07, "",
                        "", // Anexo
                        new Exception(), this.MENSAJE_ERROR_F180_07, this,
                        "", "");
                throw Barq;
            } else {
                // State "1" is set before comprobarPass(1), so the operation is already in state 1
                // even if the key check that follows throws.
                this.setEstado("1");
                // Comprobar Clave de seguridad
                comprobarPass(1);
            }
            break;
        // Campos para la configuracion del amparado y validacion de los
        // mismos
        case 1:

            // The additional cardholder's document type, document number and amount come from the
            // form in this call and are copied into Pr* fields for state 2.
            String tipoDocCliAmparado =
                (String) getValueAt("tipoDocClienteAmparado");
            String docCliAmparado =
                (String) getValueAt("docClienteAmparado");
            String montoTCAmparada =
                (String) getValueAt("montoTCAmparada");

            // ALIMENTAR LOS CAMPOS DE TRABAJO DE LA OPERACION
            this.setValueAt("PrTipoDocClienteAmparado",
                tipoDocCliAmparado);
            this.setValueAt("PrDocClienteAmparado", docCliAmparado);
            // montoTCAmparada must be a decimal integer string. For example, "150000" becomes Long
            // 150000, while "150.000" or null makes the Long constructor throw before any call is
            // made.
            this.setValueAt("PrMontoTCAmparada", new Long(montoTCAmparada));

            // REALIZAR TRANSACCIÓN
            this.om =
                creaOM("solicitud_tc_amparada_vcc_om");
            // Flag "A" validates the additional cardholder against the holder card, using the
            // values just stored.
            this.om.setValueAt("Entrada.BINDAUX1", "A");
            this.om.setValueAt("Entrada.BASUNPRO", "TC"
                .concat((String) getValueAt("PrTarjetaTitular")));
            // BCODACCC is the document type and the number joined with no separator, so type "A1"
            // and number "999" give "A1999".
            this.om.setValueAt("Entrada.BCODACCC",
                ((String) getValueAt("PrTipoDocClienteAmparado"))
                    .concat((String) getValueAt("PrDocClienteAmparado")));
            this.om.setValueAt("Entrada.BIMPORTE", getValueAt("PrMontoTCAmparada"));
            try {
                this.ejecutarOM(this.om);
                // ALIMENTAR LOS CAMPOS EL RESULTADO DE LA OPERACION
                this.setValueAt("PrCodigoRetorno", (String) om
                    .getValueAt("Salida.CODIGO-RETORNO"));
                // PrNombreAmparado holds the name the operation returns for the additional
                // cardholder, for later display.
                this.setValueAt("PrNombreAmparado", (String) om
                    .getValueAt("Salida.NOMBRE-AMPARADO"));
            } catch (Exception e) {
                this.setEstado("ERROR");
                BbvaARQException Barq =
                    ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                throw Barq;
            }

            // ALIMENTAR LOS CAMPOS DEL RESULTADO DE LA OPERACION
            if (((String) this.om.getValueAt("Salida.CODIGO-RETORNO"))
                .equals("01")) {
                // ALIMENTAR EL COMBO DE CIUDADES
                String ruta =
                    PropertyResourceBundle.getBundle("configuracion")
                        .getString("PERSONAS");
                // Only return code 01 loads the city list, from TCDF0001.TXT under the PERSONAS
                // path of the "configuracion" bundle, and moves to state 5. Any code outside 01 to
                // 07 goes straight to state 2.
                File f = new File(ruta + "TCDF0001.TXT");
                FileReader fr = new FileReader(f);
                BufferedReader br = new BufferedReader(fr);
                String linea;
                IndexedCollection icMovimientos = null;
                icMovimientos =
                    (com.ibm.dse.base.IndexedCollection) this
                        .getElementAt("ciu");
                // The "ciu" list is emptied before the file is read, so repeated passes through
                // state 1 do not duplicate cities.
                icMovimientos.removeAll();
                try {
                    while ((linea = br.readLine()) != null) {
                        // Only lines starting with "0008" become cities. A line shorter than four
                        // characters throws here and ends the loop, and the finally block still
                        // closes the reader.
                        if (linea.substring(0, 4).equals("0008")) {
                            icMovimientos =
                                (com.ibm.dse.base.IndexedCollection) this
                                    .getElementAt("ciu");
                            KeyedCollection kcMovimientos =
                                (KeyedCollection) DataElement.getExternalizer()
                                    .convertTagToObject(
                                        icMovimientos.getElementSubTag());
                            try {
                                // The fields are fixed columns: chars 11–12 are coddep, 13–15 are
                                // codci and 28–52 are the name. For example, a line whose
                                // positions 11–15 read "05001" gives coddep "05" and codci "001".
                                kcMovimientos.setValueAt("coddep", linea
                                    .substring(11, 13));
                                kcMovimientos.setValueAt("codci", linea
                                    .substring(13, 16));
                                kcMovimientos.setValueAt("ciuda", linea
                                    .substring(28, 53)
                                    .trim());
                            } catch (Exception e) {
                                // When the line ends before column 53, the name is taken from
                                // column 28 to the end of the line. The codes set before the
                                // failure stay in the row.
                                kcMovimientos.setValueAt("ciuda", linea
                                    .substring(28)
                                    .trim());
                            }
                            icMovimientos.addElement(kcMovimientos);
                        }
                    }
                } finally {
                    // The reader is closed in finally, so a failure in the read loop still
                    // releases the file.
                    br.close();
                }
                // FIN DE ALIMENTAR COMBO DE CIUDADES
                this.setEstado("5");
            } else if (((String) this.om
                .getValueAt("Salida.CODIGO-RETORNO")).equals("02")) {
                this.setEstado("ERROR");
                BbvaARQException Barq =
                    ManejarExcepcion(3, this.MENSAJE_ERROR_F180_02, "",
                        "", // Anexo
                        new Exception(), this.MENSAJE_ERROR_F180_02, this,
                        "", "");
                throw Barq;
            } else if (((String) this.om
                .getValueAt("Salida.CODIGO-RETORNO")).equals("03")) {
                this.setEstado("ERROR");
                BbvaARQException Barq =
                    ManejarExcepcion(3, this.MENSAJE_ERROR_F180_03, "",
                        "", // Anexo
                        new Exception(), this.MENSAJE_ERROR_F180_03, this,
                        "", "");
                throw Barq;
            } else if (((String) this.om
                .getValueAt("Salida.CODIGO-RETORNO")).equals("04")) {
                this.setEstado("ERROR");
                BbvaARQException Barq =
                    ManejarExcepcion(3, this.MENSAJE_ERROR_F180_04, "",
                        "", // Anexo
                        new Exception(), this.MENSAJE_ERROR_F180_04, this,
                        "", "");
                throw Barq;
            } else if (((String) this.om
                .getValueAt("Salida.CODIGO-RETORNO")).equals("05")) {
                this.setEstado("ERROR");
                BbvaARQException Barq =
                    ManejarExcepcion(3, this.MENSAJE_ERROR_F180_05, "",
                        "", // Anexo
                        new Exception(), this.MENSAJE_ERROR_F180_05, this,
                        "", "");
                throw Barq;
            } else if (((String) this.om
                .getValueAt("Salida.CODIGO-RETORNO")).equals("06")) {
                this.setEstado("ERROR");
                BbvaARQException Barq =
                    ManejarExcepcion(3, this.MENSAJE_ERROR_F180_06, "",
                        "", // Anexo
                        new Exception(), this.MENSAJE_ERROR_F180_06, this,
                        "", "");
                throw Barq;
            } else if (((String) this.om
                .getValueAt("Salida.CODIGO-RETORNO")).equals("07")) {
                this.setEstado("ERROR");
                BbvaARQException Barq =
                    ManejarExcepcion(3, this.MENSAJE_ERROR_F180_07, "",
                        "", // Anexo
                        new Exception(), this.MENSAJE_ERROR_F180_07, this,
                        "", "");
                throw Barq;
            } else {
                // A successful code other than 01 skips the city list and moves directly to the
                // confirmation state, 2.
                this.setEstado("2");
            }
            break;
        case 2:
            // RECUPERAR LA SOLICITUD TCAMPARADA IMPORTE VCC
            try {
                // The security key is checked before the final submission, so a failed check stops
                // the request before the operation object runs.
                comprobarPass();
                this.om =
                    creaOM("solicitud_tc_amparada_vcc_om");
                // Flag "X" resends the same holder card, document and amount saved in state 1 as
                // the final submission, and a confirmation number comes back.
                this.om.setValueAt("Entrada.BINDAUX1", "X");
                this.om.setValueAt("Entrada.BASUNPRO", "TC"
                    .concat((String) getValueAt("PrTarjetaTitular")));
                this.om.setValueAt("Entrada.BCODACCC",
                    ((String) getValueAt("PrTipoDocClienteAmparado"))
                        .concat((String) getValueAt("PrDocClienteAmparado")));
                this.om.setValueAt("Entrada.BIMPORTE", getValueAt("PrMontoTCAmparada"));
                try {
                    this.ejecutarOM(this.om);

                    // ALIMENTAR LOS CAMPOS DEL RESULTADO DE LA OPERACION
                    this.setValueAt("PrCodigoRetorno", (String) om
                        .getValueAt("Salida.CODIGO-RETORNO"));
                    // PrNumeroConfirmacion is the reference from the final submission that later
                    // presentation steps can show.
                    this.setValueAt("PrNumeroConfirmacion", (String) om
                        .getValueAt("Salida.NUMERO-CONFIRMACION"));
                } catch (Exception e) {
                    this.setEstado("ERROR");
                    BbvaARQException Barq =
                        ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                    throw Barq;
                }
                // ALIMENTAR LOS CAMPOS DEL RESULTADO DE LA OPERACION
                if (((String) this.om.getValueAt("Salida.CODIGO-RETORNO"))
                    .equals("02")) {
                    this.setEstado("ERROR");
                    BbvaARQException Barq =
                        ManejarExcepcion(3, this.MENSAJE_ERROR_F180_02, "",
                            "", // Anexo
                            new Exception(), this.MENSAJE_ERROR_F180_02, this,
                            "", "");
                    throw Barq;
                } else if (((String) this.om
                    .getValueAt("Salida.CODIGO-RETORNO")).equals("03")) {
                    this.setEstado("ERROR");
                    BbvaARQException Barq =
                        ManejarExcepcion(3, this.MENSAJE_ERROR_F180_03, "",
                            "", // Anexo
                            new Exception(), this.MENSAJE_ERROR_F180_03, this,
                            "", "");
                    throw Barq;
                } else if (((String) this.om
                    .getValueAt("Salida.CODIGO-RETORNO")).equals("04")) {
                    this.setEstado("ERROR");
                    BbvaARQException Barq =
                        ManejarExcepcion(3, this.MENSAJE_ERROR_F180_04, "",
                            "", // Anexo
                            new Exception(), this.MENSAJE_ERROR_F180_04, this,
                            "", "");
                    throw Barq;
                } else if (((String) this.om
                    .getValueAt("Salida.CODIGO-RETORNO")).equals("05")) {
                    this.setEstado("ERROR");
                    BbvaARQException Barq =
                        ManejarExcepcion(3, this.MENSAJE_ERROR_F180_05, "",
                            "", // Anexo
                            new Exception(), this.MENSAJE_ERROR_F180_05, this,
                            "", "");
                    throw Barq;
                } else if (((String) this.om
                    .getValueAt("Salida.CODIGO-RETORNO")).equals("06")) {
                    this.setEstado("ERROR");
                    BbvaARQException Barq =
                        ManejarExcepcion(3, this.MENSAJE_ERROR_F180_06, "",
                            "", // Anexo
                            new Exception(), this.MENSAJE_ERROR_F180_06, this,
                            "", "");
                    throw Barq;
                } else if (((String) this.om
                    .getValueAt("Salida.CODIGO-RETORNO")).equals("07")) {
                    this.setEstado("ERROR");
                    BbvaARQException Barq =
                        ManejarExcepcion(3, this.MENSAJE_ERROR_F180_07, "",
                            "", // Anexo
                            new Exception(), this.MENSAJE_ERROR_F180_07, this,
                            "", "");
                    throw Barq;
                } else {
                    this.setEstado("3");
                }
            } catch (Exception e) {
                // This outer catch also catches the exceptions raised just above. Each one is
                // passed through ManejarExcepcion again before it is rethrown, and the state ends
                // as ERROR.
                this.setEstado("ERROR");
                BbvaARQException Barq =
                    ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                throw Barq;
            }

            break;

        case 4:
            // State 4 is reached through ayudaClaveOper. The next continuar call returns to state
            // 2, so the submission step can be tried again.
            this.setEstado("2");
            break;

        // States 3, 5 and 6 and any other number leave the state unchanged.
        default:
            break;
        }
    }

    /**
     * Switching to state 4 makes the next continuar call go back to the submission step.
     */
    public void ayudaClaveOper() throws BbvaException {
        setEstado("4");
    }

    /**
     * Registra los datos de contacto de la solicitud.
     *
     * @throws Exception
     */
    public void contactar() throws Exception {
        this.om =
            creaOM("solicitud_tc_amparada_contacto_om");
        // The contact call resends the holder card as "TC" plus its number, and builds BCODACCC
        // from the contact's document type and number joined with no separator.
        this.om.setValueAt("Entrada.BINDAUX1", "X");
        this.om.setValueAt("Entrada.BASUNPRO", "TC"
            .concat((String) getValueAt("PrTarjetaTitular")));
        this.om.setValueAt("Entrada.BCODACCC",
            ((String) getValueAt("tipoDocContacto"))
            .concat((String) getValueAt("docContacto")));
        // ciudadOrigen is expected to be the five-character department-plus-city code. It is
        // matched below against the same columns 11–15 that filled coddep and codci in state 1.
        this.om.setValueAt("Entrada.BPALACCE",(String)getValueAt("ciudadOrigen"));
        this.om.setValueAt("Entrada.BPACACC2",(String)getValueAt("numeroContacto"));

        // Both the contact call and the file read sit inside this try, so a failure in either one
        // sets ERROR and goes through ManejarExcepcion.
        try {
            this.ejecutarOM(this.om);
            // These three fields are written back with the values just read from the same keys.
            this.setValueAt("tipoDocContacto", (String) getValueAt("tipoDocContacto"));
            this.setValueAt("docContacto",(String)getValueAt("docContacto"));
            this.setValueAt("numeroContacto",(String)getValueAt("numeroContacto"));
            String ruta = PropertyResourceBundle.getBundle("configuracion").getString("PERSONAS");
            File f = new File(ruta + "TCDF0001.TXT");
            FileReader fr = new FileReader(f);
            BufferedReader br = new BufferedReader(fr);
            String linea;
            String nombreCiudad = " ";
            try
            {
                // The loop does not stop at the first match, so when several "0008" lines share
                // the code, the last one decides the name.
                while ((linea = br.readLine()) != null) 
                {
                	// A city matches only when the record type is "0008" and the five characters
                	// at 11–15 equal ciudadOrigen. A line shorter than 16 characters makes
                	// substring throw, which reaches the outer catch.
                	if (linea.substring(0,4).equals("0008") && linea.substring(11,16).equals((String) getValueAt("ciudadOrigen")))
                	{
                		try
                		{
                			// The name is taken from the same 28–52 column range as in state 1,
                			// with the same fallback to the end of the line for short lines.
                			nombreCiudad = linea.substring(28,53).trim();
                		}
                		catch(Exception e)
                		{
                			nombreCiudad = linea.substring(28).trim();
                		}
                	}
                }
            }
            finally
            {
                br.close();
            }
            // When no line matches, nombreCiudad keeps its initial single space.
            this.setValueAt("nombreCiudad", nombreCiudad);
            // State "6" is set only after the contact has been registered and the city has been
            // resolved.
            this.setEstado("6");
        } catch (Exception e) {
            this.setEstado("ERROR");
            BbvaARQException Barq =
                ManejarExcepcion(3, "", "", "", e, "", this, "", "");
            throw Barq;
        }
    }
    
    /**
     * Busca el dato indicado del asunto en la posicion global de tarjetas.
     * 
     */
    private Object consultarDatosTarjetasPosicionGlobal(String asunto, String dato) {
        // The list is scanned in order, and bEncontrado stops the loop at the first row whose
        // s_clave_asunto equals asunto.
        boolean bEncontrado = false;
        Object respuesta = null;
        try {
            com.ibm.dse.base.IndexedCollection lista =
                (com.ibm.dse.base.IndexedCollection) ((this)
                    .getElementAt("s_salida_posicion_global_tarjetas.s_lista_posicion_global_tarjetas"));
            Enumeration en = lista.getEnumeration();
            while ((en.hasMoreElements()) && (!bEncontrado)) {
                com.ibm.dse.base.KeyedCollection kcAsunto =
                    (com.ibm.dse.base.KeyedCollection) en.nextElement();
                if (((String) kcAsunto.getValueAt("s_clave_asunto"))
                    .equals(asunto)) {
                    bEncontrado = true;
                    // dato names the column to return, such as s_saldo_puntual or
                    // s_saldo_disponible, and its value is returned without conversion.
                    respuesta = kcAsunto.getValueAt(dato);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing list or a row without s_clave_asunto, is only traced.
            // The method then returns whatever was found so far, usually null.
            Trace.trace(64, "",
                "Error en verificar() de la clase consultarDatosTarjetasPosicionGlobal "
                    + e.toString());
        }
        return respuesta;
    }
    
    public void valida() throws Exception 
    {
		try {			
			// Key check 2 always runs. Check 1 is added only when the context field
			// s_respuesta_sol equals "1".
			comprobarPass(2) ;
			if(((String)this.getValueAt("s_respuesta_sol")).equals("1"))
				comprobarPass(1) ;
			}
			catch(Exception e) {
				Trace.trace(64,"",
				    "Error en confClave() de OPConfirmarTras. "+e.toString());
				// The exception is first turned into a BbvaARQException with mode 1, then that
				// same exception is passed again with mode 4 before it is thrown to the caller.
				BbvaARQException Barq= ManejarExcepcion(1,
				    "",
				    "",
				    "",
				    e,
				    "",
				    this,
				    "",
				    "");
				ManejarExcepcion(4,
				    "",
				    "",
				    "",
				    Barq,
				    "",
				    this,
				    "",
				    "") ;
				throw Barq;
			}
			// The current state is printed to standard output only when both checks complete
			// without an exception.
			System.out.println(this.getEstado()+""); 
	 		
    }
    
}
