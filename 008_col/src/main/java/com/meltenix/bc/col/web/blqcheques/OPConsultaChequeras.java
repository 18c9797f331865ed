/*
 * Builds the list of accounts offered for a checkbook query. ordTras rejects the "ND" device
 * through handler code 3. Otherwise it asks OperacionesMovil to validate the user's status with
 * the session values. On answer "1" it stores today's date and refills "ListaCtasOrd" with each
 * session account whose permission string contains both "FN38" and "FN39". It then sets state "1",
 * or "ERROR" with a message when none qualify. Any other answer sets state "VALIDAR". Failures are
 * traced; NG exceptions are rethrown unchanged and others are converted through codes 1 and 4.
 */
package com.meltenix.bc.col.web.blqcheques;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;
import java.util.GregorianCalendar;

public class OPConsultaChequeras extends OpGestion {

	public OPConsultaChequeras() {

	}

	public OPConsultaChequeras(final String anOperationName)
			throws java.io.IOException {
		super(anOperationName);
	}

	public OPConsultaChequeras(final String anOperationName,
			final com.ibm.dse.base.Context aParentContext)
			throws java.io.IOException,
			com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPConsultaChequeras(final String anOperationName,
			final String aParentContext) throws java.io.IOException,
			com.ibm.dse.base.DSEObjectNotFoundException,
			com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void ordTras() throws Exception {

		final String Metodo = "ordTras()";

		try {
			String respuesta = "";
			final String estado = (String) this.getValueAt("s_IdEstCliente");
			
			final String CodigoUsuario = (String) this.getValueAt("s_IdClienteExt");
			
			final String dispositivo = (String) this.getValueAt("s_tip_dispositivo");
			// The exception is thrown and caught on the spot only to route it through handler code
			// 3. The method then returns with no state set. A null device value throws
			// NullPointerException into the outer catch.
			if (dispositivo.equals("ND")) {
				try {

					throw new BbvaException("7777");

				} catch (final Exception e) {

					this.ManejarExcepcion(3, "",
							"", "", e, "", this, "", "");
					return;
				}
			}


			final OperacionesMovil operacionesMovil = new OperacionesMovil();
			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(
					estado, CodigoUsuario, dispositivo);
			// Only the answer "1" builds the account list; any other answer, including an empty
			// one, sends the flow to "VALIDAR".
			if (respuesta.equals("1")) {

				final GregorianCalendar gc = new GregorianCalendar();
				final String dia = String.valueOf(gc
						.get(GregorianCalendar.DATE));
				final String mes = String.valueOf(gc
						.get(GregorianCalendar.MONTH) + 1);
				final String anyo = String.valueOf(gc
						.get(GregorianCalendar.YEAR));

				// Same d/M/yy format as the confirmation step, with no zero padding.
				final String fecha = new StringBuffer(String.valueOf(dia))
						.append("/").append(mes).append("/").append(
								anyo.substring(2, 4)).toString();
				this.setValueAt("opFecha", fecha);

				final IndexedCollection icContextoSesion = (IndexedCollection) this
						.getElementAt("s_salida_cuentas.s_lista_cuentas");
				final IndexedCollection icSalidaCuentasOrd = (IndexedCollection) this
						.getElementAt("ListaCtasOrd");

				// The target list is cleared before it is refilled, so repeated calls do not pile
				// up entries.
				icSalidaCuentasOrd.removeAll();

				final Enumeration enContextoSesion = icContextoSesion
						.getEnumeration();

				while (enContextoSesion.hasMoreElements()) {
					final KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion
							.nextElement();

					final String tipoPermiso = (String) kcContextoSesion
							.getValueAt("s_permiso");
					final String tipofmt = (String) kcContextoSesion
							.getValueAt("s_tipo");
					// Both permission codes must appear somewhere in the string. A null
					// "s_permiso" throws NullPointerException and stops the loop through the outer
					// catch.
					if (tipoPermiso.indexOf("FN38") != -1
							&& (tipoPermiso.indexOf("FN39") != -1)) {
						// Each entry is created from the list's element subtag, so it has the
						// fields the list expects before the six values are copied.
						final KeyedCollection kcSalidaCuentasOrd = (KeyedCollection) DataElement
								.getExternalizer().convertTagToObject(
										icSalidaCuentasOrd.getElementSubTag());
						kcSalidaCuentasOrd.setValueAt("Banco",
								kcContextoSesion.getValueAt("s_banco"));
						kcSalidaCuentasOrd.setValueAt("Oficina",
								kcContextoSesion.getValueAt("s_oficina"));
						
						kcSalidaCuentasOrd.setValueAt("DControl", kcContextoSesion
								.getValueAt("s_dcontrol"));
						kcSalidaCuentasOrd.setValueAt("NumCuenta", kcContextoSesion
								.getValueAt("s_num_cuenta"));
						kcSalidaCuentasOrd.setValueAt("ClaveAsunto", kcContextoSesion
								.getValueAt("s_clave_asunto"));
						kcSalidaCuentasOrd.setValueAt("Tipo", kcContextoSesion
								.getValueAt("s_tipo"));

						icSalidaCuentasOrd.addElement(kcSalidaCuentasOrd);
					}
				}

				// An empty list stops here with an error state instead of "1".
				if (icSalidaCuentasOrd.size() == 0) {
					final String descMensaje = "No Existe Informaci"
							+ (char) 243 + "n";
					this.setValueAt("Error", descMensaje);
					this.setEstado("ERROR");
					return;
				}
				this.setEstado("1");
			} else {
				this.setEstado("VALIDAR");
			}

		} catch (final Exception e) {
			// The trace names this method and class before the exception is rethrown or converted.
			Trace.trace(64, "", new StringBuffer("Error en ")
					.append(Metodo).append(" de OPConsultaChequeras. ")
					.append(e.toString()).toString());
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
