/*
 * Drives the page flow of a transfer process under process traspasosfn_pr, covering ordering
 * accounts, beneficiary accounts, confirmation, execution and a relacion_trasfn_op list whose
 * states map to process state 4. actualizarEstado turns the invoked operation's name and state
 * into a process state. actualizarUrlData builds the links for the operation about to be shown.
 * Both rely on the Proceso superclass for operation names and states and write back only through
 * setEstado and setUrlData. Here the beneficiary and confirmation steps accept only state 1, while
 * relacion_trasfn_op accepts states 1 and 2.
 */
package com.meltenix.bc.col.web.tpfn;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrTraspasosFonte extends Proceso {
  
  public PrTraspasosFonte() {
    super();
    }
	/**
	 * @param anOperationName java.lang.String
	 */
	public PrTraspasosFonte(String anOperationName) throws IOException {
		super(anOperationName);
		}
	/**
	 * @param anOperationName java.lang.String
	 * @param aParentContext Context
	 */
	public PrTraspasosFonte(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
		}
	/**
	 * @param anOperationName java.lang.String
	 * @param aParentContext java.lang.String
	 */
	public PrTraspasosFonte(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
		}
	/**
	 * Sets the process state from the invoked operation and its state.
	 */
	public void actualizarEstado() {
		// The first matching branch wins. An unmatched pair, such as ctas_beneficiariasfn_op in
		// state 2 or relacion_trasfn_op in state MENSAJE, makes no setEstado call and so leaves
		// the previous process state in place.
		if ((getNombreOperacionInvocada().equals("ctas_ordfn_op")) &&
		(getOperacionInvocada().getEstado().equals("1")))
		 setEstado("1");
		 else
		 if ((getNombreOperacionInvocada().equals("ctas_beneficiariasfn_op")) &&
		 (getOperacionInvocada().getEstado().equals("1")))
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
		 else
		 if ((getNombreOperacionInvocada().equals("relacion_trasfn_op")) &&
		 (getOperacionInvocada().getEstado().equals("1") ||
		 getOperacionInvocada().getEstado().equals("2")))
		 setEstado("4");
		}
	/**
	 * This method fill the field urlData depending on the operation to execute and its state.
	 */
	public void actualizarUrlData() {
		// The table is rebuilt on each call and then replaces urlData. Unmatched names or states,
		// for example confirmar_trasfn_op in state 2, therefore yield an empty link set.
		Hashtable h = new Hashtable();
		if (getNombreOperacionAEjecutar().equals("ctas_ordfn_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("beneficiarias","OperacionCBTFServlet?proceso=traspasosfn_pr&operacion=ctas_beneficiariasfn_op&accion=continuar");
			} else {
				h.put("regresar","OperacionCBTFServlet?proceso=traspasosfn_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
				}
		 } else if (getNombreOperacionAEjecutar().equals("ctas_beneficiariasfn_op")) {
			 // Only state 1 produces the link to confirmar_trasfn_op; any other state leaves this
			 // step without links.
			 if (getOperacionAEjecutar().getEstado().equals("1")) {
			   h.put("confirmacion","OperacionCBTFServlet?proceso=traspasosfn_pr&operacion=confirmar_trasfn_op&accion=continuar");
			   }
		} else if (getNombreOperacionAEjecutar().equals("confirmar_trasfn_op")) {
	    if (getOperacionAEjecutar().getEstado().equals("1")) {
		   h.put("canceltras","OperacionCBTFServlet?proceso=traspasosfn_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
		   h.put("confirmtras","OperacionCBTFServlet?proceso=traspasosfn_pr&operacion=realizar_trasfn_op&accion=continuar");
		   h.put("ayuda","OperacionCBTFServlet?proceso=traspasosfn_pr&operacion=confirmar_trasfn_op&accion=ayuda");
	    } else if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {
		   h.put("confirmacionOper","OperacionCBTFServlet?proceso=traspasosfn_pr&operacion=confirmar_trasfn_op&accion=continuar");
		   }
		} else if (getNombreOperacionAEjecutar().equals("realizar_trasfn_op")) {
	    // MENSAJE returns to the confirmation step with accion volverAtras; every other state
	    // falls back to the ctas_ordfn_op menu.
	    if (getOperacionAEjecutar().getEstado().equals("MENSAJE")) {
		   h.put("cambioNew","OperacionCBTFServlet?proceso=traspasosfn_pr&operacion=confirmar_trasfn_op&accion=volverAtras");
	    } else {
		   h.put("otro","OperacionCBTFServlet?proceso=traspasosfn_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
		   }
		} else if (getNombreOperacionAEjecutar().equals("relacion_trasfn_op")) {
	   // State 1 offers the eliminarTras and detalleTras actions on relacion_trasfn_op. State 2
	   // offers a link back to the list through accion relacionTras.
	   if (getOperacionAEjecutar().getEstado().equals("1")) {
		  h.put("eliminar","OperacionCBTFServlet?proceso=traspasosfn_pr&operacion=relacion_trasfn_op&accion=eliminarTras");
		  h.put("tarjeta","OperacionCBTFServlet?proceso=traspasosfn_pr&operacion=relacion_trasfn_op&accion=detalleTras");
	   } else if (getOperacionAEjecutar().getEstado().equals("2")) {
		  h.put("atras","OperacionCBTFServlet?proceso=traspasosfn_pr&operacion=relacion_trasfn_op&accion=relacionTras");
		  }
		}
		setUrlData(h);
		}
}
