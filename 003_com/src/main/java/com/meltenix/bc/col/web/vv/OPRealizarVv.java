/*
 * Creates the VV key of the consulted card in two steps: comprobarPass checks the operations
 * password, and only when Resultado is then 0 are the card key and new password sent through
 * vvcreaclave_real_om and the state set to "1".
 */
package com.meltenix.bc.col.web.vv;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

/**
 * Clase Operacion.
 * 
 */
public class OPRealizarVv extends OpGestion {

    public OPRealizarVv() {
        super();
    }

    public OPRealizarVv(String anOperationName) throws IOException {
        super(anOperationName);
    }

    public OPRealizarVv(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OPRealizarVv(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException,
        DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Comprueba la clave de operaciones y crea la clave VV de la tarjeta consultada.
     */
    public void realizarVv() throws Exception {

        try {
            // Must run first, since it sets the Resultado read next.
            comprobarPass();

            // A non-zero Resultado skips the host call and leaves the state unchanged.
            if (((Integer) getValueAt("Resultado")).intValue() == 0) {
                om = creaOM("vvcreaclave_real_om");
                om.setValueAt("Entrada.BASUNPRO", (String) getValueAt("ClaveTarjeBTarje"));
                om.setValueAt("Entrada.BCODAUX2", (String) getValueAt("NuevaPassword"));

                try {
                    ejecutarOM(om);
                } catch (Exception e) {
                    // A failed host call is handled with mode 3 and the method returns normally,
                    // without setting the state.
                    ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                    return;
                }

                setEstado("1");
            }
        } catch (Exception e) {
            // Any other failure is converted with mode 1, passed again with mode 4 and rethrown.
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

}
