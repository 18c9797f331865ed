/*
 * Supplies the navigation targets for this process. The only method with a body builds a table
 * from action keys to relative servlet URLs and passes it to setUrlData, inherited from Proceso.
 * The constructors only forward the operation name and the optional parent context to Proceso.
 */
package com.meltenix.bc.col.web.stca;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrSolicitudTCAmparada extends Proceso {

    /**
     * Default constructor
     */
    public PrSolicitudTCAmparada() {
    }

    /**
     * Construct a new instance 
     */
    public PrSolicitudTCAmparada(String anOperationName) throws IOException {
        super(anOperationName);
    }

    public PrSolicitudTCAmparada(String anOperationName, Context aParentContext) throws IOException,
                    DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public PrSolicitudTCAmparada(String anOperationName, String aParentContext) throws IOException,
                    DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public void actualizarEstado() {
    }

    public void actualizarUrlData() {
        // Five of the six keys call back into the same process and operation and differ only in
        // accion. continuar and confirmacionOper share an identical URL, reiniciar uses
        // accion=inicio, and posicionglobal points to a different process and operation.
        Hashtable h = new Hashtable();
        h.put("continuar",
              "OperacionCBTFServlet?proceso=solicitud_tc_amparada_pr&operacion=solicitud_tc_amparada_op&accion=continuar");
        h.put("reiniciar",
              "OperacionCBTFServlet?proceso=solicitud_tc_amparada_pr&operacion=solicitud_tc_amparada_op&accion=inicio");
        h.put("posicionglobal",
              "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
        h.put("ayuda",
              "OperacionCBTFServlet?proceso=solicitud_tc_amparada_pr&operacion=solicitud_tc_amparada_op&accion=ayuda");
        h.put("confirmacionOper",
              "OperacionCBTFServlet?proceso=solicitud_tc_amparada_pr&operacion=solicitud_tc_amparada_op&accion=continuar");
        h.put("contactar",
              "OperacionCBTFServlet?proceso=solicitud_tc_amparada_pr&operacion=solicitud_tc_amparada_op&accion=contactar");

        // The table is handed over only after all six entries are in place.
        setUrlData(h);
    }

}
