/*
 * Drives the acquiring query flow. actualizarEstado maps the operation just run, and its state, to
 * a process state from 1 to 4. actualizarUrlData fills a Hashtable of link names to
 * OperacionCBTFServlet URLs for the operation about to run and its state, then hands it to
 * setUrlData. Every URL stays inside consulta_adquirencia_pr except posiciong, which goes to
 * posicion_global_pr. The state strings checked here are the ones the operations set, such as 1
 * and 2 in OPConsultaAdquirenciaMovimientosCtas.
 */
package com.meltenix.bc.col.web.adquirencia;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

@SuppressWarnings("unused")
public class PrConsultaAdquirencia extends Proceso {

	public PrConsultaAdquirencia() {
		super();
	}

	public PrConsultaAdquirencia(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public PrConsultaAdquirencia(String anOperationName, Context parentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, parentContext);
	}

	public PrConsultaAdquirencia(String anOperationName, String referenceName)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, referenceName);
	}

	/**
	 * Each operation moves the process to its own step: ctas_ord with state 1 gives 1, and
	 * movimientos with 1 or 2 gives 2. depositos with 1, 2 or 3 gives 3, and facturas with 1 or 2
	 * gives 4. Any other name or state leaves the process state unchanged, for example movimientos
	 * after TRANSGRESION.
	 */
	public void actualizarEstado() {

		if(getNombreOperacionInvocada().equals("consulta_adquirencia_ctas_ord_op") 
				&& getOperacionInvocada().getEstado().equals("1")){
			setEstado("1");
		}else if(getNombreOperacionInvocada().equals("consulta_adquirencia_movimientos_ctas_op") 
				&& (getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("2"))){
			setEstado("2");
		}else if(getNombreOperacionInvocada().equals("consulta_adquirencia_depositos_op") 
				&& (getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("2") ||
						getOperacionInvocada().getEstado().equals("3"))){
			setEstado("3");
		}else if(getNombreOperacionInvocada().equals("consulta_adquirencia_facturas_op") 
				&& (getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("2"))){
			setEstado("4");
		}
		
	}

	public void actualizarUrlData() {

		// Starts empty and is passed to setUrlData even when no branch matches, so an unknown
		// operation or state gives a page with no links.
		Hashtable h = new Hashtable();

		/* Consultar Adquirencia*/
		/**********Cuentas Ordenadoras***************/
		if(getNombreOperacionAEjecutar().equals("consulta_adquirencia_ctas_ord_op")){
			// From the account list in state 1, the user can continue into movements or go to the
			// global position menu.
			if(getOperacionAEjecutar().getEstado().equals("1")){
				h.put("consultar", 
						"OperacionCBTFServlet?proceso=consulta_adquirencia_pr" +
						"&operacion=consulta_adquirencia_movimientos_ctas_op"+
						"&accion=continuar");
				h.put("posiciong",
					"OperacionCBTFServlet?proceso=posicion_global_pr"+
					"&operacion=posicion_global_op"+
					"&accion=menuPosicion");
				

			}
		}
/********************Movimientos Cuentas Ordenadoras*******************/
		else if(getNombreOperacionAEjecutar().equals("consulta_adquirencia_movimientos_ctas_op")){
			// State 1 is set by traerMovimientos and by volver. From here pagFechas runs
			// consultaPorFechas, which sets state 2.
			if(getOperacionAEjecutar().getEstado().equals("1")){
				h.put("volverctasord", 
					"OperacionCBTFServlet?proceso=consulta_adquirencia_pr" +
					"&operacion=consulta_adquirencia_ctas_ord_op"+
					"&accion=menuCtasOrd");
				h.put("pagFechas", 
						"OperacionCBTFServlet?proceso=consulta_adquirencia_pr" +
						"&operacion=consulta_adquirencia_movimientos_ctas_op"+
						"&accion=consultaPorFechas");
				h.put("posiciong",
					"OperacionCBTFServlet?proceso=posicion_global_pr"+
					"&operacion=posicion_global_op"+
					"&accion=menuPosicion");
			}
			else if(getOperacionAEjecutar().getEstado().equals("2")){
				// State 2 comes from consultaPorFechas. volver returns to state 1, and depositos
				// continues into the deposits operation.
				h.put("volver", 
					"OperacionCBTFServlet?proceso=consulta_adquirencia_pr" +
					"&operacion=consulta_adquirencia_movimientos_ctas_op"+
					"&accion=volver");
				h.put("depositos", 
						"OperacionCBTFServlet?proceso=consulta_adquirencia_pr" +
						"&operacion=consulta_adquirencia_depositos_op"+
						"&accion=continuar");
			}
		}
		/********************Movimientos Depositos*******************/
		else if(getNombreOperacionAEjecutar().equals("consulta_adquirencia_depositos_op")){
			// Deposits in state 1 offer paging through masDatos and atrasDatos, remittance detail,
			// invoices, the spreadsheet export and links back.
			if(getOperacionAEjecutar().getEstado().equals("1")){
				h.put("volverctas", 
					"OperacionCBTFServlet?proceso=consulta_adquirencia_pr" +
					"&operacion=consulta_adquirencia_movimientos_ctas_op"+
					"&accion=volver");
				h.put("posiciong",
					"OperacionCBTFServlet?proceso=posicion_global_pr"+
					"&operacion=posicion_global_op"+
					"&accion=menuPosicion");
				h.put("masDatos", 
						"OperacionCBTFServlet?proceso=consulta_adquirencia_pr" +
						"&operacion=consulta_adquirencia_depositos_op"+
						"&accion=masDatos");
				h.put("atrasDatos", 
						"OperacionCBTFServlet?proceso=consulta_adquirencia_pr" +
						"&operacion=consulta_adquirencia_depositos_op"+
						"&accion=atrasDatos");
				h.put("detalleRemesa", 
						"OperacionCBTFServlet?proceso=consulta_adquirencia_pr" +
						"&operacion=consulta_adquirencia_depositos_op"+
						"&accion=detalle");
				h.put("detalleFacturas", 
						"OperacionCBTFServlet?proceso=consulta_adquirencia_pr" +
						"&operacion=consulta_adquirencia_facturas_op"+
						"&accion=continuar");
				h.put("movExcelDepositos", 
						"OperacionCBTFServlet?proceso=consulta_adquirencia_pr" +
						"&operacion=consulta_adquirencia_depositos_op"+
						"&accion=traerMovimientosExcel");
			}
			else if(getOperacionAEjecutar().getEstado().equals("2")){
				// In state 2 the only link leads back through the deposits volver action.
				h.put("volverdep", 
					"OperacionCBTFServlet?proceso=consulta_adquirencia_pr" +
					"&operacion=consulta_adquirencia_depositos_op"+
					"&accion=volver");
			}
			
			
		}
		
		else if(getNombreOperacionAEjecutar().equals("consulta_adquirencia_facturas_op")){
			// Invoices build links only in state 1. In state 2, actualizarEstado still moves the
			// process to 4, but the table stays empty.
			if(getOperacionAEjecutar().getEstado().equals("1")){
				h.put("volverdep", 
					"OperacionCBTFServlet?proceso=consulta_adquirencia_pr" +
					"&operacion=consulta_adquirencia_depositos_op"+
					"&accion=volver");
				h.put("masDatos", 
						"OperacionCBTFServlet?proceso=consulta_adquirencia_pr" +
						"&operacion=consulta_adquirencia_facturas_op"+
						"&accion=masDatos");
				h.put("atrasDatos", 
						"OperacionCBTFServlet?proceso=consulta_adquirencia_pr" +
						"&operacion=consulta_adquirencia_facturas_op"+
						"&accion=atrasDatos");
				h.put("movExcelFacturas", 
						"OperacionCBTFServlet?proceso=consulta_adquirencia_pr" +
						"&operacion=consulta_adquirencia_facturas_op"+
						"&accion=traerMovimientosExcel");
			}
		}
		

		setUrlData(h);

	}

}
