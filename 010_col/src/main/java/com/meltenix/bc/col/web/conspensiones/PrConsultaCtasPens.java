package com.meltenix.bc.col.web.conspensiones;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;
import com.ibm.dse.base.Trace;

import java.io.IOException;

/**
 * Esta clase es la definicion de la operacion para la invocacion al proceso
 * de consulta de cuentas de pensiones
 */
public class PrConsultaCtasPens extends Proceso {

    /**
     * Constructor vacio.
     */
	public PrConsultaCtasPens() {
		super();
	}

	/**
	 * @param anOperationName la operacion a ejecutar
     * @throws IOException Si existe algun error de IO
	 */
	public PrConsultaCtasPens(String anOperationName)
			throws java.io.IOException {
		super(anOperationName);
	}


	/**
	 * @param anOperationName la operacion a ejecutar
	 * @param aParentContext Contexto de la operacion
	 * @throws IOException Si existe algun error de IO
     * @throws DSEInvalidRequestException Si existe algun error de invocacion
	 */
	public PrConsultaCtasPens(String anOperationName, Context aParentContext)
		throws java.io.IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * @param anOperationName la operacion a ejecutar
	 * @param aParentContext Contexto de la operacion
	 * @throws IOException Si existe algun error de IO
     * @throws DSEInvalidRequestException Si existe algun error de invocacion
     * @throws DSEObjectNotFoundException Si el objeto no es encontrado 
	 */
	public PrConsultaCtasPens(
		String anOperationName,
		String aParentContext)
		throws java.io.IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Actualiza el estado del proceso.
	 */
	public void actualizarEstado() {
		
		// The process estado follows the invoked operation only for consulta_pensiones_op, and
		// both "1" and "2" map to "1". Any other estado, or any other operation, leaves the
		// process estado unchanged.
		if (getNombreOperacionInvocada()
			.equals("consulta_pensiones_op"))
			if (getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("2"))
				this.setEstado("1");
	}

	
	/**
	 * Se actualiza el url data
	 */
	public void actualizarUrlData() {
		// A new table is built on every call, so setUrlData receives only the links that apply to
		// the current estado.
		Hashtable h = new Hashtable();
		try {


			// The "consultar" link is added only when the operation to run is
			// consulta_pensiones_op and its estado is "1".
			if (getNombreOperacionAEjecutar().equals("consulta_pensiones_op"))
				if ( getOperacionAEjecutar().getEstado().equals("1"))
					h.put(
						"consultar",
                        "OperacionCBTFServlet?proceso=consulta_pensiones_pr&operacion=consulta_pensiones_op&accion=consulta");

			// This check does not test the operation name, so any operation to run with estado "2"
			// gets a "posiciong" link. If the last JSP was the pension list, the link continues
			// the query; otherwise it returns to posicion global.
			if ( getOperacionAEjecutar().getEstado().equals("2"))
				if ( ((String)getValueAt("UltimoJspFile")).equalsIgnoreCase("cfp001_lista_pensiones"))
					h.put(
						"posiciong",
                        "OperacionCBTFServlet?proceso=consulta_pensiones_pr&operacion=consulta_pensiones_op&accion=continuar");
				else
					h.put(
						"posiciong",
                        "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");

			setUrlData(h);
		} catch (Exception e) {
			// Any failure, such as a missing UltimoJspFile, is only traced, and setUrlData is
			// skipped, so the url data is left unchanged.
			Trace.trace(
				64,
				"",
				"Error en  actualizarUrlData() de PrConsultaCtasPens. " + e.toString());

		}
	}

}
