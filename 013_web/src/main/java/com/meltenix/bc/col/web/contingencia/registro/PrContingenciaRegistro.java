/*
 * Gives the registration process a fixed table of two action URLs, validarRegistro and
 * registrarUsuario, keyed by action name whatever the operation's state.
 */
package com.meltenix.bc.col.web.contingencia.registro;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Hashtable;

public class PrContingenciaRegistro extends Proceso {
	
	public void actualizarUrlData() {
		Hashtable h = new Hashtable();
		
		h.put("validarRegistro", "OperacionCBTFServlet?proceso=contingencia_registro_pr&operacion=contingencia_registro_op&accion=validarRegistro");
		h.put("registrarUsuario", "OperacionCBTFServlet?proceso=contingencia_registro_pr&operacion=contingencia_registro_op&accion=registrarUsuario");
		setUrlData(h);
	}
}
