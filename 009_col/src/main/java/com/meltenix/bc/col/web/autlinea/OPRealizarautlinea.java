/*
 * Final step of the authorization flow. It first runs comprobarPass, then sends the "verificar_om"
 * host message keyed by the "NumeroCliente" value that OPVerificar stored. The "Estado" value from
 * that earlier query chooses between code "B" and code "A". Success sets state "1", which
 * PrAutorizaTer turns into process state "0" and a link back to the global position.
 */
package com.meltenix.bc.col.web.autlinea;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.util.Enumeration;

public class OPRealizarautlinea extends OpGestion{



public OPRealizarautlinea() {}

public OPRealizarautlinea(java.lang.String anOperationName)
			throws java.io.IOException {
        super(anOperationName);
}

public OPRealizarautlinea(java.lang.String anOperationName, Context aParentContext)
			throws java.io.IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
}

public OPRealizarautlinea(java.lang.String anOperationName, String aParentContext)
   throws java.io.IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
    super(anOperationName, aParentContext);
}

 /**
     * procesoInicial.
     * Comprueba la clave y da de baja o de alta la autorizacion
     * segun el estado actual del cliente.
     */
    public void procesoInicial() throws Exception {
        Enumeration en = null;
        String baja="B";
        String alta="A";
        String estado="";
        String iden="";
        String nroclien="";
        String fechbaj="";
        String fechop="";
        String nide="";
        String tarjeta="";
        String consulta = "A";
        String nombre="";
        String passwordOpe="";
        String alias="";
        String nombretotal="";
        String Indicador="";
        Object  importe =      null;

        try {
        	this.comprobarPass();
        	// A nonzero "Resultado" skips the host call and leaves the state as comprobarPass left
        	// it.
        	if ( ((Integer)this.getValueAt("Resultado")).intValue() == 0 ) {
	                tarjeta = (String)this.getValueAt("NumeroCliente");
        		nombre = (String)this.getValueAt("NombreCliente");
             		iden = (String)this.getValueAt("NroIdent");
             		estado = (String)this.getValueAt("Estado");

		        om = this.creaOM("verificar_om");
		        om.setValueAt("Entrada.BPALACCE",tarjeta);
			// Estado "S" sends "B", and any other value sends "A".
			if(estado.equals("S")) { om.setValueAt("Entrada.BINDAUX1", baja);}
			else{ om.setValueAt("Entrada.BINDAUX1", alta); }
			try {
				// A host failure goes to ManejarExcepcion and returns without setting state "1".
				ejecutarOM(om);
			}
			catch (Exception e) {
			        ManejarExcepcion(3, "", "", "", e, "", this, "", "");
			         return;
			}

	            		this.setEstado("1");
	        }


        } catch (Exception e) {
        	// Other errors are converted by ManejarExcepcion, passed to it again and rethrown.
        	BbvaARQException Barq;
	        	Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	        	ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
	        	throw Barq;
        }
    }
}
