/*
 * Moves the credit-card points process between states and builds the navigation links for each
 * screen, on top of Proceso. actualizarEstado reads the name and state of the operation just
 * invoked and sets the process state to 1, 2, 3 or 0. actualizarUrlData reads the name and state
 * of the operation about to run and hands setUrlData a table of link keys mapped to
 * OperacionCBTFServlet URLs. Following the continue links gives the order ctas_ord, consul_puntos,
 * confirmar, realizar. Any name or state not listed leaves the process state as it was, or
 * produces an empty link table.
 */
package com.meltenix.bc.col.web.tcprogramapuntos;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.Hashtable;

	/**
	 * Objeto de negocio para las tarjetas de credito programa puntos
	 * Clase que extiende del proceso general 
	 */
	public class PrTarjetasCreditoProgramaPuntos extends Proceso

	{

		/**
		 * PrTarjetasCreditoProgramaPuntos.
		 */
		public PrTarjetasCreditoProgramaPuntos()

		{
		}

		/**
		 * PrTarjetasCreditoProgramaPuntos.
		 * @param anOperationName
		 * @throws IOException
		 */
		public PrTarjetasCreditoProgramaPuntos(String anOperationName) throws IOException

		{
			// Each constructor only forwards its arguments to the matching Proceso constructor and
			// adds no state of its own.
			super(anOperationName);

		}

		/**
		 * PrTarjetasCreditoProgramaPuntos.
		 * @param anOperationName
		 * @param aParentContext
		 * @throws IOException
		 * @throws DSEInvalidRequestException
		 */
		public PrTarjetasCreditoProgramaPuntos(String anOperationName, Context aParentContext) throws IOException,

		DSEInvalidRequestException

		{

			super(anOperationName, aParentContext);

		}

		/**
		 * PrTarjetasCreditoProgramaPuntos.
		 * @param anOperationName
		 * @param aParentContext
		 * @throws IOException
		 * @throws DSEInvalidRequestException
		 * @throws DSEObjectNotFoundException
		 */
		public PrTarjetasCreditoProgramaPuntos(String anOperationName, String aParentContext) throws IOException,

		DSEInvalidRequestException,

		DSEObjectNotFoundException

		{

			super(anOperationName, aParentContext);

		}



		/**
		 * Metodo que actualiza el estado de la operacion para obtener el siguiente 
		 * estado de interaccion
		 */
		public void actualizarEstado()

		{

			// The checks run in order and the first match wins; for example, consul_puntos
			// finishing in state 1 moves the process to state 2. When nothing matches, setEstado
			// is not called and the previous state stays.
			if (getNombreOperacionInvocada().equals("tarjetas_credito_programa_puntos_ctas_ord_op") && getOperacionInvocada().getEstado().equals("1"))

			{

				setEstado("1");

			}

			else if (getNombreOperacionInvocada().equals("tarjetas_credito_programa_puntos_consul_puntos_op") && getOperacionInvocada().getEstado().equals("1"))

			{

				setEstado("2");

			}

			else if (getNombreOperacionInvocada().equals("tarjetas_credito_programa_puntos_confirmar_op") && getOperacionInvocada().getEstado().equals("1"))

			{

				setEstado("3");

			}

			else if (getNombreOperacionInvocada().equals("tarjetas_credito_programa_puntos_realizar_op") &&

			(getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("2")))

			{

				// The last step accepts state 2 as well as 1, and either one returns the process
				// to state 0.
				setEstado("0");

			}

		}



		/**
		 * Metodo que actualiza la URL de Data
		 */
		public void actualizarUrlData() {

		// A new table is built on every call, so keys from an earlier screen never carry over, and
		// it is still passed to setUrlData when no branch adds anything.
		Hashtable h = new Hashtable();

		String estado = "";

		estado = getOperacionAEjecutar().getEstado();

		if (getNombreOperacionAEjecutar().equals("tarjetas_credito_programa_puntos_ctas_ord_op"))

		{

		if (estado.equals("1"))

		{

		h.put("continuar", "OperacionCBTFServlet?proceso=tarjetas_credito_programa_puntos_pr&operacion=tarjetas_credito_programa_puntos_consul_puntos_op&accion=consultar");

		h.put("cancelar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");

		}

		}

		else if (getNombreOperacionAEjecutar().equals("tarjetas_credito_programa_puntos_consul_puntos_op"))

		{

		if (estado.equals("1"))

		{

		h.put("continuar", "OperacionCBTFServlet?proceso=tarjetas_credito_programa_puntos_pr&operacion=tarjetas_credito_programa_puntos_confirmar_op&accion=confirmar");

		// Cancelling from the points query goes back to the card list step, not to the global
		// position menu.
		h.put("cancelar", "OperacionCBTFServlet?proceso=tarjetas_credito_programa_puntos_pr&operacion=tarjetas_credito_programa_puntos_ctas_ord_op&accion=ctasord");

		}

		else if (estado.equals("2"))

		{

		// State 2 publishes only a continue link, and it re-enters confirmar with accion=volver.
		h.put("continuar", "OperacionCBTFServlet?proceso=tarjetas_credito_programa_puntos_pr&operacion=tarjetas_credito_programa_puntos_confirmar_op&accion=volver");

		}



		}

		else if (getNombreOperacionAEjecutar().equals("tarjetas_credito_programa_puntos_confirmar_op"))

		{

		if (estado.equals("1"))

		{

		h.put("continuar", "OperacionCBTFServlet?proceso=tarjetas_credito_programa_puntos_pr&operacion=tarjetas_credito_programa_puntos_realizar_op&accion=realizar");

		h.put("cancelar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");

		h.put("ayuda", "OperacionCBTFServlet?proceso=tarjetas_credito_programa_puntos_pr&operacion=tarjetas_credito_programa_puntos_confirmar_op&accion=ayuda");

		}

		else

		if (getOperacionAEjecutar().getEstado().equals("AYUDA"))

		{

		// AYUDA is tested only when the state is not 1, and it publishes a single key that leads
		// back to confirmar.
		h.put("confirmacionOper", "OperacionCBTFServlet?proceso=tarjetas_credito_programa_puntos_pr&operacion=tarjetas_credito_programa_puntos_confirmar_op&accion=volver");

		}

		}

		else if (getNombreOperacionAEjecutar().equals("tarjetas_credito_programa_puntos_realizar_op"))

		{

		// After realizar, states 1 and 2 both offer another transfer from the card list or the
		// global position menu, while MENSAJE offers only cambioNew back to confirmar.
		if (estado.equals("1") || estado.equals("2"))

		{

		h.put("otro", "OperacionCBTFServlet?proceso=tarjetas_credito_programa_puntos_pr&operacion=tarjetas_credito_programa_puntos_ctas_ord_op&accion=ctasord");

		h.put("posicionglobal", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");

		}

		else

		if (getOperacionAEjecutar().getEstado().equals("MENSAJE"))

		{

		h.put("cambioNew", "OperacionCBTFServlet?proceso=tarjetas_credito_programa_puntos_pr&operacion=tarjetas_credito_programa_puntos_confirmar_op&accion=volver");

		}

		}



		setUrlData(h);

		}//end of actualizarUrlData()



	}//end of PrTarjetasCreditoProgramaPuntos
