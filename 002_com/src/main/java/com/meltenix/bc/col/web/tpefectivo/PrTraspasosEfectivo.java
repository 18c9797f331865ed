/*
 * Drives a multi-step cash transfer process by turning the outcome of each step into a process
 * state and a set of follow-up links. actualizarEstado reads the operation just invoked and its
 * estado, and from them sets the process estado. actualizarUrlData reads the operation about to
 * run and publishes a table of named servlet URLs, each carrying proceso, operacion and accion
 * parameters. The links chain ctas_ordfe_op, ctas_beneficiariasfe_op, confirmar_trasfe_op and
 * realizar_trasfe_op, and several of them lead back to ctas_ordfe_op with accion menuOrdTras.
 */
package com.meltenix.bc.col.web.tpefectivo;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrTraspasosEfectivo extends Proceso
{

	public PrTraspasosEfectivo()
	{
	    super();
	}

	public PrTraspasosEfectivo(String anOperationName) throws IOException
	{
	    super(anOperationName);
	}

	public PrTraspasosEfectivo(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
	{
	    super(anOperationName, aParentContext);
	}

	public PrTraspasosEfectivo(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
	    super(anOperationName, aParentContext);
	}
	
	/**
	 * Rules are tried in order and only the first match applies; if none matches, the process
	 * estado stays as it was. An example is ctas_ordfe_op with an estado other than "1".
	 * confirmar_trasfe_op gives "3" whatever its own estado, and realizar_trasfe_op maps "1" or
	 * "2" to "1" and "MENSAJE" to "2". relacion_trasfe_op with "1" or "2" gives "4".
	 */
	public void actualizarEstado() {
    if(this.getNombreOperacionInvocada().equals("ctas_ordfe_op") && this.getOperacionInvocada().getEstado().equals("1"))
		setEstado("1");
	
    else
	if(this.getNombreOperacionInvocada().equals("ctas_beneficiariasfe_op") && this.getOperacionInvocada().getEstado().equals("1"))
	    setEstado("2");
	else
	if(this.getNombreOperacionInvocada().equals("confirmar_trasfe_op"))
	    setEstado("3");
	else
	if(this.getNombreOperacionInvocada().equals("realizar_trasfe_op") && this.getOperacionInvocada().getEstado().equals("1") || this.getNombreOperacionInvocada().equals("realizar_trasfe_op") && this.getOperacionInvocada().getEstado().equals("2"))
	    setEstado("1");
	else
	if(this.getNombreOperacionInvocada().equals("realizar_trasfe_op") && this.getOperacionInvocada().getEstado().equals("MENSAJE"))
		setEstado("2");
	 else  
	 if(this.getNombreOperacionInvocada().equals("relacion_trasfe_op") && (this.getOperacionInvocada().getEstado().equals("1") || (this.getOperacionInvocada().getEstado().equals("2"))))
	  setEstado("4");
   }

  /**
   * A new table is built on every call and passed to setUrlData, so links from an earlier step
   * never carry over. A step or estado with no branch, such as ctas_beneficiariasfe_op outside
   * estado "1", publishes an empty table.
   */
  public void actualizarUrlData()
  {
	Hashtable h = new Hashtable();

	if (this.getNombreOperacionAEjecutar().equals("ctas_ordfe_op")) {
	    // Estado "1" offers only the link forward to the beneficiary step; any other estado offers
	    // only the way back to the menu.
	    if(this.getOperacionAEjecutar().getEstado().equals("1")) {
		// se invoco a la operacion cuentas ordenantes
		h.put("beneficiarias","OperacionCBTFServlet?proceso=traspasosfe_pr&operacion=ctas_beneficiariasfe_op&accion=continuar");
	    }
	    else {
		h.put("regresar","OperacionCBTFServlet?proceso=traspasosfe_pr&operacion=ctas_ordfe_op&accion=menuOrdTras");
	    }
	}
	else
	if (this.getNombreOperacionAEjecutar().equals("ctas_beneficiariasfe_op")) {
	    if(this.getOperacionAEjecutar().getEstado().equals("1")) {
		h.put("confirmacion","OperacionCBTFServlet?proceso=traspasosfe_pr&operacion=confirmar_trasfe_op&accion=continuar");
	    }
	}
	else
	if (this.getNombreOperacionAEjecutar().equals("confirmar_trasfe_op")) {
	    if(this.getOperacionAEjecutar().getEstado().equals("1")) {
		// A successful confirmation offers three links: cancel back to the menu, continue to
		// realizar_trasfe_op, or open help on this same step.
		h.put("canceltras","OperacionCBTFServlet?proceso=traspasosfe_pr&operacion=ctas_ordfe_op&accion=menuOrdTras");
		h.put("confirmtras","OperacionCBTFServlet?proceso=traspasosfe_pr&operacion=realizar_trasfe_op&accion=continuar");
		h.put("ayuda","OperacionCBTFServlet?proceso=traspasosfe_pr&operacion=confirmar_trasfe_op&accion=ayuda");
	    }
	    else
		if(this.getOperacionAEjecutar().getEstado().equals("AYUDA")) {
		    // From the help view, the only link returns to the confirmation step itself.
		    h.put("confirmacionOper","OperacionCBTFServlet?proceso=traspasosfe_pr&operacion=confirmar_trasfe_op&accion=continuar");
		}
	}
	else
	if (this.getNombreOperacionAEjecutar().equals("realizar_trasfe_op")) {
	    // "MENSAJE" sends the user back to confirmation with accion volverAtras; any other estado
	    // of this step offers only the return to the menu.
	    if(this.getOperacionAEjecutar().getEstado().equals("MENSAJE")) {
			h.put("cambioNew","OperacionCBTFServlet?proceso=traspasosfe_pr&operacion=confirmar_trasfe_op&accion=volverAtras");
	    }
	    else
			h.put("otro","OperacionCBTFServlet?proceso=traspasosfe_pr&operacion=ctas_ordfe_op&accion=menuOrdTras");
	}
	else
	if (this.getNombreOperacionAEjecutar().equals("relacion_trasfe_op")) {
	    // Estado "1" offers delete and detail actions on the list, estado "2" offers only the way
	    // back to the list, and other estados add nothing.
	    if(this.getOperacionAEjecutar().getEstado().equals("1")) {
			h.put("eliminar","OperacionCBTFServlet?proceso=traspasosfe_pr&operacion=relacion_trasfe_op&accion=eliminarTras");
			h.put("tarjeta","OperacionCBTFServlet?proceso=traspasosfe_pr&operacion=relacion_trasfe_op&accion=detalleTras");
	    }
	    else
			if(this.getOperacionAEjecutar().getEstado().equals("2")) {
				h.put("atras","OperacionCBTFServlet?proceso=traspasosfe_pr&operacion=relacion_trasfe_op&accion=relacionTras");
			}
	}
	this.setUrlData(h);
  }
}
