package com.meltenix.bc.web.pagos.recurrentes;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

/**
 * Operation that reads the filters chosen on screen, calls the detail service for one bill and
 * fills ListaDetalleConsultaMov; it also loads the agreement list first so rows can be labelled
 * with agreement names.
 */
public class OpDetalleConsultaMovimientos extends OpGestion {

    //----------------------------------------------------------------------------
    // DEFINICION Y DECLARACIÃ‚Â­N DE ATRIBUTOS
    //----------------------------------------------------------------------------
    IndexedCollection icTotalConvenios=null;
    /**
     * Set as a side effect of buscaConvenio to the LIBRE1 of the last matched agreement; it keeps
     * its previous value when no code matches.
     */
    String subCategoria;
    /**
     * Reused by getConvenio for each agreement row; the method below declares a local of the same
     * name that hides this field.
     */
    KeyedCollection kcSalida;
    KeyedCollection kcTempConvenios;
    //----------------------------------------------------------------------------
    // DEFINICION Y DECLARACIÃ‚Â­N DE CONTRUCTORES
    //----------------------------------------------------------------------------

    public OpDetalleConsultaMovimientos() {
        super();
    }

    public OpDetalleConsultaMovimientos(String anOperationName)
    throws java.io.IOException {
        super(anOperationName);
    }

    public OpDetalleConsultaMovimientos(
        String anOperationName,
        Context aParentContext)
    throws java.io.IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OpDetalleConsultaMovimientos(
        String anOperationName,
        String aParentContext)
    throws
        java.io.IOException,
        com.ibm.dse.base.DSEObjectNotFoundException,
        com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    //----------------------------------------------------------------------------
    // DEFINICION Y DECLARACIÃ‚Â­N DE METODOS PUBLICOS
    //----------------------------------------------------------------------------


    /**
     * <B>Description:</B>
     *<p>Operacion que consulta el detalle de movimientos de una factura y
     *carga la lista ListaDetalleConsultaMov.<br>
     *</p>
     *
     * @throws java.lang.Exception
     */
    public void detalleConsultaMovimientos() throws Exception {
        // --Variables IndexedCollections
        int salida = 0;
        IndexedCollection icEstadisticaConvenios = null;

        // --Variables KeyCollections
        KeyedCollection kcSalida = null;
        KeyedCollection kcTemp = null;

        // --Variables Enumerator
        Enumeration enSalida;

        // --Capas Ocultas
        IndexedCollection icSalidaOM = null;

        String servicio = "";
        String activas = "";
        String inactivas = "";
        String suspendidas = "";
        String canceladas = "";
        String numeroCliente = "";

        try {
            // --carga la lista de convenios
            getConvenio();

            // --Creacion del objeto para la invocacion de capas ocultas
            om = super.creaOM("da_detalle_consulta_movimientos_om");

            Calendar c = Calendar.getInstance();
            Date date = new Date();

            //contexto -> OPGESTION -->BINDAUX1 -->1 Consulta de Movimientos 2 Detalle Consulta Movimientos
            //                                      3 Detalle Consulta Movimientos por Factura
            om.setValueAt("Entrada.BINDAUX1", "3");

            String refFactura = "";
            String descFactura = "";
            String categoria = "";
            String tipoServicio = "";
            String descCategoria = "";

            String opStrDiaDesde = "";
            String opStrMesDesde = "";
            String opStrAnioDesde = "";
            String opStrDiaHasta = "";
            String opStrMesHasta = "";
            String opStrAnioHasta = "";
            int opStrNumDias;

            //Se recibe el numero de factura que se obtiene con el boton de ver movimientos
            refFactura = (String) super.getValueAt("refFacturaDetalle");
            descFactura = (String) super.getValueAt("descFacturaDetalle");
            categoria = (String) super.getValueAt("categoriaModif");
            // categoriaModif must be at least 10 characters or substring throws; characters 1-2
            // are the service type and 3-9 the category, e.g. "X12ABCDEFG" gives type "12" and
            // category "0ABCDEFG".
            tipoServicio = categoria.substring(1, 3);
            categoria = "0" + categoria.substring(3, 10);
            descCategoria = (String) super.getValueAt("descCategoriaModif");

            opStrDiaDesde = (String) super.getValueAt("OpStrDiaDesde");
            opStrMesDesde = (String) super.getValueAt("OpStrMesDesde");
            opStrAnioDesde = (String) super.getValueAt("OpStrAnioDesde");
            opStrDiaHasta = (String) super.getValueAt("OpStrDiaHasta");
            opStrMesHasta = (String) super.getValueAt("OpStrMesHasta");
            opStrAnioHasta = (String) super.getValueAt("OpStrAnioHasta");
            String numeroDias = (String) super.getValueAt("OpStrNumDias");
            String estadoFactura = (String) super.getValueAt("estadoFacturaDetalle");
            SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy/MM/dd");

            // --Calculo de las fechas para las consultas de ultimos movimientos
            // Fecha Inicial
            java.util.Date date1 = null;
            // Left-pads the reference with 30 zeros; the padded value, not the original, is what
            // goes to BPAGINAC and REFFACTURA.
            refFactura = "000000000000000000000000000000" + refFactura;

            // Not read again in this method.
            int tamanoCuenta = refFactura.length();

            // With no day count, the range comes from the six day, month and year fields on
            // screen; they must form yyyy/MM/dd text or parse throws into the outer handler.
            if (numeroDias == null) {
                String fechaFinalConsulta1 =
                    opStrAnioDesde + "/" + opStrMesDesde + "/" + opStrDiaDesde;
                String fechaFinalConsulta2 =
                    opStrAnioHasta + "/" + opStrMesHasta + "/" + opStrDiaHasta;
                date1 = formatoFecha.parse(fechaFinalConsulta1);
                Date date2 = formatoFecha.parse(fechaFinalConsulta2);
                om.setValueAt("Entrada.BFECHA01", date1);
                om.setValueAt("Entrada.BFECHA02", date2);
            } else {
                // A day count means "the last N days up to today"; a non-numeric value throws
                // NumberFormatException.
                opStrNumDias = Integer.parseInt(numeroDias);

                int dia = c.get(Calendar.DAY_OF_MONTH);
                int mes = c.get(Calendar.MONTH);
                // Calendar.MONTH is zero-based, so one is added before building the date text and
                // calling fechaRestaDias2.
                mes = mes + 1;
                int annio = c.get(Calendar.YEAR);
                String diaFin = String.valueOf(dia);
                String mesFin = String.valueOf(mes);
                String annioFin = String.valueOf(annio);

                // Pads day and month to two digits so the text matches the yyyy/MM/dd pattern.
                if (diaFin.length() < 2)
                    diaFin = "0" + diaFin;
                if (mesFin.length() < 2)
                    mesFin = "0" + mesFin;

                String fechaFinalConsulta2 =
                    annioFin + "/" + mesFin + "/" + diaFin;

                //calcula las fechas
                String fechaResta = fechaRestaDias2(dia, mes, annio, opStrNumDias);

                // fechaRestaDias2 returns yyyyMMdd digits, e.g. "20240305", which are split into
                // "2024/03/05".
                String fechaFinalConsulta1 =
                    fechaResta.substring(0, 4)
                        + "/"
                        + fechaResta.substring(4, 6)
                        + "/"
                        + fechaResta.substring(6, 8);

                Date fechaInicio = formatoFecha.parse(fechaFinalConsulta1);

                Date fechaFin2 = formatoFecha.parse(fechaFinalConsulta2);

                om.setValueAt("Entrada.BFECHA01", fechaInicio);
                om.setValueAt("Entrada.BFECHA02", fechaFin2);
            }

            // Both paging values are fixed: BNUMAUX2 is 30 and BNUMAUX1 is 1 on every call.
            Double numeroCiclos = new Double("30");
            om.setValueAt("Entrada.BNUMAUX2", numeroCiclos);
            Double inicioCiclo = new Double("1");
            om.setValueAt("Entrada.BNUMAUX1", inicioCiclo);

            // --Establecemos los datos para los campos de entrada de la Om-
            om.setValueAt("Entrada.BCODAUX2", categoria);

            om.setValueAt("Entrada.BPAGINAC", refFactura);
            om.setValueAt("Entrada.BINDAUX2", estadoFactura);
            om.setValueAt("Entrada.BPACACC2",tipoServicio);
            //Se carga el nueva coleccion para la salida
            icEstadisticaConvenios = (IndexedCollection) this.getElementAt("ListaDetalleConsultaMov");
            // Cleared before the call so a failed or empty call leaves no rows from a previous
            // request.
            icEstadisticaConvenios.removeAll();
            try {
                // --Invocacion de la capa oculta
                this.ejecutarOM(om);

            } catch (Exception e) {
                // --Error en la ejecucion de la Capa Oculta.
                this.ManejarExcepcion(5, "", "", "", e, "", this, "", "");
                // Returns without setEstado("1"), so the operation state is not marked as correct.
                return;
            }

            try {
                // --Recuperacion de los datos enviados por la capa oculta.
                // --Obtenemos la IndexedCollection que envia la capa oculta.
                //contador
                int control = 0;
                // --Indexed collection donde se obtienen los datos enviados por la capa oculta
                icSalidaOM = (IndexedCollection) om.getElementAt("Salida.ListaDetalleConsultaMovOm");

                enSalida = icSalidaOM.getEnumeration();

                // Stops at the first row with an empty PRODUCTOCARGO; later rows are never copied,
                // even if filled.
                while (enSalida.hasMoreElements() && salida == 0) {
                    control++;
                    // --Obtenemos los datos contenidos en cada uno de los elementos de la IndexedCollection icSalida
                    kcSalida = (KeyedCollection) enSalida.nextElement();
                    // A fresh element is built from the list's sub-tag each pass so rows added
                    // earlier are not overwritten.
                    kcTemp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());
                    // ------------------------------------------------------------------------------------------
                    // --Establecemos en las variables string los valores a mostrar por pantalla.
                    // ------------------------------------------------------------------------------------------
                    
                	String referenciaFactura =  (String) kcSalida.getValueAt("PRODUCTOCARGO");
                    categoria = (String) kcSalida.getValueAt("SERVICIO");
                    //si es distinto de null y espacios
                    //si es diferente terminar el vector
                    if (referenciaFactura != null && !referenciaFactura.equals(""))
                    {
                        //se agregar el valor de la referencia de factura al vector
                        kcTemp.setValueAt("REFFACTURA",refFactura);
                        // References longer than 17 characters are cut to characters 4-18, at
                        // most a 15-character slice; a shorter value keeps characters from 4 to
                        // its end.
                        if (referenciaFactura.length()>17)
                        referenciaFactura= referenciaFactura.substring(4, Math.min(19, referenciaFactura.length()));
                        kcTemp.setValueAt("PRODUCTOCARGO", referenciaFactura);

                        //se verifica el codigo de convenio para buscar la descripcion del convenio (ListaConvenios)
                        //categoria que viene del HOST
 
                        if (categoria != null && !categoria.equals(" ")) {
                        //poner el servicio
                            kcTemp.setValueAt("CATEGORIA", categoria);
                            //se hace el string del codigo de convenio que se va a buscar
                            //con el prefijo 002 y 3 ceros al finalizar
                            categoria="002" + categoria + "000";
                            subCategoria = null;
                            kcTemp.setValueAt("LIBRE2", buscaConvenio(categoria));
                            //se define la subcategoria 
                            kcTemp.setValueAt("CIUDAD", subCategoria);
                        } else {
                            kcTemp.setValueAt("CATEGORIA", "Host no evia");
                            kcTemp.setValueAt("CIUDAD", "Host no evia");
                        }     
                        kcTemp.setValueAt("DESCFACTURA",descFactura);
                        // ESTADOFACTURA is written several times; only the translated value set
                        // further down remains.
                        kcTemp.setValueAt("ESTADOFACTURA", kcSalida.getValueAt("ESTADOFACTURA"));
                        kcTemp.setValueAt("SERVICIO", kcSalida.getValueAt("SERVICIO"));
                        kcTemp.setValueAt("TIPOSERVICIO", kcSalida.getValueAt("TIPOSERVICIO"));
                        kcTemp.setValueAt("NROACTIVAS", kcSalida.getValueAt("NROACTIVAS"));
                        kcTemp.setValueAt("NROINACTIVAS", kcSalida.getValueAt("NROINACTIVAS"));
                        kcTemp.setValueAt("NROSUPENDIDAS", kcSalida.getValueAt("NROSUPENDIDAS"));
                        kcTemp.setValueAt("NROCANCELADAS", kcSalida.getValueAt("NROCANCELADAS"));
                        kcTemp.setValueAt("ESTADOFACTURA", kcSalida.getValueAt("ESTADOFACTURA"));

                        String fechainicial =  (String)kcSalida.getValueAt("FECHAINI");
                        fechainicial = fechainicial+"  prueba de borrar";
                        kcTemp.setValueAt("FECHAINI", kcSalida.getValueAt("FECHAINI"));
                        kcTemp.setValueAt("CIUDAD", kcSalida.getValueAt("CIUDAD"));
                        kcTemp.setValueAt("TIPORECHAZO", kcSalida.getValueAt("TIPORECHAZO"));

                        String stato = (String) kcSalida.getValueAt("ESTADOFACTURA");

                        // "E" and "N" are translated to text; any other non-empty code is shown as
                        // received.
                        if (stato!=null && !stato.equals("")){
                            if (stato.equals("E")){
                                stato="Exitoso";
                            }
                            if (stato.equals("N")){
                                stato = "No Exitoso";
                            }

                        }
                        else {
                            stato="No informado";
                        }
                        kcTemp.setValueAt("ESTADOFACTURA", stato);

                        String fechaOper = (String) kcSalida.getValueAt("FECHAOPER");
                        // A null FECHAOPER throws here and aborts the whole list; a 10-character
                        // yyyy-MM-dd value becomes dd/MM/yyyy, e.g. "2024-03-05" to "05/03/2024",
                        // and other lengths pass unchanged.
                        if(!fechaOper.equals("INDE-FI-NI")){
                            if(fechaOper.length()==10){  	
                                //se formatea la fecha
                                fechaOper = fechaOper.substring(8,10)+"/"+fechaOper.substring(5,7)+"/"+fechaOper.substring(0,4);
                            }
                        }else{
                            fechaOper = "Indefinida";
                        }  
                        kcTemp.setValueAt("FECHAOPER", fechaOper);

                        String fechaVenci = (String) kcSalida.getValueAt("FECHAVENCI");
                        // Same rule as FECHAOPER: "INDE-FI-NI" means no date, null throws, only
                        // 10-character values are reordered.
                        if(!fechaVenci.equals("INDE-FI-NI")){
                            if(fechaVenci.length()==10){
								//se formatea la fecha
                                fechaVenci = fechaVenci.substring(8,10)+"/"+fechaVenci.substring(5,7)+"/"+fechaVenci.substring(0,4) ;
                            }
                        }else{
                            fechaVenci = "Indefinida";
                        } 

                        kcTemp.setValueAt("FECHAVENCI", fechaVenci);

                        kcTemp.setValueAt("VALOR", kcSalida.getValueAt("VALOR"));
                        // The rejection text shown comes from the host's DESCFACTURA field, cut to
                        // 15 characters, with "-----" when empty.
                        String tipoRechazo = (String) kcSalida.getValueAt("DESCFACTURA");
                        if(tipoRechazo != null && !tipoRechazo.equals("") ){
                            if(tipoRechazo.length()>15)
                                tipoRechazo = tipoRechazo.substring(0,15);
                        }
                        else
                            tipoRechazo = "-----";

                        kcTemp.setValueAt("TIPORECHAZO", tipoRechazo);

                        kcTemp.setValueAt("LIBRE1", kcSalida.getValueAt("LIBRE1"));
                        kcTemp.setValueAt("LIBRE2", kcSalida.getValueAt("LIBRE2"));
                        kcTemp.setValueAt("CUOTAS2", kcSalida.getValueAt("CUOTAS2"));
                        String numeroAprobacion =  (String) kcSalida.getValueAt("TIPORECHAZO");
                        // LIBRE2 ends up holding the host's TIPORECHAZO value, replacing both the
                        // agreement name and the host's LIBRE2 set earlier.
                        kcTemp.setValueAt("LIBRE2", numeroAprobacion);
                        icEstadisticaConvenios.addElement(kcTemp);
                    } else {
                        salida = 1;
                    }
                }
            } catch (Exception e) {
                // --Error en la recepcion de los datos de la Capa Oculta.
                this.ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                return;
            }
            // --Establecer el estado de la operaciÃ‚Â¾n como correcto
            this.setEstado("1");

            return;
        } catch (Exception e) {
            // Unexpected errors are wrapped, reported a second time with the wrapped message and
            // rethrown to the caller.
            BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            this.ManejarExcepcion(4, Barq.getMsg(), "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * <B>Description:</B>
     * <p>
     * Operacion que realiza la resta de dias menor o igual al dia actual
     * </p>
     */
    public String fechaRestaDias2(int dia, int mes, int anyo, int resta)
    {
        // Returns yyyyMMdd as text for the date resta days before the given day; mes is 1-based.
        // Example: 5 March 2024 minus 10 steps back through February (29 days in a leap year) and
        // gives "20240224".
        int[] daysInMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
        // Verifica el anio bisiesto
        if ((anyo % 4 == 0 && anyo % 100 != 0) || anyo % 400 == 0) {
            daysInMonth[1] = 29;
        }
        // When resta is at least the day, whole months are removed until what is left is less than
        // the last day of the month reached.
        if (resta >= dia) {
            while (resta >= dia) {
                // Move the month down (if necessary)
                resta -= dia;
                mes--;
                if (mes == 0) {
                    mes = 12;
                    anyo--;
                    // Leap-year check is repeated because the loop can cross into an earlier year.
                    if ((anyo % 4 == 0 && anyo % 100 != 0) || anyo % 400 == 0) {
                        daysInMonth[1] = 29;
                    } else {
                        daysInMonth[1] = 28;
                    }
                }
                dia = daysInMonth[mes - 1];
            }
            // Year times 10000 plus month times 100 lays the parts out as yyyyMMdd digits; a year
            // under 1000 gives fewer than 8 digits and breaks the caller's substrings.
            return Integer.toString(anyo * 10000 + mes * 100 + (dia - resta));
        } else {
            dia = dia - resta;
        }
        return Integer.toString(anyo * 10000 + mes * 100 + dia);
    }

    /**
     * <B>Description:</B>
     * <p>
     * Operacion que re recorre la lista y se busca la descripcion del convenio
     * </p>
     */
    public String buscaConvenio(Object codigoConvenio) throws Exception
    {
        Enumeration enSalidaConvenios;
        KeyedCollection kcSalidaConvenios;
        KeyedCollection kcTemp ;
        String codigo;
        String descripcion=null;
        int salir=0;
        try
        {
            // Needs getConvenio to have run first; otherwise icTotalConvenios is null and the
            // error is passed to ManejarExcepcion, returning null.
            enSalidaConvenios = icTotalConvenios.getEnumeration();
            while (enSalidaConvenios.hasMoreElements() && salir==0)
            {
                kcSalidaConvenios = (KeyedCollection) enSalidaConvenios.nextElement();
                kcTemp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icTotalConvenios.getElementSubTag());
                codigo = (String) kcSalidaConvenios.getValueAt("COD_CONVENIO");
                // A row with a null COD_CONVENIO throws and ends the search, so a later match is
                // missed.
                if (codigo.equals(codigoConvenio))
                {
                    descripcion = (String) kcSalidaConvenios.getValueAt("NOM_CONVENIO");
                    subCategoria = (String) kcSalidaConvenios.getValueAt("LIBRE1");
                    salir=1;
                }
            }
            if (descripcion == null)
            {
                // With no match the code itself is shown after a fixed label.
                descripcion = "Nombre Convenio  "+codigoConvenio;
            }
        }
        catch (Exception e1) {
            // --Error en la recepcion de los datos de la Capa Oculta.
            this.ManejarExcepcion(3, "", "", "", e1, "", this, "", "");
        }
        return descripcion;
    }    

    /**
     * <B>Description:</B>
     *<p>Operacion que obtiene los convenios disponibles<br></p>
     *
     * @exception java.lang.Exception
     */
    public void getConvenio() throws Exception {
        // Assigns the shared om field, which the caller then replaces with its own service object.
        om = super.creaOM("da_consulta_convenio_om");
        Enumeration enSalidaConvenio;
        IndexedCollection icSalidaOMConvenio;
        int control;
        icTotalConvenios = null;
        control= 0;
        icTotalConvenios = (IndexedCollection) om.getElementAt("ListaConvenios");
        // Cleared first so agreements from an earlier call are not kept; on failure the list stays
        // empty and lookups fall back to the code label.
        icTotalConvenios.removeAll();
        try {
            // --Invocamos a la Capa Oculta
            this.ejecutarOM(om);
        } catch (Exception e) {
            this.ManejarExcepcion(3, "", "", "", e, "", this, "", "");
            return;
        }
        try {
            // --Recuperamos salida de la capa oculta
            control = 0;
            icSalidaOMConvenio = (IndexedCollection) om.getElementAt("Salida.ListaConvenios");
            enSalidaConvenio = icSalidaOMConvenio.getEnumeration();

            while (enSalidaConvenio.hasMoreElements()) {
                kcSalida = (KeyedCollection) enSalidaConvenio.nextElement();
                kcTempConvenios = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaOMConvenio.getElementSubTag());
                kcTempConvenios.setValueAt("COD_CONVENIO", kcSalida.getValueAt("COD_CONVENIO"));
                kcTempConvenios.setValueAt("NOM_CONVENIO", kcSalida.getValueAt("NOM_CONVENIO"));
                kcTempConvenios.setValueAt("DES_CONVENIO", kcSalida.getValueAt("DES_CONVENIO"));
                kcTempConvenios.setValueAt("LIBRE1", kcSalida.getValueAt("LIBRE1"));
                kcTempConvenios.setValueAt("LIBRE2", kcSalida.getValueAt("LIBRE2"));
                icTotalConvenios.addElement(kcTempConvenios);
            }
            return ;
            // --Fin de la recuperacion de datos devueltos por la Capa Oculta
        } catch (Exception e) {
            this.ManejarExcepcion(3, "", "", "", e, "", this, "", "");
        }
    }    
}
