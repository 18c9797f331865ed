/*
 * Collects every ordering (own) account the host returns, calling the transaction again while it
 * reports more pages. execute clears SalidaCtasPropias.ListaCtasPropias once and then alternates
 * executeTx and recogerCtasOrd, so each page's Salida.ListaAsuntos is appended to the same list.
 * Salida.BINDPAGI decides whether another call is made, and Salida.BPAGINAC is copied into Entrada
 * as the continuation key.
 */
package com.meltenix.bc.col.multicanal.tpbdolar;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

public class OMCtasOrdBDolar extends OmGestion {
    
    /**
     * Inicializa una instancia de OMCtasOrdBDolar.
     */
    
    public OMCtasOrdBDolar() {
        super();
    }
    
    /**
     * Inicializa una instancia de OMCtasOrdBDolar.
     */
    
    public OMCtasOrdBDolar(String anOperationName) throws IOException {
        super(anOperationName);
    }
    
    /**
     * Inicializa una instancia de OMCtasOrdBDolar.
     */
    
    public OMCtasOrdBDolar(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
    /**
     * Inicializa una instancia de OMCtasOrdBDolar.
     */
    
    public OMCtasOrdBDolar(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
    /**
     * execute - Ejecuta la transaccion y pagina mientras el host indique
     * que quedan cuentas ordenantes por devolver.
     */
    
    public void execute() throws Exception {
        KeyedCollection entrada = null;
        IndexedCollection icCtasOrd = null;
        String paginacion = null;
        
        try {
            icCtasOrd = (IndexedCollection)getElementAt("SalidaCtasPropias.ListaCtasPropias");
            // The list is cleared only before the first call; later pages must accumulate, so the
            // loop does not clear it.
            icCtasOrd.removeAll();
            // Unlike the beneficiary lookup, the first call writes no paging fields, so it runs
            // with whatever Entrada already holds.
            executeTx();
            recogerCtasOrd();
            paginacion = (String)getValueAt("Salida.BINDPAGI");
            // Only "S" requests another page; any other value ends the loop, and a null flag
            // throws into the catch below.
            while (paginacion.equals("S")) {
                // Before each follow-up call, the continuation flag, the host's continuation key
                // and three fixed auxiliary codes are written into Entrada. These fields are
                // written only for the second and later calls, and they stay in the context after
                // the loop.
                setValueAt("Entrada.BINDPAGE", "S");
                setValueAt("Entrada.BPAGINAC", getValueAt("Salida.BPAGINAC"));
                setValueAt("Entrada.BINDAUX1", "O");
                setValueAt("Entrada.BCODAUX1", "FN75");
                setValueAt("Entrada.BCODAUX2", "BD");
                executeTx();
                recogerCtasOrd();
                paginacion = (String)getValueAt("Salida.BINDPAGI");
            }
        }
        // -- Manejo de Excepciones
        catch (Exception e) {
            // A BbvaNGException passes through unchanged; any other exception is converted by
            // ManejarExcepcion.
            if (e instanceof BbvaNGException) {
                throw e;
            }
            
            BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
            throw Barq;
        }
    }
    
    /**
     * recogerCtasOrd - Se recojen todas las cuentas ordenantes (propias)
     * devueltas por el host.
     */
    public void recogerCtasOrd() throws Exception {
        KeyedCollection kcSalida;
        KeyedCollection kcCtaAcumulada;
        IndexedCollection icSalida;
        IndexedCollection icTotalCtasOrd;
        Enumeration enSalida;
        String asunto = "";
        
        try {
            icSalida = (IndexedCollection)getElementAt("Salida.ListaAsuntos");
            icTotalCtasOrd = (IndexedCollection)getElementAt("SalidaCtasPropias.ListaCtasPropias");
            
            enSalida = icSalida.getEnumeration();
            
            while (enSalida.hasMoreElements()) {
                kcSalida = (KeyedCollection)enSalida.nextElement();
                asunto = (String)kcSalida.getValueAt("BIASUNTO");
                // Each asunto gets a new element built from the list's sub-tag, so the appended
                // entries are independent KeyedCollections with the list's field layout.
                kcCtaAcumulada = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icTotalCtasOrd.getElementSubTag());
                // The account is split at fixed positions of BIASUNTO: 0-3 Banco, 4-7 Oficina, 8-9
                // DControl, and from 10 onward NumCuenta. For a 20-character value that is 4, 4, 2
                // and 10 characters; a value shorter than 10 throws
                // StringIndexOutOfBoundsException.
                kcCtaAcumulada.setValueAt("Banco", asunto.substring(0,4));
                kcCtaAcumulada.setValueAt("Oficina", asunto.substring(4,8));
                kcCtaAcumulada.setValueAt("DControl", asunto.substring(8,10));
                kcCtaAcumulada.setValueAt("NumCuenta", asunto.substring(10));
                kcCtaAcumulada.setValueAt("CodForm", kcSalida.getValueAt("BCODFORM"));
                kcCtaAcumulada.setValueAt("IAsunto", kcSalida.getValueAt("BIASUNTO"));
                kcCtaAcumulada.setValueAt("INumContrato", kcSalida.getValueAt("BNUMCONT"));
                icTotalCtasOrd.addElement(kcCtaAcumulada);
            }
        }
        catch (Exception e) {
            // The error is traced before it is rethrown or wrapped, and execute's catch then
            // handles it again.
            Trace.trace( 64, "", "Error en recogerCtasOrdBDolar() de OMCtasOrdBDolar. "+e.toString());
            if (e instanceof BbvaNGException) {
                throw e;
            }
            BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
            throw Barq;
        }
    }
}
