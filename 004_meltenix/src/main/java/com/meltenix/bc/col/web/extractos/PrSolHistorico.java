/*
 * Mirrors the send-request process for history requests, using the operations
 * sol_datos_histori_op, sol_conf_histori_op and sol_realiza_histori_op. actualizarEstado reads the
 * name and state of the operation just invoked and sets the process state from them.
 * actualizarUrlData reads the operation about to run and returns only the links that fit its
 * state. The flow runs from data entry to confirmation to the final request. The structure view,
 * the help view and a "MENSAJE" result each link back into an earlier step.
 */
package com.meltenix.bc.col.web.extractos;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrSolHistorico extends Proceso
{
    public PrSolHistorico()
    {
    }

    public PrSolHistorico(String anOperationName)
        throws IOException
    {
        super(anOperationName);
    }

    public PrSolHistorico(String anOperationName, Context aParentContext)
        throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public PrSolHistorico(String anOperationName, String aParentContext)
        throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    /**
     * The first matching branch wins. A successful data step ("1") gives process state "1", and
     * any confirmation gives "2" whatever its own state. Cases that no branch names change
     * nothing.
     */
    public void actualizarEstado()
    {
        if (getNombreOperacionInvocada().equals("sol_datos_histori_op") && (getOperacionInvocada().getEstado()).equals("1"))
        {
            this.setEstado("1");
        }
        else if(getNombreOperacionInvocada().equals("sol_conf_histori_op"))
        {
            this.setEstado("2");
        }
        else if(getNombreOperacionInvocada().equals("sol_realiza_histori_op") && getOperacionInvocada().getEstado().equals("1"))
        {
            this.setEstado("0");
        }
        else if(getNombreOperacionInvocada().equals("sol_realiza_histori_op") && getOperacionInvocada().getEstado().equals("MENSAJE"))
        {
            this.setEstado("4");
        }
        else if(getNombreOperacionInvocada().equals("sol_realiza_histori_op") && getOperacionInvocada().getEstado().equals("ERROR"))
        {
            this.setEstado("3");
        }
        else if(getNombreOperacionInvocada().equals("sol_realiza_histori_op") && getOperacionInvocada().getEstado().equals("1"))
        {
            this.setEstado("0");
        }
    }

    public void actualizarUrlData()
    {
        // The table starts empty on every call. For example, sol_realiza_histori_op in state
        // "ERROR" matches no branch, so setUrlData receives an empty table.
        Hashtable h = new Hashtable();
        
        if(getNombreOperacionAEjecutar().equals("sol_datos_histori_op"))
        {
            // State "1" offers confirmation, cancelling back to posicion_global_op, and the
            // structure view. "ESTRUCTURA" only offers the link back to data entry with accion
            // continuar.
            if(getOperacionAEjecutar().getEstado().equals("1"))
            {
                h.put("confhistori" , "OperacionCBTFServlet?proceso=sol_historico_pr&operacion=sol_conf_histori_op&accion=continuar");
                h.put("cancelarcdts", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
                h.put("estructura", "OperacionCBTFServlet?proceso=sol_historico_pr&operacion=sol_datos_histori_op&accion=estructura");

            }
            else if(getOperacionAEjecutar().getEstado().equals("ESTRUCTURA"))
            {
            	h.put("estructuraArchivo", "OperacionCBTFServlet?proceso=sol_historico_pr&operacion=sol_datos_histori_op&accion=continuar");
            }
        }
        else if(getNombreOperacionAEjecutar().equals("sol_conf_histori_op"))
        {
            // State "1" links to cancel, to run sol_realiza_histori_op, and to help. "AYUDA" only
            // offers continuing back into sol_conf_histori_op.
            if(getOperacionAEjecutar().getEstado().equals("1"))
            {
                    h.put("cancelartt" , "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
                    h.put("realhistori", "OperacionCBTFServlet?proceso=sol_historico_pr&operacion=sol_realiza_histori_op&accion=continuar");
                    h.put("ayuda", "OperacionCBTFServlet?proceso=sol_historico_pr&operacion=sol_conf_histori_op&accion=ayuda");
            }
            else if(getOperacionAEjecutar().getEstado().equals("AYUDA"))
            {
            	h.put("confirmacionOper", "OperacionCBTFServlet?proceso=sol_historico_pr&operacion=sol_conf_histori_op&accion=continuar");
            }
        }
        else if(getNombreOperacionAEjecutar().equals("sol_realiza_histori_op") )
        {
            // "MENSAJE" sends the user back to sol_conf_histori_op with accion volverAtras. State
            // "1" links to inicio_op in the general operations process.
            if(getOperacionAEjecutar().getEstado().equals("MENSAJE") )
            {
                h.put("cambioNew" , "OperacionCBTFServlet?proceso=sol_historico_pr&operacion=sol_conf_histori_op&accion=volverAtras");
            }
            else if(getOperacionAEjecutar().getEstado().equals("1") )
            {
            	h.put("posicionglobal" , "OperacionCBTFServlet?proceso=operaciones_generales_pr&operacion=inicio_op&accion=inicio" ); 
            }   
        }
        setUrlData(h);
    }
}
