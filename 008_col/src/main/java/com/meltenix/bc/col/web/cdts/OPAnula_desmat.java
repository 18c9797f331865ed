package com.meltenix.bc.col.web.cdts;

import com.meltenix.ii.sf.base.BbvaARQException;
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
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Administraci?n de cerificados de dep?sito a t?rmino (CDT) PASO 1 CARGA LAS
 * CTAS. DE DEP?SITO LA OM
 * 
 */
public class OPAnula_desmat extends OpGestion {
	/** Constructor de OPAnula_desmat. */
	public OPAnula_desmat() {
		super();
	}

	public OPAnula_desmat(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPAnula_desmat(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPAnula_desmat(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Loads one page of CDTs from cdt_desmat_lista_om, starting after ultCdt. It returns the last
	 * CONTRATO of the page in [0] and the MAS-DATOS flag in [1]. On a service error it returns
	 * null.
	 */
	public String[] cargaCdts(String ultCdt, String rellamado) throws Exception {
		String[] arreglo = new String[2];
		// This value is sent unchanged in BASUNASO with every page request.
		String hoy = "HOY";

		// Se crea la OM.
		om = creaOM("cdt_desmat_lista_om");

		// Se accede al servicio.
		om.setValueAt("Entrada.BASUNASO", hoy);
		om.setValueAt("Entrada.BCODCTAA", ultCdt);

		try {
			// Se ejecuta la operaci?n.
			ejecutarOM(om);

			// Se carga el KeyedCollection obtenido despu?s de la
			// ejecuci?n.
			IndexedCollection iclistaCDT = (IndexedCollection) getElementAt("cdt_desmat_lista_om-data.Salida.ListaCDTD");
			// Se carga el IndexedCollection en el cual se almacenara el
			// resultado.

			IndexedCollection icContextolistaCDT = (IndexedCollection) getElementAt("s_salida_cdtd");
			// Se borran los registro del
			// IndexedCollection obtenido.

			if (rellamado == "") {
				// Only the first call, with an empty rellamado, clears the context list; later
				// pages are appended to it.
				icContextolistaCDT.removeAll();
			}

			// If the page is empty, arreglo[0] stays null and is passed as the next ultCdt.
			Enumeration enlistaCDT = iclistaCDT.getEnumeration();

			// Se itera por todas las clases obtenidas de la s_cuentas.
			while (enlistaCDT.hasMoreElements()) {

				// Se carga un KeyedCollection obtenido.
				KeyedCollection kclistaCDT = (KeyedCollection) enlistaCDT.nextElement();

				// Se crea un KeyedCollection en el cual se almacenar?n
				// datos obtenidos.
				KeyedCollection kcContextolistaCDT = (KeyedCollection) DataElement.getExternalizer()
						.convertTagToObject(icContextolistaCDT.getElementSubTag());

				// Se cargan los datos de s_cta_asoc.
				kcContextolistaCDT.setValueAt("s_contrato", kclistaCDT.getValueAt("CONTRATO"));
				kcContextolistaCDT.setValueAt("s_valor", kclistaCDT.getValueAt("VALOR"));
				kcContextolistaCDT.setValueAt("s_fecha_alta", kclistaCDT.getValueAt("FECHA-ALTA"));
				kcContextolistaCDT.setValueAt("s_cta_asoc", kclistaCDT.getValueAt("CTA-ASOC"));
				kcContextolistaCDT.setValueAt("s_ttnom", kclistaCDT.getValueAt("TTNOM"));

				// Se agrega el KeyedCollection al IndexedCollection.
				icContextolistaCDT.addElement(kcContextolistaCDT);
				String ret = (String) kclistaCDT.getValueAt("CONTRATO");

				arreglo[0] = ret;

			}
			// String.valueOf turns a null flag into the text "null", which listaCDT checks for.
			arreglo[1] = String.valueOf(om.getValueAt("Salida.MAS-DATOS"));

			return arreglo;

		} catch (Exception e) {
			ManejarExcepcion(3, "", "", "", e, "", this, "", "");
			return null;
		}

	}

	// Metodo que se ejecuta para ir a buscar todos los cdt y no solo los
	// primeros.
	public void listaCDT() throws Exception {

		// Se declaran e inicializan las variables.
		String Rellamado = "";
		String cdtTemp = "";
		// Fetches every page by calling cargaCdts again while MAS-DATOS ends in S, each time
		// starting from the last contract already returned.
		String[] arreglo = new String[2];

		try {

			// If cargaCdts returns null after a service error, the indexing here throws and the
			// outer handler takes over.
			arreglo = cargaCdts(cdtTemp, Rellamado);
			Rellamado = arreglo[1];
			cdtTemp = arreglo[0];

			if (!(Rellamado.equals("null"))) {
				// The loop keeps going as long as the service keeps saying there is more data; no
				// limit is set on the number of pages.
				while (Rellamado.endsWith("S")) {
					arreglo = cargaCdts(cdtTemp, Rellamado);
					Rellamado = arreglo[1];
					cdtTemp = arreglo[0];

				}
			}
			setEstado("1");

		} catch (Exception e) {
			Trace.trace(64, "", "Error en listaCDT() de OPAnula_desmat. " + e.toString());
			// Business exceptions are passed on unchanged; everything else is wrapped as
			// BbvaARQException.
			if (e instanceof BbvaNGException) {
				throw e;
			}
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}

	}

	public void ayuda() throws Exception {
		try {
			setEstado("AYUDA");
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, Barq.getMsg(), "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Splits NumContra on $ into contract, date, instruction code, rate and value, and builds the
	 * descriptions for the confirmation page.
	 */
	public void ConfirmaAnula() throws Exception {
		// Declaracion de variables
		String datos = "";
		String periodo = "";
		String modalidad = "";
		String contrato = "";
		String fecha = "";
		String valorx = "";
		String tasa = "";
		String instruccion = "";
		String plazo = "";
		String dias = "";

		String desplazo = "";
		String desperiodo = "";
		String desmodalidad = "";
		double valor = 0;
		try {
			// Se obtiene el numero de contrato pasado por parametro
			datos = String.valueOf(getValueAt("NumContra"));
			StringTokenizer vr = new StringTokenizer(datos, "$");// delimitador
			// Each group of five tokens overwrites the one before, so only the last contract is
			// kept; a token count that is not a multiple of five throws NoSuchElementException.
			while (vr.hasMoreTokens()) {
				contrato = vr.nextToken(); // contrato
				fecha = vr.nextToken(); // fecha
				instruccion = vr.nextToken();// codigo instruccion
				tasa = vr.nextToken();// tasa
				valorx = vr.nextToken();
			}
			// The instruction code needs at least 6 characters: term unit at position 0, days at
			// 1-3, payment period at 4, modality at 5. For example M090TV gives Meses, 090,
			// Trimesrral, Vencido.
			plazo = instruccion.substring(0, 1); // Plazo (Meses, dias a?os)
			dias = instruccion.substring(1, 4);
			periodo = instruccion.substring(4, 5); // Periodo de pago
			modalidad = instruccion.substring(5, 6); // Modalidad (anticipado.Vencido)
			// The value arrives in hundredths, for example 1500050 becomes 15000.5 and is shown
			// with at most two decimals in the default locale.
			valor = Double.parseDouble(valorx) / 100;
			// dar el valor con coma decimal y sin ceros
			NumberFormat formatoNumero = NumberFormat.getNumberInstance();
			formatoNumero.setMaximumFractionDigits(2);
			// fin de la correcion de formato en valor.

			// se carga la descripcion del plazo(mes, dias, a?os)
			if (plazo.equals("M")) {
				desplazo = "Meses";
			} else if (plazo.equals("D")) {
				desplazo = "Dias";
			} else
				desplazo = "A\u00f1os";
			// se carga la descripcion del periodo(diario.mensual.trimestral,
			// semestral, anual, vencido)
			if (periodo.equals("D")) {
				desperiodo = "Diario";
			} else if (periodo.equals("M")) {
				desperiodo = "Mensual";
			} else if (periodo.equals("B")) {
				desperiodo = "Bimestral";
			} else if (periodo.equals("T")) {
				desperiodo = "Trimesrral";
			} else if (periodo.equals("S")) {
				desperiodo = "Semestral";
			} else if (periodo.equals("A")) {
				desperiodo = "Anual";
			} else
				desperiodo = "Vencido";

			// Se carga la descripcion de la modalidad(Anticipado, Vencido)
			if (modalidad.equals("V")) {
				desmodalidad = "Vencido";
			} else
				desmodalidad = "Anticipado";

			// Se setean las variables.

			setValueAt("NroContra", contrato);
			setValueAt("FechaAlta", fecha);
			setValueAt("Desplazo", desplazo);
			setValueAt("Dias", dias);
			setValueAt("Desperiodo", desperiodo);
			setValueAt("Desmodalidad", desmodalidad);
			setValueAt("Tasa", tasa);
			setValueAt("Valor", formatoNumero.format(valor)); //correcion de formato de valor
			setEstado("VALIDAR");

		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, Barq.getMsg(), "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	// metodo que realiza la anulacion del CDT
	public void RealizaAnula() throws Exception {
		// Se declaran las variables.
		String datos = "";
		String periodo = "";
		String modalidad = "";
		String contrato = "";
		String fecha = "";
		String valorx = "";
		String valory = "";
		String tasa = "";
		String instruccion = "";
		String plazo = "";
		String dias = "";
		String desplazo = "";
		String desperiodo = "";
		String desmodalidad = "";
		String mensaje="";

		String passwordOpe = "";
		String alias = "";
		Double valor;
		valor = new Double("0.00");
		try {
			comprobarPass();
			if (((Integer) getValueAt("Resultado")).intValue() == 0) {
				// Se obtiene el numero de contrato pasado por parametro
				datos = String.valueOf(getValueAt("NumContra"));
				// The token parsing is the same as in ConfirmaAnula; the value is taken from
				// NumContra, but the contract number comes from NroContra.
				StringTokenizer vr = new StringTokenizer(datos, "$");// Token
				// para
				// delimitar
				while (vr.hasMoreTokens()) {
					contrato = vr.nextToken(); // ---contrato
					fecha = vr.nextToken(); // -----fecha
					instruccion = vr.nextToken();// ----codigo instruccion
					tasa = vr.nextToken();// ------tasa
					valorx = vr.nextToken();
				}
				// The amount is sent to the service in units, for example 250000 becomes 2500.0.
				valory = Double.toString(Double.parseDouble(valorx) / 100);
				// dar el valor con coma decimal y sin ceros
				valor = new Double(valory);
				NumberFormat formatoNumero = NumberFormat.getNumberInstance();
				formatoNumero.setMaximumFractionDigits(2);
				// fin de la correcion de formato en valor.

				// Se obtienen y se carga el numero de contrato
				contrato = String.valueOf(getValueAt("NroContra"));
				// Se obtiene la om de anulacion del CDT.
				om = creaOM("cdt_desmat_anula_om");
				// Si se ingresa el numero de contrato se agrega a la
				// om.
				if (!(contrato.equals(" ")) || contrato != null) {
					om.setValueAt("Entrada.BASUNASO", contrato);
					om.setValueAt("Entrada.BIMPORTE", valor);

				}
				// Se ejecuta la operaci?n.
				try {
					ejecutarOM(om);
					// Se obtiene el mensaje de salida del servicio.
					mensaje = String.valueOf(om.getValueAt("Salida.MENSAJE"));
				} catch (Exception e) {
					// A service error is handled with code 3 and the method returns without
					// marking the operation REALIZADO.
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}

				// Se cargan los valores en el context del proceso.
				setValueAt("s_operacion_monetaria", "Si"); // se acceder? al campo operaci?n monetaria
				setEstado("REALIZADO");

			}
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, Barq.getMsg(), "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
}
