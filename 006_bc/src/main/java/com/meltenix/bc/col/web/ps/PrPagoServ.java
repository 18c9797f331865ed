/*
 * Drives the three-step service payment by mapping operation outcomes to process state and
 * navigation links. actualizarEstado looks at the operation just invoked. When it ended in state
 * 1, it moves the process to 1, 2 or 0 for ctas_pserv_op, consultar_pago_op or realizar_pserv_op.
 * actualizarUrlData picks the links offered after the operation about to run, based on that
 * operation's state.
 */
package com.meltenix.bc.col.web.ps;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrPagoServ extends Proceso {

	public PrPagoServ() {
		super();
	}

	public PrPagoServ(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public PrPagoServ(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrPagoServ(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Only the three named operations ending in state 1 change the process state; any other name
	 * or state, such as ERROR or VALIDAR, leaves it as it was.
	 */
	public void actualizarEstado() {

		if (getNombreOperacionInvocada().equals("ctas_pserv_op") && getOperacionInvocada().getEstado().equals("1")) {
			setEstado("1");
		}
		else if (getNombreOperacionInvocada().equals("consultar_pago_op")
				&& getOperacionInvocada().getEstado().equals("1")) {
			setEstado("2");
		}
		else if (getNombreOperacionInvocada().equals("realizar_pserv_op")
				&& getOperacionInvocada().getEstado().equals("1")) {
			setEstado("0");
		}

	}

	@SuppressWarnings("unchecked")
	public void actualizarUrlData() {

		// setUrlData receives this table even when no branch fills it, so an operation in an
		// unlisted state gets no links.
		Hashtable h = new Hashtable();

		if (getNombreOperacionAEjecutar().equals("ctas_pserv_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("consultar", "OperacionCBTFServlet?proceso=pago_servicios_pr"
						+ "&operacion=consultar_pago_op&accion=continuar");
			}

		}
		else if (getNombreOperacionAEjecutar().equals("consultar_pago_op")) {

			if (getOperacionAEjecutar().getEstado().equals("1")) {

				// After a successful query, cancelarps returns to the account menu and confirmarps
				// runs realizar_pserv_op.
				h.put("cancelarps", "OperacionCBTFServlet?proceso=pago_servicios_pr"
						+ "&operacion=ctas_pserv_op&accion=menuPagServ");
				h.put("confirmarps", "OperacionCBTFServlet?proceso=pago_servicios_pr"
						+ "&operacion=realizar_pserv_op&accion=continuar");
			} else if(getOperacionAEjecutar().getEstado().equals("AYUDA")){
				h.put("confirmacionOper", "OperacionCBTFServlet?proceso=pago_servicios_pr&operacion=consultar_pago_op&accion=continuar");
			}

		}
		else if (getNombreOperacionAEjecutar().equals("realizar_pserv_op")) {

			if (getOperacionAEjecutar().getEstado().equals("1")) {
				// After a successful payment, the otro link starts over from the account menu.
				h.put("otro", "OperacionCBTFServlet?proceso=pago_servicios_pr"
						+ "&operacion=ctas_pserv_op&accion=menuPagServ");
			}

		}

		setUrlData(h);
	}

}
