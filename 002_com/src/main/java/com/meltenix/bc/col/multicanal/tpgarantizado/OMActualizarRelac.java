/*
 * Builds an Orden from the request values and from the output of an earlier transfer, then stores
 * it with altaOrden. The request values are the client id, both accounts, the amount, the currency
 * and the remarks. The earlier output under "retorno_tras_om-data.Salida" gives the charge and
 * credit references and the operation and value dates. All of these values must already be in the
 * context, because a missing one makes a cast or conversion fail. A false result from altaOrden
 * and any SQLException are reported with the code APP1700108, and every other error goes through
 * ManejarExcepcion.
 */
package com.meltenix.bc.col.multicanal.tpgarantizado;

import com.meltenix.bc.col.modelo.Orden;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Clase que da de alta en la relación de transferencias realizadas la
 * transferencia recién ejecutada
 * 
 */
public class OMActualizarRelac extends OmGestion {

	/**
	 * Constructor de la clase
	 */
	public OMActualizarRelac() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName
	 * @exception IOException
	 */
	public OMActualizarRelac(final String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName
	 * @param aParentContext
	 * @exception IOException
	 * @exception DSEInvalidRequestException
	 */
	public OMActualizarRelac(final String anOperationName, final Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName
	 * @param aParentContext
	 * @exception IOException
	 * @exception DSEObjectNotFoundException
	 * @exception DSEInvalidRequestException
	 */
	public OMActualizarRelac(final String anOperationName, final String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Método que es invocado por el motor
	 */
	public void execute() throws Exception {
		Orden orden;

		try {
			orden = new Orden();

			orden.setUsuario((String) getValueAt("s_IdCliente"));
			orden.setCuentaOrdenante((String) getValueAt("ClaveCtaOrd"));
			orden.setCuentaBeneficiaria((String) getValueAt("ClaveCtaBenef"));
			// The amount arrives as a String and is parsed to a double, so "150.25" becomes
			// 150.25. A non-numeric text throws NumberFormatException, which is not an
			// SQLException and so goes through ManejarExcepcion.
			orden.setImporte(new Double((String) getValueAt("ImporteTras")).doubleValue());
			orden.setDivisa((String) getValueAt("Divisa"));
			// The value is read through toString and parsed as an Integer, so "00123" gives 123. A
			// text with a decimal part or a sign of its own cannot be parsed and throws.
			orden.setReferenciaCargo((new Integer(getValueAt("retorno_tras_om-data.Salida.REFCARGO").toString())).intValue());
			orden.setReferenciaAbono((new Integer(getValueAt("retorno_tras_om-data.Salida.REFABONO").toString())).intValue());
			orden.setFechaOperacion(getValueAt("retorno_tras_om-data.Salida.FECHOPER").toString());
			orden.setFechaValor(getValueAt("retorno_tras_om-data.Salida.FECHAVAL").toString());

			orden.setObservaciones((String) getValueAt("ObservTras"));

			// A false result is turned into an SQLException so that the catch below reports it
			// with the same code as a database error.
			if (!orden.altaOrden()) {
				throw new SQLException("Error en altaOrden() de Orden. ");
			}

		} catch (Exception e) {
			Trace.trace(64,
						"",
						new StringBuffer().append("Error en execute() de OMActualizarRelac. ").append(e.toString()).toString());
			// Only SQLException gets the specific code. A BbvaNGException is not passed through
			// unchanged here; like any other exception, it is wrapped by ManejarExcepcion.
			if (e instanceof SQLException) {
				BbvaARQException Nge = construirARQE("APP1700108", e, "");
				throw Nge;
			}
			BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
			throw Barq;
		}
	}
}
