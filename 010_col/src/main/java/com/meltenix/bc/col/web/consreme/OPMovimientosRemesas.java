/*
 * Pages a list of remittance movements for one account, fetched through the host operation created
 * as remesa_movimiento_om. traerMovimientos checks the chosen account, turns the date options into
 * query fields, runs the first host query, copies its rows into Pagina.ListaMovimientosTotalOP and
 * shows page zero in Pagina.ListaMovimientosPagOP. masDatos and atrasDatos move the page index
 * IdMovimientosPr and rebuild the page through construirPagina. masDatos first fetches the next
 * host batch when no rows beyond the page are held locally but the host flag
 * MasDatosMovimientosHostPr says more exist. llamadoHostMasDatos reads back the query fields that
 * traerMovimientos stores, so traerMovimientos must run first.
 */
package com.meltenix.bc.col.web.consreme;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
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
import java.util.StringTokenizer;

public class OPMovimientosRemesas extends OpGestion {

    public OPMovimientosRemesas() {
    }

    public OPMovimientosRemesas(String anOperationName) throws IOException {
        super(anOperationName);
    }

    public OPMovimientosRemesas(String anOperationName, Context aParentContext)
            throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OPMovimientosRemesas(String anOperationName, String aParentContext)
            throws IOException, DSEObjectNotFoundException,
            DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Este metodo copia un IndexedCollection origen a otro destino
     * @param icPrincipal : IndexedCollection destino
     * @param icSegundario: IndexedCollection origen
     */
    public void adicionIndexedCollection(IndexedCollection icPrincipal, IndexedCollection icSegundario) {
        // Appends the second collection's elements to the end of the first, in enumeration order.
        // Any exception is only traced and swallowed, such as an element that is not a
        // KeyedCollection. Elements added before the failure stay, and the caller sees no error.
        try {
            Enumeration enSegundario = icSegundario.getEnumeration();
            while (enSegundario.hasMoreElements()) {
                KeyedCollection kcSegundario = (KeyedCollection) enSegundario.nextElement();
                icPrincipal.addElement(kcSegundario);
            }
        } catch (Exception e) {
            Trace.trace(8, "adicionIndexedCollection de OM Asuntos principales", e.toString());
        }
    }

    /**
     * Steps one page back with no host call: the index drops by one but never below 0, so 3
     * becomes 2 and 0 stays 0. A non-numeric index makes new Integer throw NumberFormatException,
     * which is wrapped through ManejarExcepcion, while a BbvaNGException passes through unchanged.
     */
    public void atrasDatos() throws Exception {
        try {
            IndexedCollection icOri = (IndexedCollection) getElementAt("Pagina.ListaMovimientosTotalOP");
            IndexedCollection icDes = (IndexedCollection) getElementAt("Pagina.ListaMovimientosPagOP");
            DataElement masDatosWas = (DataElement) getElementAt("MasDatosMovimientosWasPr");
            getElementAt("MasDatosMovimientosHostPr");
            DataElement idmovi = (DataElement) getElementAt("IdMovimientosPr");

            int incremento = new Integer((String) idmovi.getValue()).intValue();
            if (--incremento <= 0) {
                incremento = 0;
            }
            idmovi.setValue(String.valueOf(incremento));
            construirPagina(icOri, icDes, masDatosWas, idmovi);
        } catch (Exception e) {
            if (e instanceof BbvaNGException) {
                throw e;
            }
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "Error en inicializarContexto() de OPInicio.", this, "", "");
            throw Barq;
        }
    }

    /**
     * Fills the destination with one page of the source, starting at page size times page index
     * and stopping at the page size or the source's end. With RegistrosPaginacionPr 10 and index 2
     * the start is 20. A 25-row source gives rows 20 to 24 and flag N; a 35-row source gives rows
     * 20 to 29 and leaves 30 below 35, so the flag is S. The flag therefore says whether rows
     * beyond this page are already held locally.
     */
    public void construirPagina(IndexedCollection icOrigen, IndexedCollection icDestino, DataElement masDatos, DataElement idMovimiento) throws Exception {
        int registrosPag = 0;
        int identMovimiento = 0;
        int movimientoInicio = 0;

        try {
            registrosPag = new Integer((String) getValueAt("RegistrosPaginacionPr")).intValue();
            identMovimiento = new Integer((String) idMovimiento.getValue()).intValue();
            movimientoInicio = (registrosPag * identMovimiento);
            // The old page must be cleared first because the loop stops on the destination's size,
            // so leftover rows would shorten the new page.
            icDestino.removeAll();
            while ((icDestino.size() < registrosPag) && (movimientoInicio < icOrigen.size())) {
                KeyedCollection kc = (KeyedCollection) icOrigen.getElementAt(movimientoInicio++);
                // Each row is a new element built from the destination's own element subtag and
                // filled by copiarKeyedCollection, so the page does not hold the source's element
                // objects.
                KeyedCollection kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icDestino.getElementSubTag());
                copiarKeyedCollection(kc, kcMovimiento);
                icDestino.addElement(kcMovimiento);
            }

            if (movimientoInicio < icOrigen.size()) {
                masDatos.setValue("S");
            } else {
                masDatos.setValue("N");
            }
        } catch (Exception e) {
            Trace.trace(64, "", "Error en construirPagina() de OP Posiscion Globla. " + e.toString());
            if (e instanceof BbvaNGException) {
                throw e;
            }
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "Error en inicializarContexto() de OPInicio.", this, "", "");
            throw Barq;
        }
    }

    /**
     * Only sets state 2, for which PrRemesasConsulta offers just a volver link when the running
     * operation is remesa_consulta_movimiento_op.
     */
    public void detalle() throws Exception {
        try {
            setEstado("2");
        } catch (Exception e) {
            Trace.trace(64, "", "Error en detalle() de OPMovimientosRemesas. " + e.toString());
            if (e instanceof BbvaNGException) {
                throw e;
            }
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "Error en inicializarContexto() de OPInicio.", this, "", "");
            throw Barq;
        }
    }

    /**
     * Requests the next host batch using the query fields that traerMovimientos stored in the
     * context. BINDPAGE carries the host's last BINDPAGI continuation flag. On success the new
     * host flag is stored, the rows are appended after those already held, and the local flag
     * becomes S so that masDatos builds the next page.
     */
    public void llamadoHostMasDatos(IndexedCollection icOrigen, DataElement masDatosHost, DataElement masDatosWas) throws Exception {
        try {
            om = creaOM("remesa_movimiento_om");
            om.setValueAt("Entrada.BASUNPRO", getValueAt("ClaveCtaOrdPr"));
            om.setValueAt("Entrada.BASUNASO", getValueAt("opdiasult"));
            om.setValueAt("Entrada.BINDAUX1", getValueAt("opcionconsul"));
            om.setValueAt("Entrada.BINDAUX2", getValueAt("opGrupo1"));
            om.setValueAt("Entrada.BPALACCE", getValueAt("opfecha"));
            om.setValueAt("Entrada.BCODAUX1", getValueAt("opfechadesde"));
            om.setValueAt("Entrada.BCODAUX2", getValueAt("opfechahasta"));
            om.setValueAt("Entrada.BINDPAGE", getValueAt("MasDatosMovimientosHostPr"));
            try {
                ejecutarOM(om);
            } catch (Exception e) {
                // A failed host call is handled with ManejarExcepcion mode 3, after which the
                // method returns, leaving the list and both flags untouched. masDatos then still
                // sees the local flag N and keeps the current page.
                ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                return;
            }
            masDatosHost.setValue(om.getValueAt("Salida.BINDPAGI"));
            IndexedCollection icSalidaOM = (IndexedCollection) om.getElementAt("Salida.ListaMovimientos");
            adicionIndexedCollection(icOrigen, icSalidaOM);
            masDatosWas.setValue("S");
        } catch (Exception e) {
            // As in traerMovimientos, a BbvaNGException is not passed through as is: every
            // exception is wrapped, handed again to ManejarExcepcion with mode 4, and thrown.
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * Advances one page. When the local flag reads n and the host flag reads s (case ignored), the
     * next host batch is appended first. The index rises and the page is rebuilt only if the local
     * flag then reads s; otherwise nothing changes, so the last page stays shown.
     */
    public void masDatos() throws Exception {
        try {
            IndexedCollection icOri = (IndexedCollection) getElementAt("Pagina.ListaMovimientosTotalOP");
            IndexedCollection icDes = (IndexedCollection) getElementAt("Pagina.ListaMovimientosPagOP");
            DataElement masDatosWas = (DataElement) getElementAt("MasDatosMovimientosWasPr");
            DataElement masDatosHost = (DataElement) getElementAt("MasDatosMovimientosHostPr");
            DataElement idmovi = (DataElement) getElementAt("IdMovimientosPr");
            if (((String) masDatosWas.getValue()).equalsIgnoreCase("n") && ((String) masDatosHost.getValue()).equalsIgnoreCase("s")) {
                llamadoHostMasDatos(icOri, masDatosHost, masDatosWas);
            }
            if (((String) masDatosWas.getValue()).equalsIgnoreCase("s")) {
                int incremento = new Integer((String) idmovi.getValue()).intValue();
                incremento++;
                idmovi.setValue(String.valueOf(incremento));
                construirPagina(icOri, icDes, masDatosWas, idmovi);
            }
        } catch (Exception e) {
            if (e instanceof BbvaNGException) {
                throw e;
            }
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "Error en inicializarContexto() de OPInicio.", this, "", "");
            throw Barq;
        }
    }

    /**
     * Starts a new query: it resets both flags to N and the index to 0, replaces the whole total
     * list with the first host batch, builds page zero and sets state 1.
     */
    public void traerMovimientos() throws Exception {
        String tipo = "";
        String asunto = "";
        String cuenta = "";
        String fecha = "";
        String fechadesde = "";
        String fechahasta = "";
        String grupo = "";
        String opcion = "";
        String dia = "";
        String mes = "";
        String anio = "";
        String diadesde = "";
        String mesdesde = "";
        String aniodesde = "";
        String diahasta = "";
        String meshasta = "";
        String aniohasta = "";
        String diasult = "";
        String nulo = "0001-01-01";
        String valorNo = "no";
        String resto = "abcdefghijklmn";
        int control = 0;
        try {
            // asuntoPropio must hold a type and an account key separated by $. Without a second
            // token, nextToken throws NoSuchElementException, which the outer catch wraps.
            StringTokenizer asuntoPropio = new StringTokenizer((String) getValueAt("asuntoPropio"));
            tipo = asuntoPropio.nextToken("$");
            asunto = asuntoPropio.nextToken("$");
            // The key needs at least 10 characters or substring throws. It is split after
            // characters 4, 8 and 10, so a 20-character key becomes groups of 4, 4, 2 and 10
            // characters joined by hyphens.
            cuenta = asunto.substring(0, 4) + "-" + asunto.substring(4, 8) + "-" + asunto.substring(8, 10) + "-" + asunto.substring(10);
            ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
            // If the key is not in the account list under s_salida_cuentas, state becomes
            // TRANSGRESION. The APP1700101 exception thrown here is itself caught by the outer
            // catch and wrapped like any other error.
            if (!validar.verificar(asunto, (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas"))) {
                setEstado("TRANSGRESION");
                BbvaARQException Barq = construirARQE("APP1700101", "");
                throw Barq;
            }
            setValueAt("ClaveCtaOrdPr", tipo + asunto);
            setValueAt("CtaOrdPr", cuenta);

            opcion = (String) getValueAt("opcion");
            setValueAt("opcionconsul", opcion);
            grupo = (String) getValueAt("Grupo1");
            setValueAt("opGrupo1", grupo);
            // The dates default to nulo and the days value to no. Grupo F uses one date for all
            // three fields, P sets a from/to range, and U takes a number of days. Any other grupo
            // sends these defaults and leaves opfecha, opfechadesde and opfechahasta in the
            // context as they were.
            fecha = nulo;
            fechadesde = nulo;
            fechahasta = nulo;
            diasult = valorNo;
            if (grupo.equals("F")) {
                dia = (String) getValueAt("Dia");
                mes = (String) getValueAt("Mes");
                anio = (String) getValueAt("Anio");
                // Parts are joined as given, year first, with no check, so 4-, 2- and 2-digit
                // inputs give the same shape as nulo.
                fecha = anio + "-" + mes + "-" + dia;
                setValueAt("opfechadesde", fecha);
                setValueAt("opfechahasta", fecha);
                setValueAt("opfecha", fecha);
            } else {
                if (grupo.equals("P")) {
                    diadesde = (String) getValueAt("DiaDesde");
                    mesdesde = (String) getValueAt("MesDesde");
                    aniodesde = (String) getValueAt("AnioDesde");
                    fechadesde = aniodesde + "-" + mesdesde + "-" + diadesde;
                    diahasta = (String) getValueAt("DiaHasta");
                    meshasta = (String) getValueAt("MesHasta");
                    aniohasta = (String) getValueAt("AnioHasta");
                    fechahasta = aniohasta + "-" + meshasta + "-" + diahasta;
                    setValueAt("opfechadesde", fechadesde);
                    setValueAt("opfechahasta", fechahasta);
                    setValueAt("opfecha", fecha);
                } else {
                    if (grupo.equals("U")) {
                        diasult = (String) getValueAt("DiasUlti");
                        setValueAt("opfechadesde", nulo);
                        setValueAt("opfechahasta", nulo);
                        setValueAt("opfecha", fecha);
                    }
                }
            }
            // These values, with ClaveCtaOrdPr, opcionconsul and opGrupo1 above, are what
            // llamadoHostMasDatos sends for later batches.
            setValueAt("opdiasult", diasult);
            setValueAt("MasDatosMovimientosWasPr", "N");
            setValueAt("MasDatosMovimientosHostPr", "N");
            setValueAt("IdMovimientosPr", "0");

            //LLAMANDO A LA OM
            om = creaOM("remesa_movimiento_om");
            om.setValueAt("Entrada.BASUNPRO", getValueAt("ClaveCtaOrdPr"));
            om.setValueAt("Entrada.BASUNASO", diasult);
            om.setValueAt("Entrada.BINDAUX1", opcion);
            om.setValueAt("Entrada.BINDAUX2", grupo);
            om.setValueAt("Entrada.BPALACCE", fecha);
            om.setValueAt("Entrada.BCODAUX1", fechadesde);
            om.setValueAt("Entrada.BCODAUX2", fechahasta);
            // The first request sends N for both BINDPAGE and BPAGINAC; later batches send the
            // saved host flag as BINDPAGE.
            om.setValueAt("Entrada.BINDPAGE", "N");
            om.setValueAt("Entrada.BPAGINAC", "N");
            try {
                ejecutarOM(om);
            } catch (Exception e) {
                // After ManejarExcepcion with mode 3 the method returns with the flags already
                // reset, the previous total list still in place and the state unchanged.
                ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                return;
            }
            IndexedCollection icSalidaOM = (IndexedCollection) om.getElementAt("Salida.ListaMovimientos");
            IndexedCollection icAsuntosPag = (IndexedCollection) getElementAt("Pagina.ListaMovimientosTotalOP");
            icAsuntosPag.removeAll();
            KeyedCollection kcSalida;
            KeyedCollection kcTemp;
            // Each host row becomes a new element of the host list's subtag type with only these
            // fifteen fields copied. It is added in the loop's update clause, after its fields are
            // set.
            for (Enumeration enSalida = icSalidaOM.getEnumeration(); enSalida.hasMoreElements(); icAsuntosPag.addElement(kcTemp)) {
                kcSalida = (KeyedCollection) enSalida.nextElement();
                kcTemp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());
                kcTemp.setValueAt("FECHA-DEPOSITO", kcSalida.getValueAt("FECHA-DEPOSITO"));
                kcTemp.setValueAt("NOMBRE-PLAZA", kcSalida.getValueAt("NOMBRE-PLAZA"));
                kcTemp.setValueAt("COD-BANCO", kcSalida.getValueAt("COD-BANCO"));
                kcTemp.setValueAt("NOMBRE-BANCO", kcSalida.getValueAt("NOMBRE-BANCO"));
                kcTemp.setValueAt("COD-SUC", kcSalida.getValueAt("COD-SUC"));
                kcTemp.setValueAt("NOM-SUC", kcSalida.getValueAt("NOM-SUC"));
                kcTemp.setValueAt("CORRESPONSAL", kcSalida.getValueAt("CORRESPONSAL"));
                kcTemp.setValueAt("NUM-CTA-CHEQUE", kcSalida.getValueAt("NUM-CTA-CHEQUE"));
                kcTemp.setValueAt("NUM-CHEQUE", kcSalida.getValueAt("NUM-CHEQUE"));
                kcTemp.setValueAt("FECHA-COD", kcSalida.getValueAt("FECHA-COD"));
                kcTemp.setValueAt("TIPO-REMESA", kcSalida.getValueAt("TIPO-REMESA"));
                kcTemp.setValueAt("COD-CAUSAL-DEV", kcSalida.getValueAt("COD-CAUSAL-DEV"));
                kcTemp.setValueAt("CAUSAL-DEV", kcSalida.getValueAt("CAUSAL-DEV"));
                kcTemp.setValueAt("ESTADO", kcSalida.getValueAt("ESTADO"));
                kcTemp.setValueAt("IMPORTE", kcSalida.getValueAt("IMPORTE"));
                ++control;
            }
            // Stores the host's continuation flag for masDatos. For grupo U, the from and to dates
            // returned by the host replace the nulo values stored above.
            setValueAt("MasDatosMovimientosHostPr", om.getValueAt("Salida.BINDPAGI"));
            if (grupo.equals("U")) {
                setValueAt("opfechadesde", om.getValueAt("Salida.FECHADESDE"));
                setValueAt("opfechahasta", om.getValueAt("Salida.FECHAHASTA"));
            }
            // icOri is the list just filled, and the index 0 set above makes construirPagina show
            // the first page and set the local flag.
            IndexedCollection icOri = (IndexedCollection) getElementAt("Pagina.ListaMovimientosTotalOP");
            IndexedCollection icDes = (IndexedCollection) getElementAt("Pagina.ListaMovimientosPagOP");
            DataElement masDatosWas = (DataElement) getElementAt("MasDatosMovimientosWasPr");
            DataElement idmovi = (DataElement) getElementAt("IdMovimientosPr");
            construirPagina(icOri, icDes, masDatosWas, idmovi);
            setEstado("1");
        } catch (Exception e) {
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * Sets state 1, which leaves the list, flags and index untouched, so the link set returns to
     * the list's state-1 links.
     */
    public void volver() throws Exception {
        try {
            setEstado("1");
        } catch (Exception e) {
            Trace.trace(64, "", "Error en detalle() de OPMovimientosRemesas. " + e.toString());
            if (e instanceof BbvaNGException) {
                throw e;
            }
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "Error en inicializarContexto() de OPInicio.", this, "", "");
            throw Barq;
        }
    }
}
