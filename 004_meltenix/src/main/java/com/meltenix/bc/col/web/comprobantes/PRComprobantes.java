package com.meltenix.bc.col.web.comprobantes;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Process that turns the estado of the comprobantes_pago_op operation into the link data for the
 * next screen.
 */
public class PRComprobantes extends Proceso {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 */
	public PRComprobantes() {
		super();
	}

	/**
	 * Constructor
	 *
	 * @param anOperationName String
	 * @throws IOException
	 */
	public PRComprobantes(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * Constructor
	 *
	 * @param anOperationName String
	 * @param aParentContext Context
	 * @throws java.io.IOException
	 * @throws DSEInvalidRequestException
	 */
	public PRComprobantes(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor
	 *
	 * @param anOperationName String
	 * @param aParentContext String
	 * @throws java.io.IOException
	 * @throws DSEInvalidRequestException
	 * @throws DSEObjectNotFoundException
	 */
	public PRComprobantes(String anOperationName, String aParentContext)
			throws IOException, DSEInvalidRequestException,
			DSEObjectNotFoundException {
		super(anOperationName, aParentContext);
	}


	public void actualizarEstado() {

		setEstado("1");
	}



	/**
	 * Estado to next action: "1" confirm, "2" solicit, "3" accept, "4" pass on the receipt object;
	 * any other estado, or another operation, leaves the data empty.
	 */
	public void actualizarUrlData() {
	Hashtable h = new Hashtable();
	String estado = "";
	// Throws NullPointerException if the operation has no estado set yet.
	estado = this.getOperacionAEjecutar().getEstado();

	  if (this.getNombreOperacionAEjecutar().equals("comprobantes_pago_op")) {
	   if (estado.equals("1")) { // INICIO
		   h.put("confirmar", "OperacionCBTFServlet?proceso=comprobantes_pago_pr&operacion=comprobantes_pago_op&accion=confirmar");
	   }else if (estado.equals("2")) {
		   		h.put("aceptar", "OperacionCBTFServlet?proceso=comprobantes_pago_pr&operacion=comprobantes_pago_op&accion=solicitar");
	   		} else {
	   		if (estado.equals("3")) {
		   			h.put("aceptar", "OperacionCBTFServlet?proceso=comprobantes_pago_pr&operacion=comprobantes_pago_op&accion=aceptar");
	   		}
	   		if (estado.equals("4")) {
				Desprendibles_Pensionados cer = null;
				try {
					// If the object is missing, cer stays null and is not put,
					// since Hashtable rejects null values.
					cer = (Desprendibles_Pensionados)this.getOperacionAEjecutar().getValueAt("opComprobantes");
				} catch (DSEObjectNotFoundException e) {
					e.printStackTrace();
				}
				if (cer != null) {
					h.put("opComprobantes", cer);
				}
				}
	   		}
	 }
	setUrlData(h);

}
}
