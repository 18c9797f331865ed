/*
 * Drives the mass payments query as a small state machine over four operations. actualizarEstado
 * sets the process state from the name and state of the operation just invoked. actualizarUrlData
 * sets the link URLs offered on the page from the operation about to run and its state. Both only
 * read operation names and states through base class getters, and write through setEstado and
 * setUrlData. The links lead from relacion_pagos_op to movimientos_soportes_op and then to
 * movimientos_pagos_op. "volver" returns to relacion_pagos_op with accion menuOrdTras, and
 * "posiciong" leaves for the global position process.
 */
package com.meltenix.bc.col.web.pagosmasivos;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrConsPagosMasivos extends Proceso {

	public PrConsPagosMasivos() {
		super();
	}

	public PrConsPagosMasivos(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public PrConsPagosMasivos(String anOperationName, Context aParentContext)
			throws java.io.IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrConsPagosMasivos(String anOperationName, String aParentContext)
			throws java.io.IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * When no branch matches, setEstado is not called and the process keeps its previous state.
	 * For example, relacion_pagos_op ending in "ERROR" leaves the state unchanged.
	 */
	public void actualizarEstado() {
		// estados para controlar 
		// estado 1 relacion_pagos_op
		// estado 2 movimientos_soportes_op
		// estado 3  movimientos_pagos_op y detalle_cargos_op

		if (getNombreOperacionInvocada().equals("relacion_pagos_op")
		        && (getOperacionInvocada().getEstado().equals("1"))) {
			setEstado("1");
		}else if(getNombreOperacionInvocada().equals("movimientos_soportes_op")
		        && (getOperacionInvocada().getEstado().equals("1"))){
			// Both "1" and "ERROR" from movimientos_soportes_op give state 2, so an error in that
			// step still moves the process on.
			setEstado("2");
		}else if(getNombreOperacionInvocada().equals("movimientos_soportes_op")
		        && (getOperacionInvocada().getEstado().equals("ERROR"))){
			setEstado("2");
		}else if(getNombreOperacionInvocada().equals("movimientos_pagos_op")
		        && (getOperacionInvocada().getEstado().equals("1")) || (getOperacionInvocada().getEstado().equals("2"))){
			setEstado("3");
		}else if(getNombreOperacionInvocada().equals("movimientos_pagos_op")
		        && (getOperacionInvocada().getEstado().equals("ERROR"))){
			// As with the step before, an "ERROR" from movimientos_pagos_op still sets state 3.
			setEstado("3");
		}else if(getNombreOperacionInvocada().equals("detalle_cargos_op")
		        && (getOperacionInvocada().getEstado().equals("1")) || (getOperacionInvocada().getEstado().equals("2"))){
			setEstado("3");
		}else if(getNombreOperacionInvocada().equals("detalle_cargos_op")
		        && (getOperacionInvocada().getEstado().equals("ERROR"))){
			setEstado("3");
		}		
	} 

	public void actualizarUrlData() {
		//Hash con la url de data para cada transicion entre estados;
		//la clave es el nombre del link, es obligatorio enviar la hash vacia.
        Hashtable h = new Hashtable();
        // Links are only added when the operation to run is in state "1". For any other state,
        // such as "ERROR", the page receives an empty table.
        if (getNombreOperacionAEjecutar().equals("relacion_pagos_op")) {
            if (getOperacionAEjecutar().getEstado().equals("1")) {
            	h.put("consultar", "OperacionCBTFServlet?proceso=cons_pagosmasivos_pr&operacion=movimientos_soportes_op&accion=continuar");
            	h.put("posiciong", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
            }
        }else if (getNombreOperacionAEjecutar().equals("movimientos_soportes_op")) {
            if (getOperacionAEjecutar().getEstado().equals("1")){
            	// masDatos and atrasDatos call the same operation with paging actions, so this
            	// step pages through its own results, and "detalle" moves on to
            	// movimientos_pagos_op.
            	h.put("masDatos", "OperacionCBTFServlet?proceso=cons_pagosmasivos_pr&operacion=movimientos_soportes_op&accion=masDatos");
        		h.put("atrasDatos", "OperacionCBTFServlet?proceso=cons_pagosmasivos_pr&operacion=movimientos_soportes_op&accion=atrasDatos");
        		h.put("detalle", "OperacionCBTFServlet?proceso=cons_pagosmasivos_pr&operacion=movimientos_pagos_op&accion=continuar");
            }
        }else if (getNombreOperacionAEjecutar().equals("movimientos_pagos_op")){
            if (getOperacionAEjecutar().getEstado().equals("1")){
            	h.put("masDatos", "OperacionCBTFServlet?proceso=cons_pagosmasivos_pr&operacion=movimientos_pagos_op&accion=masDatos");
        		h.put("atrasDatos", "OperacionCBTFServlet?proceso=cons_pagosmasivos_pr&operacion=movimientos_pagos_op&accion=atrasDatos");
        		h.put("volver", "OperacionCBTFServlet?proceso=cons_pagosmasivos_pr&operacion=relacion_pagos_op&accion=menuOrdTras");
            }
        }else if(getNombreOperacionAEjecutar().equals("detalle_cargos_op")){
            if (getOperacionAEjecutar().getEstado().equals("1")){
            	// detalle_cargos_op gets the same three links as movimientos_pagos_op, so its
            	// paging links run movimientos_pagos_op, not detalle_cargos_op.
            	h.put("masDatos", "OperacionCBTFServlet?proceso=cons_pagosmasivos_pr&operacion=movimientos_pagos_op&accion=masDatos");
        		h.put("atrasDatos", "OperacionCBTFServlet?proceso=cons_pagosmasivos_pr&operacion=movimientos_pagos_op&accion=atrasDatos");
        		h.put("volver", "OperacionCBTFServlet?proceso=cons_pagosmasivos_pr&operacion=relacion_pagos_op&accion=menuOrdTras");
            }        	
        }
        setUrlData(h);
	}
}
