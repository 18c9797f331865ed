/*
 * Validates a transfer beneficiary before the amount is entered. It first registers the
 * beneficiary account through an inscription host operation. It then runs a data-request operation
 * that checks the beneficiary account and returns its holder, and compares that holder's
 * identification with the one typed in. On a match it writes formatted display fields into the
 * context and, for ordering accounts with the "FZ" prefix, rebuilds opIcListaSuscripciones from a
 * fund operation. Results are reported through setEstado as "ERROR", "TRANSGRESION" or "1".
 */
package com.meltenix.bc.col.web.tt;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;

public class OPConf1TT extends OpGestion{

	public OPConf1TT() {
		super();
	}

	public OPConf1TT(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	public OPConf1TT(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPConf1TT(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * When verPreinscricion returns false, execution falls through to the final return and the
	 * state is left unchanged. A failed OM execution goes to ManejarExcepcion with code 3 and ends
	 * the method without throwing. Any other exception goes to the outer catch, including the
	 * APP1700101 one raised below.
	 */
	public void procesoInicial() throws Exception {

		Enumeration en = null;
		String ctaBenefDe20 = "";
		String identBenef = "";
		String descMensaje = "";
		String ctaOrdenante = "";
		String identificacionBen = "";
		String correoBen = "";
		String nombreBen = "";
		String indValCtaOk = "";
		String ctaValida = "";

		try {

			if (verPreinscricion()) {

				ctaOrdenante = (String) getValueAt("CtaOrdenante");
				if (ctaOrdenante != null && !ctaOrdenante.equals("")) {
					// Drops the two-character type prefix, so "DE" followed by a number yields
					// just the number used for the deposit-list lookup.
					ctaValida = ctaOrdenante.substring(2, ctaOrdenante.length());
				}

				ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
				// Only "DE" ordering accounts are checked here. If the number is not in the
				// deposit list, the state becomes TRANSGRESION and APP1700101 is raised, which the
				// outer catch converts and rethrows.
				if (ctaOrdenante.substring(0, 2).equals("DE") && consultarCuentaDeposita(ctaValida) == null) {
					setEstado("TRANSGRESION");
					BbvaARQException Barq = construirARQE("APP1700101","");
					throw Barq;
				}

				ctaBenefDe20 = (String) getValueAt("CtaBenefDe20");
				identBenef = (String) getValueAt("IdentBenef");
				correoBen = (String) getValueAt("CorreoBenef");
				om = creaOM("trans_petdatos_om");
				om.setValueAt("Entrada.BINDAUX1", "2");
				om.setValueAt("Entrada.BCODAUX1", "FN65");
				om.setValueAt("Entrada.BASUNPRO", ctaOrdenante);

				// Beneficiary numbers without the "DE" prefix get a type prefix chosen from
				// characters 10-11: "02" gives "AH", and anything else gives "CC". For example, a
				// number whose characters 10-11 are "01" becomes "CC" followed by the number.
				// verPreinscricion applies the same rule.
				if (!ctaBenefDe20.substring(0, 2).equals("DE")) {
					if (ctaBenefDe20.substring(10, 12).equals("02")) {
						ctaBenefDe20 = new StringBuffer("AH").append(ctaBenefDe20).toString();
					}
					else {
						ctaBenefDe20 = new StringBuffer("CC").append(ctaBenefDe20).toString();
					}
				}
				om.setValueAt("Entrada.BASUNASO", ctaBenefDe20);

				try {
					ejecutarOM(om);
				} catch (Exception e) {
					this.ManejarExcepcion(3,"","","",e,"",this,"","");
					return;
				}

				// Only the first row of LstCtasBen is read, so the list must hold at least one
				// row.
				IndexedCollection icContextoOM = (IndexedCollection) getElementAt("trans_petdatos_om-data.SalidaCtasBen.LstCtasBen");

				en = icContextoOM.getEnumeration();
				KeyedCollection kcContextoOM = (KeyedCollection) en.nextElement();

				indValCtaOk = (String) kcContextoOM.getValueAt("IndValCta");

				// Continues only when IndValCta is "NV" or "EX"; any other value clears the
				// beneficiary fields and reports an invalid destination account.
				if (!indValCtaOk.equals("NV") && !indValCtaOk.equals("EX")) {

					setValueAt("IdeBen", "");
					setValueAt("CtaBenClave", "");
					setValueAt("CtaBen", "");
					descMensaje = "NUMERO DE CUENTA DESTINO INVALIDO";
					setValueAt("Error", descMensaje);
					setEstado("ERROR");
					return;

				}
				
				String ident = (String) kcContextoOM.getValueAt("Identificacion");
				
				// skip the leading zeros of the identification
				boolean esCero = true;
				int i=0;
				while (i < ident.length() && esCero) {
					char c = ident.charAt(i);
					if (c != '0') {
						esCero = false;
					}
					if (esCero)
						i++;
				}
				
				// For example, "000123456" leaves i at 3 and yields "123456", while an all-zero
				// value yields "".
				identificacionBen = ident.substring(i);
				
				// The comparison is exact, so the typed identification matches only if it carries
				// no leading zeros.
				if (!identBenef.equals(identificacionBen)) {

					setValueAt("IdeBen", "");
					setValueAt("CtaBenClave", "");
					setValueAt("CtaBen", "");
					descMensaje = "LA IDENTIFICACION INGRESADA NO CORRESPONDE A LA CUENTA";
					setValueAt("Error", descMensaje);
					setEstado("ERROR");

				}
				else {

					String fechaOper = (String) getValueAt("trans_petdatos_om-data.SalidaCtasBen.Foperaci");
					nombreBen = (String) kcContextoOM.getValueAt("NombreBen");

					setValueAt("tipfon", ((String) kcContextoOM.getValueAt("ClaveAsunto")).substring(0, 2));

					// Formats the ordering account after its two-character prefix as 4-4-2-rest,
					// so "CC00130100010000012345" becomes "0013-0100-01-0000012345". "DE" accounts
					// are then overwritten with the plain number without dashes.
					setValueAt("CtaOrd", new StringBuffer(ctaOrdenante.substring(2, 6)).append("-").append(
							ctaOrdenante.substring(6, 10)).append("-").append(ctaOrdenante.substring(10, 12))
							.append("-").append(ctaOrdenante.substring(12)).toString());

					if (ctaOrdenante.substring(0, 2).equals("DE")) {
						setValueAt("CtaOrd", ctaOrdenante.substring(2));
					}

					setValueAt("CtaOrdClave", ctaOrdenante);
					setValueAt("IndNva", indValCtaOk);
					setValueAt("CtaBenClave", ctaBenefDe20);

					// Uses the same layout for the beneficiary. ctaBenefDe20 now carries an "AH",
					// "CC" or "DE" prefix, so substring(2) always skips that prefix.
					setValueAt("CtaBen", new StringBuffer(ctaBenefDe20.substring(2, 6)).append("-").append(
							ctaBenefDe20.substring(6, 10)).append("-").append(ctaBenefDe20.substring(10, 12)).append(
							"-").append(ctaBenefDe20.substring(12)).toString());
					if (ctaBenefDe20.substring(0, 2).equals("DE")) {
						setValueAt("CtaBen", ctaBenefDe20.substring(2));
					}

					setValueAt("IdeBen", identificacionBen);
					setValueAt("NomBen", nombreBen);
					setValueAt("CorrBen", correoBen);
					// Reorders a YYYY-MM-DD shaped value into DD/MM/YYYY using the fixed positions
					// 0-3, 5-6 and 8 to the end.
					setValueAt("FecOpe", new StringBuffer(fechaOper.substring(8)).append("/").append(
							fechaOper.substring(5, 7)).append("/").append(fechaOper.substring(0, 4)).toString());
					setValueAt("NumCli", getValueAt("trans_petdatos_om-data.SalidaCtasBen.Numclien"));
					setValueAt("CodAcc", getValueAt("trans_petdatos_om-data.SalidaCtasBen.Codiaccc"));
					
					// Defaults to "NO" and switches to "SI" only for "FZ" ordering accounts;
					// OPConf2TT reads a key of this name to decide whether to run the
					// reimbursement step.
					setValueAt("plazo", "NO");


					if (ctaOrdenante.substring(0, 2).equals("FZ")) {
						int llavePosicion = 0;
						setValueAt("plazo", "SI");

						IndexedCollection icEnvioDatosJSP;
						icEnvioDatosJSP = (IndexedCollection) getElementAt("opIcListaSuscripciones");
						// Emptied before refilling so rows from an earlier run do not remain.
						icEnvioDatosJSP.removeAll();

						om = creaOM("fondo_plazo_reem_om");
						om.setValueAt("Entrada.BASUNPRO", ctaOrdenante);
						try {
							ejecutarOM(om);
								} catch (Exception e) {

							this.ManejarExcepcion(3,"","","",e,"",this,"","");
							return;
						}
						setValueAt("opStrCuentaAsoFondo", om.getValueAt("Salida.omStrCuentaAsociada"));
						setValueAt("opStrContratoFondo", om.getValueAt("Salida.omStrContratoFondo"));

						IndexedCollection icDatosRecibidosEnOM = (IndexedCollection) getElementAt("fondo_plazo_reem_om-data.Salida.omIcListaSuscripciones");

						Enumeration enAsuntosAsociadosOM = icDatosRecibidosEnOM.getEnumeration();
						KeyedCollection kcDatosRecibidosEnOM;

						// One new keyed element is built per returned row from the list's element
						// subtag. Only rows with a non-empty omStrCodigoOperacion are added, and
						// only those advance llavePosicion. For example, three rows whose middle
						// code is empty produce keys "1" and "2". OPConf2TT matches the selected
						// subscription against these keys.
						while (enAsuntosAsociadosOM.hasMoreElements()) {

							kcDatosRecibidosEnOM = (KeyedCollection) enAsuntosAsociadosOM
													.nextElement();
							KeyedCollection kcEnvioDatosJSP = (KeyedCollection) DataElement.getExternalizer().
							convertTagToObject(icEnvioDatosJSP.getElementSubTag());
							
							String codigo = (String) kcDatosRecibidosEnOM.getValueAt("omStrCodigoOperacion");
							
							if (codigo != null && !codigo.equals("")) {

								llavePosicion++;
								kcEnvioDatosJSP.setValueAt("opStrLlavePos", new Integer(llavePosicion).toString());
								kcEnvioDatosJSP.setValueAt("opIndSeleccion", "N");
								kcEnvioDatosJSP.setValueAt("opFechaSuscripcion", kcDatosRecibidosEnOM.
										getValueAt("omDatFechaSuscripcion"));
								kcEnvioDatosJSP.setValueAt("opFechaVencimiento", kcDatosRecibidosEnOM.
										getValueAt("omDatFechaVencimiento"));
								kcEnvioDatosJSP.setValueAt("opFechaGracia", kcDatosRecibidosEnOM.
										getValueAt("omDatFechaGracia"));
								kcEnvioDatosJSP.setValueAt("opNumDisponiblePesos", kcDatosRecibidosEnOM.
										getValueAt("omNumDisponiblePesos"));
								kcEnvioDatosJSP.setValueAt("opStrCodigoOperacion", kcDatosRecibidosEnOM.
										getValueAt("omStrCodigoOperacion"));
								kcEnvioDatosJSP.setValueAt("opNumSecuencia", kcDatosRecibidosEnOM.
										getValueAt("omNumSecuencia"));
								kcEnvioDatosJSP.setValueAt("opStrSubProducto", kcDatosRecibidosEnOM.
										getValueAt("omStrCodigoSubproducto"));
								kcEnvioDatosJSP.setValueAt("opDatFechaOpeSucrip", kcDatosRecibidosEnOM.
										getValueAt("omDatFechaLibre1"));
								kcEnvioDatosJSP.setValueAt("opNumNumeroOperacion", kcDatosRecibidosEnOM.
										getValueAt("omNumNumeroOperacion"));

								icEnvioDatosJSP.addElement(kcEnvioDatosJSP);
							}
						}
					}

					// Set only after the identification matched and, for "FZ" accounts, after the
					// subscription list was rebuilt.
					setEstado("1");

				}
			}
			return;
		} catch (Exception e) {

			// Converts the exception with code 1, reports the converted one with code 4, then
			// rethrows it.
			BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			this.ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Registers the beneficiary account through the inscription operation and returns true if it
	 * ran. It returns false when execution failed, after calling ManejarExcepcion with code 5.
	 * Other exceptions are converted and rethrown as in procesoInicial.
	 */
	public boolean verPreinscricion() throws Exception {

		String tarjcargada = "";
		String numAsunto = "";
		String funcion = "";
		String identBenef = "";
		String tipoAsunto = "";

		try {

			numAsunto = (String) getValueAt("CtaBenefDe20");

			// Same prefix rule as procesoInicial; for "DE" numbers tipoAsunto stays "", so
			// BASUNASO receives the number as given.
			if (!numAsunto.substring(0, 2).equals("DE")) {
				if (numAsunto.substring(10, 12).equals("02")) {
					tipoAsunto = "AH";
				}
				else {
					tipoAsunto = "CC";
				}
			}

			funcion = "FN65";

			om = creaOM("inscrip_produc_operac_terceros_om");

			om.setValueAt("Entrada.BINDAUX1", "C");
			String aux3 = (String) getValueAt("Propc");

			// A missing Propc is treated as "" so the equals check works. Only "fondos" selects
			// BINDAUX2 "M" with access code F222; every other value selects "U" with FN65.
			if (aux3 == null) {
				aux3 = "";
			}

			if (aux3.equals("fondos")) {
				om.setValueAt("Entrada.BINDAUX2", "M");
				om.setValueAt("Entrada.BPALACCE", "F222");
			}
			else {
				om.setValueAt("Entrada.BINDAUX2", "U");
				om.setValueAt("Entrada.BPALACCE", funcion);
			}

			om.setValueAt("Entrada.BASUNASO", new StringBuffer(tipoAsunto).append(numAsunto).toString());
			om.setValueAt("Entrada.BCODAUX1", "");
			om.setValueAt("Entrada.BCODAUX2", "");
			om.setValueAt("Entrada.BCODACCC", "A10013");

			try {
				ejecutarOM(om);
			} catch (Exception e) {

				this.ManejarExcepcion(5,"","","",e,"",this,"","");
				return false;
			}
			return true;
		} catch (Exception e) {

			BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			this.ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	/**
	 * Scans the electronic deposit list for an entry whose s_celular equals the argument, ignoring
	 * case, and returns that entry's s_clave_asunto. The scan runs over the whole list, so with
	 * several matches the last one wins. Returns null when nothing matches or when any exception
	 * occurs; the exception is traced at level 64.
	 */
	private String consultarCuentaDeposita(String celular) {		
		
		boolean bEncontrado = false;	
		String resp = null;
		
		try {
			Enumeration en = ((IndexedCollection) getElementAt("s_salida_deposito_elec.s_lista_deposito_elec")).getEnumeration();
			
			while (en.hasMoreElements() && !bEncontrado) {
				KeyedCollection kcAsunto = (KeyedCollection) en.nextElement();
				
				if ( ((String) kcAsunto.getValueAt("s_celular")).equalsIgnoreCase(celular) ) {
					resp = (String) kcAsunto.getValueAt("s_clave_asunto");	
				}
			}
		} catch(Exception e) {
			  Trace.trace(64 , "", "Error en verificar() de la clase ComprobarAsuntos "+e.toString());	  
		}

		return resp;
	}
}
