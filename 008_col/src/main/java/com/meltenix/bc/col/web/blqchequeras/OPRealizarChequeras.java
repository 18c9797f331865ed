/*
 * Submits a checkbook block request once the operation password has been checked. comprobarPass
 * runs first and leaves "Resultado" in the context. Only a zero result goes on: the option code
 * and label are stored, and the "bloq_chequeras_om" request is filled from the first and last
 * check numbers and the account key, then run. Its date output is reformatted and stored with the
 * operation number, and the state is set to "1". If the request itself fails, exception handler
 * code 3 is used and the method returns; any other exception goes through handler codes 1 then 4
 * and is rethrown.
 */
package com.meltenix.bc.col.web.blqchequeras;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;

public class OPRealizarChequeras extends OpGestion {

	public OPRealizarChequeras() {

	}

	public OPRealizarChequeras(final String anOperationName)
			throws java.io.IOException {
		super(anOperationName);
	}

	public OPRealizarChequeras(final String anOperationName,
			final com.ibm.dse.base.Context aParentContext)
			throws java.io.IOException,
			com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPRealizarChequeras(final String anOperationName,
			final String aParentContext) throws java.io.IOException,
			com.ibm.dse.base.DSEObjectNotFoundException,
			com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void realizarPeticionChq() throws Exception {
		String passwordOpe = "";
		String grupo = "";

		String alias = "";
		String email = "";

		String Indicador = "";
		String observ = "";
		String tipo = "";
		String talonario = "";
		String rango = "";
		String segundochq = "";
		String primerchq = "";
		String nrochq = "";
		String opcion1 = "";
		String opcion = "";

		Object importe = null;
		Double valorchq = new Double("0.00");

		try {
			comprobarPass();

			// Verifica que la password sea correcta
			final Integer env = (Integer) this.getValueAt("Resultado");
			// Any non-zero result skips the whole block, so the method returns without setting a
			// state or running the request.
			if (env.intValue() == 0) {
				// Obtiene el email del form
				email = (String) this.getValueAt("Correo");

				// se asignan valores a cada variable

				opcion = "1";
				// The option is fixed to "1" here, so the branch below picks "PERDIDA". It is also
				// put in "opcionconsul" because that key is read back below as the group code.
				this.setValueAt("opcionconsul", opcion);

				if (opcion.equals("1")) {
					opcion1 = "PERDIDA";
				} else if (opcion.equals("8")) {
					opcion1 = "ORDEN DE NO PAGO";
				}

				this.setValueAt("opnombre", opcion1);

				// Crea y ejecuta la OM que realiza la operacion

				this.om = this.creaOM("bloq_chequeras_om");

				this.om.setValueAt("Entrada.BPALACCE", opcion1);
				grupo = (String) this.getValueAt("opcionconsul");
				this.om.setValueAt("Entrada.BINDAUX2", grupo);
				primerchq = (String) this.getValueAt("opPrimerochq");
				segundochq = (String) this.getValueAt("opUltimochq");
				// The range is plain concatenation with no separator. For example, "000000123" and
				// "000000130" give "000000123000000130". A null first or last number is appended
				// as the text "null".
				rango = new StringBuffer(String.valueOf(primerchq)).append(
						segundochq).toString();

				this.om.setValueAt("Entrada.BASUNPRO", (String) this
						.getValueAt("ClaveCtaOrdPr"));
				this.om.setValueAt("Entrada.BASUNASO", rango);

				// A failed request is handled with code 3 and ends the method before any "Salida"
				// value is read, so no date, number or state is written.
				try {
					this.ejecutarOM(this.om);
				} catch (final Exception e) {
					this
							.ManejarExcepcion(3,
									"", "", "", e, "", this, "", "");
					return;
				}

				final String fecha = (String) this.om.getValueAt("Salida.FECHA");
				// Expects at least eight characters laid out as YYYYMMDD and turns them into
				// YYYY/MM/DD. A shorter value throws StringIndexOutOfBoundsException, and a null
				// one throws NullPointerException; both reach the outer catch.
				final String fechao = new StringBuffer(String.valueOf(fecha
						.substring(0, 4))).append("/").append(
						fecha.substring(4, 6)).append("/").append(
						fecha.substring(6, 8)).toString();

				this.setValueAt("FechaOper", fechao);
				this.setValueAt("NumeOper", this.om.getValueAt("Salida.NROPER"));

				// The monetary flag and state "1" are written only after the request has succeeded
				// and its output has been stored.
				this.setValueAt("s_operacion_monetaria", "Si");
				this.setEstado("1");

			}

		} catch (final Exception e) {
			// Every other exception, including one thrown by comprobarPass, is converted with
			// handler code 1, passed again with code 4, and the converted exception is rethrown.
			final BbvaARQException Barq = this.ManejarExcepcion(
					1, "", "", "", e, "", this,
					"", "");
			this.ManejarExcepcion(4, "", "", "",
					Barq, "", this, "", "");
			throw Barq;
		}
	}
}
