/*
 * Drives the national payment-collection flow, a process made of several operations.
 * actualizarEstado maps the operation just invoked and its resulting state to a process state:
 * categorias_op gives "1", traer_recaudo_op gives "2", ctas_pserv_op gives "3",
 * confirmar_pagorn_op gives "4", and realizar_prn_op resets it to "0". actualizarUrlData builds
 * the navigation targets for the operation about to run, keyed by that operation's name and state.
 * It then adds a fixed set of common keys and stores the table through setUrlData.
 */
package com.meltenix.bc.col.web.rn;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrRecaudoNal extends Proceso {
	public PrRecaudoNal() {
	}

	public PrRecaudoNal(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public PrRecaudoNal(String anOperationName, Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrRecaudoNal(String anOperationName, String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	/**
	 * Only the first matching branch applies. When the invoked operation's state matches none of
	 * them, for example "VALIDAR" or "AYUDA", the process state is left unchanged. If the name or
	 * the state returned is null, the equals call throws.
	 */
	public void actualizarEstado(){
		if(getNombreOperacionInvocada().equals("categorias_op") && getOperacionInvocada().getEstado().equals("1"))
		{
			setEstado("1");
		}
		else if(getNombreOperacionInvocada().equals("traer_recaudo_op") && getOperacionInvocada().getEstado().equals("1"))
		{
			setEstado("2");
		}
		else if(getNombreOperacionInvocada().equals("ctas_pserv_op") && (getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("2")) )
		{
			setEstado("3");
		}
		else if(getNombreOperacionInvocada().equals("confirmar_pagorn_op") && (getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("4")) )
		{
			setEstado("4");
		}
		else if(getNombreOperacionInvocada().equals("confirmar_pagorn_op") && getOperacionInvocada().getEstado().equals("2") )
    {
	        setEstado("4");
    }
		else if(getNombreOperacionInvocada().equals("confirmar_pagorn_op") && getOperacionInvocada().getEstado().equals("3") )
    {
	        setEstado("4");
    }
		else if(getNombreOperacionInvocada().equals("realizar_prn_op") && (getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("2")|| getOperacionInvocada().getEstado().equals("3")) )
		{
			setEstado("0");
		}		
	}	
	
	/**
	 * Targets are chosen by the operation about to run, not the one just invoked. Each value is a
	 * servlet request that names the process, the operation and the action to call next.
	 */
	public void actualizarUrlData(){
	
		// A new table is built on every call, so no key from an earlier call is carried into this
		// one.
		Hashtable h = new Hashtable(); 
	
		if(getNombreOperacionAEjecutar().equals("categorias_op")){
			 	// In state "1" the categories screen can cancel to the global-position menu or
			 	// continue to traer_recaudo_op. In any other state it only offers "regresar",
			 	// which reruns categorias_op.
			 	if(getOperacionAEjecutar().getEstado().equals("1")){
					h.put("cancelarprn", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion"); 
					h.put("continuarprn", "OperacionCBTFServlet?proceso"
                                            + "=recaudo_nacional_pr&operacion=traer_recaudo_op&accion=continuar");
                                }
				else{              

						h.put("regresar", "OperacionCBTFServlet?proceso=recaudo_nacional_pr&operacion=categorias_op&accion"
								+"=continuar");
					
				}
		}
		else if(getNombreOperacionAEjecutar().equals("traer_recaudo_op")){
		 	// After agreements load, cancel returns to categorias_op, "datospagoprn" moves to
		 	// ctas_pserv_op and "ayudaprn" opens help. The "AYUDA" state set by ponerAyuda offers
		 	// only "regresar". Other states, such as "VALIDAR", add no specific keys.
		 	if(getOperacionAEjecutar().getEstado().equals("1")){
                                        h.put("cancelarprn", "OperacionCBTFServlet?proceso"
                                                + "=recaudo_nacional_pr&operacion=categorias_op&accion=continuar");
                                        h.put("datospagoprn", "OperacionCBTFServlet?proceso"
                                                + "=recaudo_nacional_pr&operacion=ctas_pserv_op&accion=menuPagServ");
                                        h.put("ayudaprn", "OperacionCBTFServlet?proceso"
                                                + "=recaudo_nacional_pr&operacion=traer_recaudo_op&accion=ayuda");
					}
			else if(getOperacionAEjecutar().getEstado().equals("AYUDA")){		
                                        h.put("regresar", "OperacionCBTFServlet?proceso"
                                             + "=recaudo_nacional_pr&operacion=traer_recaudo_op&accion=regresar");
			}
	}
		else if(getNombreOperacionAEjecutar().equals("ctas_pserv_op"))
		{						
              // State "1" offers single-payment actions, with consult going to
              // confirmar_pagorn_op. State "2" offers the multi-invoice search, continue and
              // confirm actions, routed to confirmar_pagorn_op and realizar_prn_op.
              if(getOperacionAEjecutar().getEstado().equals("1"))
              {
                      h.put("cancelarprn", "OperacionCBTFServlet?proceso"
                                     + "=recaudo_nacional_pr&operacion=traer_recaudo_op&accion=continuar");
                      h.put("consultar", "OperacionCBTFServlet?proceso"
                                    + "=recaudo_nacional_pr&operacion=confirmar_pagorn_op&accion=continuar");
                      h.put("ayudaprn", "OperacionCBTFServlet?proceso"
                              + "=recaudo_nacional_pr&operacion=ctas_pserv_op&accion=ayuda");
              }
              else if(getOperacionAEjecutar().getEstado().equals("2")){
                h.put("busquedaCriterio","OperacionCBTFServlet?proceso=recaudo_nacional_pr&operacion=confirmar_pagorn_op&"
                                  +"accion=multiConsulta");
                h.put("continuarMultifactura", "OperacionCBTFServlet?proceso"
                                + "=recaudo_nacional_pr&operacion=realizar_prn_op&accion=continuarMultifactura");
                h.put("ayudaCriterios", "OperacionCBTFServlet?proceso=recaudo_nacional_pr&operacion=ctas_pserv_op&"
                                +"accion=ayudaCriterios");
                h.put("confirmarPagoMultifactura","OperacionCBTFServlet?proceso=recaudo_nacional_pr&operacion=realizar_prn_op&"
                                +"accion=confirmarMultifactura");
                h.put("cancelarprn", "OperacionCBTFServlet?proceso"
                       + "=recaudo_nacional_pr&operacion=ctas_pserv_op&accion=continuar");
              }
              else if(getOperacionAEjecutar().getEstado().equals("AYUDA"))
              {
                      h.put("regresar", "OperacionCBTFServlet?proceso"
                              + "=recaudo_nacional_pr&operacion=ctas_pserv_op&accion=regresar");
              }  
              else if(getOperacionAEjecutar().getEstado().equals("AYUDACRITERIOS"))
              {
                h.put("regresar", "OperacionCBTFServlet?proceso"
                                + "=recaudo_nacional_pr&operacion=ctas_pserv_op&accion=regresarAyudaCriterios");
              }
              else if(getOperacionAEjecutar().getEstado().equals("AYUDACLAVEMULTI"))
              {
                h.put("regresar", "OperacionCBTFServlet?proceso"
                               + "=recaudo_nacional_pr&operacion=ctas_pserv_op&accion=regresarAyudaCriterios");
              }
		}
		else if(getNombreOperacionAEjecutar().equals("confirmar_pagorn_op"))
		{						
              // In state "1", "confirmarprn" goes to realizar_prn_op and "error" goes back to
              // confirmar_pagorn_op. In states "2" and "3", "confirmarprn" reruns
              // confirmar_pagorn_op itself.
              if(getOperacionAEjecutar().getEstado().equals("1"))
              {
                      h.put("cancelarprn", "OperacionCBTFServlet?proceso"
                                      + "=recaudo_nacional_pr&operacion=ctas_pserv_op&accion=continuar");
                      h.put("confirmarprn", "OperacionCBTFServlet?proceso"
                                      + "=recaudo_nacional_pr&operacion=realizar_prn_op&accion=continuar");
                      h.put("error", "OperacionCBTFServlet?proceso"
                                      + "=recaudo_nacional_pr&operacion=confirmar_pagorn_op&accion=continuar");
                      h.put("ayudaclave", "OperacionCBTFServlet?proceso"
                                      + "=recaudo_nacional_pr&operacion=confirmar_pagorn_op&accion=ayuda");
              }
              else if(getOperacionAEjecutar().getEstado().equals("2")||getOperacionAEjecutar().getEstado().equals("3")){
                h.put("confirmarprn", "OperacionCBTFServlet?proceso"
                              + "=recaudo_nacional_pr&operacion=confirmar_pagorn_op&accion=continuar");
              }
              else if(getOperacionAEjecutar().getEstado().equals("AYUDA"))
              {
                      h.put("regresar", "OperacionCBTFServlet?proceso"
                              + "=recaudo_nacional_pr&operacion=confirmar_pagorn_op&accion=regresar");
                      h.put("continuar", "OperacionCBTFServlet?proceso"
                                      + "=recaudo_nacional_pr&operacion=confirmar_pagorn_op&accion=continuar");
              }
				else if(getOperacionAEjecutar().getEstado().equals("AYUDACLAVEMULTI"))
              	{
			          h.put("regresar", "OperacionCBTFServlet?proceso"
                                      + "=recaudo_nacional_pr&operacion=ctas_pserv_op&accion=regresarAyudaCriterios");
              }
		}
		else if(getNombreOperacionAEjecutar().equals("realizar_prn_op"))
		{
			// In "MENSAJE", the next request goes back through confirmar_pagorn_op's volverAtras
			// action. States "1" and "3" lead to the global-position menu under "otro" and
			// "cancelarprn". State "2" starts a new payment from categorias_op under "otrorc".
			if(getOperacionAEjecutar().getEstado().equals("MENSAJE"))
			{
                               h.put("cambioNew", "OperacionCBTFServlet?proceso"
                                             + "=recaudo_nacional_pr&operacion=confirmar_pagorn_op&accion=volverAtras");
	        }
        	else if(getOperacionAEjecutar().getEstado().equals("1"))
              {
		                     h.put("otro", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion"
		                     +"=menuPosicion");
                }	
                    else if(getOperacionAEjecutar().getEstado().equals("2"))
		          {
                              h.put("otrorc", "OperacionCBTFServlet?proceso"
					                + "=recaudo_nacional_pr&operacion=categorias_op&accion=continuar");
                    }
                    
		        	else if(getOperacionAEjecutar().getEstado().equals("3"))
		          {
		          	 h.put("cancelarprn", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion"
		                     +"=menuPosicion");
		          	}
            
            
        }

			h.put("ayudaclaveMultifactura", "OperacionCBTFServlet?proceso"
			                 + "=recaudo_nacional_pr&operacion=confirmar_pagorn_op&accion=ayudaMultifactura");
		
   			// These common keys are added whatever operation runs. "otro" here uses the same key
   			// and target as the realizar_prn_op state "1" entry above.
   			h.put("otro", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion"
		                     +"=menuPosicion");
		  h.put("inscPagatiempo", "OperacionCBTFServlet?proceso=recaudo_nacional_pr&operacion=pagatiempo_proactivo_op&"
		                     +"accion=inicio");
		    h.put("contrato", "OperacionCBTFServlet?proceso"
		                    +"=pagos_recurrentes_inscripcion_pr&operacion"
		                    +"=terminos_inscripcion_pago_rec_op&accion=terminospro");  
            
        // The table is handed over only after every key is set. An operation name matched by no
        // branch still gets the four common keys.
        setUrlData(h);
	}
}
