/*
 * Holds the process-level rules for a two-operation card query made of qe_ccrelacion_op and
 * qe_ccmovimientos_op. actualizarEstado raises the process state to "1" only after a successful
 * qe_ccrelacion_op. actualizarUrlData swaps in the links offered after whichever operation is
 * about to run, all of them pointing at OperacionCBTFServlet under process qe_ccrotativo_pr.
 */
package com.meltenix.bc.col.web.qecc;

import java.util.Hashtable;

public class PrConsultaTarjs
	extends com.meltenix.ii.sf.operacion.Proceso
{
	public PrConsultaTarjs()
	{
		super();
	}

	public PrConsultaTarjs(String anOperationName) throws java.io.IOException
	{
		super(anOperationName);
	}

	public PrConsultaTarjs(String anOperationName, com.ibm.dse.base.Context aParentContext)
		throws java.io.IOException,
		       com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	public PrConsultaTarjs(String anOperationName, String aParentContext)
		throws java.io.IOException,
		       com.ibm.dse.base.DSEObjectNotFoundException,
		       com.ibm.dse.base.DSEInvalidRequestException
	{ super(anOperationName, aParentContext); }

	/** Si la operacion qe_ccrelacion_op del proceso es exitosa pondra un estado 1 */
	public void actualizarEstado()
	{
		// Any other operation name or state leaves the process state as it was.
		if (getNombreOperacionInvocada().equals("qe_ccrelacion_op") && getOperacionInvocada().getEstado().equals("1"))
		{
			setEstado("1");
		}
	}

	/** <b>qe_ccrelacion_op</b> wURL destino -> detalle: ->
	 * OperacionCBTFServlet?proceso=qe_ccrotativo_pr&operacion=qe_ccmovimientos_op&accion=movimientos <br>
	 * <br>
	 * <b>qe_ccmovimientos_op</b> wURL destino -> inicio:
	 * OperacionCBTFServlet?proceso=qe_ccrotativo_pr&operacion=qe_ccrelacion_op&accion=relacionTarjs
	 * wURL destino -> atras:
	 * OperacionCBTFServlet?proceso=qe_ccrotativo_pr&operacion=qe_ccmovimientos_op&accion=atrasDatos
	 * wURL destino -> masDatos:
	 * OperacionCBTFServlet?proceso=qe_ccrotativo_pr&operacion=qe_ccmovimientos_op&accion=masDatos */
	public void actualizarUrlData()
	{
		// A fresh java.util.Hashtable is built on each call and replaces the previous link set. An
		// operation name that matches neither branch therefore ends with no links at all.
		Hashtable h = new Hashtable();
		if (getNombreOperacionAEjecutar().equals("qe_ccrelacion_op"))
		{
			h.put(
				"detalle",
				"OperacionCBTFServlet?proceso=qe_ccrotativo_pr&operacion=qe_ccmovimientos_op&accion=movimientos");
		}
		else if (getNombreOperacionAEjecutar().equals("qe_ccmovimientos_op"))
		{
			// From the movements page, inicio goes back to the card list. atras and masDatos both
			// stay on qe_ccmovimientos_op and differ only in the action.
			h.put(
				"inicio",
				"OperacionCBTFServlet?proceso=qe_ccrotativo_pr&operacion=qe_ccrelacion_op&accion=relacionTarjs");
			h.put("atras",
					"OperacionCBTFServlet?proceso=qe_ccrotativo_pr&operacion=qe_ccmovimientos_op&accion=atrasDatos");
			h.put("masDatos",
					"OperacionCBTFServlet?proceso=qe_ccrotativo_pr&operacion=qe_ccmovimientos_op&accion=masDatos");
		}
		setUrlData(h);
	}
}
