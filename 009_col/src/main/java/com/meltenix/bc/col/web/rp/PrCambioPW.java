/*
 * Sets the state and links of the cambio_pw_pr password-change process. The process enters state 1
 * once cambio_password_op is in state 1 or 2. The link it offers depends on that operation's
 * state.
 */
package com.meltenix.bc.col.web.rp;

import com.ibm.dse.base.Context;

import java.util.Hashtable;

public class PrCambioPW extends com.meltenix.ii.sf.operacion.Proceso {
public PrCambioPW() {
	super();
}
public PrCambioPW(String anOperationName) throws java.io.IOException{
	super(anOperationName);
}
public PrCambioPW(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException{
	super(anOperationName, aParentContext);
}
public PrCambioPW(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException{
	super(anOperationName, aParentContext);
}
public void actualizarEstado() {
	if(getNombreOperacionInvocada().equals("cambio_password_op") 
	&& (getOperacionInvocada().getEstado().equals("1") 
	||  getOperacionInvocada().getEstado().equals("2"))) //Cambio de Clave
		setEstado("1");
}
public void actualizarUrlData() {

	Hashtable h=new Hashtable();

	// The nested ifs have no braces, so the else-if chain belongs to the inner if. For any other
	// operation, no table is stored.
	if(getNombreOperacionAEjecutar().equals("cambio_password_op")) 
		if(getOperacionAEjecutar().getEstado().equals("1")) {
			h.put("cambio","OperacionCBTFServlet?proceso=cambio_pw_pr&operacion=cambio_password_op&accion=confirmar");
			setUrlData(h);
		} 
		else if(getOperacionAEjecutar().getEstado().equals("2")) {
			h.put("cambio","OperacionCBTFServlet?proceso=cambio_pw_pr&operacion=cambio_password_op&accion=confirmar");
			setUrlData(h);
		} 
		else if(getOperacionAEjecutar().getEstado().equals("ERROR")){
			// On ERROR the retry link depends on the current grandchild context, and none is
			// stored if that context is absent. If its collection is cambio_pw_ope_om-data, the
			// failed call came from state 2 and the retry goes through cambioOperacion; otherwise
			// it goes through cambioServicio.
			if (getContext().getCurrentChild().getCurrentChild() != null) {
				if((getContext().getCurrentChild().getCurrentChild()).getKeyedCollection().getName().equals("cambio_pw_ope_om-data")){
						h.put("cambioNew","OperacionCBTFServlet?proceso=cambio_pw_pr&operacion=cambio_password_op&accion=cambioOperacion");
						setUrlData(h);
					}
				else{
						h.put("cambioNew","OperacionCBTFServlet?proceso=cambio_pw_pr&operacion=cambio_password_op&accion=cambioServicio");
						setUrlData(h);
					}
				}
			}
}
}
