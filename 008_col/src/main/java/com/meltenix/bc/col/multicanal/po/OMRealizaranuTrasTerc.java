/*
 * Runs one host transaction and can copy its detail rows into an accumulated list. execute() calls
 * executeTx() and maps any failure into the framework's exception types. recogerDetalleCtas() does
 * not start a transaction itself. It reads the rows the transaction left under
 * Salida.ListasCuentas in the operation context and appends renamed copies to
 * SalidaCtasDe.ListaCuentasDe. Both methods share that context and use the same error policy.
 */
package com.meltenix.bc.col.multicanal.po;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;

public class OMRealizaranuTrasTerc extends OmGestion {

    public OMRealizaranuTrasTerc(){
        super();
    }

    public OMRealizaranuTrasTerc(String anOperationName)  throws java.io.IOException {
        super(anOperationName);
    }

    public OMRealizaranuTrasTerc(String anOperationName, Context aParentContext)
                   throws java.io.IOException,com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OMRealizaranuTrasTerc(String anOperationName, String aParentContext)
                   throws java.io.IOException,
                              com.ibm.dse.base.DSEObjectNotFoundException,
                              com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public void execute() throws Exception {

        KeyedCollection entrada      = null;
        IndexedCollection icCtasOrd  = null;
        String paginacion           = null;

        try {
            // The transaction reads its input from this operation's context and writes its output
            // back there, so output lists such as Salida.ListasCuentas are only meaningful after
            // this call returns.
            executeTx();
        } catch(Exception e) {
            Trace.trace(64, "Error en execute de OMRealizaranuTrasPropias(execute)" + e.toString());
            // Business exceptions (BbvaNGException) pass through unchanged so their codes reach
            // the caller. Anything else, such as a context lookup or cast failure, is wrapped by
            // ManejarExcepcion into a BbvaARQException.
            if (e instanceof BbvaNGException) {
                throw e;
            } else {
                BbvaARQException bbvaArqException = ManejarExcepcion(1,e,this,"","");
                throw bbvaArqException;
            }
        }
    }

    /**
     * Copies every row of the last transaction's output into the accumulated list, translating
     * host field names into the list's own field names. The target list is never cleared here, so
     * rows from earlier calls stay in front of the new ones.
     */
    public void recogerDetalleCtas() throws Exception {
        String estado = "";
        try {
            IndexedCollection icSalida =
                            (IndexedCollection)getElementAt("Salida.ListasCuentas");
            IndexedCollection icTotalCtasOrd =
                            (IndexedCollection)getElementAt("SalidaCtasDe.ListaCuentasDe");

            Enumeration enSalida = icSalida.getEnumeration();
            while (enSalida.hasMoreElements()) {
                KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();

                KeyedCollection kcCtaAcumulada = null;
                // Each output row gets a fresh, empty element built from the target list's element
                // definition, so it has exactly the fields the accumulated list expects.
                kcCtaAcumulada = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icTotalCtasOrd.getElementSubTag());
                kcCtaAcumulada.setValueAt("NumPosi", kcSalida.getValueAt("BNUMPOSI"));
                kcCtaAcumulada.setValueAt("FechaTra", kcSalida.getValueAt("BFECHTRA"));
                kcCtaAcumulada.setValueAt("FechaOper", kcSalida.getValueAt("BFECHOPE"));
                kcCtaAcumulada.setValueAt("Estado", kcSalida.getValueAt("BESTADOP"));
                kcCtaAcumulada.setValueAt("NumConfi", kcSalida.getValueAt("BNUMCONF"));
                kcCtaAcumulada.setValueAt("Descrip", kcSalida.getValueAt("BDESCRIP"));

                // Rows are appended in the same order the host returned them.
                icTotalCtasOrd.addElement(kcCtaAcumulada);
            }
        } catch(Exception e){
            Trace.trace(64,"","Error en recogerDetalleCtas() de OMProg_ConfirmaranuCtasPro(recogerDetalle). " + e.toString());
            if (e instanceof BbvaNGException) {
                throw e;
            } else {
                BbvaARQException bbvaArqException = ManejarExcepcion(1,e,this,"","");
                throw bbvaArqException;
            }
        }
    }

}
