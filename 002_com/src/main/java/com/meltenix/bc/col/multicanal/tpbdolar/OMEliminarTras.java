package com.meltenix.bc.col.multicanal.tpbdolar;

import com.meltenix.bc.col.modelo.Orden;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;

public class OMEliminarTras extends OmGestion {
    
    /**
     * Inicializa una instancia de OMEliminarTras.
     */
    
    public OMEliminarTras() {
        super();
    }
    
    /**
     * Inicializa una instancia de OMEliminarTras.
     */
    
    public OMEliminarTras(String anOperationName) throws IOException {
        super(anOperationName);
    }
    
    /**
     * Inicializa una instancia de OMEliminarTras.
     */
    
    public OMEliminarTras(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
    /**
     * Inicializa una instancia de OMEliminarTras.
     */
    
    public OMEliminarTras(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
    /**
     * execute - Borra las ordenes marcadas con "1" en "Marca".
     */
    
    public void execute() throws Exception {
        String marca = null;
        KeyedCollection kcOrd = null;
        String query = null;
        Timestamp time = null;
        Orden orden;
        
        try {
            orden = new Orden();
            marca = (String)getValueAt("Marca");
            // Arma la sentencia de borrado para las ordenes del usuario interno
            query = "DELETE FROM TLNE.TTLNETRH WHERE COD_USUAINT='"+escaparSql(getValueAt("UsuarioInterno"))+"' AND (";
            // Each position i of "Marca" corresponds to entry i of ListaOrdenes; a "1" at that
            // position marks the order for deletion.
            for (int i=0; i<marca.length(); i++) {
                if (marca.substring(i,i+1).equals("1")) {
                    kcOrd = (KeyedCollection)getElementAt("relacion_tras_om-data.ListaOrdenes."+String.valueOf(i));
                    
                    // -- Hay que eliminar
                    String cuentaOrden = (String)kcOrd.getValueAt("CuentaOrdenante");
                    String cuentaBenef = (String)kcOrd.getValueAt("CuentaBeneficiaria");
                    // The timestamp is written in its toString form, so it must match the stored
                    // TIM_TRANSFER in that text format.
                    time = (Timestamp)kcOrd.getValueAt("TimTransfer");
                    // Agrega la orden a borrar
                    query += "(QNU_CONTORD='"+escaparSql(cuentaOrden)+"' AND "+"QNU_CONTBENE='"+escaparSql(cuentaBenef)+"' AND TIM_TRANSFER='"+time.toString()+"') OR ";
                }
            }
            // Removes the trailing "OR " (3 chars). If no position is "1", this cuts "AND (" down
            // to "AN", leaving an incomplete statement.
            query = query.substring(0,query.length()-3) + ")";
            // A false result from bajaOrden becomes an SQLException, which is then wrapped by
            // ManejarExcepcion.
            if (orden.bajaOrden(query))
                return;
            else
                throw new SQLException("fall\u00f3");
        }
        // -- Manejo de Excepciones
        catch (Exception e) {
            
            Trace.trace( 64, "", "Error al ejecutar OMEliminarTras. " + e.toString());
            if (e instanceof BbvaNGException) {
                throw e;
            }
            BbvaARQException Barq = ManejarExcepcion(  1, e, this, "", "" );
            throw Barq;
        }
    }
    
    /**
     * Duplica las comillas simples para usar el valor dentro de un literal SQL.
     */
    private static String escaparSql(Object valor) {
        // Example: O'Brien becomes O''Brien. A null value becomes the text "null".
        return String.valueOf(valor).replace("'", "''");
    }
}
