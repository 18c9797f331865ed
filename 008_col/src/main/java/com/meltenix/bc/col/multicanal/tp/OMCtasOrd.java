/*
 * Loads the full list of ordering accounts by paging through a host transaction. execute() clears
 * the accumulated list, runs the transaction, and keeps running it while the host's
 * Salida.BINDPAGI flag is "S". Each run sends back the host's cursor. After every page,
 * recogerCtasOrd() breaks each returned account key into bank, office, check digits and account
 * number. It copies the code and status fields and appends the result to
 * SalidaCtasOrd.ListaCtasOrd. All flags, the cursor and both lists are shared through the
 * operation context.
 */
package com.meltenix.bc.col.multicanal.tp;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;

public class OMCtasOrd extends OmGestion {

    public OMCtasOrd() {
        super();
    }

    public OMCtasOrd(String anOperationName) throws java.io.IOException {
        super(anOperationName);
    }

    public OMCtasOrd(String anOperationName, Context aParentContext)
            throws java.io.IOException,
            com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OMCtasOrd(String anOperationName, String aParentContext)
            throws java.io.IOException,
            com.ibm.dse.base.DSEObjectNotFoundException,
            com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public void execute() throws Exception {

        KeyedCollection entrada            = null;
        IndexedCollection icCtasOrd        = null;
        String paginacion                  = null;

        try {
            icCtasOrd =
                    (IndexedCollection) getElementAt("SalidaCtasOrd.ListaCtasOrd");
            // recogerCtasOrd only appends, so clearing here keeps the list limited to the pages
            // fetched in this run.
            icCtasOrd.removeAll();
            // The first request goes out with whatever paging input the context already holds.
            // Only the later requests set the paging fields explicitly.
            executeTx();
            
            recogerCtasOrd();
            paginacion = (String) getValueAt("Salida.BINDPAGI");

        // keep requesting pages while the host reports more data
        while(paginacion.equals("S")) {
            // The continuation flag and the host's returned cursor are written into Entrada so the
            // next executeTx asks for the following page.
            setValueAt("Entrada.BINDPAGE", "S");
            setValueAt("Entrada.BPAGINAC", getValueAt("Salida.BPAGINAC"));
            executeTx();
            // Each page must be collected straight after its transaction, because the next
            // executeTx replaces Salida.ListaSalida.
            recogerCtasOrd();
            paginacion = (String)getValueAt("Salida.BINDPAGI");
        }
        } catch (Exception e) {
            Trace.trace(64, "Error en execute de OMCtasOrd. " +
                        e.toString());
            // Business exceptions are rethrown as they are, and any other exception is wrapped
            // into a BbvaARQException by ManejarExcepcion.
            if (e instanceof BbvaNGException) {
                throw e;
            } else {
                BbvaARQException bbvaArqException =
                    ManejarExcepcion(1, e, this,
                                     "", "");
                throw bbvaArqException;
            }
        }
    }

    /**
     * Turns every row of the current page into a row of the accumulated list. The new row is built
     * from that list's element definition, and its fields are renamed from the host's B-prefixed
     * names.
     */
    public void recogerCtasOrd() throws Exception {
        String asunto = "";
        try {
            IndexedCollection icSalida =
                (IndexedCollection) getElementAt("Salida.ListaSalida");
            IndexedCollection icTotalCtasOrd =
                (IndexedCollection) getElementAt("SalidaCtasOrd.ListaCtasOrd");

            Enumeration enSalida = icSalida.getEnumeration();
            while (enSalida.hasMoreElements()) {
                KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();
                
                // The account key is split by fixed positions. For a 20-character key, 0–3 is
                // Banco, 4–7 Oficina, 8–9 DControl and 10 onward NumCuenta. A key shorter than 10
                // characters throws StringIndexOutOfBoundsException, which is wrapped like any
                // other error.
                asunto = (String) kcSalida.getValueAt("BIASUNTO");

                KeyedCollection kcCtaAcumulada = null;
                kcCtaAcumulada = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icTotalCtasOrd.getElementSubTag());
                // split the account key into bank, office, check digits and account number
                kcCtaAcumulada.setValueAt("Banco", asunto.substring(0, 4));
                kcCtaAcumulada.setValueAt("Oficina",  asunto.substring(4, 8));
                kcCtaAcumulada.setValueAt("DControl",  asunto.substring(8, 10));
                kcCtaAcumulada.setValueAt("NumCuenta",  asunto.substring(10));
                kcCtaAcumulada.setValueAt("CodForm", kcSalida.getValueAt("BCODFORM"));
                kcCtaAcumulada.setValueAt("IAsunto", kcSalida.getValueAt("BIASUNTO"));
                // Unlike the beneficiary list, ordering accounts also keep the host's status
                // (BIESTADO) and BIVALASO values.
                kcCtaAcumulada.setValueAt("IEstado", kcSalida.getValueAt("BIESTADO"));
                kcCtaAcumulada.setValueAt("IValaso", kcSalida.getValueAt("BIVALASO"));

                icTotalCtasOrd.addElement(kcCtaAcumulada);
            }
        } catch(Exception e){
            Trace.trace(64,"", "Error en recogerCtasOrd() de OMCtasOrd. " + e.toString());
            if (e instanceof BbvaNGException) {
                throw e;
            } else {
                BbvaARQException bbvaArqException = ManejarExcepcion(1,e,this,"","");
                throw bbvaArqException;
            }
        }
    }
}
