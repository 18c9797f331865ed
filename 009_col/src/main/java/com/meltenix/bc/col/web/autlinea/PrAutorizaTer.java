/*
 * Navigation process for the authorization flow formed by verificar_op, habilitar_op and
 * realiza_autlinea_op. actualizarEstado maps the state of the operation just invoked onto the
 * process state. actualizarUrlData builds the link table for the page of the operation about to
 * run, based on that operation's state. Both methods read only operation names and states, so the
 * links on each page follow directly from the state its operation left.
 */
package com.meltenix.bc.col.web.autlinea;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

public class PrAutorizaTer extends Proceso {

	public PrAutorizaTer() {}

	public PrAutorizaTer(java.lang.String anOperationName)
				throws java.io.IOException {
		super(anOperationName);
	}

	public PrAutorizaTer(java.lang.String anOperationName, Context aParentContext)
				throws java.io.IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrAutorizaTer(java.lang.String anOperationName, String aParentContext)
		throws java.io.IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}


	/**
	* Actualiza el estado del proceso segun la operacion invocada.
	*/
	public void actualizarEstado() {
			// Both verificar_op states collapse to process state "1", habilitar_op in state "1"
			// gives "2", and realiza_autlinea_op in state "1" gives "0". Any other pair leaves the
			// state unchanged.
			if( getNombreOperacionInvocada().equals("verificar_op") && (getOperacionInvocada()).getEstado().equals("1")) {
					setEstado("1");
			} else  if(getNombreOperacionInvocada().equals("verificar_op") && (getOperacionInvocada()).getEstado().equals("2")) {
					setEstado("1");
			} else  if(getNombreOperacionInvocada().equals("habilitar_op") && (getOperacionInvocada()).getEstado().equals("1")) {
					setEstado("2");
			} else  if(getNombreOperacionInvocada().equals("realiza_autlinea_op") && (getOperacionInvocada()).getEstado().equals("1")) {
					setEstado("0");
	        }


	}

	/**
	* Prepara las URL de navegacion segun la operacion a ejecutar.
	*/
	public  void  actualizarUrlData() {

			// This Hashtable is the one imported from the DSE base package, not java.util's, and
			// it is handed to setUrlData on every path.
			Hashtable h = new Hashtable();
			// For verificar_op and habilitar_op, any state not listed, such as "VALIDAR", gets a
			// single "cambioNew" link that reruns verificar_op.
			if(getNombreOperacionAEjecutar().equals("verificar_op")) {

					// State "1" offers cancel or continue into habilitar_op. State "2" offers
					// cancel, the realize link, or help.
					if(  (getOperacionAEjecutar()).getEstado().equals("1")) {
					         h.put("cancelartt","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
					         h.put("confirm1tt","OperacionCBTFServlet?proceso=autorizacion_linea_pr&operacion=habilitar_op&accion=continuar");
					} else if(  (getOperacionAEjecutar()).getEstado().equals("2")) {

						 h.put("cancelartt","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
						 h.put("realizartt","OperacionCBTFServlet?proceso=autorizacion_linea_pr&operacion=realiza_autlinea_op&accion=continuar");
						 h.put("ayuda","OperacionCBTFServlet?proceso=autorizacion_linea_pr&operacion=habilitar_op&accion=ayuda");

					} else if(  (getOperacionAEjecutar()).getEstado().equals("AYUDA")) {
						 // From "AYUDA" the only link is back into habilitar_op with action
						 // "regresar".
						 h.put("confirmacionOper","OperacionCBTFServlet?proceso=autorizacion_linea_pr&operacion=habilitar_op&accion=regresar");
					}else
					     	h.put("cambioNew","OperacionCBTFServlet?proceso=autorizacion_linea_pr&operacion=verificar_op&accion=continuar");

			} else if(  getNombreOperacionAEjecutar().equals("habilitar_op")) {

							// habilitar_op in state "1" offers the same three links as
							// verificar_op in state "2".
							if(  (getOperacionAEjecutar()).getEstado().equals("1")) {

								 h.put("cancelartt","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
								 h.put("realizartt","OperacionCBTFServlet?proceso=autorizacion_linea_pr&operacion=realiza_autlinea_op&accion=continuar");
								 h.put("ayuda","OperacionCBTFServlet?proceso=autorizacion_linea_pr&operacion=habilitar_op&accion=ayuda");

							} else if(  (getOperacionAEjecutar()).getEstado().equals("AYUDA")) {
								 h.put("confirmacionOper","OperacionCBTFServlet?proceso=autorizacion_linea_pr&operacion=habilitar_op&accion=regresar");
							}else
								 h.put("cambioNew","OperacionCBTFServlet?proceso=autorizacion_linea_pr&operacion=verificar_op&accion=continuar");

			} else if(  getNombreOperacionAEjecutar().equals("realiza_autlinea_op")) {
							// State "MENSAJE" links back to habilitar_op with action
							// "volverAtras", and state "1" links to the global position. Any other
							// state adds no link, so an empty table is set.
							if(  (getOperacionAEjecutar()).getEstado().equals("MENSAJE")) {
								h.put("cambioNew","OperacionCBTFServlet?proceso=autorizacion_linea_pr&operacion=habilitar_op&accion=volverAtras");
							} else if( (getOperacionAEjecutar()).getEstado().equals("1")) {
								h.put("posicionglobal","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
							}
			}
			setUrlData(h);
	}

}
