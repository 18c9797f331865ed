/*
 * Tracks a fund transfer through selecting the source account, selecting the destination,
 * confirming, executing and listing past transfers. actualizarEstado turns the name and state of
 * the operation just invoked into a process state from "1" to "4". actualizarUrlData uses the
 * operation about to run and its state to choose which named links to publish via setUrlData.
 * Every link points at OperacionCBTFServlet with proceso=traspasostrackeraccioneseurozona_pr.
 */
package com.meltenix.bc.col.web.tfeurousa;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrTraspasosFondoEuro extends Proceso {

	public PrTraspasosFondoEuro(){
		super();
	}
	
	public PrTraspasosFondoEuro(String anOperationName)throws IOException{
		super(anOperationName);
	}

	public PrTraspasosFondoEuro(String anOperationName, Context aParentContext)throws IOException, DSEInvalidRequestException{
		super(anOperationName, aParentContext);
	}

	public PrTraspasosFondoEuro(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException{
		super(anOperationName, aParentContext);
	}

	/**
	 * Branches are tested in order and at most one setEstado runs. If nothing matches, for example
	 * ctas_ordfn_op with state "0", the process state is left as it was.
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
	 * The chosen links are stored in a com.ibm.dse.base.Hashtable, not java.util.Hashtable. Each
	 * outer branch tests the operation about to run, and the inner test uses that operation's
	 * state.
	 */
	@Override
	public void actualizarUrlData() {
		Hashtable h = new Hashtable();
		if((this.getNombreOperacionAEjecutar()).equals("ctas_ordfn_op")){
			// Any state other than "1" falls to the else and offers only "regresar", back to the
			// source-account menu.
			if((this.getOperacionAEjecutar()).getEstado().equals("1"))
				h.put("beneficiarias", "OperacionCBTFServlet?proceso=traspasostrackeraccioneseurozona_pr&operacion=ctas_beneficiariasfn_op&accion=continuar");
			else
				h.put("regresar", "OperacionCBTFServlet?proceso=traspasostrackeraccioneseurozona_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
		}else if((this.getNombreOperacionAEjecutar()).equals("ctas_beneficiariasfn_op")){
			// When the destination step is not in state "1", no link is added and the map stays
			// empty.
			if((this.getOperacionAEjecutar()).getEstado().equals("1"))
				h.put("confirmacion", "OperacionCBTFServlet?proceso=traspasostrackeraccioneseurozona_pr&operacion=confirmar_trasfn_op&accion=continuar");
		}else if((this.getNombreOperacionAEjecutar()).equals("confirmar_trasfn_op")){
			if((this.getOperacionAEjecutar()).getEstado().equals("1")){
				h.put("canceltras", "OperacionCBTFServlet?proceso=traspasostrackeraccioneseurozona_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
				h.put("confirmtras", "OperacionCBTFServlet?proceso=traspasostrackeraccioneseurozona_pr&operacion=realizar_trasfn_op&accion=continuar");
				h.put("ayuda", "OperacionCBTFServlet?proceso=traspasostrackeraccioneseurozona_pr&operacion=confirmar_trasfn_op&accion=ayuda");
			}else if((this.getOperacionAEjecutar()).getEstado().equals("AYUDA"))
				h.put("confirmacionOper", "OperacionCBTFServlet?proceso=traspasostrackeraccioneseurozona_pr&operacion=confirmar_trasfn_op&accion=continuar");
		}else if((this.getNombreOperacionAEjecutar()).equals("realizar_trasfn_op")){
			// "MENSAJE" leads back to confirmation via volverAtras. Every other state offers
			// "otro", which restarts at the source-account menu.
			if((this.getOperacionAEjecutar()).getEstado().equals("MENSAJE"))
				h.put("cambioNew", "OperacionCBTFServlet?proceso=traspasostrackeraccioneseurozona_pr&operacion=confirmar_trasfn_op&accion=volverAtras");
			else
				h.put("otro", "OperacionCBTFServlet?proceso=traspasostrackeraccioneseurozona_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
		}else if((this.getNombreOperacionAEjecutar()).equals("relacion_trasfn_op")){
			if((this.getOperacionAEjecutar()).getEstado().equals("1")){
				h.put("eliminar", "OperacionCBTFServlet?proceso=traspasostrackeraccioneseurozona_pr&operacion=relacion_trasfn_op&accion=eliminarTras");
				h.put("tarjeta", "OperacionCBTFServlet?proceso=traspasostrackeraccioneseurozona_pr&operacion=relacion_trasfn_op&accion=detalleTras");
			}else if((this.getOperacionAEjecutar()).getEstado().equals("2"))
				h.put("atras", "OperacionCBTFServlet?proceso=traspasostrackeraccioneseurozona_pr&operacion=relacion_trasfn_op&accion=relacionTras");
		}
		// The map is published even when empty, for example for an operation name not listed
		// above.
		this.setUrlData(h);
	}
}
