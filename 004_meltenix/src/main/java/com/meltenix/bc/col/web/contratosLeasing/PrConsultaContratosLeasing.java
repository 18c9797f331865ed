/*
 * Drives the leasing contract movements process by turning the state of movimientos_contratos_op
 * into a process state and a set of navigation links. actualizarEstado sets the process state from
 * the invoked operation's state. actualizarUrlData builds paging links from IndicSali and
 * IndicSaliAtras for states "1" and "3", and detail links for state "2". Any other state gets no
 * links.
 */
package com.meltenix.bc.col.web.contratosLeasing;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.Hashtable;

public class PrConsultaContratosLeasing extends Proceso {

	public PrConsultaContratosLeasing() {
		super();
	}

	public PrConsultaContratosLeasing(String anOperationName)
			throws IOException {
		super(anOperationName);
	}

	public PrConsultaContratosLeasing(String anOperationName,
			Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrConsultaContratosLeasing(String anOperationName,
			String aParentContext) throws IOException,
			DSEInvalidRequestException, DSEObjectNotFoundException {
		super(anOperationName, aParentContext);

	}

	/**
	 * States outside "1" to "5", and any other operation, leave the process state as it was.
	 */
	public void actualizarEstado() {
		
			// Operation state "2" sets process state "2"; the other listed states set "1".
			if (getNombreOperacionInvocada().equals("movimientos_contratos_op")
					&& getOperacionInvocada().getEstado().equals("1")) {
				this.setEstado("1");
				}
			else if (getNombreOperacionInvocada().equals("movimientos_contratos_op")
					&& getOperacionInvocada().getEstado().equals("2")) {
				this.setEstado("2");
				}
			else if (getNombreOperacionInvocada().equals("movimientos_contratos_op")
					&& getOperacionInvocada().getEstado().equals("3")) {
				this.setEstado("1");
				}
			else if (getNombreOperacionInvocada().equals("movimientos_contratos_op")
					&& getOperacionInvocada().getEstado().equals("4")) {
				this.setEstado("1");
				}
			else if (getNombreOperacionInvocada().equals("movimientos_contratos_op")
					&& getOperacionInvocada().getEstado().equals("5")) {
				this.setEstado("1");
				}
			
	}

	public void actualizarUrlData() {

		Hashtable h = new Hashtable();
		String estado = "";
		
		// The state is read before the name check, so getOperacionAEjecutar must return an
		// operation even when it is a different one.
		estado = getOperacionAEjecutar().getEstado();
		if (getNombreOperacionAEjecutar().equals("movimientos_contratos_op")) {
			if (estado.equals("1") || estado.equals("3")) {
				
				try{
				
				// Both indicators are read before any link is put, so a DSEObjectNotFoundException
				// from either lookup is printed and none of the three paging links is added. Their
				// values are appended unchanged as indic.
				String indicSa = (String)this.getValueAt("IndicSali");
				String indicSaAtras = (String)this.getValueAt("IndicSaliAtras");
				h.put("masDatos",
				"OperacionCBTFServlet?proceso=consulta_contratos_leasing_pr&operacion=movimientos_contratos_op&accion=masDatos&indic="+indicSa);
				// atrasDatos leads back to the relacion_ctas_op menu of the consultas_ctas_pr
				// process, with a fixed tipo value.
				h.put("atrasDatos","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=relacion_ctas_op&accion=menuMtosFiltro&tipo=11");
				h.put("atrasDatos2","OperacionCBTFServlet?proceso=consulta_contratos_leasing_pr&operacion=movimientos_contratos_op&accion=masDatos&indic="+indicSaAtras);
				} 
				catch (DSEObjectNotFoundException e) {
					e.printStackTrace();
					}
				
				
			}else if (estado.equals("2")) {
				// State "2" links to the general account movements filter and to the leasing
				// movements action.
				h.put("detalle",
						"OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=movimientos_ctas_op&accion=movimientosFiltro");
				h.put("mov_contratos",
						"OperacionCBTFServlet?proceso=consulta_contratos_leasing_pr&operacion=movimientos_contratos_op&accion=movimientosLeasing");
				
			}
		}
		// Called on every path, with an empty table when no branch matched.
		this.setUrlData(h);
	}
}
