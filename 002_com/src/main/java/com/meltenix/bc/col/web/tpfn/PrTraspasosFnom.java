/*
 * Drives the page flow of a transfer process that runs through four operations: ctas_ordfn_op,
 * ctas_beneficiariasfn_op, confirmar_trasfn_op and realizar_trasfn_op. After an operation runs,
 * actualizarEstado maps the invoked operation's name and state onto a process state.
 * actualizarUrlData then builds the follow-up links for the operation about to be shown, each
 * pointing at OperacionCBTFServlet with process traspasosfnom_pr. Both methods read operation
 * names and states from the Proceso superclass and write back only through setEstado and
 * setUrlData.
 */
package com.meltenix.bc.col.web.tpfn;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrTraspasosFnom extends Proceso {
  
  public PrTraspasosFnom() {
    super();
    }
	/**
	 * @param anOperationName java.lang.String
	 */
	public PrTraspasosFnom(String anOperationName) throws IOException {
		super(anOperationName);
		}
	/**
	 * @param anOperationName java.lang.String
	 * @param aParentContext Context
	 */
	public PrTraspasosFnom(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
		}
	/**
	 * @param anOperationName java.lang.String
	 * @param aParentContext java.lang.String
	 */
	public PrTraspasosFnom(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
		}
	/**
	 * Sets the process state from the invoked operation and its state.
	 */
	public void actualizarEstado() {
		// Branches are tested in order and the first match wins. When none matches, for example
		// ctas_beneficiariasfn_op in state MENSAJE, setEstado is not called and the process keeps
		// its previous state. Unlike the other operations, confirmar_trasfn_op sets state 3
		// whatever its own state is.
		if ((getNombreOperacionInvocada().equals("ctas_ordfn_op")) &&
		(getOperacionInvocada().getEstado().equals("1")))
		 setEstado("1");
		 else
		 if ((getNombreOperacionInvocada().equals("ctas_beneficiariasfn_op")) &&
		 (getOperacionInvocada().getEstado().equals("1") ||
		 getOperacionInvocada().getEstado().equals("2")))
		 setEstado("2");
		 else
		 if (getNombreOperacionInvocada().equals("confirmar_trasfn_op"))
		 setEstado("3");
		 else
		 if ((getNombreOperacionInvocada().equals("realizar_trasfn_op")) &&
		 (getOperacionInvocada().getEstado().equals("1")) ||
		 (getNombreOperacionInvocada().equals("realizar_trasfn_op")) &&
		 (getOperacionInvocada().getEstado().equals("2")))
		 setEstado("1");
		 else
		 if ((getNombreOperacionInvocada().equals("realizar_trasfn_op")) &&
		 (getOperacionInvocada().getEstado().equals("MENSAJE")))
		 setEstado("2");
		}
	/**
	 * This method fill the field urlData depending on the operation to execute and its state.
	 */
	public void actualizarUrlData() {
		// A new table is built on every call and replaces the previous urlData. An operation name
		// that matches no branch, or a state with no link, such as ctas_beneficiariasfn_op in
		// state AYUDA, therefore leaves the page with no links.
		Hashtable h = new Hashtable();
		if (getNombreOperacionAEjecutar().equals("ctas_ordfn_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("beneficiarias","OperacionCBTFServlet?proceso=traspasosfnom_pr&operacion=ctas_beneficiariasfn_op&accion=continuarfb");
			} else {
				h.put("regresar","OperacionCBTFServlet?proceso=traspasosfnom_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
				}
		 } else if (getNombreOperacionAEjecutar().equals("ctas_beneficiariasfn_op")) {
	    if (getOperacionAEjecutar().getEstado().equals("1") ||
	    		getOperacionAEjecutar().getEstado().equals("2")
	    		) {
		  h.put("confirmacion","OperacionCBTFServlet?proceso=traspasosfnom_pr&operacion=confirmar_trasfn_op&accion=continuarfb");
	   } else if (getOperacionAEjecutar().getEstado().equals("MENSAJE")) {
		  h.put("cambioNew","OperacionCBTFServlet?proceso=traspasosfnom_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
		  }
		} else if (getNombreOperacionAEjecutar().equals("confirmar_trasfn_op")) {
	   // States 1 and 2 get the same three links, under keys canceltras, confirmtras and ayuda.
	   // State AYUDA instead gets only a link back to confirmar_trasfn_op with accion continuarfb.
	   if (getOperacionAEjecutar().getEstado().equals("1") ||
	   	   getOperacionAEjecutar().getEstado().equals("2")) {
		  h.put("canceltras","OperacionCBTFServlet?proceso=traspasosfnom_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
		  h.put("confirmtras","OperacionCBTFServlet?proceso=traspasosfnom_pr&operacion=realizar_trasfn_op&accion=continuar");
		  h.put("ayuda","OperacionCBTFServlet?proceso=traspasosfnom_pr&operacion=confirmar_trasfn_op&accion=ayuda");
	   } else if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {
		  h.put("confirmacionOper","OperacionCBTFServlet?proceso=traspasosfnom_pr&operacion=confirmar_trasfn_op&accion=continuarfb");
		  }
		} else if (getNombreOperacionAEjecutar().equals("realizar_trasfn_op")) {
	   // MENSAJE goes back to the confirmation with accion volverAtras. Any other state, including
	   // 1 and 2, returns to the ctas_ordfn_op menu.
	   if (getOperacionAEjecutar().getEstado().equals("MENSAJE")) {
		  h.put("cambioNew","OperacionCBTFServlet?proceso=traspasosfnom_pr&operacion=confirmar_trasfn_op&accion=volverAtras");
	   } else {
		  h.put("otro","OperacionCBTFServlet?proceso=traspasosfnom_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
		  }
		}
		setUrlData(h);
		}
}
