/*
 * Drives a web process by turning operation results into process states and by building the
 * navigation links each page offers. After an operation runs, actualizarEstado compares the
 * invoked operation's name and its string state with fixed values and may move this process to a
 * new state. Before an operation runs, actualizarUrlData looks at the name and state of the
 * operation to execute and fills a new Hashtable. Each entry maps a link name to an
 * OperacionCBTFServlet query string made of proceso, operacion and accion, and the table is handed
 * to setUrlData.
 */
package com.meltenix.bc.web.pagos.recurrentes;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Hashtable;

/**
 * Has no fields of its own; all state is read and written through the accessors inherited from
 * Proceso.
 */
public class PrModificacionConsultas extends Proceso {
	
	/**
	 * These constructors only pass their arguments to Proceso. The variant that takes the parent
	 * context by name can also throw DSEObjectNotFoundException.
	 */
	public PrModificacionConsultas() {
		super();
	}

	public PrModificacionConsultas(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	public PrModificacionConsultas(String anOperationName, com.ibm.dse.base.Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrModificacionConsultas(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	/**
	 * The name and state of the invoked operation must not be null, because equals is called on
	 * them. A name with no branch, or a state that its branch does not test, leaves this process's
	 * state unchanged. For example, if da_consulta_historicos_op ends in "3", the state becomes
	 * "0". If it ends in "1", nothing changes.
	 */
	public void actualizarEstado() {
		getNombreOperacionInvocada();
		if (getNombreOperacionInvocada().equals("da_modificacion_consultas_op")) {
			// Going back to the modification query list resets the process to state "0".
			if (getOperacionInvocada().getEstado().equals("1")) {
				setEstado("0");
			}
		}else if(getNombreOperacionInvocada().equals("da_detalle_modif_consulta_op")){
			if (getOperacionInvocada().getEstado().equals("1")) {
				setEstado("1");
			}
		}else if(getNombreOperacionInvocada().equals("da_consulta_datos_basicos_op")){
			// This branch and the next two send a "1" result to process state "2". The three
			// operations share that state.
			if (getOperacionInvocada().getEstado().equals("1")) {
				setEstado("2");
			}
		}else if(getNombreOperacionInvocada().equals("da_preinscrip_factura_op")){
			if (getOperacionInvocada().getEstado().equals("1")) {
				setEstado("2");
			}
		}else if(getNombreOperacionInvocada().equals("da_consulta_movimientos_op")){
			if (getOperacionInvocada().getEstado().equals("1")) {
				setEstado("2");
			}
		}else if(getNombreOperacionInvocada().equals("da_detalle_consulta_movimientos_op")){
			// Only the movement detail leads to state "3", which is the one state that
			// da_consulta_historicos_op reacts to.
			if (getOperacionInvocada().getEstado().equals("1")) {
				setEstado("3");
			}
		}else if(getNombreOperacionInvocada().equals("da_consulta_historicos_op")){
			if (getOperacionInvocada().getEstado().equals("3")) {
				setEstado("0");
			}
		}else if(getNombreOperacionInvocada().equals("da_detalle_consulta_historico_op")){
			// This branch accepts four results and not only "1". Any other value, for example "4",
			// leaves the state unchanged.
			if (getOperacionInvocada().getEstado().equals("1")||getOperacionInvocada().getEstado().equals("2")||getOperacionInvocada().getEstado().equals("3")||getOperacionInvocada().getEstado().equals("ERROR")) {
				// State "1" is set first and then overwritten when the result is ERROR. So ERROR
				// ends at "0", and "1", "2" or "3" end at "1".
				setEstado("1");				
				if(getOperacionInvocada().getEstado().equals("ERROR")){
					setEstado("0");
				}
			}			
		}else if(getNombreOperacionInvocada().equals("da_dellate_proximos_pagos_op")){
			// This branch and the selection and query-type branches below all keep a "1" result at
			// process state "1".
			if (getOperacionInvocada().getEstado().equals("1")) {
				setEstado("1");
			}
		}else if(getNombreOperacionInvocada().equals("da_consultar_servicio_op")){
			// Two separate checks both lead to "4". A normal "1" result and a "VALIDAR" result are
			// treated alike.
			if (getOperacionInvocada().getEstado().equals("1")) {
				setEstado("4");
			}
			if (getOperacionInvocada().getEstado().equals("VALIDAR")) {
				setEstado("4");
			}
		}else if(getNombreOperacionInvocada().equals("da_modificar_servicio_op")){
			// A "1" result moves the process to "5" and a "2" result moves it to "6". Any other
			// result leaves the state unchanged.
			if (getOperacionInvocada().getEstado().equals("1")) {
				setEstado("5");
			}
			if (getOperacionInvocada().getEstado().equals("2")) {
				setEstado("6");
			}
		}else if (getNombreOperacionInvocada().equals("da_seleccion_proximos_pagos_op")) {
			if (getOperacionInvocada().getEstado().equals("1")) {
				setEstado("1");
			}
		}else if(getNombreOperacionInvocada().equals("da_tipo_consulta_op")){
			if (getOperacionInvocada().getEstado().equals("1")) {
				setEstado("1");
			}
		}
	}
	
	/**
	 * A new table is built on every call, so links from an earlier call are never carried over. A
	 * name or state with no branch sends an empty table to setUrlData. As in actualizarEstado, the
	 * name and state must not be null.
	 */
	public void actualizarUrlData() {
		String nombre = null;
		Hashtable h = new Hashtable();
		getNombreOperacionAEjecutar();
		getOperacionAEjecutar().getEstado();
		// A "1" state offers only the link to the movement detail. Any other state, including
		// errors, offers only the way back to the global position menu.
		if (getNombreOperacionAEjecutar().equals("da_consulta_movimientos_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				nombre = "continuarDetalle";
				h.put(nombre,"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr"+"&operacion=da_detalle_consulta_movimientos_op"+"&accion=detalleConsultaMovimientos");
			}else{
				nombre = "regresar";
				h.put(nombre,"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
			}
		}else if(getNombreOperacionAEjecutar().equals("da_consulta_datos_basicos_op")){
			// In state "1", the cancel and help links both re-enter consultaDatosBasicos on the
			// same operation. In AYUDA, the way back leaves this process for the registration
			// process.
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				//cancelarprn
				h.put("cancelarprn",	"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr"+"&operacion=da_consulta_datos_basicos_op&accion=consultaDatosBasicos");
				//ayudaprn
				h.put("ayudaprn",	"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr"+"&operacion=da_consulta_datos_basicos_op&accion=consultaDatosBasicos");
			}else if(getOperacionAEjecutar().getEstado().equals("AYUDA")){
				//regresar
				h.put("regresar",	"OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr"+"&operacion=da_traer_recaudo_op&accion=regresar");
			}
		}else if(getNombreOperacionAEjecutar().equals("da_consulta_movimientos_op_2")){
			// In state "1", all four link names lead to the same consultaMovimientos action.
			// States "2" and "3" instead point the confirm link at the national collection
			// process.
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				//cancelarprn
				h.put("cancelarprn",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr" + "&operacion=da_consulta_movimientos_op" + "&accion=consultaMovimientos");
				//confirmarprn
				h.put("confirmarprn",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr" + "&operacion=da_consulta_movimientos_op" + "&accion=consultaMovimientos");
				//error
				h.put("error",				"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr" + "&operacion=da_consulta_movimientos_op" + "&accion=consultaMovimientos");
				//ayudaclave
				h.put("ayudaclave",			"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr" + "&operacion=da_consulta_movimientos_op" + "&accion=consultaMovimientos");
			}else if(getOperacionAEjecutar().getEstado().equals("2")||getOperacionAEjecutar().getEstado().equals("3")){
				//confirmarprn
				h.put("confirmarprn",		"OperacionCBTFServlet?proceso=recaudo_nacional_pr" + "&operacion=confirmar_pagorn_op" + "&accion=continuar");
			}else if(getOperacionAEjecutar().getEstado().equals("AYUDA")){
				//regresar
				h.put("regresar",			"OperacionCBTFServlet?proceso=recaudo_nacional_pr" + "&operacion=confirmar_pagorn_op" + "&accion=regresar");
				//continuar
				h.put("continuar",			"OperacionCBTFServlet?proceso=recaudo_nacional_pr" + "&operacion=confirmar_pagorn_op" + "&accion=continuar");
			}
		}else if(getNombreOperacionAEjecutar().equals("da_detalle_consulta_movimientos_op")){
			// State "1" offers three exits: another query, the global position, and basic data
			// through the consultar action.
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				//CONSULTA OTRO MOVIMIENTO
				h.put("otraConsulta",	"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_consulta_movimientos_op&accion=consultaMovimientos");
				//regresar
				h.put("regresar",		"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				//consultaBasicos
				h.put("consultaBasicos",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_consulta_datos_basicos_op&accion=consultar");
			}else{
				//regresar
				h.put("regresar","OperacionCBTFServlet?proceso=posicion_global_pr"	+ "&operacion=posicion_global_op" + "&accion=menuPosicion");
			}
		}else if(getNombreOperacionAEjecutar().equals("da_modificacion_consultas_op")){
			// This branch and the next three share a pattern. State "1" adds a back link to the
			// modification detail plus a continue link that differs by operation. Any other state
			// adds only a back link to the continuar action of the modification list.
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				//regresar
				h.put("regresar",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_detalle_modif_consulta_op&accion=detalleModifConsulta");
				//continuarprn
				h.put("continuarprn",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_detalle_modif_consulta_op&accion=detalleModifConsulta");
			}else{
				//regresar
				h.put("regresar",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_modificacion_consultas_op&accion=continuar");
			}
		}else if(getNombreOperacionAEjecutar().equals("da_tipo_consulta_op")){
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				//regresar
				h.put("regresar",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_detalle_modif_consulta_op&accion=detalleModifConsulta");
				//continuarprn
				h.put("continuarprn",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_detalle_consulta_historico_op&accion=detalleConsultaHistorico");
			}else{
				//regresar
				h.put("regresar",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_modificacion_consultas_op&accion=continuar");
			}
		}else if(getNombreOperacionAEjecutar().equals("da_seleccion_proximos_pagos_op")){
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				//regresar
				h.put("regresar",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_detalle_modif_consulta_op&accion=detalleModifConsulta");
				//continuarprn
				h.put("continuarprn",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_dellate_proximos_pagos_op&accion=detalleProximosPagos");
			}else{
				//regresar
				h.put("regresar",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_modificacion_consultas_op&accion=continuar");
			}
		}else if(getNombreOperacionAEjecutar().equals("da_detalle_consulta_historico_op")){
			// In this branch, back returns to the query-type page. Basic data uses the consultarh
			// action rather than consultar, which the movement detail uses.
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				//regresar
				h.put("regresar",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_tipo_consulta_op&accion=tipoConsulta");
				//continuarprn
				h.put("continuarprn",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_dellate_proximos_pagos_op&accion=detalleProximosPagos");
				//consultaBasicos
				h.put("consultaBasicos",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_consulta_datos_basicos_op&accion=consultarh");
			}else{
				//regresar
				h.put("regresar",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_modificacion_consultas_op&accion=continuar");
			}
		}else if(getNombreOperacionAEjecutar().equals("da_consultar_servicio_op")){
			 // The state "2" check that follows is a separate if and not an else. This does not
			 // change the result, because one state cannot equal both "1" and "2".
			 if(getOperacionAEjecutar().getEstado().equals("1")){
					//cancelar
					h.put("cancelar",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_tipo_consulta_op&accion=tipoConsulta");
					//posicionGlobal
					h.put("posicionGlobal",		"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
					//confirmar
					h.put("confirmar",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_modificar_servicio_op&accion=confirmar");
					//ayudaclave
					h.put("ayudaclave",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_modificar_servicio_op&accion=ayuda");
				}else if(getOperacionAEjecutar().getEstado().equals("AYUDA")){
					//regresar
					h.put("regresar",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_modificar_servicio_op&accion=regresar");
					//continuar
					h.put("continuar",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_modificar_servicio_op&accion=continuar");
				}
			 // State "2" replaces the confirm and help links with confirmarAltas. That link goes
			 // straight to the modificar action.
			 if(getOperacionAEjecutar().getEstado().equals("2")){
				 //regresar
					h.put("regresar",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_tipo_consulta_op&accion=tipoConsulta");
				//posicionGlobal
					h.put("posicionGlobal",		"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
					//confirmarAltas
					h.put("confirmarAltas",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_modificar_servicio_op&accion=modificar");
			 }
		}else if(getNombreOperacionAEjecutar().equals("da_modificar_servicio_op")){
			// Here state "1" already offers confirmarAltas with the modificar action. Help state
			// AYUDA offers only the back link.
			if(getOperacionAEjecutar().getEstado().equals("1")){
				//cancelar
				h.put("cancelar",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_tipo_consulta_op&accion=tipoConsulta");
				//posicionGlobal
				h.put("posicionGlobal",		"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				//confirmarAltas
				h.put("confirmarAltas",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_modificar_servicio_op&accion=modificar");
				//ayudaclave
				h.put("ayudaclave",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_modificar_servicio_op&accion=ayuda");
			}else if(getOperacionAEjecutar().getEstado().equals("AYUDA")){
				h.put("regresar",		"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_modificar_servicio_op&accion=regresar");
			}
		}else if(getNombreOperacionAEjecutar().equals("da_detalle_modif_consulta_op")){
			//consultaBasicos
			h.put("consultaBasicos",	"OperacionCBTFServlet?proceso=da_modificacion_consultas_pr&operacion=da_consulta_datos_basicos_op&accion=consultar");
			//posicionGlobal
			h.put("posicionGlobal",		"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
		}
		// The da_detalle_modif_consulta_op branch adds its two links without checking the state.
		// So that operation is the only one that always yields a non-empty table.
		setUrlData(h);
	}

}
