/*
 * Runs the operation's transaction through executeTx inherited from OmGestion and adds no logic of
 * its own.
 */
package com.meltenix.bc.multicanal.pagos.recurrentes;

import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OmConsultaMovimientos extends OmGestion{

	/* Constructor Vacio */
	public OmConsultaMovimientos() {
	}

	public OmConsultaMovimientos(String anOperationName) throws IOException {
		super(anOperationName);
	} //Constructor

	public OmConsultaMovimientos(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	} //Constructor

	public OmConsultaMovimientos(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	} //Constructor

	/**
	 * Any failure from executeTx is printed to standard output and then rethrown as the same
	 * exception object, without wrapping.
	 */
	public void execute() throws Exception {
		try {
			executeTx();
		} catch (Exception ex) {
			System.out.println("Error nella voglia di far executeTx() ");

			throw ex;
		}
	}

}
