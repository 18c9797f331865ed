/*
 * Prepares a service payment for confirmation. consultarPServ splits the chosen account and
 * service selectors and checks the account against the session account list. It then stores the
 * values to display in the context and runs the consultar_pago_om host query to get the amount to
 * pay. obtenerMoneda supplies the currency by looking the account up in a second session list.
 * ayudaClaveOper and volverConfClave only switch the state between AYUDA and 1, the two values
 * PrPagoServ tests for consultar_pago_op when choosing links.
 */
package com.meltenix.bc.col.web.ps;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

@SuppressWarnings("rawtypes")
public class OPConsultarPago extends OpGestion {

	public OPConsultarPago() {
		super();
	}

	public OPConsultarPago(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPConsultarPago(String anOperationName, Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPConsultarPago(String anOperationName, String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Sets AYUDA, for which PrPagoServ offers only the confirmacionOper link that runs
	 * consultar_pago_op again.
	 */
	public void ayudaClaveOper() throws BbvaException {
		setEstado("AYUDA");
	}

	public void consultarPServ() throws Exception {

		String tipo = "", asunto = "", cuenta = "", descripserv = "", dia = "", anyo = "", mes = "", moneda = "";
		String tiposervicio = "", factura = "";

		try {

			StringTokenizer asuntoPropio = new StringTokenizer((String) getValueAt("AsuntoPropio"));
			// AsuntoPropio must hold at least two "$"-separated tokens, type first and then
			// account key; a missing token throws NoSuchElementException, which the outer catch
			// wraps.
			tipo = asuntoPropio.nextToken("$");

			asunto = asuntoPropio.nextToken("$");

			// Splits the key into four groups, e.g. "0123456789ABCD" becomes "0123-4567-89-ABCD";
			// a key shorter than 10 characters throws StringIndexOutOfBoundsException and ends in
			// the outer catch.
			cuenta = asunto.substring(0, 4) + "-" + asunto.substring(4, 8) + "-" + asunto.substring(8, 10) + "-"
					+ asunto.substring(10);

			StringTokenizer servicio = new StringTokenizer((String) getValueAt("Servicio"));
			tiposervicio = servicio.nextToken("$");
			descripserv = servicio.nextToken("$");

			factura = (String) getValueAt("Facturaop");

			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			// An account not in the session account list is refused; the exception thrown here is
			// caught by the outer catch and passed through ManejarExcepcion before leaving.
			if (!validar.verificar(asunto,
					(IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas"))) {
				setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE("APP1700101", "");
				throw Barq;
			}
			
			GregorianCalendar gc = new GregorianCalendar();

			dia = String.valueOf(gc.get(Calendar.DATE));
			// Calendar months start at 0, hence the +1; there is no zero padding, so day 5 of the
			// third month gives "5/3/" followed by the year.
			mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
			anyo = String.valueOf(gc.get(Calendar.YEAR));

			moneda = obtenerMoneda(asunto);

			setValueAt("Divisa", moneda);

			setValueAt("FechaOpe", dia + "/" + mes + "/" + anyo);
			
			// These keys are written before the host call, so they stay set even when it fails;
			// OPRealizarPServ reads the same keys to make the payment.
			setValueAt("ClaveCtaPServ", asunto);
			setValueAt("CtaPServ", cuenta);
			setValueAt("TipoCtaPServ", tipo);
			setValueAt("TipoServicio", tiposervicio);
			setValueAt("Factura", factura);
			setValueAt("DescripServ", descripserv);

			om = creaOM("consultar_pago_om");

			om.setValueAt("Entrada.BASUNPRO", tipo + asunto);

			om.setValueAt("Entrada.BPACACC2", tiposervicio);

			om.setValueAt("Entrada.BASUNASO", factura);

			om.setValueAt("Entrada.BFECHA02", gc.getTime());
			// Parses the service type stored above as a Float, so a non-numeric type throws
			// NumberFormatException and reaches the outer catch.
			om.setValueAt("Entrada.BIMPOAUX", new Float((String) getValueAt("TipoServicio")));
			om.setValueAt("Entrada.BCODAUX1", "C");

			try {
				ejecutarOM(om);
			} catch (Exception e) {
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}

			setValueAt("ImportePago", om.getValueAt("Salida.IMPORTE"));

			setEstado("1");

		} catch (Exception e) {

			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");

			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");

			throw Barq;
		}

	}

	/**
	 * Walks the global position list and stops at the first entry whose s_clave_asunto equals
	 * asunto, returning its s_divisa, or an empty string when none matches. An entry with a null
	 * key throws NullPointerException and is wrapped like other errors, while BbvaNGException
	 * passes through unchanged.
	 */
	public String obtenerMoneda(String asunto) throws Exception {

		IndexedCollection icCuentas = null;
		KeyedCollection kcCuenta = null;
		Enumeration enCuentas = null;

		String moneda = "";
		boolean bEncontrado = false;

		try {
			icCuentas = (IndexedCollection) getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
			enCuentas = icCuentas.getEnumeration();

			while (enCuentas.hasMoreElements() && !bEncontrado) {
				kcCuenta = (KeyedCollection) enCuentas.nextElement();

				if (((String) kcCuenta.getValueAt("s_clave_asunto")).equals(asunto)) {
					moneda = (String) kcCuenta.getValueAt("s_divisa");
					bEncontrado = true;
				}
			}

			return moneda;

		} catch (Exception e) {

			if (e instanceof BbvaNGException)
				throw (BbvaNGException) e;
			else {
				BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
				throw Barq;
			}
		}

	}

	/**
	 * Restores state 1, the state that makes PrPagoServ offer the cancel and confirm links again.
	 */
	public void volverConfClave() throws BbvaException {
		setEstado("1");
	}
}
