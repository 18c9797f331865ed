/*
 * Builds paged lists of account or fund movements for a web operation, working on data held in the
 * operation's context. movimientos and movimientosFiltro check the chosen asunto against the
 * account or fund list in the context. They then run the balance and movement multichannel
 * operations, append the returned movements to the local Movimientos.ListaMovimientos through
 * recogerMovimientos, and show the first page with construirPagina. masDatos and atrasDatos page
 * forward and back over that list; when the list runs out, masDatos runs the movement operation
 * again with Entrada.BINDPAGI set to "S". The page position lives in SiguienteMovimiento, which
 * construirPagina writes and the paging methods and hayMasDatos read, so a first page must be
 * built before paging.
 */
package com.meltenix.bc.col.web.pg;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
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
 * Paging state is kept as Strings in the context. MaxNumRegistros is the page size,
 * SiguienteMovimiento is the index of the first entry after the current page, and AtrasDatos and
 * MasDatos hold "S" or "N". Each non-constructor method passes any exception to ManejarExcepcion
 * and rethrows the exception it returns. When an operation run fails, ManejarExcepcion is called
 * with code 3 and the method returns without throwing.
 */
public class OPMovimientosCtas extends OpGestion {

    /**
     * The constructors only pass their arguments to OpGestion. Every value the methods use comes
     * from the context or from the operations they create.
     */
    public OPMovimientosCtas() {
        super();
    }

    public OPMovimientosCtas(String anOperationName) throws IOException {
        super(anOperationName);
    }

    public OPMovimientosCtas(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OPMovimientosCtas(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Moves back one page by computing the start index of the previous page and rebuilding the
     * page from the full local list. construirPagina then writes the new SiguienteMovimiento and
     * the flags.
     */
    public void atrasDatos()
        throws Exception {
        try {
            // Obtener el número de movimiento del principio de la página
            // anterior a la que hay que mostrar
            // Normalmente será "siguiente movimiento" - "max. num. registros"
            // * 2
            // A menos que sean el último lote, en cuyo caso será
            // (size/max num reg inc) * max num reg - max num reg
            int siguienteMovimiento =
                (new Integer((String) getValueAt("SiguienteMovimiento"))).intValue();
            int maxNumRegistros =
                (new Integer((String) getValueAt("MaxNumRegistros"))).intValue();
            // Rounding up to a multiple of the page size handles a short last page. Example with
            // MaxNumRegistros 10: a page showing entries 20 to 24 of 25 leaves SiguienteMovimiento
            // at 25. The remainder 5 lifts it to 30, and subtracting 20 gives 10, the start of the
            // page before. A full page 10 to 19 leaves 20, with remainder 0, so the start is 0. A
            // MaxNumRegistros of "0" makes the remainder throw and ends in the catch.
            int residuo = siguienteMovimiento % maxNumRegistros;
            if (residuo != 0)
                siguienteMovimiento += (maxNumRegistros - residuo);
            siguienteMovimiento -= (2 * maxNumRegistros);
            // The clamp keeps the first page in place when only one page has been shown. For
            // example, SiguienteMovimiento 10 with page size 10 gives 10 - 20 = -10, which becomes
            // 0.
            if (siguienteMovimiento < 0) siguienteMovimiento = 0;

            // Construir la página actual
            construirPagina(
                (IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),
                siguienteMovimiento);

        } catch (Exception e) {
            Trace.trace(
                64,
                "",
                "Error en atrasDatos() de OPMovimientosCtas. " + e.toString());

            // The exception returned by the first ManejarExcepcion call is handed to the second
            // call and then thrown. Callers therefore receive that returned exception, not the
            // original e. The same pattern closes every method here.
            BbvaARQException Barq =
                ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * Copies at most MaxNumRegistros entries of ic, starting at index numeroMovimiento, into
     * Pagina.ListaMovimientos. It then stores the index after the last copied entry and refreshes
     * MasDatos. The source list is only read; the page list is rebuilt from scratch on each call.
     */
    public void construirPagina(IndexedCollection ic, int numeroMovimiento)
        throws Exception {
        try {
            // Recorrer la lista de movimientos de la OM y seleccionar un
            // múltiplo de maxNumRegistros de esa colección y añadirlo a
            // la colección de movimiento del proceso.
            // Y grabar donde empezará el siguiente movimiento
            int maxNumRegistros =
                (new Integer((String) getValueAt("MaxNumRegistros"))).intValue();
            IndexedCollection icMovimientos =
                (IndexedCollection) getElementAt("Pagina.ListaMovimientos");
            KeyedCollection kc, kcMovimiento;

            // Going back is offered only when the page does not start at the first entry, so the
            // first page always has AtrasDatos "N".
            if (numeroMovimiento == 0)
                setValueAt("AtrasDatos", "N");
            else
                setValueAt("AtrasDatos", "S");
            // Clearing first keeps entries of the previous page from staying on the new one.
            icMovimientos.removeAll();
            // The loop stops at whichever limit comes first. With size 25, page size 10 and start
            // 20, it copies entries 20 to 24 and stops at the end of the list with 5 entries on
            // the page. A start at or beyond ic.size() gives an empty page.
            while (icMovimientos.size() < maxNumRegistros
                && numeroMovimiento < ic.size()) {
                // The post-increment leaves numeroMovimiento one past the last copied entry, which
                // is the value later saved as SiguienteMovimiento.
                kc = (KeyedCollection) ic.getElementAt(numeroMovimiento++);
                // Each page entry is created from the page list's element sub-tag, so it has that
                // list's structure. Only the nine fields set below are copied from the source
                // entry.
                kcMovimiento =
                    (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
                        icMovimientos.getElementSubTag());

                kcMovimiento.setValueAt(
                    "FechaOperacion",
                    kc.getValueAt("FechaOperacion"));
                kcMovimiento.setValueAt(
                    "FechaValor",
                    kc.getValueAt("FechaValor"));
                kcMovimiento.setValueAt(
                    "Concepto",
                    kc.getValueAt("Concepto"));
                kcMovimiento.setValueAt(
                    "Referencia",
                    kc.getValueAt("Referencia"));
                kcMovimiento.setValueAt(
                    "Observaciones",
                    kc.getValueAt("Observaciones"));
                kcMovimiento.setValueAt("Importe", kc.getValueAt("Importe"));
                kcMovimiento.setValueAt(
                    "SaldoInicio",
                    kc.getValueAt("SaldoInicio"));
                kcMovimiento.setValueAt(
                    "NumeroMovimiento",
                    kc.getValueAt("NumeroMovimiento"));
                kcMovimiento.setValueAt("Estado", kc.getValueAt("Estado"));

                icMovimientos.addElement(kcMovimiento);
            }

            // SiguienteMovimiento must be stored before hayMasDatos runs, because hayMasDatos
            // reads it back from the context to decide MasDatos.
            setValueAt(
                "SiguienteMovimiento",
                String.valueOf(numeroMovimiento));
            setValueAt("MasDatos", hayMasDatos());


        } catch (Exception e) {
            Trace.trace(
                64,
                "",
                "Error en construirPagina() de OPMovimientosCtas. " + e.toString());

            BbvaARQException Barq =
                ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * Replaces the local Movimientos.ListaMovimientos with the entries of the operation's list
     * whose absolute Importe falls inside the chosen amount range. The bounds include both ends.
     * Amounts are parsed as Double from their String form, so a missing or non-numeric field ends
     * in the catch.
     */
    public void filtrarMovimientos(OperacionMulticanal om, String tipo)
        throws Exception {
        try {
            double importeDesde, importeHasta, importe;
            // "radiobutton-a" selects a single amount, so both bounds equal ImportDeter and only
            // entries of exactly that magnitude pass. Any other value uses the ImportDesde to
            // ImportHasta range, and a Desde above Hasta lets no entry through.
            if (tipo.equals("radiobutton-a")) {
                importeDesde = (new Double(getValueAt("ImportDeter").toString())).doubleValue();
                importeHasta = importeDesde;
            } else {
                importeDesde = (new Double(getValueAt("ImportDesde").toString())).doubleValue();
                importeHasta = (new Double(getValueAt("ImportHasta").toString())).doubleValue();
            }

            IndexedCollection ic =
                (IndexedCollection) om.getElementAt("Movimientos.ListaMovimientos");

            IndexedCollection icMovimientos =
                (IndexedCollection) getElementAt("Movimientos.ListaMovimientos");
            // The local list is emptied before refilling. It then holds only the filtered entries,
            // not those that recogerMovimientos appended earlier.
            icMovimientos.removeAll();

            Enumeration en = ic.getEnumeration();
            while (en.hasMoreElements()) {
                KeyedCollection kc = (KeyedCollection) en.nextElement();

                // The absolute value compares debits and credits by size. For example, an Importe
                // of -50.00 becomes 50.0 and passes a range of 10 to 100.
                importe = Math.abs((new Double(kc.getValueAt("Importe").toString())).doubleValue());
                if (	importe >= importeDesde
					&&	importe <= importeHasta){
                    // A fresh element is created from the local list's sub-tag and filled with the
                    // nine fields, so the local list holds its own entries.
                    KeyedCollection kcMovimientos =
                        (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());

                    kcMovimientos.setValueAt(
                        "FechaOperacion",
                        kc.getValueAt("FechaOperacion"));
                    kcMovimientos.setValueAt(
                        "FechaValor",
                        kc.getValueAt("FechaValor"));
                    kcMovimientos.setValueAt(
                        "Concepto",
                        kc.getValueAt("Concepto"));
                    kcMovimientos.setValueAt(
                        "Referencia",
                        kc.getValueAt("Referencia"));
                    kcMovimientos.setValueAt(
                        "Observaciones",
                        kc.getValueAt("Observaciones"));
                    kcMovimientos.setValueAt("Importe", kc.getValueAt("Importe"));
                    kcMovimientos.setValueAt(
                        "SaldoInicio",
                        kc.getValueAt("SaldoInicio"));
                    kcMovimientos.setValueAt(
                        "NumeroMovimiento",
                        kc.getValueAt("NumeroMovimiento"));
                    kcMovimientos.setValueAt("Estado", kc.getValueAt("Estado"));

                    icMovimientos.addElement(kcMovimientos);
                }
            }

        } catch (Exception e) {
            Trace.trace(
                64,
                "",
                "Error en filtrarMovimientos() de OPMovimientosCtas. " + e.toString());

            BbvaARQException Barq =
                ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * Returns "S" when the movement operation's INDICADOR-PAGINACION output is "S" or when entries
     * remain in the local list at or after SiguienteMovimiento. Otherwise it returns "N". For
     * example, a list of 25 with SiguienteMovimiento 20 gives "S" whatever the indicator says. A
     * null indicator or SiguienteMovimiento ends in the catch.
     */
    public String hayMasDatos()
        throws Exception {
        try {
            String resultado = "N";
            IndexedCollection ic =
                (IndexedCollection) getElementAt("Movimientos.ListaMovimientos");
            // The indicator is read from the context data of the movement operation under its own
            // name prefix, not from the om field.
            String masDatos =
                (String) getValueAt("movimientos_ctas_om-data.Salida.INDICADOR-PAGINACION");
            int siguienteMovimiento =
                (new Integer((String) getValueAt("SiguienteMovimiento"))).intValue();

            String radioButton2 = (String) getValueAt("Grupo2");
            if (radioButton2 != null) {
                if (masDatos.equals("S")
                    || siguienteMovimiento < ic.size())
                    resultado = "S";


            } else {
                if (masDatos.equals("S")
                    || siguienteMovimiento < ic.size())
                    resultado = "S";
            }

            return resultado;

        } catch (Exception e) {
            Trace.trace(
                64,
                "",
                "Error en hayMasDatos() de OPMovimientosCtas. " + e.toString());

            BbvaARQException Barq =
                ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * Copies each form field into a matching field with the "op" prefix, writing "" whenever the
     * form field is null. The op fields are therefore never null after this runs. A field whose
     * value is not a String fails the cast and ends in the catch.
     */
    public void inicializarCampos()
        throws Exception {
        String campoValidado = "";

        try {
            // Validación de los campos que vienen formateados del Form 1
            campoValidado = (String) getValueAt("AsuntoPropio");
            if (campoValidado != null)
                setValueAt("opAsuntoPropio", campoValidado);
            else
                setValueAt("opAsuntoPropio", "");


            campoValidado = (String) getValueAt("Grupo1");
            if (campoValidado != null)
                setValueAt("opGrupo1", campoValidado);
            else
                setValueAt("opGrupo1", "");


            campoValidado = (String) getValueAt("Dia");
            if (campoValidado != null)
                setValueAt("opDia", campoValidado);
            else
                setValueAt("opDia", "");


            campoValidado = (String) getValueAt("Mes");
            if (campoValidado != null)
                setValueAt("opMes", campoValidado);
            else
                setValueAt("opMes", "");


            campoValidado = (String) getValueAt("Anio");
            if (campoValidado != null)
                setValueAt("opAnio", campoValidado);
            else
                setValueAt("opAnio", "");


            campoValidado = (String) getValueAt("DiaDesde");
            if (campoValidado != null)
                setValueAt("opDiaDesde", campoValidado);
            else
                setValueAt("opDiaDesde", "");


            campoValidado = (String) getValueAt("MesDesde");
            if (campoValidado != null)
                setValueAt("opMesDesde", campoValidado);
            else
                setValueAt("opMesDesde", "");


            campoValidado = (String) getValueAt("AnioDesde");
            if (campoValidado != null)
                setValueAt("opAnioDesde", campoValidado);
            else
                setValueAt("opAnioDesde", "");


            campoValidado = (String) getValueAt("DiaHasta");
            if (campoValidado != null)
                setValueAt("opDiaHasta", campoValidado);
            else
                setValueAt("opDiaHasta", "");


            campoValidado = (String) getValueAt("MesHasta");
            if (campoValidado != null)
                setValueAt("opMesHasta", campoValidado);
            else
                setValueAt("opMesHasta", "");


            campoValidado = (String) getValueAt("AnioHasta");
            if (campoValidado != null)
                setValueAt("opAnioHasta", campoValidado);
            else
                setValueAt("opAnioHasta", "");


            campoValidado = (String) getValueAt("DiasUlti");
            if (campoValidado != null)
                setValueAt("opDiasUlti", campoValidado);
            else
                setValueAt("opDiasUlti", "");


            campoValidado = (String) getValueAt("Grupo2");
            if (campoValidado != null)
                setValueAt("opGrupo2", campoValidado);
            else
                setValueAt("opGrupo2", "");


            campoValidado = (String) getValueAt("ImportDeter");
            if (campoValidado != null)
                setValueAt("opImportDeter", campoValidado);
            else
                setValueAt("opImportDeter", "");


            campoValidado = (String) getValueAt("ImportDesde");
            if (campoValidado != null)
                setValueAt("opImportDesde", campoValidado);
            else
                setValueAt("opImportDesde", "");


            campoValidado = (String) getValueAt("ImportHasta");
            if (campoValidado != null)
                setValueAt("opImportHasta", campoValidado);
            else
                setValueAt("opImportHasta", "");

        } catch (Exception e) {
            Trace.trace(
                64,
                "",
                "Error en inicializarCampos() de OPMovimientosCtas." + e.toString());

            BbvaARQException Barq =
                ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }

    }

    /**
     * Advances one page. When entries remain after SiguienteMovimiento in the local list, it pages
     * from them. Otherwise it asks the movement operation for the next block with Entrada.BINDPAGI
     * "S", appends that block and pages from the same index.
     */
    public void masDatos()
        throws Exception {
        try {
            int siguienteMovimiento =
                (new Integer((String) getValueAt("SiguienteMovimiento"))).intValue();

            if (siguienteMovimiento
                < ((IndexedCollection) getElementAt("Movimientos.ListaMovimientos")).size())
                // Construir siguiente página
                construirPagina(
                    (IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),
                    siguienteMovimiento);
            else {
                // Lanzar OM de movimientos de nuevo
                om = creaOM("movimientos_ctas_om");
                // Only the paging flag is set on this new operation. No BASUNPRO or
                // MaxNumRegistros is set here.
                om.setValueAt("Entrada.BINDPAGI", "S");

                // When the run fails, the error is reported through ManejarExcepcion code 3 and
                // the method returns. The page and SiguienteMovimiento stay as they were.
                try {
                    ejecutarOM(om);
                } catch (Exception e) {
                    ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                    return;
                }

                recogerMovimientos(om);
                // recogerMovimientos appends without clearing. When SiguienteMovimiento equals the
                // old list size, the new entries therefore start exactly at that index. Example:
                // with 50 entries and SiguienteMovimiento 50, the new block occupies 50 onward,
                // and the page starts at entry 50.
                construirPagina(
                    (IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),
                    siguienteMovimiento);

            }
        } catch (Exception e) {
            BbvaARQException Barq =
                ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * Follows the same steps as masDatos: it pages from the local list while entries remain and
     * otherwise runs the movement operation with BINDPAGI "S", appends its result and pages from
     * SiguienteMovimiento.
     */
    public void masDatosFiltro()
        throws Exception {
        try {
            int siguienteMovimiento =
                (new Integer((String) getValueAt("SiguienteMovimiento"))).intValue();

            if (siguienteMovimiento
                < ((IndexedCollection) getElementAt("Movimientos.ListaMovimientos")).size())
                // Construir siguiente página
                construirPagina(
                    (IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),
                    siguienteMovimiento);
            else {
                // Lanzar OM de movimientos de nuevo
                om = creaOM("movimientos_ctas_om");
                om.setValueAt("Entrada.BINDPAGI", "S");

                try {
                    ejecutarOM(om);
                } catch (Exception e) {
                    ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                    return;
                }

                recogerMovimientos(om);
                construirPagina(
                    (IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),
                    siguienteMovimiento);

            }
        } catch (Exception e) {
            BbvaARQException Barq =
                ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * Loads the balance and the first page of movements for the asunto in AsuntoPropio. Which
     * parts run is decided by the permission token: "FN20" runs saldos_ctas_om and "FN30" runs
     * movimientos_ctas_om, and both may run. The state ends as "1" for both, "2" for balance only
     * and "3" for movements only. It becomes "Error" with APP2000001 when neither runs.
     */
    public void movimientos()
        throws Exception {
    	
	    boolean siGlobal=false;
	    boolean si_Saldo=false;
	    boolean si_Movtos=false;
        try {
			
			// When the process is posicion_global_pr, tipo is copied into prtipo first, because
			// prtipo chooses which list the asunto is checked against. A null nombrePr or prtipo
			// ends in the catch.
			String nombrePr=(String)getValueAt("PrComun.nombrePr");
			if(nombrePr.equals("posicion_global_pr"))
			setValueAt("prtipo",getValueAt("tipo"));
			
			String tp=(String)getValueAt("prtipo");
			
            // AsuntoPropio is read as "$"-separated tokens: type, then asunto, then permissions. A
            // missing first or second token throws NoSuchElementException, which goes to the outer
            // catch.
            StringTokenizer asuntoPropio =
                new StringTokenizer((String) getValueAt("AsuntoPropio"));
            String tipo = asuntoPropio.nextToken("$");
            String asunto = asuntoPropio.nextToken("$");
            // The account number is formatted as 4-4-2-rest. For example, "ABCDEFGHIJKL" becomes
            // "ABCD-EFGH-IJ-KL". An asunto shorter than 10 characters throws from substring.
            String cuenta =
              asunto.substring(0, 4)+"-"+  
              asunto.substring(4, 8)+"-"+  
              asunto.substring(8, 10)+"-"+  
              asunto.substring(10, asunto.length());

            // Verificar que el asunto pertenece a la relación del usuario
            ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();

            String permiso;
			// A prtipo of "fondos" checks against the fund list and anything else against the
			// account list. When verificar fails, the state becomes "TRANSGRESION" and APP1700101
			// is thrown, before NumCuenta is set or any operation runs.
			if(tp.equals("fondos")){
           		if (!validar.verificar(
                asunto,
                (IndexedCollection) getElementAt("s_salida_fondos.s_lista_fondos"))) {
                setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE(
						"APP1700101",
						"");
                throw Barq;
           		}	
           		setValueAt("NumCuenta", cuenta);

           		// A missing permission token sets the state to "Error" and throws APP2000001, so
           		// permiso is always set when the code below runs.
           		try {
                permiso = asuntoPropio.nextToken("$");
            	} catch (Exception e) {
                setEstado("Error");
				BbvaARQException Barq = construirARQE(
						"APP2000001",
						"");
                throw Barq;
            	}
			}else{
				if (!validar.verificar(
                								asunto,
                								(IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas"))) {
                setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE(
						"APP1700101",
						"");
                throw Barq;
           		}	
           		setValueAt("NumCuenta", cuenta);

           		try {
                permiso = asuntoPropio.nextToken("$");
            	} catch (Exception e) {
                setEstado("Error");
				BbvaARQException Barq = construirARQE(
						"APP2000001",
						"");
                throw Barq;
            	}

			}            
            //Obtenemos la lista de movimietos
            ((IndexedCollection) getElementAt("Movimientos.ListaMovimientos")).removeAll();

			// siGlobal is taken from the parent context's process name. It only decides whether
			// the movement operation gets BINDPAGI "U".
			Context procesoPadre = getParent();

			String name = (String)procesoPadre.getValueAt("PrComun.nombrePr");

			if (name.compareTo("posicion_global_pr") == 0){
			siGlobal=true;
			}
            int tam;
            // A failed balance run returns through ManejarExcepcion code 3 before the "FN30"
            // block, so no movements are loaded and no state is set by this method.
            if (permiso.indexOf("FN20") != -1) {

                //Lanzamos la OM
                om = creaOM("saldos_ctas_om");
                om.setValueAt(
                    "Entrada.BASUNPRO",
                    tipo + asunto);

                try {
                    ejecutarOM(om);
                } catch (Exception e) {
                    ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                    return;
                }

                try {
                    // The decimal part is rebuilt as exactly 8 digits. The first "." is removed,
                    // anything from "E" on is cut, and the result is left-padded with zeros or cut
                    // to its last 8 characters. Example: "0.25" becomes "025", then "00000025".
                    // With SALDO-FONDO "123", the stored SALDO-UPS-FN becomes "12300000025".
                    String saldec = om.getValueAt("Salida.SALDO-UPS-FN").toString();
                    if (saldec.indexOf(".")!=-1)
                        saldec = saldec.substring(0, saldec.indexOf(".")) + saldec.substring(saldec.indexOf(".")+1, saldec.length());
                        
                    if (saldec.indexOf("E")!=-1)
                        saldec = saldec.substring(0, saldec.indexOf("E"));                        
                    
                    tam = saldec.length(); 
                    // Padding to 8 makes the substring below safe for short values. For example,
                    // "7" becomes "00000007".
                    if (tam<8) {
                        String aux="";
                        for (int i=0;i<8-tam;i++)
                            aux = aux + "0";
                        saldec = aux + saldec;
                        tam=8;
                    }                        
                    // For values longer than 8 characters, only the last 8 are kept. For example,
                    // "1234567890" gives "34567890".
                    saldec = saldec.substring(tam-8,tam);
                        
                    // COTIZACION-UPS-FN goes through the same 8-digit rebuild and is prefixed with
                    // COTIZACION-FONDO.
                    String cotdec = om.getValueAt("Salida.COTIZACION-UPS-FN").toString();
                    
                    if (cotdec.indexOf(".")!=-1)
                        cotdec = cotdec.substring(0, cotdec.indexOf(".")) + cotdec.substring(cotdec.indexOf(".")+1, cotdec.length());
                        
                    if (cotdec.indexOf("E")!=-1)
                        cotdec = cotdec.substring(0, cotdec.indexOf("E"));                        
                    
                    tam = cotdec.length(); 
                    if (tam<8) {
                        String aux="";
                        for (int i=0;i<8-tam;i++)
                            aux = aux + "0";
                        cotdec = aux + cotdec;
                        tam=8;
                    }                        
                    cotdec = cotdec.substring(tam-8,tam);                    
                    
                    String saldoentero = om.getValueAt("Salida.SALDO-FONDO").toString();
                    String cotizacionentero = om.getValueAt("Salida.COTIZACION-FONDO").toString();

                    saldec = saldoentero + saldec;
                    cotdec = cotizacionentero + cotdec;

                    om.setValueAt("Salida.SALDO-UPS-FN", saldec);
                    om.setValueAt("Salida.COTIZACION-UPS-FN", cotdec);
                                        
                } 
                catch (Exception e) {
                    // When any step above throws, both fields are written back as their own String
                    // form, so they stay Strings in either path. An error thrown here reaches the
                    // outer catch.
                    om.setValueAt("Salida.SALDO-UPS-FN", om.getValueAt("Salida.SALDO-UPS-FN").toString());
                    om.setValueAt("Salida.COTIZACION-UPS-FN", om.getValueAt("Salida.COTIZACION-UPS-FN").toString());
                }

                            
                // State "2" is provisional. The "FN30" block changes it to "1" when movements also
                // load.
                setEstado("2");
                si_Saldo = true;
            }

            if (permiso.indexOf("FN30") != -1) {

                om = creaOM("movimientos_ctas_om");

                om.setValueAt(
                    "Entrada.BASUNPRO",
                    tipo + asunto);
				// BINDPAGI "U" is set only when the parent process is posicion_global_pr.
				// Otherwise the operation runs without that input field.
				if(siGlobal){
					   om.setValueAt("Entrada.BINDPAGI","U");
				}
                // The page size is passed to the operation as an Integer parsed from the context
                // String. A non-numeric value ends in the catch.
                om.setValueAt(
                    "MaxNumRegistros",
                    new Integer((String) getValueAt("MaxNumRegistros")));
                try {
                    ejecutarOM(om);
                } catch (Exception e) {
                    ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                    return;
                }

                // The local list was cleared above, so after appending it holds just this
                // operation's movements, and the page starts at index 0.
                recogerMovimientos(om);
                construirPagina(
                    (IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),
                    0);
                si_Movtos = true;
                if (si_Saldo)
                	setEstado("1");
                else
                	setEstado("3");
            }
            
            // Reaching here with neither flag set means the permission token contained neither
            // "FN20" nor "FN30".
            if (si_Saldo!=true && si_Movtos!=true) {
                setEstado("Error");
                BbvaARQException Barq = construirARQE(
						"APP2000001",
						"");
                throw Barq;		
			}

        } catch (Exception e) {
            BbvaARQException Barq =
                ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * Loads movements filtered by date, amount or both, using the radio groups Grupo1 and Grupo2.
     * It always runs the balance operation first. With Grupo2 set, it narrows the list by amount
     * before paging and ends with state "5"; otherwise the state is "4". Unlike movimientos, it
     * does not read a permission token.
     */
    public void movimientosFiltro()
        throws Exception {
        try {
            // The form fields are copied to their "op" fields before any step that can throw.
            inicializarCampos();

            StringTokenizer asuntoPropio =
                new StringTokenizer((String) getValueAt("AsuntoPropio"));
            String tipo = asuntoPropio.nextToken("$");
            String asunto = asuntoPropio.nextToken("$");
            String cuenta =
            	asunto.substring(0, 4)+"-"+
            	asunto.substring(4, 8)+"-"+
            	asunto.substring(8, 10)+"-"+
            	asunto.substring(10, asunto.length());

            // Verificar que el asunto pertenece a la relación del usuario
            ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
            // This prtipo is not refreshed from tipo here, so it keeps the value stored by an
            // earlier call. A null prtipo ends in the catch.
            String tp=(String)getValueAt("prtipo");
            if(tp.equals("fondos")){
	           	if (!validar.verificar(
	                								asunto,
	                								(IndexedCollection) getElementAt("s_salida_fondos.s_lista_fondos"))) {
	                setEstado("TRANSGRESION");
	                BbvaARQException Barq = construirARQE(
							"APP1700101",
							"");
	                throw Barq;
	            	}
			}else{
            	if (!validar.verificar(
                								asunto,
                								(IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas"))) {
                setEstado("TRANSGRESION");
                BbvaARQException Barq = construirARQE(
						"APP1700101",
						"");
                throw Barq;
            	}
            }	
            //Obtenemos la lista de movimientos

            ((IndexedCollection) getElementAt("Movimientos.ListaMovimientos")).removeAll();
            setValueAt("NumCuenta", cuenta);
            // DescCriterio is reset before porFecha and porImporte run, because both build their
            // text by testing it for "" and appending.
            setValueAt("DescCriterio", "");

            String radioButton1 =
                (String) getValueAt("Grupo1");
            String radioButton2 =
                (String) getValueAt("Grupo2");

            //Lanzamos la OM de saldos
            om = creaOM("saldos_ctas_om");
            om.setValueAt(
                "Entrada.BASUNPRO",
                tipo + asunto);

            try {
                ejecutarOM(om);
            } catch (Exception e) {
                ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                return;
            }

            // The two balance fields are written back as their String form, without the 8-digit
            // rebuild that movimientos applies.
            om.setValueAt("Salida.SALDO-UPS-FN", om.getValueAt("Salida.SALDO-UPS-FN").toString());
            om.setValueAt("Salida.COTIZACION-UPS-FN", om.getValueAt("Salida.COTIZACION-UPS-FN").toString());

            //Lanzamos la OM de movimientos
            om = creaOM("movimientos_ctas_om");

            om.setValueAt(
                "Entrada.BASUNPRO",
                tipo + asunto);
            // When Grupo2 is set, porImporte later overwrites this with MaxNumRegistrosFiltro, so
            // its call must stay after this line.
            om.setValueAt(
                "MaxNumRegistros",
                new Integer((String) getValueAt("MaxNumRegistros")));

            if (radioButton1 == null && radioButton2 == null) {
                setValueAt("DescCriterio", "Últimos movimientos");
            }

            // The date criteria go in before the amount criteria. With both groups set, the
            // description reads "Movimientos por Fecha de Operación y Valor".
            if (radioButton1 != null)
                porFecha(radioButton1, om);
            if (radioButton2 != null)
                porImporte(radioButton2, om);

            try {
                ejecutarOM(om);
            } catch (Exception e) {
                ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                return;
            }
            recogerMovimientos(om);

            // Amount filtering happens here on the returned list, not in the operation's input.
            // filtrarMovimientos replaces the local list before the first page is built.
            if (radioButton2 != null) {
                //Filtrar por Importe
                filtrarMovimientos(om, radioButton2);
                construirPagina(
                    (IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),
                    0);
                setEstado("5");
            } else {
                construirPagina(
                    (IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),
                    0);
                setEstado("4");
            }

        } catch (Exception e) {
            BbvaARQException Barq =
                ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * Writes the date range into Entrada.BFECHA01 and BFECHA02 and extends DescCriterio.
     * "radiobutton-1" gives a single day, with both dates equal. "radiobutton-2" gives a from-to
     * range. Any other value gives the last DiasUlti days ending now. DescCriterio must not be
     * null, and movimientosFiltro sets it to "" first.
     */
    public void porFecha(String tipo, OperacionMulticanal om)
        throws Exception {
        try {
            String descCriterio = (String) getValueAt("DescCriterio");
            if (descCriterio.equals(""))
                setValueAt("DescCriterio", "Movimientos por Fecha de Operación");
            else
                setValueAt(
                    "DescCriterio",
                    descCriterio + "/Fecha de operación");


            String anio;
            String mes;
            String dia;
            String dia_hasta;
            if (tipo.equals("radiobutton-1")) {
                dia = (String) getValueAt("Dia");
                mes = (String) getValueAt("Mes");
                anio = (String) getValueAt("Anio");
                // Months are zero-based in GregorianCalendar, hence the minus one. For example,
                // Mes "3" becomes 2. The calendar is lenient by default, so an out-of-range day
                // rolls into the next month instead of failing.
                om.setValueAt(
                    "Entrada.BFECHA01",
                    (new GregorianCalendar(Integer.valueOf(anio).intValue(), Integer.valueOf(mes).intValue() - 1, Integer.valueOf(dia).intValue())).getTime());
                om.setValueAt(
                    "Entrada.BFECHA02",
                    om.getValueAt("Entrada.BFECHA01"));
            } else if (tipo.equals("radiobutton-2")) {
                dia = (String) getValueAt("DiaDesde");
                mes = (String) getValueAt("MesDesde");
                anio = (String) getValueAt("AnioDesde");
                dia_hasta = (String) getValueAt("DiaHasta");
                String mes_hasta = (String) getValueAt("MesHasta");
                String anio_hasta = (String) getValueAt("AnioHasta");

                om.setValueAt(
                    "Entrada.BFECHA01",
                    (new GregorianCalendar(Integer.valueOf(anio).intValue(), Integer.valueOf(mes).intValue() - 1, Integer.valueOf(dia).intValue())).getTime());
                om.setValueAt(
                    "Entrada.BFECHA02",
                    (new GregorianCalendar(Integer
                        .valueOf(anio_hasta)
                        .intValue(),
                        Integer.valueOf(mes_hasta).intValue() - 1,
                        Integer.valueOf(dia_hasta).intValue())).getTime());
            } else {
                // Calcular las fechas a partir del número de días indicado
                int diasUlti = Integer.valueOf((String) getValueAt("DiasUlti")).intValue();
                // The clone starts from the same instant as fechaFin, so the range is exactly
                // diasUlti days back. For example, DiasUlti "30" puts BFECHA01 30 days before
                // BFECHA02. A negative value moves the start after the end.
                GregorianCalendar fechaFin = new GregorianCalendar();
                GregorianCalendar fechaInicio = (GregorianCalendar)fechaFin.clone();
                fechaInicio.add(fechaInicio.DATE, diasUlti*(-1));
                om.setValueAt("Entrada.BFECHA02", fechaFin.getTime());
                om.setValueAt("Entrada.BFECHA01", fechaInicio.getTime());
            }

        } catch (Exception e) {
            Trace.trace(
                64,
                "",
                "Error en porFecha() de OPMovimientosCtas. " + e.toString());

            BbvaARQException Barq =
                ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * Only switches the operation to the MaxNumRegistrosFiltro page size and extends DescCriterio.
     * The amount comparison itself is done later by filtrarMovimientos.
     */
    public void porImporte(String tipo, OperacionMulticanal om)
        throws Exception {
        try {
            om.setValueAt(
                "MaxNumRegistros",
                new Integer(
                    (String) getValueAt("MaxNumRegistrosFiltro")));

            String descCriterio = (String) getValueAt("DescCriterio");
            if (descCriterio.equals(""))
                setValueAt("DescCriterio", "Movimientos por Valor");
            else
                setValueAt("DescCriterio", descCriterio + " y Valor");

        } catch (Exception e) {
            Trace.trace(
                64,
                "",
                "Error en porImporte() de OPMovimientosCtas. " + e.toString());

            BbvaARQException Barq =
                ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * Appends each entry of the operation's Movimientos.ListaMovimientos to the local list of the
     * same name without clearing it first. Callers that need a fresh list, such as movimientos and
     * movimientosFiltro, clear it before calling, and masDatos relies on the appending to extend
     * the list.
     */
    public void recogerMovimientos(OperacionMulticanal om)
        throws Exception {
        try {
            IndexedCollection ic =
                (IndexedCollection) om.getElementAt(
                    "Movimientos.ListaMovimientos");

            IndexedCollection icMovimientos =
                (IndexedCollection) getElementAt("Movimientos.ListaMovimientos");
            Enumeration en = ic.getEnumeration();
            while (en.hasMoreElements()) {
                KeyedCollection kc = (KeyedCollection) en.nextElement();
                KeyedCollection kcMovimientos =
	                (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
                
                kcMovimientos.setValueAt(
                    "FechaOperacion",
                    kc.getValueAt("FechaOperacion"));
                kcMovimientos.setValueAt(
                    "FechaValor",
                    kc.getValueAt("FechaValor"));
                kcMovimientos.setValueAt(
                    "Concepto",
                    kc.getValueAt("Concepto"));
                kcMovimientos.setValueAt(
                    "Referencia",
                    kc.getValueAt("Referencia"));
                kcMovimientos.setValueAt(
                    "Observaciones",
                    kc.getValueAt("Observaciones"));
                kcMovimientos.setValueAt("Importe", kc.getValueAt("Importe"));
                kcMovimientos.setValueAt(
                    "SaldoInicio",
                    kc.getValueAt("SaldoInicio"));
                kcMovimientos.setValueAt(
                    "NumeroMovimiento",
                    kc.getValueAt("NumeroMovimiento"));
                kcMovimientos.setValueAt("Estado", kc.getValueAt("Estado"));

                icMovimientos.addElement(kc);
            }


        } catch (Exception e) {
            Trace.trace(
                64,
                "",
                "Error en recogerMovimientos() de OPMovimientosCtas. " + e.toString());

            BbvaARQException Barq =
                ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

}
