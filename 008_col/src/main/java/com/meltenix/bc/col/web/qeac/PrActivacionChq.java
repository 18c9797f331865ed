package com.meltenix.bc.col.web.qeac;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

/**
 * Proceso de activacion de chequeras.
 */
public class PrActivacionChq extends Proceso {
	/**
	 * No-argument constructor leaves all setup to Proceso.
	 */
	public PrActivacionChq() {
	}

	/**
	 * Oveloading constructor
	 * 
	 * @param anOperationName
	 * @exception java.io.IOException
	 */
	public PrActivacionChq(String anOperationName) throws java.io.IOException {
		// All constructors only delegate to Proceso; the operation name and parent context are
		// handled there.
		super(anOperationName);
	}

	/**
	 * Oveloading constructor
	 * 
	 * @param anOperationName
	 * @param aParentContext
	 * @exception java.io.IOException
	 * @exception com.ibm.dse.base.DSEInvalidRequestException
	 */
	public PrActivacionChq(String anOperationName, Context aParentContext)
			throws java.io.IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Oveloading constructor
	 * 
	 * @param anOperationName
	 * @param aParentContext
	 * @exception java.io.IOException
	 * @exception com.ibm.dse.base.DSEObjectNotFoundException
	 * @exception com.ibm.dse.base.DSEInvalidRequestException
	 */
	public PrActivacionChq(String anOperationName, String aParentContext)
			throws java.io.IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Metodo que permite actualizar el estado del proceso.
	 */
	public void actualizarEstado() {
		// Si se invoca la operacion: qe_acctas_op
		if (getNombreOperacionInvocada().equals("qe_acctas_op")
				&& getOperacionInvocada().getEstado().equals(
						"1"))
			setEstado("1");

		else

		// Si se invoca la operacion: qe_acconsultar_op
		if (getNombreOperacionInvocada().equals("qe_acconsultar_op")
				&& getOperacionInvocada().getEstado().equals(
						"1"))
			setEstado("2");

		else

		// Si se invoca la operacion: qe_acconfirmar_op
		if (getNombreOperacionInvocada().equals("qe_acconfirmar_op")
				&& getOperacionInvocada().getEstado().equals(
						"1"))
			setEstado("3");

		else

		// Si se invoca la operacion: qe_acrealizar_op
		if (getNombreOperacionInvocada().equals("qe_acrealizar_op")
				&& getOperacionInvocada().getEstado().equals(
						"1"))
			setEstado("0");
	}

	/**
	 * Metodo que permite actualizar el UrlData del proceso.
	 */
	public void actualizarUrlData() {
		// The map is always passed to setUrlData, even empty when no branch matches, so links left
		// by a previous step are replaced rather than kept.
		Hashtable h = new Hashtable();

		// Si pretende ejecutarse: qe_acctas_op
		if (getNombreOperacionAEjecutar().equals("qe_acctas_op")) {
			// Si viene satisfactorio, continua y ejecuta: qe_acconsultar_op
			if (getOperacionAEjecutar().getEstado().equals(
					"1"))
				h
						.put(
								"consultar",
								"OperacionCBTFServlet?proceso=qe_acactivacion_pr&operacion=qe_acconsultar_op&accion=continuar");
			// Sino, vuelve a ejecutar: qe_acctas_op
			else
				h
						.put(
								"regresar",
								"OperacionCBTFServlet?proceso=qe_acactivacion_pr&operacion=qe_acctas_op&accion=menuPagTarje");
		}

		else

		// Si pretende ejecutarse: qe_acconsultar_op
		if (getNombreOperacionAEjecutar().equals("qe_acconsultar_op")) {
			// Si viene satisfactorio, continua y ejecuta: qe_acconfirmar_op
			if (getOperacionAEjecutar().getEstado().equals(
					"1")) {
				// Si presiona el boton: Cancelar
				h
						.put(
								"cancelarpt",
								"OperacionCBTFServlet?proceso=qe_acactivacion_pr&operacion=qe_acctas_op&accion=menuPagTarje");
				// Si presiona el boton: Solicitar Talonario de Cheques
				h
						.put(
								"solicitarchq",
								"OperacionCBTFServlet?proceso=qe_acactivacion_pr&operacion=qe_acconfirmar_op&accion=continuar");
			}
		}

		else

		// Si pretende ejecutarse: qe_acconfirmar_op
		if (getNombreOperacionAEjecutar().equals("qe_acconfirmar_op")) {
			// Si viene satisfactorio, continua y ejecuta: qe_acrealizar_op
			if (getOperacionAEjecutar().getEstado().equals(
					"1")) {
				// Si presiona el boton: Cancelar
				h
						.put(
								"cancelarpt",
								"OperacionCBTFServlet?proceso=qe_acactivacion_pr&operacion=qe_acctas_op&accion=menuPagTarje");
				// Si presiona el boton: Confirmar Talonario de Cheques
				h
						.put(
								"confirmarchq",
								"OperacionCBTFServlet?proceso=qe_acactivacion_pr&operacion=qe_acrealizar_op&accion=continuar");
			}

			else

			// Si viene con estado AYUDA
			if (getOperacionAEjecutar().getEstado().equals(
					"AYUDA")) {
				// Si presiona el boton: Confirmacion de Clave de Operacion
				h
						.put(
								"confirmacionOper",
								"OperacionCBTFServlet?proceso=qe_acactivacion_pr&operacion=qe_acconfirmar_op&accion=continuar");
			}
		}

		else

		// Si pretende ejecutarse: qe_acrealizar_op
		if (getNombreOperacionAEjecutar().equals("qe_acrealizar_op")) {
			// Si viene con estado MENSAJE
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE"))
				// Vuelve atras a: qe_acconfirmar_op
				h
						.put(
								"cambioNew",
								"OperacionCBTFServlet?proceso=qe_acactivacion_pr&operacion=qe_acconfirmar_op&accion=volverAtras");
			else
			// Sino, si viene satisfactorio, continua y ejecuta: qe_acctas_op
			if (getOperacionAEjecutar().getEstado().equals(
					"1")) {
				// Si presiona el boton: Otro
				h
						.put(
								"otro",
								"OperacionCBTFServlet?proceso=qe_acactivacion_pr&operacion=qe_acctas_op&accion=menuPagTarje");
			}
		}

		// Establecer el UrlData
		setUrlData(h);
	}
}
