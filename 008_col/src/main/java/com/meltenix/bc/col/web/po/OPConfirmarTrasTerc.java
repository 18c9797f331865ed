/*
 * Checks and prepares a transfer from one of the customer's own accounts to a third-party account,
 * ready for confirmation. procesoInicial splits the chosen source account and checks it against
 * the account list already in the context. It then sends the source and the type-prefixed
 * destination to the trans_petdatos_om operation. It accepts the destination only when the first
 * returned entry is flagged NV or EX and its identification, with leading zeros removed, equals
 * the one typed. On acceptance it copies the formatted accounts, beneficiary, schedule, amount and
 * notes into the context and sets state 1; otherwise it sets an Error text and state ERROR.
 */
package com.meltenix.bc.col.web.po;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class OPConfirmarTrasTerc extends OpGestion {

	public OPConfirmarTrasTerc() {
	}

	public OPConfirmarTrasTerc(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPConfirmarTrasTerc(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPConfirmarTrasTerc(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void ayudaClaveOper() throws Exception {
		setEstado("AYUDA");
	}

	public void procesoInicial() throws Exception {
		Enumeration en = null;
		Double valorD = new Double("0.00");
		String ctaBeneficiaria = "";
		String identBenef = "";
		String descMensaje = "";
		String periodo = "";
		String valor = "";
		String asunto = "";
		String tipo = "";
		String cuenta = "";
		String identificacionBen = "";
		String nombreBen = "";
		String indValCtaOk = "";
		String tipob = "";
		String anio = "";
		String mes = "";
		String dia = "";
		String fecha = "";

		try {
			// CtaOrdenante is expected as type$key, so the first token is the account type and the
			// second the key; a value without "$" has no second token, nextToken throws, and the
			// outer catch reports it.
			StringTokenizer asuntoPropio = new StringTokenizer((String) getValueAt("CtaOrdenante"));
			tipo = asuntoPropio.nextToken("$");

			asunto = asuntoPropio.nextToken("$");

			// Groups the key as 4-4-2-rest, so 12345678901234 becomes 1234-5678-90-1234; a key
			// shorter than 10 characters throws here.
			cuenta = new StringBuffer(String.valueOf(asunto.substring(0, 4))).append("-").append(asunto.substring(4, 8)).append("-").append(asunto.substring(8, 10)).append("-").append(asunto.substring(10)).toString();

			// verificar asunto contra la lista de cuentas

			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();

			// The key must appear in s_salida_cuentas.s_lista_cuentas, which must be filled before
			// this runs; on a miss the exception thrown below is caught by the outer catch, so it
			// still passes through ManejarExcepcion before leaving the method.
			if (!validar.verificar(asunto, (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas"))) {
				setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE("APP1700101", "");
				throw Barq;
			}

			ctaBeneficiaria = (String) getValueAt("CtaBeneficiaria");
			identBenef = (String) getValueAt("IdenBeneficiario");
			om = creaOM("trans_petdatos_om");
			om.setValueAt("Entrada.BINDAUX1", "2");

			om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf(tipo)).append(asunto).toString());

			// Characters 10 and 11 of the destination choose its prefix: "02" gives AH and
			// anything else gives CC, so the destination needs at least 12 characters.
			if (ctaBeneficiaria.substring(10, 12).equals("02")) {
				ctaBeneficiaria = new StringBuffer("AH").append(ctaBeneficiaria).toString();
				tipob = "AH";
			} else {
				ctaBeneficiaria = new StringBuffer("CC").append(ctaBeneficiaria).toString();
				tipob = "CC";
			}

			om.setValueAt("Entrada.BASUNASO", ctaBeneficiaria);

			om.setValueAt("Entrada.BCODAUX1", "FN85");

			try {
				ejecutarOM(om);
			} catch (Exception e) {
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}

			IndexedCollection icContextoOM = (IndexedCollection) getElementAt("trans_petdatos_om-data.SalidaCtasBen.LstCtasBen");
			en = icContextoOM.getEnumeration();
			// Only the first entry of LstCtasBen is checked; an empty list makes nextElement
			// throw, which ends in the outer catch.
			KeyedCollection kcContextoOM = (KeyedCollection) en.nextElement();

			indValCtaOk = (String) kcContextoOM.getValueAt("IndValCta");
			if ((indValCtaOk.equals("NV")) || (indValCtaOk.equals("EX"))) {
				// quitar los ceros a la izquierda de la identificacion
				String ident = (String) kcContextoOM.getValueAt("Identificacion");
				// Skips leading zeros, so 000123 gives 123 and an all-zero value gives the empty
				// string.
				boolean esCero = true;
				int i = 0;
				while ((i < ident.length()) && (esCero == true)) {
					char c = ident.charAt(i);
					if (c != '0')
						esCero = false;
					if (esCero == true)
						++i;
				}
				identificacionBen = ident.substring(i);
				// The comparison is exact and case-sensitive, so a typed identification that keeps
				// its leading zeros never matches.
				if (identBenef.equals(identificacionBen)) {
					String fechaOper = (String) getValueAt("trans_petdatos_om-data.SalidaCtasBen.Foperaci");
					nombreBen = (String) kcContextoOM.getValueAt("NombreBen");

					setValueAt("CtaOrd", cuenta);
					setValueAt("CtaOrdClave", asunto);
					setValueAt("IndNva", indValCtaOk);
					// substring(2) drops the AH or CC prefix added above, and the next line groups
					// the rest 4-4-2-rest like the source account.
					setValueAt("CtaBenClave", ctaBeneficiaria.substring(2));

					setValueAt("CtaBen", new StringBuffer(String.valueOf(ctaBeneficiaria.substring(2, 6))).append("-").append(ctaBeneficiaria.substring(6, 10)).append("-").append(ctaBeneficiaria.substring(10, 12)).append("-").append(ctaBeneficiaria.substring(12)).toString());

					setValueAt("IdeBen", identificacionBen);
					setValueAt("NomBen", nombreBen);
					setValueAt("TipoCtaOrd", tipo);
					setValueAt("TipoCtaBen", tipob);
					periodo = (String) getValueAt("Periodo");

					// Only Puntual builds a one-off date; any other period copies the monthly day
					// and the month count instead.
					if (periodo.equals("Puntual")) {
						anio = (String) getValueAt("Anio");
						mes = (String) getValueAt("Mes");
						dia = (String) getValueAt("Dia");

						// A one-digit day or month gets a leading zero, so Mes 3 and Dia 7 give
						// the date Anio/03/07.
						int l = dia.length();
						if (l == 1) {
							dia = new StringBuffer(String.valueOf(0)).append(dia).toString();
						}
						l = mes.length();
						if (l == 1) {
							mes = new StringBuffer(String.valueOf(0)).append(mes).toString();
						}

						fecha = new StringBuffer(String.valueOf(anio)).append("/").append(mes).append("/").append(dia).toString();

						setValueAt("FecTra", fecha);

						// A single space, not an empty string, fills the schedule fields that a
						// one-off transfer does not use.
						setValueAt("DiaTra", " ");
						setValueAt("NumMeses", " ");
					} else {
						setValueAt("DiaTra", (String) getValueAt("DiaMensual"));
						setValueAt("NumMeses", (String) getValueAt("NumMes"));
					}

					valor = (String) getValueAt("Valor");
					// Valor must parse as a double, so "1500.50" gives 1500.5; any other text
					// throws NumberFormatException into the outer catch.
					valorD = new Double(valor);

					setValueAt("TipoTras", periodo);
					setValueAt("ValorTras", valorD);
					setValueAt("Observ", (String) getValueAt("Observaciones"));
					setEstado("1");
				} else {
					// Both rejection branches clear the beneficiary fields, so values from an
					// earlier accepted check are not shown next to the error.
					setValueAt("IdeBen", "");
					setValueAt("CtaBenClave", "");
					setValueAt("CtaBen", "");
					descMensaje = "LA IDENTIFICACION INGRESADA NO CORRESPONDE A LA CUENTA";
					setValueAt("Error", descMensaje);
					setEstado("ERROR");
				}
			} else {
				setValueAt("IdeBen", "");
				setValueAt("CtaBenClave", "");
				setValueAt("CtaBen", "");
				descMensaje = "NUMERO DE CUENTA DESTINO INVALIDO";
				setValueAt("Error", descMensaje);
				setEstado("ERROR");
			}
		} catch (Exception e) {
			// ManejarExcepcion converts any exception with code 1, the result is passed again with
			// code 4, and then it is rethrown to the caller.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}

	}

	public void reConfClave() throws Exception {
	}

	public void volverConfClave() throws BbvaException {
		// Returning from the key confirmation step goes back to state 1.
		setEstado("1");
	}

}
