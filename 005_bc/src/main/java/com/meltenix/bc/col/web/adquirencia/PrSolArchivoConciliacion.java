/*
 * Drives the reconciliation-file request flow. actualizarEstado turns the operation just run, and
 * its state, into a process state. actualizarUrlData builds the link table for the operation about
 * to run before setUrlData publishes it. The flow moves from sol_archivo_conc_op through
 * conf_archivo_conc_op to envio_datos_sol_op, while the estructura and ayuda links lead into
 * sol_extracto_pr.
 */
package com.meltenix.bc.col.web.adquirencia;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrSolArchivoConciliacion extends Proceso {

	public PrSolArchivoConciliacion() {                                                                    
		super();
	}


	public PrSolArchivoConciliacion(String anOperationName) throws IOException {
		super(anOperationName);
	}

  

	public PrSolArchivoConciliacion(String anOperationName, Context parentContext)
	throws IOException, DSEInvalidRequestException {
		super(anOperationName, parentContext);
	}

	public PrSolArchivoConciliacion(String anOperationName, String referenceName)
	throws IOException, DSEObjectNotFoundException,
	DSEInvalidRequestException {
		super(anOperationName, referenceName);
	}

	/**
	 * sol_archivo_conc_op with state 1 gives 1, and conf_archivo_conc_op gives 2 whatever its
	 * state. envio_datos_sol_op gives 0 on state 1, 4 on MENSAJE and 3 on ERROR. Other
	 * combinations, such as sol_archivo_conc_op in state ERROR, leave the process state unchanged.
	 */
	public void actualizarEstado() {

		if(getNombreOperacionInvocada().equals("sol_archivo_conc_op") 
				&& getOperacionInvocada().getEstado().equals("1")){
			setEstado("1");
		}else if(getNombreOperacionInvocada().equals("conf_archivo_conc_op")){
			setEstado("2");
		}else if(getNombreOperacionInvocada().equals("envio_datos_sol_op") 
				&& getOperacionInvocada().getEstado().equals("1")){
			setEstado("0");
		}else if(getNombreOperacionInvocada().equals("envio_datos_sol_op") 
				&& getOperacionInvocada().getEstado().equals("MENSAJE")){
			setEstado("4");
		}else if(getNombreOperacionInvocada().equals("envio_datos_sol_op") 
				&& getOperacionInvocada().getEstado().equals("ERROR")){
			setEstado("3");
		}else if(getNombreOperacionInvocada().equals("envio_datos_sol_op") 
				&& getOperacionInvocada().getEstado().equals("1")){
			setEstado("0");
		}
		
	}

	public void actualizarUrlData() {

		// An operation or state with no branch below still gets this empty table, so the page
		// shows no links.
		Hashtable h = new Hashtable();

		/***********************Sol Archivo Concilicion*************************/
		if(getNombreOperacionAEjecutar().equals("sol_archivo_conc_op")){
			// State 1 offers going on to confirmation, cancelling to the global position menu, and
			// the file-structure page. State ESTRUCTURA offers only the way on from that structure
			// page.
			if(getOperacionAEjecutar().getEstado().equals("1")){
				h.put("confenvio", 
						"OperacionCBTFServlet?proceso=sol_archivo_conc_pr" +
						"&operacion=conf_archivo_conc_op"+
						"&accion=continuar");
				h.put("cancelarcdts", 
						"OperacionCBTFServlet?proceso=posicion_global_pr" +
						"&operacion=posicion_global_op"+
						"&accion=menuPosicion");
				h.put("estructura",
						"OperacionCBTFServlet?proceso=sol_extracto_pr"+
						"&operacion=sol_datos_envio_op"+
						"&accion=estructura");
		}else if(getOperacionAEjecutar().getEstado().equals("ESTRUCTURA")){
			h.put("estructuraArchivo",
					"OperacionCBTFServlet?proceso=sol_extracto_pr"+
					"&operacion=sol_datos_envio_op"+
					"&accion=continuar");
		}
		
		}	
		
	/**************************Conf Archivo Concilicion*********************************************/
		else if(getNombreOperacionAEjecutar().equals("conf_archivo_conc_op")){
			// Confirmation in state 1 offers cancel, the send step realenvio2 and help. In state
			// AYUDA it offers only the link back to confirmation.
			if(getOperacionAEjecutar().getEstado().equals("1")){
				h.put("cancelartt", 
					"OperacionCBTFServlet?proceso=posicion_global_pr"+
					"&operacion=posicion_global_op"+
					"&accion=menuPosicion");
				h.put("realenvio2", 
						"OperacionCBTFServlet?proceso=sol_archivo_conc_pr" +
						"&operacion=envio_datos_sol_op"+
						"&accion=continuar");
				h.put("ayuda",
						"OperacionCBTFServlet?proceso=sol_extracto_pr"+
						"&operacion=sol_conf_envio_op"+
						"&accion=ayuda");
			}else if(getOperacionAEjecutar().getEstado().equals("AYUDA")){
				h.put("confirmacionOper",
						"OperacionCBTFServlet?proceso=sol_extracto_pr"+
						"&operacion=sol_conf_envio_op"+
						"&accion=continuar");
			}
		}
		
		else if(getNombreOperacionAEjecutar().equals("envio_datos_sol_op")){
			// After sending, MENSAJE leads back through volverAtras, and state 1 leads to the
			// start page of operaciones_generales_pr. ERROR builds no links.
			if(getOperacionAEjecutar().getEstado().equals("MENSAJE")){
				h.put("cambioNew", 
						"OperacionCBTFServlet?proceso=sol_extracto_pr" +
						"&operacion=sol_conf_envio_op"+
						"&accion=volverAtras");
			}else if(getOperacionAEjecutar().getEstado().equals("1")){
				h.put("posicionglobal", 
						"OperacionCBTFServlet?proceso=operaciones_generales_pr" +
						"&operacion=inicio_op"+
						"&accion=inicio");
			}
		}
		setUrlData(h);

	}	

}
