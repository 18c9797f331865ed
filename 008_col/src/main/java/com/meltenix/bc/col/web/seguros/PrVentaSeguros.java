/*
 * Process step for the insurance sale flow, built through the Proceso constructors.
 * actualizarEstado copies the invoked operation's state into the process state, and
 * actualizarUrlData fills a Hashtable of URLs for setUrlData. Both act only for the operation
 * venta_seguros_acc_personales_op, and both print the states they read.
 */
package com.meltenix.bc.col.web.seguros;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrVentaSeguros extends Proceso {
	
	public PrVentaSeguros() {
		super();
	}

	public PrVentaSeguros(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public PrVentaSeguros(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrVentaSeguros(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {

		super(anOperationName, aParentContext);
	}

	public void actualizarEstado() {
		System.out.println(new StringBuffer("estado_operacion").append(
				getOperacionInvocada().getEstado()).toString());

		// States "1", "2" and "3" are copied as they are, and "AYUDA" maps to "3". Any other state
		// or operation name leaves the process state unchanged.
		if (getNombreOperacionInvocada().equals("venta_seguros_acc_personales_op")
				&& getOperacionInvocada().getEstado().equals("1"))
			setEstado("1");
		else if (getNombreOperacionInvocada().equals("venta_seguros_acc_personales_op")
				&& getOperacionInvocada().getEstado().equals("2"))
			setEstado("2");
		else if (getNombreOperacionInvocada().equals("venta_seguros_acc_personales_op")
				&& getOperacionInvocada().getEstado().equals("3"))
			setEstado("3");
		else if (getNombreOperacionInvocada().equals("venta_seguros_acc_personales_op")
			&& getOperacionInvocada().getEstado().equals("AYUDA"))
			setEstado("3");

		System.out.println(new StringBuffer("proceso: ").append(getEstado())
				.toString());
	}

	public void actualizarUrlData() {
		System.out.println("llego a actualizarUrlData");
		Hashtable h = new Hashtable();
		String estado = "";

		// The state is read from the operation about to run, not from the invoked operation that
		// actualizarEstado uses.
		estado = getOperacionAEjecutar().getEstado();

		System.out.println(new StringBuffer("estado operacion ").append(estado)
				.toString());
		
		// State "2" adds a datosIni script that redirects to the datosini action, and state
		// "AYUDA" adds a confirmacionOper URL for the continuar action. In every other case the
		// table stays empty but is still passed to setUrlData.
		if (getNombreOperacionAEjecutar().equals("venta_seguros_acc_personales_op")) {
			if (estado.equals("2"))
				h.put("datosIni",
						"document.location.href='OperacionCBTFServlet?proceso=venta_seguros_pr&operacion=venta_seguros_acc_personales_op&accion=datosini'");
			if (getOperacionAEjecutar().getEstado().equals("AYUDA")) 
				h.put("confirmacionOper","OperacionCBTFServlet?proceso=venta_seguros_pr&operacion=venta_seguros_acc_personales_op&accion=continuar");
		}
		setUrlData(h);
	}
}
