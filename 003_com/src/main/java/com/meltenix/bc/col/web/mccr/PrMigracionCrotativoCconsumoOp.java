/*
 * Wraps migracion_crotativo_cconsumo_op as a process and publishes the fixed map of screen actions
 * to servlet URLs that its pages use.
 */
package com.meltenix.bc.col.web.mccr;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrMigracionCrotativoCconsumoOp extends Proceso{

    
    public PrMigracionCrotativoCconsumoOp()
    {
        super();
    }

    public PrMigracionCrotativoCconsumoOp(String anOperationName)
        throws IOException
    {
        super(anOperationName);
    }

    public PrMigracionCrotativoCconsumoOp(String anOperationName, Context aParentContext)
            throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public PrMigracionCrotativoCconsumoOp(String anOperationName, String aParentContext)
            throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }
    /**
     * Left empty, so finishing an operation never changes this process's own state.
     */
    public void actualizarEstado(){
    }

	@Override
	public void actualizarUrlData()
	{
        // The map is rebuilt on each call and is identical every time. "continuar" and
        // "confirmacionOper" both send accion=continuar to the same operation, so the two actions
        // behave alike. "reiniciar" uses accion=inicio, and "posicionglobal" leaves for the
        // posicion_global_pr process.
        Hashtable h = new Hashtable();
        h.put("continuar", "OperacionCBTFServlet?proceso=migracion_crotativo_cconsumo_pr&operacion=migracion_crotativo_cconsumo_op&accion=continuar");
        // "contactar" points to solicitud_tc_amparada (this operation has no contactar).
        h.put("reiniciar", "OperacionCBTFServlet?proceso=migracion_crotativo_cconsumo_pr&operacion=migracion_crotativo_cconsumo_op&accion=inicio");
        h.put("posicionglobal", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
        h.put("ayuda", "OperacionCBTFServlet?proceso=migracion_crotativo_cconsumo_pr&operacion=migracion_crotativo_cconsumo_op&accion=ayuda");
        h.put("confirmacionOper", "OperacionCBTFServlet?proceso=migracion_crotativo_cconsumo_pr&operacion=migracion_crotativo_cconsumo_op&accion=continuar");
        h.put("contactar", "OperacionCBTFServlet?proceso=solicitud_tc_amparada_pr&operacion=solicitud_tc_amparada_op&accion=contactar");
        this.setUrlData(h);
	}
}
