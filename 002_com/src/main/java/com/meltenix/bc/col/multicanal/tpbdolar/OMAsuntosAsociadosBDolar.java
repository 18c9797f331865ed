/*
 * Collects every beneficiary account associated with the origin account, calling the host
 * transaction again while it reports more pages. execute clears
 * SalidaCtasBeneficiarias.ListaCtasBeneficiarias once and then alternates executeTx and
 * recogerCtasBenef, so each page's Salida.ListaAsuntos is appended to the same list. The paging
 * state travels through the context: Salida.BINDPAGI says whether data remains, and
 * Salida.BPAGINAC is copied back into Entrada for the next call.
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

public class OMAsuntosAsociadosBDolar extends OmGestion {
    
    /**
    * Inicializa una instancia de OMAsuntosAsociadosBDolar.
    */
    public OMAsuntosAsociadosBDolar() {
        super();
    }
    
    /**
    * Inicializa una instancia de OMAsuntosAsociadosBDolar.
    */
    public OMAsuntosAsociadosBDolar(String anOperationName) throws IOException {
        super (anOperationName);
    }
    
    /**
    * Inicializa una instancia de OMAsuntosAsociadosBDolar.
    */
    public OMAsuntosAsociadosBDolar(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super (anOperationName, aParentContext );
    }
    
    /**
    * Inicializa una instancia de OMAsuntosAsociadosBDolar.
    */
    public OMAsuntosAsociadosBDolar(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException{
        super (anOperationName, aParentContext);
    }
    
    /**
    * execute - Ejecuta la transaccion y pagina mientras el host indique
    * que quedan cuentas por devolver.
    */
    public void execute() throws Exception {
        KeyedCollection entrada = null;
        IndexedCollection icCtasBenef = null;
        String paginacion = "";
        try {
            icCtasBenef = (IndexedCollection)getElementAt("SalidaCtasBeneficiarias.ListaCtasBeneficiarias");
            // The list is cleared once, before the first call, so entries from an earlier run are
            // dropped. It is not cleared inside the loop, because the pages have to accumulate.
            icCtasBenef.removeAll();
            // The first request asks for the start of the list; follow-up requests send "S"
            // together with the host's continuation key.
            setValueAt("Entrada.BINDPAGI", "N");
            executeTx();
            recogerCtasBenef();
            paginacion = (String)getValueAt("Salida.BINDPAGI");
            // Any value other than "S" ends the loop; a null flag throws NullPointerException,
            // which the catch below wraps.
            while (paginacion.equals("S")){
                setValueAt("Entrada.BINDPAGI", "S");
                setValueAt("Entrada.BPAGINAC", getValueAt("Salida.BPAGINAC"));
                executeTx();
                recogerCtasBenef();
                paginacion = (String)getValueAt("Salida.BINDPAGI");
            }
            
        }
        // -- Manejo de Excepciones
        catch ( Exception e ) {
            // A BbvaNGException, including one rethrown from recogerCtasBenef, passes through
            // unchanged; any other exception is converted by ManejarExcepcion.
            if ( e instanceof BbvaNGException ) {
                throw e;
            }
            BbvaARQException Barq = ManejarExcepcion(  1, e, this, "", "" );
            throw Barq;
        }
    }
    
    /**
    * recogerCtasBenef - Se recojen todas las cuentas beneficiarias
    * asociadas a la cuenta origen.
    */
    public void recogerCtasBenef() throws Exception {
        KeyedCollection kcSalida = null;
        KeyedCollection kcBenefAcumulada = null;
        IndexedCollection icSalida = null;
        IndexedCollection icTotalCtasBenef = null;
        Enumeration enSalida = null;
        String asunto = "";
        
        try {
            icSalida = (IndexedCollection)getElementAt("Salida.ListaAsuntos");
            icTotalCtasBenef = (IndexedCollection)getElementAt("SalidaCtasBeneficiarias.ListaCtasBeneficiarias");
            enSalida = icSalida.getEnumeration();
            while (enSalida.hasMoreElements()) {
                kcSalida = (KeyedCollection)enSalida.nextElement();
                asunto = (String)kcSalida.getValueAt("BIASUNTO");
                // A fresh element is built from the list's declared sub-tag for each asunto, so
                // each appended entry is a separate KeyedCollection with the list's field layout.
                kcBenefAcumulada = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icTotalCtasBenef.getElementSubTag());
                // BIASUNTO is split at fixed positions: characters 0-3 give Banco, 4-7 Oficina,
                // 8-9 DControl and the rest NumCuenta. A 20-character value splits into 4, 4, 2
                // and 10 characters; a value shorter than 10 throws
                // StringIndexOutOfBoundsException and reaches the catch below.
                kcBenefAcumulada.setValueAt("Banco", asunto.substring(0,4));
                kcBenefAcumulada.setValueAt("Oficina", asunto.substring(4,8));
                kcBenefAcumulada.setValueAt("DControl", asunto.substring(8,10));
                kcBenefAcumulada.setValueAt("NumCuenta", asunto.substring(10));
                kcBenefAcumulada.setValueAt("CodForm", kcSalida.getValueAt("BCODFORM"));
                kcBenefAcumulada.setValueAt("IAsunto", kcSalida.getValueAt("BIASUNTO"));
                kcBenefAcumulada.setValueAt("INumContrato", kcSalida.getValueAt("BNUMCONT"));
                icTotalCtasBenef.addElement(kcBenefAcumulada);
            }
        }
        catch ( Exception e ) {
            // The failure is traced here before it is rethrown or wrapped; execute's catch then
            // handles it again.
            Trace.trace( 64, "", "Error en recogerCtasBenef() de OMAsuntosAsociadosBDolar. "+e.toString());
            if ( e instanceof BbvaNGException ) {
                throw e;
            }
            BbvaARQException Barq = ManejarExcepcion(  1, e, this, "", "" );
            throw Barq;
        }
    }
}
