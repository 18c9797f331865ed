/*
 * Steers a four-step transfer flow whose operations run in the order ctas_ord, consul_puntos,
 * confirmar and realizar, with each step's "continuar" link pointing at the next step.
 * actualizarEstado turns the name of the invoked operation and the state it returned into this
 * process's own state code. actualizarUrlData turns the operation about to run, and its state,
 * into a table of servlet links keyed by button name. The two methods share no fields; each reads
 * the operations through inherited getters and writes only through setEstado or setUrlData.
 */
package com.meltenix.bc.col.web.tctraspasos;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.Hashtable;

public class PrTarjetasCreditoTraspasos extends Proceso {

    //Create a new PrTarjetasCreditoTraspasos
    public PrTarjetasCreditoTraspasos() {
        super();
    }

    //Create a new PrTarjetasCreditoTraspasos with an operation name
    public PrTarjetasCreditoTraspasos(String anOperationName) throws IOException{
        super(anOperationName);
    }

    //Create a PrTarjetasCreditoTraspasos with a given parent context
    public PrTarjetasCreditoTraspasos(String anOperationName, Context aParentContext) throws IOException ,DSEInvalidRequestException{
        super(anOperationName, aParentContext);
    }

    //Create a PrTarjetasCreditoTraspasos with its parent context given by name
    public PrTarjetasCreditoTraspasos(String anOperationName, String aParentContext) throws IOException ,DSEInvalidRequestException, DSEObjectNotFoundException {        
        super (anOperationName,aParentContext);        
    }

    /**
     * Maps the finished step to a process state code, for example consul_puntos returning "1"
     * gives "2" and confirmar returning "1" gives "3". Any other name or state leaves the current
     * state untouched, so a failed step keeps the previous code. getEstado must return a non-null
     * value, because equals is called on it.
     */
    public void actualizarEstado() {
        if (getNombreOperacionInvocada().equals("tarjetas_credito_traspasos_ctas_ord_op") && getOperacionInvocada().getEstado().equals("1")) {
            setEstado("1");
        } else if (getNombreOperacionInvocada().equals("tarjetas_credito_traspasos_consul_puntos_op") && getOperacionInvocada().getEstado().equals("1")) {
            setEstado("2");
        } else if (getNombreOperacionInvocada().equals("tarjetas_credito_traspasos_confirmar_op") && getOperacionInvocada().getEstado().equals("1")) {
            setEstado("3");
        } else if (getNombreOperacionInvocada().equals("tarjetas_credito_traspasos_realizar_op") && (getOperacionInvocada().getEstado().equals("1")||getOperacionInvocada().getEstado().equals("2"))) {
            setEstado("0");
        }        
    }

    public void actualizarUrlData() {

        Hashtable h = new Hashtable();
         String estado="";
        // The state is read once up front and shared by every branch below; an operation name that
        // matches no branch still publishes an empty table.
        estado=getOperacionAEjecutar().getEstado();

	if (getNombreOperacionAEjecutar().equals("tarjetas_credito_traspasos_ctas_ord_op")) {
            if(estado.equals("1")){
                h.put("continuar", "OperacionCBTFServlet?proceso=tarjetas_credito_traspasos_pr&operacion=tarjetas_credito_traspasos_consul_puntos_op&accion=consultar");
                h.put("cancelar","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
            }
        } else if (getNombreOperacionAEjecutar().equals("tarjetas_credito_traspasos_consul_puntos_op")) {
         if(estado.equals("1")){
            h.put("continuar", "OperacionCBTFServlet?proceso=tarjetas_credito_traspasos_pr&operacion=tarjetas_credito_traspasos_confirmar_op&accion=confirmar");
            h.put("cancelar","OperacionCBTFServlet?proceso=tarjetas_credito_traspasos_pr&operacion=tarjetas_credito_traspasos_ctas_ord_op&accion=ctasord");
         }else if(estado.equals("2")){
            h.put("continuar", "OperacionCBTFServlet?proceso=tarjetas_credito_traspasos_pr&operacion=tarjetas_credito_traspasos_confirmar_op&accion=volver");
         }
        } else if (getNombreOperacionAEjecutar().equals("tarjetas_credito_traspasos_confirmar_op")) {
         if(estado.equals("1")){
            h.put("continuar", "OperacionCBTFServlet?proceso=tarjetas_credito_traspasos_pr&operacion=tarjetas_credito_traspasos_realizar_op&accion=realizar");
            h.put("cancelar","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
            h.put("ayuda","OperacionCBTFServlet?proceso=tarjetas_credito_traspasos_pr&operacion=tarjetas_credito_traspasos_confirmar_op&accion=ayuda");
         }else if(getOperacionAEjecutar().getEstado().equals("AYUDA")){
            h.put("confirmacionOper", "OperacionCBTFServlet?proceso=tarjetas_credito_traspasos_pr&operacion=tarjetas_credito_traspasos_confirmar_op&accion=volver");
         }
        } else if (getNombreOperacionAEjecutar().equals("tarjetas_credito_traspasos_realizar_op")){
         // After the transfer, "otro" restarts the flow at the account step, and "posicionglobal"
         // leaves for the global position menu.
         if(estado.equals("1") || estado.equals("2")){
            h.put("otro", "OperacionCBTFServlet?proceso=tarjetas_credito_traspasos_pr&operacion=tarjetas_credito_traspasos_ctas_ord_op&accion=ctasord");
            h.put("posicionglobal", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
         }else if(getOperacionAEjecutar().getEstado().equals("MENSAJE")){
             h.put("cambioNew","OperacionCBTFServlet?proceso=tarjetas_credito_traspasos_pr&operacion=tarjetas_credito_traspasos_confirmar_op&accion=volver");
         }
        }

        // Replaces the link table even when no branch matched, so links from the previous page are
        // not carried over.
        setUrlData(h);
    }
}
