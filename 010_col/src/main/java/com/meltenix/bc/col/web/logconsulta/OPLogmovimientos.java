/*
 * Fetches a log of movements from a host multichannel operation, keeps every returned row in a
 * total list, and can copy one chosen row into single fields for a detail view.
 * inicializarCriterios sets up the inherited paging: 25 rows per page, the list names, the
 * operation name and a starting timestamp. setDatosEntradaOM builds each request from the form's
 * group, option, dates and chosen function. getCriterioPaginacion and setCriterioPaginacion carry
 * the last row's timestamp in "IdTimestPr" as a cursor between calls. generarExcel keeps calling
 * while the host says more data remains. obtenerDatosIniciales separately loads the list of
 * functions to choose from.
 */
package com.meltenix.bc.col.web.logconsulta;

import com.meltenix.bc.col.clases.modelo.general.OpListadoPaginacionSencillaConDetalleLocal;
import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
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

public class OPLogmovimientos extends OpListadoPaginacionSencillaConDetalleLocal {

    protected final String AREA_MAS_DATOS_HOST = "AreaMasDatosHostPr";

    public OPLogmovimientos() {
    }

    public OPLogmovimientos(String anOperationName) throws IOException {
	super(anOperationName);
    }

    public OPLogmovimientos(String anOperationName, Context aParentContext) throws IOException,
	    DSEInvalidRequestException {
	super(anOperationName, aParentContext);
    }

    public OPLogmovimientos(String anOperationName, String aParentContext) throws IOException,
	    DSEObjectNotFoundException, DSEInvalidRequestException {
	super(anOperationName, aParentContext);
    }

    /**
     * Scans the rows held in the context list "opListaLog" and, for each row whose jspCNTIMEST
     * equals the input field inpCNTIMEST, copies every jsp-prefixed value into the op-prefixed
     * field of the same suffix. A null value is stored as a single space, so a row with
     * jspCNNOPERA null leaves opCNNOPERA as " ". Any exception ends the scan with the fields set
     * so far left in place.
     */
    public void buscarDatosDetalle(IndexedCollection icPaginaActual) throws BbvaException {
	String nulo = null;
	String espacio = " ";
	try {
	    IndexedCollection icAsuntosPag = (IndexedCollection) getElementAt("opListaLog");
	    Enumeration enSalida = icAsuntosPag.getEnumeration();
	    while (enSalida.hasMoreElements()) {
		KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();
		String jspTimes = (String) kcSalida.getValueAt("jspCNTIMEST");
		String inpTimes = (String) getValueAt("inpCNTIMEST");
		// The timestamp acts as the row key; if several rows share it, each is copied in turn and
		// the last match wins.
		if (jspTimes.equals(inpTimes)) {

		    // Comparing against nulo, which holds null, is the same as testing for null.
		    if (kcSalida.getValueAt("jspCodigoProductoContratoPropio") == nulo) {
			setValueAt("opCodigoProductoContratoPropio", espacio);
		    } else {
			setValueAt("opCodigoProductoContratoPropio", kcSalida
				.getValueAt("jspCodigoProductoContratoPropio"));
		    }
		    if (kcSalida.getValueAt("jspContratoCuentaPropia") == nulo) {
			setValueAt("opContratoCuentaPropia", espacio);
		    } else {
			setValueAt("opContratoCuentaPropia", kcSalida.getValueAt("jspContratoCuentaPropia"));
		    }
		    if (kcSalida.getValueAt("jspCodigoProductoContratoAsociado") == nulo) {
			setValueAt("opCodigoProductoContratoAsociado", espacio);
		    } else {
			setValueAt("opCodigoProductoContratoAsociado", kcSalida
				.getValueAt("jspCodigoProductoContratoAsociado"));
		    }
		    if (kcSalida.getValueAt("jspContratoAsociado") == nulo) {
			setValueAt("opContratoAsociado", espacio);
		    } else {
			setValueAt("opContratoAsociado", kcSalida.getValueAt("jspContratoAsociado"));
		    }
		    if (kcSalida.getValueAt("jspCNNSESIO") == nulo) {
			setValueAt("opCNNSESIO", espacio);
		    } else {
			setValueAt("opCNNSESIO", kcSalida.getValueAt("jspCNNSESIO"));
		    }
		    if (kcSalida.getValueAt("jspCNNOPERA") == nulo) {
			setValueAt("opCNNOPERA", espacio);
		    } else {
			setValueAt("opCNNOPERA", kcSalida.getValueAt("jspCNNOPERA"));
		    }
		    if (kcSalida.getValueAt("jspCNIOPERA") == nulo) {
			setValueAt("opCNIOPERA", espacio);
		    } else {
			setValueAt("opCNIOPERA", kcSalida.getValueAt("jspCNIOPERA"));
		    }
		    if (kcSalida.getValueAt("jspFechaOperacion") == nulo) {
			setValueAt("opFechaOperacion", espacio);
		    } else {
			setValueAt("opFechaOperacion", kcSalida.getValueAt("jspFechaOperacion"));
		    }
		    if (kcSalida.getValueAt("jspHoraDeTransaccion") == nulo) {
			setValueAt("opHoraDeTransaccion", espacio);
		    } else {
			setValueAt("opHoraDeTransaccion", kcSalida.getValueAt("jspHoraDeTransaccion"));
		    }
		    if (kcSalida.getValueAt("jspFechaValor") == nulo) {
			setValueAt("opFechaValor", espacio);
		    } else {
			setValueAt("opFechaValor", kcSalida.getValueAt("jspFechaValor"));
		    }
		    if (kcSalida.getValueAt("jspCNCNLLLA") == nulo) {
			setValueAt("opCNCNLLLA", espacio);
		    } else {
			setValueAt("opCNCNLLLA", kcSalida.getValueAt("jspCNCNLLLA"));
		    }
		    if (kcSalida.getValueAt("jspCNREFINT") == nulo) {
			setValueAt("opCNREFINT", espacio);
		    } else {
			setValueAt("opCNREFINT", kcSalida.getValueAt("jspCNREFINT"));
		    }
		    if (kcSalida.getValueAt("jspCNREFEX1") == nulo) {
			setValueAt("opCNREFEX1", espacio);
		    } else {
			setValueAt("opCNREFEX1", kcSalida.getValueAt("jspCNREFEX1"));
		    }
		    if (kcSalida.getValueAt("jspCNREFEX2") == nulo) {
			setValueAt("opCNREFEX2", espacio);
		    } else {
			setValueAt("opCNREFEX2", kcSalida.getValueAt("jspCNREFEX2"));
		    }
		    if (kcSalida.getValueAt("jspCNYLIB01") == nulo || kcSalida.getValueAt("jspCNYLIB01") == "") {
			setValueAt("opCNYLIB01", espacio);
		    } else {
			setValueAt("opCNYLIB01", kcSalida.getValueAt("jspCNYLIB01"));
		    }
		    if (kcSalida.getValueAt("jspCNYLIB02") == nulo || kcSalida.getValueAt("jspCNYLIB02") == "") {
			setValueAt("opCNYLIB02", espacio);
		    } else {
			setValueAt("opCNYLIB02", kcSalida.getValueAt("jspCNYLIB02"));
		    }
		    if (kcSalida.getValueAt("jspCNYLIB03") == nulo || kcSalida.getValueAt("jspCNYLIB03") == "") {
			setValueAt("opCNYLIB03", espacio);
		    } else {
			setValueAt("opCNYLIB03", kcSalida.getValueAt("jspCNYLIB03"));
		    }
		    if (kcSalida.getValueAt("jspCNYLIB04") == nulo || kcSalida.getValueAt("jspCNYLIB04") == "") {
			setValueAt("opCNYLIB04", espacio);
		    } else {
			setValueAt("opCNYLIB04", kcSalida.getValueAt("jspCNYLIB04"));
		    }
		    if (kcSalida.getValueAt("jspCNYLIB05") == nulo || kcSalida.getValueAt("jspCNYLIB05") == "") {
			setValueAt("opCNYLIB05", espacio);
		    } else {
			setValueAt("opCNYLIB05", kcSalida.getValueAt("jspCNYLIB05"));
		    }
		    if (kcSalida.getValueAt("jspCNYLIB06") == nulo || kcSalida.getValueAt("jspCNYLIB06") == "") {
			setValueAt("opCNYLIB06", espacio);
		    } else {
			setValueAt("opCNYLIB06", kcSalida.getValueAt("jspCNYLIB06"));
		    }
		    if (kcSalida.getValueAt("jspCNYLIB07") == nulo || kcSalida.getValueAt("jspCNYLIB07") == "") {
			setValueAt("opCNYLIB07", espacio);
		    } else {
			setValueAt("opCNYLIB07", kcSalida.getValueAt("jspCNYLIB07"));
		    }
		    if (kcSalida.getValueAt("jspCNYLIB08") == nulo || kcSalida.getValueAt("jspCNYLIB08") == "") {
			setValueAt("opCNYLIB08", espacio);
		    } else {
			setValueAt("opCNYLIB08", kcSalida.getValueAt("jspCNYLIB08"));
		    }
		    if (kcSalida.getValueAt("jspCNYLIB09") == nulo || kcSalida.getValueAt("jspCNYLIB09") == "") {
			setValueAt("opCNYLIB09", espacio);
		    } else {
			setValueAt("opCNYLIB09", kcSalida.getValueAt("jspCNYLIB09"));
		    }
		    if (kcSalida.getValueAt("jspCNYLIB10") == nulo || kcSalida.getValueAt("jspCNYLIB10") == "") {
			setValueAt("opCNYLIB10", espacio);
		    } else {
			setValueAt("opCNYLIB10", kcSalida.getValueAt("jspCNYLIB10"));
		    }
		    // Reaching here means jspTimes matched the input through equals, so it is not null and
		    // opCNTIMEST receives the matched timestamp.
		    if (kcSalida.getValueAt("jspCNTIMEST") == nulo || kcSalida.getValueAt("jspCNTIMEST") == "") {
			setValueAt("opCNTIMEST", espacio);
		    } else {
			setValueAt("opCNTIMEST", kcSalida.getValueAt("jspCNTIMEST"));
		    }

		}
	    }
	} catch (Exception e) {

	}
    }

    /**
     * Collects every log row for export by calling the operation once, then again for each further
     * batch while the host's more-data flag reads "s" in any case. Each pass appends the rows to
     * the total list and moves the cursor to the last row's timestamp. If the flag is "S" after
     * the first call and the second call returns "N", the data comes from two calls in all. A
     * BbvaException is rethrown as is; any other failure becomes a BbvaException with code "0102".
     */
    public void generarExcel() throws BbvaException {
	OperacionMulticanal om = null;
	OperacionMulticanal om1 = null;
	String mdw = "S";
	try {
	    om = creaOM(nombre_om_a_ejecutar);
	    setDatosEntradaOM(om);
	    om.execute();
	    IndexedCollection icSalidaOM = (IndexedCollection) om.getElementAt("Salida." + nombreListaSalidaOM);
	    IndexedCollection icAsuntosPag = (IndexedCollection) getElementAt(icTotal);
	    // Emptying the total list first means a repeated export starts from no rows instead of
	    // adding to the earlier ones.
	    icAsuntosPag.removeAll();
	    Enumeration enSalida = icSalidaOM.getEnumeration();
	    IndexedCollection icOri = (IndexedCollection) getElementAt(icTotal);
	    IndexedCollection icDes = (IndexedCollection) getElementAt(icPagina);
	    DataElement masDatosWas = getElementAt("MasDatosMovimientosWasPr");
	    DataElement masDatosHost = getElementAt("MasDatosMovimientosHostPr");
	    DataElement idmovi = getElementAt("IdMovimientosPr");
	    while (enSalida.hasMoreElements()) {
		KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();
		// Each new row is built from the list's element sub-tag, so it has the fields the list
		// declares.
		KeyedCollection kcTemp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
			icAsuntosPag.getElementSubTag());
		// Runs for every row, so once the loop ends "IdTimestPr" holds the timestamp of the last
		// row returned.
		getCriterioPaginacion(kcSalida);
		// The row is added before it is filled, so if recogerDatosDeOM stops partway the partly
		// filled row stays in the list.
		icAsuntosPag.addElement(kcTemp);
		recogerDatosDeOM(kcSalida, kcTemp);
	    }
	    // The flag comes from the output field named by nombreIndMasDatosHostOM, which
	    // inicializarCriterios sets to "omIndMasDatosHost".
	    setValueAt("MasDatosMovimientosHostPr", om.getValueAt("Salida." + nombreIndMasDatosHostOM));
	    om.close();

	    icOri = (IndexedCollection) getElementAt(icTotal);
	    icDes = (IndexedCollection) getElementAt(icPagina);
	    masDatosWas = getElementAt("MasDatosMovimientosWasPr");
	    masDatosHost = getElementAt("MasDatosMovimientosHostPr");
	    idmovi = getElementAt("IdMovimientosPr");
	    // The condition reads masDatosHost's value on every pass, so the value set at the end of
	    // each call decides whether another runs. Count runs from 0 to 600, allowing at most 601
	    // follow-up calls after the first.
	    for (int count = 0; ((String) masDatosHost.getValue()).equalsIgnoreCase("s") && count <= 600; count++) {
		om = creaOM(nombre_om_a_ejecutar);
		setDatosEntradaOM(om);
		// Called after setDatosEntradaOM so the cursor from "IdTimestPr" replaces the starting
		// timestamp that setDatosEntradaOM may have written to the same field.
		setCriterioPaginacion(om);
		om.execute();
		icSalidaOM = (IndexedCollection) om.getElementAt("Salida." + nombreListaSalidaOM);
		icAsuntosPag = (IndexedCollection) getElementAt(icTotal);
		enSalida = icSalidaOM.getEnumeration();
		while (enSalida.hasMoreElements()) {
		    KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();
		    KeyedCollection kcTemp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
			    icAsuntosPag.getElementSubTag());
		    getCriterioPaginacion(kcSalida);
		    icAsuntosPag.addElement(kcTemp);
		    recogerDatosDeOM(kcSalida, kcTemp);
		}
		setValueAt("MasDatosMovimientosHostPr", om.getValueAt("Salida." + nombreIndMasDatosHostOM));
		om.close();
	    }
	    setEstado("EXCEL");

	} catch (Exception e) {
	    Trace.trace(64, "", "Error en generarExcel() de OPLogmovimietos. " + e.toString());
	    if (e instanceof BbvaException) {
		throw (BbvaException) e;
	    } else {
		throw new BbvaException("0102");
	    }
	}
    }

    /**
     * Stores the received row's omCNTIMEST as the paging cursor in "IdTimestPr". A failure is
     * traced and handed to ControlErrores with this operation.
     */
    public void getCriterioPaginacion(KeyedCollection kcRecibida) throws BbvaException {
	try {
	    setValueAt("IdTimestPr", kcRecibida.getValueAt("omCNTIMEST"));

	} catch (Exception e) {
	    Trace.trace(64, "", "setCriterioPaginacion() de OpLogmovimientos. "
		    + e.toString());
	    new ControlErrores(this, e);
	}
    }

    /**
     * Sets the paging parameters this class relies on: 25 rows per page, "prListaLog" as the total
     * list that generarExcel fills, "opListaLog" as the page list that buscarDatosDetalle reads,
     * and "log_movimiento_om" as the operation. The cursor starts at the lowest timestamp,
     * "0001-01-01-00.00.00.000000", so the first request begins at the earliest entry.
     */
    public void inicializarCriterios() {
	try {
	    setRegistrosPorPagina(25);
	    setListaTotal("prListaLog");
	    setListaPagina("opListaLog");
	    setNombreOmAEjecutar("log_movimiento_om");
	    setNombreIndMasDatosHostOM("omIndMasDatosHost");
	    setNombreListaSalidaOM("omListaLog");
	    setValueAt("IdTimestPr", "0001-01-01-00.00.00.000000");
	} catch (Exception e) {
	    Trace.trace(64, "", "Error en obtenerDatosIniciales() de obtenerDatosIniciales. "
		    + e.toString());
	    new ControlErrores(this, e);
	}
    }

    /**
     * Calls "log_consulta_om" with BPAGINAC set to "N" and rebuilds "opListaFunciones" from the
     * returned "ListaFunciones". Rows whose FUNCION is null or empty are dropped, so a reply of
     * five rows with one blank function gives four entries.
     */
    public void obtenerDatosIniciales() {
	OperacionMulticanal om = null;
	int control = 0;
	String codfuncion = "";
	String defcorta = "";
	String deflarga = "";
	try {
	    om = creaOM("log_consulta_om");
	    om.setValueAt("Entrada.BPAGINAC", "N");
	    om.execute();

	    IndexedCollection icSalidaOM = (IndexedCollection) om.getElementAt("Salida.ListaFunciones");
	    IndexedCollection icAsuntos = (IndexedCollection) getElementAt("opListaFunciones");
	    icAsuntos.removeAll();
	    Enumeration enSalida = icSalidaOM.getEnumeration();
	    while (enSalida.hasMoreElements()) {
		KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();
		KeyedCollection kcTemp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
			icAsuntos.getElementSubTag());
		// A row is kept only when FUNCION is both non-null and not equal to the empty string; its
		// short and long descriptions are copied unchecked.
		if ((String) kcSalida.getValueAt("FUNCION") != null
			&& !"".equals((String) kcSalida.getValueAt("FUNCION"))) {
		    kcTemp.setValueAt("opFUNCION", kcSalida.getValueAt("FUNCION"));
		    kcTemp.setValueAt("opDESCRIPCION-CORTA", kcSalida.getValueAt("DESCRIPCION-CORTA"));
		    kcTemp.setValueAt("opDESCRIPCION-LARGA", kcSalida.getValueAt("DESCRIPCION-LARGA"));
		    icAsuntos.addElement(kcTemp);
		}
	    }
	    om.close();
	} catch (Exception e) {

	    // For code "0205" the exception takes its code and message from the operation's OMComun
	    // fields before it is handed on. If creaOM itself failed, om is still null, the reads
	    // throw, and that inner exception goes to ControlErrores as well.
	    if (e instanceof BbvaException && ((BbvaException) e).getCodigo().equals("0205")) {
		try {
		    ((BbvaException) e).setCodigo((String) om.getValueAt("OMComun.CodigoError"));
		    ((BbvaException) e).setMsg((String) om.getValueAt("OMComun.DescripcionError"));
		} catch (Exception e1) {
		    Trace.trace(64, "", "Error en obtenerDatosIniciales() de "
			    + "OPLogmovimientos. " + e.toString());
		    new ControlErrores(this, e1);
		}
	    }
	    Trace.trace(64, "", "Error en obtenerDatosIniciales() de obtenerDatosIniciales. "
		    + e.toString());
	    new ControlErrores(this, e);
	}
    }

    /**
     * Copies 25 fields one to one from an operation output row (om prefix) into a total-list row
     * (pr prefix) with the same suffix. A failure stops the copy at that field; fields already set
     * keep their values, and the error goes to ControlErrores.
     */
    public void recogerDatosDeOM(KeyedCollection origen, KeyedCollection destino) throws BbvaException {
	try {
	    destino.setValueAt("prCodigoProductoContratoPropio", origen.getValueAt("omCodigoProductoContratoPropio"));
	    destino.setValueAt("prContratoCuentaPropia", origen.getValueAt("omContratoCuentaPropia"));
	    destino.setValueAt("prCodigoProductoContratoAsociado", origen.getValueAt("omCodigoProductoContratoAsociado"));
	    destino.setValueAt("prContratoAsociado", origen.getValueAt("omContratoAsociado"));
	    destino.setValueAt("prCNNSESIO", origen.getValueAt("omCNNSESIO"));
	    destino.setValueAt("prCNNOPERA", origen.getValueAt("omCNNOPERA"));
	    destino.setValueAt("prCNIOPERA", origen.getValueAt("omCNIOPERA"));
	    destino.setValueAt("prFechaOperacion", origen.getValueAt("omFechaOperacion"));
	    destino.setValueAt("prHoraDeTransaccion", origen.getValueAt("omHoraDeTransaccion"));
	    destino.setValueAt("prFechaValor", origen.getValueAt("omFechaValor"));
	    destino.setValueAt("prCNCNLLLA", origen.getValueAt("omCNCNLLLA"));
	    destino.setValueAt("prCNREFINT", origen.getValueAt("omCNREFINT"));
	    destino.setValueAt("prCNREFEX1", origen.getValueAt("omCNREFEX1"));
	    destino.setValueAt("prCNREFEX2", origen.getValueAt("omCNREFEX2"));
	    destino.setValueAt("prCNYLIB01", origen.getValueAt("omCNYLIB01"));
	    destino.setValueAt("prCNYLIB02", origen.getValueAt("omCNYLIB02"));
	    destino.setValueAt("prCNYLIB03", origen.getValueAt("omCNYLIB03"));
	    destino.setValueAt("prCNYLIB04", origen.getValueAt("omCNYLIB04"));
	    destino.setValueAt("prCNYLIB05", origen.getValueAt("omCNYLIB05"));
	    destino.setValueAt("prCNYLIB06", origen.getValueAt("omCNYLIB06"));
	    destino.setValueAt("prCNYLIB07", origen.getValueAt("omCNYLIB07"));
	    destino.setValueAt("prCNYLIB08", origen.getValueAt("omCNYLIB08"));
	    destino.setValueAt("prCNYLIB09", origen.getValueAt("omCNYLIB09"));
	    destino.setValueAt("prCNYLIB10", origen.getValueAt("omCNYLIB10"));
	    // The timestamp is copied as well, so later rows in the total list carry the same key that
	    // buscarDatosDetalle matches on.
	    destino.setValueAt("prCNTIMEST", origen.getValueAt("omCNTIMEST"));
	} catch (Exception e) {
	    Trace.trace(64, "", "recogerDatosDeOM() de OpLogmovimientos. " + e.toString());
	    new ControlErrores(this, e);

	}

    }

    /**
     * Sends the cursor held in "IdTimestPr" as Entrada.BCODACCC, the counterpart of
     * getCriterioPaginacion.
     */
    public void setCriterioPaginacion(OperacionMulticanal om) throws BbvaException {
	try {
	    om.setValueAt("Entrada.BCODACCC", getValueAt("IdTimestPr"));
	} catch (Exception e) {
	    Trace.trace(64, "", "setCriterioPaginacion() de "
		    + "OpListadoPaginacionSencillaConDetalle. " + e.toString());
	    new ControlErrores(this, e);
	}
    }

    /**
     * Fills the request from the form. Grupo1 "H" with opcion "F" sends one date, "H" with "P"
     * sends a from and to date, and "D" sends no dates; every other value sends an empty criterion
     * and indicator. Dates are joined year, month, day with hyphens, so Anio, Mes and Dia give
     * "Anio-Mes-Dia" in that order.
     */
    public void setDatosEntradaOM(OperacionMulticanal om) throws BbvaException {
	String grupo = "";
	String dia = "";
	String mes = "";
	String anio = "";
	String fecha = "";
	String fechadesde = "";
	String fechahasta = "";
	String opcion = "";
	String nulo = null;
	String diadesde = "";
	String mesdesde = "";
	String aniodesde = "";
	String diahasta = "";
	String meshasta = "";
	String aniohasta = "";
	String timess = "";
	String Nom_Funcion = "";
	String criterio = "";
	String indicador_historico = "";
	try {
	    grupo = (String) getValueAt("Grupo1");
	    opcion = (String) getValueAt("opcion");
	    DataElement mdh = getElementAt("MasDatosMovimientosHostPr");
	    DataElement mdw = getElementAt("MasDatosMovimientosWasPr");
	    // Dates start as null, so any date a case does not set is sent to the operation as null.
	    fecha = nulo;
	    fechadesde = nulo;
	    fechahasta = nulo;
	    if (grupo.equals("H") && opcion.equals("F")) {
		dia = (String) getValueAt("Dia");
		mes = (String) getValueAt("Mes");
		anio = (String) getValueAt("Anio");
		fecha = anio + "-" + mes + "-" + dia;
		criterio = "H";
		indicador_historico = "F";
		fechadesde = fecha;
		if (((String) mdh.getValue()).equalsIgnoreCase("n") || ((String) mdw.getValue()).equalsIgnoreCase("s")) {
		    timess = "0001-01-01-00.00.00.000000";
		    om.setValueAt("Entrada.BCODACCC", timess);
		}
	    }
	    if (grupo.equals("H") && opcion.equals("P")) {
		diadesde = (String) getValueAt("DiaDesde");
		mesdesde = (String) getValueAt("MesDesde");
		aniodesde = (String) getValueAt("AnioDesde");
		fechadesde = aniodesde + "-" + mesdesde + "-" + diadesde;
		diahasta = (String) getValueAt("DiaHasta");
		meshasta = (String) getValueAt("MesHasta");
		aniohasta = (String) getValueAt("AnioHasta");
		fechahasta = aniohasta + "-" + meshasta + "-" + diahasta;
		criterio = "H";
		indicador_historico = "P";
		if (((String) mdh.getValue()).equalsIgnoreCase("n")) {
		    timess = "0001-01-01-00.00.00.000000";
		    om.setValueAt("Entrada.BCODACCC", timess);
		}
	    }
	    if (grupo.equals("D")) {
		// Group "D" uses the same reset rule as the single-date case but sets no dates and no
		// history indicator.
		if (((String) mdh.getValue()).equalsIgnoreCase("n") || ((String) mdw.getValue()).equalsIgnoreCase("s")) {
		    timess = "0001-01-01-00.00.00.000000";
		    om.setValueAt("Entrada.BCODACCC", timess);
		}
		criterio = "D";
	    }
	    // The function name is the text before the first "$", so "ABC$text" sends "ABC"; with no
	    // "$" the whole string is sent. An empty value makes nextToken throw, which ends in the
	    // catch below before any Entrada field is set.
	    StringTokenizer Funcion1 = new StringTokenizer((String) getValueAt("operacionesEfectuadas"));
	    Nom_Funcion = Funcion1.nextToken("$");
	    // The full unsplit string is kept in "NombreFuncionPr", while only the first token goes to
	    // the operation.
	    setValueAt("NombreFuncionPr", (String) getValueAt("operacionesEfectuadas"));
	    om.setValueAt("Entrada.BPALACCE", Nom_Funcion);
	    om.setValueAt("Entrada.BINDAUX1", criterio);

	    om.setValueAt("Entrada.BASUNPRO", fechadesde);
	    om.setValueAt("Entrada.BASUNASO", fechahasta);
	    om.setValueAt("Entrada.BINDAUX2", indicador_historico);
	} catch (Exception e) {
	    // Same "0205" handling as in obtenerDatosIniciales: code and message are replaced by the
	    // operation's OMComun values, then the exception is traced and handed to ControlErrores.
	    if (e instanceof BbvaException && ((BbvaException) e).getCodigo().equals("0205")) {
		try {
		    ((BbvaException) e).setCodigo((String) om.getValueAt("OMComun.CodigoError"));
		    ((BbvaException) e).setMsg((String) om.getValueAt("OMComun.DescripcionError"));
		} catch (Exception e1) {
		    Trace.trace(64, "", "Error en setDatosEntradaOM() de "
			    + "OpLogmovimientos. " + e.toString());
		    new ControlErrores(this, e1);
		}
	    }
	    Trace.trace(64, "", "Error en setDatosEntradaOM() de OpLogmovimientos. "
		    + e.toString());
	    new ControlErrores(this, e);
	}
    }
}
