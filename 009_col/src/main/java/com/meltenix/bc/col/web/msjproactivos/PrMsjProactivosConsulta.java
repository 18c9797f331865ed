/*
 * Process-level hooks for the proactive-message consultation: one maps the state of the invoked
 * list operation onto the process, and the other publishes the action URLs the page may call. Both
 * key off the operation name msj_proactivos_lista_msj_op, so a renamed operation needs both checks
 * changed.
 */
package com.meltenix.bc.col.web.msjproactivos;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrMsjProactivosConsulta extends Proceso {
    public PrMsjProactivosConsulta() {
    }

    public PrMsjProactivosConsulta(String anOperationName) throws IOException {
        super(anOperationName);
    }

    public PrMsjProactivosConsulta(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public PrMsjProactivosConsulta(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public void actualizarEstado() {

        if (getNombreOperacionInvocada().equals("msj_proactivos_lista_msj_op")) {
            // States 1 and 2, the two that OPMsjProactivosListaMsj sets on success, both put the
            // process into state 1; other states leave the process state unchanged.
            if (getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("2") )
                setEstado("1");
        }
    }

    public void actualizarUrlData() {

        Hashtable h = new Hashtable();

        // URLs are published only for the list operation in state 1; in every other case an empty
        // table is still passed to setUrlData, which clears the links.
        if (getNombreOperacionAEjecutar().equals("msj_proactivos_lista_msj_op")) {
            if (getOperacionAEjecutar().getEstado().equals("1")) {
                h.put("masDatos", "OperacionCBTFServlet?proceso=msj_proactivos_consulta_pr&operacion=msj_proactivos_lista_msj_op&accion=masDatos");
                h.put("atrasDatos", "OperacionCBTFServlet?proceso=msj_proactivos_consulta_pr&operacion=msj_proactivos_lista_msj_op&accion=atrasDatos");
                h.put("detalle", "OperacionCBTFServlet?proceso=msj_proactivos_consulta_pr&operacion=msj_proactivos_lista_msj_op&accion=detalle");
                h.put("posiciong", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
            }
        }

        setUrlData(h);
    }


}
