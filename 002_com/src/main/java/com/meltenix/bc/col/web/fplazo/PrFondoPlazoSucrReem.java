/*
 * Keeps the state of the fund subscription and redemption process and the return requests offered
 * on each of its screens. actualizarEstado only reacts to fondo_plazo_sucr_reem_op.
 * actualizarUrlData reads the state string of the operation about to run and fills a
 * java.util.Hashtable with named servlet requests, then hands it to setUrlData. Most requests
 * re-enter the same operation with a different action. Subscription states end in -S and
 * redemption states in -R, with states for data entry, confirmation, help, and done or pending.
 */
package com.meltenix.bc.col.web.fplazo;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.Hashtable;

public class PrFondoPlazoSucrReem extends Proceso {

	/**
	 * Constructor PrFondoPlazoSucrReem
	 *
	 */
	public PrFondoPlazoSucrReem() {
		super();
	}

	/**
	 * Constructor PrFondoPlazoSucrReem
	 * @param anOperationName
	 * @throws IOException
	 */
	public PrFondoPlazoSucrReem(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * Constructor PrFondoPlazoSucrReem
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEInvalidRequestException
	 */
	public PrFondoPlazoSucrReem(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor PrFondoPlazoSucrReem
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEInvalidRequestException
	 * @throws DSEObjectNotFoundException
	 */
	public PrFondoPlazoSucrReem(String anOperationName, String aParentContext)
			throws IOException, DSEInvalidRequestException, DSEObjectNotFoundException {
		super(anOperationName, aParentContext);
	}

	/**
	 * actualizarEstado
	 *
	 */
	public void actualizarEstado() {
		// Indicar como actualizar el estado del proceso
		if(getNombreOperacionInvocada().equals("fondo_plazo_sucr_reem_op")){
			// State 1 is set whatever state the operation reports; any other invoked operation
			// leaves the process state unchanged.
			setEstado("1");
		}
	}
	/**
	 * ActualizarUrlData
	 *
	 */
	public void actualizarUrlData() {
		// Indicar como actualizar las url de regreso del proceso

			Hashtable h=new Hashtable();
			String estado="";
			String tipoDisposicion="";

				// The state is fetched before the operation name is checked, so
				// getOperacionAEjecutar is called for every operation; the empty initial value is
				// always replaced here.
				estado=getOperacionAEjecutar().getEstado();
				if  (getNombreOperacionAEjecutar().equals("fondo_plazo_sucr_reem_op")){
					//Ventana Inicio de Suscripciones y Reembolsos a Fondos de Plazo
		 			if (estado.equals("INICIO") || estado.equals("0"))
		 			{
			 			// INICIO and 0 both show the opening screen, which can start either a
			 			// subscription or a redemption capture.
			 			h.put("Inicio","OperacionCBTFServlet?proceso=fondo_plazo_sucr_reem_pr&operacion=fondo_plazo_sucr_reem_op&accion=inicio");
			 			h.put("capturaDatosSuscr","OperacionCBTFServlet?proceso=fondo_plazo_sucr_reem_pr&operacion=fondo_plazo_sucr_reem_op&accion=capturaDatosSuscr");
			 			h.put("capturaDatosReem","OperacionCBTFServlet?proceso=fondo_plazo_sucr_reem_pr&operacion=fondo_plazo_sucr_reem_op&accion=capturaDatosReem");
		 			}

		 				//Ventana Suscripcion Fondos de Plazos
		 			else if (estado.equals("PETDATOS-S"))
		 			{
			 			// While entering subscription data the user can confirm or switch between
			 			// the subscription and redemption capture screens.
			 			h.put("confirmar","OperacionCBTFServlet?proceso=fondo_plazo_sucr_reem_pr&operacion=fondo_plazo_sucr_reem_op&accion=confirmarSuscr");
			 			h.put("capturaDatosSuscr","OperacionCBTFServlet?proceso=fondo_plazo_sucr_reem_pr&operacion=fondo_plazo_sucr_reem_op&accion=capturaDatosSuscr");
			 			h.put("capturaDatosReem","OperacionCBTFServlet?proceso=fondo_plazo_sucr_reem_pr&operacion=fondo_plazo_sucr_reem_op&accion=capturaDatosReem");
		 			}
		 			else if(estado.equals("CONFIRMAR-S"))
		 			{
		 				// Cancel here restarts at the opening screen rather than returning to data
		 				// entry.
		 				h.put("realizar","OperacionCBTFServlet?proceso=fondo_plazo_sucr_reem_pr&operacion=fondo_plazo_sucr_reem_op&accion=realizarSuscr");
		 				h.put("cancelar","OperacionCBTFServlet?proceso=fondo_plazo_sucr_reem_pr&operacion=fondo_plazo_sucr_reem_op&accion=inicio");
		 				h.put("ayuda","OperacionCBTFServlet?proceso=fondo_plazo_sucr_reem_pr&operacion=fondo_plazo_sucr_reem_op&accion=ponerAyudaSus");
		 			}
		 			else if(estado.equals("REALIZAR-S") || estado.equals("PENDIENTE-S"))
		 			{
		 				//Ventana Seguimiento de Ordenes
		 				h.put("otro","OperacionCBTFServlet?proceso=fondo_plazo_sucr_reem_pr&operacion=fondo_plazo_sucr_reem_op&accion=inicio");
		 				// In REALIZAR-S and PENDIENTE-S, otro restarts at the opening screen and
		 				// posicionglobal leaves for the posicion_global_pr process.
		 				h.put("posicionglobal","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
		 			}
		 			else if(estado.equals("PETDATOS-R")){
		 				//Ventana Reembolso de Fondos de Plazos
		 				h.put("confirmar","OperacionCBTFServlet?proceso=fondo_plazo_sucr_reem_pr&operacion=fondo_plazo_sucr_reem_op&accion=confirmarReem");
		 				// Redemption data entry offers only confirm and cancel, with no switch to
		 				// subscription capture as PETDATOS-S has.
		 				h.put("cancelar","OperacionCBTFServlet?proceso=fondo_plazo_sucr_reem_pr&operacion=fondo_plazo_sucr_reem_op&accion=inicio");
		 			}
		 			else if(estado.equals("CONFIRMAR-R")){
		 				// Unlike CONFIRMAR-S, redemption confirmation also lets the user go back
		 				// to redemption data entry.
		 				h.put("capturaDatosReem","OperacionCBTFServlet?proceso=fondo_plazo_sucr_reem_pr&operacion=fondo_plazo_sucr_reem_op&accion=capturaDatosReem");
		 				h.put("realizar","OperacionCBTFServlet?proceso=fondo_plazo_sucr_reem_pr&operacion=fondo_plazo_sucr_reem_op&accion=realizarReem");
		 				h.put("cancelar","OperacionCBTFServlet?proceso=fondo_plazo_sucr_reem_pr&operacion=fondo_plazo_sucr_reem_op&accion=inicio");
		 				h.put("ayuda","OperacionCBTFServlet?proceso=fondo_plazo_sucr_reem_pr&operacion=fondo_plazo_sucr_reem_op&accion=ponerAyudaRee");
		 			}
		 			else if(estado.equals("REALIZAR-R") || estado.equals("PENDIENTE-R")){
		 				//Ventana Seguimiento de Ordenes
		 				h.put("otro","OperacionCBTFServlet?proceso=fondo_plazo_sucr_reem_pr&operacion=fondo_plazo_sucr_reem_op&accion=capturaDatosReem");
		 				// Here otro leads back to redemption capture, and cambioNew is the entry
		 				// that restarts at the opening screen.
		 				h.put("posicionglobal","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
		 				h.put("cambioNew","OperacionCBTFServlet?proceso=fondo_plazo_sucr_reem_pr&operacion=fondo_plazo_sucr_reem_op&accion=inicio");
		 			}
		 			else if(estado.equals("AYUDA-S")){
		 				// Leaving subscription help goes through volverAyudaSus, redemption help
		 				// through volverAyudaRee.
		 				h.put("confirmacionOper","OperacionCBTFServlet?proceso=fondo_plazo_sucr_reem_pr&operacion=fondo_plazo_sucr_reem_op&accion=volverAyudaSus");
		 			}
		 			else if(estado.equals("AYUDA-R")){
		 				h.put("confirmacionOper","OperacionCBTFServlet?proceso=fondo_plazo_sucr_reem_pr&operacion=fondo_plazo_sucr_reem_op&accion=volverAyudaRee");
		 			}
		 			else if(estado.equals("MENSAJE")){
		 				// MENSAJE only offers a restart at the opening screen.
		 				h.put("cambioNew","OperacionCBTFServlet?proceso=fondo_plazo_sucr_reem_pr&operacion=fondo_plazo_sucr_reem_op&accion=inicio");
		 			}
		 		}
		// Called on every path; an unmatched state or another operation name stores an empty
		// table.
		setUrlData(h);

	}
}
