/*
 * Tracks a fund transfer through selecting the source account, selecting the destination,
 * confirming, executing and listing past transfers. Its logic matches PrTraspasosFondoEuro branch
 * for branch, except that every link names proceso=traspasostrackeraccionesusa_pr.
 * actualizarEstado maps the invoked operation's name and state to a process state from "1" to "4".
 * actualizarUrlData picks the links to publish from the operation about to run and its state.
 */
package com.meltenix.bc.col.web.tfeurousa;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrTraspasosFondoUSA extends Proceso {

	public PrTraspasosFondoUSA(){
		super();
	}
	
	public PrTraspasosFondoUSA(String anOperationName)throws IOException{
		super(anOperationName);
	}

	public PrTraspasosFondoUSA(String anOperationName, Context aParentContext)throws IOException, DSEInvalidRequestException{
		super(anOperationName, aParentContext);
	}

	public PrTraspasosFondoUSA(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException{
		super(anOperationName, aParentContext);
	}

	/**
	 * Conditions are checked top to bottom and the first match wins. An unmatched pair, such as
	 * ctas_beneficiariasfn_op with state "0", changes nothing.
	 */
	@Override
	public void actualizarEstado() {
		if((this.getNombreOperacionInvocada()).equals("ctas_ordfn_op") && (this.getOperacionInvocada()).getEstado().equals("1"))
			this.setEstado("1");
		else if((this.getNombreOperacionInvocada()).equals("ctas_beneficiariasfn_op") && (this.getOperacionInvocada()).getEstado().equals("1"))
			this.setEstado("2");
		else if((this.getNombreOperacionInvocada()).equals("confirmar_trasfn_op"))
			this.setEstado("3");
		else if((this.getNombreOperacionInvocada()).equals("realizar_trasfn_op") && (this.getOperacionInvocada()).getEstado().equals("1") ||
				(this.getNombreOperacionInvocada()).equals("realizar_trasfn_op") && (this.getOperacionInvocada()).getEstado().equals("2"))
			this.setEstado("1");
		else if((this.getNombreOperacionInvocada()).equals("realizar_trasfn_op") && (this.getOperacionInvocada()).getEstado().equals("MENSAJE"))
			this.setEstado("2");
		else if((this.getNombreOperacionInvocada()).equals("relacion_trasfn_op") && ((this.getOperacionInvocada()).getEstado().equals("1") || (this.getOperacionInvocada()).getEstado().equals("2") ))
			this.setEstado("4");
	}
		
	/**
	 * The links are built in a com.ibm.dse.base.Hashtable keyed by link name. The inner checks
	 * compare the state of the operation about to run by exact string equality.
	 */
	@Override
	public void actualizarUrlData() {
		Hashtable h = new Hashtable();
		if((this.getNombreOperacionAEjecutar()).equals("ctas_ordfn_op")){
			// In state "1" the next step is choosing destination accounts. Any other state offers
			// only "regresar" to the source-account menu.
			if((this.getOperacionAEjecutar()).getEstado().equals("1"))
				h.put("beneficiarias", "OperacionCBTFServlet?proceso=traspasostrackeraccionesusa_pr&operacion=ctas_beneficiariasfn_op&accion=continuar");
			else
				h.put("regresar", "OperacionCBTFServlet?proceso=traspasostrackeraccionesusa_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
		}else if((this.getNombreOperacionAEjecutar()).equals("ctas_beneficiariasfn_op")){
			if((this.getOperacionAEjecutar()).getEstado().equals("1"))
				h.put("confirmacion", "OperacionCBTFServlet?proceso=traspasostrackeraccionesusa_pr&operacion=confirmar_trasfn_op&accion=continuar");
		}else if((this.getNombreOperacionAEjecutar()).equals("confirmar_trasfn_op")){
			// State "1" offers cancel, confirm and help links. "AYUDA" offers only a link to
			// continue the confirmation. Any other state adds nothing.
			if((this.getOperacionAEjecutar()).getEstado().equals("1")){
				h.put("canceltras", "OperacionCBTFServlet?proceso=traspasostrackeraccionesusa_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
				h.put("confirmtras", "OperacionCBTFServlet?proceso=traspasostrackeraccionesusa_pr&operacion=realizar_trasfn_op&accion=continuar");
				h.put("ayuda", "OperacionCBTFServlet?proceso=traspasostrackeraccionesusa_pr&operacion=confirmar_trasfn_op&accion=ayuda");
			}else if((this.getOperacionAEjecutar()).getEstado().equals("AYUDA"))
				h.put("confirmacionOper", "OperacionCBTFServlet?proceso=traspasostrackeraccionesusa_pr&operacion=confirmar_trasfn_op&accion=continuar");
		}else if((this.getNombreOperacionAEjecutar()).equals("realizar_trasfn_op")){
			// After execution, "MENSAJE" returns to confirmation with volverAtras. Every other
			// state offers "otro" to start a new transfer from the source-account menu.
			if((this.getOperacionAEjecutar()).getEstado().equals("MENSAJE"))
				h.put("cambioNew", "OperacionCBTFServlet?proceso=traspasostrackeraccionesusa_pr&operacion=confirmar_trasfn_op&accion=volverAtras");
			else
				h.put("otro", "OperacionCBTFServlet?proceso=traspasostrackeraccionesusa_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
		}else if((this.getNombreOperacionAEjecutar()).equals("relacion_trasfn_op")){
			// The listing in state "1" offers delete and detail links. State "2" offers only
			// "atras" back to the list.
			if((this.getOperacionAEjecutar()).getEstado().equals("1")){
				h.put("eliminar", "OperacionCBTFServlet?proceso=traspasostrackeraccionesusa_pr&operacion=relacion_trasfn_op&accion=eliminarTras");
				h.put("tarjeta", "OperacionCBTFServlet?proceso=traspasostrackeraccionesusa_pr&operacion=relacion_trasfn_op&accion=detalleTras");
			}else if((this.getOperacionAEjecutar()).getEstado().equals("2"))
				h.put("atras", "OperacionCBTFServlet?proceso=traspasostrackeraccionesusa_pr&operacion=relacion_trasfn_op&accion=relacionTras");
		}
		// setUrlData always receives the map, which is empty for any operation name not listed
		// above.
		this.setUrlData(h);
	}

	
}
