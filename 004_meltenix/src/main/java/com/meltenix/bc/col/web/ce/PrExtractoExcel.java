/*
 * Process for the spreadsheet extract flow, which offers the view no navigation links of its own.
 */
package com.meltenix.bc.col.web.ce;

import com.meltenix.ii.sf.operacion.Proceso;

import java.util.Hashtable;

public class PrExtractoExcel extends Proceso {

	public PrExtractoExcel () {
		super();
	}

	/**
	 * @param anOperationName
	 *            java.lang.String
	 */
	public PrExtractoExcel(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	/**
	 * @param anOperationName
	 *            java.lang.String
	 * @param aParentContext
	 *            com.ibm.dse.base.Context
	 */
	public PrExtractoExcel(String anOperationName, com.ibm.dse.base.Context aParentContext) throws java.io.IOException,
			com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * @param anOperationName
	 *            java.lang.String
	 * @param aParentContext
	 *            java.lang.String
	 */
	public PrExtractoExcel(String anOperationName, java.lang.String aParentContext) throws java.io.IOException,
			com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Always passes an empty table to setUrlData, so this process adds no next-step links whatever
	 * operation or state is current.
	 */
	public void actualizarUrlData() {
		Hashtable h = new Hashtable();

		setUrlData(h);
	}
}
