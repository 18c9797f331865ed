/*
 * Builds the table of navigation links for the position-summary process and hands it to
 * setUrlData. The set of links depends on the name returned by getNombreOperacionAEjecutar for the
 * operation about to run. The summary operation gets one link into each product's movement listing
 * plus two links that reload itself. Every other operation gets a link back to the summary menu
 * plus back and more-data links for its own listing. Each entry maps a key to an
 * OperacionCBTFServlet query string carrying proceso, operacion and accion.
 */
package com.meltenix.bc.col.web.pg;

import com.ibm.dse.base.Context;

import java.util.Hashtable;

/**
 * Proceso para manejar la operacion de Posicion Global
 */
public class PrPosicionGlobal extends com.meltenix.ii.sf.operacion.Proceso {
public PrPosicionGlobal() {
	super();
}
public PrPosicionGlobal(String anOperationName) throws java.io.IOException{
	super(anOperationName);
}
public PrPosicionGlobal(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException{
	super(anOperationName, aParentContext);
}
public PrPosicionGlobal(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException{
	super(anOperationName, aParentContext);
}
public void actualizarUrlData() {

  /*Invocacion Op Principal (posicion_global_op)*/

  Hashtable h = new Hashtable();

  // The name is compared by calling equals on the returned value, so a null operation name throws
  // NullPointerException before any link is stored.
  if ( getNombreOperacionAEjecutar().equals("posicion_global_op") ) {

    // Accounts and funds both open movimientos_ctas_op and differ only in the tipo parameter, ctas
    // or fondos.
    h.put("cuenta","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_ctas_op&accion=movimientos&tipo=ctas");
    h.put("tarjeta","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_tarjs_op&accion=movimientos");
    h.put("prestamo","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_presta_op&accion=movimientos");
    h.put("prestamo_cl","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_presta_cl_op&accion=movimientos");
    h.put("fondos","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_ctas_op&accion=movimientos&tipo=fondos");
    h.put("cupo","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=qe_ccmovimientos_op&accion=movimientos");
    // pension is the only summary link whose proceso is not posicion_global_pr; it points at
    // consulta_pensiones_pr.
    h.put("pension","OperacionCBTFServlet?proceso=consulta_pensiones_pr&operacion=consulta_pensiones_op&accion=consulta");
    // masDatos and atrasDatos reload posicion_global_op itself, with accion masDatos or
    // atrasDatos.
    h.put("masDatos","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=masDatos");
    h.put("atrasDatos","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=atrasDatos");
  }
  else {

    // Every non-summary operation gets inicio, which goes back to posicion_global_op with accion
    // menuPosicion.
    h.put("inicio","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");

    if ( getNombreOperacionAEjecutar().equals("movimientos_ctas_op") ) {
      h.put("atras","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_ctas_op&accion=atrasDatos");
      h.put("masDatos","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_ctas_op&accion=masDatos");
      // From the account listing, cupones opens sorteo_seguro_op, and the branch for that
      // operation below links atras back to the account listing.
      h.put("cupones","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=sorteo_seguro_op&accion=cupones");

    }
    else if ( getNombreOperacionAEjecutar().equals("movimientos_tarjs_op") ) {
      h.put("atras","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_tarjs_op&accion=atrasDatos");
      h.put("masDatos","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_tarjs_op&accion=masDatos");
    }
    else if (getNombreOperacionAEjecutar().equals("qe_ccmovimientos_op")) {
      h.put("atras","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=qe_ccmovimientos_op&accion=atrasDatos");
      h.put("masDatos","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=qe_ccmovimientos_op&accion=masDatos");
    }
    else if (getNombreOperacionAEjecutar().equals("consulta_pensiones_op")) {
      // consulta_pensiones_op gets atras only, with no masDatos key.
      h.put("atras","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=consulta_pensiones_op&accion=atrasDatos");
    }
    else if (getNombreOperacionAEjecutar().equals("sorteo_seguro_op")){
         // Unlike the other branches, atras here returns to movimientos_ctas_op with accion
         // movimientos, while this operation's own atrasDatos action sits under the separate
         // atrasDatos key.
         h.put("atras","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_ctas_op&accion=movimientos");
         h.put("atrasDatos","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=sorteo_seguro_op&accion=atrasDatos");
         h.put("masDatos","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=sorteo_seguro_op&accion=masDatos");
         h.put("cupones","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=sorteo_seguro_op&accion=cupones");
    }
    else{
    	// Any unlisted name falls into this branch, including both loan operations, so each loan
    	// listing gets both the plain and the _cl pairs of keys. A new operation without its own
    	// branch would also receive these loan links.
    	h.put("atras","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_presta_op&accion=atrasDatos");
    	h.put("masDatos","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_presta_op&accion=masDatos");
    	h.put("atras_cl","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_presta_cl_op&accion=atrasDatos");
    	h.put("masDatos_cl","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_presta_cl_op&accion=masDatos");
    }

  }

  // Called once after all branches, so each branch only fills h; outside the summary case the
  // table always holds at least inicio.
  setUrlData(h);

}
}
