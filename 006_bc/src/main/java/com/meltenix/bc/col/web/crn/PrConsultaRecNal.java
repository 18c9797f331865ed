package com.meltenix.bc.col.web.crn;

import com.ibm.dse.base.Hashtable;

/**
 * Flow controller for the national collections query: it decides the state of the process and the
 * URLs the next screen may call.
 */
public class PrConsultaRecNal
    extends com.meltenix.ii.sf.operacion.Proceso {
/**
 * PrConsultaRecNal constructor comment.
 */
public PrConsultaRecNal() {
	super();
}
/**
 * PrConsultaRecNal constructor comment.
 * @param anOperationName java.lang.String
 */
public PrConsultaRecNal(String anOperationName) throws java.io.IOException {
	super(anOperationName);
}
/**
 * PrConsultaRecNal constructor comment.
 * @param anOperationName java.lang.String
 * @param aParentContext com.ibm.dse.base.Context
 */
public PrConsultaRecNal(String anOperationName, com.ibm.dse.base.Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
	super(anOperationName, aParentContext);
}
/**
 * PrConsultaRecNal constructor comment.
 * @param anOperationName java.lang.String
 * @param aParentContext java.lang.String
 */
public PrConsultaRecNal(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException,
	com.ibm.dse.base.DSEInvalidRequestException {
	super(anOperationName, aParentContext);
}
/**
 * Metodo que evalua si debe incrementar el estado.
 */
public void actualizarEstado() {

	// valida si la operacion que se invoca fue la esperada
	if (getNombreOperacionInvocada().equals("consulta_rec_nal_op")
	&& (getOperacionInvocada().getEstado().equals("INICIO")
	|| getOperacionInvocada().getEstado().equals("LISTADO")
	|| getOperacionInvocada().getEstado().equals("DETALLE") ) ) {

		// Any of the three operation states sets the process state to "1"; any other operation or
		// state leaves it unchanged.
		setEstado("1");
	}
}
/**
 *  Metodo encargado de registar la url del data de la siguiente pantalla a mostrar.
 */
public void actualizarUrlData() {

	// localiza url segun el estado
	Hashtable h = new Hashtable();

	// localiza url de acuerdo a la siguiente operacion
	if (getNombreOperacionAEjecutar().equals("consulta_rec_nal_op")) {

		if (getOperacionAEjecutar().getEstado().equals("INICIO")) {
			h.put("listado", "OperacionCBTFServlet?proceso=consulta_rec_nal_pr&operacion=consulta_rec_nal_op&accion=listado");
		}

		// The listing screen offers detail, previous page, next page and a new search; these map
		// to the operation's atrasDatos and masDatos.
		if (getOperacionAEjecutar().getEstado().equals("LISTADO")) {
			h.put("detalle", "OperacionCBTFServlet?proceso=consulta_rec_nal_pr&operacion=consulta_rec_nal_op&accion=detalle");
			h.put("atrasDatos", "OperacionCBTFServlet?proceso=consulta_rec_nal_pr&operacion=consulta_rec_nal_op&accion=atras");
			h.put("masDatos", "OperacionCBTFServlet?proceso=consulta_rec_nal_pr&operacion=consulta_rec_nal_op&accion=adelante");
			h.put("inicio", "OperacionCBTFServlet?proceso=consulta_rec_nal_pr&operacion=consulta_rec_nal_op&accion=inicio");
		}

		// From the detail screen the only action is going back, which sets the operation back to
		// LISTADO.
		if (getOperacionAEjecutar().getEstado().equals("DETALLE")) {
			h.put("regreso", "OperacionCBTFServlet?proceso=consulta_rec_nal_pr&operacion=consulta_rec_nal_op&accion=regreso");
		}

	}

	// registra url
	setUrlData(h);
}
}
