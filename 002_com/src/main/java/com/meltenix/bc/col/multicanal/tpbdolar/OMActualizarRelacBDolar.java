/*
 * Records a dollar transfer order after the host has processed it. execute takes the client,
 * accounts, amount, currency and observations from the context, and the charge and credit
 * references and dates from the host reply under retorno_trasbd_om-data.Salida. It then saves the
 * order through Orden.altaOrden. Only a failed save gets its own error code; any other failure
 * goes through ManejarExcepcion.
 */
package com.meltenix.bc.col.multicanal.tpbdolar;

import com.meltenix.bc.col.modelo.Orden;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.sql.SQLException;

public class OMActualizarRelacBDolar extends OmGestion {
    
    /**
     * Inicializa una instancia de OMActualizarRelacBDolar.
     */
    
    public OMActualizarRelacBDolar() {
        super();
    }
    
    /**
     * Inicializa una instancia de OMActualizarRelacBDolar.
     */
    
    public OMActualizarRelacBDolar(String anOperationName) throws IOException {
        super(anOperationName);
    }
    
    /**
     * Inicializa una instancia de OMActualizarRelacBDolar.
     */
    
    public OMActualizarRelacBDolar(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
    /**
     * Inicializa una instancia de OMActualizarRelacBDolar.
     */
    
    public OMActualizarRelacBDolar(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
    /**
     * execute - Da de alta la orden de traspaso con los datos devueltos por el host.
     */
    
    public void execute() throws Exception {
        // This starting value is overwritten by ImporteTras before it is used; if ImporteTras is
        // not a Double, the cast throws and the generic error branch runs.
        Double valor = new Double("0.00");
        
        try {
            Orden orden = new Orden();
            
            orden.setUsuario((String)getValueAt("s_IdCliente"));
            orden.setCuentaOrdenante((String)getValueAt("ClaveCtaOrd"));
            orden.setCuentaBeneficiaria((String)getValueAt("ClaveCtaBenef"));
            valor = (Double)getValueAt("ImporteTras");
            
            orden.setImporte(valor);
            
            orden.setDivisa((String)getValueAt("Divisa"));
            // The references are parsed from the host field's toString, so "000123" becomes 123; a
            // non-numeric value throws NumberFormatException, which the generic branch handles.
            orden.setReferenciaCargo(new Integer(getValueAt("retorno_trasbd_om-data.Salida.REFCARGO").toString()));
            orden.setReferenciaAbono(new Integer(getValueAt("retorno_trasbd_om-data.Salida.REFABONO").toString()));
            orden.setFechaOperacion(getValueAt("retorno_trasbd_om-data.Salida.FECHOPER").toString());
            orden.setFechaValor(getValueAt("retorno_trasbd_om-data.Salida.FECHAVAL").toString());
            orden.setObservaciones((String)getValueAt("ObservTras"));
            
            // altaOrden reports failure by returning false; turning that into an SQLException
            // sends it to the specific error code below.
            if (!orden.altaOrden())
                throw new SQLException("Error en altaOrden() de Orden. ");
            
        }
        // -- Manejo de Excepciones
        catch (Exception e) {
            // Only SQLException gets the fixed application code, and a BbvaNGException is not
            // rethrown as is here but also goes through ManejarExcepcion.
            if (e instanceof SQLException) {
                BbvaARQException Nge = construirARQE("APP1700108", e, "");
                throw Nge;
            }
            BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
            throw Barq;
        }
        
    }
    
}
