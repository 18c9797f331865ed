/*
 * Steers the fund direct-debit flow across its operations. actualizarEstado sets the process state
 * from the name and state of the operation just invoked. actualizarUrlData builds the link table
 * for the operation about to run, mapping names such as continuar, cancelar and ayuda to servlet
 * URLs. Together they chain consultar to confirmar to realizar, with cancelar leading to the
 * global position menu.
 */
package com.meltenix.bc.col.web.domiciliacion;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;

public class PrDomiciliacionFondo extends Proceso {
	public PrDomiciliacionFondo() {
		super();
	}
	public PrDomiciliacionFondo(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}
	public PrDomiciliacionFondo(String anOperationName, Context aParentContext) 
	throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	public PrDomiciliacionFondo(
		String anOperationName, String aParentContext) 
	throws java.io.IOException,
		com.ibm.dse.base.DSEInvalidRequestException,
		com.ibm.dse.base.DSEObjectNotFoundException {
		super(anOperationName, aParentContext);
	}
	public void actualizarEstado() {
		// Consultar in state 1 or consulta gives 1, confirmar in confirma gives 2, and consultar
		// in ERROR gives 0. Any other pair, including every realizar state, leaves the process
		// state unchanged.
		if (this.getNombreOperacionInvocada().equals(
			"domiciliacion_fondo_consultar_op")
			&& (this.getOperacionInvocada().getEstado().equals("1")
				|| this.getOperacionInvocada().getEstado().equals("consulta"))) {
			setEstado("1");
		} 
		else if (this.getNombreOperacionInvocada().equals(
			"domiciliacion_fondo_confirmar_op")
			&& (this.getOperacionInvocada().getEstado().equals(
				"confirma"))) 
		{
			setEstado("2"); 
		}
		else if (this.getNombreOperacionInvocada().equals(
			"domiciliacion_fondo_consultar_op")
			&& (this.getOperacionInvocada().getEstado().equals(
				"ERROR"))) 
		{
			setEstado("0"); 
		}		
	}
	/**
	 * Metodo implementado para cargar los URLs.
	 */
	public void actualizarUrlData() {
		java.util.Hashtable h = new java.util.Hashtable();
		String estado = "";
		estado = this.getOperacionAEjecutar().getEstado();
		if (this
			.getNombreOperacionAEjecutar()
			.equals("domiciliacion_fondo_consultar_op"))
				{
					// State 1 links back to the consultar action, while consulta moves on to the
					// confirm operation.
					if ((estado.equals("1"))) {
						h.put(
							"continuar",
							"OperacionCBTFServlet?proceso=domiciliacion_fondo_pr&operacion=domiciliacion_fondo_consultar_op&accion=consultar");
					}
					if ((estado.equals("consulta"))) {
						h.put(
							"continuar",
							"OperacionCBTFServlet?proceso=domiciliacion_fondo_pr&operacion=domiciliacion_fondo_confirmar_op&accion=confirmar");
					}
				} else if (this.getNombreOperacionAEjecutar().equals(
					"domiciliacion_fondo_confirmar_op")) {
					// In confirma, the page gets a continue link to realizar, a cancel link to the
					// global position and a help link. In AYUDA it gets only a link back to the
					// confirm screen with accion=volver.
					if (this.getOperacionAEjecutar().getEstado().equals(
						"confirma")) {
						h.put(
							"continuar",
							"OperacionCBTFServlet?proceso=domiciliacion_fondo_pr&operacion=domiciliacion_fondo_realizar_op&accion=realizar");						
						h.put(
							"cancelar",
							"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
						h.put(
							"ayuda",
							"OperacionCBTFServlet?proceso=domiciliacion_fondo_pr&operacion=domiciliacion_fondo_confirmar_op&accion=ayuda");
					} else if (
						this.getOperacionAEjecutar().getEstado().equals(
							"AYUDA")) {
								h.put(
									"confirmacionOper",
									"OperacionCBTFServlet?proceso=domiciliacion_fondo_pr&operacion=domiciliacion_fondo_confirmar_op&accion=volver");
							}
				} 
		else if ( this.getNombreOperacionAEjecutar().equals(
			"domiciliacion_fondo_realizar_op")) 
		{					
			if ( this.getOperacionAEjecutar().getEstado().equals(
			"realiza")) {
				h.put(
						"cancelar",
						"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");							
			}
		}	

		// Pairs with no match still pass an empty table.
		this.setUrlData(h);
	}
}
