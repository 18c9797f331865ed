/*
 * Carries out a card advance into an account. It first checks the password and reads the result
 * code Resultado. Only when that code is 0 does it build the qe_tcretorno_om OM. The OM gets the
 * amount from Importe and the card key, account type, account key and currency stored by
 * OPTcSolicitar, plus the Correo address. The OM is then executed, and a successful run marks the
 * operation as monetary and moves the state to "1".
 */
package com.meltenix.bc.col.web.qetc;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OPTcRealizar extends OpGestion {

    public OPTcRealizar() {
        super();
    }

    public OPTcRealizar(String anOperationName) throws IOException {
        super(anOperationName);
    }

    public OPTcRealizar(String anOperationName, Context aParentContext)
            throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OPTcRealizar(String anOperationName, String aParentContext)
            throws IOException, DSEObjectNotFoundException,
            DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    // ************************************************************************************
    // Metodo: realizarAvanceTarje
    // ************************************************************************************
    public void realizarAvanceTarje() throws Exception {

        String passwordOpe = "";
        String alias = "";
        String email = "";

        try {
            // 1- Introducir Clave de Acceso Global:
            comprobarPass();
            // For any other result code nothing is set here, so the state stays as it was. A null
            // Resultado throws NullPointerException, which the outer catch wraps and rethrows.
            if (((Integer) getValueAt("Resultado")).intValue() == 0) { // CC!=0
                                                                       // ->
                                                                       // Passw
                                                                       // Inc.
                Object importe = getValueAt("Importe");
                email = (String) getValueAt("Correo");

                // Se ejecuta la OM del avance desde la tarjeta hacia la cuenta
                om = creaOM("qe_tcretorno_om");
                // The card key gets the prefix "TC", so "1234567890123456" is sent as
                // "TC1234567890123456".
                om
                        .setValueAt(
                                "Entrada.BASUNPRO",
                                "TC"
                                        + ((String) getValueAt("ClaveTarjePTarje"))); //$NON-NLS-1$
                om.setValueAt("Entrada.BIMPORTE", importe); //$NON-NLS-1$
                // The account type and key are joined, for example "AH" followed by the account
                // key.
                om.setValueAt(
                        "Entrada.BASUNASO", ((String) getValueAt("TipoCtaPTarje"))
                                + ((String) getValueAt("ClaveCtaPTarje"))); //$NON-NLS-1$
                om.setValueAt("Entrada.BCODCTAA",
                        ((String) getValueAt("Divisa")));
                om.setValueAt("Entrada.BCODAUX2", email); //$NON-NLS-1$

                // An OM failure goes to ManejarExcepcion with mode 3 and then returns. It is not
                // rethrown, and neither the state nor s_operacion_monetaria is set.
                try {
                    ejecutarOM(om);
                } catch (Exception e) {
                    ManejarExcepcion(
                            3, "", "", "", e, "", this,
                            "", "");
                    return;
                }
                // This is reached only after the OM ran without throwing.
                setValueAt("s_operacion_monetaria", "Si");
                setEstado("1");
            }
        } catch (Exception e) {
            // Every other exception is wrapped, passed to the second ManejarExcepcion call and
            // then rethrown.
            BbvaARQException Barq = ManejarExcepcion(1, "", "",
                    "", e, "", this, "", "");
            ManejarExcepcion(4, "",
                    "", "", Barq, "", this, "", "");
            throw (Barq);
        }
    }

}
