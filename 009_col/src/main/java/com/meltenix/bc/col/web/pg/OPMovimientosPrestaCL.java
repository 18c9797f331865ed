/*
 * Loads and pages through the movements of a loan chosen by the user. movimientos() reads the
 * chosen loan and the permission codes from the context, checks the loan against the customer's
 * loan list, and runs the balance and movement queries that the permissions allow. The movements
 * returned by the host are kept in Movimientos.ListaMovimientos, which works as a cache.
 * construirPagina then copies one window of at most MaxNumRegistros entries from that cache into
 * Pagina.ListaMovimientos. masDatos and atrasDatos move that window forward or back through the
 * context field SiguienteMovimiento. masDatos asks the host for another block when the cache runs
 * out.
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
import java.util.StringTokenizer;

public class OPMovimientosPrestaCL extends OpGestion {
    public OPMovimientosPrestaCL() {
        super();
    }
    
    public OPMovimientosPrestaCL(String anOperationName)
    throws IOException {
        super(anOperationName);
    }
    
    public OPMovimientosPrestaCL(String anOperationName,
    Context aParentContext)
    throws IOException,DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
    public OPMovimientosPrestaCL(String anOperationName,
    String aParentContext)
    throws IOException, DSEObjectNotFoundException,
    DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
    /**
     * Moves the window back one page. SiguienteMovimiento always points just past the last entry
     * shown, so the start of the previous page is two pages behind the end of the current page
     * once that end is rounded up. If MaxNumRegistros is zero, the % below throws
     * ArithmeticException, which the catch wraps.
     */
    public void atrasDatos() throws Exception {
        try {
            int siguienteMovimiento = new Integer(
            (String) getValueAt("SiguienteMovimiento")).intValue();
            int maxNumRegistros = new Integer(
            (String) getValueAt("MaxNumRegistros")).intValue();
            // Rounds up to a page boundary so that a short last page still goes back exactly one
            // page. Example with MaxNumRegistros 10 and SiguienteMovimiento 25 (entries 20 to 24
            // shown): residuo is 5, the value becomes 30, then 30 - 20 = 10.
            int residuo = siguienteMovimiento % maxNumRegistros;
            if (residuo != 0) {
                siguienteMovimiento += maxNumRegistros - residuo;
            }
            // Example with a full page (SiguienteMovimiento 20, entries 10 to 19 shown): residuo
            // is 0, and 20 - 20 = 0, which is the first page.
            siguienteMovimiento -= 2 * maxNumRegistros;
            // From the first page the result would be -10; clamping to 0 redisplays the first
            // page.
            if (siguienteMovimiento < 0) {
                siguienteMovimiento = 0;
            }
            construirPagina(
            (IndexedCollection)
            getElementAt("Movimientos.ListaMovimientos"),
            siguienteMovimiento);
        } catch(Exception e) {
            // Traces the error, turns it into a BbvaARQException through ManejarExcepcion with
            // code 1, passes that to ManejarExcepcion with code 4, and rethrows it. Callers
            // therefore receive the wrapped exception, not the original one.
            Trace.trace(
            64,"",
            "Error en atrasDatos() de OPMovimientosPresta. " + e.toString());
            BbvaARQException Barq =
            ManejarExcepcion(1,
            "","",
            "",e,"",this,
            "","");
            ManejarExcepcion(4,
            "","",
            "",Barq,"",this,
            "",
            "");
            throw Barq;
        }
    }
    
    /**
     * Fills Pagina.ListaMovimientos from ic, starting at index numeroMovimiento. It copies entries
     * until either the page holds MaxNumRegistros entries or ic is exhausted, whichever comes
     * first. It then records where the next page starts and whether a "more" option applies.
     */
    public void construirPagina(IndexedCollection ic, int numeroMovimiento) throws Exception {
        try {
            int maxNumRegistros = new Integer(
            (String) getValueAt("MaxNumRegistros")).intValue();
            IndexedCollection icMovimientos =
            (IndexedCollection) getElementAt("Pagina.ListaMovimientos");
            // AtrasDatos is "N" only when the page starts at entry 0, since there is nothing
            // before it.
            if (numeroMovimiento==0){
                setValueAt("AtrasDatos","N");
            }
            else{
                setValueAt("AtrasDatos","S");
            }
            // Clears the page so it holds only this window and never adds to the previous page.
            icMovimientos.removeAll();
            while ((icMovimientos.size() < maxNumRegistros)
            && (numeroMovimiento < ic.size())) {
                KeyedCollection kc =
                (KeyedCollection) ic.getElementAt(numeroMovimiento++);
                // Each page row is a new element built from the page list's sub-tag, so the page
                // does not share objects with the cache. Only the seven fields below are copied.
                KeyedCollection kcMovimiento =
                (KeyedCollection)
                DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
                kcMovimiento.setValueAt("FechaOperacion",
                kc.getValueAt("FechaOperacion"));
                kcMovimiento.setValueAt("ValorCapital",
                kc.getValueAt("ValorCapital"));
                kcMovimiento.setValueAt("ValorIntCtes",
                kc.getValueAt("ValorIntCtes"));
                kcMovimiento.setValueAt("ValorIntMora",
                kc.getValueAt("ValorIntMora"));
                kcMovimiento.setValueAt("ValorGastos",
                kc.getValueAt("ValorGastos"));
                kcMovimiento.setValueAt("ValorPagado",
                kc.getValueAt("ValorPagado"));
                kcMovimiento.setValueAt("ValorSaldo",
                kc.getValueAt("ValorSaldo"));
                icMovimientos.addElement(kcMovimiento);
            }
            // numeroMovimiento now indexes the first entry not shown. Example: start 10, page size
            // 10, cache size 14 gives 14. This value must be stored before hayMasDatos runs,
            // because hayMasDatos reads it back from the context.
            setValueAt("SiguienteMovimiento",String.valueOf(numeroMovimiento));
            setValueAt("MasDatos",hayMasDatos());
        } catch(Exception e) {
            Trace.trace(
            64,"",
            "Error en construirPagina() de OPMovimientosPresta. " + e.toString());
            BbvaARQException Barq =
            ManejarExcepcion(1,
            "","",
            "",e,"",this,
            "","");
            ManejarExcepcion(4,
            "","",
            "",Barq,"",this,
            "",
            "");
            throw Barq;
        }
    }
    
    /**
     * Returns "S" or "N" for the MasDatos field. It compares SiguienteMovimiento with the cache
     * size, and it also considers the host's pagination indicator.
     */
    public String hayMasDatos() throws Exception {
        try {
            String resultado = "N";
            IndexedCollection ic =
            (IndexedCollection) getElementAt("Movimientos.ListaMovimientos");
            String masDatos = (String) getValueAt("movimientos_presta_cl_om-data.Salida.INDICADOR-PAGINACION");
            int siguienteMovimiento = new Integer(
            (String) getValueAt("SiguienteMovimiento")).intValue();
            String radioButton2 = (String)getValueAt("Grupo2");
            // When Grupo2 holds any value, the host indicator is ignored and only cached entries
            // not yet shown count. Example: cache size 25 with SiguienteMovimiento 20 gives "S",
            // and 25 gives "N".
            if (radioButton2 != null) {
                if (siguienteMovimiento < ic.size()) {
                    resultado = "S";
                }
            }
            else if (masDatos.equals("S")
            || (siguienteMovimiento < ic.size())) {
                resultado = "S";
            }
            return resultado;
        } catch(Exception e) {
            Trace.trace(
            64,"",
            "Error en hayMasDatos() de OPMovimientosPresta. " + e.toString());
            BbvaARQException Barq =
            ManejarExcepcion(1,
            "","",
            "",e,"",this,
            "","");
            ManejarExcepcion(4,
            "","",
            "",Barq,"",this,
            "",
            "");
            throw Barq;
        }
    }
    
    /**
     * Shows the next page, served from the cache when the cache still holds entries past
     * SiguienteMovimiento.
     */
    public void masDatos() throws Exception {
        try {
            int siguienteMovimiento = new Integer(
            (String) getValueAt("SiguienteMovimiento")).intValue();
            if (siguienteMovimiento <
            ((IndexedCollection)
            getElementAt("Movimientos.ListaMovimientos")).size()) {
                construirPagina(
                (IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),
                siguienteMovimiento);
            } else {
                // The cache is used up, so the movements OM is created again with BINDPAGI "S" to
                // ask the host for the following block.
                om =
                creaOM("movimientos_presta_cl_om");
                om.setValueAt(
                "Entrada.BINDPAGI","S");
                try {
                    ejecutarOM(om);
                } catch(Exception e) {
                    // A failing host call is passed to ManejarExcepcion with code 3, and the
                    // method returns without rethrowing. The page, SiguienteMovimiento and
                    // MasDatos keep their previous values.
                    ManejarExcepcion(3,
                    "","",
                    "",e,"",this,
                    "","");
                    return;
                }
                // The new block is appended after the entries already cached. The same index
                // therefore now points at its first entry, and the page starts there.
                recogerMovimientos(om);
                construirPagina(
                (IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),
                siguienteMovimiento);
            }
        } catch(Exception e) {
            BbvaARQException Barq =
            ManejarExcepcion(1,
            "","",
            "",e,"",this,
            "","");
            ManejarExcepcion(4,
            "","",
            "",Barq,"",this,
            "",
            "");
            throw Barq;
        }
    }
    
    /**
     * Starts a fresh query for the loan in AsuntoPropio. This value holds '$'-separated tokens: a
     * type, the loan identifier and a permission string.
     */
    public void movimientos() throws Exception {
        boolean siGlobal=false;
        boolean si_Saldo=false;
        boolean si_Movtos=false;
        try {
            StringTokenizer asuntoPropio =
            new StringTokenizer(
            (String) getValueAt("AsuntoPropio"));
            // The first nextToken("$") switches the tokenizer from whitespace to '$' delimiters. A
            // missing token throws NoSuchElementException, which the outer catch wraps.
            String tipo = asuntoPropio.nextToken("$");
            String asunto = asuntoPropio.nextToken("$");
            // Splits the identifier into groups of 4, 4 and 2 characters plus the remainder, for
            // example "ABCDEFGHIJKL" becomes "ABCD-EFGH-IJ-KL". Identifiers shorter than 10
            // characters throw StringIndexOutOfBoundsException.
            String cuenta = asunto.substring(0, 4) + "-"
            + asunto.substring(4, 8) + "-"
            + asunto.substring(8, 10) + "-"
            + asunto.substring(10);
            ValidarAsuntosForm1 validar =
            new ValidarAsuntosForm1();
            // The identifier must appear in the customer's loan list, otherwise the state becomes
            // TRANSGRESION and APP1700101 is thrown. The outer catch wraps this like any other
            // error.
            if (!validar.verificar(asunto,
            (IndexedCollection)
            getElementAt("s_salida_prestamos.s_lista_prestamos"))) {
                setEstado("TRANSGRESION");
                BbvaARQException Barq = construirARQE("APP1700101",
                "");
                throw Barq;
            }
            setValueAt("NumCuenta", cuenta);
            // The cache is emptied here so that a new loan never pages through movements from an
            // earlier query.
            String permiso = asuntoPropio.nextToken("$");
            ((IndexedCollection)
            getElementAt("Movimientos.ListaMovimientos")).removeAll();
            Context procesoPadre =
            getParent();
            String name =
            (String) procesoPadre.getValueAt("PrComun.nombrePr");
            // Movement queries started from the process named posicion_global_pr send BINDPAGI "U"
            // below.
            if (name.compareTo("posicion_global_pr") == 0) {
                siGlobal=true;
            }
            // FN25 in the permission string enables the balance query, which sets state "2" when
            // it succeeds.
            if (permiso.indexOf("FN25") != -1){
                om =
                creaOM("saldos_presta_cl_om");
                om.setValueAt(
                "Entrada.BASUNPRO",
                new StringBuffer(tipo).append(asunto).toString());
                try {
                    ejecutarOM(om);
                } catch(Exception e) {
                    ManejarExcepcion(3,
                    "","",
                    "",e,"",this,
                    "","");
                    return;
                }
                setEstado("2");
                si_Saldo=true;
            }
            // FN35 enables the movement query. Its state, "3" for type HI and "1" otherwise,
            // replaces the "2" set by the balance query.
            if (permiso.indexOf("FN35") != -1) {
                om =
                creaOM("movimientos_presta_cl_om");
                om.setValueAt(
                "Entrada.BASUNPRO",
                new StringBuffer(tipo).append(asunto).toString());
                if (siGlobal)
                    om.setValueAt(
                    "Entrada.BINDPAGI","U");
                // The page size is passed to the OM as an Integer, parsed from the context string.
                om.setValueAt("MaxNumRegistros",new Integer((String)getValueAt("MaxNumRegistros")));
                try {
                    ejecutarOM(om);
                } catch(Exception e) {
                    ManejarExcepcion(3,
                    "","",
                    "",e,"",this,
                    "","");
                    return;
                }
                recogerMovimientos(om);
                // After a fresh load the first page always starts at entry 0, so AtrasDatos
                // becomes "N".
                construirPagina(
                (IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),0);
                si_Movtos=true;
                if (tipo.equals("HI")){
                    setEstado("3");
                } else {
                    setEstado("1");
                }
            }
            // If neither permission code is present, no query ran, so the state becomes Error and
            // APP2000001 is thrown.
            if (!si_Saldo && !si_Movtos){
                setEstado("Error");
                BbvaARQException Barq = construirARQE("APP2000001",
                "");
                throw Barq;
            }
        } catch(Exception e) {
            BbvaARQException Barq =
            ManejarExcepcion(1,
            "","",
            "",e,"",this,
            "","");
            ManejarExcepcion(4,
            "","",
            "",Barq,"",this,
            "",
            "");
            throw Barq;
        }
    }
    
    /**
     * Appends each entry of the OM's movement list, in order, to the end of
     * Movimientos.ListaMovimientos. Nothing is cleared here, so repeated calls from masDatos make
     * the cache grow until movimientos empties it.
     */
    public void recogerMovimientos(OperacionMulticanal om) throws Exception {
        try {
            IndexedCollection ic =
            (IndexedCollection) om.getElementAt("Movimientos.ListaMovimientos");
            IndexedCollection icMovimientos =
            (IndexedCollection) getElementAt("Movimientos.ListaMovimientos");
            Enumeration en = ic.getEnumeration();
            while (en.hasMoreElements()) {
                KeyedCollection kc = (KeyedCollection) en.nextElement();
                KeyedCollection kcMovimientos =
                (KeyedCollection)
                DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
                kcMovimientos.setValueAt("FechaOperacion",
                kc.getValueAt("FechaOperacion"));
                kcMovimientos.setValueAt("ValorCapital",
                kc.getValueAt("ValorCapital"));
                kcMovimientos.setValueAt("ValorIntCtes",
                kc.getValueAt("ValorIntCtes"));
                kcMovimientos.setValueAt("ValorIntMora",
                kc.getValueAt("ValorIntMora"));
                kcMovimientos.setValueAt("ValorGastos",
                kc.getValueAt("ValorGastos"));
                kcMovimientos.setValueAt("ValorPagado",
                kc.getValueAt("ValorPagado"));
                kcMovimientos.setValueAt("ValorSaldo",
                kc.getValueAt("ValorSaldo"));
                icMovimientos.addElement(kc);
            }
        } catch(Exception e) {
            Trace.trace(
            64,"",
            "Error en recogerMovimientos() de OPMovimientosPresta. " + e.toString());
            BbvaARQException Barq =
            ManejarExcepcion(1,
            "","",
            "",e,"",this,
            "","");
            ManejarExcepcion(4,
            "","",
            "",Barq,"",this,
            "",
            "");
            throw Barq;
        }
    }
}// final de la clase
