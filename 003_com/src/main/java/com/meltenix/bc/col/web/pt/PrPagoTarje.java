/*
 * Moves a card-payment process through ctas_ptarje_op, consultar_pagotarje_op,
 * confirmar_pagotarje_op and realizar_pagotarje_op, and chooses the links shown after each one.
 * actualizarEstado turns the invoked operation's result into a process step. actualizarUrlData
 * builds the link table for the operation about to run and passes it to setUrlData.
 */
package com.meltenix.bc.col.web.pt;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrPagoTarje extends Proceso {	

	public PrPagoTarje() {           
		super();
	}

	public PrPagoTarje(String anOperationName)
			throws IOException {
		super(anOperationName);
	}

	public PrPagoTarje(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrPagoTarje(String anOperationName,
			String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * An operation that finished in state 1 maps to step 1, 2, 3 or 0, following the order of the
	 * four operations. realizar_pagotarje_op also gives 0 from state 2, and any other combination
	 * keeps the current state.
	 */
	public void actualizarEstado() {
		  if( (getNombreOperacionInvocada().equals("ctas_ptarje_op")) &&
		      (getOperacionInvocada().getEstado().equals("1")) )        
			    setEstado("1"); 
		  else if( (getNombreOperacionInvocada().equals("consultar_pagotarje_op")) &&
			       (getOperacionInvocada().getEstado().equals("1")) )     
				    setEstado("2");
		  else if( (getNombreOperacionInvocada().equals("confirmar_pagotarje_op")) &&
			       (getOperacionInvocada().getEstado().equals("1")) )     
				    setEstado("3");
		  else if( (getNombreOperacionInvocada().equals("realizar_pagotarje_op")) &&
			       ((getOperacionInvocada().getEstado().equals("1")) || (getOperacionInvocada().getEstado().equals("2"))) )     
				    setEstado("0");
			}
	public void actualizarUrlData() {
		Hashtable h = new Hashtable();
		// ctas_ptarje_op offers the consultar link in state 1. In every other state it offers a
		// regresar link to its own menuPagTarje action.
		if (getNombreOperacionAEjecutar().equals("ctas_ptarje_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {		
				h.put("consultar","OperacionCBTFServlet?proceso=pago_tarjeta_pr&operacion=consultar_pagotarje_op&accion=continuar");							
			}	   
			else{   
				h.put("regresar", "OperacionCBTFServlet?proceso=pago_tarjeta_pr&operacion=ctas_ptarje_op&accion=menuPagTarje");
			}
			
		}else if (getNombreOperacionAEjecutar().equals("consultar_pagotarje_op")) {
				// In state 1 the query step and the confirmation step each offer a cancel link to
				// menuPagTarje and a confirm link to the next operation.
				if (getOperacionAEjecutar().getEstado().equals("1")) {
					h.put("cancelarpt","OperacionCBTFServlet?proceso=pago_tarjeta_pr&operacion=ctas_ptarje_op&accion=menuPagTarje");							
					h.put("confirmarpt","OperacionCBTFServlet?proceso=pago_tarjeta_pr&operacion=confirmar_pagotarje_op&accion=continuar");				
			    }
		}else if (getNombreOperacionAEjecutar().equals("confirmar_pagotarje_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("cancelarpt","OperacionCBTFServlet?proceso=pago_tarjeta_pr&operacion=ctas_ptarje_op&accion=menuPagTarje");							
				h.put("confirmarpt","OperacionCBTFServlet?proceso=pago_tarjeta_pr&operacion=realizar_pagotarje_op&accion=continuar");		
		    }else if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {
				h.put("confirmacionOper","OperacionCBTFServlet?proceso=pago_tarjeta_pr&operacion=confirmar_pagotarje_op&accion=continuar");
		    }
			
		}else if (getNombreOperacionAEjecutar().equals("realizar_pagotarje_op")) {
			// After execution, MENSAJE returns to the confirmation step with volverAtras, and
			// states 1 and 2 link to menuPagTarje. Any other state gives an empty table.
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE")) {
				h.put("cambioNew","OperacionCBTFServlet?proceso=pago_tarjeta_pr&operacion=confirmar_pagotarje_op&accion=volverAtras");							
		    }else if ((getOperacionAEjecutar().getEstado().equals("1"))||(getOperacionAEjecutar().getEstado().equals("2"))) {
				h.put("otro","OperacionCBTFServlet?proceso=pago_tarjeta_pr&operacion=ctas_ptarje_op&accion=menuPagTarje");
		    }
		}

		setUrlData(h);
	}
}
