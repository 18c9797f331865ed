package com.meltenix.bc.col.web.pt;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

/**
 * OPRealizarPagoTarje
 * 
 * Operacion para realizar una Pago a Tarjeta de Credito
 */
public class OPRealizarPagoTarje extends OpGestion {

	private static final long serialVersionUID = 5865146479107239477L;

	/**
	 * Constructor
	 */
	public OPRealizarPagoTarje() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName
	 *            : Nombre de la operación
	 * @throws IOException
	 */
	public OPRealizarPagoTarje(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName
	 *            : Nombre de la operación
	 * @param aParentContext
	 *            : Contexto de la operación
	 * @throws IOException
	 */
	public OPRealizarPagoTarje(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName
	 *            : Nombre de la operación
	 * @param aParentContext
	 *            : Contexto de la operación
	 * @throws IOException
	 */
	public OPRealizarPagoTarje(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void realizarPagoTarje() throws Exception {
		String email = "";

		try {
			// The payment is only sent when Resultado is 0 after comprobarPass. Any other value
			// leaves the state untouched.
			comprobarPass();

			if (((Integer) getValueAt("Resultado")).intValue() == 0) {

				Object importe = getValueAt("Importe");

				email = (String) getValueAt("Correo");

				// Crear om para realizar el pago
				om = creaOM("retorno_pagotarje_om");
				// BASUNPRO is "TC" plus the card key. BASUNASO is the account type plus the
				// account key, e.g. "01" and "123" give "01123".
				om.setValueAt("Entrada.BASUNPRO", "TC"
						+ ((String) getValueAt("ClaveTarjePTarje")));
				om.setValueAt("Entrada.BIMPORTE", importe);
				om.setValueAt("Entrada.BASUNASO", ((String) getValueAt("TipoCtaPTarje"))
						+ ((String) getValueAt("ClaveCtaPTarje")));
				om.setValueAt("Entrada.BCODCTAA", ((String) getValueAt("Divisa")));
				om.setValueAt("Entrada.BCODAUX1", "P");
				om.setValueAt("Entrada.BCODAUX2", "");

				// If the host call fails, it is reported with code 3 and the method returns
				// without setting a state or s_operacion_monetaria.
				try {
					ejecutarOM(om);
				} catch (Exception e) {
					BbvaARQException Barq = ManejarExcepcion(
							3, "", "", "", e, "", this, "",
							"");
					Barq.printStackTrace();
					return;
				}

				// This is marked as a monetary operation only after ejecutarOM returns normally.
				setValueAt("s_operacion_monetaria", "Si");

				// A nonzero REFCARGO leads to state 1 and zero leads to state 2. A null or
				// non-numeric value throws into the outer catch.
				if ((Integer.parseInt(om.getValueAt("Salida.REFCARGO").toString())!= 0)) {
					setEstado("1");
				} else {
					setEstado("2");
				}
			}

		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(
					1, "", "", "", e, "", this, "",
					"");
			ManejarExcepcion(4, "", "", "", Barq, "",
					this, "", "");
			throw Barq;
		}
	}
}
