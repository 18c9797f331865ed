/*
 * Process that drives a two-branch share flow, where states ending in -S belong to the
 * subscription path and states ending in -R to the redemption path. actualizarEstado marks the
 * process as state 1 only for the acciones_nal_sucr_reem_op operation. actualizarUrlData reads the
 * current state of that operation and publishes a table mapping link names to OperacionCBTFServlet
 * URLs for the actions allowed next. For any other operation, or a state not listed, the table is
 * published empty.
 */
package com.meltenix.bc.col.web.accnal;

import java.io.IOException;
import java.util.Hashtable;

public class PrAccionesNalSucrReem extends com.meltenix.ii.sf.operacion.Proceso
{
	public PrAccionesNalSucrReem ()
	{
		super ();
	}
	public PrAccionesNalSucrReem (String anOperationName)
			throws IOException
	{
		super (anOperationName);
	}
	public PrAccionesNalSucrReem (String anOperationName, com.ibm.dse.base.Context aParentContext)
			throws IOException,
			com.ibm.dse.base.DSEInvalidRequestException
	{
		super (anOperationName, aParentContext);
	}
	public PrAccionesNalSucrReem (String anOperationName, String aParentContext)
			throws IOException,
			com.ibm.dse.base.DSEInvalidRequestException,
			com.ibm.dse.base.DSEObjectNotFoundException
	{
		super (anOperationName, aParentContext);
	}
	public void actualizarEstado()
	{
		// For any other invoked operation the state is left as it was.
		if (this.getNombreOperacionInvocada().equals("acciones_nal_sucr_reem_op"))	
		{	this.setEstado("1"); }
		
	}
	
	public void actualizarUrlData()
	{
		Hashtable h = new Hashtable ();
		String estado = "";
		String tipoDisposicion = "";
		// estado must not be null, because equals is called on it in every branch below.
		estado = this.getOperacionAEjecutar ().getEstado ();
		if (this.getNombreOperacionAEjecutar().equals("acciones_nal_sucr_reem_op"))		
		{
			// INICIO and 0 are both treated as the start screen, which offers entry into either
			// branch.
			if (estado.equals("INICIO") || estado.equals("0"))
			{
				h.put ("Inicio", "OperacionCBTFServlet?proceso=acciones_nal_sucr_reem_pr&operacion=acciones_nal_sucr_reem_op&accion=inicio");
				h.put ("capturaDatosSuscr", "OperacionCBTFServlet?proceso=acciones_nal_sucr_reem_pr&operacion=acciones_nal_sucr_reem_op&accion=capturaDatosSuscr");
				h.put ("capturaDatosReem", "OperacionCBTFServlet?proceso=acciones_nal_sucr_reem_pr&operacion=acciones_nal_sucr_reem_op&accion=capturaDatosReem");
			}
			else if (estado.equals("PETDATOS-S"))
			{
				// The same link names lead to different actions depending on the state, so
				// confirmar here calls confirmarSuscr while in PETDATOS-R it calls confirmarReem.
				h.put ("confirmar", "OperacionCBTFServlet?proceso=acciones_nal_sucr_reem_pr&operacion=acciones_nal_sucr_reem_op&accion=confirmarSuscr");
				h.put ("capturaDatosSuscr", "OperacionCBTFServlet?proceso=acciones_nal_sucr_reem_pr&operacion=acciones_nal_sucr_reem_op&accion=capturaDatosSuscr");
				h.put ("capturaDatosReem", "OperacionCBTFServlet?proceso=acciones_nal_sucr_reem_pr&operacion=acciones_nal_sucr_reem_op&accion=capturaDatosReem");
			}
			else if (estado.equals("CONFIRMAR-S"))
			{
				// cancelar goes back to inicio and drops the data captured for the subscription.
				h.put ("realizar", "OperacionCBTFServlet?proceso=acciones_nal_sucr_reem_pr&operacion=acciones_nal_sucr_reem_op&accion=realizarSuscr");
				h.put ("cancelar", "OperacionCBTFServlet?proceso=acciones_nal_sucr_reem_pr&operacion=acciones_nal_sucr_reem_op&accion=inicio");
				h.put ("ayuda", "OperacionCBTFServlet?proceso=acciones_nal_sucr_reem_pr&operacion=acciones_nal_sucr_reem_op&accion=ponerAyudaSus");
			}
			else if (estado.equals("REALIZAR-S") || estado.equals("PENDIENTE-S"))
			{
					// Finished and pending subscriptions are handled the same way, with otro
					// restarting the whole flow at inicio.
					h.put ("otro", "OperacionCBTFServlet?proceso=acciones_nal_sucr_reem_pr&operacion=acciones_nal_sucr_reem_op&accion=inicio");
					h.put ("posicionglobal", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
			}
			else if (estado.equals("PETDATOS-R"))
			{
				// Unlike PETDATOS-S, this state offers no switch to the other branch.
				h.put ("confirmar", "OperacionCBTFServlet?proceso=acciones_nal_sucr_reem_pr&operacion=acciones_nal_sucr_reem_op&accion=confirmarReem");
				h.put ("cancelar", "OperacionCBTFServlet?proceso=acciones_nal_sucr_reem_pr&operacion=acciones_nal_sucr_reem_op&accion=inicio");
			}
			else if (estado.equals("CONFIRMAR-R"))
			{
				h.put ("capturaDatosReem", "OperacionCBTFServlet?proceso=acciones_nal_sucr_reem_pr&operacion=acciones_nal_sucr_reem_op&accion=capturaDatosReem");
				h.put ("realizar", "OperacionCBTFServlet?proceso=acciones_nal_sucr_reem_pr&operacion=acciones_nal_sucr_reem_op&accion=realizarReem");
				h.put ("cancelar", "OperacionCBTFServlet?proceso=acciones_nal_sucr_reem_pr&operacion=acciones_nal_sucr_reem_op&accion=inicio");
				h.put ("ayuda", "OperacionCBTFServlet?proceso=acciones_nal_sucr_reem_pr&operacion=acciones_nal_sucr_reem_op&accion=ponerAyudaRee");
			}
			else if (estado.equals("REALIZAR-R") || estado.equals("PENDIENTE-R"))
			{
				// In the redemption branch otro goes straight back to capturaDatosReem rather than
				// to inicio; cambioNew is the link that restarts at inicio.
				h.put ("otro", "OperacionCBTFServlet?proceso=acciones_nal_sucr_reem_pr&operacion=acciones_nal_sucr_reem_op&accion=capturaDatosReem");
				h.put ("posicionglobal", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				h.put ("cambioNew", "OperacionCBTFServlet?proceso=acciones_nal_sucr_reem_pr&operacion=acciones_nal_sucr_reem_op&accion=inicio");
			}
			else if (estado.equals("AYUDA-S"))
			{
				// Each help state has only one way out, back to the confirmation step of its own
				// branch.
				h.put ("confirmacionOper", "OperacionCBTFServlet?proceso=acciones_nal_sucr_reem_pr&operacion=acciones_nal_sucr_reem_op&accion=volverAyudaSus");
			}
			else if (estado.equals("AYUDA-R"))
			{
				h.put ("confirmacionOper", "OperacionCBTFServlet?proceso=acciones_nal_sucr_reem_pr&operacion=acciones_nal_sucr_reem_op&accion=volverAyudaRee");
			}
			else if (estado.equals("MENSAJE"))
			{
				// The message state offers only a restart at inicio.
				h.put ("cambioNew", "OperacionCBTFServlet?proceso=acciones_nal_sucr_reem_pr&operacion=acciones_nal_sucr_reem_op&accion=inicio");
			}
		}
		// The table is published on every call, even when it is empty.
		this.setUrlData (h);
	}
}
