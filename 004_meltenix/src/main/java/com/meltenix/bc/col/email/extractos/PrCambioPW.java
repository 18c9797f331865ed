/*
 * Maps the outcome of cambio_password_extracto_op to this process's state and to the links its
 * next page offers. actualizarEstado reads the operation just invoked, and actualizarUrlData reads
 * the one about to run. Both do nothing for any other operation name.
 */
package com.meltenix.bc.col.email.extractos;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.Hashtable;

public class PrCambioPW extends Proceso {
    
	public PrCambioPW() {
        super();
    }
    
    public PrCambioPW(String anOperationName) throws IOException {
        super(anOperationName);
    }
    
    public PrCambioPW(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
    public PrCambioPW(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException,
    DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
  public void actualizarEstado() {
		if (getNombreOperacionInvocada().equals("cambio_password_extracto_op")) {
			// Only states "1" and "2" set the process state to "1"; any other state leaves it
			// unchanged.
			if (getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("2")) {
				setEstado("1");
			}
		}
	}

    public void actualizarUrlData() {
        Hashtable h = new Hashtable();
        if (getNombreOperacionAEjecutar().equals("cambio_password_extracto_op"))
        {
            // States "1" and "2" both offer the same "cambio" link to the confirmar action.
            // setUrlData is called only inside the matching branches, so other states leave the
            // links as they were.
            if (getOperacionAEjecutar().getEstado().equals("1")) {
                h.put("cambio", "OperacionCBTFServlet?proceso=cambio_pw_extracto_pr&operacion=cambio_password_extracto_op&accion=confirmar");
                setUrlData(h);
            }
            else if(getOperacionAEjecutar().getEstado().equals("2")){
            	h.put("cambio", "OperacionCBTFServlet?proceso=cambio_pw_extracto_pr&operacion=cambio_password_extracto_op&accion=confirmar");
                setUrlData(h);
            }
            else if(getOperacionAEjecutar().getEstado().equals("ERROR") ){
                // On "ERROR" the link depends on the context two levels down. If its keyed
                // collection is cambio_pw_ope_om-data the action is cambioOperacion, otherwise it
                // is cambioServicio. With no such context, no link is set.
                if (getContext().getCurrentChild().getCurrentChild() != null)
                {
                    if (getContext().getCurrentChild().getCurrentChild().getKeyedCollection().getName().equals("cambio_pw_ope_om-data"))
                    {
                        h.put("cambioNew", "OperacionCBTFServlet?proceso=cambio_pw_extracto_pr&operacion=cambio_password_extracto_op&accion=cambioOperacion");
                        setUrlData(h);
                    }
                    else
                    {
                        h.put("cambioNew", "OperacionCBTFServlet?proceso=cambio_pw_extracto_pr&operacion=cambio_password_extracto_op&accion=cambioServicio");
                        setUrlData(h);
                    }                           
                }
            }
        }

    }
}
