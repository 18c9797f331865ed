/*
 * Looks up one record in the context's account list by origin account, destination account and
 * confirmation number, copies its fields into display keys, then runs the detail OM and reloads
 * its result rows into a context list. consultarDetalle strips the separators from the selected
 * accounts, scans SalidaCtas.ListaCuentas until the first match, and builds the OM input from the
 * matched accounts, the process date and the two sequence numbers. postExecute runs only after
 * ejecutarOM succeeds, and it replaces the rows of SalidaCtasDe.ListaCuentasDe with one row per OM
 * output row. The final state is 1 or 2, depending on SelConsulta.
 */
package com.meltenix.bc.col.web.po;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;

public class OPProg_Consultar_Detalle extends OpGestion {

	public OPProg_Consultar_Detalle() {
		super();
	}

	public OPProg_Consultar_Detalle(String anOperationName)
			throws IOException {
		super(anOperationName);
	}

	public OPProg_Consultar_Detalle(String anOperationName,
			Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPProg_Consultar_Detalle(String anOperationName, String aParentContext)
			throws IOException,
			DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Metodo consultarDetalle
	 */
	public void consultarDetalle() throws Exception {

		// Declaracion de Variables
		String dia = "";
		String anyo = "";
		String mes = "";
		
		try {
			String encontrado = "N";

			// Se quitan los separadores de la cuenta origen seleccionada
			String ctaOrigen = (String) getValueAt("CtaOri");
			// Keeps characters 0-3, 5-8, 10-11 and 13-22, which drops the separators at 4, 9 and
			// 12. A 23-character value such as AAAA-BBBB-CC-DDDDDDDDDD becomes the 20-character
			// AAAABBBBCCDDDDDDDDDD. Shorter input throws StringIndexOutOfBoundsException, which
			// the outer catch handles.
			ctaOrigen = new StringBuffer(String
					.valueOf(ctaOrigen.substring(0, 4))).append(
					ctaOrigen.substring(5, 9)).append(
					ctaOrigen.substring(10, 12)).append(
					ctaOrigen.substring(13, 23)).toString();

			// Se quitan los separadores de la cuenta destino seleccionada
			String ctaDestino = (String) getValueAt("CtaDesti");
			// Applies the same 23-to-20-character stripping as for the origin account, so both
			// values compare against the unseparated keys stored in each record.
			ctaDestino = new StringBuffer(String
					.valueOf(ctaDestino.substring(0, 4))).append(
					ctaDestino.substring(5, 9)).append(
					ctaDestino.substring(10, 12)).append(
					ctaDestino.substring(13, 23)).toString();

			String fechaProceso = (String) getValueAt("FechaPro");

			IndexedCollection icCtasOrdContexto = (IndexedCollection) getElementAt("s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes");
			Enumeration enCtasOrdOM = icCtasOrdContexto.getEnumeration();
			while (enCtasOrdOM.hasMoreElements()) {
				KeyedCollection kcCtasOrdOM = (KeyedCollection) enCtasOrdOM
						.nextElement();
				kcCtasOrdOM.getValueAt("s_num_cuenta");
			}

			icCtasOrdContexto = (IndexedCollection) getElementAt("s_salida_cuentas_beneficiarias.s_lista_cuentas_beneficiarias");
			enCtasOrdOM = icCtasOrdContexto.getEnumeration();
			while (enCtasOrdOM.hasMoreElements()) {
				KeyedCollection kcCtasOrdOM = (KeyedCollection) enCtasOrdOM
						.nextElement();
				kcCtasOrdOM.getValueAt("s_num_cuenta");
			}
			// Leo consePro del contexto.
			Long consePro = (Long) getValueAt("Consecu");
			// Leo NumOpe del contexto
			Long NumOpe = (Long) getValueAt("NumCon");
			// Declaracion y asignacion de variables
			KeyedCollection kcCtasRegistro;
			IndexedCollection icRegistro = (IndexedCollection) getElementAt("SalidaCtas.ListaCuentas");
			Enumeration hayDetalle = icRegistro.getEnumeration();
			// The flag stops the scan at the first matching record. If no record matches, CtaOrd
			// and CtaBen are not set here, and the OM below receives whatever those keys already
			// hold.
			while (hayDetalle.hasMoreElements() && encontrado.equals("N")) {
				kcCtasRegistro = (KeyedCollection) hayDetalle.nextElement();
				String ctaOrigenRe = (String) kcCtasRegistro
						.getValueAt("ClaveAsuntoO");
				String ctaDestinoRe = (String) kcCtasRegistro
						.getValueAt("ClaveAsuntoB");
				Long NumeroConOpe = (Long) kcCtasRegistro
						.getValueAt("NumConfirma");

				// All three fields must match. NumConfirma and NumCon are compared as Long values
				// with equals, and a null field in the record throws.
				if ((ctaOrigenRe.equals(ctaOrigen))
						&& (ctaDestinoRe.equals(ctaDestino))
						&& NumeroConOpe.equals(NumOpe)) {
					// Movimiento del registro al contexto
					setValueAt("CtaOrd", ctaOrigenRe);
					setValueAt("CtaBen", ctaDestinoRe);
					// Positions 10-11 of the stripped key are the first two characters of the last
					// block of the separated input. The code "02" labels the account Ahorros, and
					// any other code labels it Corriente.
					String tipoCtaO = ctaOrigenRe.substring(10, 12);
					String tipoCtaB = ctaDestinoRe.substring(10, 12);
					if (tipoCtaO.equals("02")) {
						setValueAt("TipoCtaOrd", "Ahorros");
					} else {
						setValueAt("TipoCtaOrd", "Corriente");
					}
					if (tipoCtaB.equals("02")) {
						setValueAt("TipoCtaBen", "Ahorros");
					} else {
						setValueAt("TipoCtaBen", "Corriente");
					}

					setValueAt("IdeBen", kcCtasRegistro
							.getValueAt("CedulaBene"));
					setValueAt("NomBen", kcCtasRegistro
							.getValueAt("NombreBene"));
					setValueAt("IndNva", kcCtasRegistro.getValueAt("Estado"));
					setValueAt("FecTra", kcCtasRegistro.getValueAt("FechaProg"));
					/*
					 * Pagos programados
					 */
					setValueAt("PagosTotal", kcCtasRegistro
							.getValueAt("PagosTotal"));
					setValueAt("PagosReal", kcCtasRegistro
							.getValueAt("PagosReal"));
					String periodo = (String) kcCtasRegistro
							.getValueAt("Periodicidad");
					// Only "M" maps to Mensual. Every other value, including an empty one, becomes
					// Puntual, while null throws.
					if (periodo.equals("M")) {
						setValueAt("TipoTras", "Mensual");
					} else {
						setValueAt("TipoTras", "Puntual");
					}
					setValueAt("ValorTras", kcCtasRegistro.getValueAt("Importe"));
					setValueAt("Observ", kcCtasRegistro
							.getValueAt("Observaciones"));

					// FecOpe is today's date, not the record's. Calendar.MONTH is zero-based,
					// hence the +1, and single digits are zero-padded, so day 5 with MONTH 2 gives
					// "05/03/" followed by the four-digit year.
					GregorianCalendar gc = new GregorianCalendar();
					dia = String.valueOf(gc.get(Calendar.DATE));
					mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
					anyo = String.valueOf(gc.get(Calendar.YEAR));
					int len = dia.length();
					if (len == 1) {                                          
						dia = new StringBuffer(String.valueOf(0)).append(dia)
								.toString();
					}
					len = mes.length();
					if (len == 1) {                                          
						mes = new StringBuffer(String.valueOf(0)).append(mes)
								.toString();
					}
					setValueAt("FecOpe", new StringBuffer(String.valueOf(dia))
							.append("/").append(mes).append("/").append(anyo)
							.toString());
					encontrado = "S";
				}
			}
			// Copies the confirmation number to NumeroCon, the key the cancel operations send as
			// BNUMAUX2.
			setValueAt("NumeroCon", getValueAt("NumCon"));
			// Creacion y asignacion a la OM
			om = this.creaOM("prog_consultar_detalle_om");
			om.setValueAt("Entrada.BINDAUX1", "D");
			om.setValueAt("Entrada.BASUNPRO", getValueAt("CtaOrd"));
			om.setValueAt("Entrada.BASUNASO", getValueAt("CtaBen"));
			// FechaPro is read as dd/mm/yy, with separators at positions 2 and 5, and reordered
			// with a "20" prefix into 20yymmdd. A value shorter than 8 characters throws.
			String fechaFormato = new StringBuffer("20").append(
					fechaProceso.substring(6, 8)).append(
					fechaProceso.substring(3, 5)).append(
					fechaProceso.substring(0, 2)).toString();
			om.setValueAt("Entrada.BFECHA01", fechaFormato);
			om.setValueAt("Entrada.BNUMAUX1", consePro);
			om.setValueAt("Entrada.BNUMAUX2", NumOpe);
			try {
				// On OM failure the error goes to ManejarExcepcion with code 3 and the method
				// returns. In that case postExecute is skipped, the state is left unchanged and no
				// exception reaches the caller.
				ejecutarOM(om);

			} catch (Exception e) {
				// Tratamiento DAO/OM
				ManejarExcepcion(3, "", "", "", e, "", this,
						"", "");
				return;
			}
			// Must run after ejecutarOM, because it reads the OM's output rows from the context.
			postExecute();
			// Segun el tipo de consulta solicitada se pasa al estado 1
			// (tipo "0") o al estado 2 (resto)
			String tipoconsulta = (String) getValueAt("SelConsulta");
			if (tipoconsulta.equals("0")) {
				setEstado("1");
			} else {
				setEstado("2");
			}
		} catch (Exception e) {
			// Nota: Se captura por defecto la excepcion

			BbvaARQException Barq = ManejarExcepcion(1, "",
					"", "", e, "", this, "", "");
			// Any other failure, such as a short account string, a failed cast or a null value, is
			// wrapped by code 1 into a BbvaARQException, passed again with code 4 and rethrown.
			ManejarExcepcion(4, "", "", "", Barq, "", this,
					"", "");
			// Se relanza la excepcion capturada
			throw Barq;
		} // Fin Catch

	} // Fin metodo consultarDetalle

	/**
	 * Metodo postExecute
	 */
	public void postExecute() throws Exception {
		String om = "";
		try {
			// Cargo el detalle recibido de la OM en el elementAt
			// correspondiente
			IndexedCollection icCtasOrdContexto = (IndexedCollection) getElementAt("SalidaCtasDe.ListaCuentasDe");
			// Clearing first means the list holds only this query's rows, not rows left from an
			// earlier call.
			icCtasOrdContexto.removeAll();
			IndexedCollection icCtasOrdOM = (IndexedCollection) getElementAt("prog_consultar_detalle_om-data.Salida.ListasCuentas");
			Enumeration enCtasOrdOM = icCtasOrdOM.getEnumeration();
			while (enCtasOrdOM.hasMoreElements()) {
				KeyedCollection kcCtasOrdOM = (KeyedCollection) enCtasOrdOM
						.nextElement();

				// Each row is built fresh from the list's element sub-tag, so it has the structure
				// defined for that list's entries.
				KeyedCollection kcCtasOrdContexto = (KeyedCollection) DataElement
						.getExternalizer().convertTagToObject(
								icCtasOrdContexto.getElementSubTag());

				kcCtasOrdContexto
						.setValueAt("NumPosi", kcCtasOrdOM.getValueAt("BNUMPOSI"));
				kcCtasOrdContexto.setValueAt("FechaTra", kcCtasOrdOM
						.getValueAt("BFECHTRA"));
				kcCtasOrdContexto.setValueAt("FechaOper", kcCtasOrdOM
						.getValueAt("BFECHOPE"));

				String est = (String) kcCtasOrdOM.getValueAt("BESTADOP");
				String des = (String) kcCtasOrdOM.getValueAt("BDESCRIP");
				
				kcCtasOrdContexto.setValueAt("NumConfi", kcCtasOrdOM
						.getValueAt("BNUMCONF"));
				kcCtasOrdContexto.setValueAt("Descrip", kcCtasOrdOM
						.getValueAt("BDESCRIP"));

				icCtasOrdContexto.addElement(kcCtasOrdContexto);
				// Status codes map as A to En Proceso, F to Finalizado, B to Anulado and N to No
				// exitosa, with anything else shown as Sin estado. A null BESTADOP throws.
				if (est.equals("A")) {
					kcCtasOrdContexto.setValueAt("Estado", "En Proceso");
				} else if (est.equals("F")) {
					kcCtasOrdContexto.setValueAt("Estado", "Finalizado");
				} else if (est.equals("B")) {
					kcCtasOrdContexto.setValueAt("Estado", "Anulado");
				} else if (est.equals("N")) {
					kcCtasOrdContexto.setValueAt("Estado", "No exitosa");
				} else {
					kcCtasOrdContexto.setValueAt("Estado", "Sin estado");
				}
			}
			return;
		} catch (Exception e) {
			// Trace de la excepcion
			Trace
					.trace(
							64,
							"",
							new StringBuffer(
									"Error en postExecute() de OPProg_Consultar_Detalle. ")
									.append(e.toString()).toString());
			// Nota: Se captura por defecto la excepcion
			BbvaARQException Barq = ManejarExcepcion(1, "",
					"", "", e, "", this, "", "");

			// The error is traced at level 64, then wrapped and rethrown. Because postExecute is
			// called inside consultarDetalle's try block, consultarDetalle's catch handles it a
			// second time.
			ManejarExcepcion(4, "", "", "", Barq, "", this,
					"", "");
			// Se relanza la excepcion capturada
			throw Barq;

		} // Fin Catch

	} // Fin metodo postExecute

} // Fin clase OPProg_Consultar_Detalle
