/*
 * Steers a three-step flow over the operations vvcreaclave_ctas_op, vvcreaclave_cons_op and
 * vvcreaclave_real_op. actualizarEstado turns a state "1" from the invoked operation into a
 * process state. actualizarUrlData builds the OperacionCBTFServlet links for the operation about
 * to execute. The links move forward from ctas to cons to real, and back from cons or real to ctas
 * or cons.
 */
package com.meltenix.bc.col.web.vv;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

/**
 * Clase Proceso.
 * 
 */
public class PrVvCreaClave extends Proceso {

    public PrVvCreaClave() {
        super();
    }

    public PrVvCreaClave(String anOperationName) throws IOException {
        super(anOperationName);
    }

    public PrVvCreaClave(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public PrVvCreaClave(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException,
        DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public void actualizarEstado() {

        // Only state "1" counts: ctas gives process state "1", cons gives "2" and real gives "0".
        // Any other operation or state leaves the process state as it was.
        if (getNombreOperacionInvocada().equals("vvcreaclave_ctas_op")
            && getOperacionInvocada().getEstado().equals("1")) {
            setEstado("1");
        } else if (getNombreOperacionInvocada().equals("vvcreaclave_cons_op")
                   && getOperacionInvocada().getEstado().equals("1")) {
            setEstado("2");
        } else if (getNombreOperacionInvocada().equals("vvcreaclave_real_op")
                   && getOperacionInvocada().getEstado().equals("1")) {
            setEstado("0");
        }
    }

    public void actualizarUrlData() {
        // The table is rebuilt and installed on every call, so an operation name not handled below
        // leaves the process with an empty link table.
        Hashtable h = new Hashtable();

        if (getNombreOperacionAEjecutar().equals("vvcreaclave_ctas_op")) {
            if (getOperacionAEjecutar().getEstado().equals("1")) {
                h.put("consultar", "OperacionCBTFServlet?proceso=vvcreaclave_pr"
                                   + "&operacion=vvcreaclave_cons_op"
                                   + "&accion=continuar");
            } else {
                // Any ctas state other than "1" offers only a link back to the same operation's
                // menuBloqTarje action.
                h.put("regresar", "OperacionCBTFServlet?proceso=vvcreaclave_pr"
                                  + "&operacion=vvcreaclave_ctas_op"
                                  + "&accion=menuBloqTarje");
            }
        } else if (getNombreOperacionAEjecutar().equals("vvcreaclave_cons_op")) {
            if (getOperacionAEjecutar().getEstado().equals("1")) {
                // Cancelling returns to the first step, while confirming moves on to
                // vvcreaclave_real_op.
                h.put("cancelarbt", "OperacionCBTFServlet?proceso=vvcreaclave_pr"
                                    + "&operacion=vvcreaclave_ctas_op"
                                    + "&accion=menuBloqTarje");

                h.put("confirmarbt", "OperacionCBTFServlet?proceso=vvcreaclave_pr"
                                     + "&operacion=vvcreaclave_real_op"
                                     + "&accion=continuar");

                h.put("ayuda", "OperacionCBTFServlet?proceso=vvcreaclave_pr"
                               + "&operacion=vvcreaclave_cons_op"
                               + "&accion=ayuda");
            } else if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {
                // From the help state, the link re-runs vvcreaclave_cons_op with accion=continuar.
                h.put("confirmacionOper", "OperacionCBTFServlet?proceso=vvcreaclave_pr"
                                          + "&operacion=vvcreaclave_cons_op"
                                          + "&accion=continuar");

            }
        } else if (getNombreOperacionAEjecutar().equals("vvcreaclave_real_op")) {
            if (getOperacionAEjecutar().getEstado().equals("MENSAJE")) {
                // After the final step, "MENSAJE" goes back to vvcreaclave_cons_op with
                // volverAtras. State "1" restarts at the first step under the key otro.
                h.put("cambioNew", "OperacionCBTFServlet?proceso=vvcreaclave_pr"
                                   + "&operacion=vvcreaclave_cons_op"
                                   + "&accion=volverAtras");
            } else if (getOperacionAEjecutar().getEstado().equals("1")) {
                h.put("otro", "OperacionCBTFServlet?proceso=vvcreaclave_pr"
                              + "&operacion=vvcreaclave_ctas_op"
                              + "&accion=menuBloqTarje");
            }
        }

        setUrlData(h);
    }
}
