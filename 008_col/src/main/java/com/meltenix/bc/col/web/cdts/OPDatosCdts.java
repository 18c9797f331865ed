/*
 * Validates a mobile client, lists the accounts usable for a CDT and simulates a CDT's return. All
 * input and output goes through the operation context via getValueAt, setValueAt and setEstado.
 * datosini checks the device and the client state, then calls consultaCtasCdts. That method copies
 * session accounts carrying the FN56 permission into ListaCtasOrd, with the balance turned into a
 * whole number by formatMoney. simular first rebuilds the account list, then runs the
 * retorno_cdts_om remote operation and copies its results and the formatted debit and credit
 * account numbers into the context.
 */
package com.meltenix.bc.col.web.cdts;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class OPDatosCdts extends OpGestion {

	public OPDatosCdts() {
	}

	public OPDatosCdts(String anOperationName) throws IOException {
		super(anOperationName);

	}

	/**
	 * The parent context can be given as a Context object or, in the next constructor, by name;
	 * both are passed straight to OpGestion.
	 */
	public OPDatosCdts(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);

	}

	public OPDatosCdts(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);

	}

	/**
	 * Sets the state to "1" and fills the account list when the client state validates, or to
	 * "VALIDAR" otherwise; errors other than BbvaNGException are wrapped and rethrown.
	 */
	public void datosini() throws Exception {
		// Valida el estado del cliente antes de consultar sus cuentas
		try {
			String respuesta = "";
			String Estado = (String) getValueAt("s_IdEstCliente");
			String CodigoUsuario = (String) getValueAt("s_IdClienteExt");
			String dispositivo = (String) getValueAt("s_tip_dispositivo");

			// A device of "ND" raises error 7777, which is handed to ManejarExcepcion with mode 3;
			// the method then returns without setting any state.
			if (dispositivo.equals("ND")) {
				try {
					throw new BbvaException("7777"); // Sin Numero de
														// Dispositivo
				} catch (Exception e) {
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
			}
			OperacionesMovil operacionesMovil = new OperacionesMovil();

			respuesta = operacionesMovil
					.validacionEstadoUsuarioNET_Movil(Estado, CodigoUsuario,
							dispositivo);
			// Only the answer "1" counts as valid; consultaCtasCdts may then replace the "1" state
			// with "ERROR" when no account qualifies.
			if (respuesta.equals("1")) {
				setEstado(respuesta);
				consultaCtasCdts();
			} else {
				setEstado("VALIDAR");
			}

			return;

		} catch (Exception e) {
			Trace.trace(64, "",
					"Error en datosini() de OPDatosCdts. " + e.toString());
			// BbvaNGException leaves unchanged, so it skips the wrapping below.
			if (e instanceof BbvaNGException)
				throw (BbvaNGException) e;
			// The wrapped exception from mode 1 is passed back through mode 4 before being thrown
			// to the caller.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this,
					"", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Failures are reported through ControlErrores and never reach the caller.
	 */
	public void consultaCtasCdts() throws BbvaException {
		OperacionMulticanal om = null;
		String saldo_Lista_OK = "";
		Long saldo_ListaCtas = new Long(0);

		// Lee el contexto de sesion y copia las cuentas con permiso FN56
		// a la lista de salida, con el saldo disponible sin decimales
		try {
			IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_cuentas");
			IndexedCollection icSalidaCuentasSrv = (IndexedCollection) getElementAt("ListaCtasOrd");

			// Clearing first keeps repeated calls, such as the one made by simular, from piling up
			// duplicate entries.
			icSalidaCuentasSrv.removeAll();
			Enumeration enContextoSesion = icContextoSesion.getEnumeration();
			DecimalFormat formatter = new DecimalFormat("###,###.##");

			while (enContextoSesion.hasMoreElements()) {
				KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion
						.nextElement();
				String tipoPermiso = (String) kcContextoSesion
						.getValueAt("s_permiso");
				String tipoCtasPerson = (String) kcContextoSesion
						.getValueAt("s_tipo");

				// This is a substring test, so a permission string such as "FN01FN56" also
				// qualifies.
				if (tipoPermiso.indexOf("FN56") != -1) {
					// Each entry is created from the element subtag of the output collection, so
					// it has the keyed structure that the list expects.
					KeyedCollection kcSalidaCuentasSrv = (KeyedCollection) DataElement
							.getExternalizer().convertTagToObject(
									icSalidaCuentasSrv.getElementSubTag());

					kcSalidaCuentasSrv.setValueAt("Banco",
							kcContextoSesion.getValueAt("s_banco"));
					kcSalidaCuentasSrv.setValueAt("Oficina",
							kcContextoSesion.getValueAt("s_oficina"));
					kcSalidaCuentasSrv.setValueAt("DControl",
							kcContextoSesion.getValueAt("s_dcontrol"));
					kcSalidaCuentasSrv.setValueAt("NumCuenta",
							kcContextoSesion.getValueAt("s_num_cuenta"));
					kcSalidaCuentasSrv.setValueAt("ClaveAsunto",
							kcContextoSesion.getValueAt("s_clave_asunto"));
					kcSalidaCuentasSrv.setValueAt("Tipo",
							kcContextoSesion.getValueAt("s_tipo"));

					// With false, no digits are cut: "1234.56" is parsed as a double and rounded
					// by formatMoney, giving 1235, which is stored as the text "1235".
					saldo_ListaCtas = formatMoney(kcContextoSesion.getValueAt(
							"s_saldo_disponible").toString(), false);
					saldo_Lista_OK = "";
					saldo_Lista_OK = String.valueOf((saldo_ListaCtas));

					kcSalidaCuentasSrv.setValueAt("Saldo", saldo_Lista_OK);

					icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
				}
			}

			// When no account has FN56, the "Error" field receives the message and the state
			// becomes "ERROR" instead of "1".
			if (icSalidaCuentasSrv.size() == 0) {
				// Realiza control Error Usuario No Trae Cuentas
				String descMensaje = "El Cliente No Tiene Cuentas Propias";
				setValueAt("Error", descMensaje);
				setEstado("ERROR");
				return;
			}

			setEstado("1");
			return;
		} catch (Exception e) {

			// Si el codigo de error es 0205 (hay error en la operacion de host)
			// la descripcion del error se debe tomar de OPMComun de la
			// operacion remota
			if (e instanceof BbvaException
					&& ((BbvaException) e).getCodigo().equals("0205")) {
				try {
					// se cambia el codigo de error (0205-> codigo OMComun)
					((BbvaException) e).setCodigo((String) om
							.getValueAt("OMComun.CodigoError"));
					// se toma la descripcion del OM remoto
					((BbvaException) e).setMsg((String) om
							.getValueAt("OMComun.DescripcionError"));
				} catch (Exception e1) {
					Trace.trace(64, "",
							"Error en consultaCtasCdts() de OPDatosCtasCdts. "
									+ e.toString());
					new ControlErrores(this, e1);
				}

			}
			// Si el codigo de error es 0204 se reemplaza el mensaje de error
			if (e instanceof BbvaException
					&& ((BbvaException) e).getCodigo().equals("0204")) {
				((BbvaException) e)
						.setMsg("Por Favor Revise su extracto y verifique si su operacion fue realizada Correctamente.");
			}
			Trace.trace(64, "",
					"Error en consultaCtasCdts() de OPDatosCtasCdts. "
							+ e.toString());
			// Llama a las excepciones del aplicativo, del control de errores
			new ControlErrores(this, e);
			// The exception is swallowed here, so callers such as datosini and simular keep
			// running after a failure.
			return;
		}

	}

	/**
	 * Rebuilds the account list, then simulates the CDT; on success the state is "2" and
	 * "simulacion" is "OK".
	 */
	public void simular() throws Exception {
		OperacionMulticanal om = null;
		Object valorinv = null;
		Object valorplazo = null;

		// The listing sets its own state, and a later successful simulation overwrites that state
		// with "2".
		consultaCtasCdts();
		try {
			// Valores de pantalla
			getValueAt("Plazo");
			getValueAt("ImporteInver");
			// PeriodoIntereses viene como "codigo?descripcion"
			StringTokenizer periodoInter = new StringTokenizer(
					(String) getValueAt("PeriodoIntereses"));
			// For "3?Mensual", codInter is "3" and desInter is "Mensual"; a value without "?"
			// throws and is handled by the outer catch.
			String codInter = periodoInter.nextToken("?");
			String desInter = periodoInter.nextToken("?");

			setValueAt("ImporteInver", getValueAt("ImporteInver"));
			setValueAt("TipPlazo", "M");
			setValueAt("DesPlazo", "Meses");
			setValueAt("DesPagInter", desInter);
			setValueAt("Plazo", getValueAt("Plazo"));
			setValueAt("PerPagInter", codInter);
			setValueAt("PeriodoIntereses",
					(String) getValueAt("PeriodoIntereses"));

			// The remote entry always uses option "S" and term type "M", matching the "M" and
			// "Meses" shown on screen.
			om = creaOM("retorno_cdts_om");
			om.setValueAt("Entrada.BIMPORTE", getValueAt("ImporteInver"));
			om.setValueAt("Entrada.BPAGINAC", desInter);
			om.setValueAt("Entrada.BINDAUX1", "S");
			om.setValueAt("Entrada.BINDAUX2", "M");
			om.setValueAt("Entrada.BNUMAUX2", getValueAt("Plazo"));
			om.setValueAt("Entrada.BPALACCE", codInter);

			try {
				ejecutarOM(om);
			} catch (Exception e) {
				// A failed remote run is handed to ManejarExcepcion and returns early, so no
				// output fields or state "2" are set.
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}
			setValueAt("renbruto", om.getValueAt("Salida.RENBRUTO"));
			setValueAt("renneto", om.getValueAt("Salida.RENNETO"));
			setValueAt("retfuente", om.getValueAt("Salida.RETFUENTE"));
			setValueAt("abonoint", om.getValueAt("Salida.ABONOINT"));
			setValueAt("fechaven", om.getValueAt("Salida.FECVEN"));
			setValueAt("tasa", om.getValueAt("Salida.TASAEA"));

			String tipo = "";
			String asunto = "";
			String ctadebito = "";
			String ctaabono = "";

			// **********************************************************************
			// Se formatea cada cuenta campo por campo (tipo$asunto)
			// **********************************************************************
			String tipo1 = "";
			String asunto1 = "";
			StringTokenizer asuntoPropio = new StringTokenizer(
					(String) getValueAt("NumeroCtaaDebita"));
			StringTokenizer asuntoPropio1 = new StringTokenizer(
					(String) getValueAt("NumeroCtaaAbonar"));
			// Each account field comes as "tipo$asunto"; only the asunto part is used for display.
			tipo = asuntoPropio.nextToken("$");
			asunto = asuntoPropio.nextToken("$");
			tipo1 = asuntoPropio1.nextToken("$");
			asunto1 = asuntoPropio1.nextToken("$");

			// Splits the asunto 4-4-2-rest: "00130123450200012345" becomes
			// "0013-0123-45-0200012345"; an asunto shorter than 10 characters throws into the
			// outer catch.
			ctadebito = asunto.substring(0, 4) + "-" + asunto.substring(4, 8)
					+ "-" + asunto.substring(8, 10) + "-"
					+ asunto.substring(10);
			ctaabono = asunto1.substring(0, 4) + "-" + asunto1.substring(4, 8)
					+ "-" + asunto1.substring(8, 10) + "-"
					+ asunto1.substring(10);

			setValueAt("NumeroCtaaDebitaLimpia", ctadebito);
			setValueAt("NumeroCtaaAbonarLimpia", ctaabono);

			System.out.println("PRORROGA:" + (String) getValueAt("prorroga"));
			setValueAt("prorroga", (String) getValueAt("prorroga"));

			setValueAt("simulacion", "OK");
			setEstado("2");
		} catch (Exception e) {
			// Si el codigo de error es 0205 (hay error en la operacion de host)
			// la descripcion del error se debe tomar de OPMComun de la
			// operacion remota
			if (e instanceof BbvaException
					&& ((BbvaException) e).getCodigo().equals("0205")) {
				try {
					// se cambia el codigo de error (0205-> codigo OMComun)
					((BbvaException) e).setCodigo((String) om
							.getValueAt("OMComun.CodigoError"));
					// se toma la descripcion del OM remoto
					((BbvaException) e).setMsg((String) om
							.getValueAt("OMComun.DescripcionError"));
				} catch (Exception e1) {
					Trace.trace(64, "",
							"Error en consultaCtasCdts() de OPDatosCtasCdts. "
									+ e.toString());
					new ControlErrores(this, e1);
				}

			}
			// Si el codigo de error es 0204 se reemplaza el mensaje de error
			if (e instanceof BbvaException
					&& ((BbvaException) e).getCodigo().equals("0204")) {
				((BbvaException) e)
						.setMsg("Por Favor Revise su extracto y verifique si su operacion fue realizada Correctamente.");
			}
			Trace.trace(64, "",
					"Error en consultaCtasCdts() de OPDatosCtasCdts. "
							+ e.toString());
			// Llama a las excepciones del aplicativo, del control de errores
			new ControlErrores(this, e);
			// As in consultaCtasCdts, the error goes to ControlErrores and is not rethrown.
			return;
		}

	}

	/**
	 * Converts a numeric string to a Long, rounding any fraction; with quitarDecimales, the last
	 * two characters are first treated as decimals and cut away.
	 */
	public Long formatMoney(String valor, boolean quitarDecimales) {
		String decimales = "";
		Long valorNumero = new Long(0);

		// With true, "123456" becomes "1234", and the result is 1234.
		if (quitarDecimales) {
			decimales = "."
					+ valor.substring(valor.length() - 2);
			valor = valor.substring(0, valor.length() - 2);
		}

		// The pattern has no grouping and no fraction digits, so the default half-even rounding
		// applies: 1234.56 gives "1235", and 2.5 gives "2".
		DecimalFormat formatter = new DecimalFormat("###############");

		// Empty text or "0" yields 0 without parsing.
		if (valor == null || valor.equals("") || valor.equals("0")) {
			valor = "0";
		} else {
			String entera = valor.substring(0, valor.length());
			double dInteresCorr = Double.valueOf(entera).doubleValue();
			valor = formatter.format(dInteresCorr);
			// The cut decimales are not appended, so the text stays plain digits that
			// Long.parseLong accepts.
			valorNumero = new Long(Long.parseLong(valor.toString()));
		}

		// Runs on both branches, so the value returned always comes from this final parse.
		valorNumero = new Long(Long.parseLong(valor.toString()));
		return valorNumero;
	}

}
