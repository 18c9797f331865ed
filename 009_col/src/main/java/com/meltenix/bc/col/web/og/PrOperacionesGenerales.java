/*
 * Drives the general-operations process: it publishes the follow-on links for the chosen operation
 * and, for the start operation, chains into the global-position operation. actualizarUrlData picks
 * a set of servlet query strings by the name of the operation to execute and hands the table to
 * setUrlData. encadenarOP checks that operation's name and state before instantiating and running
 * posicion_global_op, and rethrows any failure as a BbvaARQException.
 */
package com.meltenix.bc.col.web.og;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionPresentacion;
import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class PrOperacionesGenerales extends Proceso
{
    public PrOperacionesGenerales()
    {
    }
    
    public PrOperacionesGenerales(String anOperationName) throws IOException
    {
        super(anOperationName);
    }
    
    public PrOperacionesGenerales(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }
    
    public PrOperacionesGenerales(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }
    /**
     * The link set depends only on the name of the operation to execute; for any name other than
     * the two handled, an empty table is still passed to setUrlData.
     */
    public void actualizarUrlData()
    {
        Hashtable h=new Hashtable();
        if(getNombreOperacionAEjecutar().equals("reactivacion_pw_op"))
        {
            h.put("confirmar", "OperacionCBTFServlet?proceso=operaciones_generales_pr&operacion=reactivacion_pw_op&accion=confirmar");
        }
        else if (getNombreOperacionAEjecutar().equals("posicion_global_op"))
        {
            // Accounts (cuenta) and funds (fondos) share movimientos_ctas_op and differ only by
            // the tipo parameter, while masDatos and atrasDatos point back at posicion_global_op
            // for paging.
            h.put("cuenta", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_ctas_op&accion=movimientos&tipo=ctas");
            h.put("tarjeta", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_tarjs_op&accion=movimientos");
            h.put("prestamo", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_presta_op&accion=movimientos");
            h.put("prestamo_cl", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_presta_cl_op&accion=movimientos");
            h.put("fondos", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_ctas_op&accion=movimientos&tipo=fondos");
            h.put("cupo", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=qe_ccmovimientos_op&accion=movimientos");
            h.put("pension", "OperacionCBTFServlet?proceso=consulta_pensiones_pr&operacion=consulta_pensiones_op&accion=consulta");
            h.put("masDatos", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=masDatos");
            h.put("atrasDatos", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=atrasDatos");
        }
        setUrlData(h);
    }
        
    public void encadenarOP() throws BbvaException
    {
        try{
            // Chaining happens only when inicio_op was chosen and its state is not ERROR, so a
            // failed start never opens the global position.
            if (getNombreOperacionAEjecutar().equals("inicio_op") && !getOperacionAEjecutar().getEstado().equals("ERROR"))
            {
                OperacionPresentacion op = instanciarOP("posicion_global_op");
                executeOP(op, "inicioConexion");
            }
        }
        catch(Exception e)
        {
            // Any failure, including one raised while evaluating the condition above, is traced at
            // level 64. Architecture exceptions pass through unchanged, and anything else is
            // converted by tipificarExcepcion, so callers only ever receive a BbvaARQException.
            Trace.trace(64,"","Error en encadenarOP() de PrOperacionesGenerales. "+e.toString());
            if (e instanceof BbvaARQException)
            {
                throw (BbvaARQException)e;
            }
            BbvaARQException Barq = BbvaARQException.tipificarExcepcion("", e);
            throw Barq;
        }
    }
}
