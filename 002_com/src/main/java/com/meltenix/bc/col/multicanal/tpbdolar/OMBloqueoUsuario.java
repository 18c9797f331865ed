/*
 * Blocks a user through the security client. execute reads Alias, Country and Bank from the
 * context and passes them to ClienteOperaciones.blockUserAPI. It stores the returned integer code
 * in Resultado for the caller.
 */
package com.meltenix.bc.col.multicanal.tpbdolar;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.meltenix.ii.sf.seguridad.ClienteOperaciones;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OMBloqueoUsuario extends OmGestion {
    
    /**
     * Inicializa una instancia de OMBloqueoUsuario.
     */
    
    public OMBloqueoUsuario() {
        super();
    }
    
    /**
     * Inicializa una instancia de OMBloqueoUsuario.
     */
    
    public OMBloqueoUsuario(String anOperationName) throws IOException {
        super(anOperationName);
    }
    
    /**
     * Inicializa una instancia de OMBloqueoUsuario.
     */
    
    public OMBloqueoUsuario(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
    /**
     * Inicializa una instancia de OMBloqueoUsuario.
     */
    
    public OMBloqueoUsuario(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
    /**
     * execute - Bloquea al usuario y deja el resultado en "Resultado".
     */
    
    public void execute() throws Exception {
        
        String alias = "";
        String country = "";
        String bank = "";
        
        try {
            alias = (String)getValueAt("Alias");
            country = (String)getValueAt("Country");
            bank = (String)getValueAt("Bank");
            
            ClienteOperaciones cOperaciones = new ClienteOperaciones();
            // A new ClienteOperaciones is created on each execution, and the code it returns is
            // stored in Resultado as it is, without being interpreted.
            int resul = cOperaciones.blockUserAPI( alias, country, bank);
            setValueAt("Resultado", new Integer(resul));
        }
        
        // -- Manejo de Excepciones
        catch (Exception e) {
            // Each failure is traced first. A BbvaNGException is rethrown unchanged and anything
            // else is wrapped by ManejarExcepcion. If blockUserAPI throws, Resultado is not
            // written by this call.
            Trace.trace( 64, "Error en execute() de OMBloqueoUsuario. " + e.toString());
            if (e instanceof BbvaNGException) {
                throw e;
            }
            BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
            throw Barq;
        }
    }
}
