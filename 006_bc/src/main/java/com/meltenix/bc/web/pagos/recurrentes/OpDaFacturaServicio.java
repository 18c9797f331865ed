/*
 * Holds three state-setting actions that share the operation context. ordDaServ checks the client
 * state and device, then copies the selected service and its reference settings into pr-suffixed
 * keys and sets state "1"; it calls no host operation. ponerAyuda copies recSeleccion into
 * recSeleccionado and sets state AYUDA, and volverOrdPserv only sets state "1".
 */
package com.meltenix.bc.web.pagos.recurrentes;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OpDaFacturaServicio extends OpGestion {

	public OpDaFacturaServicio() {
		super();
	} 

	public OpDaFacturaServicio(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OpDaFacturaServicio(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OpDaFacturaServicio(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	/**
	 * Same validation as the other operations: device ND is handled with code 3 and returns with
	 * no state, and any answer other than "1" gives VALIDAR.
	 */
	public void ordDaServ()
			throws Exception {

		boolean encontrado = false;
		int swentro;
		swentro = 1;
		try {
			/* ******************************************************
			 * Validacion de usuario y Entrada Operacion    
			 * ******************************************************/	

			String respuesta = "";
			String estado =  (String) getValueAt("s_IdEstCliente");
			String CodigoUsuario = (String)getValueAt("s_IdClienteExt");
			String dispositivo =  (String) getValueAt("s_tip_dispositivo");

			if (dispositivo.equals("ND")){
				try {
					throw new BbvaException("7777");
				}catch (Exception e){
					ManejarExcepcion(3,"", "", "", e, "", this, "", "");
					return;
				}
			} 

			OperacionesMovil operacionesMovil = new OperacionesMovil();
			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);
			if (respuesta.equals("1")){
				// Fin validacion de usuario
				String seleccionado = (String) getValueAt("Seleccionado");
				setValueAt("CodServicio",seleccionado);
				// Normaliza Parametros de Entrada
				String desRecaudo = (String) getValueAt("desRecaudo");
				setValueAt("desRecaudopr",desRecaudo);
				String descripRecaudo = (String) getValueAt("descripRecaudo");
				setValueAt("descrippr",descripRecaudo);
				String validBD = (String) getValueAt("validBD");
				setValueAt("validBDpr",validBD);
				String exten = (String) getValueAt("exten");
				setValueAt("extenpr",exten);
				String Refer1 = (String) getValueAt("Refer1");
				setValueAt("Refer1pr",Refer1);
				String Alinea1 = (String) getValueAt("Alinea1");
				setValueAt("alinearef1pr",Alinea1);
				String Rellena1 = (String) getValueAt("Rellena1");
				setValueAt("rellenoref1pr",Rellena1);
				String Tipo1 = (String) getValueAt("Tipo1");
				setValueAt("tiporef1pr",Tipo1);
				// Fin Normaliza Parametros de Entrada
				setEstado("1");
			}else {
				setEstado("VALIDAR");
			}
			return;
		} catch (Exception e) {
			// BbvaNGException passes through unchanged; any other exception becomes a
			// BbvaARQException via ManejarExcepcion with code 1.
			Trace.trace(64, "", "Error en ordPServ() de OpDaFacturaServicio. " + e.toString());
			if (e instanceof BbvaNGException) {
				throw (BbvaNGException) e;
			} else {
				BbvaARQException Barq = ManejarExcepcion
					(1, "", "", "", e, "", this, "", "");
				throw Barq;
			}
		}
	}
	/**
	 * Sets state AYUDA after copying the chosen entry; it runs no validation or host call, and
	 * errors are converted the same way as in ordDaServ.
	 */
	public void ponerAyuda() throws Exception {
		try {
			String recSeleccionado = (String) getValueAt("recSeleccion");
			setValueAt("recSeleccionado",recSeleccionado);
			setEstado("AYUDA");
			return;
		}
		catch (Exception e) {	
			Trace.trace(64, 
					new StringBuffer().append("Error en ponerAyuda de OPCtasRN").append(e.toString())
					.toString());
			if (e instanceof BbvaNGException) {
					throw (BbvaNGException) e;
			} else {
					BbvaARQException Barq = ManejarExcepcion
						(1, "", "", "", e, "", this, "", "");
					throw Barq;
			}

		}
	}
	/**
	 * Only sets state "1"; it makes no validation, copy or host call.
	 */
	public void volverOrdPserv() throws Exception {
		setEstado("1");
	}
}
