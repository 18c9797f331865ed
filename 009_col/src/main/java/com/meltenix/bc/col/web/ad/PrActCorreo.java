/*
 * Navigation process for the address-change flow. After "act_correo_op" runs, actualizarEstado
 * copies its state "1" or "2" onto the process. actualizarUrlData then builds the link table that
 * the next page receives through setUrlData. State "1" offers an update link back into the same
 * operation and a cancel link to the global position menu. State "2" offers a single accept link
 * to that menu.
 */
package com.meltenix.bc.col.web.ad;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.util.Hashtable;

public class PrActCorreo extends Proceso {
        public PrActCorreo() {}

        public PrActCorreo(java.lang.String anOperationName)
                                throws java.io.IOException {
                super(anOperationName);
        }

        public PrActCorreo(java.lang.String anOperationName, Context aParentContext)
                                throws java.io.IOException, DSEInvalidRequestException {
                super(anOperationName, aParentContext);
        }

        public PrActCorreo(java.lang.String anOperationName, String aParentContext)
           throws java.io.IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
            super(anOperationName, aParentContext);
        }

        /**
        * Actualiza el estado del proceso segun la operacion invocada.
        */
        public void actualizarEstado() {
                // Any other operation name or state leaves the process state as it was.
                if( getNombreOperacionInvocada().equals("act_correo_op") && (getOperacionInvocada()).getEstado().equals("1")) {
                        setEstado("1");
                } else  if(getNombreOperacionInvocada().equals("act_correo_op") && (getOperacionInvocada()).getEstado().equals("2")) {
                                setEstado("2");
	        }
        }
        /**
        * Prepara las URL de navegacion segun la operacion a ejecutar.
        */
        public  void  actualizarUrlData() {

                // setUrlData is reached on every path, so an unknown operation name or state
                // passes an empty table.
                Hashtable h = new Hashtable();
                if(getNombreOperacionAEjecutar().equals("act_correo_op")) {
                        if((getOperacionAEjecutar()).getEstado().equals("1")) {
                                h.put("actualizar","OperacionCBTFServlet?proceso=act_correo_pr&operacion=act_correo_op&accion=actualizar");
                                h.put("cancelar","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				     }
                        else if((getOperacionAEjecutar()).getEstado().equals("2")) {
                		   h.put("aceptar","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
                        }
                }
                setUrlData(h);
        }
}
