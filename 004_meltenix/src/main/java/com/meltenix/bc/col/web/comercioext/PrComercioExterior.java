/*
 * Drives the foreign-trade flow. actualizarEstado turns the name and state of the operation just
 * invoked into the process state. actualizarUrlData turns the name and state of the operation
 * about to run into named continuation links passed to setUrlData. Names are matched as exact
 * strings. A pair that matches no rule leaves the process state unchanged, or leaves that link out
 * of the table.
 */
package com.meltenix.bc.col.web.comercioext;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Proceso PrComercioExterior
 */
public class PrComercioExterior extends Proceso{

    public PrComercioExterior()
    { super();
    }

    public PrComercioExterior(String anOperationName) throws IOException
    { super(anOperationName);
    }

    public PrComercioExterior(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
    { super(anOperationName, aParentContext);
    }

    /**
     * Permite actualizar el estado que retornara el proceso de acuerdo al
     * resultado general del proceso.
     */
    public void actualizarEstado()
    {
        Trace.trace(32, "", "********************************************************* OP invocada name -->"+getNombreOperacionInvocada());
        Trace.trace(32, "", "********************************************************* OP invocada estado -->"+getOperacionInvocada().getEstado());
        Trace.trace(32, "", "********************************************************* PR name before-->"+getEstado());     
       
        //punto 1
        if(getNombreOperacionInvocada().equals("contrato_op") && getOperacionInvocada().getEstado().equals("4"))
        {
            Trace.trace(32, "", "********************************************************* PR name before-->"+getEstado());
            setEstado("1");
            Trace.trace(32, "", "********************************************************* PR name after-->"+getEstado());
        }
        //punto 1
        if(getNombreOperacionInvocada().equals("contrato_op") && getOperacionInvocada().getEstado().equals("1"))
        {
            Trace.trace(32, "", "********************************************************* PR name before-->"+getEstado());
            setEstado("1");            
            Trace.trace(32, "", "********************************************************* PR name after-->"+getEstado());
        }
        //punto 2
        if(getNombreOperacionInvocada().equals("clave_operaciones_negociacion_op") && getOperacionInvocada().getEstado().equals("1"))
        {
            Trace.trace(32, "", "********************************************************* PR name before-->"+getEstado());
            setEstado("2");            
            Trace.trace(32, "", "********************************************************* PR name after-->"+getEstado());
        }
        //punto 3
        if(getNombreOperacionInvocada().equals("cuentas_personales_op") && getOperacionInvocada().getEstado().equals("1"))
        {
            Trace.trace(32, "", "********************************************************* PR name before-->"+getEstado());
            setEstado("3");            
            Trace.trace(32, "", "********************************************************* PR name after-->"+getEstado());
        }
        //punto 4
        if(getNombreOperacionInvocada().equals("clave_operaciones_negociacion_op") && getOperacionInvocada().getEstado().equals("2"))
        {
            Trace.trace(32, "", "********************************************************* PR name before-->"+getEstado());
            setEstado("4");            
            Trace.trace(32, "", "********************************************************* PR name after-->"+getEstado());
        }
        
        Trace.trace(32, "Estado:   " + getEstado());
    }
    
    /**
     * Permite actualizar el url data y de esta forma setear las paginas que se
     * mostraran en el proceso.
     */
    public void actualizarUrlData()
    {
        // A fresh table is built on every call, so links from earlier steps do not carry over.
        // When nothing matches, an empty table is set.
        Hashtable h = new Hashtable();
        String estado ="";
        estado = getOperacionAEjecutar().getEstado();
        
        //punto 1
        if(getNombreOperacionAEjecutar().equals("contrato_op"))
        {
            // For contrato_op, states 1 and 4 both point to the continuar action of
            // clave_operaciones_negociacion_op, under keys continuar1 and continuar3. State 3
            // points to its clientTrade action under continuar2. These codes match those
            // OpContrato.funcionContrato sets.
            if (estado.equals("1")) {
                h.put("continuar1","OperacionCBTFServlet?proceso=comercio_exterior_bbva_pr&operacion=clave_operaciones_negociacion_op&accion=continuar");
            }       
                if (estado.equals("4")) {
                    h.put("continuar3","OperacionCBTFServlet?proceso=comercio_exterior_bbva_pr&operacion=clave_operaciones_negociacion_op&accion=continuar");
                }
                if (estado.equals("3")) {
                    h.put("continuar2","OperacionCBTFServlet?proceso=comercio_exterior_bbva_pr&operacion=clave_operaciones_negociacion_op&accion=clientTrade");
            }       
        }
        //punto 2
        if(getNombreOperacionAEjecutar().equals("clave_operaciones_negociacion_op"))
        {
            // State 1 advances to the continuar action of cuentas_personales_op and state 2 goes
            // to the clientTrade action; both use the key continuar2.
            if (estado.equals("1"))
            {   
                h.put("continuar2","OperacionCBTFServlet?proceso=comercio_exterior_bbva_pr&operacion=cuentas_personales_op&accion=continuar");
            } 
                else if (estado.equals("2")) {
                    h.put("continuar2","OperacionCBTFServlet?proceso=comercio_exterior_bbva_pr&operacion=clave_operaciones_negociacion_op&accion=clientTrade");
                }           
        
        }        
        
        //punto 3
        if(getNombreOperacionAEjecutar().equals("cuentas_personales_op"))
        {
                // After the account step, state 1 leads back to the continuar action of
                // clave_operaciones_negociacion_op under key continuar3.
                if (estado.equals("1")) {
                    h.put("continuar3","OperacionCBTFServlet?proceso=comercio_exterior_bbva_pr&operacion=clave_operaciones_negociacion_op&accion=continuar");
                }       
        
        }        

        setUrlData(h);
    }
}
