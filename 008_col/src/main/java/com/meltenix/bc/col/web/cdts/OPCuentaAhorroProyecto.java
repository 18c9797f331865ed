/*
 * Builds the customer's list of own accounts and prepares e-mail and product fields for the next
 * step, reporting the outcome through setEstado. relacionCtas is the only entry point. It checks
 * the device and the user state, writes a sales log, then reads the account list and copies each
 * usable row into ListaCtasPTarje. After that it reads the e-mail address and copies codAlta,
 * plazoMes, metaMes and codPro into pr-prefixed fields. Each host call replaces the inherited om
 * field, so an OM's output must be read before the next creaOM.
 */
package com.meltenix.bc.col.web.cdts;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

public class OPCuentaAhorroProyecto extends OpGestion {


	public OPCuentaAhorroProyecto() {
		super();
	}

	public OPCuentaAhorroProyecto(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPCuentaAhorroProyecto(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPCuentaAhorroProyecto(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * The method ends in one of four ways: state "1" after a full pass, "VALIDAR" when the
	 * user-state check doesn't answer "1", "ERROR" when no account qualifies, or an early return
	 * after ManejarExcepcion when a host call fails or the device is "ND". Any other exception is
	 * wrapped and rethrown.
	 */
	public void relacionCtas() throws Exception {
		String bina = "";
		String numerobin = "";
		String binb = "";
		int swentro = 1;
		try {
			KeyedCollection kcSalida = null;
			KeyedCollection kcSalidaCuentasSrv = null;
			IndexedCollection icSalidaOM = null;
			IndexedCollection icSalidaCuentasSrv = null;
			String respuesta = "";

			String estado = (String) getValueAt("s_IdEstCliente");

			String CodigoUsuario = (String) getValueAt("s_IdClienteExt");

			String dispositivo = (String) getValueAt("s_tip_dispositivo");
			// The device "ND" goes straight to the else branch and never reaches the host calls.
			if (!dispositivo.equals("ND")) {

				OperacionesMovil operacionesMovil = new OperacionesMovil();

				respuesta = operacionesMovil
						.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario,
								dispositivo);

				// Only the answer "1" continues; any other answer ends in state VALIDAR with no
				// host calls.
				if (respuesta.equals("1")) {

					// If this log call fails, the method returns before the account list is
					// requested.
					om = creaOM("log_ventas_net_om_4");
					om.setValueAt("Entrada.BINDAUX2", "S");
					try {
						ejecutarOM(om);
					} catch (Exception e) {

						this.ManejarExcepcion(3, "",
								"", "", e, "", this, "", "");
						return;
					}

					String ident = (String) getValueAt("s_cod_logon");
					// Keeps the last 17 characters of the logon code; for example, a 20-character
					// code loses its first three.
					ident = ident.substring(ident.length() - 17);

					om = creaOM("listador_cuentas_vtasNet_om");
					om.setValueAt("Entrada.BCODACCC", ident);
					try {
						ejecutarOM(om);
					} catch (Exception e) {
						this.ManejarExcepcion(3, "",
								"", "", e, "", this, "", "");
						return;
					}

					// This list must be taken from om here, because om is replaced by the address
					// query further down.
					icSalidaOM = (IndexedCollection) om
							.getElementAt("Salida.LISTA_DETALLE");
					icSalidaCuentasSrv = (IndexedCollection) getElementAt("ListaCtasPTarje");
					// The target collection is cleared first so that a repeated call does not
					// append to old rows.
					icSalidaCuentasSrv.removeAll();
					kcSalida = null;
					kcSalidaCuentasSrv = null;

					for (Enumeration enSalida = icSalidaOM.getEnumeration(); enSalida
							.hasMoreElements();) {
						kcSalida = (KeyedCollection) enSalida.nextElement();

						// Each new row is built from the collection's element subtag, so it
						// carries the field names that the target definition declares.
						kcSalidaCuentasSrv = (KeyedCollection) DataElement
								.getExternalizer().convertTagToObject(
										icSalidaCuentasSrv.getElementSubTag());

						// Rows without PECENTID are skipped; for example, three host rows with one
						// missing PECENTID give two entries.
						if (kcSalida.getValueAt("PECENTID") != null) {

							kcSalidaCuentasSrv.setValueAt("Banco", kcSalida
									.getValueAt("PECENTID"));
							kcSalidaCuentasSrv.setValueAt("Oficina", kcSalida
									.getValueAt("OFIAPE"));
							kcSalidaCuentasSrv.setValueAt("DControl", kcSalida
									.getValueAt("DIG_CHEQUEO"));
							kcSalidaCuentasSrv.setValueAt("NumCuenta", kcSalida
									.getValueAt("NUMCUENTA"));
							kcSalidaCuentasSrv.setValueAt("Saldo", kcSalida
									.getValueAt("SALDO-DISPU"));
							kcSalidaCuentasSrv.setValueAt("Sucursal", kcSalida
									.getValueAt("CENTRO-CONT"));
							kcSalidaCuentasSrv.setValueAt("NomSucursal",
									kcSalida.getValueAt("NOM-CENT-CONT"));

							icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
						}

					}

					// An empty list here means that no host row had PECENTID, or that the host
					// returned no rows at all.
					if (icSalidaCuentasSrv.size() == 0) {
						String descMensaje = "El Cliente No Tiene Cuentas Propias";
						setValueAt("Error", descMensaje);
						setEstado("ERROR");
						return;
					}

					om = creaOM("datos_direcciones_om");


					try {
						ejecutarOM(om);

					} catch (Exception e) {
						this.ManejarExcepcion(3, "",
								"", "", e, "", this, "", "");

						return;
					}

					String correo;
					// The e-mail is read through the context path datos_direcciones_om-data, not
					// from om; a missing CORREO2 gives an empty prEmail.
					if (getValueAt("datos_direcciones_om-data.Salida.CORREO2") != null)
						correo = (String) getValueAt("datos_direcciones_om-data.Salida.CORREO2");
					else
						correo = "";
					setValueAt("prEmail", correo);

					String dato1 =(String) getValueAt("codAlta");
					String dato2 = (String) getValueAt("plazoMes");
					String dato3 = (String) getValueAt("metaMes");
					String dato4 = (String) getValueAt("codPro");
					setValueAt("prcodAlta", dato1);
					setValueAt("prplazoMes", dato2);
					setValueAt("prmetaMes", dato3);
					setValueAt("prcodPro", dato4);
					
					setEstado("1");
					return;
				} else {
					setEstado("VALIDAR");
					return;
				}
			} else {

				// The exception is thrown and caught at once, so the "ND" case goes through the
				// same ManejarExcepcion level-3 handling as a failed host call.
				String deserr1 = "7777";
				try {
					throw new BbvaException(deserr1);
				} catch (Exception e) {
					this.ManejarExcepcion(3, "", "", "",
							e, "", this, "", "");
					return;
				}
			}
		} catch (Exception e) {
			// Unexpected errors are traced, converted by ManejarExcepcion level 1, passed again at
			// level 4, and the converted exception is thrown.
			Trace.trace(64, "",
					"Error en ctastarje() de op. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1,
					"", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "",
					"");
			throw Barq;

		}

	}

}
