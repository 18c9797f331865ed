package com.meltenix.bc.col.web.tpffon;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.StringTokenizer;

 public class OpTraspasosFon extends OpGestion {

    /**
     * Constructor de la operacion.
     */
    public OpTraspasosFon() {
        super();
    }

    /**
     * Constructor de la operacion.
     *
     * @param anOperationName java.lang.String
     *
     * @exception java.io.IOException
     */
    public OpTraspasosFon(String anOperationName)
        throws java.io.IOException {
        super(anOperationName);
    }

    /**
     * Constructor de la operacion.
     *
     * @param anOperationName java.lang.String
     * @param aParentContext com.ibm.dse.base.Context
     *
     * @exception java.io.IOException
     * @exception com.ibm.dse.base.DSEInvalidRequestException
     */
    public OpTraspasosFon(
        String anOperationName,
        com.ibm.dse.base.Context aParentContext)
        throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Constructor de la operacion.
     *
     * @param anOperationName java.lang.String
     * @param aParentContext java.lang.String
     *
     * @exception java.io.IOException
     * @exception com.ibm.dse.base.DSEObjectNotFoundException
     * @exception com.ibm.dse.base.DSEInvalidRequestException
     */
    public OpTraspasosFon(
        String anOperationName,
        String aParentContext)
        throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Pasa por el proxy de validación de operaciones monetarias de banca móvil
     * invocando a la clase OperacionesMovil y al método validacionEstadoUsuarioNET_Movil
     */
	public void inicio() throws Exception {
        try{                 	      
            //Variable para Operaciones Monetarias
            String respuesta="";
            String estado=(String)getValueAt("s_IdEstCliente");
            String CodigoUsuario=(String)getValueAt("s_IdClienteExt");
            String dispositivo=(String)getValueAt("s_tip_dispositivo");

                //Valida si viene por parte del .NET
                if (dispositivo.equals("ND")){
                    try{
                        // The exception is thrown and caught at once only so that the "7777" code
                        // goes through ManejarExcepcion as a warning (type 3). No flow state is
                        // set before returning.
                        throw new BbvaException("7777");
                    }catch (Exception e) {
                        ManejarExcepcion(
                                                3,
                                                "", "", "",
                                                e, "", this, "", "");
                            return;
                    }
                }

                //Si viene por movil se pasa por el proxy
                    OperacionesMovil operacionesMovil=new OperacionesMovil();
                    respuesta=operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);

                                // Only the exact answer "1" lets the flow go on. Any other answer
                                // sends the flow to "VALIDAR" without calling the account list
                                // query.
                                if (respuesta.equals("1")){ //1=Passes Proxy
                                    om = creaOM("ctas_ordfn_om");
                                    // These fixed input values select which ordering-account list
                                    // the query returns.
                                    om.setValueAt("Entrada.BCODAUX1", "F999");
                                    om.setValueAt("Entrada.BINDPAGI", "N");
                                    om.setValueAt("Entrada.BINDAUX1", "O");
                                    om.setValueAt("Entrada.BCODAUX2", "");
                                    try{
                                        // If the query fails, the method returns after a warning,
                                        // so postExecute() is not run and the previous account
                                        // list stays in the context.
                                        ejecutarOM(om);
                                    }
                                    catch(Exception e){
                                        ManejarExcepcion(
                                            3,
                                            "", "", "",
                                            e, "", this, "", "");
                                        return;
                                    }

                                    // postExecute() copies the accounts from "ctas_ordfn_om-data",
                                    // so it must run after ejecutarOM has filled that data.
                                    postExecute();
                                    setEstado("1");
                                }else{
                                    setEstado("VALIDAR");
                                }
        }catch (Exception e) {
             // Type 1 turns the caught exception into an ARQ exception, and type 4 traces that
             // same exception. Both calls are needed before it is rethrown to the caller.
             BbvaARQException Barq = ManejarExcepcion(
                                      1,                          // Tipo de Traza a Generar
                                      "", "", "",
                                      e,                          // Excepci n NI o BBVA a ser procesada
                                      "",                         // Mensaje ARQ a ser Agregado a la excepci n AR
                                      this,                       // Opreaci n actual
                                      "", "");

                      ManejarExcepcion(
                          4,                             // Tipo de Traza a Generar(Debe ser igual a 4
                          "", "", "",
                          Barq,                          // Excepci n AR a ser procesada (Resultado de la llamada anterior a ManejarExcepcion)
                          "",
                          this,
                          "", "");

             throw Barq;
        }
    }
	 
    /**
     * Rebuilds the ordering-account list of the form from the output of the last ctas_ordfn_om
     * call.
     */
    public void postExecute() throws Exception {
        String om = "";
        try {
            //Obtiene una referencia a la lista de cuentas ordenantes que se encuentra
            //el contexto jspForm1
            IndexedCollection icCtasOrdContexto =
                (IndexedCollection) getElementAt(
                    "s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes");

            //Limpia la lista de cuentas ordenantes del jspForm1
            icCtasOrdContexto.removeAll();

            //Obtiene el objeto que contiene la lista de cuentas que recibio de la
            //operacion monetaria
            IndexedCollection icCtasOrdOM =
                (IndexedCollection) getElementAt(
                    "ctas_ordfn_om-data.SalidaCtasPropias.ListaCtasPropias");

            //enCtasOrdOM contendra la iteracion de la coleccion de ctas ordenantes
            //recibidas de la operacion monetaria
            Enumeration enCtasOrdOM = icCtasOrdOM.getEnumeration();

            //kcCtasOrdOM tiene toda la informacion de cada cuenta ordenante recibida en
            //la operacion monetaria
            KeyedCollection kcCtasOrdOM;

            //kcCtasOrdContexto tiene toda la informacion de cada cuenta ordenante recibida en
            //el jspForm1
            KeyedCollection kcCtasOrdContexto;

            //Itera al traves de la coleccion de cuentas ordenantes recibida de
            //la operacion monetaria
            for (;
                enCtasOrdOM.hasMoreElements();
            ) {
                //Obtiene la siguiente cuenta ordenante de la lista en la operacion monetaria
                kcCtasOrdOM = (KeyedCollection) enCtasOrdOM.nextElement();

                //Crea un KeyedCollection para almacenar las cuentas ordenantes
                kcCtasOrdContexto =
                    (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
                        icCtasOrdContexto.getElementSubTag());

                //Copia los datos de la cuenta recibida al nuevo elemento
                kcCtasOrdContexto.setValueAt(
                    "s_banco",
                    kcCtasOrdOM.getValueAt("Banco"));
                kcCtasOrdContexto.setValueAt(
                    "s_oficina",
                    kcCtasOrdOM.getValueAt("Oficina"));
                kcCtasOrdContexto.setValueAt(
                    "s_dcontrol",
                    kcCtasOrdOM.getValueAt("DControl"));
                kcCtasOrdContexto.setValueAt(
                    "s_num_cuenta",
                    kcCtasOrdOM.getValueAt("NumCuenta"));
                kcCtasOrdContexto.setValueAt(
                    "s_cod_form",
                    kcCtasOrdOM.getValueAt("CodForm"));
                // IAsunto is written to both s_iasunto and s_clave_asunto; INumContrato goes to
                // s_ivalaso.
                kcCtasOrdContexto.setValueAt(
                    "s_iasunto",
                    kcCtasOrdOM.getValueAt("IAsunto"));
                kcCtasOrdContexto.setValueAt(
                    "s_clave_asunto",
                    kcCtasOrdOM.getValueAt("IAsunto"));
                kcCtasOrdContexto.setValueAt(
                    "s_ivalaso",
                    kcCtasOrdOM.getValueAt("INumContrato"));

                //Adiciona el registro a la coleccion de elementos del jspForm1
                icCtasOrdContexto.addElement(kcCtasOrdContexto);

            }
        } catch (Exception e) {
            Trace.trace(
                64,
                "",
                "Error en postExecute() de OPCtasOrd. " + e.toString());

            // BbvaNGException is passed on unchanged; any other exception is wrapped through
            // ManejarExcepcion type 1.
            if (e instanceof BbvaNGException)
                throw e;
            else {
                BbvaARQException Barq =
                    ManejarExcepcion(
                        1,
                        "",
                        "",
                        "",
                        e,
                        "Error en atrasDatos() de OP Posiscion Globlal.",
                        this,
                        "",
                        "");
                throw Barq;
            }
        }
    }

    //	******************* Confirmacion ********************************************//

    /**
     * confirmar.
     * este metodo realiza el control de flujo de la pantalla de Confirmacion
     *
     * @exception java.lang.Exception The exception description.
     */
    public void confirmar() throws Exception {
        //Cambia el estado del control de flujo al valor: 3.
        setEstado("3");
    }
 
    //***************************************************************************************
    /**
     * realiza.
     * Este metodo ejecuta el traspaso entre fondos y pasa el flujo
     * a la pagina de comprobante.
     *
     * @exception java.lang.Exception The exception description.
     */
    public void realiza() throws Exception {
        String passwordOpe = "";
        String alias = "";
        try {
            //Instancia el objeto de conexion con Aper's
            om = creaOM("traspasosfondos_om");

            //Obtiene datos para llenar campos de la operacion monetaria
            String tipoo = (String) getValueAt("TipoOrd");
            String tipod = (String) getValueAt("TipoOrd2");
            
            //valida que el tipo enviado a aper sea valido
            if (tipoo.equals("BF")) {
                tipoo = "FCOF";
            }
            
            if (tipoo.equals("BD")) {
                tipoo = "BBVA";
            }
            
            if (tipoo.equals("FN")) {
                tipoo = "FONT";
            }
            
            if (tipoo.equals("FZ")) {
                tipoo = "FPLA";
            }
            
            if (tipoo.equals("AN")) {
                tipoo = "ACNA";
            }
            
            if (tipoo.equals("PA")) {
                tipoo = "PAIS";
            }
            
            if (tipoo.equals("MD")) {
                tipoo = "MODE";
            }
            
            if (tipoo.equals("FG")) {
                tipoo = "GTIA";
            }
            
            if (tipoo.equals("FE")) {
                tipoo = "FEFE";
            }
            
            if (tipoo.equals("FR")) {
                tipoo = "FEED";
            }
            
            if (tipoo.equals("EU")) {
                tipoo = "EURO";
            }
            
            if (tipoo.equals("US")) {
                tipoo = "EEUU";
            }
            
            // aper por euros la moneda
            if (tipod.equals("EU") || tipod.equals("EE")) {
                tipod = "EURO";
            }
            
            // aper por dolares la moneda
            if (tipod.equals("US")) {
                tipod = "EEUU";
            }
            
            if (tipod.equals("BF")) {
                tipod = "FCOF";
            }
            
            if (tipod.equals("BD")) {
                tipod = "BBVA";
            }
            
            if (tipod.equals("FN")) {
                tipod = "FONT";
            }
            
            if (tipod.equals("FZ")) {
                tipod = "FPLA";
            }
            
            if (tipod.equals("AN")) {
                tipod = "ACNA";
            }
            
            if (tipod.equals("PA")) {
                tipod = "PAIS";
            }
            
            if (tipod.equals("MD")) {
                tipod = "MODE";
            }
            
            if (tipod.equals("FG")) {
                tipod = "GTIA";
            }
            
            if (tipod.equals("FE")) {
                tipod = "FEFE";
            }
            
            if (tipod.equals("FR")) {
                tipod = "FEED";
            }
            
            // The mapped type is put in front of the account key, for example "FONT" + key, to
            // build the product and associated fields.
            om.setValueAt(
                "Entrada.BASUNPRO",
                tipoo + (String) getValueAt("ClaveCtaOrd"));
            om.setValueAt(
                "Entrada.BASUNASO",
                tipod + (String) getValueAt("ClaveCtaOrd2"));
            om.setValueAt("Entrada.BIMPORTE", getValueAt("Importe"));
            om.setValueAt("Entrada.BCODAUX1", "RMA0");
            om.setValueAt(
                "Entrada.BINDAUX1",
                "A");

            // se envia la fecha actual en el campo BCODACCC
            java.util.Date fechaActual = new java.util.Date();
            //01 cargo o abono del FPLA
            if (tipoo.equals("FPLA")) {
                om.setValueAt(
                    "Entrada.BNUMAUX2",
                    getValueAt("opNumSecuencia"));
                om.setValueAt(
                    "Entrada.BNUMAUX1",
                    getValueAt("opNumNumeroOperacion"));
                om.setValueAt(
                    "Entrada.BPALACCE",
                    getValueAt("opStrCodigoOperacion"));
                // The subscription date must be "yyyyMMdd" text; a shorter or non-numeric value
                // fails and is reported through the outer catch.
                String fecha = (String) getValueAt("opDatFechaOpeSucrip");
                String anyo = fecha.substring(0, 4);
                String mes = fecha.substring(4, 6);
                String dia = fecha.substring(6, 8);

                int anyoInt = Integer.parseInt(anyo);
                int mesInt = Integer.parseInt(mes);
                int diaInt = Integer.parseInt(dia);

                // Years are counted from 1900 and months from 0, so month "03" becomes 2.
                java.util.Date fec =
                    new java.util.Date(anyoInt - 1900, mesInt - 1, diaInt);
                om.setValueAt("Entrada.BFECHA01", fec);

            }
            //Se formatea Fecha
            SimpleDateFormat formato = new SimpleDateFormat("yyyyMMdd");
            String cadenaFecha = formato.format(fechaActual);
            om.setValueAt("Entrada.BCODACCC", cadenaFecha);
        try{
             ejecutarOM(om);
        }
            catch(Exception e){
                 // A failed transfer is reported as a warning and the method returns before
                 // "refcargo" is set and before state "4". The screen therefore stays on the
                 // current step.
                 ManejarExcepcion(
                                                    3,//Warning
                                                    "", "", "",
                                                    e, "", this, "", "");
                                                return;

            }
            // The confirmation number of the transfer is kept in "refcargo" for the receipt page.
            setValueAt(
                "refcargo",
                om.getValueAt("Salida.NUMERO-CONFIRMACION"));
           
            setValueAt("s_operacion_monetaria", "Si");
            setEstado("4");
          }catch (Exception e) {
             BbvaARQException Barq = ManejarExcepcion(
                                      1,                          // Tipo de Traza a Generar
                                          "", "", "",
                                      e,                          // Excepci n NI o BBVA a ser procesada
                                      "",                         // Mensaje ARQ a ser Agregado a la excepci n AR
                                      this,                       // Opreaci n actual
                                      "", "");

                      ManejarExcepcion(
                          4,                             // Tipo de Traza a Generar(Debe ser igual a 4
                          "", "", "",
                          Barq,                          // Excepci n AR a ser procesada (Resultado de la llamada anterior a ManejarExcepcion)
                          "",
                          this,
                          "", "");

             throw Barq;
        }

    }
 
    public void continuar() throws Exception {
        //Variables para armar datos de cada cuenta.
        String tipo = "";
        String asunto = "";
        String cuenta = "";
        String numcontrato = "";
        String dia = "";
        String anyo = "";
        String mes = "";
        String moneda = "";
        Object valorups = null;
        String cteFN = "FN";
        String cteBF = "BF";
        String cteFuncionFN = "FN55";
        String cteFuncionBF = "FN76";

        try {
            //Se obtienen la forma en que viene el dato en 'AsuntoPropio'
            //y se separa en sus componentes : tipo,clave,contrato
            StringTokenizer asuntoPropio =
                new StringTokenizer((String) getValueAt("AsuntoPropio"));

            //Oculto. Tomado de la clave.
            tipo = asuntoPropio.nextToken("$");
            //Num de Cuenta
            asunto = asuntoPropio.nextToken("$");
            //Oculto.
            numcontrato = asuntoPropio.nextToken("$");
            //Se crea el 'Num Asunto' para los demas asuntos
            cuenta =
                asunto.substring(0, 4)
                    + "-"
                    + asunto.substring(4, 8)
                    + "-"
                    + asunto.substring(8, 10)
                    + "-"
                    + asunto.substring(10);

            //VALIDACION DE CONTRO Y TRANSGRESION.
            //Instanciacion del objeto para comparar asunto u orden.
            ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();

            //Se pregunta si es diferente al transgresion asunto y orden.
            if (!validar.verificar(
                asunto,
                (IndexedCollection) getElementAt(
                    "s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes"))) {
                // The state is set to "TRANSGRESION" before throwing, so the flow state stays
                // there after the catch rethrows.
                setEstado("TRANSGRESION");
                BbvaARQException Barq =
                    construirARQE("APP1700101", "");
                throw Barq;
            }

            // The beneficiary value follows the same "type$account$contract" format and is checked
            // against the same ordering-account list as the source account.
            StringTokenizer asuntoPropio2 =
                new StringTokenizer((String) getValueAt("AsuntoBenf"));

            //Oculto. Tomado de la clave.
            String tipo2 = asuntoPropio2.nextToken("$");
            //Num de Cuenta
            String asunto2 = asuntoPropio2.nextToken("$");
            //Oculto.
            String numcontrato2 = asuntoPropio2.nextToken("$");
            //Se crea el 'Num Asunto' para los demas asuntos
            String cuenta2 =
                asunto2.substring(0, 4)
                    + "-"
                    + asunto2.substring(4, 8)
                    + "-"
                    + asunto2.substring(8, 10)
                    + "-"
                    + asunto2.substring(10);

            //Se instancía otro objeto para validacion del asunto del beneficiario.
            validar = new ValidarAsuntosForm1();

            //Se pregunta si es diferente al transgresion asunto y orden.
            if (!validar.verificar(
                asunto2,
                (IndexedCollection) getElementAt(
                    "s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes"))) {
                setEstado("TRANSGRESION");
                BbvaARQException Barq =
                    construirARQE("APP1700101", "");
                throw Barq;
            }

            //Encuentra la fecha actual en el servidor.
            java.util.GregorianCalendar gc =
                new java.util.GregorianCalendar();
            // The date parts are not zero-padded, so day 5 of month 3 gives "5/3/" followed by the
            // year.
            dia = java.lang.String.valueOf(gc.get(java.util.GregorianCalendar.DATE));

            //Se le adiciona 1 porque comienza en 0 y Enero es 1.
            mes =
                java.lang.String.valueOf(
                    gc.get(java.util.GregorianCalendar.MONTH) + 1);
            anyo = java.lang.String.valueOf(gc.get(java.util.GregorianCalendar.YEAR));

            //Se asigna al data element fecha operacion la fecha actual.
            setValueAt("FechaOpe", dia + "/" + mes + "/" + anyo);

            //Se instancian los data elements de la pr xima pantalla con la informacion
            //necesaria para preconfirmar.
            setValueAt("ClaveCtaOrd", asunto);
            setValueAt("CtaOrd", cuenta);
            setValueAt("NumContrato", numcontrato);
            setValueAt("TipoOrd", tipo);
            setValueAt("ClaveCtaOrd2", asunto2);
            setValueAt("CtaOrd2", cuenta2);
            setValueAt("NumContrato2", numcontrato2);
            setValueAt("TipoOrd2", tipo2);
            //Se verifica el tipo de cuenta para la operacion de Fondos de Plazo.
            //Es diferente para reemboso del traspaso.
            if (tipo.equals("FZ")) {

                int llavePosicion = 0;
                /*ListaSuscripciones contendra todas la suscripciones del cliente en el fondo, destinadas a ambos JSP*/
                IndexedCollection icEnvioDatosJSP =
                    (IndexedCollection) getElementAt("opIcListaSuscripciones");

                //Limpia la lista de cuentas
                icEnvioDatosJSP.removeAll();
                //Adiciona datos a la operacion monetaria para solicitarle una
                //lista de suscripciones

                om = creaOM("fondo_plazo_reem_om");

                om.setValueAt(
                    "Entrada.BASUNPRO",
                    tipo + asunto);
                try{
                    ejecutarOM(om);
                }
                    catch(Exception e){
                        ManejarExcepcion(
                                                            3,//Warning
                                                            "", "", "",
                                                            e, "", this, "", "");
                                                        return;

                    }

                setValueAt(
                    "opStrCuentaAsoFondo",
                    om.getValueAt("Salida.omStrCuentaAsociada"));
                setValueAt(
                    "opStrContratoFondo",
                    om.getValueAt("Salida.omStrContratoFondo"));

                //Obtiene el objeto que contiene la lista de suscripciones que recibio de la
                //operacion monetaria
                IndexedCollection icDatosRecibidosEnOM =
                    (IndexedCollection) getElementAt(
                        "fondo_plazo_reem_om-data.Salida.omIcListaSuscripciones");
                //enAsuntosAsociadosOM contendra la iteracion de la coleccion de suscripciones
                //recibidas de la operacion monetaria
                Enumeration enAsuntosAsociadosOM = icDatosRecibidosEnOM.getEnumeration();
                //kcDatosRecibidosEnOM tiene toda la informacion de cada suscripcion recibida en
                //la operacion monetaria
                KeyedCollection kcDatosRecibidosEnOM;
                //kcEnvioDatosJSP tiene la informacion de cada suscripcion que se envia al JSP
                KeyedCollection kcEnvioDatosJSP;
                //Itera al traves de la coleccion de suscripciones recibida de
                //la operacion monetaria
                for (;
                    enAsuntosAsociadosOM.hasMoreElements();
                ) {

                    //Obtiene la siguiente suscripcion de la lista en la operacion monetaria
                    kcDatosRecibidosEnOM =
                        (KeyedCollection) enAsuntosAsociadosOM.nextElement();

                    //Crea un KeyedCollection para almacenar la nueva suscripcion que vendra del fondo_plazo_reem_om
                    kcEnvioDatosJSP =
                        (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
                            icEnvioDatosJSP.getElementSubTag());

                    //Solo se toman las suscripciones que traen codigo de operacion
                    String codigo =
                        (String) kcDatosRecibidosEnOM.getValueAt("omStrCodigoOperacion");
                    // Subscriptions without an operation code are skipped and do not use up a
                    // number. The kept entries get keys "1", "2", "3" and so on with no gaps, and
                    // confirmarfn() later looks them up by these keys.
                    if (codigo != null && !codigo.equals("")) {
                        //Se prepara el contador para generar la LlavePosicion para cada suscripcion
                        llavePosicion++;
                        //Se llena el KeyedCollection con los datos necesarios para cada suscripción
                        kcEnvioDatosJSP.setValueAt(
                            "opStrLlavePos",
                            new Integer(llavePosicion).toString());
                        kcEnvioDatosJSP.setValueAt("opIndSeleccion", "N");
                        kcEnvioDatosJSP.setValueAt(
                            "opFechaSuscripcion",
                            kcDatosRecibidosEnOM.getValueAt("omDatFechaSuscripcion"));
                        kcEnvioDatosJSP.setValueAt(
                            "opFechaVencimiento",
                            kcDatosRecibidosEnOM.getValueAt("omDatFechaVencimiento"));
                        kcEnvioDatosJSP.setValueAt(
                            "opFechaGracia",
                            kcDatosRecibidosEnOM.getValueAt("omDatFechaGracia"));
                        kcEnvioDatosJSP.setValueAt(
                            "opNumDisponiblePesos",
                            kcDatosRecibidosEnOM.getValueAt("omNumDisponiblePesos"));
                        kcEnvioDatosJSP.setValueAt(
                            "opStrCodigoOperacion",
                            kcDatosRecibidosEnOM.getValueAt("omStrCodigoOperacion"));
                        kcEnvioDatosJSP.setValueAt(
                            "opNumSecuencia",
                            kcDatosRecibidosEnOM.getValueAt("omNumSecuencia"));
                        kcEnvioDatosJSP.setValueAt(
                            "opStrSubProducto",
                            kcDatosRecibidosEnOM.getValueAt("omStrCodigoSubproducto"));
                        kcEnvioDatosJSP.setValueAt(
                            "opDatFechaOpeSucrip",
                            kcDatosRecibidosEnOM.getValueAt("omDatFechaLibre1"));
                        kcEnvioDatosJSP.setValueAt(
                            "opNumNumeroOperacion",
                            kcDatosRecibidosEnOM.getValueAt("omNumNumeroOperacion"));
                        //Se añade la kcEnvioDatosJSP al IndexedCollection
                        icEnvioDatosJSP.addElement(kcEnvioDatosJSP);
                    }
                }

                setEstado("5");
            } else {
                setEstado("2");
            }
        } catch (Exception e) {
             BbvaARQException Barq = ManejarExcepcion(
                                      1,                          // Tipo de Traza a Generar
                                          "", "", "",
                                      e,                          // Excepci n NI o BBVA a ser procesada
                                      "",                         // Mensaje ARQ a ser Agregado a la excepci n AR
                                      this,                       // Opreaci n actual
                                      "", "");

                      ManejarExcepcion(
                          4,                             // Tipo de Traza a Generar(Debe ser igual a 4
                          "", "", "",
                          Barq,                          // Excepci n AR a ser procesada (Resultado de la llamada anterior a ManejarExcepcion)
                          "",
                          this,
                          "", "");

             throw Barq;
        }
    }

    /**
     * Prepares the reimbursement of the subscription selected in "inpStrSuscripcionSel" and goes
     * to state "6".
     */
    public void confirmarfn() throws Exception {
        String tipoAsuntoPropio = "";
        String numeroAsuntoPropio = "";
        String tipoAsuntoAsociado = "";
        String numeroAsuntoAsociado = "";
        String fecha = "";
        String anyo = "";
        String mes = "";
        String dia = "";

        try {
            /*Se busca el numero de secuencia, el numero de operacion y el codigo de operacion
            correspondientes a la suscripcion escogida*/
            StringTokenizer sti =
                new StringTokenizer(
                    (String) getValueAt("inpStrSuscripcionSel"),
                    "$");
            String llavePosicion = sti.nextToken();

            /*para eliminar los datos que no son necesarios en este momento*/
            sti.nextToken();
            sti.nextToken();
            sti.nextToken();

            /*El valor de tipoAsuntoPropio ya viene en el dataElement TipoOrd*/
            /*El valor de numeroAsuntoPropio ya viene en el dataElement ClaveCtaOrd*/

            /*el nuevo valor de numeroAsuntoAsociado se obtiene del fondo_plazo_reem_om*/
            numeroAsuntoAsociado =
                (String) getValueAt("opStrCuentaAsoFondo");

            /*se busca el tipo de cuenta al que pertenece el numero de cuenta*/
            String tipoCta = numeroAsuntoAsociado.substring(10, 12);
            if (tipoCta.equals("01")) {
                tipoAsuntoAsociado = "CC";
            } else {
                tipoAsuntoAsociado = "AH";
            }
            String TipoOrd = (String) getValueAt("TipoOrd");
            String ClaveCtaOrd = (String) getValueAt("ClaveCtaOrd");
            //Instanciar el Objeto de Operaciones Monetarias
            om = creaOM("fondo_plazo_reem1_om");

            om.setValueAt(
                "Entrada.BASUNPRO",
                TipoOrd + ClaveCtaOrd + "$A1");
            om.setValueAt(
                "Entrada.BASUNASO",
                tipoAsuntoAsociado + numeroAsuntoAsociado);

            om.setValueAt("Entrada.BCODCTAA", getValueAt("NumContrato"));
            om.setValueAt("Entrada.BIMPORTE", getValueAt("Importe"));
            om.setValueAt("Entrada.BINDAUX1", "C");

            /*Se recorre la lista de suscripciones hasta encontrar aquella
            que tenga el llave posicion igual al recibido*/
            IndexedCollection icLstSus =
                (IndexedCollection) getElementAt("opIcListaSuscripciones");
            Enumeration enLstSus = icLstSus.getEnumeration();
            KeyedCollection kcSus;
            String llave = "";
            // The loop stops at the first subscription whose key matches the selected one. If none
            // matches, the BNUMAUX1, BNUMAUX2, BCODAUX1, BCODAUX2 and BFECHA01 fields are never
            // set and the call below is still made.
            while (enLstSus.hasMoreElements()
                && !llave.equals(llavePosicion)) {
                kcSus = (KeyedCollection) enLstSus.nextElement();
                llave = (String) kcSus.getValueAt("opStrLlavePos");
                /*cuando el llave posicion coincide se ponen los datos necesarios en la operacion monetaria*/
                if (llave.equals(llavePosicion)) {
                    // Here BNUMAUX1 receives the sequence number and BNUMAUX2 the operation
                    // number. In realiza() the two are sent the other way round.
                    om.setValueAt(
                        "Entrada.BNUMAUX1",
                        kcSus.getValueAt("opNumSecuencia"));
                    om.setValueAt(
                        "Entrada.BNUMAUX2",
                        kcSus.getValueAt("opNumNumeroOperacion"));
                    om.setValueAt(
                        "Entrada.BCODAUX1",
                        kcSus.getValueAt("opStrCodigoOperacion"));
                    om.setValueAt(
                        "Entrada.BCODAUX2",
                        kcSus.getValueAt("opStrSubProducto"));
                    // These values are copied into the context because realiza() later reads
                    // opNumSecuencia, opNumNumeroOperacion, opStrCodigoOperacion and
                    // opDatFechaOpeSucrip when the source type is "FPLA".
                    setValueAt(
                        "opNumSecuencia",
                        kcSus.getValueAt("opNumSecuencia"));
                    setValueAt(
                        "opNumNumeroOperacion",
                        kcSus.getValueAt("opNumNumeroOperacion"));
                    setValueAt(
                        "opStrCodigoOperacion",
                        kcSus.getValueAt("opStrCodigoOperacion"));
                    setValueAt(
                        "opStrSubProducto",
                        kcSus.getValueAt("opStrSubProducto"));
                    setValueAt(
                        "opDatFechaOpeSucrip",
                        kcSus.getValueAt("opDatFechaOpeSucrip"));

                    // The subscription date is expected as "yyyyMMdd". A shorter string throws
                    // StringIndexOutOfBoundsException, and non-digit text throws
                    // NumberFormatException.
                    fecha = (String) kcSus.getValueAt("opDatFechaOpeSucrip");
                    anyo = fecha.substring(0, 4);
                    mes = fecha.substring(4, 6);
                    dia = fecha.substring(6, 8);

                    int anyoInt = Integer.parseInt(anyo);
                    int mesInt = Integer.parseInt(mes);
                    int diaInt = Integer.parseInt(dia);

                    // The deprecated Date constructor counts years from 1900 and months from 0.
                    // For example, month text "03" with day "15" gives month index 2 and day 15,
                    // and year 1900 + n is passed as n. The Date uses the server's default time
                    // zone.
                    java.util.Date fec =
                        new java.util.Date(anyoInt - 1900, mesInt - 1, diaInt);

                    om.setValueAt("Entrada.BFECHA01", fec);
                }
            }
       
            try{
                ejecutarOM(om);
           }

               catch(Exception e){
                    // A failure of the reimbursement query is only a warning: the method returns
                    // before copying the output fields or setting state "6".
                    ManejarExcepcion(
                                       3,
                                       "", "", "",
                                       e, "", this, "", "");
                                   return;

               }
	
            //Obtener los datos que devuelve la Operacion Monetaria

            setValueAt("opNumImporteTotal", om.getValueAt("Salida.omNumImporteTotal"));
            setValueAt("opNumMontoReembolsar", om.getValueAt("Salida.omNumMontoReembolsar"));
            setValueAt("opNumRetenciones", om.getValueAt("Salida.omNumRetenciones"));
            setValueAt("opNumPenalizacion", om.getValueAt("Salida.omNumPenalizacion"));
            setValueAt("opNumImpuestos", om.getValueAt("Salida.omNumImpuestos"));
            setValueAt("opNumReserva", om.getValueAt("Salida.omNumReserva"));
            setValueAt("opNumExcedente", om.getValueAt("Salida.omNumExcedente"));
            setValueAt("opNumSubTotal", om.getValueAt("Salida.omNumSubTotal"));
            // The output field omStrIndPendiente is stored under the context name
            // opStrIndFaltante.
            setValueAt("opStrIndFaltante", om.getValueAt("Salida.omStrIndPendiente"));
            setValueAt("opNumImporteLibre1", om.getValueAt("Salida.omNumImporteLibre1"));

            setEstado("6");
        } catch (Exception e) {
            //Tratamiento Excepcion Interfaz de Servicios de BBVA
             BbvaARQException Barq = ManejarExcepcion(
                                      1,                          // Tipo de Traza a Generar
                                          "", "", "",
                                      e,                          // Excepci n NI o BBVA a ser procesada
                                      "",                         // Mensaje ARQ a ser Agregado a la excepci n AR
                                      this,                       // Opreaci n actual
                                      "", "");

                      ManejarExcepcion(
                          4,                             // Tipo de Traza a Generar(Debe ser igual a 4
                          "", "", "",
                          Barq,                          // Excepci n AR a ser procesada (Resultado de la llamada anterior a ManejarExcepcion)
                          "",
                          this,
                          "", "");

             throw Barq;
        }

    }
 
    //******* postExecute1 *****************//
    public void postExecute1() throws Exception {
        String om = "";
        try {
            //Obtiene una referencia a la lista de cuentas beneficiarias que se encuentra
            //el contexto jspForm1
            IndexedCollection icCtasBenefContexto =
                (IndexedCollection) getElementAt(
                    "s_salida_cuentas_beneficiarias.s_lista_cuentas_beneficiarias");

            //Limpia la lista de cuentas beneficiarias del jspForm1
            icCtasBenefContexto.removeAll();

            //Obtiene el objeto que contiene la lista de cuentas que recibio de la
            //operacion monetaria
            IndexedCollection icCtasBenefOM =
                (IndexedCollection) getElementAt(
                    "asuntos_asociadosfn_om-data.SalidaCtasBeneficiarias.ListaCtasBeneficiarias");

            //enCtasBenefOM contendra la iteracion de la coleccion de ctas beneficiarias
            //recibidas de la operacion monetaria
            Enumeration enCtasBenefOM = icCtasBenefOM.getEnumeration();

            //kcCtasBenefOM tiene toda la informacion de cada cuenta beneficiaria recibida en
            //la operacion monetaria
            KeyedCollection kcCtasBenefOM;

            //kcCtasBenefContexto tiene toda la informacion de cada cuenta beneficiaria recibida en
            //el jspForm1
            KeyedCollection kcCtasBenefContexto;

            //Itera al traves de la coleccion de cuentas beneficiarias recibida de
            //la operacion monetaria
            for (;
                enCtasBenefOM.hasMoreElements();
            ) {
                //Obtiene la siguiente cuenta beneficiaria de la lista en la operacion monetaria
                kcCtasBenefOM = (KeyedCollection) enCtasBenefOM.nextElement();

                //Crea un KeyedCollection para almacenar las cuentas beneficiarias
                kcCtasBenefContexto =
                    (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
                        icCtasBenefContexto.getElementSubTag());

                //Copia los datos de la cuenta recibida al nuevo elemento
                kcCtasBenefContexto.setValueAt(
                    "s_banco",
                    kcCtasBenefOM.getValueAt("Banco"));
                kcCtasBenefContexto.setValueAt(
                    "s_oficina",
                    kcCtasBenefOM.getValueAt("Oficina"));
                kcCtasBenefContexto.setValueAt(
                    "s_dcontrol",
                    kcCtasBenefOM.getValueAt("DControl"));
                kcCtasBenefContexto.setValueAt(
                    "s_num_cuenta",
                    kcCtasBenefOM.getValueAt("NumCuenta"));
                kcCtasBenefContexto.setValueAt(
                    "s_cod_form",
                    kcCtasBenefOM.getValueAt("CodForm"));
                kcCtasBenefContexto.setValueAt(
                    "s_iasunto",
                    kcCtasBenefOM.getValueAt("IAsunto"));
                kcCtasBenefContexto.setValueAt(
                    "s_clave_asunto",
                    kcCtasBenefOM.getValueAt("IAsunto"));
                // Here the contract number is stored as s_num_contrato, while the ordering list
                // uses s_ivalaso.
                kcCtasBenefContexto.setValueAt(
                    "s_num_contrato",
                    kcCtasBenefOM.getValueAt("INumContrato"));

                //Adiciona el registro a la coleccion de elementos del jspForm1
                icCtasBenefContexto.addElement(kcCtasBenefContexto);

            }
        } catch (Exception e) {
            Trace.trace(
                64,
                "",
                "Error en postExecute() de OPCtasBeneficiariasFonte. " + e.toString());

            // BbvaNGException is passed on unchanged; any other exception is wrapped as an ARQ
            // exception.
            if (e instanceof BbvaNGException)
                throw e;
            else {
                BbvaARQException Barq =
                    ManejarExcepcion(
                        1,
                        "",
                        "",
                        "",
                        e,
                        "Error en atrasDatos() de OP Posiscion Globlal.",
                        this,
                        "",
                        "");
                throw Barq;
            }
        }
    }
}
