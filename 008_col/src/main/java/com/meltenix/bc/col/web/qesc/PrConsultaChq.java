/*
 * Drives the cheque-book consultation process by mapping the state of each operation it runs to a
 * process estado and to the navigation links the next page can offer. actualizarEstado looks at
 * the operation just invoked, while actualizarUrlData looks at the operation about to be executed.
 * Both compare operation names and estado strings exactly.
 */
package com.meltenix.bc.col.web.qesc;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrConsultaChq extends Proceso
{

    public PrConsultaChq()
    {
    }


    public PrConsultaChq(String anOperationName) throws IOException
    {
        super(anOperationName);
    }


    public PrConsultaChq(String anOperationName, Context aParentContext)
        throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }


    public PrConsultaChq(String anOperationName, String aParentContext)
        throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }


    /**
    * Actualiza el estado del Proceso segun los estados de las Operaciones ejecutadas dentro del proceso.
    */
    public void actualizarEstado()
    {
        // Only these two name-and-estado combinations move the process to "1"; any other operation
        // or estado leaves the process estado unchanged.
        if (getNombreOperacionInvocada().equals("qe_scctas_op") && (this.getOperacionInvocada().getEstado().equals("1")))
        {
            this.setEstado("1");
        }
        else if (getNombreOperacionInvocada().equals("chequeras_consulta_movimiento_op") && (this.getOperacionInvocada().getEstado().equals("1") ||
            this.getOperacionInvocada().getEstado().equals("2") || this.getOperacionInvocada().getEstado().equals("3") ||
            this.getOperacionInvocada().getEstado().equals("4") || this.getOperacionInvocada().getEstado().equals("5") ||
            this.getOperacionInvocada().getEstado().equals("6")))
        {
            this.setEstado("1");
        }
    }


    /**
    * Actualiza las urls de navegación del proceso segun la operación ejecutada.
    */
    public void actualizarUrlData()
    {
        // A new table is built on every call and handed to setUrlData, so links from a previous
        // call are not carried over.
        Hashtable h = new Hashtable();
        if (this.getNombreOperacionAEjecutar().equals("qe_scctas_op"))
        {
            if ((getOperacionAEjecutar().getEstado().equals("1")) || (getOperacionAEjecutar().getEstado().equals("2")) ||
                (getOperacionAEjecutar().getEstado().equals("3")) || (getOperacionAEjecutar().getEstado().equals("4")) ||
                (getOperacionAEjecutar().getEstado().equals("5")) || (getOperacionAEjecutar().getEstado().equals("6")))
            {
                // The consultar link moves to the qe_scconsultar_pr process with the movements
                // operation. An account-list estado outside "1" to "6" instead offers only
                // regresar, back to the account page.
                h.put("consultar",
                    "OperacionCBTFServlet?proceso=qe_scconsultar_pr&operacion=chequeras_consulta_movimiento_op&accion=continuar");
                h.put("cancelar",
                    "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
            }
            else
            {
                h.put("regresar",
                "OperacionCBTFServlet?proceso=qe_scpeticion_pr&operacion=qe_scctas_op&accion=menuPagTarje");
            }
        }else if (this.getNombreOperacionAEjecutar().equals("chequeras_consulta_movimiento_op"))
        {
            // For the movements operation, estados "3", "5" and "6" add no cancelar link.
            if ((getOperacionAEjecutar().getEstado().equals("1")) || (getOperacionAEjecutar().getEstado().equals("2")) ||
               (getOperacionAEjecutar().getEstado().equals("4")))
            {
                h.put("cancelar",
                "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
            }
        }
        // volver is added after the branches, so every page gets it whatever the operation or
        // estado.
        h.put("volver",
            "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");

        this.setUrlData(h);
    }
}
