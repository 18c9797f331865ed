/*
 * Submits the key change for the card chosen earlier. realizarMn checks the password and, when
 * "Resultado" is 0, sends "Tarjetaspr", "ActualPassword" and "NuevaPassword" to
 * mncreaclave_real_om. It sets state "1" on success.
 */
package com.meltenix.bc.col.web.mn;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OPRealizarMn extends OpGestion {

    public OPRealizarMn()
    {
        super();
    }

    public OPRealizarMn(String anOperationName) throws IOException {
        super(anOperationName);
    }

    public OPRealizarMn(String anOperationName, Context aParentContext)
            throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OPRealizarMn(String anOperationName, String aParentContext)
            throws IOException, DSEObjectNotFoundException,
            DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public void realizarMn() throws Exception {
        try {
            comprobarPass();

            // Any other Resultado skips the call and leaves the state as it is. "Resultado" must
            // hold an Integer, because null or another type makes this line throw into the outer
            // handler.
            if (((Integer) (getValueAt("Resultado"))).intValue() == 0) {
                om = creaOM("mncreaclave_real_om");
                om.setValueAt("Entrada.BASUNPRO",(String)this.getValueAt("Tarjetaspr"));
                om.setValueAt("Entrada.BCODAUX1",(String)this.getValueAt("ActualPassword"));
                om.setValueAt("Entrada.BCODAUX2",(String)this.getValueAt("NuevaPassword"));
                try {
                    ejecutarOM(om);

                } catch (Exception e) {
                    // A failed back-end call goes to ManejarExcepcion at level 3 and returns
                    // without setting state "1", so PrMnCreaClave does not move to its state "0".
                    this.ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                    return;
                }

                setEstado("1");
            }

        } catch (Exception e) {
            BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "",
                    this, "", "");
            this.ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

}//OPRealizarMn
