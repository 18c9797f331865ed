/*
 * Lists the stored transfer orders of an internal user. execute builds an Orden for
 * UsuarioInterno, gets the user's orders from getOrdenes as a Vector, and copies each one into a
 * new entry of ListaOrdenes. The three phases have separate try blocks with identical handling. In
 * each, a failure is traced; a BbvaNGException is rethrown, and other exceptions go through
 * ManejarExcepcion.
 */
package com.meltenix.bc.col.multicanal.tpbdolar;

import com.meltenix.bc.col.modelo.Orden;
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
import java.util.Vector;

public class OMRelacionTras extends OmGestion {
    
    /**
     * Inicializa una instancia de OMRelacionTras.
     */
    
    public OMRelacionTras() {
        super();
    }
    
    /**
     * Inicializa una instancia de OMRelacionTras.
     */
    
    public OMRelacionTras(String anOperationName) throws IOException {
        super(anOperationName);
    }
    
    /**
     * Inicializa una instancia de OMRelacionTras.
     */
    
    public OMRelacionTras(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
    /**
     * Inicializa una instancia de OMRelacionTras.
     */
    
    public OMRelacionTras(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
    /**
     * execute - Obtiene las ordenes del usuario interno y las carga
     * en la lista "ListaOrdenes".
     */
    
    public void execute() throws Exception {
        Vector ordenes = null;
        Orden orden = null;
        IndexedCollection ic = null;
        KeyedCollection kc = null;
        Enumeration e = null;
        String clave = null;
        String valor = null;
        
        try {
            orden = new Orden();
            // The user is set on this Orden before getOrdenes is called on the same object below.
            orden.setUsuario((String)getValueAt("UsuarioInterno"));
        }
        // -- Manejo de Excepciones
        catch (Exception ex) {
            Trace.trace( 64, "", "Error al ejecutar OMRelacionTras. " + ex.toString());
            if (ex instanceof BbvaNGException) {
                throw ex;
            }
            BbvaARQException Barq = ManejarExcepcion(  1, ex, this, "", "" );
            throw Barq;
        }
        
        try {
            // Each element of the returned Vector is cast to Orden in the loop below; an element
            // of another type throws ClassCastException there.
            ordenes = orden.getOrdenes();
        }
        // -- Manejo de Excepciones
        catch (Exception ex) {
            Trace.trace( 64, "", "Error al ejecutar OMRelacionTras. " + ex.toString());
            if (ex instanceof BbvaNGException) {
                throw ex;
            }
            BbvaARQException Barq = ManejarExcepcion(  1, ex, this, "", "" );
            throw Barq;
        }
        
        try {
            ic = (IndexedCollection)getElementAt("ListaOrdenes");
            // Clearing first means the list reflects only this query, and an empty Vector leaves
            // it empty. The entries follow the Vector's order.
            ic.removeAll();
            e = ordenes.elements();
            
            // Para c/u de las ordenes de la lista va creando la respectiva KeyCol con los
            // valores de los datos de las ordenes, luego la coloca en el IndexCol Listaordenes
            while (e.hasMoreElements()) {
                // A new entry is built from the list's sub-tag for each order, so entries never
                // share a KeyedCollection.
                kc = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(ic.getElementSubTag());
                // The orden variable is reused: from here on it holds each returned order, not the
                // query object built above.
                orden = (Orden)e.nextElement();
                kc.setValueAt("CodigoUsuario", orden.getUsuario());
                kc.setValueAt("CuentaOrdenante", orden.getCuentaOrdenante());
                kc.setValueAt("CuentaBeneficiaria", orden.getCuentaBeneficiaria());
                // OMEliminarTras reads CuentaOrdenante, CuentaBeneficiaria and TimTransfer by
                // position from a ListaOrdenes list and casts TimTransfer to Timestamp. The stored
                // type and the entry order therefore matter there.
                kc.setValueAt("TimTransfer", orden.getTransfer());
                // The amount is stored as a Float and the two references as Integer objects, so
                // code that reads these entries must cast them to those types.
                kc.setValueAt("Importe", new Float(orden.getImporte()));
                kc.setValueAt("Divisa", orden.getDivisa());
                kc.setValueAt("ReferenciaCargo", new Integer(orden.getReferenciaCargo()));
                kc.setValueAt("ReferenciaAbono", new Integer(orden.getReferenciaAbono()));
                kc.setValueAt("FechaOperacion", orden.getFechaOperacion());
                kc.setValueAt("FechaValor", orden.getFechaValor());
                kc.setValueAt("Observaciones", orden.getObservaciones());
                ic.addElement(kc);
            }
        }
        // -- Manejo de Excepciones
        catch (Exception ex) {
            Trace.trace( 64, "", "Error al ejecutar OMRelacionTras. " + ex.toString());
            // A BbvaNGException passes through unchanged; any other exception, such as a bad cast
            // in the loop, is wrapped by ManejarExcepcion.
            if(ex instanceof BbvaNGException) {
                throw ex;
            }
            BbvaARQException Barq = ManejarExcepcion(  1, ex, this, "", "" );
            throw Barq;
        }
    }
}
