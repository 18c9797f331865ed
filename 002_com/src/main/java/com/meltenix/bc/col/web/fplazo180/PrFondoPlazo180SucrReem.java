/*
 * Works out which page links a user sees while moving through a fund subscription or redemption
 * flow. The links depend on the state of the operation about to run. actualizarEstado sets the
 * process state to "1" when the expected operation has been invoked. actualizarUrlData reads the
 * state of the operation to execute and picks a set of link names, each mapped to an
 * OperacionCBTFServlet URL. It hands that map to the inherited setUrlData. Every link except
 * posicionglobal targets the same proceso and operacion pair and differs only in its accion
 * parameter.
 */
package com.meltenix.bc.col.web.fplazo180;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.Hashtable;

public class PrFondoPlazo180SucrReem extends Proceso{

	public PrFondoPlazo180SucrReem() {
		super();
	}

	public PrFondoPlazo180SucrReem(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public PrFondoPlazo180SucrReem(String anOperationName, Context aParentContext) 
						throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrFondoPlazo180SucrReem(String anOperationName, String aParentContext) 
						throws IOException, DSEInvalidRequestException, DSEObjectNotFoundException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Only an invoked operation named fondo_plazo180_sucr_reem_op moves the process to state "1".
	 * Any other name leaves the inherited state untouched; there is no else branch.
	 */
	public void actualizarEstado() {
			if(this.getNombreOperacionInvocada().equals("fondo_plazo180_sucr_reem_op")) {
				this.setEstado("1");
			}
	}

	public void actualizarUrlData() {
		
		Hashtable h = new Hashtable();
		String estado = "";
		String tipoDisposicion = "";
		// The state is read before the operation name is checked, so getOperacionAEjecutar() must
		// return an operation even when the name differs. The returned state must not be null,
		// because equals is called on it in every branch below.
		estado = this.getOperacionAEjecutar().getEstado();
		if (this.getNombreOperacionAEjecutar().equals("fondo_plazo180_sucr_reem_op")) {
					// Both "INICIO" and "0" count as the starting state. They offer an entry link
					// plus both capture actions, so the user can begin either the subscription or
					// the redemption branch.
					if (estado.equals("INICIO") || estado.equals("0")) {
						h.put("Inicio", "OperacionCBTFServlet?proceso=fondo_plazo180_sucr_reem_pr&operacion=fondo_plazo180_sucr_reem_op&accion=inicio");
						h.put("capturaDatosSuscr", "OperacionCBTFServlet?proceso=fondo_plazo180_sucr_reem_pr&operacion=fondo_plazo180_sucr_reem_op&accion=capturaDatosSuscr");
						h.put("capturaDatosReem", "OperacionCBTFServlet?proceso=fondo_plazo180_sucr_reem_pr&operacion=fondo_plazo180_sucr_reem_op&accion=capturaDatosReem");
    				} else if (estado.equals("PETDATOS-S")) {
    					h.put("confirmar", "OperacionCBTFServlet?proceso=fondo_plazo180_sucr_reem_pr&operacion=fondo_plazo180_sucr_reem_op&accion=confirmarSuscr");
    					h.put("capturaDatosSuscr", "OperacionCBTFServlet?proceso=fondo_plazo180_sucr_reem_pr&operacion=fondo_plazo180_sucr_reem_op&accion=capturaDatosSuscr");
    					h.put("capturaDatosReem", "OperacionCBTFServlet?proceso=fondo_plazo180_sucr_reem_pr&operacion=fondo_plazo180_sucr_reem_op&accion=capturaDatosReem");
    				} else if (estado.equals("CONFIRMAR-S")) {
    					h.put("realizar", "OperacionCBTFServlet?proceso=fondo_plazo180_sucr_reem_pr&operacion=fondo_plazo180_sucr_reem_op&accion=realizarSuscr");
						h.put("cancelar", "OperacionCBTFServlet?proceso=fondo_plazo180_sucr_reem_pr&operacion=fondo_plazo180_sucr_reem_op&accion=inicio");
						h.put("ayuda", "OperacionCBTFServlet?proceso=fondo_plazo180_sucr_reem_pr&operacion=fondo_plazo180_sucr_reem_op&accion=ponerAyudaSus");
    				} else if (estado.equals("REALIZAR-S") || estado.equals("PENDIENTE-S")) {
    					h.put("otro", "OperacionCBTFServlet?proceso=fondo_plazo180_sucr_reem_pr&operacion=fondo_plazo180_sucr_reem_op&accion=inicio");
                        h.put("posicionglobal","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion"); 
    				} else if (estado.equals("PETDATOS-R")) {
    					h.put("confirmar", "OperacionCBTFServlet?proceso=fondo_plazo180_sucr_reem_pr&operacion=fondo_plazo180_sucr_reem_op&accion=confirmarReem");
						h.put("cancelar", "OperacionCBTFServlet?proceso=fondo_plazo180_sucr_reem_pr&operacion=fondo_plazo180_sucr_reem_op&accion=inicio");
    				} else if (estado.equals("CONFIRMAR-R")) {
    					h.put("capturaDatosReem", "OperacionCBTFServlet?proceso=fondo_plazo180_sucr_reem_pr&operacion=fondo_plazo180_sucr_reem_op&accion=capturaDatosReem");
    					h.put("realizar", "OperacionCBTFServlet?proceso=fondo_plazo180_sucr_reem_pr&operacion=fondo_plazo180_sucr_reem_op&accion=realizarReem");
						h.put("cancelar", "OperacionCBTFServlet?proceso=fondo_plazo180_sucr_reem_pr&operacion=fondo_plazo180_sucr_reem_op&accion=inicio");
						h.put("ayuda", "OperacionCBTFServlet?proceso=fondo_plazo180_sucr_reem_pr&operacion=fondo_plazo180_sucr_reem_op&accion=ponerAyudaRee");
    				} else if (estado.equals("REALIZAR-R") || estado.equals("PENDIENTE-R")) {
    					h.put("otro", "OperacionCBTFServlet?proceso=fondo_plazo180_sucr_reem_pr&operacion=fondo_plazo180_sucr_reem_op&accion=capturaDatosReem");
                        h.put("posicionglobal","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
						h.put("cambioNew", "OperacionCBTFServlet?proceso=fondo_plazo180_sucr_reem_pr&operacion=fondo_plazo180_sucr_reem_op&accion=inicio"); 
    				} else if (estado.equals("AYUDA-S")) {
						h.put("confirmacionOper", "OperacionCBTFServlet?proceso=fondo_plazo180_sucr_reem_pr&operacion=fondo_plazo180_sucr_reem_op&accion=volverAyudaSus");
    				} else if (estado.equals("AYUDA-R")) {
						h.put("confirmacionOper", "OperacionCBTFServlet?proceso=fondo_plazo180_sucr_reem_pr&operacion=fondo_plazo180_sucr_reem_op&accion=volverAyudaRee");
    				} else if (estado.equals("MENSAJE")) {
						h.put("cambioNew", "OperacionCBTFServlet?proceso=fondo_plazo180_sucr_reem_pr&operacion=fondo_plazo180_sucr_reem_op&accion=inicio");
					}
			}
			// setUrlData is called on every path, with an empty map when the name or state matched
			// nothing.
			this.setUrlData(h);
	}

}
