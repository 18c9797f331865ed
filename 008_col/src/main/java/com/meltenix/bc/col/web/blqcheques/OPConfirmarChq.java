/*
 * Prepares the data shown on the check-block confirmation step. confClave formats today's date and
 * splits the ordering account into type, key and dashed form. It also derives the option label,
 * zero-pads the check number to nine digits and copies the observation. It then runs
 * "act_correo_om" to obtain a contact email, storing it or a fixed "not available" text, and sets
 * state "1". ayudaClaveOper sets state "AYUDA"; reConfClave and volverConfClave only set state
 * "1". In all three exception paths, NG exceptions are rethrown unchanged and others are converted
 * through handler codes 1 and 4.
 */
package com.meltenix.bc.col.web.blqcheques;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Trace;

import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class OPConfirmarChq extends OpGestion {

	public OPConfirmarChq() {

	}

	public OPConfirmarChq(final String anOperationName)
			throws java.io.IOException {
		super(anOperationName);
	}

	public OPConfirmarChq(final String anOperationName,
			final com.ibm.dse.base.Context aParentContext)
			throws java.io.IOException,
			com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPConfirmarChq(final String anOperationName,
			final String aParentContext) throws java.io.IOException,
			com.ibm.dse.base.DSEObjectNotFoundException,
			com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void ayudaClaveOper() throws BbvaException {
		this.setEstado("AYUDA");
	}

	public void confClave() throws Exception {
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String numch1 = "";
		String numch2 = "";
		String nrochq = "";

		String talonpend = "";
		String talondia = "";
		String grupo = "";

		String opcion1 = "";
		String opcion = "";
		String observ = "";
		Double valorchq = new Double("0.00");

		try {

			// se asignan valores a cada variable
			final GregorianCalendar gc = new GregorianCalendar();
			// No zero padding is applied. For example, DATE 5 and MONTH 2 (zero-based) give "5/3/"
			// followed by the last two digits of the year.
			final String dia = String.valueOf(gc.get(GregorianCalendar.DATE));
			final String mes = String
					.valueOf(gc.get(GregorianCalendar.MONTH) + 1);
			final String anyo = String.valueOf(gc.get(GregorianCalendar.YEAR));

			final String fecha = new StringBuffer(String.valueOf(dia)).append(
					"/").append(mes).append("/").append(anyo.substring(2, 4))
					.toString();
			this.setValueAt("opFecha", fecha);
			final StringTokenizer numcuenta = new StringTokenizer((String) this
					.getValueAt("CuentaOrdenante"));
			// nextToken("$") switches the delimiter to "$": the first token is the account type
			// and the second is the account key. A value with no "$" returns the whole string
			// first, then throws NoSuchElementException, which the outer catch handles.
			tipo = numcuenta.nextToken("$");
			asunto = numcuenta.nextToken("$");
			// The key must have at least 10 characters. For example, "01234567890123" becomes
			// "0123-4567-89-0123"; anything shorter throws StringIndexOutOfBoundsException.
			cuenta = new StringBuffer(String.valueOf(asunto.substring(0, 4)))
					.append("-").append(asunto.substring(4, 8)).append("-")
					.append(asunto.substring(8, 10)).append("-").append(
							asunto.substring(10)).toString();

			this.setValueAt("ClaveCtaPTarje", asunto);
			this.setValueAt("TipoCtaPTarje", tipo);
			this.setValueAt("CtaPTarje", cuenta);
			opcion = (String) this.getValueAt("opcion");
			this.setValueAt("opcionconsul", opcion);

			// Only "1" and "8" have labels. Any other option leaves "opnombre" as the empty
			// string, and a null option throws NullPointerException.
			if (opcion.equals("1")) {
				opcion1 = "PERDIDA";
			} else if (opcion.equals("8")) {
				opcion1 = "ORDEN DE NO PAGO";
			}

			this.setValueAt("opnombre", opcion1);

			// Rellena con ceros a la izquierda hasta 9 digitos
			String wref2 = "000000000";
			nrochq = (String) this.getValueAt("NroCheq");
			// For example, "1234" takes substring(0, 5), which is "00000", giving "000001234".
			// More than nine digits makes the end index negative and throws; a null value throws
			// NullPointerException. Both go to the outer catch.
			nrochq = new StringBuffer(String.valueOf(wref2.substring(0,
					9 - nrochq.length()))).append(nrochq).toString();
			this.setValueAt("opNroch", nrochq);

			observ = (String) this.getValueAt("Observ");
			this.setValueAt("opObserv", observ);

			this.om = this.creaOM("act_correo_om");

			this.om.setValueAt("Entrada.BCODAUX1", "S");

			// Any exception from running the request is ignored and the flow still reads the email
			// output below. A null or empty value leads to the placeholder text.
			try {
				this.ejecutarOM(this.om);

			} catch (final Exception e) {

			}

			// se obtiene el correo electronico
			String correo = "";
			correo = (String) this.om.getValueAt("Salida.CORREO-CONTACTO");
			if (correo == null) {
				correo = "";

			}
			if (!(correo.equals(""))) {
				this.setValueAt("CorreoPersonas", correo);

			} else {
				this.setValueAt("CorreoPersonas", "Correo No Disponible");
			}
			this.setEstado("1");

		} catch (final Exception e) {
			// NG exceptions pass through untouched; only other types are converted.
			if (e instanceof BbvaNGException) {
				throw e;
			} else {
				final BbvaARQException Barq = this.ManejarExcepcion(
						1, "", "", "", e, "",
						this, "", "");
				this.ManejarExcepcion(4, "", "",
						"", Barq, "", this, "", "");
				throw Barq;
			}
		}
	}

	/**
	 * Only resets state to "1". The catch traces the method name before converting, in the same
	 * way as the other methods.
	 */
	public void reConfClave() throws Exception {

		final String Metodo = "reConfClave()";
		String tipo = "";

		try {

			// Actualizacion del estado de la operacion
			this.setEstado("1");

		} catch (final Exception e) {

			Trace.trace(64, "",
					new StringBuffer("Error en ").append(Metodo).append(
							" de OPConfirmarChq ").append(e.toString()).toString());
			if (e instanceof BbvaNGException) {
				throw e;
			} else {
				final BbvaARQException Barq = this.ManejarExcepcion(
						1, "", "", "", e, "",
						this, "", "");
				this.ManejarExcepcion(4, "", "",
						"", Barq, "", this, "", "");
				throw Barq;
			}
		}

	}

	/**
	 * Same behavior as reConfClave: sets state "1"; on failure, traces and converts the exception.
	 */
	public void volverConfClave() throws Exception {

		final String Metodo = "volverConfClave()";
		String tipo = "";

		try {

			// Actualizacion del estado de la operacion
			this.setEstado("1");

		} catch (final Exception e) {

			Trace.trace(64, "",
					new StringBuffer("Error en ").append(Metodo).append(
							" de OPConfirmarChq ").append(e.toString()).toString());
			if (e instanceof BbvaNGException) {
				throw e;
			} else {
				final BbvaARQException Barq = this.ManejarExcepcion(
						1, "", "", "", e, "",
						this, "", "");
				this.ManejarExcepcion(4, "", "",
						"", Barq, "", this, "", "");
				throw Barq;
			}
		}

	}
}
