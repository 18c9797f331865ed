/*
 * Sets the state and links of the password-registration process. actualizarEstado moves to state 1
 * after validar_estado_op, and to state 2 after cambio_password_op has reached its own state 2.
 * actualizarUrlData offers the next action for the operation about to run.
 */
package com.meltenix.bc.col.web.rp;

import com.ibm.dse.base.Context;

import java.util.Hashtable;

public class PrAltaPW extends com.meltenix.ii.sf.operacion.Proceso {
public PrAltaPW() {
	super();
}
public PrAltaPW(String anOperationName) throws java.io.IOException{
	super(anOperationName);
}
public PrAltaPW(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException{
	super(anOperationName, aParentContext);
}
public PrAltaPW(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException{
	super(anOperationName, aParentContext);
}
public void actualizarEstado() {

  if (getNombreOperacionInvocada().equals("validar_estado_op"))
  	setEstado("1"); //Datos de Clave

  // The two checks are independent; if neither matches, the process state is left as it was.
  if (getNombreOperacionInvocada().equals("cambio_password_op")
  && getOperacionInvocada().getEstado().equals("2"))  //Cambio de Clave
  	setEstado("2");
}
public void actualizarUrlData() {

    Hashtable h = new Hashtable();

	if (getNombreOperacionAEjecutar().equals("cambio_password_op"))
	{
//Confirmar cambio de Clave
		if(getOperacionAEjecutar().getEstado().equals("1")) {
			h.put("cambio","OperacionCBTFServlet?proceso=alta_pw_pr&operacion=cambio_password_op&accion=confirmar");
			setUrlData(h);
		}
		else if(getOperacionAEjecutar().getEstado().equals("2")) {
			h.put("cambio","OperacionCBTFServlet?proceso=alta_pw_pr&operacion=cambio_password_op&accion=confirmar");
			setUrlData(h);
		}
	}
	if (getNombreOperacionAEjecutar().equals("validar_estado_op"))
	{
		// After validation, the link enters cambio_password_op through cambioOperacion, which sets
		// that operation to state 2.
		h.put("altaop","OperacionCBTFServlet?proceso=alta_pw_pr&operacion=cambio_password_op&accion=cambioOperacion");
		setUrlData(h);
	} 	
}
}
