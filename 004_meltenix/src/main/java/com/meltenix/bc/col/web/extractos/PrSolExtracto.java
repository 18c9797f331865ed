/*
 * Guides a three-step send flow made of sol_datos_envio_op, sol_conf_envio_op and
 * sol_realiza_envio_op. actualizarEstado turns the state of the operation just invoked into a
 * process state. actualizarUrlData picks the links for the operation about to run, based on that
 * operation's own state. Together they take the user from data entry to confirmation to the final
 * send. Side paths lead to a structure view, a help view, and a message result that returns the
 * user to confirmation.
 */
package com.meltenix.bc.col.web.extractos;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrSolExtracto extends Proceso
{
    public PrSolExtracto()
    {
    }

    public PrSolExtracto(String anOperationName)
        throws IOException
    {
        super(anOperationName);
    }

    public PrSolExtracto(String anOperationName, Context aParentContext)
        throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public PrSolExtracto(String anOperationName, String aParentContext)
        throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }


    /**
     * Branches are tried in order and the first match wins. sol_conf_envio_op sets "2" whatever
     * its own state is. An invoked operation or state that no branch lists leaves the process
     * state unchanged.
     */
    public void actualizarEstado()
    {
        if (getNombreOperacionInvocada().equals("sol_datos_envio_op") && (getOperacionInvocada().getEstado()).equals("1"))
        {
            this.setEstado("1");
        }
        else if(getNombreOperacionInvocada().equals("sol_conf_envio_op"))
        {
            this.setEstado("2");
        }
        else if(getNombreOperacionInvocada().equals("sol_realiza_envio_op") && getOperacionInvocada().getEstado().equals("1"))
        {
            this.setEstado("0");
        }
        else if(getNombreOperacionInvocada().equals("sol_realiza_envio_op") && getOperacionInvocada().getEstado().equals("MENSAJE"))
        {
            this.setEstado("4");
        }
        else if(getNombreOperacionInvocada().equals("sol_realiza_envio_op") && getOperacionInvocada().getEstado().equals("ERROR"))
        {
            this.setEstado("3");
        }
        else if(getNombreOperacionInvocada().equals("sol_realiza_envio_op") && getOperacionInvocada().getEstado().equals("1"))
        {
            this.setEstado("0");
        }
    }


    public void actualizarUrlData()
    {
        // A fresh table is filled on each call and passed to setUrlData even when empty, for
        // example for sol_realiza_envio_op in state "ERROR".
        Hashtable h = new Hashtable();
        
        if(getNombreOperacionAEjecutar().equals("sol_datos_envio_op"))
        {
            // State "1" offers continuing to confirmation, cancelling back to posicion_global_op,
            // or opening the structure view. State "ESTRUCTURA" offers only the link back into
            // data entry.
            if( getOperacionAEjecutar().getEstado().equals("1"))
            {
                h.put("confenvio" , "OperacionCBTFServlet?proceso=sol_extracto_pr&operacion=sol_conf_envio_op&accion=continuar");
                h.put("cancelarcdts", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
                h.put("estructura", "OperacionCBTFServlet?proceso=sol_extracto_pr&operacion=sol_datos_envio_op&accion=estructura");
               }
            else if(getOperacionAEjecutar().getEstado().equals("ESTRUCTURA"))
            {
            	h.put("estructuraArchivo", "OperacionCBTFServlet?proceso=sol_extracto_pr&operacion=sol_datos_envio_op&accion=continuar");
            }
        }
        else if(getNombreOperacionAEjecutar().equals("sol_conf_envio_op"))
        {
            // In state "1" the user can cancel, go on to sol_realiza_envio_op, or open help. In
            // state "AYUDA" the only link continues back into sol_conf_envio_op.
            if(getOperacionAEjecutar().getEstado().equals("1"))
            {
                    h.put("cancelartt" , "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
                    h.put("realenvio", "OperacionCBTFServlet?proceso=sol_extracto_pr&operacion=sol_realiza_envio_op&accion=continuar");
                    h.put("ayuda", "OperacionCBTFServlet?proceso=sol_extracto_pr&operacion=sol_conf_envio_op&accion=ayuda");
               }
            else if(getOperacionAEjecutar().getEstado().equals("AYUDA"))
            {
            	h.put("confirmacionOper", "OperacionCBTFServlet?proceso=sol_extracto_pr&operacion=sol_conf_envio_op&accion=continuar");
            }
        }
        else if(getNombreOperacionAEjecutar().equals("sol_realiza_envio_op") )
        {
            // A "MENSAJE" result links back to sol_conf_envio_op with accion volverAtras. A result
            // of "1" links to inicio_op in the general operations process.
            if(getOperacionAEjecutar().getEstado().equals("MENSAJE") )
            {
                h.put("cambioNew" , "OperacionCBTFServlet?proceso=sol_extracto_pr&operacion=sol_conf_envio_op&accion=volverAtras");
            }
            else if(getOperacionAEjecutar().getEstado().equals("1") )
            {
            	h.put("posicionglobal" , "OperacionCBTFServlet?proceso=operaciones_generales_pr&operacion=inicio_op&accion=inicio" ); 
            }    
        }
         
        setUrlData(h);
    }
}
