/*
 * Guides the two-step email update flow. actualizarEstado sets the process state from the
 * operation that was just invoked, and actualizarUrlData builds the page links for the operation
 * about to run. A successful email_datos_op (state "1") moves the process to "1", and any
 * email_conf_op resets it to "0".
 */
package com.meltenix.bc.col.web.extractos;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrActualizaEmail extends Proceso
{
    public PrActualizaEmail()
    {
    }

    public PrActualizaEmail(String anOperationName)
        throws IOException
    {
        super(anOperationName);
    }

    public PrActualizaEmail(String anOperationName, Context aParentContext)
        throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public PrActualizaEmail(String anOperationName, String aParentContext)
        throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }


    public void actualizarEstado()
    {
        // Any other invoked operation, or email_datos_op in a state other than "1", leaves the
        // process state as it was.
        if (getNombreOperacionInvocada().equals("email_datos_op") && (getOperacionInvocada().getEstado()).equals("1"))
        {
            this.setEstado("1");
        }
        else if(getNombreOperacionInvocada().equals("email_conf_op"))
        {
            this.setEstado("0");
        }
    }

    public void actualizarUrlData()
    {
        // A new table is built on each call, so links from an earlier step are not carried over.
        // When no branch matches, for example email_conf_op in a state other than "1", an empty
        // table is still passed to setUrlData.
        Hashtable h = new Hashtable();
        
        // Data entry always offers both confirm and cancel, whatever the state of email_datos_op.
        if(getNombreOperacionAEjecutar().equals("email_datos_op"))
        {
        	h.put("confmail" , "OperacionCBTFServlet?proceso=actualiza_email_pr&operacion=email_conf_op&accion=continuar");
        	h.put("cancelar" , "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
        }
        else if(getNombreOperacionAEjecutar().equals("email_conf_op") && getOperacionAEjecutar().getEstado().equals("1"))
        {
        	h.put("posicionglobal" , "OperacionCBTFServlet?proceso=operaciones_generales_pr&operacion=inicio_op&accion=inicio" );
        }     
        
        setUrlData(h);
    }


}
