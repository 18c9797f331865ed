/*
 * Builds the list of accounts allowed to pay services and copies a host result into the session.
 * ordPServ first rejects device ND, then asks OperacionesMovil to validate the user. On response 1
 * it rebuilds ListaCtasPServ from the session account list, keeping only accounts whose s_permiso
 * contains FN70, and ends in state 1, ERROR or VALIDAR. postExecute replaces the
 * s_lista_cuentas_ordenantes list with entries mapped field by field from the ctas_pserv_om output
 * list. Both methods trace failures, rethrow BbvaNGException as is and wrap anything else through
 * ManejarExcepcion.
 */
package com.meltenix.bc.col.web.ps;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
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

@SuppressWarnings({"rawtypes", "deprecation"})
public class OPCtasPServ extends OpGestion {

	public OPCtasPServ() {
		super();
	}

	public OPCtasPServ(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPCtasPServ(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPCtasPServ(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void ordPServ() throws Exception {
		
		KeyedCollection kcSalidaCuentasSrv = null;
		IndexedCollection icContextoSesion = null;
		IndexedCollection icSalidaCuentasSrv = null;
		Enumeration enContextoSesion = null;
		KeyedCollection kcContextoSesion = null;
		String tipoPermiso = "", descMensaje = "";

		try {
			String respuesta = "";
			String estado = (String) getValueAt("s_IdEstCliente");

			String CodigoUsuario = (String) getValueAt("s_IdClienteExt");

			String dispositivo = (String) getValueAt("s_tip_dispositivo");

			// A null device type throws NullPointerException here, which the outer catch wraps.
			if (dispositivo.equals("ND")) {
				try {
					// The exception exists only to route code 7777 through ManejarExcepcion; the
					// method then returns without setting any state.
					throw new BbvaException("7777");
				} catch (Exception e) {
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
			}

			OperacionesMovil operacionesMovil = new OperacionesMovil();
			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario, dispositivo);

			// Any response other than "1" leads to VALIDAR and leaves ListaCtasPServ as it was.
			if (respuesta.equals("1")) {
				icContextoSesion = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");
				icSalidaCuentasSrv = (IndexedCollection) getElementAt("ListaCtasPServ");
				// Clearing first keeps repeated calls from piling up entries from earlier runs.
				icSalidaCuentasSrv.removeAll();
				enContextoSesion = icContextoSesion.getEnumeration();

				while (enContextoSesion.hasMoreElements()) {
					kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();

					tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");

					// Containment rather than equality is tested, so a permission string holding
					// FN70 among other text still qualifies; a null s_permiso throws
					// NullPointerException.
					if (tipoPermiso.indexOf("FN70") != -1) {

						// Each new entry is built from the list's element subtag, so it carries
						// the fields the list definition declares.
						kcSalidaCuentasSrv = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
								icSalidaCuentasSrv.getElementSubTag());

						kcSalidaCuentasSrv.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
						kcSalidaCuentasSrv.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
						kcSalidaCuentasSrv.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol"));
						kcSalidaCuentasSrv.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
						kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
						kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));

						icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
					}
				}

				// An empty list means no session account passed the filter, so an error message
				// and ERROR are set instead of 1.
				if (icSalidaCuentasSrv.size() == 0) {
					descMensaje = "No Existe Informaci\u00f3n";
		            setValueAt("Error", descMensaje);
		            setEstado("ERROR");
					return;
				}

				setEstado("1");
			}
			else {
				setEstado("VALIDAR");
				return;

			}
		} catch (Exception e) {
			Trace.trace(64, "",
					"Error en ctaspserv() de OPCtasPServ. " + e.toString());

			if (e instanceof BbvaNGException)
				throw (BbvaNGException) e;
			else {
				BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
				throw Barq;
			}
		}
	}

	public void postExecute() throws Exception {
		IndexedCollection icCtasPServContexto = null;
		IndexedCollection icCtasPServOM = null;
		Enumeration enCtasPSevOM = null;
		KeyedCollection kcCtasPServOM = null;
		KeyedCollection kcCtasPServContexto = null;

		String om = "";

		try {
			icCtasPServContexto = (IndexedCollection) getElementAt("s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes");
			// Cleared before copying so the session list holds exactly the host output, with
			// nothing kept from earlier calls.
			icCtasPServContexto.removeAll();
			icCtasPServOM = (IndexedCollection) getElementAt("ctas_pserv_om-data.SalidaCtasPServ.ListaCtasPServ");
			enCtasPSevOM = icCtasPServOM.getEnumeration();
			while (enCtasPSevOM.hasMoreElements()) {
				kcCtasPServOM = (KeyedCollection) enCtasPSevOM.nextElement();
				kcCtasPServContexto = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
						icCtasPServContexto.getElementSubTag());

				kcCtasPServContexto.setValueAt("s_banco", kcCtasPServOM.getValueAt("Banco"));

				kcCtasPServContexto.setValueAt("s_oficina", kcCtasPServOM.getValueAt("Oficina"));

				kcCtasPServContexto.setValueAt("s_dcontrol", kcCtasPServOM.getValueAt("DControl"));

				kcCtasPServContexto.setValueAt("s_num_cuenta", kcCtasPServOM.getValueAt("NumCuenta"));

				kcCtasPServContexto.setValueAt("s_cod_form", kcCtasPServOM.getValueAt("CodForm"));

				kcCtasPServContexto.setValueAt("s_iasunto", kcCtasPServOM.getValueAt("IAsunto"));

				kcCtasPServContexto.setValueAt("s_iestado", kcCtasPServOM.getValueAt("IEstado"));

				kcCtasPServContexto.setValueAt("s_ivalaso", kcCtasPServOM.getValueAt("IValaso"));

				// IAsunto fills both s_iasunto and s_clave_asunto, so readers of either key get
				// the same value.
				kcCtasPServContexto.setValueAt("s_clave_asunto", kcCtasPServOM.getValueAt("IAsunto"));

				icCtasPServContexto.addElement(kcCtasPServContexto);
			}
		} catch (Exception e) {
			Trace.trace(64, "",
					"Error en postExecute() de OPCtasPServ. " + e.toString());

			if (e instanceof BbvaNGException)
				throw (BbvaNGException) e;
			else {
				BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
				throw Barq;
			}
		}
	}
}
