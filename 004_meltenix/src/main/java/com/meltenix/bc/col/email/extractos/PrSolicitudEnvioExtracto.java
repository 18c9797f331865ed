/*
 * Follows sol_envio_extracto_op the same way PrExtractoEcologico follows extracto_eco_op. It uses
 * the same states and process states, with this process's own name in the URLs.
 */
package com.meltenix.bc.col.email.extractos;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.Hashtable;

public class PrSolicitudEnvioExtracto extends Proceso {
    
	public PrSolicitudEnvioExtracto() {
        super();
    }
    
    public PrSolicitudEnvioExtracto(String anOperationName) throws IOException {
        super(anOperationName);
    }
    
    public PrSolicitudEnvioExtracto(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
    public PrSolicitudEnvioExtracto(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException,
    DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
    public void actualizarUrlData() {
        Hashtable h = new Hashtable();
        String estado = "";
        estado = getOperacionAEjecutar().getEstado();
        if (getNombreOperacionAEjecutar().equals("sol_envio_extracto_op"))
        {
            
            
            // CONFIRMAR offers continuar to validar within this process and cancelar to the
            // menuPosicion action of posicion_global_pr.
            if (estado.equals("CONFIRMAR"))
            {
                h.put("continuar", "OperacionCBTFServlet?proceso=sol_envio_extracto_pr&operacion=sol_envio_extracto_op&accion=validar");
                h.put("cancelar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
                
            }
            if (estado.equals("INICIO"))
            {
                try
                {
                    // INICIO passes the operation's listaContratos to the page and adds a
                    // continuar link to confirmar. If the value is missing, the exception is
                    // printed and only the link is added.
                    Hashtable contratos = (Hashtable) getOperacionAEjecutar().getValueAt("listaContratos");
                    h.put("listaContratos", contratos);
                }catch (DSEObjectNotFoundException e)
                {
                    e.printStackTrace();
                }
                
                h.put("continuar", "OperacionCBTFServlet?proceso=sol_envio_extracto_pr&operacion=sol_envio_extracto_op&accion=confirmar");
                
            }
           
        }
        
        
        // Runs for every state, so one with no branch above gets an empty table.
        setUrlData(h);
    }
    
    /**
     * The process state follows the invoked operation: CONFIRMAR gives "1" and VALIDAR gives "2".
     * banca_movil_alertas_realizar_op in state "1" gives "3". Anything else keeps the current
     * state.
     */
    public void actualizarEstado() {
        
        if (getNombreOperacionInvocada().equals("sol_envio_extracto_op")
                && getOperacionInvocada().getEstado().equals("CONFIRMAR"))
        {
            setEstado("1");
        }
        else if (getNombreOperacionInvocada().equals("sol_envio_extracto_op")
                && getOperacionInvocada().getEstado().equals("VALIDAR"))
        {
            setEstado("2");
        }
        else if (getNombreOperacionInvocada().equals("banca_movil_alertas_realizar_op")
                && getOperacionInvocada().getEstado().equals("1"))
        {
            setEstado("3");
        }
    }
}
