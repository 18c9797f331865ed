/*
 * Runs the first step of the flow: it checks the user's state for the device and, if the check
 * passes, loads the user's source accounts into the context. ordTras reads the state, client id
 * and device type from the context and passes them to OperacionesMovil. Only the answer "1"
 * creates and runs "ctas_ordgarantizado_om" through the inherited om field. postExecute then
 * copies that OM's output list into the context list, and only after that does the operation take
 * state "1". Any other answer sets state "VALIDAR", and the OM is not run.
 */
package com.meltenix.bc.col.web.tpgarantizado;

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

public class OPCtasOrdGarantizado extends OpGestion {

	public OPCtasOrdGarantizado() {
		super();
	}

	public OPCtasOrdGarantizado(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPCtasOrdGarantizado(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPCtasOrdGarantizado(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Valida el estado del usuario para el dispositivo y, si es valido,
	 * obtiene las cuentas ordenantes.
	 * 
	 * @exception java.lang.Exception
	 *                Cualquier excepci&oacute;n
	 */
	public void ordTras() throws Exception {
		try {

			String respuesta = "";
			String estado = (String) getValueAt("s_IdEstCliente");
			String CodigoUsuario = (String) getValueAt("s_IdClienteExt");
			String dispositivo = (String) getValueAt("s_tip_dispositivo");

			// The device type "ND" ends the method early. A BbvaException is thrown and caught on
			// the spot so that ManejarExcepcion(3, ...) receives an exception object. The state is
			// not changed and the outer catch is never reached. A null device type instead throws
			// a NullPointerException, which goes to the outer catch.
			if (dispositivo.equals("ND")) {
				try {
					throw new BbvaException("7777");
				} catch (Exception e) {
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
			}

			OperacionesMovil operacionesMovil = new OperacionesMovil();

			respuesta = operacionesMovil
					.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario,
							dispositivo);

			// The answer is compared as a string. Any value other than "1", including an empty
			// string, leads to "VALIDAR".
			if (respuesta.equals("1")) {
				om = creaOM("ctas_ordgarantizado_om");
				om.setValueAt("Entrada.BCODAUX1", "FN50");
				om.setValueAt("Entrada.BINDPAGI", "N");
				om.setValueAt("Entrada.BINDAUX1", "O");

				// If the OM fails, the exception goes to ManejarExcepcion(3, ...) and the method
				// returns. postExecute and setEstado("1") are skipped, so the state is left as it
				// was.
				try {
					ejecutarOM(om);
				} catch (Exception e) {
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
				// This call must come after ejecutarOM, because postExecute reads the data under
				// "ctas_ordgarantizado_om-data".
				postExecute();
				setEstado("1");
			} else {
				setEstado("VALIDAR");
			}

			return;
		} catch (Exception e) {
			// Any other failure is handled twice: it is converted to a BbvaARQException with code
			// 1, that result is passed again with code 4, and then it is rethrown.
			BbvaARQException Barq = this.ManejarExcepcion(
					1, "", "", "", e, "", this, "", "");
			this.ManejarExcepcion(4, "", "", "", Barq,
					"", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Copia las cuentas propias devueltas por la OM "ctas_ordgarantizado_om"
	 * a la lista de cuentas ordenantes del contexto, vaci&aacute;ndola antes.
	 * 
	 * @exception Exception
	 *                Cualquier excepci&oacute;n
	 */
	public void postExecute() throws Exception {

		IndexedCollection icCtasOrdContexto; // Indexed Collection de cuentas
												// ordenantes por parte del
												// frame.
		IndexedCollection icCtasOrdOM; // Indexed Collection de cuentas
										// ordenantes por parte del core.
		String om = "";
		Enumeration enCtasOrdOM; // Enumeracion de elementos de la Indexed
									// Collection del core.
		KeyedCollection kcCtasOrdOM; // Keyed Collection de cuentas ordenantes
										// por parte del core.
		KeyedCollection kcCtasOrdContexto; // Keyed Collection de cuentas
											// ordenantes por parte del frame.

		try {
			// The context list is emptied first, so a repeated call replaces the accounts instead
			// of adding to them. If the OM list is empty, the context list stays empty.
			icCtasOrdContexto = (IndexedCollection) getElementAt("s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes");
			icCtasOrdContexto.removeAll();
			icCtasOrdOM = (IndexedCollection) getElementAt("ctas_ordgarantizado_om-data.SalidaCtasPropias.ListaCtasPropias");
			enCtasOrdOM = icCtasOrdOM.getEnumeration();
			while (enCtasOrdOM.hasMoreElements()) {
				kcCtasOrdOM = (KeyedCollection) enCtasOrdOM.nextElement();
				// Each new entry is built from the context list's own element sub-tag through the
				// externalizer, so its fields match the structure the list declares.
				kcCtasOrdContexto = (KeyedCollection) DataElement
						.getExternalizer().convertTagToObject(
								icCtasOrdContexto.getElementSubTag());
				kcCtasOrdContexto
						.setValueAt("s_banco", kcCtasOrdOM.getValueAt("Banco"));
				kcCtasOrdContexto.setValueAt("s_oficina",
						kcCtasOrdOM.getValueAt("Oficina"));
				kcCtasOrdContexto.setValueAt("s_dcontrol",
						kcCtasOrdOM.getValueAt("DControl"));
				kcCtasOrdContexto.setValueAt("s_num_cuenta",
						kcCtasOrdOM.getValueAt("NumCuenta"));
				kcCtasOrdContexto.setValueAt("s_cod_form",
						kcCtasOrdOM.getValueAt("CodForm"));
				kcCtasOrdContexto.setValueAt("s_iasunto",
						kcCtasOrdOM.getValueAt("IAsunto"));
				// s_iasunto and s_clave_asunto both receive the same OM field, IAsunto.
				kcCtasOrdContexto.setValueAt("s_clave_asunto",
						kcCtasOrdOM.getValueAt("IAsunto"));
				icCtasOrdContexto.addElement(kcCtasOrdContexto);
			}
		} catch (Exception e) {
			Trace.trace(64, "",
					"Error en postExecute() de OPCtasOrd. " + e.toString());
			// A BbvaNGException is rethrown unchanged. Any other exception is wrapped through
			// ManejarExcepcion with code 1.
			if (e instanceof BbvaNGException) {
				throw e;
			} else {
				BbvaARQException Barq = this.ManejarExcepcion(
						1, "", "", "", e,
						"Error en atrasDatos() de OP Posiscion Globlal.", this,
						"", "");
				throw Barq;
			}
		}
	}

}
