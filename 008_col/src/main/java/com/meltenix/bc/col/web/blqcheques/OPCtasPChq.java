/*
 * Builds the list of accounts for the check-block flow. ordPTarje sets state "1" first, then
 * rejects the "ND" device through handler code 3. It asks OperacionesMovil to validate the user's
 * status. On answer "1" it refills "ListaCtasPTarje" with each session account whose permission
 * string contains "FN38". An empty list sets state "ERROR" with a message; otherwise the state
 * stays "1". Any other answer sets state "VALIDAR". Failures are traced; NG exceptions are
 * rethrown unchanged and others are converted through codes 1 and 4.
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

public class OPCtasPChq extends OpGestion {

	public OPCtasPChq() {

	}

	public OPCtasPChq(final String anOperationName)
			throws java.io.IOException {
		super(anOperationName);
	}

	public OPCtasPChq(final String anOperationName,
			final com.ibm.dse.base.Context aParentContext)
			throws java.io.IOException,
			com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPCtasPChq(final String anOperationName,
			final String aParentContext) throws java.io.IOException,
			com.ibm.dse.base.DSEObjectNotFoundException,
			com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void ordPTarje() throws Exception {

		String bina = "";
		String numerobin = "";
		String binb = "";
		String tipoCtas = "";
		int swentro = 1;

		try {
			// Actualizar el estado de la OT
			// Se setea el estado de la operacion en 1
			this.setEstado("1");
			String respuesta = "";
			final String estado = (String) this.getValueAt("s_IdEstCliente");
			
			final String CodigoUsuario = (String) this.getValueAt("s_IdClienteExt");
			
			final String dispositivo = (String) this.getValueAt("s_tip_dispositivo");
			// The exception is thrown and caught immediately so that handler code 3 can process
			// it; the method then returns. A null device value reaches the outer catch.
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

			// Only "1" continues to the account list; any other answer ends with state "VALIDAR".
			if (respuesta.equals("1")) {

				final IndexedCollection icContextoSesion = (IndexedCollection) this
						.getElementAt("s_salida_cuentas.s_lista_cuentas");
				final IndexedCollection icSalidaCuentasSrv = (IndexedCollection) this
						.getElementAt("ListaCtasPTarje");

				// Cleared first so that the list reflects only the current session accounts.
				icSalidaCuentasSrv.removeAll();

				final Enumeration enContextoSesion = icContextoSesion
						.getEnumeration();

				while (enContextoSesion.hasMoreElements()) {
					final KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion
							.nextElement();
					
					final String tipoPermiso = (String) kcContextoSesion
							.getValueAt("s_permiso");
					// Only "FN38" is required here, while OPConsultaChequeras requires both "FN38"
					// and "FN39". A null permission throws into the outer catch.
					if (tipoPermiso.indexOf("FN38") != -1) {
						// New entries come from the list's element subtag so they carry the
						// expected structure.
						final KeyedCollection kcSalidaCuentasSrv = (KeyedCollection) DataElement
								.getExternalizer().convertTagToObject(
										icSalidaCuentasSrv.getElementSubTag());
						kcSalidaCuentasSrv.setValueAt("Banco", kcContextoSesion
								.getValueAt("s_banco"));
						kcSalidaCuentasSrv.setValueAt("Oficina",
								kcContextoSesion.getValueAt("s_oficina"));

						kcSalidaCuentasSrv.setValueAt("DControl",
								kcContextoSesion.getValueAt("s_dcontrol"));
						kcSalidaCuentasSrv.setValueAt("NumCuenta",
								kcContextoSesion.getValueAt("s_num_cuenta"));
						kcSalidaCuentasSrv.setValueAt("ClaveAsunto",
								kcContextoSesion.getValueAt("s_clave_asunto"));
						kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion
								.getValueAt("s_tipo"));

						icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
					}
				}
				
				// No account carried the permission, so the message is stored under "Error" and
				// the state becomes "ERROR".
				if (icSalidaCuentasSrv.size() == 0) {
					final String descMensaje = "El Cliente No Tiene Cuentas Propias";
					this.setValueAt("Error", descMensaje);
					this.setEstado("ERROR");
					return;
				}
				this.setEstado("1");
				return;
			} else {
				this.setEstado("VALIDAR");
				return;
			}

		} catch (final Exception e) {
			// Traces the failure, then NG exceptions pass through while all others are converted
			// and rethrown.
			Trace.trace(64, "", new StringBuffer("Error en ")
					.append("ctastarje()").append(" de OPCtasPChq. ").append(
							e.toString()).toString());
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
