/*
 * Presentation step that reads and sends nothing; datosini only sets the operation state to "1".
 */
package com.meltenix.bc.col.emailExterior;

import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionPresentacion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Trace;

public class OPDatosIniciales extends OperacionPresentacion {
	public OPDatosIniciales() {
		super();
	}

	public OPDatosIniciales(String anOperationName) throws java.io.IOException
	{
		super(anOperationName);
	}

	public OPDatosIniciales(String anOperationName, Context aParentContext)
		throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName,aParentContext);
	}

	public OPDatosIniciales(String anOperationName, String aParentContext)
		throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName,aParentContext);
	}
	/**
	 * Marca la operacion como completada
	 */

	public void datosini () throws BbvaException{

		try{

			// The value "1" follows the same completion convention that the other presentation
			// operations here use.
			this.setEstado("1");

        }catch(Exception e){

			Trace.trace(64,"","Error en datosini() de OPDatosIniciales. "+e.toString());
			// The exception is only traced and handed to ControlErrores together with this
			// operation. The instance is not kept, and nothing is rethrown to the caller.
			new ControlErrores(this, e);			
        }

	}
}
