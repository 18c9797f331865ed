package com.meltenix.bc.col.web.po;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

/**
 * Third-party counterpart of the own-account operation; it uses its own OM and ends in state 2
 * instead of 1.
 */
public class OPRealizaranuTrasTerc extends OpGestion {

	public OPRealizaranuTrasTerc() {
		super();
	}

	/**
	 * @param anOperationName
	 *            String
	 */
	public OPRealizaranuTrasTerc(String anOperationName)
			throws IOException {
		super(anOperationName);
	}

	/**
	 * @param anOperationName
	 *            String
	 * @param aParentContext
	 *            Context
	 */
	public OPRealizaranuTrasTerc(String anOperationName, Context aParentContext)
			throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * @param anOperationName
	 *            String
	 * @param aParentContext
	 *            String
	 */
	public OPRealizaranuTrasTerc(String anOperationName, String aParentContext)
			throws IOException,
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
				om = this.creaOM("prog_realizaranu_trasterc_om");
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
					return;
				}
				// Success leads to state 2 here, unlike the own-account operation, which uses
				// state 1.
				setEstado("2");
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

} // Fin clase OPRealizaranuTrasTerc
