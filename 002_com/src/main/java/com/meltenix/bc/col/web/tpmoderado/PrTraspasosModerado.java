/*
 * Coordinates the transfer screens as a process. After each operation runs, actualizarEstado turns
 * that operation's name and state into the process state. actualizarUrlData builds the map from
 * link names to servlet URLs for the operation about to be shown. The URLs chain
 * ctas_ordmoderado_op to ctas_beneficiariasmoderado_op, then to confirmar_tras_op and
 * realizar_trasmoderado_op, and lead back to the ordering menu. relacion_tras_op has its own list
 * and detail links. Every URL names the process traspasosmoderado_pr, so a step name changed in
 * one method must be changed in the other as well.
 */
package com.meltenix.bc.col.web.tpmoderado;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrTraspasosModerado extends Proceso
{
public PrTraspasosModerado()
		{
		}
public PrTraspasosModerado (String anOperationName)
		throws IOException
		{
		super(anOperationName);
		}
public PrTraspasosModerado (String anOperationName, Context aParentContext)
		throws IOException,DSEInvalidRequestException
		{
		super(anOperationName,aParentContext);
		}
public PrTraspasosModerado (String anOperationName, String aParentContext)
		throws IOException,DSEObjectNotFoundException,DSEInvalidRequestException
		{
		super(anOperationName,aParentContext);
		}
public void actualizarEstado()
	{
		// Branches are tested in order and the first match wins. States overlap: "1" follows both
		// the ordering list and a finished transfer, and "2" follows both the beneficiary list and
		// a transfer in state "MENSAJE". confirmar_tras_op yields "3" whatever its own state is.
		// Pairs not listed leave the process state unchanged.
		if (getNombreOperacionInvocada().equals("ctas_ordmoderado_op")&& getOperacionInvocada().getEstado().equals("1"))
			setEstado("1");
		else if (getNombreOperacionInvocada().equals("ctas_beneficiariasmoderado_op")&& getOperacionInvocada().getEstado().equals("1"))
			setEstado("2");
		else if (getNombreOperacionInvocada().equals("confirmar_tras_op"))
			setEstado("3");
		else if (getNombreOperacionInvocada().equals("realizar_trasmoderado_op")&& getOperacionInvocada().getEstado().equals("1"))
			setEstado("1");
		else if (getNombreOperacionInvocada().equals("realizar_trasmoderado_op")&& getOperacionInvocada().getEstado().equals("MENSAJE"))
			setEstado("2");
		else if (getNombreOperacionInvocada().equals("relacion_tras_op")&& (getOperacionInvocada().getEstado().equals("1")||getOperacionInvocada().getEstado().equals("2")))
			setEstado("4");
	}
public void actualizarUrlData()
	{
	// A new map is built on every call, so links from the previous screen never carry over.
	Hashtable h = new Hashtable();

		if (getNombreOperacionAEjecutar().equals("ctas_ordmoderado_op")) 		// Menú Ordenantes
		{
			// A loaded ordering list leads to the beneficiary step. Any other state, such as
			// "VALIDAR", only offers re-entering the ordering menu.
			if (getOperacionAEjecutar().getEstado().equals("1"))
				h.put("beneficiarias","OperacionCBTFServlet?proceso=traspasosmoderado_pr&operacion=ctas_beneficiariasmoderado_op&accion=continuar");
			else
				h.put("regresar","OperacionCBTFServlet?proceso=traspasosmoderado_pr&operacion=ctas_ordmoderado_op&accion=menuOrdTras");
		}
		else if (getNombreOperacionAEjecutar().equals("ctas_beneficiariasmoderado_op"))  // Menú Beneficiarias
		{
			// The beneficiary step gets a link only in state "1"; otherwise the map set below is
			// empty.
			if (getOperacionAEjecutar().getEstado().equals("1"))
				h.put("confirmacion","OperacionCBTFServlet?proceso=traspasosmoderado_pr&operacion=confirmar_tras_op&accion=continuar");
		}
		else if (getNombreOperacionAEjecutar().equals("confirmar_tras_op")) // Confirmación traspaso
		{
			// State "1" offers cancelling back to the ordering menu, confirming into
			// realizar_trasmoderado_op, or help. The help action's "AYUDA" state only offers
			// returning to the confirmation.
			if (getOperacionAEjecutar().getEstado().equals("1"))
			{
				h.put("canceltras","OperacionCBTFServlet?proceso=traspasosmoderado_pr&operacion=ctas_ordmoderado_op&accion=menuOrdTras");
				h.put("confirmtras","OperacionCBTFServlet?proceso=traspasosmoderado_pr&operacion=realizar_trasmoderado_op&accion=continuar");	
				h.put("ayuda","OperacionCBTFServlet?proceso=traspasosmoderado_pr&operacion=confirmar_tras_op&accion=ayuda");
			}
		else if (getOperacionAEjecutar().getEstado().equals("AYUDA")) // CONFIRMA OPER
				h.put("confirmacionOper","OperacionCBTFServlet?proceso=traspasosmoderado_pr&operacion=confirmar_tras_op&accion=continuar");

			}
		else if (getNombreOperacionAEjecutar().equals("realizar_trasmoderado_op"))
		{
			// "MENSAJE" leads back to the confirmation through volverAtras, and "1" starts a new
			// transfer from the ordering menu.
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE"))
				h.put("cambioNew","OperacionCBTFServlet?proceso=traspasosmoderado_pr&operacion=confirmar_tras_op&accion=volverAtras");
			else if (getOperacionAEjecutar().getEstado().equals("1"))
				h.put("otro","OperacionCBTFServlet?proceso=traspasosmoderado_pr&operacion=ctas_ordmoderado_op&accion=menuOrdTras");
		}

		else if (getNombreOperacionAEjecutar().equals("relacion_tras_op"))
		{
			// State "1" offers deleting or detailing a transfer, and state "2" only offers going
			// back to the list.
			if (getOperacionAEjecutar().getEstado().equals("1"))
			{
				h.put("eliminar","OperacionCBTFServlet?proceso=traspasosmoderado_pr&operacion=relacion_tras_op&accion=eliminarTras");
				h.put("tarjeta","OperacionCBTFServlet?proceso=traspasosmoderado_pr&operacion=relacion_tras_op&accion=detalleTras");
			}
			else if (getOperacionAEjecutar().getEstado().equals("2"))
			{
				h.put("atras","OperacionCBTFServlet?proceso=traspasosmoderado_pr&operacion=relacion_tras_op&accion=relacionTras");
			}
		}
		// The map is always stored, even when empty because no branch matched.
		setUrlData(h);
	}
}
