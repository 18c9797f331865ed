/*
 * Drives the cheque-book request process as a chain of steps: account selection, consultation,
 * address, confirmation and execution. actualizarEstado advances the process estado from "1" up to
 * "4" as each step's operation reports an accepted estado, and resets it to "0" once the execution
 * step reports "3" or "4". actualizarUrlData gives each step links to the next operation in that
 * chain, plus cancel links back to the account page or the global position menu. Both methods
 * match operation names and estado strings exactly, and actualizarEstado leaves the process estado
 * untouched for any combination it does not list.
 */
package com.meltenix.bc.col.web.qesc;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrPeticionChq extends Proceso
{

    public PrPeticionChq()
    {
    }


    public PrPeticionChq(String anOperationName) throws IOException
    {
        super(anOperationName);
    }


    public PrPeticionChq(String anOperationName, Context aParentContext)
        throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }


    public PrPeticionChq(String anOperationName, String aParentContext)
        throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }


    /**
    * Actualiza el estado del Proceso segun los estados de las Operaciones ejecutadas dentro del proceso.
    */
    public void actualizarEstado()
    {
        // Each step maps to its own process estado: accounts give "1", consultation "2", address
        // "3" and confirmation "4". The accepted operation estados differ per step; for example,
        // address and confirmation accept only "1" or "2".
        if (getNombreOperacionInvocada().equals("qe_scctas_op") && (getOperacionInvocada().getEstado().equals("1")))
        {
            this.setEstado("1");
        } else if (getNombreOperacionInvocada().equals("qe_scconsultar_op") &&
            (getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("2") ||
            getOperacionInvocada().getEstado().equals("3") || getOperacionInvocada().getEstado().equals("4") ||
            getOperacionInvocada().getEstado().equals("5") || getOperacionInvocada().getEstado().equals("6")))
        {
            this.setEstado("2");
        } else if (getNombreOperacionInvocada().equals("qe_scdireccion_op") &&
            (getOperacionInvocada().getEstado().equals("1") || this.getOperacionInvocada().getEstado().equals("2")))
        {
            this.setEstado("3");
        } else if (getNombreOperacionInvocada().equals("qe_scconfirmar_op") &&
            (getOperacionInvocada().getEstado().equals("1") || this.getOperacionInvocada().getEstado().equals("2")))
        {
            this.setEstado("4");
        } else if (getNombreOperacionInvocada().equals("qe_screalizar_op") &&
            (getOperacionInvocada().getEstado().equals("3") || getOperacionInvocada().getEstado().equals("4")))
        {
            // The execution step accepts "3" and "4", the same two estados realizarPeticionChq
            // sets after a completed OM call, and returns the process to "0".
            this.setEstado("0");
        }
    }


    /**
    * Actualiza las urls de navegación del proceso segun la operación ejecutada.
    */
    public void actualizarUrlData()
    {
        // A fresh table is built on each call and passed to setUrlData at the end, so each page
        // sees only the links built for it.
        Hashtable h = new Hashtable();


        if (this.getNombreOperacionAEjecutar().equals("qe_scctas_op"))
        {
            if ((getOperacionAEjecutar().getEstado().equals("1")) || (getOperacionAEjecutar().getEstado().equals("2")) ||
                (getOperacionAEjecutar().getEstado().equals("3")) || (getOperacionAEjecutar().getEstado().equals("4")) ||
                (getOperacionAEjecutar().getEstado().equals("5")) || (getOperacionAEjecutar().getEstado().equals("6")))
            {
                h.put("consultar",
                    "OperacionCBTFServlet?proceso=qe_scpeticion_pr&operacion=qe_scconsultar_op&accion=continuar");
                h.put("cancelar",
                    "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
            }
            else
            {
                h.put("regresar",
                "OperacionCBTFServlet?proceso=qe_scpeticion_pr&operacion=qe_scctas_op&accion=menuPagTarje");
            }
        } else if (this.getNombreOperacionAEjecutar().equals("qe_scconsultar_op"))
        {
            if ((getOperacionAEjecutar().getEstado().equals("1")) || (getOperacionAEjecutar().getEstado().equals("2")) ||
                (getOperacionAEjecutar().getEstado().equals("4")))
            {
                // From the consultation step the user can go back to the account list, or on to
                // the address step through solicitarchq.
                h.put("cancelarpt",
                         "OperacionCBTFServlet?proceso=qe_scpeticion_pr&operacion=qe_scctas_op&accion=menuPagTarje");
                h.put("solicitarchq",
                "OperacionCBTFServlet?proceso=qe_scpeticion_pr&operacion=qe_scdireccion_op&accion=continuar");
            }
        } else if (this.getNombreOperacionAEjecutar().equals("qe_scdireccion_op"))
        {
            if ((getOperacionAEjecutar().getEstado().equals("1")) || (getOperacionAEjecutar().getEstado().equals("2")) ||
            (getOperacionAEjecutar().getEstado().equals("3")))
            {
                    // The address step offers only consultcq, which continues to the confirmation
                    // operation.
                    h.put("consultcq",
                    "OperacionCBTFServlet?proceso=qe_scpeticion_pr&operacion=qe_scconfirmar_op&accion=continuar");
            }
        } else if (this.getNombreOperacionAEjecutar().equals("qe_scconfirmar_op"))
            {
                if ((getOperacionAEjecutar().getEstado().equals("1")) || (getOperacionAEjecutar().getEstado().equals("2"))
                || (getOperacionAEjecutar().getEstado().equals("3")))
                {
                    h.put("cancelarpt",
                             "OperacionCBTFServlet?proceso=qe_scpeticion_pr&operacion=qe_scctas_op&accion=menuPagTarje");
                    // confirmarchq leads to qe_screalizar_op, the execution step.
                    h.put("confirmarchq",
                    "OperacionCBTFServlet?proceso=qe_scpeticion_pr&operacion=qe_screalizar_op&accion=continuar");
                }else if (getOperacionAEjecutar().getEstado().equals("3"))
                {
                   h.put("consultcq",
                   "OperacionCBTFServlet?proceso=qe_scpeticion_pr&operacion=qe_scconfirmar_op&accion=continuar");
                }  else if (getOperacionAEjecutar().getEstado().equals("AYUDA"))
                {
                   // An "AYUDA" estado on the confirmation step offers confirmacionOper, which
                   // points back to the same confirmation operation.
                   h.put("confirmacionOper",
                   "OperacionCBTFServlet?proceso=qe_scpeticion_pr&operacion=qe_scconfirmar_op&accion=continuar");
                }
        } else if (this.getNombreOperacionAEjecutar().equals("qe_screalizar_op"))
        {
            // The text estado "MENSAJE" gives a volverAtras link to the confirmation step. Estados
            // "3" and "4" both give the same "otro" link.
            if (getOperacionAEjecutar().getEstado().equals("MENSAJE"))
            {
                h.put("cambioNew","OperacionCBTFServlet?proceso=qe_scpeticion_pr&operacion=qe_scconfirmar_op&accion=volverAtras");
            }else if(getOperacionAEjecutar().getEstado().equals("3"))
            {
                h.put("otro","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
            }else if (getOperacionAEjecutar().getEstado().equals("4"))
            {
                h.put("otro","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
            }
        }  
		// confirmacionOper is put after all branches, so every page receives it whatever the
		// operation or estado. In the "AYUDA" case it replaces the identical entry added above.
		h.put("confirmacionOper",
		"OperacionCBTFServlet?proceso=qe_scpeticion_pr&operacion=qe_scconfirmar_op&accion=continuar");
        this.setUrlData(h);
    }

}
