/*
 * Maps olvido_clave_extractos_op to this process. Each state of that operation opens one next
 * link, and state CLAVE hands over to the cambio_pw_extracto_pr process.
 */
package com.meltenix.bc.col.email.extractos;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrOlvidoClave extends Proceso {
    
	public PrOlvidoClave() {
        super();
    }
    
    public PrOlvidoClave(String anOperationName) throws IOException {
        super(anOperationName);
    }
    
    public PrOlvidoClave(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
    public PrOlvidoClave(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException,
    DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
    public void actualizarEstado() {
        // Any invocation of olvido_clave_extractos_op sets state "1", whatever that operation's
        // own state is.
        if (getNombreOperacionInvocada().equals("olvido_clave_extractos_op"))
        {
            setEstado("1");
        }
    }
    
    public void actualizarUrlData() {
        // This is the framework Hashtable from the imports, not java.util.Hashtable.
        Hashtable h = new Hashtable();
        if (getNombreOperacionAEjecutar().equals("olvido_clave_extractos_op"))
        {
            // INICIO leads to valida, VALIDAR leads to preguntas, and CLAVE leads to the
            // cambioOperacion action of cambio_pw_extracto_pr. The checks are separate ifs, but a
            // state can match at most one of them.
            if (getOperacionAEjecutar().getEstado().equals("INICIO"))
            {
                h.put("aceptar", "OperacionCBTFServlet?proceso=olvido_clave_extractos_pr&operacion=olvido_clave_extractos_op&accion=valida");
            }
            if (getOperacionAEjecutar().getEstado().equals("VALIDAR"))
            {
                h.put("continuar", "OperacionCBTFServlet?proceso=olvido_clave_extractos_pr&operacion=olvido_clave_extractos_op&accion=preguntas");
            }
            if  (getOperacionAEjecutar().getEstado().equals("CLAVE"))
            {
            	 h.put("continuar", "OperacionCBTFServlet?proceso=cambio_pw_extracto_pr&operacion=cambio_password_extracto_op&accion=cambioOperacion");
                            
            }
        }
        
        // Always called, so other states or operations get an empty table.
        setUrlData(h);
    }
}
