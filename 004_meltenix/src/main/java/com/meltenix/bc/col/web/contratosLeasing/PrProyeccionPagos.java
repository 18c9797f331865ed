/*
 * Sets the process state and navigation links for the payment projection flow, which moves between
 * a product list operation and a detail operation. actualizarEstado picks "1" or "2" from the
 * operation name alone and never looks at the operation's own state. actualizarUrlData offers the
 * first detail page from the list, and from the detail it offers paging and a way back to the
 * list.
 */
package com.meltenix.bc.col.web.contratosLeasing;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrProyeccionPagos extends Proceso {

	public PrProyeccionPagos() {
		super();
	}

	public PrProyeccionPagos(String anOperationName)
			throws IOException {
		super(anOperationName);
	}

	public PrProyeccionPagos(String anOperationName,
			Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrProyeccionPagos(String anOperationName,
			String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);				
		

	}

	public void actualizarEstado() {
		
		if (getNombreOperacionInvocada().equals("proyeccion_pagos_productos_op")) {
			this.setEstado("1");
		}else if (getNombreOperacionInvocada().equals("proyeccion_pagos_detalle_op")) {
			this.setEstado("2");
		}
	}

	public void actualizarUrlData() {

		Hashtable h = new Hashtable();

		if (getNombreOperacionAEjecutar().equals("proyeccion_pagos_productos_op")) {
			// The first detail request always uses the fixed indic value 001.
			h.put("detalle",
					"OperacionCBTFServlet?proceso=proyeccion_pagos_pr&operacion=proyeccion_pagos_detalle_op&accion=detalle&indic=001");
		}else if (getNombreOperacionAEjecutar().equals("proyeccion_pagos_detalle_op")) {
			try { 
			// Both indicators are read before any put, so if either lookup fails the exception is
			// printed and no detail-page links are added, not even Productos.
			String indicSa = (String)this.getValueAt("IndicSali");
			String indicSaAtras = (String)this.getValueAt("IndicSaliAtras");
			h.put("Productos",
			"OperacionCBTFServlet?proceso=proyeccion_pagos_pr&operacion=proyeccion_pagos_productos_op&accion=listaProd");
			h.put("masDatos",
			"OperacionCBTFServlet?proceso=proyeccion_pagos_pr&operacion=proyeccion_pagos_detalle_op&accion=masDatos&indic="+indicSa);
			h.put("atrasDatos2",
			"OperacionCBTFServlet?proceso=proyeccion_pagos_pr&operacion=proyeccion_pagos_detalle_op&accion=masDatos&indic="+indicSaAtras);
			}
			catch (DSEObjectNotFoundException e) {
				e.printStackTrace();
				}
			
		}
		// When neither operation name matches, an empty table is set.
		this.setUrlData(h);
	}
}
