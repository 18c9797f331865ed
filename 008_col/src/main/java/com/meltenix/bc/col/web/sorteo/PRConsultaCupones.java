/*
 * Handles the presentation state and links for the coupon query. After the operation named
 * consulta_cupones_op has run, actualizarEstado maps any of four of its states to the process
 * state "1". actualizarUrlData builds a table of named links to OperacionCBTFServlet from the
 * state of the operation about to run. Both methods read the operation through inherited accessors
 * and change the process only through setEstado and setUrlData.
 */
package com.meltenix.bc.col.web.sorteo;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PRConsultaCupones extends Proceso {
	
	  /**
	   * Constructor del objeto.
	   */
	  public PRConsultaCupones() {
	    super();
	  }// PRConsultaCupones

	  /**
	   * Constructor del objeto.
	   */
	  public PRConsultaCupones(String anOperationName) throws IOException {
	    super(anOperationName);
	  }// PRConsultaCupones

	  /**
	   * Constructor del objeto.
	   */
	  public PRConsultaCupones(String anOperationName, Context aParentContext) throws IOException,
	                                                                          DSEInvalidRequestException {
	    super(anOperationName, aParentContext);
	  }// PRConsultaCupones

	  /**
	   * Constructor del objeto.
	   */
	  public PRConsultaCupones(String anOperationName, String aParentContext) throws IOException,
	                                                                          DSEObjectNotFoundException,
	                                                                          DSEInvalidRequestException {
	    super(anOperationName, aParentContext);
	  }// PRConsultaCupones
	  
	  /*Actualiza el estado de la presentación.
		 */
		public void actualizarEstado() {
			// Only the coupon operation is handled; for any other invoked operation the process
			// state is left as it was.
			if (this.getNombreOperacionInvocada().equals("consulta_cupones_op")) {
				if (this.getOperacionInvocada().getEstado().equals("1")
						|| this.getOperacionInvocada().getEstado()
								.equals("REALIZADO")
						|| this.getOperacionInvocada().getEstado()
								.equals("VALIDAR")
						|| this.getOperacionInvocada().getEstado().equals(
								"AYUDA")) {
					// States "1", "REALIZADO", "VALIDAR" and "AYUDA" all become "1"; any other
					// state, such as an error state, leaves the process state untouched.
					this.setEstado("1");
				}
			}
		}// actualizarEstado

		/**
		 * Obtiene los url que seran ligados a la presentacion segun el estado
		 * donde se encuentre la operacion.
		 */
		public void actualizarUrlData() {

			// A new table is built on each call, so links from an earlier state never carry over;
			// when the next operation is not the coupon one, the empty table is still published.
			Hashtable h = new Hashtable();
			if (this.getNombreOperacionAEjecutar().equals("consulta_cupones_op")) {
				if (this.getOperacionAEjecutar().getEstado().equals("1")) {
					h
							.put("dmconsul",
									"OperacionCBTFServlet?proceso=consulta_cupones_pr&operacion=consulta_cupones_op&accion=inicio");
				}
				if (this.getOperacionAEjecutar().getEstado().equals("VALIDAR")) {
					h
							.put("confirmar",
									"OperacionCBTFServlet?proceso=consulta_cupones_pr&operacion=consulta_cupones_op&accion=confirma");
				}
				if (this.getOperacionAEjecutar().getEstado().equals("REALIZADO")) {
					h
							.put("realizar",
									"OperacionCBTFServlet?proceso=consulta_cupones_pr&operacion=consulta_cupones_op&accion=realiza");
				}
				if (this.getOperacionAEjecutar().getEstado().equals("AYUDAR")) {
					h
							.put("ayudar",
									"OperacionCBTFServlet?proceso=consulta_cupones_pr&operacion=consulta_cupones_op&accion=ayudar");
				}else {
					// This else pairs only with the "AYUDAR" test, so every other state also gets
					// the "regresar" link; for example, state "VALIDAR" yields both "confirmar"
					// and "regresar".
					h
							.put("regresar",
									"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				}
			}			
			setUrlData(h);
		}// actualizarUrlData

}
