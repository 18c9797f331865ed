/*
 * Drives a cheque-book query process. It derives its own state from the operation that just ran,
 * and for the operation about to run it publishes a table of named action links. actualizarEstado
 * and actualizarUrlData each read an operation's name and state, which the Proceso base class
 * supplies. actualizarUrlData passes its table to setUrlData even when no branch filled it.
 */
package com.meltenix.bc.col.web.conschequera;

@SuppressWarnings({"rawtypes", "unchecked", "deprecation"})
public class PrChequerasConsulta extends com.meltenix.ii.sf.operacion.Proceso {

    public PrChequerasConsulta() { super(); }
    public PrChequerasConsulta(String anOperationName) throws java.io.IOException { super(anOperationName); }
    public PrChequerasConsulta(String anOperationName, com.ibm.dse.base.Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException { super(anOperationName,aParentContext); }
    public PrChequerasConsulta(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException { super(anOperationName,aParentContext); }

	// Sets state 1 only when chequeras_consulta_opciones_op finished in state 1. Because of the
	// grouping, the second branch fires for chequeras_consulta_movimiento_op in state 1, or for
	// any invoked operation in state 2; for example, opciones in state 2 gives process state 2.
	// All other cases leave the state unchanged.
	public void actualizarEstado() {
		  if(getNombreOperacionInvocada().equals("chequeras_consulta_opciones_op") &&
		  	  getOperacionInvocada().getEstado().equals("1")) {
		    	  setEstado ("1");
		  }else if((((getNombreOperacionInvocada().equals("chequeras_consulta_movimiento_op") ) &&
		  	   	  getOperacionInvocada().getEstado().equals("1"))  ||
		  	   	  getOperacionInvocada().getEstado().equals("2")))   {
		    	  setEstado ("2");
		  }
	  }

	// Each value is a servlet query naming the target process, operation and accion. Links that
	// point to posicion_global_pr leave this process.
	public void actualizarUrlData() {
		      com.ibm.dse.base.Hashtable h = new com.ibm.dse.base.Hashtable();

  		      // Any other operation name, or a state not matched below, leaves the table empty.
  		      if (getNombreOperacionAEjecutar().equals("chequeras_consulta_opciones_op")) {
			         if (getOperacionAEjecutar().getEstado().equals("1")) {
			            h.put("consultar", "OperacionCBTFServlet?proceso=chequeras_consulta_pr&operacion=chequeras_consulta_movimiento_op&accion=continuar");
			            h.put("cancelar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
		                }
	          }else if(getNombreOperacionAEjecutar().equals("chequeras_consulta_movimiento_op")){

			        // State 1 offers paging and detail over data rows. State 3 offers paging over
			        // cheques with a per-cheque detail. State 2 offers only cheque paging plus the
			        // return to the options menu.
			        if(getOperacionAEjecutar().getEstado().equals("1")) {
			            h.put("masDatos", "OperacionCBTFServlet?proceso=chequeras_consulta_pr&operacion=chequeras_consulta_movimiento_op&accion=masDatos");
			            h.put("atrasDatos", "OperacionCBTFServlet?proceso=chequeras_consulta_pr&operacion=chequeras_consulta_movimiento_op&accion=atrasDatos");
			            h.put("detalle", "OperacionCBTFServlet?proceso=chequeras_consulta_pr&operacion=chequeras_consulta_movimiento_op&accion=detalle");
			            h.put("posiciong", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
			            h.put("volver", "OperacionCBTFServlet?proceso=chequeras_consulta_pr&operacion=chequeras_consulta_opciones_op&accion=menuOrdTras");
			        }else if(getOperacionAEjecutar().getEstado().equals("3")) {
			            h.put("masCheques", "OperacionCBTFServlet?proceso=chequeras_consulta_pr&operacion=chequeras_consulta_movimiento_op&accion=masCheques");
			            h.put("atrasCheques", "OperacionCBTFServlet?proceso=chequeras_consulta_pr&operacion=chequeras_consulta_movimiento_op&accion=atrasCheques");
			            h.put("detalleCheque", "OperacionCBTFServlet?proceso=chequeras_consulta_pr&operacion=chequeras_consulta_movimiento_op&accion=detalleCheque");
			            h.put("posiciong", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
			            h.put("volver", "OperacionCBTFServlet?proceso=chequeras_consulta_pr&operacion=chequeras_consulta_opciones_op&accion=menuOrdTras");

			        }else if(getOperacionAEjecutar().getEstado().equals("2")) {
				            h.put("volver", "OperacionCBTFServlet?proceso=chequeras_consulta_pr&operacion=chequeras_consulta_opciones_op&accion=menuOrdTras");
				            h.put("masCheques", "OperacionCBTFServlet?proceso=chequeras_consulta_pr&operacion=chequeras_consulta_movimiento_op&accion=masCheques");
				            h.put("atrasCheques", "OperacionCBTFServlet?proceso=chequeras_consulta_pr&operacion=chequeras_consulta_movimiento_op&accion=atrasCheques");

			        }
	         }

		      setUrlData(h);
		 }

}
