/*
 * Drives the transfer process from the states of its operations. actualizarEstado maps the
 * operation that just ran, together with its state, to a process state. actualizarUrlData builds
 * the link table for the operation about to run, depending on its state. The links chain
 * ctas_ordbd_op to ctas_beneficiariasbd_op, then confirmar_trasbd_op, then realizar_trasbd_op, and
 * lead back to the ordering menu. relacion_trasbd_op has its own links.
 */
package com.meltenix.bc.col.web.tpbdolar;

import com.meltenix.ii.sf.operacion.Proceso;

public class PrTraspasosBDolar extends Proceso {
public PrTraspasosBDolar() {
	super();
}
public PrTraspasosBDolar(String anOperationName) throws java.io.IOException {
	super(anOperationName);
}
public PrTraspasosBDolar(String anOperationName, com.ibm.dse.base.Context aParentContext) throws java.io.IOException,com.ibm.dse.base.DSEInvalidRequestException {
	super(anOperationName, aParentContext);
}
public PrTraspasosBDolar(String anOperationName, String aParentContext) throws java.io.IOException,com.ibm.dse.base.DSEObjectNotFoundException,com.ibm.dse.base.DSEInvalidRequestException {
	super(anOperationName, aParentContext);
}
/**
 * Permite el control de estados del proceso de traspasos.
 */
public void actualizarEstado() {

	// Only the first matching branch applies, and unmatched pairs leave the process state
	// unchanged. For example, ctas_beneficiariasbd_op in state "1" gives "2", while one that
	// returned early without a state matches nothing. confirmar_trasbd_op gives "3" whatever its
	// state, including "TRANSGRESION" or "AYUDA". realizar_trasbd_op in "1" or "2" gives "1", and
	// in "MENSAJE" gives "2". relacion_trasbd_op in "1" or "2" gives "4".
	if(getNombreOperacionInvocada().equals("ctas_ordbd_op")&&getOperacionInvocada().getEstado().equals("1")) 
		setEstado("1");
	else if(getNombreOperacionInvocada().equals("ctas_beneficiariasbd_op")&&getOperacionInvocada().getEstado().equals("1"))
		setEstado("2");
	else if(getNombreOperacionInvocada().equals("confirmar_trasbd_op"))
		setEstado("3");
	else if(getNombreOperacionInvocada().equals("realizar_trasbd_op")&&getOperacionInvocada().getEstado().equals("1") || getNombreOperacionInvocada().equals("realizar_trasbd_op")&&getOperacionInvocada().getEstado().equals("2")) 
		setEstado("1");
	else if(getNombreOperacionInvocada().equals("realizar_trasbd_op")&&getOperacionInvocada().getEstado().equals("MENSAJE"))
		setEstado("2");
	else if(getNombreOperacionInvocada().equals("relacion_trasbd_op")&&getOperacionInvocada().getEstado().equals("1") || getNombreOperacionInvocada().equals("relacion_trasbd_op")&&getOperacionInvocada().getEstado().equals("2"))
		setEstado("4");
	}

/**
 * Permite el control de URLs en el proceso de traspasos.
	 */
	public void actualizarUrlData()
	{
	// A fresh table is built on every call, so links from the previous step are never kept. When
	// no branch matches, setUrlData receives an empty table.
	com.ibm.dse.base.Hashtable h = new com.ibm.dse.base.Hashtable();

	if(getNombreOperacionAEjecutar().equals("ctas_ordbd_op"))
		{
		if(getOperacionAEjecutar().getEstado().equals("1")) {
			h.put("beneficiarias","OperacionCBTFServlet?proceso=traspasosbd_pr&operacion=ctas_beneficiariasbd_op&accion=continuar");
		} else {
			// Any state other than "1" offers only the way back to the ordering menu.
			h.put("regresar","OperacionCBTFServlet?proceso=traspasosbd_pr&operacion=ctas_ordbd_op&accion=menuOrdTras");
		}
		}
	else if(getNombreOperacionAEjecutar().equals("ctas_beneficiariasbd_op"))
		{
		// States other than "1" add no link for this operation.
		if(getOperacionAEjecutar().getEstado().equals("1")) {
			h.put("confirmacion","OperacionCBTFServlet?proceso=traspasosbd_pr&operacion=confirmar_trasbd_op&accion=continuar");
		}
		}
	else if(getNombreOperacionAEjecutar().equals("confirmar_trasbd_op"))
		{
		// State "1" is the one confClave sets on success. "AYUDA" comes from ayudaClaveOper, and
		// any other state, such as "TRANSGRESION", adds nothing.
		if(getOperacionAEjecutar().getEstado().equals("1"))
			{
			h.put("canceltras","OperacionCBTFServlet?proceso=traspasosbd_pr&operacion=ctas_ordbd_op&accion=menuOrdTras");
			h.put("confirmtras","OperacionCBTFServlet?proceso=traspasosbd_pr&operacion=realizar_trasbd_op&accion=continuar");
			h.put("ayuda","OperacionCBTFServlet?proceso=traspasosbd_pr&operacion=confirmar_trasbd_op&accion=ayuda");
		} else  if(getOperacionAEjecutar().getEstado().equals("AYUDA")) {
			h.put("confirmacionOper","OperacionCBTFServlet?proceso=traspasosbd_pr&operacion=confirmar_trasbd_op&accion=continuar");
		}
		}
	else if(getNombreOperacionAEjecutar().equals("realizar_trasbd_op"))
		{
		// Every state except "MENSAJE", including "1" and "2", offers the "otro" link back to the
		// ordering menu.
		if(getOperacionAEjecutar().getEstado().equals("MENSAJE")) {
				h.put("cambioNew","OperacionCBTFServlet?proceso=traspasosbd_pr&operacion=confirmar_trasbd_op&accion=volverAtras");
		} else {
			h.put("otro","OperacionCBTFServlet?proceso=traspasosbd_pr&operacion=ctas_ordbd_op&accion=menuOrdTras");
		}
		}
	else if(getNombreOperacionAEjecutar().equals("relacion_trasbd_op"))
		{
		if(getOperacionAEjecutar().getEstado().equals("1"))
			{
			h.put("eliminar","OperacionCBTFServlet?proceso=traspasosbd_pr&operacion=relacion_trasbd_op&accion=eliminarTras");
			h.put("tarjeta","OperacionCBTFServlet?proceso=traspasosbd_pr&operacion=relacion_trasbd_op&accion=detalleTras");
		}
		else
		{
			// A state other than "1" or "2" leaves the table empty.
			if(getOperacionAEjecutar().getEstado().equals("2"))
			{
				h.put("atras","OperacionCBTFServlet?proceso=traspasosbd_pr&operacion=relacion_trasbd_op&accion=relacionTras");
			}
		}
		}
		
	setUrlData(h);
	}
}
