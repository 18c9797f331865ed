package com.meltenix.bc.col.web.at;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.bc.col.web.utils.LanguageResources;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidArgumentException;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Solicitar, confirmar, autorizar
 * y realizar un Avance de Tarjeta de Cr&eacute;dito.<br>
 *
 * Cuenta con m&eacute;todos para:
 *
 * <li> obtener la moneda de una cuenta cr&eacute;dito.
 * <li> consultar TC validas
 * <li> consultar cuentas destino
 * <li> ejecutar el avance,
 * <li> validar la clave,
 * <li> consultar los l&iacute;mites de la tarjeta.
 */

public class OPAvanceTarjeta extends OpGestion{

    public OPAvanceTarjeta() {
    }

    public OPAvanceTarjeta(String anOperationName) throws IOException {
        super(anOperationName);
    }

    public OPAvanceTarjeta(String anOperationName, Context aParentContext) throws IOException,
            DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OPAvanceTarjeta(String anOperationName, String aParentContext) throws IOException,
            DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * M&eacute;todo que obtiene la moneda de la cuenta cr&eacute;dito.
     *
     * @param asunto parametro que contiene la clave de asunto
     * @return la moneda de la cuenta cr&eacute;dito
     * @exception Exception cuando se produce un error en la operaci&oacute;n.
     */
    public String obtenerMoneda(String asunto) throws Exception {
        IndexedCollection icCuentas = null;
        KeyedCollection kcCuenta = null;
        Enumeration enCuentas = null;
        String moneda = "";
        boolean bEncontrado = false;
        try {
            icCuentas = (IndexedCollection) getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
            enCuentas = icCuentas.getEnumeration();
            while ((enCuentas.hasMoreElements()) && (!bEncontrado)) {
                kcCuenta = (KeyedCollection) enCuentas.nextElement();
                // The list is scanned in order and the first entry whose key matches wins. If
                // nothing matches, the method returns the empty string instead of failing.
                if (((String) kcCuenta.getValueAt("s_clave_asunto")).equals(asunto)) {
                    moneda = (String) kcCuenta.getValueAt("s_divisa");
                    bEncontrado = true;
                }
            }
            return moneda;
        } catch (Exception e) {
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * M&eacute;todo que solicita un avance de Tarjeta de Cr&eacute;dito.
     *
     * @exception Exception cuando se produce un error en la operaci&oacute;n.
     */

    public void solicitarAvanceTarje() throws Exception {
        String tipo = "";
        String asunto = "";
        String cuenta = "";
        String tipotj = "";
        String numerotj = "";
        String numerotarje = "";
        OperacionMulticanal om = null;
        String dia = "";
        String anyo = "";
        String mes = "";
        String moneda = "";
        try{
            /* se tokeniza recuperando el numero de la tarjeta */
            StringTokenizer numtarjeta = new StringTokenizer((String) getValueAt("NumTarjeta"));
            // NumTarjeta is expected as "type$number". The first token is the type and the second
            // the 16-digit card number. A value with no "$" or fewer than 16 digits throws, and
            // the outer catch handles it.
            tipotj = numtarjeta.nextToken("$");
            numerotarje = numtarjeta.nextToken("$");
            // The 16 digits are split into groups of four for display, e.g. "4567831234567890"
            // becomes "4567-8312-3456-7890". Only the first 16 characters are used.
            numerotj = numerotarje.substring(0, 4) + "-" + numerotarje.substring(4, 8) + "-"
                    + numerotarje.substring(8, 12) + "-" + numerotarje.substring(12, 16);
            /* Ahora obtenemos la cuenta del Usuario */
            StringTokenizer numcuenta = new StringTokenizer((String) getValueAt("CuentaBeneficiaria"));
            // CuentaBeneficiaria follows the same "type$key" layout. The second token is the
            // account key that is checked and saved below.
            tipo = numcuenta.nextToken("$");
            asunto = numcuenta.nextToken("$");
            // The account key is split as 4-4-2-rest, e.g. "00130123001234567890" becomes
            // "0013-0123-00-1234567890". A key shorter than 10 characters throws here.
            cuenta = asunto.substring(0, 4) + "-" + asunto.substring(4, 8) + "-" + asunto.substring(8, 10) + "-"
            + asunto.substring(10);
            // Se valida que las claves de asunto esten entre las posiciones globales
            ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
            // The chosen account must be one of the session accounts. Otherwise the state is set
            // to TRANSGRESION and the operation stops before any value is written to the context.
            if (validar.verificar(asunto,
                    (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas")) == false) {
                setEstado("TRANSGRESION");

                BbvaARQException Barq = construirARQE("APP1700101", "");
                throw Barq;
            }
            ValidarAsuntosForm1 validar1 = new ValidarAsuntosForm1();
            // The same membership check is applied to the card number against the session card
            // list.
            if (validar1.verificar(numerotarje,
                    (IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas")) == false) {
                setEstado("TRANSGRESION");
                BbvaARQException Barq = construirARQE("APP1700101", "");
                throw Barq;
            }
            // Aqui recuperamos los datos variables como fecha y divisa
            GregorianCalendar gc = new GregorianCalendar();
            dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
            // Calendar.MONTH counts from zero (January is 0), so one is added to get the calendar
            // month.
            mes = String.valueOf((gc.get(Calendar.MONTH) + 1));
            anyo = String.valueOf(gc.get(Calendar.YEAR));
            // Obtenemos la divisa de la cuenta prestataria
            moneda = obtenerMoneda(asunto);
            // seteamos los valores
            setValueAt("ClaveCtaPTarje", asunto);
            setValueAt("TipoCtaPTarje", tipo);
            setValueAt("CtaPTarje", cuenta);
            setValueAt("ClaveTarjePTarje", numerotarje);
            setValueAt("NumeroTarjeta", numerotj);
            // The date is built without zero padding: the 5th of March 2024 gives "5/3/2024", not
            // "05/03/2024".
            setValueAt("FechaOpe", dia + "/" + mes + "/" + anyo);
            setValueAt("Divisa", moneda);
            setEstado("2");
            return;
        } catch (Exception e) {
            Trace.trace(64,"","Error en solicitarAvanceTarje() de OPSolicitarAvanceTarje. "+e.toString());
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }
    /**
     * M&eacute;todo para consultar al M&oacute;dulo Posiciones e inicializar el M&oacute;dulo.
     *
     *
     * @exception Exception cuando se produce un error en la operaci&oacute;n.
     */

    public void consultarTarje() throws Exception {
        //tarjetas
        String bina = "";
        String numerobin = "";
        String binb = "";
        boolean existen_ctas;
        existen_ctas = false;

        try {
            /* Se inicializan las variables que validan el estado del cliente */
            String respuesta = "";
            String estado = (String) getValueAt("s_IdEstCliente");
            String CodigoUsuario = (String) getValueAt("s_IdClienteExt");
            String dispositivo = (String) getValueAt("s_tip_dispositivo");
            // Device "ND" ends the query at this point: the exception is thrown and caught only so
            // it can go through ManejarExcepcion in mode 3, and the method returns without
            // changing the state.
            if (dispositivo.equals("ND")) {
                try {
                    throw new BbvaException("7777");
                } catch (Exception e) {
                    ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                    return;
                }
            } else {
                /**
                * Se crea objeto de OperacionesMovil para validar el estado del cliente y el dispositivo
                */
                OperacionesMovil operacionesMovil = new OperacionesMovil();
                /**
                * Se verifica si el usuario puede continuar con la transaccion desde ese dispositivo
                */
                respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario, dispositivo);
                // Only the answer "1" lets the flow continue. Any other answer sends the operation
                // to state VALIDAR.
                if (respuesta.equals("1")) {
                    // Channels other than 5 get the destination account list rebuilt from the
                    // session accounts that carry the FN90 permission.
                    if (Integer.valueOf((String) getValueAt("s_CodCanal")).intValue() != 5){
                        /* Recuperamos los elementos */
                        IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");
                        IndexedCollection icSalidaCuentasSrv = (IndexedCollection) getElementAt("ListaCtasPTarje");
                        // The output list is emptied first so that running the method again does
                        // not duplicate entries.
                        icSalidaCuentasSrv.removeAll(); /* borro los elementos. */
                        KeyedCollection kcContextoSesion;
                        KeyedCollection kcSalidaCuentasSrv;
                        String tipoPermiso;
                        Enumeration enContextoSesion = icContextoSesion.getEnumeration();
                        /* recorro el indexed del contexto de sesion */
                        while (enContextoSesion.hasMoreElements()) {
                            kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
                            tipoPermiso = ((String) kcContextoSesion.getValueAt("s_permiso"));
                            if (tipoPermiso.indexOf("FN90") != -1) {
                                kcSalidaCuentasSrv = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
                                        icSalidaCuentasSrv.getElementSubTag());
                                kcSalidaCuentasSrv.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
                                kcSalidaCuentasSrv.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
                                kcSalidaCuentasSrv.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol"));
                                kcSalidaCuentasSrv.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
                                kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
                                kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
                                icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv); /* lo agrego al indexedcollection */
                            } /* fin del if para determinar el permiso de cuentas */
                        } /* fin del while */
                        // With no qualifying account, the state is set to ERRORTA and the card
                        // loop below is skipped.
                        if (icSalidaCuentasSrv.size() == 0) {
                            String descMensaje = "El Cliente No Tiene Cuentas Propias";
                            setEstado("ERRORTA");
                            setValueAt("Error", descMensaje);
                            return;
                        } else {
                            setEstado("1");
                            setValueAt("estado", "1");
                        }
                    }

                    // On channel 5 the destination account list is left empty.
                    if (Integer.valueOf((String) getValueAt("s_CodCanal")).intValue() == 5){

                        IndexedCollection icAvanceCtasTer = (IndexedCollection) getElementAt("ListaCtasPTarje");
                        icAvanceCtasTer.removeAll();
                    }

                    IndexedCollection icContextoSesion1 = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_tarjetas");
                    IndexedCollection icSalidaCuentasSrv1 = (IndexedCollection) getElementAt("ListaTarjePTarje");
                    icSalidaCuentasSrv1.removeAll(); /* borro los elementos. */
                    KeyedCollection kcContextoSesion1;
                    KeyedCollection kcSalidaCuentasSrv1;
                    String tipoPermiso;
                    Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration();

                    /* recorro el contexto de sesion */

                    while (enContextoSesion1.hasMoreElements()) {
                        kcContextoSesion1 = (KeyedCollection) enContextoSesion1.nextElement();
                        tipoPermiso = ((String) kcContextoSesion1.getValueAt("s_permiso"));
                        Object bin1 = kcContextoSesion1.getValueAt("s_pan1");
                        Object bin2 = kcContextoSesion1.getValueAt("s_pan2");
                        bina = (String) bin1;
                        binb = (String) bin2;
                        // The BIN is the whole of s_pan1 plus the first two characters of s_pan2.
                        // For example, "4567" and "8312..." give "456783". The third character of
                        // s_pan2 is kept in "mini".
                        numerobin = bina + binb.substring(0, 2);
                        Object mini = binb.substring(2, 3);
                        // String.valueOf turns a null balance into the text "null", and
                        // formatMoney then fails on it with a number format error.
                        String Saldo = String.valueOf(kcContextoSesion1.getValueAt("s_saldo_disponible"));
                        if (Integer.valueOf((String) getValueAt("s_CodCanal")).intValue() == 5){
                            setValueAt("NumTarjeta", " ");
                        }
                        // Cards without the FN84 permission are never listed, whatever their BIN.
                        if (tipoPermiso.indexOf("FN84") != -1) { /* determinar el permiso. */

                            if (Integer.valueOf((String) getValueAt("s_CodCanal")).intValue() == 5){
                                // On channel 5 the BINs 456783 and 450418 pass, and so does any
                                // other card whose BIN is not in the list below and whose mini is
                                // not "9".
                                if (numerobin.equals("456783") || numerobin.equals("450418")
                                    || (!numerobin.equals("518761") && !numerobin.equals("518841") && !mini.equals("9")
                                    && !numerobin.equals("485995") && !numerobin.equals("527564")
                                    && !numerobin.equals("553643") && !numerobin.equals("548115")
                                    && !numerobin.equals("518761") && !numerobin.equals("518841")
                                    && !numerobin.equals("540699") && !numerobin.equals("542650")
                                    && !numerobin.equals("547457") && !numerobin.equals("589515"))){
                                    kcSalidaCuentasSrv1 = (KeyedCollection) DataElement.getExternalizer()
                                        .convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
                                    kcSalidaCuentasSrv1.setValueAt("NumeroBin1", kcContextoSesion1.getValueAt("s_pan1"));
                                    kcSalidaCuentasSrv1.setValueAt("NumeroBin2", kcContextoSesion1.getValueAt("s_pan2"));
                                    kcSalidaCuentasSrv1.setValueAt("NumTarjeta1", kcContextoSesion1.getValueAt("s_pan3"));
                                    kcSalidaCuentasSrv1.setValueAt("NumTarjeta2", kcContextoSesion1.getValueAt("s_pan4"));
                                    kcSalidaCuentasSrv1
                                        .setValueAt("ClaveAsunto", kcContextoSesion1.getValueAt("s_clave_asunto"));
                                    kcSalidaCuentasSrv1.setValueAt("SaldoDisponible", formatMoney(Saldo, false));
                                    kcSalidaCuentasSrv1.setValueAt("Tipo", kcContextoSesion1.getValueAt("s_tipo"));
                                    icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1); /* lo agrego al indexedcollection */
                                }
                            }else{
                                // On other channels every FN84 card is listed except BINs 483080
                                // and 485995.
                                if (numerobin.equals("483080") || numerobin.equals("485995")){
                                }else{
                                    kcSalidaCuentasSrv1 = (KeyedCollection) DataElement.getExternalizer()
                                        .convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
                                    kcSalidaCuentasSrv1.setValueAt("NumeroBin1", kcContextoSesion1.getValueAt("s_pan1"));
                                    kcSalidaCuentasSrv1.setValueAt("NumeroBin2", kcContextoSesion1.getValueAt("s_pan2"));
                                    kcSalidaCuentasSrv1.setValueAt("NumTarjeta1", kcContextoSesion1.getValueAt("s_pan3"));
                                    kcSalidaCuentasSrv1.setValueAt("NumTarjeta2", kcContextoSesion1.getValueAt("s_pan4"));
                                    kcSalidaCuentasSrv1
                                        .setValueAt("ClaveAsunto", kcContextoSesion1.getValueAt("s_clave_asunto"));
                                    kcSalidaCuentasSrv1.setValueAt("SaldoDisponible", formatMoney(Saldo, false));
                                    kcSalidaCuentasSrv1.setValueAt("Tipo", kcContextoSesion1.getValueAt("s_tipo"));
                                    icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1); /* lo agrego al indexedcollection */
                                }
                            }
                        } /* fin del if para determinar el permiso */
                    } /* fin del while */
                    // numerobin still holds the BIN of the last card read, whether or not it was
                    // listed. The Agroinsumos message appears only when that last card is 485995.
                    if (icSalidaCuentasSrv1.size() == 0) { /* si no hay cuentas que mostrar */
                        if (numerobin.equals("485995")){
                            String descMensaje = "La Tarjeta Agroinsumos No Permite Realizar Avances";
                            setEstado("ERROR");
                            setValueAt("Error", descMensaje);
                            setValueAt("estado", "5");
                            return;
                        }else{
                            String descMensaje = "El Cliente No Tiene Tarjetas De Cr\u00e9dito";
                            setEstado("ERRORTA");
                            setValueAt("Error", descMensaje);
                            return;
                        }
                    } else {
                        setEstado("1");
                        setValueAt("estado", "1");
                        return;
                    }
                } else{
                    setEstado("VALIDAR");
                    return;
                }
            }
        } catch (Exception e) {
            Trace.trace(64,"","Error en consultarTarje() de OPAvanceTarjeta. "+e.toString());
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        } /* fin de catch */
    } /* fin de consultarTarje */

    /**
     * M&eacute;todo que consulta la comisi&oacute;n y el correo del cliente.
     *
     * @exception Exception cuando se produce un error en la operaci&oacute;n.
     */

    public void confClave() throws Exception {
        String tipo = "";
        String asunto = "";
        String cuenta = "";
        Double impo = new Double("0.00");
        try {
            Object importe = (Object) getValueAt("Valoravance");
            // Commas are removed before parsing, so "1,500,000.50" becomes 1500000.5. Any other
            // non-numeric text throws and goes to the outer catch.
            importe = ((String) importe).replaceAll(",", "");
            impo = Double.valueOf((String) importe);
            importe = (Object) impo;
            // cast lo pasa a object ya que setValuaAt requiere object
            setValueAt("Importe", importe);

            om = creaOM("consulta_comision_om");
            om.setValueAt("Entrada.BPALACCE", "FN90");
            /* se obtiene la clave de Tarjeta recuperada de la pantalla anterior */
            String tc = (String) getValueAt("ClaveTarjePTarje");
            om.setValueAt("Entrada.BCODACCC", tc);
            // If the commission query fails, the method returns after ManejarExcepcion mode 3,
            // with Importe already set and no state change.
            try {
                ejecutarOM(om);
            } catch (Exception e) {
                ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                return;
            }
            // comision
            String comision = (String) om.getValueAt("Salida.EMAIL001-OM");
            setValueAt("ComisionPr", comision);
            setEstado("1");

            // para el correo

            om = creaOM("act_correo_om"); // se asigna la Operacion Multicanal al objeto om

            om.setValueAt("Entrada.BCODAUX1", "S");
            // A failure in the email query is ignored on purpose. The code falls through to read
            // the output and then shows "Correo No Disponible".
            try {
                ejecutarOM(om);
            } catch (Exception e) {
            }

            // para obtener el correo del contacto
            String correo = "";

            correo = (String) om.getValueAt("Salida.CORREO-CONTACTO");

            // A null email is treated the same as an empty one.
            if (correo == null)
                correo = "";
            if (!correo.equals("")) {

                setValueAt("CorreoPersonas", correo);

            } else {

                setValueAt("CorreoPersonas", "Correo No Disponible");

            }

            // fin para el correo

            setEstado("3");

        } catch (Exception e) {

            Trace.trace(64,"","Error en confClave() de OPConfirmarAvanceTarje. "+e.toString());

            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");

            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");

            throw Barq;

        }

    }

    /**
     * Metodo para determinar el Estado Actual de la Operaci&oacute;n y
     * El Estado al que debe ir.
     */

    public void continuar() throws Exception {

        try {

            // A state that is not a number, such as "ERROR", throws here and is swallowed by the
            // empty catch, so continuar does nothing. The steps' own errors are passed on; a host
            // refusal of the advance is not, so the confirmation stays.
            int estadoOp = Integer.parseInt(getEstado());

            System.out.println("uhhh el estado de la op es " + estadoOp);

            switch (estadoOp) {

            case 0:

                consultarTarje();

                break;
            // State 1 runs request, confirmation and execution in sequence within one call. Each
            // step sets a state the next step overwrites, and a step that throws skips the rest.
            case 1:

                solicitarAvanceTarje();

                // confClave needs ClaveTarjePTarje and Valoravance, both set by the previous step.
                confClave();

                realizarAvanceTarje();

                break;

            case 2:

                confClave();

                setValueAt("estado", "3");

                break;

            case 3:

                realizarAvanceTarje();

                break;

            // State 11 is set by accionLimite to reload the card list after the limit query.
            case 11:

                consultarTarje();

                break;

            } // fin del switch

        } catch (BbvaARQException e) {

            throw e;

        } catch (Exception e) {

        } // fin del catch

    } // fin del continuar

    /**
     * M&eacute;todo para consultar las cuentas y tarjetas v&aacute;lidas.
     *
     * @exception Exception cuando se produce un error en la operaci&oacute;n.
     */

    public void iniciar() throws Exception {
        try {
            // If iniciarPG throws, the error only becomes state ERROR and is not rethrown.
            setValueAt("TarjetaSeleccionada", "");
            iniciarPG();

        } catch (Exception e) {

            setEstado("ERROR");

        }

    }

    /**
     * M&eacute;todo para iniciar las operaciones de la pantalla.
     *
     * @exception Exception cuando se produce un error en la operaci&oacute;n.
     */

    public void iniciarPG() throws Exception {

        // State 0 makes continuar run consultarTarje.
        setEstado("0");

        setValueAt("habilitar", "N");

        limpiar();

        continuar();

        // TarjetaSeleccionada was cleared by iniciar just before, so NumeroTarjeta usually ends up
        // empty here.
        setValueAt("NumeroTarjeta", getValueAt("TarjetaSeleccionada"));

    }

    /**
     * M&eacute;todo para formatear el importe.
     */

    public String formatMoney(String valor, boolean quitarDecimales) {
        // When quitarDecimales is true, the last two digits become the decimal part: "150000"
        // gives "1500.00". The value needs at least two characters.
        String decimales = "";

        if (quitarDecimales) {
            decimales = "." + valor.substring(valor.length() - 2);
            valor = valor.substring(0, valor.length() - 2);
        }
        // The pattern has no grouping or decimals, so the integer part is rounded to a whole
        // number without separators: "1500.7" gives "1501".
        DecimalFormat formatter = new DecimalFormat("###############");
        // The check for null comes after equals, so a null value throws before it is reached.
        // Empty and "0" both return "0.00".
        if (!valor.equals("") && !valor.equals("0") && valor != null) {
            String entera = valor.substring(0, valor.length());
            double dato = Double.valueOf(entera).doubleValue();
            valor = formatter.format(dato);

            return valor + decimales;
        } else {

            // This fixed value drops any decimals cut off above.
            return valor = "0.00";

        }

    }

    /**
     * M&eacute;todo para limpiar las variables.
     *
     * @exception Exception cuando se produce un error en la operaci&oacute;n.
     */

    public void limpiar() throws Exception {

        setValueAt("Valor", "");

        setValueAt("NumeroTarjeta", "");

        setValueAt("CtaPTarje", "");

    }

    /**
     * M&eacute;todo que permite mostrar los datos a confirmar.
     *
     * @exception Exception cuando se produce un error en la operaci&oacute;n.
     */

    public void ayudar() throws Exception {
        String Numtarjeta = (String) getValueAt("NumTarjeta");
        String cuentaBeneficiaria = (String) getValueAt("CuentaBeneficiaria");
        // Formatting runs only when both selections are present. The Valor and state updates below
        // always run.
        if (Numtarjeta != null && cuentaBeneficiaria != null && !"".equals(Numtarjeta) && !"".equals(cuentaBeneficiaria)) {
            String asunto = "";
            String cuenta = "";
            String numerotj = "";
            String numerotarje = "";
            StringTokenizer numtarjeta = new StringTokenizer((String) getValueAt("NumTarjeta"));
            numtarjeta.nextToken("$");
            numerotarje = (String) numtarjeta.nextToken("$");
            StringTokenizer numcuenta = new StringTokenizer((String) getValueAt("CuentaBeneficiaria"));
            numerotj = numerotarje.substring(0, 4) + "-" + numerotarje.substring(4, 8) + "-"
                    + numerotarje.substring(8, 12) + "-" + numerotarje.substring(12, 16);
            numcuenta.nextToken("$");
            asunto = numcuenta.nextToken("$");
            cuenta = asunto.substring(0, 4) + "-" + asunto.substring(4, 8) + "-" + asunto.substring(8, 10) + "-"
                    + asunto.substring(10);
            setValueAt("CtaPTarje", cuenta);
            setValueAt("NumeroTarjeta", numerotj);
        }
        if (getValueAt("Valoravance") != null) {
            setValueAt("Valor", getValueAt("Valoravance"));
        }
        // State 6 is the confirmation view. continuar has no case for 6.
        setEstado("6");

        setValueAt("estado", "6");

    }

    /**
     * M&eacute;todo que permite regresar a los datos iniciales.
     *
     * @exception Exception cuando se produce un error en la operaci&oacute;n.
     */

    public void volver() throws Exception {

        setEstado("0");

        continuar();

    }

    /**
     * M&eacute;todo que ejecuta el avance de Tarjeta de Cr&eacute;dito.
     *
     * @exception Exception cuando se produce un error en la operaci&oacute;n.
     */

    public void realizarAvanceTarje() throws Exception {
        String passwordOpe = "";
        String alias = "";
        String Indicador = "";
        Object importe = "";
        Double otroValorD = new Double("0.00");
        // Valor is copied before the try block, so it is shown even when the key check fails.
        setValueAt("Valor", getValueAt("Valoravance"));

        try {
            /* se valida la clave */
            comprobarPass();

            /* la validacion de la clave fue exitosa */
            if (((Integer) getValueAt("Resultado")).intValue() == 0) {

                importe = getValueAt("Importe");

                om = creaOM("retorno_avancetarje_om");

                /* se asigna valor al nombre de la entrada */
                om.setValueAt("Entrada.BASUNPRO", "TC" + (String) getValueAt("ClaveTarjePTarje"));

                om.setValueAt("Entrada.BIMPORTE", importe);

                // se pone el tipo y la clave de asunto

                om.setValueAt("Entrada.BASUNASO", String.valueOf((String) getValueAt("TipoCtaPTarje"))
                        + (String) getValueAt("ClaveCtaPTarje"));

                om.setValueAt("Entrada.BCODCTAA", (String) getValueAt("Divisa"));

                om.setValueAt("Entrada.BCODAUX2", "");

                om.setValueAt("Entrada.BCODAUX1", "A");

                ejecutarOM(om);

                setValueAt("s_operacion_monetaria", "Si");

                // seteo el estado para la confirmacion
                Indicador = (String) om.getValueAt("Salida.INDICAOK");

                // INDICAOK "N" returns to state 2, with NUMAUTOR as the reference. Any other value
                // completes in state 4, with REFCARGO. A missing value throws.
                if (Indicador.equals("N")) {

                    Object otroValorO = om.getValueAt("Salida.NUMAUTOR");

                    // Both references are parsed as Double, so a non-numeric reply throws. Only
                    // BbvaARQException is caught here; any other exception propagates to the
                    // caller.
                    otroValorD = new Double(otroValorO.toString());

                    setValueAt("NumeOper", otroValorD);

                    setEstado("2");

                } else {

                    Object otroValorO = om.getValueAt("Salida.REFCARGO");

                    otroValorD = new Double(otroValorO.toString());

                    setValueAt("NumeOper", otroValorD);

                    setEstado("4");

                    setValueAt("estado", "4");

                }

            }
        } catch (BbvaARQException e) {
            // se centraliza el lanzamiento de la fatal.
            Trace.trace(64, "", "Error... " + e.getCodeError());
            setEstado("ERROR");
            // These three codes mean a wrong key. They get a specific message for the user before
            // the generic handling.
            if (e.getCodeError().equals("ARQ0200550") || e.getCodeError().equals("ARQ05000-10")
                    || e.getCodeError().equals("ARQ0500080")) {
                setValueAt("error", "Has ingresado una clave incorrecta. <br> Int\u00e9ntalo nuevamente.");
            }
            ManejarExcepcion(3, "", "", "", e, "", this, "", "");
        }

    }

    public void accionLimite() throws BbvaException{
        try{
            // The limit query must run first because it fills NumeroTarjeta, Valor and habilitar.
            // After that, state 11 rebuilds the card list.
            limiteYcomisionTarjeta();
            setEstado("11");
            continuar();
            System.out.println("Estado de la OP:" + getEstado());
            // estado is forced to "1" after continuar, replacing the "5" that consultarTarje may
            // have set.
            setValueAt("estado", "1");
            
        }catch(BbvaException e){
            e.printStackTrace();
            throw e;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void limiteYcomisionTarjeta() throws BbvaException {
        String loggingArea = this.getClass().getName() + "limiteYcomisionTarjeta()";
        Trace.trace(2, loggingArea, "INICIO");
        try {
            String s = "fn907.mensaje.";
            String numTarjeta = (String) getValueAt("NumTarjeta");
            // split uses a regular expression, so "$" has to be escaped. A value with no "$"
            // throws ArrayIndexOutOfBounds, and the catches below do not cover it.
            String[] tarjeta = numTarjeta.split("\\$");
            String numeroTarjeta = tarjeta[1];
            // Se valida que la tarjeta este entre las tarjetas del cliente
            if (!tarjetaDelCliente(numeroTarjeta)) {
                Trace.trace(64, loggingArea, "Tarjeta no asociada al cliente");
                return;
            }
            String fmtNumerotj = numeroTarjeta.substring(0, 4) + "-" + numeroTarjeta.substring(4, 8) + "-"
                    + numeroTarjeta.substring(8, 12) + "-" + numeroTarjeta.substring(12, 16);

            LanguageResources msgs = LanguageResources.getInstance("messages", new Locale("es", "CO"));

            OperacionMulticanal omTarjeta = (OperacionMulticanal) this.creaOM("consulta_limite_producto_om");
            omTarjeta.setValueAt("Entrada.BINDAUX1", "");
            omTarjeta.setValueAt("Entrada.BASUNPRO", "");
            omTarjeta.setValueAt("Entrada.BNUMAUX1", new Double(0));
            omTarjeta.setValueAt("Entrada.BIMPORTE", new Double(0));
            omTarjeta.setValueAt("Entrada.BINDAUX2", "0");
            // se pone el numero de la tarjeta
            omTarjeta.setValueAt("Entrada.BASUNASO", numeroTarjeta);
            omTarjeta.setValueAt("Entrada.BNUMAUX2", new Double(0));
            omTarjeta.setValueAt("Entrada.BIMPOAUX", new Double(0));
            omTarjeta.setValueAt("Entrada.BCODAUX1", "");
            omTarjeta.setValueAt("Entrada.BPALACCE", "0");
            omTarjeta.setValueAt("Entrada.BPAGINAC", "0");
            omTarjeta.executeTx();

            // consulta la descripcion de los mensajes
            String mensajeUno = String.valueOf(omTarjeta.getValueAt("Salida.MSG1"));
            // obtenemos el valor del mensaje primario
            double msgunoprim = !"null".equals(mensajeUno) ? Double.parseDouble(mensajeUno) : 0;
            String mensajeDos = String.valueOf(omTarjeta.getValueAt("Salida.MSG2"));
            // obtenemos el valor del mensaje secundario
            double msgdosprim = !"null".equals(mensajeDos) ? Double.parseDouble(mensajeDos) : 0;
            // recuperamos la cantidad y el valor colocados por el banco
            Long cantidaBanco = (Long) omTarjeta.getValueAt("Salida.CANTIDAD_BANCO");
            Long valorBanco = (Long) omTarjeta.getValueAt("Salida.VALOR_BANCO");
            String excesomov = "";
            String excesosal = "";
            String mensajeTx = "";
            String errorTx = "";
            // Codes of 200 and above in MSG2 report movement limits. 204 and 214 are the daily and
            // monthly limits that take a count, and 205 and 215 are the ones that do not.
            if (msgdosprim >= 200) {

                // indica si esta excedido el limite movimiento diario o mensual
                if (msgdosprim == 204 || msgdosprim == 205) {
                    excesomov = "diario";
                } else if (msgdosprim == 214 || msgdosprim == 215) {
                    excesomov = "mensual";
                }

                excesomov = msgs.getString("fn907.excesomov", new Object[] {
                        "avances de Tarjeta de Cr\u00e9dito", excesomov });
                setValueAt("excesomov", excesomov);

                if ((msgdosprim == 204 || msgdosprim == 214)) {
                    errorTx = msgs.getString(s + mensajeDos, new Object[] { "avances",
                            String.valueOf(cantidaBanco.longValue() / 100L) });
                } else if ((msgdosprim == 205 || msgdosprim == 215)) {
                    errorTx = msgs.getString(s + mensajeDos);
                }
            }
            // In MSG1, 102 and 103 are daily balance limits and 112 and 113 are monthly ones. Any
            // other code uses the generic message 0101.
            if (msgunoprim == 102 || msgunoprim == 103) {
                excesosal = "diario";
            } else if (msgunoprim == 112 || msgunoprim == 113) {
                excesosal = "mensual";
            }
            if (!"".equals(excesosal)) {
                excesosal = msgs.getString("fn907.excesosal", new Object[] { excesosal, "avance", "esta tarjeta" });
            } else {
                excesosal = msgs.getString("fn907.mensaje.0101",
                        new Object[] { "avances en la Tarjeta de Cr\u00e9dito seleccionada" });
            }
            setValueAt("excesosal", excesosal);
            if ((msgunoprim == 103 || msgunoprim == 113)) {
                // El cliente ha excedido el valor m&aacute;ximo de $[1] definido por el banco para este
                // tipo de operaci&oacute;n
                mensajeTx = msgs.getString(s + mensajeUno, new Object[] { valorBanco });
            } else if ((msgunoprim == 102 || msgunoprim == 112)) {
                mensajeTx = msgs.getString(s + mensajeUno);
            }
            setValueAt("mensajeTx", mensajeTx);
            setValueAt("errorTx", errorTx);

            // a&ntilde;adimos los valores al contexto
            setValueAt("NumeroTarjeta", fmtNumerotj);
            setValueAt("Valor", getValueAt("Valoravance"));
            // indicador de grupo de productos
            setValueAt("grupo", "TC");
            setValueAt("habilitar", "S");
        } catch (BbvaException ex) {
            Trace.trace(64, this.getClass().getName() + "limiteYcomisionTarjeta()", "Error de arquitectura: "
                    + ex.getMessage());
        } catch (DSEInvalidArgumentException ex) {
            Trace.trace(64, this.getClass().getName() + "limiteYcomisionTarjeta()", "Error de arquitectura: "
                    + ex.getMessage());
        } catch (DSEObjectNotFoundException ex) {
            Trace.trace(64, this.getClass().getName() + "limiteYcomisionTarjeta()", "Error de arquitectura: "
                    + ex.getMessage());
        }
    }

    /**
     * Any failure during the check counts as not belonging to the client.
     */
    private boolean tarjetaDelCliente(String numeroTarjeta) {
        try {
            return new ValidarAsuntosForm1().verificar(numeroTarjeta,
                    (IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas"));
        } catch (Exception e) {
            return false;
        }
    }
} /* fin de OPAvanceTarjeta */
