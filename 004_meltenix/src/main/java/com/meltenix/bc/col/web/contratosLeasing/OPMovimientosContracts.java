/*
 * Fetches the movements of a leasing contract from a host operation and turns them into formatted
 * rows of a page list kept in the context. TraerMovimientos runs the first query: it reads the
 * form's date and amount choices, checks the dates, fills the "Entrada" fields of
 * consulta_mov_leasing_om, runs it, and builds rows shaped by the subproduct code returned. It
 * stores the request it sent in opcion1pr, opcion2pr, filtro1pr to filtro4pr and cuentapr, so that
 * masDatos can send the same request again with another "indic" paging key. Both use numLong to
 * format amounts and set the page keys IndicSali, IndicSaliAtras and IdMovimientosPr. atrasDatos
 * pages back through a list held in the context with construirPagina, and atrasDatos2 rebuilds the
 * list of accounts that carry the FN30 permission.
 */
package com.meltenix.bc.col.web.contratosLeasing;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * All state lives in the operation's context, read and written through getValueAt and setValueAt,
 * plus the inherited om field, which holds the last host operation created by creaOM and is
 * replaced by each query method.
 */
public class OPMovimientosContracts extends com.meltenix.ii.sf.operacion.OpGestion {

    /**
     * The constructors only pass their arguments on to OpGestion and add no setup of their own.
     */
    public OPMovimientosContracts() {
    }

    public OPMovimientosContracts(String anOperationName) throws java.io.IOException {
        super(anOperationName);
    }

    public OPMovimientosContracts(String anOperationName, com.ibm.dse.base.Context aParentContext)
            throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OPMovimientosContracts(String anOperationName, String aParentContext)
            throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Copies each of sixteen form fields into a twin whose name has an "op" prefix, putting "0" in
     * the twin when the field is null. The source fields are only read, so a field that was null
     * stays null, and later code that reads the original names still sees null.
     */
    public void inicializarCampos() throws Exception {
        String campoValidado = "";
        try {
            // The cast assumes every field holds a String, and a value of another type throws
            // ClassCastException, which the handler below catches.
            campoValidado = (String) this.getValueAt("AsuntoPropio");

            if (campoValidado != null) {
                this.setValueAt("opAsuntoPropio", campoValidado);
            } else {
                this.setValueAt("opAsuntoPropio", "0");
            }

            campoValidado = (String) this.getValueAt("Grupo1");

            if (campoValidado != null) {
                this.setValueAt("opGrupo1", campoValidado);
            } else {
                this.setValueAt("opGrupo1", "0");
            }

            campoValidado = (String) this.getValueAt("Dia");

            if (campoValidado != null) {
                this.setValueAt("opDia", campoValidado);
            } else {
                this.setValueAt("opDia", "0");
            }

            campoValidado = (String) this.getValueAt("Mes");

            if (campoValidado != null) {
                this.setValueAt("opMes", campoValidado);
            } else {
                this.setValueAt("opMes", "0");
            }

            campoValidado = (String) this.getValueAt("Anio");

            if (campoValidado != null) {
                this.setValueAt("opAnio", campoValidado);
            } else {
                this.setValueAt("opAnio", "0");
            }

            campoValidado = (String) this.getValueAt("DiaDesde");

            if (campoValidado != null) {
                this.setValueAt("opDiaDesde", campoValidado);
            } else {
                this.setValueAt("opDiaDesde", "0");
            }

            campoValidado = (String) this.getValueAt("MesDesde");

            if (campoValidado != null) {
                this.setValueAt("opMesDesde", campoValidado);
            } else {
                this.setValueAt("opMesDesde", "0");
            }

            campoValidado = (String) this.getValueAt("AnioDesde");

            if (campoValidado != null) {
                this.setValueAt("opAnioDesde", campoValidado);
            } else {
                this.setValueAt("opAnioDesde", "0");
            }

            campoValidado = (String) this.getValueAt("DiaHasta");

            if (campoValidado != null) {
                this.setValueAt("opDiaHasta", campoValidado);
            } else {
                this.setValueAt("opDiaHasta", "0");
            }

            campoValidado = (String) this.getValueAt("MesHasta");

            if (campoValidado != null) {
                this.setValueAt("opMesHasta", campoValidado);
            } else {
                this.setValueAt("opMesHasta", "0");
            }

            campoValidado = (String) this.getValueAt("AnioHasta");

            if (campoValidado != null) {
                this.setValueAt("opAnioHasta", campoValidado);
            } else {
                this.setValueAt("opAnioHasta", "0");
            }

            campoValidado = (String) this.getValueAt("DiasUlti");

            if (campoValidado != null) {
                this.setValueAt("opDiasUlti", campoValidado);
            } else {
                this.setValueAt("opDiasUlti", "0");
            }

            campoValidado = (String) this.getValueAt("Grupo2");

            if (campoValidado != null) {
                this.setValueAt("opGrupo2", campoValidado);
            } else {
                this.setValueAt("opGrupo2", "0");
            }

            campoValidado = (String) this.getValueAt("ImportDeter");

            if (campoValidado != null) {
                this.setValueAt("opImportDeter", campoValidado);
            } else {
                this.setValueAt("opImportDeter", "0");
            }

            campoValidado = (String) this.getValueAt("ImportDesde");

            if (campoValidado != null) {
                this.setValueAt("opImportDesde", campoValidado);
            } else {
                this.setValueAt("opImportDesde", "0");
            }

            campoValidado = (String) this.getValueAt("ImportHasta");

            if (campoValidado != null) {
                this.setValueAt("opImportHasta", campoValidado);
            } else {
                this.setValueAt("opImportHasta", "0");
            }
        } catch (Exception e) {
            // A failure is traced and passed to ManejarExcepcion with code 1. The result is passed
            // again with code 4 and then thrown, so callers get the exception that
            // ManejarExcepcion returned, not the original one.
            Trace.trace(64, "", "Error en inicializarCampos() de OPMovimientosCtas." + e.toString());
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * Runs the first movements query. The order matters: defaults are copied, the subject is
     * split, the filters are reset, the operation is created and its amount, date, paging and
     * account fields are filled. Then it runs, the subproduct picks the row layout, the page list
     * is rebuilt and the paging keys and state are set.
     */
    public void TraerMovimientos() throws Exception {
        String tipo = "";
        String asunto = "";
        String cuenta = "";
        String grupoFechas = "";
        String grupoImporte = "";
        String error = "";
        int flagTipoLeas = 0;
        String fechaini = null;
        String fechafin = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String entera = null;
        String decimales = null;
        String characters = "1234567890.,";
        String srealnum = "";
        try {
            int flagTipoFiltro = 0;
            this.inicializarCampos();
            // AsuntoPropio must hold a type and a subject joined by "$". nextToken("$") switches
            // the delimiter, so the first token is the type and the second is the subject. A null
            // AsuntoPropio fails here, because inicializarCampos leaves the original field null.
            StringTokenizer asuntopropio = new StringTokenizer((String) this.getValueAt("AsuntoPropio"));
            tipo = asuntopropio.nextToken("$");
            asunto = asuntopropio.nextToken("$");
            // The subject must have at least ten characters, or substring throws
            // StringIndexOutOfBoundsException. For example, "ABCDEFGHIJKL" becomes
            // "ABCD-EFGH-IJ-KL".
            cuenta = asunto.substring(0, 4) + "-" + asunto.substring(4, 8) + "-" + asunto.substring(8, 10) + "-" + asunto.substring(10);
            this.setValueAt("ClaveCtaOrdPr", cuenta);
            grupoFechas = (String) this.getValueAt("Grupo1");
            grupoImporte = (String) this.getValueAt("Grupo2");
            // The four saved filters are reset before the branches below fill only the ones they
            // use. Without this, values from an earlier query would be sent again by masDatos.
            this.setValueAt("filtro1pr", "0");
            this.setValueAt("filtro2pr", "0");
            this.setValueAt("filtro3pr", "0");
            this.setValueAt("filtro4pr", "0");
            om = creaOM("consulta_mov_leasing_om");
            // The first radio value is mapped to "1" and the second to "2". Any other non-null
            // value is left as it is and later falls into the "last N days" branch, while null
            // means no date filter at all.
            if (grupoFechas != null) {

                if (grupoFechas.equals("radiobutton-1")) {
                    grupoFechas = "1";
                }


                else if (grupoFechas.equals("radiobutton-2")) {
                    grupoFechas = "2";
                }
            }
            if (grupoImporte != null) {



                // Exact amount filter: the host indicator and the saved opcion2pr are both set to
                // "4", which masDatos reads to rebuild this request.
                if (grupoImporte.equals("radiobutton-a")) {
                    grupoImporte = "3";
                    this.setValueAt("opcion2pr", "4");
                    this.om.setValueAt("Entrada.BINDAUX2", "4");
                    String importe = this.getValueAt("ImportDeter").toString();
                    // Pads the amount on the left with zeros to ten characters, so "12345" becomes
                    // "0000012345". A value that already has ten or more characters is sent
                    // unchanged.
                    for (int i = this.getValueAt("ImportDeter").toString().length(); i < 10; i++) {
                        importe = "0" + importe;
                    }
                    this.om.setValueAt("Entrada.BASUNPRO", importe);
                    // The padded amount is saved so that masDatos can send it as it is, without
                    // padding it again.
                    this.setValueAt("filtro3pr", importe);
                }


                else if (grupoImporte.equals("radiobutton-b")) {
                    // Amount range filter, with indicator "5": the lower bound goes to BCODAUX1
                    // and filtro3pr, the upper bound to BCODAUX2 and filtro4pr, each padded to ten
                    // characters as above.
                    grupoImporte = "4";
                    this.om.setValueAt("Entrada.BINDAUX2", "5");
                    this.setValueAt("opcion2pr", "5");
                    String importe = this.getValueAt("ImportDesde").toString();
                    String importe2 = this.getValueAt("ImportHasta").toString();
                    for (int i = this.getValueAt("ImportDesde").toString().length(); i < 10; i++) {
                        importe = "0" + importe;
                    }
                    for (int i = this.getValueAt("ImportHasta").toString().length(); i < 10; i++) {
                        importe2 = "0" + importe2;
                    }
                    this.om.setValueAt("Entrada.BCODAUX1", importe);
                    this.om.setValueAt("Entrada.BCODAUX2", importe2);
                    this.setValueAt("filtro3pr", importe);
                    this.setValueAt("filtro4pr", importe2);
                }
            } else {
                // With no amount group at all, the host is told that there is no amount filter,
                // and that is saved for masDatos.
                this.om.setValueAt("Entrada.BINDAUX2", "0");
                this.setValueAt("opcion2pr", "0");
            }

            if (grupoFechas != null) {

                // Single-day filter: the from date and the to date are both built from the same
                // Dia, Mes and Anio. A non-numeric entry throws NumberFormatException, which goes
                // through the generic error path, not the date-error message.
                if (grupoFechas.equals("1")) {
                    int diaDesde = Integer.valueOf((String) this.getValueAt("Dia"));
                    int mesDesde = Integer.valueOf((String) this.getValueAt("Mes"));
                    int anioDesde = Integer.valueOf((String) this.getValueAt("Anio"));
                    int diaHasta = Integer.valueOf((String) this.getValueAt("Dia"));
                    int mesHasta = Integer.valueOf((String) this.getValueAt("Mes"));
                    int anioHasta = Integer.valueOf((String) this.getValueAt("Anio"));
                    // GregorianCalendar is lenient by default, so an out-of-range day such as 32
                    // rolls into the next month instead of failing.
                    this.setValueAt("FechaDesde", new GregorianCalendar(anioDesde, mesDesde - 1, diaDesde).getTime());      // El numero del mes, en el objeto GregorianCalendar, empieza en 0.
                    this.setValueAt("FechaHasta", new GregorianCalendar(anioHasta, mesHasta - 1, diaHasta).getTime());      // El numero del mes, en el objeto GregorianCalendar, empieza en 0.
                    fechaini = (String) this.getValueAt("Anio") + (String) this.getValueAt("Mes") + (String) this.getValueAt("Dia");
                    fechafin = fechaini;
                    this.om.setValueAt("Entrada.BINDAUX1", "1");
                    this.setValueAt("opcion1pr", "1");
                    // Day, month and year are joined exactly as entered, with no padding, so "DD",
                    // "MM" and "YYYY" give "DDMMYYYY". Single-digit entries give a shorter string.
                    // The same text is saved in filtro1pr for masDatos.
                    this.om.setValueAt("Entrada.BCODCTAA", "" + (String) this.getValueAt("Dia") + (String) this.getValueAt("Mes") + (String) this.getValueAt("Anio"));
                    this.setValueAt("filtro1pr", "" + (String) this.getValueAt("Dia") + (String) this.getValueAt("Mes") + (String) this.getValueAt("Anio"));
                }


                else if (grupoFechas.equals("2")) {
                    // Range filter: both ends are checked against a window that runs from a
                    // computed start date up to today before anything is sent.
                    int diaDesde = Integer.valueOf((String) this.getValueAt("DiaDesde"));
                    int mesDesde = Integer.valueOf((String) this.getValueAt("MesDesde"));
                    int anioDesde = Integer.valueOf((String) this.getValueAt("AnioDesde"));
                    int diaHasta = Integer.valueOf((String) this.getValueAt("DiaHasta"));
                    int mesHasta = Integer.valueOf((String) this.getValueAt("MesHasta"));
                    int anioHasta = Integer.valueOf((String) this.getValueAt("AnioHasta"));
                    int diaActual = 0;
                    int mesActual = 0;
                    int anioActual = 0;
                    GregorianCalendar fechaActual = null;
                    GregorianCalendar fechaDesde = null;
                    GregorianCalendar fechaHasta = null;
                    GregorianCalendar fechaInicioValida = null;
                    GregorianCalendar fechaFin = null,
                            fechaInicio = null;

                    Calendar c1 = new GregorianCalendar();
                    anioActual = c1.get(Calendar.YEAR);
                    mesActual = c1.get(Calendar.MONTH);
                    diaActual = c1.get(Calendar.DAY_OF_MONTH);
                    // Today is rebuilt from year, month and day only, so it is midnight. A to date
                    // equal to today therefore passes the after() check.
                    fechaActual = new GregorianCalendar(anioActual, mesActual, diaActual);
                    fechaDesde = new GregorianCalendar(anioDesde, mesDesde - 1, diaDesde);
                    fechaHasta = new GregorianCalendar(anioHasta, mesHasta - 1, diaHasta);
                    // MONTH is zero-based. For MONTH 2 or later, the window starts on the first
                    // day of the previous month, so MONTH 4 gives the first day of MONTH 3. For
                    // MONTH 0 and MONTH 1, it starts on the first day of MONTH 11 of the previous
                    // year.
                    if (mesActual - 1 > 0) {
                        fechaInicioValida = new GregorianCalendar(anioActual, mesActual - 1, 1);
                    } else {
                        fechaInicioValida = new GregorianCalendar(anioActual - 1, 11, 1);
                    }
                    // A to date later than today, or a from date before the window start, throws
                    // an exception with the message "Transgresion". The catch block at the end
                    // turns that message into "Error en la fecha indicada".
                    if (fechaHasta.after(fechaActual) || fechaDesde.before(fechaInicioValida)) {
                        Exception e = new IllegalArgumentException("Transgresion");
                        throw e;
                    }
                    this.setValueAt("FechaDesde", new GregorianCalendar(anioDesde, mesDesde - 1, diaDesde).getTime());      // El numero del mes, en el objeto GregorianCalendar, empieza en 0.
                    this.setValueAt("FechaHasta", new GregorianCalendar(anioHasta, mesHasta - 1, diaHasta).getTime());      // El numero del mes, en el objeto GregorianCalendar, empieza en 0.
                    fechaini = (String) this.getValueAt("AnioDesde") + (String) this.getValueAt("MesDesde") + (String) this.getValueAt("DiaDesde");
                    fechafin = (String) this.getValueAt("AnioHasta") + (String) this.getValueAt("MesHasta") + (String) this.getValueAt("DiaHasta");
                    this.om.setValueAt("Entrada.BINDAUX1", "2");
                    this.setValueAt("opcion1pr", "2");
                    // The host gets both dates as one string: from day, month and year, then to
                    // day, month and year. filtro1pr and filtro2pr keep the two halves, and
                    // masDatos joins them again into the same value.
                    this.om.setValueAt("Entrada.BPALACCE", "" + (String) this.getValueAt("DiaDesde") + (String) this.getValueAt("MesDesde") + (String) this.getValueAt("AnioDesde") + (String) this.getValueAt("DiaHasta") + (String) this.getValueAt("MesHasta") + (String) this.getValueAt("AnioHasta"));
                    this.setValueAt("filtro1pr", "" + (String) this.getValueAt("DiaDesde") + (String) this.getValueAt("MesDesde") + (String) this.getValueAt("AnioDesde"));
                    this.setValueAt("filtro2pr", "" + (String) this.getValueAt("DiaHasta") + (String) this.getValueAt("MesHasta") + (String) this.getValueAt("AnioHasta"));
                } else {

                    // Last-N-days filter: DiasUlti must be from 1 to 45, or the "Transgresion"
                    // error is raised. A null DiasUlti reaches Integer.valueOf and fails with
                    // NumberFormatException instead.
                    GregorianCalendar fechaFin = null,
                            fechaInicio = null;
                    int diasUlti = Integer.valueOf((String) this.getValueAt("DiasUlti"));

                    if ((diasUlti > 45) || (diasUlti <= 0)) {
                        Exception e = new IllegalArgumentException("Transgresion");
                        throw e;
                    }
                    // The end is the current moment. The start is a clone of it moved back
                    // DiasUlti days, keeping the time of day, so "10" gives exactly ten days
                    // before now.
                    fechaFin = new GregorianCalendar();
                    fechaInicio = (GregorianCalendar) fechaFin.clone();
                    fechaInicio.add(GregorianCalendar.DATE, diasUlti * -1);
                    Calendar cal1 = Calendar.getInstance();
                    cal1.add(Calendar.DAY_OF_MONTH, -45);
                    this.setValueAt("FechaDesde", fechaInicio.getTime());
                    this.setValueAt("FechaHasta", fechaFin.getTime());
                    Date fechaactual = Calendar.getInstance().getTime();
                    fechaini = sdf.format(cal1.getTime()).toString();     // fecha de 45 dias atras
                    fechaini = fechaini.replaceAll("/", "");
                    fechafin = sdf.format(fechaactual).toString();     // fecha actual
                    fechafin = fechafin.replaceAll("/", "");
                    this.om.setValueAt("Entrada.BINDAUX1", "3");
                    this.setValueAt("opcion1pr", "3");
                    String dias = (String) this.getValueAt("DiasUlti");
                    // Pads the day count to three digits, so "7" becomes "007" and "45" becomes
                    // "045". The padded value goes both to the host and to filtro1pr.
                    if (dias.length() == 1) {
                        dias = "00" + dias;
                    } else if (dias.length() == 2) {
                        dias = "0" + dias;
                    }
                    this.om.setValueAt("Entrada.BPALACC2", dias);
                    this.setValueAt("filtro1pr", dias);
                }
            } else {
                // With no date group, indicator "0" tells the host that no date filter applies,
                // and that choice is saved for masDatos.
                this.om.setValueAt("Entrada.BINDAUX1", "0");
                this.setValueAt("opcion1pr", "0");
            }
            // The paging key comes from the context value "indic". The subject goes to the host
            // without the dashes added above, and cuentapr keeps it for masDatos.
            this.om.setValueAt("Entrada.BPAGINAC", this.getValueAt("indic"));
            this.om.setValueAt("Entrada.BCODACCC", asunto);
            this.setValueAt("cuentapr", asunto);
            try {
                // If the host call fails, ManejarExcepcion is called with code 3 and the method
                // returns normally. The page list, the paging keys and the state are then left
                // exactly as they were before the call.
                this.ejecutarOM(this.om);
            } catch (Exception e) {
                this.ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                return;
            }


            // Subproducts 2500, 2600, 1000 and 1500 select the layout with capital and interest
            // columns and state "1". 4000 selects the layout with canon and tax columns and state
            // "3". Any other code leaves the flag at 0: the page list is still cleared but gets no
            // rows, and no state is set. A null SUBPROD throws NullPointerException here.
            String tipoLeas = (String) this.om.getValueAt("Salida.SUBPROD");

            if (tipoLeas.equals("2500")) {
                flagTipoLeas = 1;
            } else if (tipoLeas.equals("2600")) {
                flagTipoLeas = 1;
            } else if (tipoLeas.equals("1000")) {
                flagTipoLeas = 1;
            } else if (tipoLeas.equals("1500")) {
                flagTipoLeas = 1;
            } else if (tipoLeas.equals("4000")) {
                flagTipoLeas = 2;
            }
            IndexedCollection icOMrespuesta = (IndexedCollection) this.om.getElementAt("Salida.ListaMovimientos");
            IndexedCollection icAsuntosPg = (IndexedCollection) this.getElementAt("Pagina.ListaMovimientosPagOP");
            // The page list is emptied before it is filled, so it holds only the rows of this
            // response.
            icAsuntosPg.removeAll();
            Enumeration enSalida = icOMrespuesta.getEnumeration();

            if (flagTipoLeas == 1) {
                while (enSalida.hasMoreElements()) {
                    KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();
                    // Rows whose CANON is null or zero are skipped. A non-numeric CANON throws
                    // NumberFormatException and aborts the whole method. CANON is written back as
                    // a plain integer, so "007" is stored as "7".
                    if (kcSalida.getValueAt("CANON") != null) {
                        int canon = Integer.parseInt((String) kcSalida.getValueAt("CANON"));
                        if (canon != 0) {
                            DecimalFormat formate = new DecimalFormat("###,###.###");
                            // FECHA-OPER must have at least eight characters, read as year, month
                            // and day. Any non-digit character makes Long.valueOf throw, which
                            // aborts the page.
                            String sfechatemp = (((String) kcSalida.getValueAt("FECHA-OPER")).substring(0, 4) + ((String) kcSalida.getValueAt("FECHA-OPER")).substring(4, 6) + ((String) kcSalida.getValueAt("FECHA-OPER")).substring(6, 8));
                            long fechaCorte = Long.valueOf(sfechatemp).longValue();
                            // numLong treats the last two digits of each raw amount as decimals
                            // and groups the rest.
                            String sAbonoCap = numLong((String) kcSalida.getValueAt("ABONO-CAPITAL"));
                            String sInteresCorr = numLong((String) kcSalida.getValueAt("INTERES-CORR"));
                            String sInteresMor = numLong((String) kcSalida.getValueAt("INTERES-MORA"));
                            String sOtrosGastos = numLong((String) kcSalida.getValueAt("OTROS-GASTOS"));
                            String sTotalPagado = numLong((String) kcSalida.getValueAt("TOTAL-PAGADO"));
                            String sSaldoCapital = (String) kcSalida.getValueAt("SALDO-CAPITAL");
                            // Keeps only digits, '.' and ',' from SALDO-CAPITAL. srealnum is
                            // declared outside the loop, so it must be cleared after each row, or
                            // the next row's balance would be appended to this one.
                            for (int k = 0; k < sSaldoCapital.length(); k++) {
                                if (characters.indexOf(sSaldoCapital.substring(k, k + 1)) != -1) {
                                    srealnum = srealnum + sSaldoCapital.substring(k, k + 1);
                                }
                            }
                            sSaldoCapital = srealnum;
                            srealnum = "";
                            sSaldoCapital = numLong(sSaldoCapital);
                            String sAjusReliq = numLong((String) kcSalida.getValueAt("AJUSTE-RELIQ"));
                            // Inserts slashes after the fourth and sixth characters, so "YYYYMMDD"
                            // is shown as "YYYY/MM/DD".
                            String fechamod = ((String) kcSalida.getValueAt("FECHA-OPER")).substring(0, 4) + "/" + ((String) kcSalida.getValueAt("FECHA-OPER")).substring(4, 6) + "/" + ((String) kcSalida.getValueAt("FECHA-OPER")).substring(6);

                            // Each new row is built from the page list's element sub-tag, so it
                            // has the fields defined for that list before it is filled.
                            KeyedCollection kcTemp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icAsuntosPg.getElementSubTag());
                            kcTemp.setValueAt("CANON", "" + canon);
                            kcTemp.setValueAt("FECHA-OPER", fechamod);
                            kcTemp.setValueAt("ABONO-CAPITAL", sAbonoCap);
                            kcTemp.setValueAt("INTERES-CORR", sInteresCorr);
                            kcTemp.setValueAt("INTERES-MORA", sInteresMor);
                            kcTemp.setValueAt("OTROS-GASTOS", sOtrosGastos);
                            kcTemp.setValueAt("TOTAL-PAGADO", sTotalPagado);
                            kcTemp.setValueAt("SALDO-CAPITAL", sSaldoCapital);
                            kcTemp.setValueAt("AJUSTE-RELIQ", sAjusReliq);
                            icAsuntosPg.addElement(kcTemp);
                        }
                    }
                }
            } else if (flagTipoLeas == 2) {
                while (enSalida.hasMoreElements()) {
                    KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();
                    if (kcSalida.getValueAt("CANON") != null) {
                        int canon = Integer.parseInt((String) kcSalida.getValueAt("CANON"));
                        if (canon != 0) {
                            DecimalFormat formate = new DecimalFormat("###,###,###.##");
                            // This layout reorders FECHA-OPER as characters 4 to 7, then 2 and 3,
                            // then 0 and 1, before parsing it as a number. A non-digit character
                            // throws and aborts the page.
                            String sfechatemp = (((String) kcSalida.getValueAt("FECHA-OPER")).substring(4, 8) + ((String) kcSalida.getValueAt("FECHA-OPER")).substring(2, 4) + ((String) kcSalida.getValueAt("FECHA-OPER")).substring(0, 2));
                            long fechaCorte = Long.valueOf(sfechatemp).longValue();
                            String sValorCanon = numLong((String) kcSalida.getValueAt("VALOR-CANON"));
                            String sValorIva = numLong((String) kcSalida.getValueAt("VALOR-IVA"));
                            String sOtrosGastos = numLong((String) kcSalida.getValueAt("OTROS-GASTOS"));
                            String sTotalPagado = numLong((String) kcSalida.getValueAt("TOTAL-PAGADO"));
                            String fechamod = ((String) kcSalida.getValueAt("FECHA-OPER")).substring(0, 4) + "/" + ((String) kcSalida.getValueAt("FECHA-OPER")).substring(4, 6) + "/" + ((String) kcSalida.getValueAt("FECHA-OPER")).substring(6);

                            KeyedCollection kcTemp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icAsuntosPg.getElementSubTag());
                            kcTemp.setValueAt("CANON", "" + canon);
                            kcTemp.setValueAt("FECHA-OPER", fechamod);
                            kcTemp.setValueAt("VALOR-CANON", sValorCanon);
                            kcTemp.setValueAt("VALOR-IVA", sValorIva);
                            kcTemp.setValueAt("OTROS-GASTOS", sOtrosGastos);
                            kcTemp.setValueAt("TOTAL-PAGADO", sTotalPagado);
                            icAsuntosPg.addElement(kcTemp);
                        }
                    }
                }
            }
            // LLAVE-FIN is incremented and padded to three digits, so "020" gives "021". "999"
            // gives "1000", with no truncation. On a first query, IndicSaliAtras is "0" and
            // IdMovimientosPr is "1".
            String mas = (String) this.om.getValueAt("Salida.IND-MAS-DATOS");
            String indicador = (String) this.om.getValueAt("Salida.LLAVE-FIN");
            int ind = Integer.parseInt(indicador);
            ind++;
            indicador = "" + ind;
            for (int i = indicador.length(); i < 3; i++) {
                indicador = "0" + indicador;
            }
            this.setValueAt("IndicSali", indicador);
            this.setValueAt("IndicSaliAtras", "0");
            this.setValueAt("MasDatosMovimientosHostPr", mas);
            this.setValueAt("IdMovimientosPr", "1");
            // The state is set only for the two known layouts, so an unknown subproduct ends
            // without setting any state.
            if (flagTipoLeas == 1) {
                this.setEstado("1");
            } else if (flagTipoLeas == 2) {
                this.setEstado("3");
            }
        } catch (Exception e) {
            // The date checks raise an exception with the message "Transgresion" inside the try
            // block, so they arrive here. That message is passed once with code 4 and the
            // date-error text. Every other failure takes the code 1, then code 4 path.
            if ("Transgresion".equals(e.getMessage())) {
                error = "Error en la fecha indicada";
                BbvaARQException Barq = ManejarExcepcion(4, error, "", "", e, "", this, "", "");
                throw Barq;
            } else {

                BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
                ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
                throw Barq;
            }
        }
    }

    /**
     * Método que sirve para construir la pagina de datos correspondiente.
     *
     * @param icOrigen Lista de donde tomar los movimientos
     * @param icDestino Pagina destino de los movimientos
     * @param masDatos Indicador de si existen datos adicionales
     * @param idmovi Numero de la pagina por la cual va la lista actual
     * @throws java.lang.Exception
     */
    private void construirPagina(IndexedCollection icOrigen, IndexedCollection icDestino, DataElement masDatos, DataElement idmovi) throws Exception {
        int registrosPaginacion = 0;
        int idMovimiento = 0;
        int movimientoInicial = 0;

        try {
            // idmovi is a zero-based page index. With 10 rows per page and index 2, the first
            // element copied is 20, and at most elements 20 to 29 are copied. Non-numeric values
            // throw and are rethrown after ManejarExcepcion.
            registrosPaginacion = new Integer((String) this.getValueAt("RegistrosPaginacionPr")).intValue();
            idMovimiento = new Integer((String) idmovi.getValue()).intValue();
            movimientoInicial = registrosPaginacion * idMovimiento;
            KeyedCollection kcMovimiento = null;
            // Limpiar la página destino
            icDestino.removeAll();
            // The loop stops when the page is full or the source runs out. A page size of 0 copies
            // nothing and still reports "S" when the source is not empty.
            while (icDestino.size() < registrosPaginacion && movimientoInicial < icOrigen.size()) {
                KeyedCollection kc = (KeyedCollection) icOrigen.getElementAt(movimientoInicial++);
                // Each copied row is a fresh element built from the destination's sub-tag and
                // filled by copiarKeyedCollection, rather than the source element itself.
                kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icDestino.getElementSubTag());
                this.copiarKeyedCollection(kc, kcMovimiento);
                icDestino.addElement(kcMovimiento);
            }
            // masDatos is set to "S" only when some source elements remain after this page, and
            // "N" when the page reached the end of the source.
            if (movimientoInicial < icOrigen.size()) {
                masDatos.setValue("S");
            } else {
                masDatos.setValue("N");
            }
        } catch (Exception e) {
            Trace.trace(64, "", "Error en construirPagina() de OPMovimientosContracts. " + e.toString());
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * Fetches another host page using only the filters saved by TraerMovimientos, not the form
     * fields, so TraerMovimientos must have run first in the same context. It rebuilds the page
     * list, the paging keys and the state in the same way.
     */
    public void masDatos() throws Exception {
        String grupoFechas = "";
        String grupoImporte = "";
        String error = "";
        int flagTipoLeas = 0;
        String characters = "1234567890.,";
        String srealnum = "";
        try {
            this.om = creaOM("consulta_mov_leasing_om");
            grupoImporte = this.getValueAt("opcion2pr").toString();
            if (grupoImporte != null) {

                // opcion2pr "4" resends the saved exact amount, "5" resends both saved bounds, and
                // any other value sends amount indicator "0".
                if (grupoImporte.equals("4")) {
                    grupoImporte = "3";
                    this.om.setValueAt("Entrada.BINDAUX2", "4");
                    this.om.setValueAt("Entrada.BASUNPRO", this.getValueAt("filtro3pr").toString());
                }


                else if (grupoImporte.equals("5")) {
                    grupoImporte = "4";
                    this.om.setValueAt("Entrada.BINDAUX2", "5");
                    this.om.setValueAt("Entrada.BCODAUX1", this.getValueAt("filtro3pr").toString());
                    this.om.setValueAt("Entrada.BCODAUX2", this.getValueAt("filtro4pr").toString());
                } else {
                    this.om.setValueAt("Entrada.BINDAUX2", "0");
                }
            }
            grupoFechas = this.getValueAt("opcion1pr").toString();
            if (grupoFechas != null) {
                // opcion1pr "1", "2" and "3" resend the single day, the joined range or the day
                // count, each to the same host field TraerMovimientos used. Any other value sends
                // date indicator "0".
                if (grupoFechas.equals("1")) {
                    this.om.setValueAt("Entrada.BINDAUX1", "1");
                    this.om.setValueAt("Entrada.BCODCTAA", "" + getValueAt("filtro1pr").toString());
                }


                else if (grupoFechas.equals("2")) {
                    this.om.setValueAt("Entrada.BINDAUX1", "2");
                    this.om.setValueAt("Entrada.BPALACCE", "" + this.getValueAt("filtro1pr").toString() + this.getValueAt("filtro2pr").toString());
                }


                else if (grupoFechas.equals("3")) {
                    this.om.setValueAt("Entrada.BINDAUX1", "3");
                    this.om.setValueAt("Entrada.BPALACC2", "" + this.getValueAt("filtro1pr").toString());
                } else {
                    this.om.setValueAt("Entrada.BINDAUX1", "0");
                }
            }
            this.om.setValueAt("Entrada.BPAGINAC", this.getValueAt("indic"));
            // The subject comes from cuentapr, saved by TraerMovimientos, because AsuntoPropio is
            // not parsed again here.
            this.om.setValueAt("Entrada.BCODACCC", this.getValueAt("cuentapr"));
            try {
                // As in TraerMovimientos, a failed host call is passed to ManejarExcepcion with
                // code 3 and the method returns with the list, keys and state untouched.
                this.ejecutarOM(this.om);
            } catch (Exception e) {
                this.ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                return;
            }
            String tipoLeas = (String) this.om.getValueAt("Salida.SUBPROD");

            if (tipoLeas.equals("2500")) {
                flagTipoLeas = 1;
            } else if (tipoLeas.equals("2600")) {
                flagTipoLeas = 1;
            } else if (tipoLeas.equals("1000")) {
                flagTipoLeas = 1;
            } else if (tipoLeas.equals("1500")) {
                flagTipoLeas = 1;
            } else if (tipoLeas.equals("4000")) {
                flagTipoLeas = 2;
            }
            IndexedCollection icOMrespuesta = (IndexedCollection) this.om.getElementAt("Salida.ListaMovimientos");
            IndexedCollection icAsuntosPg = (IndexedCollection) this.getElementAt("Pagina.ListaMovimientosPagOP");
            icAsuntosPg.removeAll();
            Enumeration enSalida = icOMrespuesta.getEnumeration();

            if (flagTipoLeas == 1) {
                while (enSalida.hasMoreElements()) {
                    KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();
                    // Rows whose CANON is null or zero are skipped up front with continue. A
                    // non-numeric CANON still throws and aborts the page.
                    if (kcSalida.getValueAt("CANON") == null || Integer.parseInt((String) kcSalida.getValueAt("CANON")) == 0) {
                        continue;
                    }
                    int canon = Integer.parseInt((String) kcSalida.getValueAt("CANON"));
                    if (canon != 0) {
                        DecimalFormat formate = new DecimalFormat("###,###.###");
                        String sfechatemp = (((String) kcSalida.getValueAt("FECHA-OPER")).substring(0, 4) + ((String) kcSalida.getValueAt("FECHA-OPER")).substring(4, 6) + ((String) kcSalida.getValueAt("FECHA-OPER")).substring(6, 8));
                        long fechaCorte = Long.valueOf(sfechatemp).longValue();
                        String sAbonoCap = numLong((String) kcSalida.getValueAt("ABONO-CAPITAL"));
                        String sInteresCorr = numLong((String) kcSalida.getValueAt("INTERES-CORR"));
                        String sInteresMor = numLong((String) kcSalida.getValueAt("INTERES-MORA"));
                        String sOtrosGastos = numLong((String) kcSalida.getValueAt("OTROS-GASTOS"));
                        String sTotalPagado = numLong((String) kcSalida.getValueAt("TOTAL-PAGADO"));
                        String sSaldoCapital = (String) kcSalida.getValueAt("SALDO-CAPITAL");
                        for (int k = 0; k < sSaldoCapital.length(); k++) {
                            if (characters.indexOf(sSaldoCapital.substring(k, k + 1)) != -1) {
                                srealnum = srealnum + sSaldoCapital.substring(k, k + 1);
                            }
                        }
                        sSaldoCapital = srealnum;
                        srealnum = "";
                        sSaldoCapital = numLong(sSaldoCapital);
                        String sAjusReliq = numLong((String) kcSalida.getValueAt("AJUSTE-RELIQ"));
                        String fechamod = ((String) kcSalida.getValueAt("FECHA-OPER")).substring(0, 4) + "/" + ((String) kcSalida.getValueAt("FECHA-OPER")).substring(4, 6) + "/" + ((String) kcSalida.getValueAt("FECHA-OPER")).substring(6);
                        KeyedCollection kcTemp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icAsuntosPg.getElementSubTag());
                        kcTemp.setValueAt("CANON", "" + canon);
                        kcTemp.setValueAt("FECHA-OPER", fechamod);
                        kcTemp.setValueAt("ABONO-CAPITAL", sAbonoCap);
                        kcTemp.setValueAt("INTERES-CORR", sInteresCorr);
                        kcTemp.setValueAt("INTERES-MORA", sInteresMor);
                        kcTemp.setValueAt("OTROS-GASTOS", sOtrosGastos);
                        kcTemp.setValueAt("TOTAL-PAGADO", sTotalPagado);
                        kcTemp.setValueAt("SALDO-CAPITAL", sSaldoCapital);
                        kcTemp.setValueAt("AJUSTE-RELIQ", sAjusReliq);
                        icAsuntosPg.addElement(kcTemp);
                    }
                }
            } else if (flagTipoLeas == 2) {
                while (enSalida.hasMoreElements()) {
                    KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();
                    if (kcSalida.getValueAt("CANON") == null || Integer.parseInt((String) kcSalida.getValueAt("CANON")) == 0) {
                        continue;
                    }
                    DecimalFormat formate = new DecimalFormat("###,###,###.##");
                    String sfechatemp = (((String) kcSalida.getValueAt("FECHA-OPER")).substring(4, 8) + ((String) kcSalida.getValueAt("FECHA-OPER")).substring(2, 4) + ((String) kcSalida.getValueAt("FECHA-OPER")).substring(0, 2));
                    long fechaCorte = Long.valueOf(sfechatemp).longValue();
                    String sValorCanon = numLong((String) kcSalida.getValueAt("VALOR-CANON"));
                    String sValorIva = numLong((String) kcSalida.getValueAt("VALOR-IVA"));
                    String sOtrosGastos = numLong((String) kcSalida.getValueAt("OTROS-GASTOS"));
                    String sTotalPagado = numLong((String) kcSalida.getValueAt("TOTAL-PAGADO"));
                    String fechamod = ((String) kcSalida.getValueAt("FECHA-OPER")).substring(0, 4) + "/" + ((String) kcSalida.getValueAt("FECHA-OPER")).substring(4, 6) + "/" + ((String) kcSalida.getValueAt("FECHA-OPER")).substring(6);
                    KeyedCollection kcTemp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icAsuntosPg.getElementSubTag());
                    // CANON is parsed again and written back as a plain integer, dropping any
                    // leading zeros.
                    kcTemp.setValueAt("CANON", "" + Integer.parseInt((String) kcSalida.getValueAt("CANON")));
                    kcTemp.setValueAt("FECHA-OPER", fechamod);
                    kcTemp.setValueAt("VALOR-CANON", sValorCanon);
                    kcTemp.setValueAt("VALOR-IVA", sValorIva);
                    kcTemp.setValueAt("OTROS-GASTOS", sOtrosGastos);
                    kcTemp.setValueAt("TOTAL-PAGADO", sTotalPagado);
                    icAsuntosPg.addElement(kcTemp);
                }
            }
            String mas = (String) this.om.getValueAt("Salida.IND-MAS-DATOS");
            String indicador = (String) this.om.getValueAt("Salida.LLAVE-FIN");
            // IdMovimientosPr becomes "1" when LLAVE-FIN is 20 or less, and "0" otherwise. For
            // example, "020" gives "1" and "040" gives "0".
            if (Integer.parseInt(indicador) <= 20) {
                this.setValueAt("IdMovimientosPr", "1");
            } else {
                this.setValueAt("IdMovimientosPr", "0");
            }

            int ind = Integer.parseInt(indicador);
            ind++;
            indicador = "" + ind;
            for (int i = indicador.length(); i < 3; i++) {
                indicador = "0" + indicador;
            }
            // The previous-page key is LLAVE-INICIO minus 20, padded to three digits: "041" gives
            // "021" and "021" gives "001". A value below 20 turns negative, so "005" gives "-15",
            // which already has three characters and is not padded.
            String indS = "" + (Integer.parseInt((String) this.om.getValueAt("Salida.LLAVE-INICIO")) - 20);
            for (int i = indS.length(); i < 3; i++) {
                indS = "0" + indS;
            }
            this.setValueAt("IndicSali", indicador);
            this.setValueAt("IndicSaliAtras", indS);
            this.setValueAt("MasDatosMovimientosHostPr", mas);
            if (flagTipoLeas == 1) {
                this.setEstado("1");
            } else if (flagTipoLeas == 2) {
                this.setEstado("3");
            }
        } catch (Exception e) {
            if ("Transgresion".equals(e.getMessage())) {
                error = "Error en la fecha indicada";
                BbvaARQException Barq = ManejarExcepcion(4, error, "", "", e, "", this, "", "");
                throw Barq;
            } else {

                BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
                ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
                throw Barq;
            }
        }
    }

    /**
     * Runs consulta_prestamos_movfiltro_movtos_om with the Asunto field (split at "$"), the date
     * group, the stored from and to dates and the host paging flag. It then appends the returned
     * rows to icOrigen and marks the local flag "S".
     */
    private void llamadoHostMasDatos(IndexedCollection icOrigen, DataElement masDatosHost, DataElement masDatosWas) throws Exception {
        String tipo = "";
        String asunto = "";
        try {
            StringTokenizer asuntoToken = new StringTokenizer((String) this.getValueAt("Asunto"));
            tipo = asuntoToken.nextToken("$");
            asunto = asuntoToken.nextToken("$");
            this.om = creaOM("consulta_prestamos_movfiltro_movtos_om");
            this.om.setValueAt("Entrada.BINDAUX1", this.getValueAt("Grupo1"));
            // The type and the subject are sent joined with no separator, so "$" is dropped.
            this.om.setValueAt("Entrada.BASUNPRO", "" + tipo + asunto);
            this.om.setValueAt("Entrada.BFECHA01", this.getValueAt("FechaDesde"));
            this.om.setValueAt("Entrada.BFECHA02", this.getValueAt("FechaHasta"));
            this.om.setValueAt("Entrada.BINDPAGI", this.getValueAt("MasDatosMovimientosHostPr"));
            try {
                this.ejecutarOM(this.om);
            } catch (Exception e) {
                // A failed host call is passed to ManejarExcepcion with code 3, and the method
                // returns without changing masDatosHost, masDatosWas or icOrigen.
                this.ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                return;
            }

            // The paging indicator is read from om, but the rows to append are read with
            // this.getElementAt from the operation's own context.
            masDatosHost.setValue(this.om.getValueAt("Salida.INDICADOR-PAGINACION"));
            IndexedCollection icSalidaHost = (IndexedCollection) this.getElementAt("Salida.ListaMovimientos");
            adicionIndexedCollection(icOrigen, icSalidaHost);
            masDatosWas.setValue("S");
        } catch (Exception e) {
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * Adds every element of icSalidaHost to the end of icOrigen, in enumeration order.
     */
    private void adicionIndexedCollection(IndexedCollection icOrigen, IndexedCollection icSalidaHost)
            throws Exception {

        try {


            Enumeration enSecundario = icSalidaHost.getEnumeration();
            while (enSecundario.hasMoreElements()) {

                KeyedCollection kcSecundario = (KeyedCollection) enSecundario.nextElement();




                icOrigen.addElement((KeyedCollection) kcSecundario);
            }
        } catch (Exception e) {
            // Failures are only traced at level 8 and never rethrown. Elements added before the
            // failure stay in icOrigen.
            Trace.trace(8, "adicionIndexedCollection de OP OPMovimientosContracts", e.toString());
        }
    }

    /**
     * Moves one page back through the total list held in the context and rebuilds the visible page
     * from it.
     */
    public void atrasDatos() throws Exception {

        try {
            IndexedCollection icOrigen = (IndexedCollection) this.getElementAt("Pagina.ListaMovimientosTotalOP");


            IndexedCollection icDestino = (IndexedCollection) this.getElementAt("Pagina.ListaMovimientosPagOP");
            DataElement masDatosWas = this.getElementAt("MasDatosMovimientosWasPr");
            DataElement masDatosHost = this.getElementAt("MasDatosMovimientosHostPr");
            DataElement idMovimiento = this.getElementAt("IdMovimientosPr");


            // The index is lowered by one with a floor of 0, so "3" becomes 2, "1" becomes 0 and
            // "0" stays 0. It must be stored before construirPagina runs, because construirPagina
            // reads the page index from that element.
            int increment = new Integer((String) idMovimiento.getValue()).intValue();

            if (--increment <= 0) {
                increment = 0;
            }
            idMovimiento.setValue(String.valueOf(increment));

            // The flag for more local data, MasDatosMovimientosWasPr, is set by construirPagina;
            // the host flag is not changed.
            this.construirPagina(icOrigen, icDestino, masDatosWas, idMovimiento);
        } catch (Exception e) {
            Trace.trace(64, "", "Error en masDatos() de OP OPMovimientosContracts. " + e.toString());
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    public void atrasDatos2() throws Exception {

        try {
            // "tipo" is copied to "prtipo" and then read back. A null value throws
            // NullPointerException at equals, which goes through the generic error path.
            this.setValueAt("prtipo", (String) getValueAt("tipo"));
            String tp = (String) this.getValueAt("prtipo");
            IndexedCollection icContextoSesion = null;
            // "fondos" selects the fund list from the session data. Any other value selects the
            // account list.
            if (tp.equals("fondos")) {
                icContextoSesion = (IndexedCollection) this.getElementAt("s_salida_fondos.s_lista_fondos");
            } else {
                icContextoSesion = (IndexedCollection) this.getElementAt("s_salida_cuentas.s_lista_cuentas");
            }
            IndexedCollection icSalidaCuentasMovimientos = (IndexedCollection) this.getElementAt("ListaCuentasMovimientos");
            // The target list is emptied first, so it ends up holding only entries from this pass.
            icSalidaCuentasMovimientos.removeAll();
            Enumeration enContextoSesion = icContextoSesion.getEnumeration();
            String tipoPermiso = "";
            while (enContextoSesion.hasMoreElements()) {
                KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
                tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");

                // Only entries whose s_permiso contains "FN30" are copied, each into a fresh row
                // with their bank, office, control digit, number, subject key and type. A null
                // s_permiso throws NullPointerException.
                if (tipoPermiso.indexOf("FN30") != -1) {
                    KeyedCollection kcSalidaCuentasMovimientos = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasMovimientos.getElementSubTag());
                    kcSalidaCuentasMovimientos.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
                    kcSalidaCuentasMovimientos.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
                    kcSalidaCuentasMovimientos.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol"));
                    kcSalidaCuentasMovimientos.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
                    kcSalidaCuentasMovimientos.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
                    kcSalidaCuentasMovimientos.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
                    icSalidaCuentasMovimientos.addElement(kcSalidaCuentasMovimientos);
                }
            }
            this.setEstado("2");
        } catch (Exception e) {
            Trace.trace(64, "", "Error en masDatos() de OP OPMovimientosContracts. " + e.toString());
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * Reads the last two characters of num as decimals and the rest as a long, groups the whole
     * part and joins the two with ".". "123456" gives "1,234.56" and "5" is padded to "005",
     * giving "0.05". "" and "0" both give "0.00". The grouping separator follows the default
     * locale. A whole part that is not a valid long throws NumberFormatException, and a null num
     * throws NullPointerException.
     */
    public String numLong(String num) {
        String ent,
         dec;
        long n;
        if (num.equals("")) {
            num = "0.00";
        } else if (num.equals("0")) {
            num = "0.00";
        } else {
            DecimalFormat formate = new DecimalFormat("###,###,###,###,###");
            while (num.length() < 3)
                num = "0" + num;
            ent = num.substring(0, num.length() - 2);
            dec = num.substring(num.length() - 2);
            n = Long.parseLong(ent);
            num = formate.format(n);
            num = num + "." + dec;
        }
        return num;
    }
}
