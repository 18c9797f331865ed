package com.meltenix.bc.col.web.sorteo;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

/**
 * Process for participa_sorteo_op that maps the operation's states to flow URLs.
 */
public class PRAltaCupones extends Proceso {

	/** Proceso default. */
	public PRAltaCupones() {
		super();
	}

	/**
	 * Proceso.
	 * 
	 * @param anOperationName  nombre de la operación
	 */
	public PRAltaCupones(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * Proceso.
	 * 
	 * @param anOperationName  nombre de la operación
	 * @param aParentContext   contexto padre
	 */
	public PRAltaCupones(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Proceso.
	 * 
	 * @param anOperationName  nombre de la operación
	 * @param aParentContext   nombre del contexto padre
	 */
	public PRAltaCupones(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Actualiza el estado del proceso según el estado de la operación
	 * invocada.
	 */
	public void actualizarEstado() {
		// The process goes to "1" only for these four states. Any other state, such as "VALIDAR2",
		// leaves the process state unchanged.
		if (this.getNombreOperacionInvocada().equals("participa_sorteo_op")) {
			if (getOperacionInvocada().getEstado().equals("1")
					|| getOperacionInvocada().getEstado().equals("REALIZADO")
					|| getOperacionInvocada().getEstado().equals("VALIDAR")
					|| getOperacionInvocada().getEstado().equals("AYUDA")) {
				this.setEstado("1");
			}
		}

	}

	/**
	 * Configura las URL del flujo según el estado de la operación a
	 * ejecutar.
	 */
	public void actualizarUrlData() {
		Hashtable h = new Hashtable();

		if (this.getNombreOperacionAEjecutar().equals("participa_sorteo_op")) {
			if (this.getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("dmconsul", "OperacionCBTFServlet?proceso=participa_sorteo_pr&operacion=participa_sorteo_op&accion=inicio");
			}
			if (this.getOperacionAEjecutar().getEstado().equals("VALIDAR")) {
				h.put("confirmar", "OperacionCBTFServlet?proceso=participa_sorteo_pr&operacion=participa_sorteo_op&accion=confirma");

			}
			if (this.getOperacionAEjecutar().getEstado().equals("REALIZADO")) {
				h.put("realizar", "OperacionCBTFServlet?proceso=participa_sorteo_pr&operacion=participa_sorteo_op&accion=realiza");

			}
			// "regresar" is added for every state except "AYUDAR", so it appears next to the "1",
			// "VALIDAR" or "REALIZADO" link.
			if (this.getOperacionAEjecutar().getEstado().equals("AYUDAR")) {
				h.put("ayudar", "OperacionCBTFServlet?proceso=participa_sorteo_pr&operacion=participa_sorteo_op&accion=ayudar");

			} else {
				h.put("regresar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");

			}

		}
		// When another operation is about to run, an empty table is set.
		this.setUrlData(h);
	}

}
