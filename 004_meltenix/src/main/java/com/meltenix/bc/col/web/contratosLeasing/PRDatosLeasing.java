/*
 * Maps the state of datos_leasing_op onto this process and publishes its PDF link.
 * actualizarEstado copies the states "1" and "PDF" from the invoked operation. actualizarUrlData
 * adds the PDF download URL only when that operation is next to run and its state is "1".
 */
package com.meltenix.bc.col.web.contratosLeasing;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.Hashtable;

public class PRDatosLeasing extends Proceso {

	public PRDatosLeasing() { super();}

	public PRDatosLeasing(String anOperationName) throws IOException { super(anOperationName); }

	public PRDatosLeasing(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException { super(anOperationName, aParentContext); }

	public PRDatosLeasing(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException,DSEInvalidRequestException { super(anOperationName, aParentContext); }

	public void actualizarEstado()
	{
		// Any other operation name or state leaves the process state unchanged.
		if (this.getNombreOperacionInvocada().equals("datos_leasing_op")) {
			if (getOperacionInvocada().getEstado().equals("1")) 
				{this.setEstado("1");
		}else if(this.getOperacionInvocada().getEstado().equals("PDF")){
			this.setEstado("PDF");
		}

		}
	}	
	
	public void actualizarUrlData(){
		Hashtable h = new Hashtable();
		
		if (getNombreOperacionAEjecutar().equals("datos_leasing_op") && getOperacionAEjecutar().getEstado().equals("1")) {
			h.put("PDF", "OperacionCBTFServlet?proceso=datos_leasing_pr&operacion=datos_leasing_op&accion=PDF");
		}
		// When no link applies, an empty table is passed.
		setUrlData(h);
	}
	
	
}
