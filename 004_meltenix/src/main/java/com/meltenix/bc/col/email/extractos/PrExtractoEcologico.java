/*
 * Turns the state of extracto_eco_op into the process state and the links of the next page.
 * actualizarEstado maps CONFIRMAR to "1", VALIDAR to "2", and state "1" of
 * banca_movil_alertas_realizar_op to "3", leaving other cases unchanged.
 */
package com.meltenix.bc.col.email.extractos;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.Hashtable;

public class PrExtractoEcologico extends Proceso {
    
	public PrExtractoEcologico() {
        super();
    }
    
    public PrExtractoEcologico(String anOperationName) throws IOException {
        super(anOperationName);
    }
    
    public PrExtractoEcologico(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
    public PrExtractoEcologico(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException,
    DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
    public void actualizarUrlData() {
        Hashtable h = new Hashtable();
        String estado = "";
        estado = getOperacionAEjecutar().getEstado();
        if (getNombreOperacionAEjecutar().equals("extracto_eco_op"))
        {
           
            
            // CONFIRMAR offers continuar to the validar action and cancelar to the menuPosicion
            // action of posicion_global_pr.
            if (estado.equals("CONFIRMAR"))
            {
                h.put("continuar", "OperacionCBTFServlet?proceso=extracto_eco_pr&operacion=extracto_eco_op&accion=validar");
                h.put("cancelar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
                
            }
            if (estado.equals("INICIO"))
            {
                try
                {
                    // INICIO publishes the contract table for the page and adds a continuar link
                    // to confirmar. A missing value is printed and skipped. A null value makes
                    // java.util.Hashtable.put throw NullPointerException, which this catch does
                    // not handle.
                    Hashtable contratos = (Hashtable) getOperacionAEjecutar().getValueAt("listaContratos");
                    h.put("listaContratos", contratos);
                }catch (DSEObjectNotFoundException e)
                {
                    e.printStackTrace();
                }
                
                h.put("continuar", "OperacionCBTFServlet?proceso=extracto_eco_pr&operacion=extracto_eco_op&accion=confirmar");
                
            }
           
        }
        
        
        // Called in every case, so any other state or operation leaves the page with an empty link
        // table.
        setUrlData(h);
    }
    
    public void actualizarEstado() {
        
        if (getNombreOperacionInvocada().equals("extracto_eco_op")
                && getOperacionInvocada().getEstado().equals("CONFIRMAR"))
        {
            setEstado("1");
        }
        else if (getNombreOperacionInvocada().equals("extracto_eco_op")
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
