/*
 * Maps the outcome of each PIN-change step to a process state and to the set of links the next
 * page offers. actualizarEstado reads the name and state of the operation just invoked and sets
 * the process state; actualizarUrlData builds a table of link name to servlet query string from
 * the operation about to run and its state. Every link reuses proceso=cambio_pin_pr and differs
 * only in operacion and accion.
 */
package com.meltenix.bc.col.web.cpin;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrCambioPin extends Proceso {


	private static final long serialVersionUID = -3621073576549585643L;
	public PrCambioPin(){
		super();
	}
	
	public PrCambioPin (String anOperationName) throws IOException {
		super(anOperationName);
	}
	
	public PrCambioPin(String anOperationName, Context aParentContext)
		throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	public PrCambioPin (String anOperationName, String aParentContext) throws IOException,
		DSEObjectNotFoundException,
 		DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	
	
	/**
	 * Actualiza el estado del proceso con el que fue completado el
	 * proceso.
	 */
	
	public void actualizarEstado() {
		// The first two branches need the operation to end in state "1"; any other state, or an
		// unlisted operation name, leaves the process state unchanged.
		if (getNombreOperacionInvocada().equals("cambio_pin_ctas_op") && getOperacionInvocada().getEstado().equals("1") ) {
			setEstado("1");
		} else if (getNombreOperacionInvocada().equals("cambio_pin_cons_op") && getOperacionInvocada().getEstado().equals("1") ) {
			setEstado("2");
		} else if (getNombreOperacionInvocada().equals("cambio_pin_real_op")){
			setEstado("0");
		}
	}

	/**
	 * Actualiza la URL de la pagina que se debera enviar al usuario y
	 * los correspondientes parametros a las operaciones siguientes.
	 */
	public void actualizarUrlData() {
		// Keys are the link names the page looks up; values are relative servlet query strings.
		Hashtable h = new Hashtable();
		if (getNombreOperacionAEjecutar().equals("cambio_pin_ctas_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("consultar","OperacionCBTFServlet?proceso=cambio_pin_pr&operacion=cambio_pin_cons_op&accion=continuar");
			}else{
				h.put("regresar","OperacionCBTFServlet?proceso=cambio_pin_pr&operacion=cambio_pin_ctas_op&accion=menuBloqTarje");
			}
		}else if (getNombreOperacionAEjecutar().equals("cambio_pin_cons_op")) {
			// Any state other than "1" adds no links, so an empty table is published.
			if (getOperacionAEjecutar().getEstado().equals("1")) {
			h.put("cancelarbt", "OperacionCBTFServlet?proceso=cambio_pin_pr&operacion=cambio_pin_ctas_op&accion=menuBloqTarje");
				h.put("confirmarbt", "OperacionCBTFServlet?proceso=cambio_pin_pr&operacion=cambio_pin_real_op&accion=continuar"); 
			}
			
		}else if (getNombreOperacionAEjecutar().equals("cambio_pin_real_op")) {
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE")) {
			 h.put("cambioNew", "OperacionCBTFServlet?proceso=cambio_pin_pr&operacion=cambio_pin_cons_op&accion=volverAtras");
			} else if(getOperacionAEjecutar().getEstado().equals("1")){
			 h.put("otro"     , "OperacionCBTFServlet?proceso=cambio_pin_pr&operacion=cambio_pin_ctas_op&accion=menuBloqTarje");
			}
		} 
		// Runs on every path, including when no branch added an entry.
		setUrlData( h );
	}
}
