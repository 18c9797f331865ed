/*
 * Middle step of the authorization flow. procesoInicial copies the customer data that OPVerificar
 * left under "NroIdent", "NombreCliente" and "FechaOpera" into "NroI", "NombreC" and "FechaO",
 * then sets state "1". ponerAyuda switches to state "AYUDA" and volverInicial returns to "1".
 * PrAutorizaTer turns these states into the links for continuing, for help and for going back.
 */
package com.meltenix.bc.col.web.autlinea;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;

public class OPHabilitar extends OpGestion{

public OPHabilitar() {}

public OPHabilitar(java.lang.String anOperationName)
                        throws java.io.IOException {
        super(anOperationName);
}

public OPHabilitar(java.lang.String anOperationName, Context aParentContext)
                        throws java.io.IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
}

public OPHabilitar(java.lang.String anOperationName, String aParentContext)
   throws java.io.IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
    super(anOperationName, aParentContext);
}
    /**
     * Cambiar el estado de activacion del proceso.
     * Cambia el estado a "AYUDA".
     */
    public void ponerAyuda() throws BbvaException {
        setEstado("AYUDA");
    }

     /**
     * procesoInicial.
     * Copia los datos del cliente y cambia el estado a "1".
     */
    public void procesoInicial() throws Exception {

        Enumeration en = null;
        String numident="";
        String nombre="";
        String fecha="";

        try {
            // setEstado("1") runs after all three copies, so a failure part-way leaves the state
            // unchanged even if earlier copies were written. The error is traced, converted by
            // ManejarExcepcion and rethrown.
            numident = (String)this.getValueAt("NroIdent");
            this.setValueAt("NroI",numident);
            nombre = (String)this.getValueAt("NombreCliente");
            this.setValueAt("NombreC",nombre);
            fecha = (String)this.getValueAt("FechaOpera");
            this.setValueAt("FechaO",fecha);
            this.setEstado("1");
        } catch (Exception e) {
	   Trace.trace(64, "", "Error en procesoInicial() de OPHabilitar. "+e.toString());
		
 		BbvaARQException Barq;
	        	Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	        	ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
	        	throw Barq;
        }


    }

    public void volverInicial() throws BbvaException {
              setEstado("1");
     }


}
