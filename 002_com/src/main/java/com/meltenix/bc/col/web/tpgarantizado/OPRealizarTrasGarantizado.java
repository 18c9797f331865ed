package com.meltenix.bc.col.web.tpgarantizado;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

/**
 * Operation that runs the monetary transfer through the OM "retorno_tras_om" once the operations
 * password has been checked.
 */
public class OPRealizarTrasGarantizado extends OpGestion {

	public OPRealizarTrasGarantizado() {
		super();
	}

	public OPRealizarTrasGarantizado(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPRealizarTrasGarantizado(String anOperationName,
			Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPRealizarTrasGarantizado(String anOperationName,
			String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Realiza la operacion monetaria para el traspaso.
	 * <ul>
	 * <li>Se verifica el password de operaciones</li>
	 * <li>Se realiza la operacion monetaria con sus parametros de entrada</li>
	 * <li>Si la operacion monetaria se ejecuta sin error se pasa al estado
	 * "1"</li>
	 * </ul>
	 * 
	 * @exception java.lang.Exception
	 *                Cualquier excepci&oacute;n
	 */
	public void realizarTras() throws Exception {

		String passwordOpe = ""; // Password de operaciones introducida por el
									// usuario
		String alias = ""; // Alias del usuario.

		try {
			comprobarPass();
			// comprobarPass leaves its outcome in "Resultado"; any value other than 0 skips the
			// transfer and leaves the state untouched.
			if (((Integer) getValueAt("Resultado")).intValue() == 0) {
				om = creaOM("retorno_tras_om");
				// Each account key is the account type followed by the account code, for example
				// "TipoOrd" "01" and "ClaveCtaOrd" "123" give "01123".
				om.setValueAt("Entrada.BASUNPRO", (String) getValueAt("TipoOrd")
						+ (String) getValueAt("ClaveCtaOrd"));
				om.setValueAt("Entrada.BASUNASO", (String) getValueAt("TipoBenef")
						+ (String) getValueAt("ClaveCtaBenef"));
				om.setValueAt("Entrada.BIMPORTE", getValueAt("ImporteTras"));
				om.setValueAt("Entrada.BCODAUX1", (String) getValueAt("ObservTras"));
				om.setValueAt("Entrada.BCODCTAA", (String) getValueAt("Divisa"));
				om.setValueAt("Entrada.BCODAUX2", (String) getValueAt("Correo"));
				// Comunicacion con the middleware
				try {
					ejecutarOM(om);
				} catch (Exception e) {
					ManejarExcepcion(3, "", "",
							"", e, "", this, "", "");
					return;
				}

				// This is reached only when ejecutarOM returns without error; a failing call
				// returns earlier without marking the operation as monetary.
				setValueAt("s_operacion_monetaria", "Si");
				setEstado("1");
			}
			return;
		} catch (Exception e) {
			BbvaARQException Barq = this.ManejarExcepcion(
					1, "", "", "", e, "", this, "", "");
			this.ManejarExcepcion(4, "", "", "", Barq,
					"", this, "", "");
			throw Barq;
		}
	}

}
