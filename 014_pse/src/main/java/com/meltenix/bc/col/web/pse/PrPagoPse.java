/*
 * Runs a four-operation PSE flow as a state process on top of Proceso. actualizarEstado moves the
 * process state to "1", "2" or "3" when a named invoked operation reports an accepted state.
 * actualizarUrlData builds a table of navigation links for the operation about to run. Each link
 * goes through OperacionCBTFServlet back into this process with the next operation and an accion.
 * The invoked and pending operations, context values, setEstado and setUrlData all come from
 * Proceso.
 */
package com.meltenix.bc.col.web.pse;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

/**
 * Ecommerce
 *
 * Proceso de pago PSE
 *
 */
public class PrPagoPse extends Proceso {

    /**
     * The constructors only delegate to Proceso. They differ in whether an operation name and a
     * parent context, given as an object or a name, are supplied, and they pass on the exceptions
     * Proceso declares.
     */
    public PrPagoPse() {

        super();
    }

    public PrPagoPse(String anOperationName) throws IOException {

        super(anOperationName);
    }

    public PrPagoPse(String anOperationName, Context aParentContext)
    throws IOException, DSEInvalidRequestException {

        super(anOperationName, aParentContext);
    }

    public PrPagoPse(String anOperationName, String aParentContext)
    throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {

        super(anOperationName, aParentContext);
    }

    /**
     * actualizarEstado.
     *
     * Cambia el estado actual del proceso segun la operacion invocada y su
     * estado.
     */
    public void actualizarEstado() {

        // OPERACION ECOMM_CTAS_ORD_PSE_OP
        if(getNombreOperacionInvocada().equals("ecomm_ctas_ord_pse_op") && (getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("2"))) {
            // CAMBIAMOS EL ESTADO
            setEstado("1");
        } else if(getNombreOperacionInvocada().equals("ecomm_cpago_pse_op") && getOperacionInvocada().getEstado().equals("1")) { // OPERACION ECOMM_CPAGO_PSE_OP
            // CAMBIAMOS EL ESTADO
            setEstado("2");
        } else if(getNombreOperacionInvocada().equals("ecomm_hpago_pse_op") && getOperacionInvocada().getEstado().equals("1")) { // OPERACION ECOMM_HPAGO_PSE_OP
            // CAMBIAMOS EL ESTADO
            setEstado("3");
        }
    }

    /**
     * actualizarUrlData.
     *
     * Se definen las url necesarias depende de la operacion a ejecutar.
     */
    public void actualizarUrlData() {

        // A new table is built on every call, so links from an earlier operation never carry over.
        // If no operation name matches, an empty table is still passed to setUrlData.
        Hashtable h = new Hashtable();
        try {

            // Each branch keys on the operation about to execute. Every servlet link carries
            // proceso=pago_pse_pr plus a target operation and accion, so the request routes back
            // into this same process.
            if (getNombreOperacionAEjecutar().equals("ecomm_rpago_pse_op")) {

                h.put("urlBbva", "http://www.banco.example");
                h.put("cancelar", "OperacionCBTFServlet?proceso=pago_pse_pr"
                              + "&operacion=ecomm_rpago_pse_op"
                              + "&accion=cancelar");
                h.put("salida", "OperacionCBTFServlet?proceso=pago_pse_pr"
                              + "&operacion=ecomm_rpago_pse_op"
                              + "&accion=salida");

            } else if (getNombreOperacionAEjecutar().equals("ecomm_ctas_ord_pse_op")) {

                // From this operation, continuar goes forward to ecomm_cpago_pse_op with accion
                // confirmar, while cancelar and salida target ecomm_rpago_pse_op.
                h.put("urlBbva", "http://www.banco.example");
                h.put("continuar", "OperacionCBTFServlet?proceso=pago_pse_pr"
                                + "&operacion=ecomm_cpago_pse_op"
                                + "&accion=confirmar");
                // urlComercioPr is read from the process context and cast to String. A non-String
                // value throws ClassCastException, which the catch absorbs before setUrlData is
                // reached.
                h.put("urlComercio", (String) getValueAt("urlComercioPr"));
                h.put("cancelar", "OperacionCBTFServlet?proceso=pago_pse_pr"
                              + "&operacion=ecomm_rpago_pse_op"
                              + "&accion=cancelar");
                h.put("salida", "OperacionCBTFServlet?proceso=pago_pse_pr"
                              + "&operacion=ecomm_rpago_pse_op"
                              + "&accion=salida");
                h.put("urlComercio", (String) getValueAt("urlComercioPr"));

            } else if (getNombreOperacionAEjecutar().equals("ecomm_cpago_pse_op")) {

                // From the confirmation step, cancelar and salida lead back to
                // ecomm_ctas_ord_pse_op, confirmar goes forward to ecomm_hpago_pse_op with accion
                // pagar, and ayuda stays on the same operation.
                h.put("cancelar", "OperacionCBTFServlet?proceso=pago_pse_pr"
                              + "&operacion=ecomm_ctas_ord_pse_op"
                              + "&accion=ctasord");
                h.put("salida", "OperacionCBTFServlet?proceso=pago_pse_pr"
                              + "&operacion=ecomm_ctas_ord_pse_op"
                              + "&accion=salida");
                h.put("urlBbva", "http://www.banco.example");
                h.put("confirmar", "OperacionCBTFServlet?proceso=pago_pse_pr"
                                + "&operacion=ecomm_hpago_pse_op"
                                + "&accion=pagar");
                h.put("ayuda", "OperacionCBTFServlet?proceso=pago_pse_pr"
                                + "&operacion=ecomm_cpago_pse_op"
                                + "&accion=ayuda");
                h.put("confirmacionOper", "OperacionCBTFServlet?proceso=pago_pse_pr"
                                + "&operacion=ecomm_cpago_pse_op"
                                + "&accion=continuar");

            } else if(getNombreOperacionAEjecutar().equals("ecomm_hpago_pse_op")) {
                // When the executing operation's state is "MENSAJE", cancelar and salida both
                // return to ecomm_cpago_pse_op with accion continuar. Otherwise cancelar is set
                // directly to the URL held in urlComercioPr.
                if(getOperacionAEjecutar().getEstado().equals("MENSAJE")) {
                    h.put("cancelar", "OperacionCBTFServlet?proceso=pago_pse_pr"
                            + "&operacion=ecomm_cpago_pse_op"
                            + "&accion=continuar");
                    h.put("salida", "OperacionCBTFServlet?proceso=pago_pse_pr"
                            + "&operacion=ecomm_cpago_pse_op"
                            + "&accion=continuar");
                } else {
                    h.put("cancelar", (String) getValueAt("urlComercioPr"));
                }
                h.put("urlBbva", "http://www.banco.example");
                h.put("urlComercio", (String) getValueAt("urlComercioPr"));
            }

            // This line runs only if nothing above threw, and it passes the whole table to
            // setUrlData in one call.
            setUrlData(h);

			} catch (Exception e) {}
    }
}
