package com.meltenix.bc.col.web.qetc;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Request step: resolves the account linked to the chosen card and stores the data the confirm and
 * execute steps read.
 */
public class OPTcSolicitar extends OpGestion {

	public OPTcSolicitar() {
		super();
	}

	public OPTcSolicitar(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPTcSolicitar(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPTcSolicitar(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	// ************************************************************************************
	// Metodo: obtenerMoneda
	// ************************************************************************************

	public String obtenerMoneda(String asunto) throws Exception {
		// Colecciones de las posiciones globales.
		IndexedCollection icCuentas = null;
		// Registro para cada registro de la lista.
		KeyedCollection kcCuenta = null;
		// Enumeration de las cuentas.
		Enumeration enCuentas = null;
		// Variable donde guardamos la moneda de la cuenta.
		String moneda = "";
		// Indicador de que ya se ha encontrado la moneda.
		boolean bEncontrado = false;
		// Returns the s_divisa of the first position whose s_clave_asunto equals the given key, or
		// "" when none matches.
		try {
			// Obtenemos la lista de posiciones globales
			icCuentas = (IndexedCollection) getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
			// Obtenemos el enumeration de la lista.
			enCuentas = icCuentas.getEnumeration();
			// Recorremos la lista de posiciones globales hasta encontrar la
			// cuenta que nos interesa.
			while (enCuentas.hasMoreElements() && !bEncontrado) {
				kcCuenta = (KeyedCollection) enCuentas.nextElement();
				// Miramos si estamos en la cuenta que queremos.
				if (((String) kcCuenta.getValueAt("s_clave_asunto"))
						.equals(asunto)) {
					// Obtenemos el valor.

					moneda = (String) kcCuenta.getValueAt("s_divisa");
					// Hemos encontrado la moneda.
					bEncontrado = true;
				}
			}
		} catch (Exception e) {
			Trace.trace(64, "Error en obtenerMoneda() de OPTcSolicitar "
					+ e.toString());
			BbvaARQException Barq = ManejarExcepcion(1,
					"","", "", e, "", this, "", "");
			ManejarExcepcion(4,
					"","", "", Barq, "", this, "", "");

			throw (Barq);
		}

		return moneda;
	}

	// ************************************************************************************
	// Metodo: solicitarAvanceTarje
	// ************************************************************************************
	public void solicitarAvanceTarje() throws Exception {

		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String tipotj = "";
		String numerotj = "";
		String numerotarje = "";
		String dia = "";
		String anyo = "";
		String mes = "";
		String moneda = "";

		try {
			// Formateo del numero de la tarjeta
			StringTokenizer numtarjeta = new StringTokenizer(
					(String) getValueAt("NumTarjeta"));
			// NumTarjeta is expected as "type$PAN"; a value without a second token throws
			// NoSuchElementException.
			tipotj = numtarjeta.nextToken("$");
			numerotarje = (String) numtarjeta.nextToken("$");
			// The PAN must have at least 16 characters; for example "1234567812345678" becomes
			// "1234-5678-1234-5678".
			numerotj = numerotarje.substring(0, 4) + "-"
					+ numerotarje.substring(4, 8) + "-"
					+ numerotarje.substring(8, 12) + "-"
					+ numerotarje.substring(12, 16);
			// Conociendo el PAN de la tarjeta obtenemos su asunto
			om = creaOM("qe_cuenta_om");

			// Parametros de entrada
			om.setValueAt("Entrada.BASUNPRO", numerotarje);
			om.setValueAt("Entrada.BINDAUX2", "s");
			try {
				ejecutarOM(om);
			} catch (Exception e) {
				ManejarExcepcion(
						3, "", "", "", e, "", this,
						"", "");

				return;
			}
			String entidad = (String) om.getValueAt("Salida.MCNENTCU");
			String oficina = (String) om.getValueAt("Salida.MCNOFICU");
			String tipoc = (String) om.getValueAt("Salida.MCTCUENT");
			cuenta = (String) om.getValueAt("Salida.MCNCUENT");

			// The account key joins entity, office, "00", type and number with no separators; the
			// display form below uses dashes.
			asunto = entidad + oficina + "00" + tipoc + cuenta;
			cuenta = entidad + "-" + oficina + "-" + "00" + "-" + tipoc
					+ cuenta;
			// Type "01" is treated as "CC"; every other type code is treated as "AH".
			if (tipoc.equals("01"))
				tipo = "CC";
			else
				tipo = "AH";
			// antes hay q comprobar que el asunto asociado a la tarjeta
			// pertenece a la lista. Para esto utilizamos una clase que hace
			// eso.
			ValidarAsuntosForm1 validar1 = new ValidarAsuntosForm1();
			// The card must be in the session card list; otherwise the state is "TRANSGRESION" and
			// APP1700101 is thrown, reaching the outer catch.
			if (!validar1
					.verificar(
							numerotarje,
							(IndexedCollection) getElementAt("s_salida_cupo.s_lista_cupo"))) {

				setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE("APP1700101", "");
				throw Barq;
			}

			// Almacenamos la fecha en donde se esta realizando la operacion.
			GregorianCalendar gc = new GregorianCalendar();
			dia = String.valueOf(gc.get(GregorianCalendar.DAY_OF_MONTH));
			// Calendar months start at 0, so 1 is added; day and month are not zero-padded, for
			// example "5/3/2024".
			mes = String.valueOf(gc.get(GregorianCalendar.MONTH) + 1);
			anyo = String.valueOf(gc.get(GregorianCalendar.YEAR));
			// Obtenemos la moneda del asunto de la tarjeta.
			moneda = obtenerMoneda(asunto);
			// Todos los datos obtenidos se guardan para el siguiente estado.
			setValueAt("ClaveCtaPTarje", asunto);
			setValueAt("TipoCtaPTarje", tipo);
			setValueAt("CtaPTarje", cuenta);
			setValueAt("ClaveTarjePTarje", numerotarje);
			setValueAt("NumeroTarjeta", numerotj);
			setValueAt("FechaOpe", dia + "/" + mes + "/" + anyo);
			setValueAt("Divisa", moneda);
			setEstado("1");

		} catch (Exception e) {
			Trace.trace(64, "",
					"Error en Tcsolicitar() de OPTcSolicitar " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1,
					"","", "", e, "", this, "", "");
			ManejarExcepcion(4,
					"","", "", Barq, "", this, "", "");

			throw (Barq);
		}
	}
}
