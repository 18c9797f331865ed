/*
 * Drives the transfer flow across its operations: ctas_ordpais_op, ctas_beneficiariaspais_op,
 * confirmar_tras_op, realizar_traspais_op and relacion_tras_op. actualizarEstado turns the name
 * and state of the operation just invoked into this process's state. actualizarUrlData publishes,
 * for the operation about to run, a table of named exits. Each exit is a servlet request on
 * traspasospais_pr carrying an operacion and accion parameter, so the page can move to the next
 * step.
 */
package com.meltenix.bc.col.web.tppais;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrTraspasosPais extends Proceso{
	

	public PrTraspasosPais() {
		super();
	}

	public PrTraspasosPais(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public PrTraspasosPais(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrTraspasosPais(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	/**
	 * Checks run in order, and the first match wins. When nothing matches, for example
	 * ctas_ordpais_op with a state other than "1", the process state is left unchanged.
	 */
	public void actualizarEstado(){
		
		if (getNombreOperacionInvocada().equals("ctas_ordpais_op") && getOperacionInvocada().getEstado().equals("1"))
			setEstado("1");
		else if (getNombreOperacionInvocada().equals("ctas_beneficiariaspais_op") && getOperacionInvocada().getEstado().equals("1"))
			setEstado("2");
		else if (getNombreOperacionInvocada().equals("confirmar_tras_op"))
			setEstado("3");
		else if (getNombreOperacionInvocada().equals("realizar_traspais_op") && getOperacionInvocada().getEstado().equals("1"))
			setEstado("1");
		else if (getNombreOperacionInvocada().equals("realizar_traspais_op") && getOperacionInvocada().getEstado().equals("MENSAJE"))
			setEstado("2");
		else if (getNombreOperacionInvocada().equals("relacion_tras_op") && 
				(getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("2")))
			setEstado("4");
	}

	/**
	 * Builds the exits from the operation about to run and its state. For example, ctas_ordpais_op
	 * in state "1" gets a "beneficiarias" exit to ctas_beneficiariaspais_op, and any other state
	 * gets a "regresar" exit back to its menu.
	 */
	public void actualizarUrlData(){
		
		Hashtable h = new Hashtable();
		
		if (getNombreOperacionAEjecutar().equals("ctas_ordpais_op")) {
			if(getOperacionAEjecutar().getEstado().equals("1"))
				h.put("beneficiarias", "OperacionCBTFServlet?proceso=traspasospais_pr&operacion=ctas_beneficiariaspais_op&accion=continuar");	
			else
				h.put("regresar", "OperacionCBTFServlet?proceso=traspasospais_pr&operacion=ctas_ordpais_op&accion=menuOrdTras");
		} else if (getNombreOperacionAEjecutar().equals("ctas_beneficiariaspais_op")) {
			if(getOperacionAEjecutar().getEstado().equals("1"))
				h.put("confirmacion", "OperacionCBTFServlet?proceso=traspasospais_pr&operacion=confirmar_tras_op&accion=continuar");
		} else if (getNombreOperacionAEjecutar().equals("confirmar_tras_op")) {
			// A confirmed transfer offers three exits: cancel back to the account menu, confirm
			// into realizar_traspais_op, and help.
			if(getOperacionAEjecutar().getEstado().equals("1")){
				h.put("canceltras", "OperacionCBTFServlet?proceso=traspasospais_pr&operacion=ctas_ordpais_op&accion=menuOrdTras");
				h.put("confirmtras", "OperacionCBTFServlet?proceso=traspasospais_pr&operacion=realizar_traspais_op&accion=continuar");
				h.put("ayuda", "OperacionCBTFServlet?proceso=traspasospais_pr&operacion=confirmar_tras_op&accion=ayuda");
			}else if(getOperacionAEjecutar().getEstado().equals("AYUDA"))
				h.put("confirmacionOper", "OperacionCBTFServlet?proceso=traspasospais_pr&operacion=confirmar_tras_op&accion=continuar");
		} else if (getNombreOperacionAEjecutar().equals("realizar_traspais_op")) {
			if(getOperacionAEjecutar().getEstado().equals("MENSAJE"))
				h.put("cambioNew", "OperacionCBTFServlet?proceso=traspasospais_pr&operacion=confirmar_tras_op&accion=volverAtras");
			else if(getOperacionAEjecutar().getEstado().equals("1") )
				h.put("otro", "OperacionCBTFServlet?proceso=traspasospais_pr&operacion=ctas_ordpais_op&accion=menuOrdTras");
		} else if (getNombreOperacionAEjecutar().equals("relacion_tras_op")) {
			if(getOperacionAEjecutar().getEstado().equals("1")){
				h.put("eliminar", "OperacionCBTFServlet?proceso=traspasospais_pr&operacion=relacion_tras_op&accion=eliminarTras");
				h.put("tarjeta", "OperacionCBTFServlet?proceso=traspasospais_pr&operacion=relacion_tras_op&accion=detalleTras");
			}else if(getOperacionAEjecutar().getEstado().equals("2"))
				h.put("atras", "OperacionCBTFServlet?proceso=traspasospais_pr&operacion=relacion_tras_op&accion=relacionTras");
		}

		// The table is set even when no case added an entry, so the page then receives an empty
		// set of exits.
		setUrlData(h);
	}

}
