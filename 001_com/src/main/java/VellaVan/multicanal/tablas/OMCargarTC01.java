/*
 * Loads a table that the host returns in pages into one collection. execute clears the per-call
 * list Salida.ListaTabla, runs the transaction and copies the first page into
 * SalidaTotal.ListaTabla. It then repeats the transaction while Salida.BINDPAGI is "S", sending
 * the continuation key back through Entrada.BCODAUX1 and appending each further page with
 * adicionIndexedCollection.
 */
package VellaVan.multicanal.tablas;

import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

public class OMCargarTC01 extends OperacionMulticanal {
    public OMCargarTC01() {
    }

    public OMCargarTC01(String anOperationName)
        throws IOException {
        super(anOperationName);
    }

    public OMCargarTC01(String anOperationName, Context aParentContext)
        throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OMCargarTC01(String anOperationName, String aParentContext)
        throws IOException, DSEObjectNotFoundException,
               DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Appends every KeyedCollection of icSegundario to the end of icPrincipal, keeping their
     * order. An error is only traced at level 8 and swallowed, so rows appended before it stay and
     * the caller carries on.
     */
    public void adicionIndexedCollection(IndexedCollection icPrincipal,
                                         IndexedCollection icSegundario) {
        try {
            Enumeration enSegundario = icSegundario.getEnumeration();
            while (enSegundario.hasMoreElements()) {
                KeyedCollection kcSegundario =
                    (KeyedCollection)enSegundario.nextElement();
                icPrincipal.addElement(kcSegundario);
            }
        } catch (Exception e) {
            Trace.trace(8,
                           "adicionIndexedCollection de OM Cargar TC01",
                           e.toString());
        }
    }

    public void execute() throws BbvaException {
        int numErrores = 0;
        try {
            IndexedCollection icTablaPag = new IndexedCollection();
            IndexedCollection icSalidaOM =
                (IndexedCollection)getElementAt("Salida.ListaTabla");
            // Clearing before the first call keeps rows from an earlier run out of the first page.
            icSalidaOM.removeAll();
            executeTx();
            icSalidaOM = (IndexedCollection)getElementAt("Salida.ListaTabla");
            icTablaPag =
                    (IndexedCollection)getElementAt("SalidaTotal.ListaTabla");
            // The total list is cleared too, so repeated runs do not pile up rows.
            icTablaPag.removeAll();
            copiarIndexedCollection(icSalidaOM, icTablaPag);
            // Example with three pages: page one is copied at the line above and pages two and
            // three are appended in the loop. The loop stops once the third reply has BINDPAGI
            // other than "S".
            while (((String)getValueAt("Salida.BINDPAGI")).equals("S")) {
                icSalidaOM.removeAll();
                setValueAt("Entrada.BINDPAGI", "S");
                setValueAt("Entrada.BCODAUX1",
                              ((String)getValueAt("Salida.BPAGINAC")).substring(0,
                                                                 30));
                executeTx();
                // icSalidaOM is not fetched again inside the loop, so each append reads the
                // collection object obtained right after the first executeTx.
                adicionIndexedCollection(icTablaPag, icSalidaOM);
            }
        } catch (Exception e) {
            Trace.trace(64,
                           "Error en execute() de OM Cargar TC01. " +
                           e.toString());
            throw (BbvaException)e;
        }
    }
}
