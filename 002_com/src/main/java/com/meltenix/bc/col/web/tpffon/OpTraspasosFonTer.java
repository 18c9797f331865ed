/*
 * Drives a funds transfer between two accounts as a sequence of steps, and each step ends by
 * setting a state code. inicio checks the device and the user status, runs a host query for the
 * ordering accounts, and copies them into the context list through postExecute. continuar splits
 * the chosen origin and destination strings, checks both against that list, and stores their
 * parts. confirmar only advances the state. realiza maps the stored type codes, sends the transfer
 * and keeps the confirmation number. Each step reads context values that the step before it wrote,
 * so the steps must run in that order.
 */
package com.meltenix.bc.col.web.tpffon;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class OpTraspasosFonTer extends OpGestion {

	public OpTraspasosFonTer() {
		super();
	}

	public OpTraspasosFonTer(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	public OpTraspasosFonTer(String anOperationName, Context aParentContext)
			throws java.io.IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OpTraspasosFonTer(String anOperationName, String aParentContext)
			throws java.io.IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void inicio() throws Exception {

		try {

			String respuesta = "";
			String estado = (String) getValueAt("s_IdEstCliente");
			String CodigoUsuario = (String) getValueAt("s_IdClienteExt");
			String dispositivo = (String) getValueAt("s_tip_dispositivo");

			// A device type of "ND" is rejected before any other check: the thrown exception is
			// caught at once and passed to ManejarExcepcion with 3, and the method returns with
			// the state unchanged. A null device type throws NullPointerException here, and the
			// outer catch turns it into a BbvaARQException.
			if (dispositivo.equals("ND")) {

				try {

					throw new BbvaException("7777");

				} catch (Exception e) {
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
			}

			// Validación Estado Usuario
			OperacionesMovil operacionesMovil = new OperacionesMovil();

			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(
					estado, CodigoUsuario, dispositivo);

			// Any answer other than "1" sets the state to VALIDAR and stops before the account
			// query.
			if (respuesta.equals("1")) {
			} else {
				setEstado("VALIDAR");
				return;
			}

			om = creaOM("ctas_ordfn_om");

			om.setValueAt("Entrada.BCODAUX1", "F999");
			om.setValueAt("Entrada.BINDPAGI", "N");
			om.setValueAt("Entrada.BINDAUX1", "O");
			om.setValueAt("Entrada.BCODAUX2", "");

			// A failed query is handled by ManejarExcepcion with 3 and returns early, so
			// postExecute does not run and state 1 is not set.
			try {
				ejecutarOM(om);
			} catch (Exception e) {
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}
			// postExecute refills the ordering-account list that continuar later checks against,
			// and state 1 is set only after it succeeds.
			postExecute();

			setEstado("1");
		} catch (Exception e) {
			// Any other failure is converted by ManejarExcepcion with 1, passed again with 4, and
			// rethrown.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",
					this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Copies every row of the query's ListaCtasPropias into the context list
	 * s_lista_cuentas_ordenantes, moving each field to its s_ key.
	 */
	public void postExecute() throws Exception {
		String om = "";
		try {
			IndexedCollection icCtasOrdContexto = (IndexedCollection) getElementAt("s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes");
			// The list is cleared first, so repeated runs replace it rather than append to it; an
			// empty query result leaves it empty.
			icCtasOrdContexto.removeAll();
			IndexedCollection icCtasOrdOM = (IndexedCollection) getElementAt("ctas_ordfn_om-data.SalidaCtasPropias.ListaCtasPropias");

			for (Enumeration enCtasOrdOM = icCtasOrdOM.getEnumeration(); enCtasOrdOM
					.hasMoreElements();) {
				KeyedCollection kcCtasOrdOM = (KeyedCollection) enCtasOrdOM
						.nextElement();
				// A new element is built from the list's element sub-tag for each row, so each
				// context entry is a fresh KeyedCollection of the list's declared type.
				KeyedCollection kcCtasOrdContexto = (KeyedCollection) DataElement
						.getExternalizer().convertTagToObject(
								icCtasOrdContexto.getElementSubTag());
				kcCtasOrdContexto.setValueAt("s_banco", kcCtasOrdOM
						.getValueAt("Banco"));
				kcCtasOrdContexto.setValueAt("s_oficina", kcCtasOrdOM
						.getValueAt("Oficina"));
				kcCtasOrdContexto.setValueAt("s_dcontrol", kcCtasOrdOM
						.getValueAt("DControl"));
				kcCtasOrdContexto.setValueAt("s_num_cuenta", kcCtasOrdOM
						.getValueAt("NumCuenta"));
				kcCtasOrdContexto.setValueAt("s_cod_form", kcCtasOrdOM
						.getValueAt("CodForm"));
				// IAsunto is copied into both s_iasunto and s_clave_asunto, and INumContrato goes
				// into s_ivalaso.
				kcCtasOrdContexto.setValueAt("s_iasunto", kcCtasOrdOM
						.getValueAt("IAsunto"));
				kcCtasOrdContexto.setValueAt("s_clave_asunto", kcCtasOrdOM
						.getValueAt("IAsunto"));
				kcCtasOrdContexto.setValueAt("s_ivalaso", kcCtasOrdOM
						.getValueAt("INumContrato"));
				icCtasOrdContexto.addElement(kcCtasOrdContexto);
			}
			return;
		} catch (Exception e) {
			Trace.trace(64, "", new StringBuffer(
					"Error en postExecute() de OPCtasOrd. ").append(
					e.toString()).toString());
			// A BbvaNGException passes through unchanged; any other exception is wrapped by
			// ManejarExcepcion with 1 and rethrown.
			if (e instanceof BbvaNGException)
				throw e;
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,
					"Error en atrasDatos() de OP Posiscion Globlal.", this, "",
					"");
			throw Barq;
		}
	}

	public void confirmar() throws Exception {

		// No data is read or checked here; only the state moves to 3.
		setEstado("3");
	}

	public void realiza() throws Exception {

		String passwordOpe = "";
		String alias = "";
		try {
			om = creaOM("traspasosfondos_om");
			// TipoOrd, TipoOrd2, ClaveCtaOrd and ClaveCtaOrd2 are the values continuar stored. A
			// null TipoOrd or TipoOrd2 throws NullPointerException at the first equals, and the
			// outer catch wraps it.
			String tipoo = (String) getValueAt("TipoOrd");
			String tipod = (String) getValueAt("TipoOrd2");

			// Two-letter type codes become four-letter codes, and a code that no test matches is
			// sent as it is; for example, TipoOrd "BF" becomes "FCOF".
			if (tipoo.equals("BF"))
				tipoo = "FCOF";
			if (tipoo.equals("BD"))
				tipoo = "BBVA";
			if (tipoo.equals("FN"))
				tipoo = "FONT";
			if (tipoo.equals("FZ"))
				tipoo = "FPLA";
			if (tipoo.equals("AN"))
				tipoo = "ACNA";
			if (tipoo.equals("PA"))
				tipoo = "PAIS";
			if (tipoo.equals("MD"))
				tipoo = "MODE";
			if (tipoo.equals("FG"))
				tipoo = "GTIA";
			if (tipoo.equals("FE"))
				tipoo = "FEFE";

			if (tipod.equals("BF"))
				tipod = "FCOF";
			if (tipod.equals("BD"))
				tipod = "BBVA";
			if (tipod.equals("FN"))
				tipod = "FONT";
			if (tipod.equals("FZ"))
				tipod = "FPLA";
			if (tipod.equals("AN"))
				tipod = "ACNA";
			if (tipod.equals("PA"))
				tipod = "PAIS";
			if (tipod.equals("MD"))
				tipod = "MODE";
			if (tipod.equals("FG"))
				tipod = "GTIA";

			if (tipod.equals("FE"))
				tipod = "FEFE";
			if (tipoo.equals("FR"))
				tipoo = "FEED";
			if (tipod.equals("FR"))
				tipod = "FEED";

			if (tipoo.equals("EU"))
				tipoo = "EURO";
			if (tipoo.equals("US"))
				tipoo = "EEUU";
			if (tipod.equals("EU"))
				tipod = "EURO";
			if (tipod.equals("US"))
				tipod = "EEUU";
			// Only the destination also accepts EE for EEUU.
			if (tipod.equals("EE"))
				tipod = "EEUU";

			// The subject is the mapped code followed directly by the account key: "FCOF" plus
			// "1234567890123456" gives "FCOF1234567890123456".
			om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String
					.valueOf(tipoo)).append((String) getValueAt("ClaveCtaOrd"))
					.toString());
			om.setValueAt("Entrada.BASUNASO", new StringBuffer(String
					.valueOf(tipod)).append((String) getValueAt("ClaveCtaOrd2"))
					.toString());
			om.setValueAt("Entrada.BIMPORTE", getValueAt("Importe"));
			om.setValueAt("Entrada.BCODAUX1", "RMA0");
			om.setValueAt("Entrada.BINDAUX1", "A");
			// Codigo de acceso
			Date fechaActual = new Date();
			// Conversión de la fecha a una cadena yyyyMMdd
			SimpleDateFormat formato = new SimpleDateFormat("yyyyMMdd");

			// The server's current date, as an eight-digit year, month and day in its default time
			// zone.
			String cadenaFecha = formato.format(fechaActual);
			om.setValueAt("Entrada.BCODACCC", cadenaFecha);

			try {
				// On failure, ManejarExcepcion is called with 3 and the method returns without
				// storing refcargo or reaching state 4.
				ejecutarOM(om);
			} catch (Exception e) {
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}
			// The host's confirmation number is kept as refcargo, and the operation is flagged as
			// monetary before state 4.
			setValueAt("refcargo", om
					.getValueAt("Salida.NUMERO-CONFIRMACION"));
			setValueAt("s_operacion_monetaria", "Si");
			setEstado("4");
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",
					this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	public void continuar() throws java.lang.Exception {
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String numcontrato = "";
		String dia = "";
		String anyo = "";
		String mes = "";
		String moneda = "";
		Object valorups = null;
		String cteFN = "FN";
		String cteBF = "BF";
		String cteFuncionFN = "FN55";
		String cteFuncionBF = "FN76";

		try {
			// AsuntoPropio must have the form type$key$contract; for example,
			// "BF$1234567890123456$77" yields tipo BF, asunto 1234567890123456 and contract 77.
			// Fewer than three tokens raise NoSuchElementException, which the outer catch wraps.
			StringTokenizer asuntoPropio = new StringTokenizer(
					(String) getValueAt("AsuntoPropio"));
			tipo = asuntoPropio.nextToken("$");
			asunto = asuntoPropio.nextToken("$");
			numcontrato = asuntoPropio.nextToken("$");
			// The key is split after 4, 8 and 10 characters, so 1234567890123456 becomes
			// 1234-5678-90-123456. A key shorter than 10 characters throws
			// StringIndexOutOfBoundsException.
			cuenta = new StringBuffer(String.valueOf(asunto.substring(0, 4)))
					.append("-").append(asunto.substring(4, 8)).append("-")
					.append(asunto.substring(8, 10)).append("-").append(
							asunto.substring(10)).toString();
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			// The origin key must pass verificar against the ordering-account list that inicio
			// filled. If it does not, the state becomes TRANSGRESION and APP1700101 is thrown, and
			// the outer catch then handles it like any other error.
			if (validar
					.verificar(
							asunto,
							(IndexedCollection) getElementAt(
									"s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes"))) {

			} else {
				setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE("APP1700101", "");
				throw Barq;
			}

			StringTokenizer asuntoPropio2 = new StringTokenizer(
					(String) getValueAt("AsuntoBenf"));
			String tipo2 = asuntoPropio2.nextToken("$");
			String asunto2 = asuntoPropio2.nextToken("$");
			String numcontrato2 = asuntoPropio2.nextToken("$");
			String cuenta2 = new StringBuffer(String
					.valueOf(asunto2.substring(0, 4))).append("-").append(
					asunto2.substring(4, 8)).append("-").append(
					asunto2.substring(8, 10)).append("-").append(
					asunto2.substring(10)).toString();
			validar = new ValidarAsuntosForm1();
			// The destination is checked against the same ordering-account list, not against the
			// beneficiary list that postExecute1 builds.
			if (validar
					.verificar(
							asunto2,
							(IndexedCollection) getElementAt(
									"s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes"))) {

			} else {
				setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE("APP1700101", "");
				throw Barq;
			}

			GregorianCalendar gc = new GregorianCalendar();
			dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
			// Calendar.MONTH counts from 0, hence the +1. No part is zero-padded, so day 5 of the
			// third month appears as 5/3/ followed by the year.
			mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
			anyo = String.valueOf(gc.get(Calendar.YEAR));
			setValueAt("FechaOpe", new StringBuffer(String.valueOf(dia))
					.append("/").append(mes).append("/").append(anyo)
					.toString());
			// These keys are exactly the ones realiza reads back, so renaming any of them here
			// needs the same change there.
			setValueAt("ClaveCtaOrd", asunto);
			setValueAt("CtaOrd", cuenta);
			setValueAt("NumContrato", numcontrato);
			setValueAt("TipoOrd", tipo);
			setValueAt("ClaveCtaOrd2", asunto2);
			setValueAt("CtaOrd2", cuenta2);
			setValueAt("NumContrato2", numcontrato2);
			setValueAt("TipoOrd2", tipo2);
			setEstado("2");
			return;
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",
					this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Método para formatear la información que recupera el OM
	 * asuntos_asociadosfn_om y que va a la página JSP con el listado de sus
	 * cuentas beneficiarias.
	 */
	public void postExecute1() throws java.lang.Exception {

		String om = "";
		try {

			IndexedCollection icCtasBenefContexto = (IndexedCollection) getElementAt("s_salida_cuentas_beneficiarias.s_lista_cuentas_beneficiarias");
			// The list is cleared before it is refilled, as in postExecute, so each run replaces
			// it.
			icCtasBenefContexto.removeAll();

			IndexedCollection icCtasBenefOM = (IndexedCollection) getElementAt("asuntos_asociadosfn_om-data.SalidaCtasBeneficiarias.ListaCtasBeneficiarias");
			for (Enumeration enCtasBenefOM = icCtasBenefOM.getEnumeration(); enCtasBenefOM
					.hasMoreElements();) {
				KeyedCollection kcCtasBenefOM = (KeyedCollection) enCtasBenefOM
						.nextElement();
				KeyedCollection kcCtasBenefContexto = (KeyedCollection) DataElement
						.getExternalizer().convertTagToObject(
								icCtasBenefContexto.getElementSubTag());
				kcCtasBenefContexto.setValueAt("s_banco", kcCtasBenefOM
						.getValueAt("Banco"));
				kcCtasBenefContexto.setValueAt("s_oficina", kcCtasBenefOM
						.getValueAt("Oficina"));
				kcCtasBenefContexto.setValueAt("s_dcontrol", kcCtasBenefOM
						.getValueAt("DControl"));
				kcCtasBenefContexto.setValueAt("s_num_cuenta", kcCtasBenefOM
						.getValueAt("NumCuenta"));
				kcCtasBenefContexto.setValueAt("s_cod_form", kcCtasBenefOM
						.getValueAt("CodForm"));
				kcCtasBenefContexto.setValueAt("s_iasunto", kcCtasBenefOM
						.getValueAt("IAsunto"));
				kcCtasBenefContexto.setValueAt("s_clave_asunto", kcCtasBenefOM
						.getValueAt("IAsunto"));
				// Here INumContrato goes to s_num_contrato, whereas postExecute writes it to
				// s_ivalaso.
				kcCtasBenefContexto.setValueAt("s_num_contrato", kcCtasBenefOM
						.getValueAt("INumContrato"));
				icCtasBenefContexto.addElement(kcCtasBenefContexto);
			}
			return;
		} catch (Exception e) {
			Trace
					.trace(
							64,
							"",
							new StringBuffer(
									"Error en postExecute() de OPCtasBeneficiariasFonte. ")
									.append(e.toString()).toString());
			// A BbvaNGException is rethrown unchanged, and any other exception is wrapped by
			// ManejarExcepcion with 1.
			if (e instanceof BbvaNGException)
				throw e;
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,
					"Error en atrasDatos() de OP Posiscion Globlal.", this, "",
					"");
			throw Barq;
		}
	}
}
