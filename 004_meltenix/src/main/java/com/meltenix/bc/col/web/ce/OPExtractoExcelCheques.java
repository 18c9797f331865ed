/*
 * Runs the cheque detail service for one account, using a filter chosen by the value in Grupo1,
 * and gathers every returned page into Pagina.ListaChequesTot. movimientosFiltro reads the account
 * from asuntoPropio and formats it into CtaOrdPr. It then reads the filter fields for the chosen
 * group and creates cheques_detalle_om through creaOM. That service is run once, and again for
 * each further page while its output flag Salida.BINDPAGI is "S". Each follow-up page starts after
 * the last cheque number seen on the page before. On full success the operation state is set to
 * "1".
 */
package com.meltenix.bc.col.web.ce;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.util.Enumeration;
import java.util.StringTokenizer;

public class OPExtractoExcelCheques extends OpGestion {

	public OPExtractoExcelCheques() {
		super();
	}

	/**
	 * @param anOperationName
	 *            java.lang.String
	 */
	public OPExtractoExcelCheques(String anOperationName)
			throws java.io.IOException {
		super(anOperationName);
	}

	/**
	 * @param anOperationName
	 *            java.lang.String
	 * @param aParentContext
	 *            com.ibm.dse.base.Context
	 */
	public OPExtractoExcelCheques(String anOperationName,
			com.ibm.dse.base.Context aParentContext)
			throws java.io.IOException,
			com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * @param anOperationName
	 *            java.lang.String
	 * @param aParentContext
	 *            java.lang.String
	 */
	public OPExtractoExcelCheques(String anOperationName,
			java.lang.String aParentContext) throws java.io.IOException,
			com.ibm.dse.base.DSEObjectNotFoundException,
			com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}


	/**
	 * Local values start as empty strings, and the unused group fields are sent to the service
	 * with those empty values.
	 */
	public void movimientosFiltro() throws Exception {

		// 1.Inicializacion de variables
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String fecha = "";
		String fechadesde = "";
		String fechahasta = "";
		String grupo = "";
		String diadesde = "";
		String mesdesde = "";
		String aniodesde = "";
		String nrochq = "";
		String estadochq = "";
		int intgrupo = 0;
		String UltimoChequePr = "";
		int control = 0;

		// 2.Llamar operacion om
		try {
			// Obteniendo datos del asunto propio.
			StringTokenizer asuntoPropio = new StringTokenizer(
					(String) getValueAt("asuntoPropio"));
			// asuntoPropio holds a type and an account number separated by "$". The number needs
			// at least 10 characters for the formatting below, or substring throws and the outer
			// catch handles it. For example, "00130123450100012345" becomes
			// "0013-0123-45-0100012345".
			tipo = asuntoPropio.nextToken("$");
			asunto = asuntoPropio.nextToken("$");

			// Formato del Numero de Asunto Propio.
			cuenta = asunto.substring(0, 4) + "-" + asunto.substring(4, 8)
					+ "-" + asunto.substring(8, 10) + "-"
					+ asunto.substring(10);
			// Fecha.
			grupo = (String) getValueAt("Grupo1");
			// Group 6 filters by date in year-month-day form, 7 by a first cheque number, 8 by a
			// single cheque number and 9 by cheque state. Any other group leaves every filter
			// value empty.
			if (grupo.equals("6")) {
				diadesde = (String) getValueAt("DiaDesdeCh");
				mesdesde = (String) getValueAt("MesDesdeCh");
				aniodesde = (String) getValueAt("AnioDesdeCh");
				fecha = aniodesde + "-" + mesdesde + "-" + diadesde;
			}// Fin Grupo = 6
			else if (grupo.equals("7")) {
				String wref2 = "000000000";
				nrochq = (String) getValueAt("NroPriCheq");
				// Left-pads the cheque number with zeros to 9 characters, for example "123"
				// becomes "000000123". A number longer than 9 characters makes substring throw.
				nrochq = wref2.substring(0, 9 - nrochq.length()) + nrochq;
				// The padded first cheque number is stored in context because the service input
				// below reads BCODAUX1 from opPrimTal and not from the local value.
				setValueAt("opPrimTal", nrochq);
			}// Fin Grupo = 7
			else if (grupo.equals("8")) {
				String wref2 = "000000000";
				nrochq = (String) getValueAt("NumCheq");
				nrochq = wref2.substring(0, 9 - nrochq.length()) + nrochq;
			}// Fin Grupo = 8
			else if (grupo.equals("9")) {
				estadochq = (String) getValueAt("estadoCheque");
			}// Fin Grupo = 9
			setValueAt("CtaOrdPr", cuenta);

			// Obtener servicio de cheques.
			om = creaOM("cheques_detalle_om");
			// Datos de entrada al servicio.
			om.setValueAt("Entrada.BASUNPRO", tipo + asunto);
			om.setValueAt("Entrada.BCODAUX1", getValueAt("opPrimTal"));
			om.setValueAt("Entrada.BASUNASO", nrochq);
			om.setValueAt("Entrada.BINDAUX2", grupo);
			om.setValueAt("Entrada.BPALACCE", fecha);
			om.setValueAt("Entrada.BINDAUX1", estadochq);
			// The first call is sent with the page indicator set to "N", as a first page.
			om.setValueAt("Entrada.BINDPAGE", "N");
			om.setValueAt("Entrada.BPAGINAC", "N");
			// Fin de datos... 1 execute.

			String indPaginacion = "S";
			try {
				// Llamado a execute de la primera OM.
				om.execute();
			} catch (Exception e) {
				// If the first call fails, the error is handled with code 3 and the method returns
				// without setting a state or throwing.
				this.ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}// Fin del catch.

			// Variable de salida para la siguiente om.
			IndexedCollection icSalidaOM = (IndexedCollection) om
					.getElementAt("Salida.ListaCheques");
			// Variable de consolidado total de la respuesta a al PR.
			IndexedCollection icAsuntosPag = (IndexedCollection) getElementAt("Pagina.ListaChequesTot");
			// The total list is emptied so that it holds only the cheques of this run.
			icAsuntosPag.removeAll();

			Enumeration enSalida = icSalidaOM.getEnumeration();
			while (enSalida.hasMoreElements()) {
				KeyedCollection kcSalida = (KeyedCollection) enSalida
						.nextElement();
				// A new entry is built from the sub-tag of the service output list, and the five
				// cheque fields are copied into it one by one.
				KeyedCollection kcTemp = (KeyedCollection) DataElement
						.getExternalizer().convertTagToObject(
								icSalidaOM.getElementSubTag());
				kcTemp.setValueAt("NUM-CHEQUE", kcSalida
						.getValueAt("NUM-CHEQUE"));
				kcTemp.setValueAt("FEC-EMISION-CHEQUE", kcSalida
						.getValueAt("FEC-EMISION-CHEQUE"));
				kcTemp.setValueAt("VALOR-CHEQUE", kcSalida
						.getValueAt("VALOR-CHEQUE"));
				kcTemp.setValueAt("ESTACT-CHEQUE", kcSalida
						.getValueAt("ESTACT-CHEQUE"));
				kcTemp.setValueAt("FEC-MOD-CHEQUE", kcSalida
						.getValueAt("FEC-MOD-CHEQUE"));
				icAsuntosPag.addElement(kcTemp);
				control++;
				// The last cheque number is kept as the starting point for the next page request.
				// If the first page is empty it stays "".
				UltimoChequePr = (String) kcSalida.getValueAt("NUM-CHEQUE");
			}
			indPaginacion = (String) om.getValueAt("Salida.BINDPAGI");

			while (indPaginacion.equals("S")) {
				// Paginacion del servicio.
				om = creaOM("cheques_detalle_om");
				om.setValueAt("Entrada.BASUNPRO", tipo + asunto);
				// BASUNASO carries the last cheque number from the previous page, so the service
				// goes on from there.
				om.setValueAt("Entrada.BASUNASO", UltimoChequePr);
				om.setValueAt("Entrada.BINDAUX2", grupo);
				om.setValueAt("Entrada.BCODAUX1", getValueAt("opPrimTal"));
				om.setValueAt("Entrada.BPALACCE", fecha);
				om.setValueAt("Entrada.BINDAUX1", estadochq);
				// BINDPAGE is "S" here, since the loop only runs while the previous page's output
				// flag was "S".
				om.setValueAt("Entrada.BINDPAGE", indPaginacion);
				try {
					om.execute();
				} catch (Exception e) {
					// A failed follow-up page is handled like the first: code 3, then return.
					// Cheques already gathered stay in the list, but no state is set.
					this.ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}// Fin del catch.

				icSalidaOM = (IndexedCollection) (om
						.getElementAt("Salida.ListaCheques"));
				icAsuntosPag = (IndexedCollection) getElementAt("Pagina.ListaChequesTot");
				// Transferir informacion de un indexedcollection de un
				// keyedcollection a otro.
				enSalida = icSalidaOM.getEnumeration();
				while (enSalida.hasMoreElements()) {
					KeyedCollection kcSalida = (KeyedCollection) enSalida
							.nextElement();
					KeyedCollection kcTemp = (KeyedCollection) DataElement
							.getExternalizer().convertTagToObject(
									icSalidaOM.getElementSubTag());
					kcTemp.setValueAt("NUM-CHEQUE", kcSalida
							.getValueAt("NUM-CHEQUE"));
					kcTemp.setValueAt("FEC-EMISION-CHEQUE", kcSalida
							.getValueAt("FEC-EMISION-CHEQUE"));
					kcTemp.setValueAt("VALOR-CHEQUE", kcSalida
							.getValueAt("VALOR-CHEQUE"));
					kcTemp.setValueAt("ESTACT-CHEQUE", kcSalida
							.getValueAt("ESTACT-CHEQUE"));
					kcTemp.setValueAt("FEC-MOD-CHEQUE", kcSalida
							.getValueAt("FEC-MOD-CHEQUE"));
					icAsuntosPag.addElement(kcTemp);
					control++;
					UltimoChequePr = (String) kcSalida.getValueAt("NUM-CHEQUE");
				}// Fin del while.

				// The loop ends as soon as a page no longer sets BINDPAGI to "S".
				indPaginacion = (String) om.getValueAt("Salida.BINDPAGI");

			}// Fin del while paginacion.

			IndexedCollection icOri = (IndexedCollection) getElementAt("Pagina.ListaChequesTot");
			IndexedCollection icDes = (IndexedCollection) getElementAt("Pagina.ListaChequesPag");

			// State "1" is reached only when every page was read without error.
			setEstado("1");

		} catch (Exception e) {
			// Any other failure is turned into a BbvaARQException, handled again with code 4, and
			// then thrown to the caller.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			this.ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

}
