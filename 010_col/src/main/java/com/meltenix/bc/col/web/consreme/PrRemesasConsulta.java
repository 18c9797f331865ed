/*
 * Tracks the active screen of the remittance query and the links that screen offers.
 * actualizarEstado carries the invoked operation's state into the process state. actualizarUrlData
 * maps link names to OperacionCBTFServlet requests, chosen by the operation about to run and its
 * state.
 */
package com.meltenix.bc.col.web.consreme;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrRemesasConsulta extends Proceso {

    public PrRemesasConsulta() {

    }

    public PrRemesasConsulta(String anOperationName) throws IOException {
        super(anOperationName);
    }

    public PrRemesasConsulta(String anOperationName, Context aParentContext)
            throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public PrRemesasConsulta(String anOperationName, String aParentContext)
            throws IOException, DSEObjectNotFoundException,
            DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public void actualizarEstado() {
        // Because && binds tighter than ||, the second branch runs either when the movement
        // operation reports 1 or when the invoked operation, whatever its name, reports 2. With no
        // match the process state is unchanged.
        if (getNombreOperacionInvocada().equals("remesa_consulta_opciones_op")
                && getOperacionInvocada().getEstado().equals("1")) {
            setEstado("1");
        } else if (getNombreOperacionInvocada().equals("remesa_consulta_movimiento_op")
                && getOperacionInvocada().getEstado().equals("1")
                || getOperacionInvocada().getEstado().equals("2")) {
            setEstado("2");
        }
    }

    public void actualizarUrlData() {

        // An operation or state not handled below yields an empty map.
        Hashtable h = new Hashtable();

        if (getNombreOperacionAEjecutar().equals("remesa_consulta_opciones_op")) {
            // The options screen in state 1 offers consultar, which continues into the movement
            // operation, and the global position menu.
            if (getOperacionAEjecutar().getEstado().equals("1")) {
                h.put("consultar", "OperacionCBTFServlet?"
                        + "proceso=remesa_consulta_pr&"
                        + "operacion=remesa_consulta_movimiento_op&"
                        + "accion=continuar");
                h.put("posiciong", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
            }
        } else if (getNombreOperacionAEjecutar().equals("remesa_consulta_movimiento_op")) {
            // The movement list in state 1 offers paging both ways, detail, the global position
            // menu, and volver to the options operation's menuOrdTras action.
            if (getOperacionAEjecutar().getEstado().equals("1")) {
                h.put("masDatos", "OperacionCBTFServlet?"
                        + "proceso=remesa_consulta_pr&"
                        + "operacion=remesa_consulta_movimiento_op&"
                        + "accion=masDatos");
                h.put("atrasDatos", "OperacionCBTFServlet?"
                        + "proceso=remesa_consulta_pr&"
                        + "operacion=remesa_consulta_movimiento_op&"
                        + "accion=atrasDatos");
                h.put("detalle", "OperacionCBTFServlet?"
                        + "proceso=remesa_consulta_pr&"
                        + "operacion=remesa_consulta_movimiento_op&"
                        + "accion=detalle");
                h.put("posiciong", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
                h.put("volver", "OperacionCBTFServlet?"
                        + "proceso=remesa_consulta_pr&"
                        + "operacion=remesa_consulta_opciones_op&"
                        + "accion=menuOrdTras");
            } else if (getOperacionAEjecutar().getEstado().equals("2")) {
                // In state 2, the only link is volver, which calls the movement operation's own
                // volver action instead of leaving that operation.
                h.put("volver", "OperacionCBTFServlet?"
                        + "proceso=remesa_consulta_pr&"
                        + "operacion=remesa_consulta_movimiento_op&"
                        + "accion=volver");
            }
        }

        setUrlData(h);
    }
}
