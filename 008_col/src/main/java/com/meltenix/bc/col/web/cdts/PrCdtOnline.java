/*
 * Runs the cdt_online_op step: actualizarEstado copies the invoked operation's states 1 to 4 onto
 * the process and turns state 5 into 0, while actualizarUrlData always publishes a single link
 * back to the posicion_global_pr menu. Both work only through inherited Proceso accessors and
 * setters, so the state they set lives in the superclass.
 */
package com.meltenix.bc.col.web.cdts;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Hashtable;

public class PrCdtOnline extends Proceso {

	public PrCdtOnline() {
		super();
	}

	/**
	 * @param anOperationName
	 */
	public PrCdtOnline(String anOperationName) throws java.io.IOException {
		super(anOperationName);

	}

	/**
	 * @param anOperationName
	 *            java.lang.String
	 * @param aParentContext
	 *            com.ibm.dse.base.Context
	 */
	public PrCdtOnline(String anOperationName, Context aParentContext)
			throws java.io.IOException,
			com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);

	}

	/**
	 * @param anOperationName
	 *            java.lang.String
	 * @param aParentContext
	 *            java.lang.String
	 */

	public PrCdtOnline(String anOperationName, String aParentContext)
			throws java.io.IOException,
			com.ibm.dse.base.DSEObjectNotFoundException,
			com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);

	}

	/**
	 * Each branch calls equals on the invoked name and on its state, so both must be non-null. Any
	 * other name or state, such as 6, matches no branch and leaves the current process state
	 * unchanged. Example: state 5 gives process state 0.
	 */
	public void actualizarEstado() {
		if (getNombreOperacionInvocada().equals("cdt_online_op")
				&& (getOperacionInvocada().getEstado().equals("1"))) {
			setEstado("1");

		} else if (getNombreOperacionInvocada().equals("cdt_online_op")
				&& (getOperacionInvocada().getEstado().equals("2"))) {
			setEstado("2");

		} else if (getNombreOperacionInvocada().equals("cdt_online_op")
				&& (getOperacionInvocada().getEstado().equals("3"))) {
			setEstado("3");

		} else if (getNombreOperacionInvocada().equals("cdt_online_op")
				&& (getOperacionInvocada().getEstado().equals("4"))) {
			setEstado("4");

		} else if (getNombreOperacionInvocada().equals("cdt_online_op")
				&& (getOperacionInvocada().getEstado().equals("5"))) {
			setEstado("0");

		}
	}

	public void actualizarUrlData() {
		// A fresh table is built on every call, so links from an earlier call never carry over.
		Hashtable h = new Hashtable();
		h.put( "posicionglobal", 
				   "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion" );
		setUrlData(h);
	}
}
