/*
 * Steers the fund movements query. actualizarEstado maps the invoked operation and its state to a
 * process state. actualizarUrlData offers a consultar link in state 1 and an inicio link with
 * tipoOperacion=consulta in state consulta.
 */
package com.meltenix.bc.col.web.domiciliacion;

import com.meltenix.ii.sf.operacion.Proceso;

public class PrMovimientosFondo extends Proceso {
public PrMovimientosFondo() {
	super();
}
public PrMovimientosFondo(String anOperationName) throws java.io.IOException {
	super(anOperationName);
}
public PrMovimientosFondo(java.lang.String anOperationName, com.ibm.dse.base.Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
	super(anOperationName, aParentContext);
}
public PrMovimientosFondo(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException, com.ibm.dse.base.DSEObjectNotFoundException {
	super(anOperationName, aParentContext);
}
public void actualizarEstado() {
	   // The movements consult in state 1 or consulta gives 1. The separate check below gives 0
	   // when domiciliacion_fondo_consultar_op ends in ERROR. Any other case leaves the state as
	   // it was.
	   if (this
        .getNombreOperacionInvocada()
        .equals("domiciliacion_fondo_mov_consultar_op")
        && ( this.getOperacionInvocada().getEstado().equals("1")   ||
			  this.getOperacionInvocada().getEstado().equals("consulta")) ) 
    {
        this.setEstado("1");
    }
    if (this
		.getNombreOperacionInvocada()
		.equals("domiciliacion_fondo_consultar_op")
		&& (this.getOperacionInvocada().getEstado().equals("ERROR"))) {
		setEstado("0");
		}		
	
}
/**
 * Metodo implementado para cargar los URLs.
 */
public void actualizarUrlData() {
	java.util.Hashtable h = new java.util.Hashtable();
	String estado = "";
	estado = this.getOperacionAEjecutar().getEstado();
	if (this
		.getNombreOperacionAEjecutar()
		.equals("domiciliacion_fondo_mov_consultar_op")) {
		if ((estado.equals("1"))) {
			h.put(
				"continuar",
				"OperacionCBTFServlet?proceso=domiciliacion_fondo_mov_pr&operacion=domiciliacion_fondo_mov_consultar_op&accion=consultar");
		} else
			if ((estado.equals("consulta"))) {
				h.put(
					"inicio",
					"OperacionCBTFServlet?proceso=domiciliacion_fondo_mov_pr&operacion=domiciliacion_fondo_mov_consultar_op&accion=inicio&tipoOperacion=consulta");
			}
	
	}
		
	// Other operations or states set an empty link table.
	this.setUrlData(h);
	}
}
