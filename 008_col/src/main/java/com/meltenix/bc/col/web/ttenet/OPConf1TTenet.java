/*
 * Fetches the beneficiaries of the ordering account and prepares the first confirmation screen.
 * procesoInicial formats the CtaOrdenante key, clears the e-mail fields and runs trans_petdatos_om
 * with BINDAUX1 "1" and code FN65. It then stamps today's date and copies every returned row into
 * ListaCtasBen. It ends in state "1", or in "ERROR" when no rows come back.
 */
package com.meltenix.bc.col.web.ttenet;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.util.Enumeration;
import java.util.GregorianCalendar;

public class OPConf1TTenet extends OpGestion {

	public OPConf1TTenet() {	}

	public OPConf1TTenet(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPConf1TTenet(String anOperationName, Context aParentContext)	throws IOException,
														   DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPConf1TTenet(String anOperationName, String aParentContext)	throws IOException,
														   DSEObjectNotFoundException,
														   DSEInvalidRequestException {

		super(anOperationName, aParentContext);
	}

	public void procesoInicial() throws Exception {

		//variables locales
		Enumeration en = null;
		String ctaBenefDe20 = "";
		String identBenef = "";
		String descMensaje = "";

		String ctaOrdenante = "";
		String identificacionBen = "";
		String nombreBen = "";
		String indValCtaOk = "";
		String correoBen = "";

		try {

			//inicio
			ctaOrdenante = (String) getValueAt("CtaOrdenante");

			// Cuts the key at 2-6, 6-10, 10-12 and 12-end, so "CC00130100000012345678" shows as
			// "0013-0100-00-0012345678"; a key shorter than 12 characters throws and ends in the
			// outer catch.
			setValueAt("CtaOrd", new StringBuffer(String.valueOf(ctaOrdenante.substring(2, 6)))
					.append("-").append(ctaOrdenante.substring(6, 10)).append("-")
					.append(ctaOrdenante.substring(10, 12)).append("-")
					.append(ctaOrdenante.substring(12)).toString());
			setValueAt("CorrBen", "");
			setValueAt("CorreoBenef", "");
			// The unformatted key is kept under CtaOrdClave next to the dashed display form.
			setValueAt("CtaOrdClave", ctaOrdenante);

			//Ejecuta el OM
			om = creaOM("trans_petdatos_om");
			om.setValueAt("Entrada.BINDAUX1", "1");
			om.setValueAt("Entrada.BASUNPRO", ctaOrdenante);
			om.setValueAt("Entrada.BCODAUX1", "FN65");

			try	{
				ejecutarOM(om);
			} catch (Exception e) {
				// Code 3 handles the operation failure without rethrowing; returning here leaves
				// the state unset and ListaCtasBen untouched.
				ManejarExcepcion(3, "", "", "", e, "",
						 		 this, "", "");
				return;
			}

			//recupera la fecha del sistema
			GregorianCalendar gc = new GregorianCalendar();

			String dia  = String.valueOf(gc.get(GregorianCalendar.DAY_OF_MONTH));
			// MONTH is zero-based, hence the +1; nothing is zero-padded, so the fifth day of the
			// third month gives "5/3/" followed by the year.
			String mes  = String.valueOf(gc.get(GregorianCalendar.MONTH)+1);
			String anyo = String.valueOf(gc.get(GregorianCalendar.YEAR));

			String fecha = new StringBuffer(String.valueOf(dia)).append("/").append(mes).append("/").append(anyo).toString();
			setValueAt("FecOpe", fecha);

			IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("trans_petdatos_om-data.SalidaCtasBen.LstCtasBen");
			IndexedCollection icSalidaCuentasBen = (IndexedCollection) getElementAt("ListaCtasBen");

			// Emptied first so rows from an earlier run do not stay next to the new ones.
			icSalidaCuentasBen.removeAll();

			Enumeration enContextoSesion = icContextoSesion.getEnumeration();
			while (enContextoSesion.hasMoreElements())	{
				// Each output row is created from the list's declared element tag, so it has the
				// structure the list expects, then filled field by field from the operation's row.
				KeyedCollection kcSalidaCuentasBen = (KeyedCollection) DataElement.getExternalizer()
																				   .convertTagToObject(icSalidaCuentasBen.getElementSubTag());
				KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();

				kcSalidaCuentasBen.setValueAt("Banco",kcContextoSesion.getValueAt("Banco"));
				kcSalidaCuentasBen.setValueAt("Oficina",kcContextoSesion.getValueAt("Oficina"));
				kcSalidaCuentasBen.setValueAt("DControl",kcContextoSesion.getValueAt("DControl"));
				kcSalidaCuentasBen.setValueAt("NumCuenta",kcContextoSesion.getValueAt("NumCuenta"));
				kcSalidaCuentasBen.setValueAt("ClaveAsunto",kcContextoSesion.getValueAt("ClaveAsunto"));
				kcSalidaCuentasBen.setValueAt("Tipo",kcContextoSesion.getValueAt("Tipo"));
				kcSalidaCuentasBen.setValueAt("NombreBen",kcContextoSesion.getValueAt("NombreBen"));
				kcSalidaCuentasBen.setValueAt("Identificacion",kcContextoSesion.getValueAt("Identificacion"));

				icSalidaCuentasBen.addElement(kcSalidaCuentasBen);
			}

			//Termina OM

			ctaOrdenante = (String) getValueAt("CtaOrdenante");
			// The check runs after copying, so ListaCtasBen is left empty when the operation
			// returned no beneficiaries.
			if (icSalidaCuentasBen.size() == 0) {
					descMensaje = "No Existe Informaci"+((char)243)+"n";
					setValueAt("Error", descMensaje);
					setEstado("ERROR");
					return;
			}

			setEstado("1");

		} catch (Exception e) {
			// Any other exception, such as a failed cast or substring, is converted with code 1,
			// passed again with code 4, and the converted exception is rethrown.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",
										  this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this,
							 "", "");
			throw Barq;
		}
	}

}
