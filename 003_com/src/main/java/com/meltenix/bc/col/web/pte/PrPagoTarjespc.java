/*
 * Steers the specific card-payment process through five operations, from ctas_ptarje_especifica_op
 * through comprasespecificas_tarj_op, confirmar_pagotarjespc_op and realizar_pagotarjespc_op to
 * realizado_pagotarjespc_op. actualizarEstado turns the name and state of the operation just
 * invoked into a process state from "1" to "5". actualizarUrlData builds, from the operation about
 * to run and its state, a table of named links to OperacionCBTFServlet that it passes to
 * setUrlData. The link URLs name the operation that comes next, so the order of the process is
 * held in these strings.
 */
package com.meltenix.bc.col.web.pte;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

/**
 * Proceso creado para realizar el pago de tarjeta de credito especifico
 */

public class PrPagoTarjespc extends Proceso {

    public PrPagoTarjespc() {
    }

  	public PrPagoTarjespc(String anOperationName) throws java.io.IOException {
    	  super(anOperationName);
  	}

    public PrPagoTarjespc(String anOperationName, Context aParentContext)
    throws java.io.IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public PrPagoTarjespc(String anOperationName, String aParentContext)
    throws java.io.IOException, DSEObjectNotFoundException,
           DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Each branch needs both a matching operation name and an accepted operation state. For
     * example, confirmar_pagotarjespc_op in state "1" gives process state "3", but in state
     * "AYUDA" no branch matches and the process state stays as it was. For
     * ctas_ptarje_especifica_op, both outcomes of the inner test set "1", whatever the current
     * process state.
     */
    public void actualizarEstado() {
      if (getNombreOperacionInvocada().equals("ctas_ptarje_especifica_op")
        && getOperacionInvocada().getEstado().equals("1")) {
            if (getEstado().equals("2")) {
                this.setEstado("1");
            } else {
                this.setEstado("1");
            }
        }else if (getNombreOperacionInvocada().equals("comprasespecificas_tarj_op")
      		  && (getOperacionInvocada().getEstado().equals("1") ||
      		  	  getOperacionInvocada().getEstado().equals("2"))) {
            this.setEstado("2");
        }else if (getNombreOperacionInvocada().equals("confirmar_pagotarjespc_op")
        		  && (getOperacionInvocada().getEstado().equals("1"))) {
              this.setEstado("3");
        }else if (getNombreOperacionInvocada().equals("realizar_pagotarjespc_op")
      		  && (getOperacionInvocada().getEstado().equals("1") ||
      		  	  getOperacionInvocada().getEstado().equals("2"))) {
             this.setEstado("4");
        }else if (getNombreOperacionInvocada().equals("realizado_pagotarjespc_op")
      		  && (getOperacionInvocada().getEstado().equals("1") ||
      		  	  getOperacionInvocada().getEstado().equals("2"))) {
             this.setEstado("5");
        }
    }

    /**
     * ctas_ptarje_especifica_op offers consultar and detalle in state "1" and only regresar in any
     * other state. comprasespecificas_tarj_op gets its five links whatever its state, and inicio
     * and atras point at the same menu action.
     */
    public void actualizarUrlData() {
      String nombreOper = this.getNombreOperacionAEjecutar();
      Hashtable h = new Hashtable();

      if (nombreOper.equals("ctas_ptarje_especifica_op")) {
            if (this.getOperacionAEjecutar().getEstado().equals("1")) {
                h.put("consultar",
            		 "OperacionCBTFServlet?proceso=pago_tarjeta_especifica_pr&operacion=consultar_pagotarje_op&accion=continuar");
          		h.put("detalle",
                     "OperacionCBTFServlet?proceso=pago_tarjeta_especifica_pr&operacion=comprasespecificas_tarj_op&accion=movimientosFiltro");
              } else {
          		h.put("regresar",
          			 "OperacionCBTFServlet?proceso=pago_tarjeta_especifica_pr&operacion=consultar_pagotarje_op&accion=menuPagTarje");
              }
        }else if (nombreOper.equals("comprasespecificas_tarj_op")){
              h.put("inicio",
            		"OperacionCBTFServlet?proceso=pago_tarjeta_especifica_pr&operacion=ctas_ptarje_especifica_op&accion=menuPagTarje");
              h.put("atras",
            		"OperacionCBTFServlet?proceso=pago_tarjeta_especifica_pr&operacion=ctas_ptarje_especifica_op&accion=menuPagTarje");
          	  h.put("pago",
			  	    "OperacionCBTFServlet?proceso=pago_tarjeta_especifica_pr&operacion=confirmar_pagotarjespc_op&accion=continuar");
          	  h.put("masDatos",
		  		  "OperacionCBTFServlet?proceso=pago_tarjeta_especifica_pr&operacion=comprasespecificas_tarj_op&accion=masDatos");
          	  h.put("atrasDatos",
		  		  "OperacionCBTFServlet?proceso=pago_tarjeta_especifica_pr&operacion=comprasespecificas_tarj_op&accion=atrasDatos");
        }else if (nombreOper.equals("confirmar_pagotarjespc_op")){
             if (this.getOperacionAEjecutar().getEstado().equals("1")) {
                 h.put("cancelarpt",
                       "OperacionCBTFServlet?proceso=pago_tarjeta_especifica_pr&operacion=ctas_ptarje_especifica_op&accion=menuPagTarje");
                 h.put("confirmarpt",
                       "OperacionCBTFServlet?proceso=pago_tarjeta_especifica_pr&operacion=realizar_pagotarjespc_op&accion=continuar");
             }else if (this.getOperacionAEjecutar().getEstado().equals("AYUDA")) {
                              h.put( "confirmacionOper",
               "OperacionCBTFServlet?proceso=pago_tarjeta_especifica_pr&operacion=realizar_pagotarjespc_op&accion=continuar");

             }
          }else {
               // Every name not matched above arrives here. realizar_pagotarjespc_op in state "1"
               // ends with both confirmarpt and otro. realizado_pagotarjespc_op, or any unlisted
               // name, in state "1" or "2" gets only otro, which returns to the card menu.
               if (nombreOper.equals("realizar_pagotarjespc_op")) {
                    if (this.getOperacionAEjecutar().getEstado().equals("1")) {
                         h.put("confirmarpt",
                       	  "OperacionCBTFServlet?proceso=pago_tarjeta_especifica_pr&operacion=realizado_pagotarjespc_op&accion=continuar");
           	        }
               }
               if (this.getOperacionAEjecutar().getEstado().equals("1") ||
          		  	  this.getOperacionAEjecutar().getEstado().equals("2") ){
          			  h.put("otro",
                       "OperacionCBTFServlet?proceso=pago_tarjeta_especifica_pr&operacion=ctas_ptarje_especifica_op&accion=menuPagTarje");
            }
          }
      // setUrlData runs on every path, so an unmatched name or state installs an empty table.
      this.setUrlData(h);
    }
}
