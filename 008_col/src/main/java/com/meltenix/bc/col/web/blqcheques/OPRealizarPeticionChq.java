package com.meltenix.bc.col.web.blqcheques;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

/**
 * Check-blocking request operation: validates the operation password, sends the account and check
 * data through the bloq_cheques_om service, and stores the returned date and operation number.
 */
public class OPRealizarPeticionChq extends OpGestion {
	public OPRealizarPeticionChq() {
		super();
	}

	/**
	 * @param anOperationName
	 * @throws IOException
	 */
	public OPRealizarPeticionChq(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEInvalidRequestException
	 */
	public OPRealizarPeticionChq(String anOperationName, Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEObjectNotFoundException
	 * @throws DSEInvalidRequestException
	 */
	public OPRealizarPeticionChq(String anOperationName, String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void realizarPeticionChq() throws Exception {

		String passwordOpe = "";
		String alias = "";
		String email = "";
		String motivo = "";
		String grupo = "";
		String tipo = "";
		String talonario = "";
		String Indicador = "";
		Double importe = null;

		importe = new Double("0.00");
		try {

			comprobarPass();
			// Runs only when comprobarPass left Resultado at 0; any other value leaves the method
			// without calling the service or changing the state.
			if (((Integer) getValueAt("Resultado")).intValue() == 0) {

				// Se carga el mail
				email = (String) getValueAt("Correo");

				// Se carga la OM
				om = creaOM("bloq_cheques_om");

				// Se carga la OM
				// opnombre = motivo de la peticion
				motivo = (String) getValueAt("opnombre");
				om.setValueAt("Entrada.BPALACCE", motivo);

				grupo = (String) getValueAt("opcionconsul");
				om.setValueAt("Entrada.BINDAUX2", grupo);

				// Se accede a campo de cantidad de talonorios
				String nrochq = (String) getValueAt("opNroch");
				// Se accede a campo de numero de cuenta
				// combo de la distintas cuentas del cliente

				String tiposervi = (String) getValueAt("TipoCtaPTarje");

				String cuenta = (String) getValueAt("ClaveCtaPTarje");
				// The account key sent to the service is the service type followed directly by the
				// account key, with no separator.
				String nrocuenta = tiposervi + cuenta;
				om.setValueAt("Entrada.BASUNPRO", nrocuenta);
				om.setValueAt("Entrada.BASUNASO", nrochq);
				try {
					// Se ejecuta la OM
					ejecutarOM(om);
				} catch (Exception e) {
					// A service failure is handled with code 3 and the method returns without
					// setting state 1, so the process does not advance.
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
				// Se aplica el formato a la fecha

				String fecha = (String) om.getValueAt("Salida.FECHA");
				// Salida.FECHA must have at least 8 characters in yyyyMMdd form, for example
				// 20240315 becomes 2024/03/15; a shorter value throws and reaches the outer
				// handler.
				String fechao = fecha.substring(0, 4) + "/" + fecha.substring(4, 6) + "/" + fecha.substring(6, 8);

				// Se actualiza el estado
				setValueAt("FechaOper", fechao);
				setValueAt("NumeOper", om.getValueAt("Salida.NROPER"));
				// Se accede a campo de operacion monetaria
				setValueAt("s_operacion_monetaria", "Si");
				// State 1 is what PrBloqueoCheques waits for before it moves the process on.
				setEstado("1");
			}
		} catch (Exception e) {

			// Any other error is wrapped with code 1, reported with code 4, and then thrown again
			// to the caller.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
}
