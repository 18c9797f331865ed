/*
 * Drives the debit card block process as a four-step sequence of operations and builds the
 * navigation links shown after each step. actualizarEstado looks at the operation just run and
 * moves the process state forward only when that operation ended with state "1": ctas_bdebito_op
 * gives 1, consultar_bloqdebito_op gives 2, confirmar_bloqdebito_op gives 3 and
 * realizar_bloqdebito_op gives 0. actualizarUrlData looks at the operation about to run and its
 * state. It fills a map from link name to servlet URL, and each URL names this process, a target
 * operation and an action.
 */
package com.meltenix.bc.col.web.bd;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrBloqDebito extends Proceso{
    
    public PrBloqDebito() {
    }
    
    public PrBloqDebito(String anOperationName) throws IOException {
        super(anOperationName);
    }
    
    public PrBloqDebito(String anOperationName, Context aParentContext)
        throws IOException,DSEInvalidRequestException{
        super(anOperationName,aParentContext);
    }
    
    public PrBloqDebito(String anOperationName, String identifier)
        throws IOException,DSEObjectNotFoundException,DSEInvalidRequestException{
        super(anOperationName,identifier);
    }
    
    public void actualizarEstado() {
        // Any other operation name, or a state other than "1", leaves the process state unchanged.
        if ((getNombreOperacionInvocada().equals("ctas_bdebito_op"))&&(getOperacionInvocada().getEstado().equals("1"))){
            setEstado("1");//se debe llamar a la OP consultar_bloqdebito_op
        }else if ((getNombreOperacionInvocada().equals("consultar_bloqdebito_op"))&&(getOperacionInvocada().getEstado().equals("1"))){
            setEstado("2");//se debe llamar a la OP confirmar_bloqdebito_op
            }else if ((getNombreOperacionInvocada().equals("confirmar_bloqdebito_op"))&&(getOperacionInvocada().getEstado().equals("1"))){
                    setEstado("3");//se debe llamar a la OP realizar_bloqdebito_op
                }else if ((getNombreOperacionInvocada().equals("realizar_bloqdebito_op"))&&(getOperacionInvocada().getEstado().equals("1"))){
                        setEstado("0");//Bloqueo de Tarjeta de debito OK
                    }
    }
      
    public void actualizarUrlData() {
        // Enlaces de navegacion segun la operacion a ejecutar y su estado.
        Hashtable h = new Hashtable();
        
        // The map is set even when no branch matches, so an operation not named here, or a state
        // with no links, gives an empty link set.
        if (getNombreOperacionAEjecutar().equals("ctas_bdebito_op")){
            if (getOperacionAEjecutar().getEstado().equals("1")){
                h.put("consultar","OperacionCBTFServlet?proceso=bloq_debito_pr&operacion=consultar_bloqdebito_op&accion=continuar");
            }
            else{
                // Any state other than "1" offers only a link back to the card menu with action
                // menuBloqDebito.
                h.put("regresar","OperacionCBTFServlet?proceso=bloq_debito_pr&operacion=ctas_bdebito_op&accion=menuBloqDebito");
            }
        }
        else if (getNombreOperacionAEjecutar().equals("consultar_bloqdebito_op")){
            if (getOperacionAEjecutar().getEstado().equals("1")){
                h.put("cancelar","OperacionCBTFServlet?proceso=bloq_debito_pr&operacion=ctas_bdebito_op&accion=menuBloqDebito");
                h.put("confirmacion", "OperacionCBTFServlet?proceso=bloq_debito_pr&operacion=confirmar_bloqdebito_op&accion=continuar");
            }        
        }
        else if (getNombreOperacionAEjecutar().equals("confirmar_bloqdebito_op")){
            if (getOperacionAEjecutar().getEstado().equals("1")){
                h.put("confirmarbd", "OperacionCBTFServlet?proceso=bloq_debito_pr&operacion=realizar_bloqdebito_op&accion=continuar");
                h.put("ayuda", "OperacionCBTFServlet?proceso=bloq_debito_pr&operacion=confirmar_bloqdebito_op&accion=ayuda");
            }
            else{
                // State "AYUDA", the value ayudaClaveOper sets, offers only a link that runs
                // confirmar_bloqdebito_op again with action continuar.
                if (getOperacionAEjecutar().getEstado().equals("AYUDA")){
                    h.put("confirmacionOper", "OperacionCBTFServlet?proceso=bloq_debito_pr&operacion=confirmar_bloqdebito_op&accion=continuar");
                }
            }
        }
        else if (getNombreOperacionAEjecutar().equals("realizar_bloqdebito_op")){
            // For realizar_bloqdebito_op, a "MENSAJE" state links back to confirmation with action
            // volverAtras, and state "1" links to the card menu so another block can start.
            if (getOperacionAEjecutar().getEstado().equals("MENSAJE")){
                h.put("cambioNew", "OperacionCBTFServlet?proceso=bloq_debito_pr&operacion=confirmar_bloqdebito_op&accion=volverAtras");
            }
            else{
                if (getOperacionAEjecutar().getEstado().equals("1")){
                    h.put("otro", "OperacionCBTFServlet?proceso=bloq_debito_pr&operacion=ctas_bdebito_op&accion=menuBloqDebito");
            }
            }
            
        }
        setUrlData(h);
        
    }
}
