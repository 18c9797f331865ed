/*
 * Maps the state of the tipo_pago_tarjeta_op operation onto this Proceso in two forms: a process
 * state and a table of named OperacionCBTFServlet links. actualizarEstado reads the operation just
 * invoked, while actualizarUrlData reads the operation about to execute, so the two can see
 * different operations. Both use accessors inherited from Proceso and hand their results back
 * through setEstado and setUrlData.
 */
package com.meltenix.bc.col.web.tjdomi;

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
public class PrTipoPagoTarjetas extends Proceso {

    /**
     * Each constructor only forwards to the matching Proceso constructor, so name handling,
     * parent-context lookup and the declared exceptions all come from there.
     */
    public PrTipoPagoTarjetas() {
        super();
    }

    public PrTipoPagoTarjetas(String anOperationName) throws IOException {
        super(anOperationName);
    }

    public PrTipoPagoTarjetas(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public PrTipoPagoTarjetas(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException,
        DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public void actualizarEstado() {
        // States "1", "2" and "3" all become process state "1"; any other operation name or state
        // leaves the current process state untouched. getEstado must not return null, because
        // equals is called on its result.
        if (getNombreOperacionInvocada().equals("tipo_pago_tarjeta_op") && (getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("2") || getOperacionInvocada().getEstado().equals("3"))) {
            setEstado("1");
        }

    }

    public void actualizarUrlData() {
        // A fresh table is built on every call and installed at the end even when it is empty, so
        // links from an earlier call never survive. For example, a state other than the six
        // handled here ("1", "2", "3", "4", "MENSAJE", "AYUDA") yields an empty table.
        Hashtable h = new Hashtable();

        if (getNombreOperacionAEjecutar().equals("tipo_pago_tarjeta_op")) {
            if (getOperacionAEjecutar().getEstado().equals("1")) {
                h.put("confirmar", "OperacionCBTFServlet?proceso=tipo_pago_tarjeta_pr"
                                   + "&operacion=tipo_pago_tarjeta_op"
                                   + "&accion=confirmar");

                h.put("propias", "OperacionCBTFServlet?proceso=tipo_pago_tarjeta_pr"
                                 + "&operacion=tipo_pago_tarjeta_op"
                                 + "&accion=traerCuentasP");
            } else if (getOperacionAEjecutar().getEstado().equals("2")) {
                // State "2" offers a cancel link that leaves this flow for posicion_global_pr,
                // next to the realizar and ayuda actions that stay in it.
                h.put("cancelar", "OperacionCBTFServlet?proceso=posicion_global_pr"
                                  + "&operacion=posicion_global_op"
                                  + "&accion=menuPosicion");

                h.put("realizar", "OperacionCBTFServlet?proceso=tipo_pago_tarjeta_pr"
                                  + "&operacion=tipo_pago_tarjeta_op"
                                  + "&accion=realizar");

                h.put("ayuda", "OperacionCBTFServlet?proceso=tipo_pago_tarjeta_pr"
                               + "&operacion=tipo_pago_tarjeta_op"
                               + "&accion=ayuda");
            } else if (getOperacionAEjecutar().getEstado().equals("3") || getOperacionAEjecutar().getEstado().equals("4")) {
                // States "3" and "4" share one link set: restart the flow with accion=inicio or go
                // to the global position menu.
                h.put("retornar", "OperacionCBTFServlet?proceso=tipo_pago_tarjeta_pr"
                                  + "&operacion=tipo_pago_tarjeta_op"
                                  + "&accion=inicio");

                h.put("posicionglobal", "OperacionCBTFServlet?proceso=posicion_global_pr"
                                        + "&operacion=posicion_global_op"
                                        + "&accion=menuPosicion");

            } else if (getOperacionAEjecutar().getEstado().equals("MENSAJE")) {
                // Both "MENSAJE" and "AYUDA" lead back with accion=volver, but under different
                // keys: cambioNew here and confirmacionOper below.
                h.put("cambioNew", "OperacionCBTFServlet?proceso=tipo_pago_tarjeta_pr"
                                   + "&operacion=tipo_pago_tarjeta_op"
                                   + "&accion=volver");
            } else if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {
                h.put("confirmacionOper", "OperacionCBTFServlet?proceso=tipo_pago_tarjeta_pr"
                                          + "&operacion=tipo_pago_tarjeta_op"
                                          + "&accion=volver");
            }
        }

        setUrlData(h);
    }
}
