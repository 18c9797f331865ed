/*
 * Runs a four-step card payment flow made of the operations ctas_ptarje_otros_op,
 * consultar_pagotarje_otros_op, confirmar_pagotarje_otros_op and realizar_pagotarje_otros_op.
 * After an operation runs, actualizarEstado turns its name and result state into a process state.
 * actualizarUrlData then builds the named links the next page may follow, each a query to
 * OperacionCBTFServlet carrying the process, the target operation and the action. Both methods
 * branch on names and states read fresh from the superclass, and neither keeps state of its own.
 */
package com.meltenix.bc.col.web.pto;

import com.ibm.dse.base.Hashtable;

public class PrPagoTarje
	extends com.meltenix.ii.sf.operacion.Proceso
{
	public PrPagoTarje()
	{
		super();
	}

	public PrPagoTarje(String anOperationName) throws java.io.IOException
	{
		super(anOperationName);
	}

	public PrPagoTarje(String anOperationName, com.ibm.dse.base.Context aParentContext)
		throws java.io.IOException,
		       com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	public PrPagoTarje(String anOperationName, String aParentContext)
		throws java.io.IOException,
		       com.ibm.dse.base.DSEObjectNotFoundException,
		       com.ibm.dse.base.DSEInvalidRequestException
	{ super(anOperationName, aParentContext); }

	/**
	 * Each branch needs both the operation name and an accepted state. State "1" maps ctas,
	 * consultar and confirmar to process states "1", "2" and "3", and realizar maps to "0" on "1"
	 * or "2". Any other pair leaves the process state unchanged.
	 */
	public void actualizarEstado()
	{
		if (getNombreOperacionInvocada().equals("ctas_ptarje_otros_op") && getOperacionInvocada().getEstado().equals("1"))
		{
			setEstado("1");
		}
		else if (getNombreOperacionInvocada().equals("consultar_pagotarje_otros_op") && getOperacionInvocada().getEstado().equals("1"))
		{
			setEstado("2");
		}
		else if (getNombreOperacionInvocada().equals("confirmar_pagotarje_otros_op") && getOperacionInvocada().getEstado().equals("1"))
		{
			setEstado("3");
		}
		else if (getNombreOperacionInvocada().equals("realizar_pagotarje_otros_op")
				&& (getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("2")))
		{
			setEstado("0");
		}
	}

	public void actualizarUrlData()
	{
		// This Hashtable is the one imported from the framework package, not java.util. A new map
		// is built on each call, so links from an earlier step never carry over. When no branch
		// matches, for example consultar in a state other than "1", an empty map is stored.
		Hashtable h = new Hashtable();
		if (getNombreOperacionAEjecutar().equals("ctas_ptarje_otros_op"))
		{
			if (getOperacionAEjecutar().getEstado().equals("1"))
			{
				h.put("consultar",
					"OperacionCBTFServlet?proceso=pago_tarjeta_otros_pr&operacion=consultar_pagotarje_otros_op&accion=continuar");
				h.put("ayudatt",
					"OperacionCBTFServlet?proceso=pago_tarjeta_otros_pr&operacion=ctas_ptarje_otros_op&accion=ponerAyuda");
			}
			else
			{
				// When the accounts step did not end in "1", the page gets only two links: one to
				// retry that step and one to leave for posicion_global_pr.
				h.put("regresarlt",
					"OperacionCBTFServlet?proceso=pago_tarjeta_otros_pr&operacion=ctas_ptarje_otros_op&accion=continuar");
				h.put("regresar",
					"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
			}
		}
		else if (getNombreOperacionAEjecutar().equals("consultar_pagotarje_otros_op"))
		{
			if (getOperacionAEjecutar().getEstado().equals("1"))
			{
				h.put("cancelarpt",
					"OperacionCBTFServlet?proceso=pago_tarjeta_otros_pr&operacion=ctas_ptarje_otros_op&accion=menuPagTarje");
				h.put("confirmarpt",
					"OperacionCBTFServlet?proceso=pago_tarjeta_otros_pr&operacion=confirmar_pagotarje_otros_op&accion=continuar");
			}
		}
		else if (getNombreOperacionAEjecutar().equals("confirmar_pagotarje_otros_op"))
		{
			if (getOperacionAEjecutar().getEstado().equals("1"))
			{
				// Cancelling at the confirm step goes back to the query step with continuar.
				// Cancelling at the query step instead goes to the account list with menuPagTarje.
				h.put("cancelarpt",
					"OperacionCBTFServlet?proceso=pago_tarjeta_otros_pr&operacion=consultar_pagotarje_otros_op&accion=continuar");
				h.put("confirmarpt",
					"OperacionCBTFServlet?proceso=pago_tarjeta_otros_pr&operacion=realizar_pagotarje_otros_op&accion=continuar");
			}
			else if (getOperacionAEjecutar().getEstado().equals("AYUDA"))
			{
				h.put("confirmacionOper",
					"OperacionCBTFServlet?proceso=pago_tarjeta_otros_pr&operacion=confirmar_pagotarje_otros_op&accion=continuar");
			}
		}
		else if (getNombreOperacionAEjecutar().equals("realizar_pagotarje_otros_op"))
		{
			// MENSAJE is checked before the success states and sends the user back to the confirm
			// step with volverAtras. After "1" or "2", the single link returns to the account list
			// with menuPagTarje.
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE"))
			{
				h.put("cambioNew",
					"OperacionCBTFServlet?proceso=pago_tarjeta_otros_pr&operacion=confirmar_pagotarje_otros_op&accion=volverAtras");
			}
			else if (getOperacionAEjecutar().getEstado().equals("1") || getOperacionAEjecutar().getEstado().equals("2"))
			{
				h.put("otro",
					"OperacionCBTFServlet?proceso=pago_tarjeta_otros_pr&operacion=ctas_ptarje_otros_op&accion=menuPagTarje");
			}
		}
		setUrlData(h);
	}
}
