package com.meltenix.bc.col.web.po;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

/**
 * 
 * Operacion para realizar transferencias anuladoras a Cuentas Propias.
 */
public class OPRealizaranuTrasPropias extends OpGestion {

	/**
	 * Runs the OM for the customer's own accounts after the password check and moves to state 1 on
	 * success.
	 */
	public OPRealizaranuTrasPropias() {
		super();
	}

	/**
	 * @param anOperationName
	 *            String
	 */
	public OPRealizaranuTrasPropias(String anOperationName)
			throws IOException {
		super(anOperationName);
	}

	/**
	 * @param anOperationName
	 *            String
	 * @param aParentContext
	 *            Context
	 */
	public OPRealizaranuTrasPropias(String anOperationName,
			Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * @param anOperationName
	 *            String
	 * @param aParentContext
	 *            String
	 */
	public OPRealizaranuTrasPropias(String anOperationName,
			String aParentContext) throws IOException,
			DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Metodo realizarTras
	 */
	public void realizarTras() throws Exception {

		// Declaracion de variables

		String passwordOpe = "";
		String alias = "";
		Object valortras = null;
		try {
			comprobarPass();
			int resultado = ((Integer) getValueAt("Resultado")).intValue();
			
			// Only a Resultado of 0 from comprobarPass lets the OM run; otherwise state is left
			// unchanged.
			if (resultado == 0) {

				valortras = getValueAt("ValorTras");
				// Creacion y asignacion a la OM
				om = this.creaOM("prog_realizaranu_traspropias_om");
				// Always sent as monthly, together with the selection list in BPAGINAC and the
				// confirmation number.
				om.setValueAt("Entrada.BINDAUX1", "M");
				om.setValueAt("Entrada.BASUNPRO", getValueAt("CtaOrd"));
				om.setValueAt("Entrada.BASUNASO", getValueAt("CtaBen"));
				// Meto el ListaSel en el campo BPAGINAC
				om.setValueAt("Entrada.BPAGINAC", getValueAt("ListaSel"));
				om.setValueAt("Entrada.BNUMAUX2", getValueAt("NumeroCon"));
				om.setValueAt("Entrada.BIMPORTE", valortras);
				om.setValueAt("Entrada.BCODAUX2", (String) getValueAt("Correo"));

				try {
					ejecutarOM(om);

				} catch (Exception e) {
					// Tratamiento DAO/OM
					ManejarExcepcion(3, "", "", "", e, "",
							this, "", "");
					// An OM failure is handled by ManejarExcepcion and state is not advanced.
					return;
				}
				setEstado("1");
			}
			return;

		} catch (Exception e) {
			// Nota: Se captura por defecto la excepcion

			BbvaARQException Barq = ManejarExcepcion(1, "",
					"", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this,
					"", "");
			// Se relanza la excepcion capturada
			throw Barq;
		} // Fin Catch

	} // Fin metodo realizarTras

} // Fin clase OPRealizaranuTrasPropias
