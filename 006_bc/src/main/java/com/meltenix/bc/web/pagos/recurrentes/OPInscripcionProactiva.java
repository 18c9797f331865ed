package com.meltenix.bc.web.pagos.recurrentes;

import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

/**
 * OPInscripcionProactiva. Operacion que queda en estado 1
 * 
 */

public class OPInscripcionProactiva extends OpGestion {
    /**
     * Creates a new Operation...
     */
    public OPInscripcionProactiva() {
        super();
    }

    /**
     * Creates a new Operation
     * @param anOperationName
     * @throws IOException
     */
    public OPInscripcionProactiva(String anOperationName) throws IOException {
        super(anOperationName);
    }

    /**
     * Creates a new Operation
     * @param anOperationName
     * @param aParentContext
     * @throws IOException
     * @throws com.ibm.dse.base.DSEInvalidRequestException
     */
    public OPInscripcionProactiva(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * @param anOperationName
     * @param aParentContext
     * @throws IOException
     * @throws DSEObjectNotFoundException
     * @throws DSEInvalidRequestException
     */
    public OPInscripcionProactiva(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

	/**
	 * Sets the operation to state 1 with no other work, so any flow that calls this always moves
	 * on.
	 */
	public void iniciar() {
		//Queda en estado 1
		setEstado("1");		
	}
}
