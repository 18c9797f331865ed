/*
 * Runs the table transaction once and copies its result list Salida.ListaSalida into
 * SalidaPag.ListaSalida with the inherited copiarIndexedCollection. Unlike OMCargarTC01, it does
 * not page and does not clear either list first. adicionIndexedCollection behaves as in
 * OMCargarTC01, but execute does not call it.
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

public class OMCargarTC02 extends OperacionMulticanal {
    public OMCargarTC02() {
    }

    public OMCargarTC02(String anOperationName)
        throws IOException {
        super(anOperationName);
    }

    public OMCargarTC02(String anOperationName, Context aParentContext)
        throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OMCargarTC02(String anOperationName, String aParentContext)
        throws IOException, DSEObjectNotFoundException,
               DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Appends each KeyedCollection of icSegundario to icPrincipal in order. An error is traced at
     * level 8 and swallowed, leaving any rows already appended in place.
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
                           "adicionIndexedCollection de OM Cargar TC02",
                           e.toString());
        }
    }

    public void execute() throws BbvaException {
        int numErrores = 0;
        try {
            IndexedCollection icTablaPag = new IndexedCollection();
            executeTx();
            IndexedCollection icSalidaOM =
                (IndexedCollection)getElementAt("Salida.ListaSalida");
            // The empty collection created above is replaced by the one held in the context, so
            // the copy lands in SalidaPag.ListaSalida itself.
            icTablaPag =
                    (IndexedCollection)getElementAt("SalidaPag.ListaSalida");
            copiarIndexedCollection(icSalidaOM, icTablaPag);
        } catch (Exception e) {
            Trace.trace(64,
                           "Error en execute() de OM Cargar TC02. " +
                           e.toString());
            throw (BbvaException)e;
        }
    }
}
