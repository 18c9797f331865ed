/*
 * Checks the beneficiary chosen on the previous screen and prepares the transfer confirmation
 * data. procesoInicial calls validar and splits the "$"-separated CtaBeneficiaria choice. It
 * builds a 22-character beneficiary key prefixed "AH" or "CC" and runs trans_petdatos_om with
 * indicator "2" for both keys. The first returned row's IndValCta decides the outcome: "NV" or
 * "EX" fills the display fields and sets state "1", anything else blanks them and sets "ERROR".
 * ponerAyuda and volverInicial only switch the state.
 */
package com.meltenix.bc.col.web.ttenet;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class OPConf2TTenet extends OpGestion {

	public OPConf2TTenet() {	}

	public OPConf2TTenet(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPConf2TTenet(String anOperationName, Context aParentContext) throws IOException,
														   DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPConf2TTenet(String anOperationName, String aParentContext) throws IOException,
														   DSEObjectNotFoundException,
														   DSEInvalidRequestException {

		super(anOperationName, aParentContext);
	}

	public void ponerAyuda() throws BbvaException {
		setEstado("AYUDA");
	}

	public void procesoInicial() throws Exception {

		String nombreBen = "";
		String observacion = "";
		String beneficiario = "";
		String identificacionBen = "";
		String tipo = "";
		String ctaBen = "";
		String nomben = "";
		String idenben = "";
		String ctaBenefDe20 = "";
		String identBenef = "";
		String ctaOrdenante = "";
		String descMensaje = "";

		String indValCtaOk = "";
		String correoBen = "";

		//variables locales
		Enumeration en = null;
		Double valorTrans = new Double("0.00");

		// validar runs before anything else with the raw ordering key and the beneficiary choice;
		// an exception from it skips all the steps below and reaches the outer catch.
		try {
			//recuperar datos
			validar((String) getValueAt("CtaOrdClave"), (String) getValueAt("CtaBeneficiaria"),
						"ENET", "FN65","trans_petdatos_om", "1");

			beneficiario = (String) getValueAt("CtaBeneficiaria");

			// CtaBeneficiaria holds type, account key, name and identification separated by "$",
			// e.g. "CC$CC00130100000012345678$NAME$123"; fewer than four tokens makes nextToken
			// throw NoSuchElementException.
			StringTokenizer asuntoben = new StringTokenizer((String) getValueAt("CtaBeneficiaria"));
			tipo = asuntoben.nextToken("$");
			ctaBen = asuntoben.nextToken("$");
			nomben = asuntoben.nextToken("$");
			idenben = asuntoben.nextToken("$");
			// A ValorTrans that is not a number throws NumberFormatException here.
			valorTrans = Double.valueOf((String) getValueAt("ValorTrans"));
			observacion = (String) getValueAt("Observacion");
			correoBen = (String) getValueAt("CorreoBenef");

			setValueAt("CtaBen", new StringBuffer(String.valueOf(ctaBen.substring(2, 6)))
									.append("-").append(ctaBen.substring(6, 10)).append("-")
									.append(ctaBen.substring(10, 12)).append("-")
									.append(ctaBen.substring(12)).toString());
			setValueAt("CtaBenClave", ctaBen);

			String ctaBenClave = (String)getValueAt("CtaBenClave");

			//si la cuenta es de ahorro
			if(ctaBenClave.substring(12, 14).equals("02")) {
				ctaBenClave = new StringBuffer("AH").append(ctaBenClave.substring(2, 22)).toString();
			} else { //si la cuenta es corriente
				ctaBenClave = new StringBuffer("CC").append(ctaBenClave.substring(2, 22)).toString();
			}

			setValueAt("CtaBenClave", ctaBenClave);
			setValueAt("ValTra", valorTrans);
			setValueAt("Observ", observacion);
			setValueAt("CorrBen", correoBen);

			ctaOrdenante = (String) getValueAt("CtaOrdClave");
			ctaBenefDe20 = (String) getValueAt("CtaBenClave");
			identBenef = (String) getValueAt("IdeBen");

			// Ejecuta el OM
			om = creaOM("trans_petdatos_om");
			// Unlike the listing call, which sends indicator "1" and only the ordering key, this
			// call sends "2" and also the beneficiary key in BASUNASO.
			om.setValueAt("Entrada.BINDAUX1", "2");
			om.setValueAt("Entrada.BASUNPRO", ctaOrdenante);
			om.setValueAt("Entrada.BCODAUX1", "FN65");
			om.setValueAt("Entrada.BASUNASO", ctaBenefDe20);

			try {
				ejecutarOM(om);
			} catch (Exception e) {
				ManejarExcepcion(3, "", "", "", e, "",
							 	 this, "", "");
				return;
			}

			//recuperar los valores del contexto
			IndexedCollection icContextoOM = (IndexedCollection) getElementAt("trans_petdatos_om-data.SalidaCtasBen.LstCtasBen");

			en = icContextoOM.getEnumeration();

			// Only the first returned row is read; an empty list makes nextElement throw and ends
			// in the outer catch.
			KeyedCollection kcContextoOM = (KeyedCollection) en.nextElement();
			indValCtaOk = (String) kcContextoOM.getValueAt("IndValCta");

			// A null IndValCta makes equals throw and reaches the outer catch instead of the error
			// branch.
			if (indValCtaOk.equals("NV") || indValCtaOk.equals("EX")) {
			    // quita los ceros a la izquierda de la identificacion
			    String ident = (String)kcContextoOM.getValueAt("Identificacion");
			    // Skips leading zeros: "000123" stops at i = 3 and yields "123", while an all-zero
			    // or empty value yields an empty string.
			    boolean esCero = true;
			    int i=0;
			    while (i<ident.length()&&esCero) {
				char c = ident.charAt(i);
				if (c != '0') esCero = false;
				if(esCero) i++;
			    }
			    identificacionBen = ident.substring(i);

				while (identificacionBen.length() > identBenef.length()) {
					identBenef = new StringBuffer("0").append(identBenef).toString();
				}

				nombreBen = (String) kcContextoOM.getValueAt("NombreBen");

				setValueAt("CtaOrd", new StringBuffer(String.valueOf(ctaOrdenante.substring(2, 6)))
										.append("-").append(ctaOrdenante.substring(6, 10))
										.append("-").append(ctaOrdenante.substring(10, 12))
										.append("-").append(ctaOrdenante.substring(12))
										.toString());
				setValueAt("CtaOrdClave", ctaOrdenante);

				setValueAt("IndNva", indValCtaOk);
				// The prefixed key is stored again and CtaBen is rebuilt from it with the same
				// grouping, so "CC00130100000012345678" becomes "0013-0100-00-0012345678".
				setValueAt("CtaBenClave", ctaBenefDe20);
				setValueAt("CtaBen", new StringBuffer(String.valueOf(ctaBenefDe20.substring(2, 6)))
										.append("-").append(ctaBenefDe20.substring(6, 10))
										.append("-").append(ctaBenefDe20.substring(10, 12))
										.append("-").append(ctaBenefDe20.substring(12))
										.toString());

				setValueAt("IdeBen", identificacionBen);
				setValueAt("NomBen", nombreBen);

				// Customer number and access code come from the operation's SalidaCtasBen record
				// itself, not from the list row.
				setValueAt("NumCli", getValueAt("trans_petdatos_om-data.SalidaCtasBen.Numclien"));
				setValueAt("CodAcc", getValueAt("trans_petdatos_om-data.SalidaCtasBen.Codiaccc"));
				setValueAt("CorrBen", correoBen);

				setEstado("1");

			} else {
				// The rejected beneficiary fields are blanked while the observation text is
				// written back.
				setValueAt("IdeBen", "");
				setValueAt("CtaBenClave", "");
					setValueAt("CtaBen", "");
					setValueAt("CorrBen", "");
					setValueAt("Observ", observacion);

					descMensaje = "NUMERO DE CUENTA DESTINO INVALIDO";
					setValueAt("Error", descMensaje);
					setEstado("ERROR");
				}

		} catch (Exception e) {
			// Logs the failure at trace level 64 before it is converted with codes 1 and 4 and
			// rethrown.
			Trace.trace(64, "", "Error en procesoInicial() de OPConf2TT. "+ e.toString());

			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",
												  this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "",
						 	 this, "", "");
			throw Barq;
		}
	}

	public void volverInicial() throws BbvaException {
		setEstado("1");
	}

}
