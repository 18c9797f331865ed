package com.meltenix.bc.col.web.tt;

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
import java.util.Enumeration;

/**
 * Operacion que gestiona la pagina donde se muestran las cuentas para
 * seleccionar el beneficiario de una transferencia
 */
public class OPCtasTT extends OpGestion {

	/** Constructs a default OPCtasTT object. */
	public OPCtasTT() {
		super();
	}

	/** Constructs a OPCtasTT (Operation) object. */
	public OPCtasTT(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/** Constructs a OPCtasTT object. */
	public OPCtasTT(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/** Invokes the super constructor. */
	public OPCtasTT(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Metodo que se encarga de manejar el tipo de consulta de las cuentas
	 * propias
	 */
	public void ctasPropias() throws Exception {
		IndexedCollection icSalidaCuentasPro = null;
		boolean encontrado = false;
		try {
			String opc = (String) getValueAt("opc");
			// A missing opc is treated as "", which selects the regular-account branch. Propc is
			// then set to that value, and listarCtas reads it to decide whether to list funds.
			if (opc == null) {
				opc = "";
				setValueAt("Propc", "");
			}

			/** ACCION CONSULTAR CUENTAS PROPIAS */
			setValueAt("Propc", opc);
			// Clears the chosen beneficiary on every call. The later null check then always resets
			// all beneficiary fields to "" whenever the list is not empty.
			setValueAt("CtaBen", null);

				if (opc.equals("fondos")) {
					setValueAt("Propc", opc);
					IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_fondos.s_lista_fondos");
					icSalidaCuentasPro = (IndexedCollection) getElementAt("ListaCtasPro");
					icSalidaCuentasPro.removeAll();
					Enumeration enContextoSesion = icContextoSesion.getEnumeration();
					
					/** Se obtienen las cuentas propias del cliente */
					while (enContextoSesion.hasMoreElements()) {
						KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
						String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");
							KeyedCollection kcSalidaCuentasPro = (KeyedCollection) DataElement.getExternalizer()
									.convertTagToObject(icSalidaCuentasPro.getElementSubTag());
							kcSalidaCuentasPro.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
							kcSalidaCuentasPro.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
							kcSalidaCuentasPro.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol"));
							kcSalidaCuentasPro.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
							kcSalidaCuentasPro.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
							kcSalidaCuentasPro.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
							icSalidaCuentasPro.addElement(kcSalidaCuentasPro);
					}
				} else {
					IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");
					icSalidaCuentasPro = (IndexedCollection) getElementAt("ListaCtasPro");
					icSalidaCuentasPro.removeAll();
					Enumeration enContextoSesion = icContextoSesion.getEnumeration();
					
					/** Se obtienen las cuentas propias del cliente */
					while (enContextoSesion.hasMoreElements()) {
						KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
						String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");
						// Only own accounts whose permission string contains FN70 are offered. A
						// null s_permiso throws and aborts the whole listing. The fondos branch
						// reads the permission but does not filter on it.
						if (tipoPermiso.indexOf("FN70") != -1) {
							KeyedCollection kcSalidaCuentasPro = (KeyedCollection) DataElement.getExternalizer()
									.convertTagToObject(icSalidaCuentasPro.getElementSubTag());
							kcSalidaCuentasPro.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
							kcSalidaCuentasPro.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
							kcSalidaCuentasPro.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol"));
							kcSalidaCuentasPro.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
							kcSalidaCuentasPro.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
							kcSalidaCuentasPro.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
							icSalidaCuentasPro.addElement(kcSalidaCuentasPro);
						}
					}
					/** Inicio Deposito Electronico */
					icContextoSesion = (IndexedCollection) getElementAt("s_salida_deposito_elec.s_lista_deposito_elec");
					enContextoSesion = icContextoSesion.getEnumeration();
					/** Se obtienen las cuentas propias del cliente */
					while (enContextoSesion.hasMoreElements()) {
						KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
						System.out.println(kcContextoSesion);						
							KeyedCollection kcSalidaCuentasPro = (KeyedCollection) DataElement.getExternalizer()
									.convertTagToObject(icSalidaCuentasPro.getElementSubTag());
							kcSalidaCuentasPro.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
							kcSalidaCuentasPro.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
							kcSalidaCuentasPro.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol"));
							kcSalidaCuentasPro.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
							// For electronic deposit the mobile number is stored under
							// ClaveAsunto, so the page shows it in the same column the own
							// accounts use for their clave asunto.
							kcSalidaCuentasPro.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_celular"));
							kcSalidaCuentasPro.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
							icSalidaCuentasPro.addElement(kcSalidaCuentasPro);						
					}				
					/** Fin Deposito Electronico */
				}

				/** Se arma el mensaje si no hay cuentas propias */
				if (icSalidaCuentasPro.size() == 0) {
					String descMensaje = "No Existe Información";
					setValueAt("Error", descMensaje);
					setEstado("ERROR");
				} else {
					// CtaOrdClave is initialised only together with a null CtaOrd, so a CtaOrd
					// that already has a value leaves its clave as it was.
					if (getValueAt("CtaOrd") == null) {
						setValueAt("CtaOrd", "");
						setValueAt("CtaOrdClave", "");
					}
					if (getValueAt("CtaOrdenante") == null) {
						setValueAt("CtaOrdenante", "");
					}
					if (getValueAt("CtaBen") == null) {
						setValueAt("CtaBen", "");
						setValueAt("CtaBenClave", "");
						setValueAt("IdeBen", "");
						setValueAt("NomBen", "");
						setValueAt("Observ", "");
						setValueAt("CorrBen", "");
					}
					setEstado("1");
				}
			return;
		} catch (Exception e) {
			// Logs, converts the failure through ManejarExcepcion mode 1, passes the result to
			// mode 4, then rethrows the converted exception to the caller.
			Trace.trace(0x40, "", "Error en ctaPropias() de OPCtasTT. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	/**
	 * Metodo que se encarga de manejar el tipo de consulta de las cuentas
	 * registradas como beneficiarias
	 */
	
	public void listarCtas() throws Exception {
		Enumeration en = null;
		String ctaOrdenante = "";
		try {

			/** Se asignaran a comienzos */
			String funcion = "FN65"; /** CODIGO DE FUNCION */
			String cta = ""; /** VARIABLES PARA LA CUENTA BENEFICIARIA */
			String tipoCta = ""; /** TIPO DE CUENTA BENEFICIARIA */
			String bancoCta = ""; /** CODIGO DEL BANCO DE LA CUENTA */
			String oficinaCta = ""; /** OFICINA DEL BANCO DE LA CUENTA */
			String digitoCta = ""; /** DIGITO DE LA CUENTA */
			String numeroCta = ""; /** NUMERO DE LA CUENTA */
			String celular = ""; /** NUMERO DE CELULAR */

			om = creaOM("inscrip_produc_operac_terceros_om"); /** OBJETO DE MANEJO */
			// Reads Propc, the value ctasPropias saved, not opc. Funds listing therefore depends
			// on ctasPropias having run first in the same context.
			String opc = (String) getValueAt("Propc");
			if (opc == null) {
				opc = "";
			}
			

			/** ACCION LISTAR BENEFICIARIOS */
				if (opc.equals("fondos")) {
					// Funds use function F222 with auxiliary indicators C/M. Any other option uses
					// FN65 with A/B. All other input fields are shared by both branches.
					om.setValueAt("Entrada.BPALACCE", "F222"); /** CODIGO DE LA FUNCION */
					om.setValueAt("Entrada.BINDAUX1", "C"); /** INDICADOR AUXILIAR 1 */
					om.setValueAt("Entrada.BINDAUX2", "M"); /** INDICADOR AUXILIAR 2: TIPO FONDOS */
				} else {
					om.setValueAt("Entrada.BPALACCE", funcion); /** CODIGO DE LA FUNCION */
					om.setValueAt("Entrada.BINDAUX1", "A"); /** INDICADOR AUXILIAR 1 */
					om.setValueAt("Entrada.BINDAUX2", "B"); /** INDICADOR AUXILIAR 2: TIPO BENEFICIARIOS */
				}
				
				om.setValueAt("Entrada.BASUNASO", ""); /** CLAVE DE LA CUENTA */
				om.setValueAt("Entrada.BCODAUX1", ""); /** INDCOD AUXILIAR 1 */
				om.setValueAt("Entrada.BCODAUX2", ""); /** INDCOD AUXILIAR 2 */
				om.setValueAt("Entrada.BCODACCC", "A10013"); /** CODIGO DE TRANSACCION */
				// When the host call fails, the error goes through mode 3 and the method returns
				// without setting a state or refreshing ListaCtasBen, so the page keeps the
				// previous list.
				try {
					ejecutarOM(om);
				} catch (Exception e) {
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
				
				/** Recuperacion de Datos de la OM */
				IndexedCollection icDelaOM = (IndexedCollection) getElementAt("inscrip_produc_operac_terceros_om-data.Salida.omIcListaInscripciones"); /** LISTADO DE BENEFICIARIOS */
				IndexedCollection icParaJSP = (IndexedCollection) getElementAt("ListaCtasBen"); /** PARA ENVIAR A JSP */
				icParaJSP.removeAll(); /** SE VACIA LA LISTA */
				

				/** Recorrido de todas las cuentas beneficiarias */
				en = icDelaOM.getEnumeration();

				while (en.hasMoreElements()) {

					// A fresh element is built on every pass, even when the entry is later
					// skipped. Only the elements that are added reach the JSP.
					KeyedCollection KcParaJSP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
							icParaJSP.getElementSubTag());
					KeyedCollection KcDelaOM = (KeyedCollection) en.nextElement();

					/**
					 * EXTRACCION DEL TIPO DE CUENTA PARA OBTENER SOLO FONDOS
					 */
					cta = (String) KcDelaOM.getValueAt("omStrNumAsunaso");
					tipoCta = (String) KcDelaOM.getValueAt("omStrTipAsunaso");

					/**
					 * Los elementos cta y tipoCta puede ser nulos generando NullPointerException
					 */
					if (cta != null && tipoCta != null) {

						// Same fixed layout as the electronic-deposit listing, except everything
						// from position 10 onward is the account number. Example: a 20-char key
						// gives 4+4+2 chars, then a 10-char number. A key under 10 chars throws
						// and aborts the whole listing.
						bancoCta = cta.substring(0, 4);
						oficinaCta = cta.substring(4, 8);
						digitoCta = cta.substring(8, 10);
						numeroCta = cta.substring(10);

						KcParaJSP.setValueAt("Banco", bancoCta);
						KcParaJSP.setValueAt("Oficina", oficinaCta);
						KcParaJSP.setValueAt("DControl", digitoCta);
						KcParaJSP.setValueAt("NumCuenta", numeroCta);
						KcParaJSP.setValueAt("ClaveAsunto", "");
                        KcParaJSP.setValueAt("Tipo", tipoCta);
                        // When there is no associate name, the account number is shown as the
                        // beneficiary name.
                        if (KcDelaOM.getValueAt("omStrNomAsoc") == null) {
                            KcParaJSP.setValueAt("NombreBen", numeroCta);
                        } else {
                            KcParaJSP.setValueAt("NombreBen", KcDelaOM.getValueAt("omStrNomAsoc"));
                        }
                        KcParaJSP.setValueAt("Identificacion", KcDelaOM.getValueAt("omStrNomDocAsoc"));

						/**
						 * FILTRO PARA SOLO INSERTAR FONDOS EN ESTADO A1 O PE EN LA LISTA
						 */
						if (opc.equals("fondos")) {
							String estado = (String) KcDelaOM.getValueAt("omStrEstado");
							// In fund mode only entries with state A1 or PE are listed. A null
							// omStrEstado throws and aborts the listing.
							if (estado.equals("A1") || estado.equals("PE")) {
								icParaJSP.addElement(KcParaJSP);
							}
						} else {
							icParaJSP.addElement(KcParaJSP);
						}
					}
				}
				
				if (getValueAt("CuentaOrdenante") == null) {
					setValueAt("CuentaOrdenante", "");
				}

				/** Se arma el mensaje si no hay cuentas beneficiarias */
				if (icParaJSP.size() == 0) {
					KeyedCollection KcParaJSP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
							icParaJSP.getElementSubTag());
					KcParaJSP.setValueAt("Banco", "");
					KcParaJSP.setValueAt("Oficina", "");
					KcParaJSP.setValueAt("DControl", "");
					KcParaJSP.setValueAt("NumCuenta", "");
					KcParaJSP.setValueAt("ClaveAsunto", "");
					KcParaJSP.setValueAt("Tipo", "");
					KcParaJSP.setValueAt("NombreBen", "No Existen Beneficiarios");
					KcParaJSP.setValueAt("Identificacion", "");
					icParaJSP.addElement(KcParaJSP);
				}

				setEstado("AYUDA");
				
			return ;
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");

			throw Barq;
		}
	}
	
	/**
	 * Metodo que se encarga de manejar el tipo de consulta de las cuentas
	 * registradas como beneficiarias de tipo deposito electronico
	 */
	
	public void listarCtas2() throws Exception {
		Enumeration en = null;
		String ctaOrdenante = "";
		try {

			/** Se asignaran a comienzos */
			String funcion = "FN65"; /** CODIGO DE FUNCION */
			String cta = ""; /** VARIABLES PARA LA CUENTA BENEFICIARIA */
			String tipoCta = ""; /** TIPO DE CUENTA BENEFICIARIA */
			String bancoCta = ""; /** CODIGO DEL BANCO DE LA CUENTA */
			String oficinaCta = ""; /** OFICINA DEL BANCO DE LA CUENTA */
			String digitoCta = ""; /** DIGITO DE LA CUENTA */
			String numeroCta = ""; /** NUMERO DE LA CUENTA */
			String celular = ""; /** NUMERO DE CELULAR */

			om = creaOM("inscrip_produc_operac_terceros_om"); /** OBJETO DE MANEJO */
			String opc = (String) getValueAt("Propc");
			if (opc == null) {
				opc = "";
			}
			
			

			/** ACCION LISTAR BENEFICIARIOS */
					om.setValueAt("Entrada.BPALACCE", funcion); /** CODIGO DE LA FUNCION */
					om.setValueAt("Entrada.BINDAUX1", "A"); /** INDICADOR AUXILIAR 1 */
					om.setValueAt("Entrada.BINDAUX2", "B"); /** INDICADOR AUXILIAR 2: TIPO BENEFICIARIOS */
				
				om.setValueAt("Entrada.BASUNASO", ""); /** CLAVE DE LA CUENTA */
				om.setValueAt("Entrada.BCODAUX1", ""); /** INDCOD AUXILIAR 1 */
				om.setValueAt("Entrada.BCODAUX2", ""); /** INDCOD AUXILIAR 2 */
				om.setValueAt("Entrada.BCODACCC", "A10013"); /** CODIGO DE TRANSACCION */
				try {
					ejecutarOM(om);
				} catch (Exception e) {
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
				
				/** Recuperacion de Datos de la OM */
				IndexedCollection icDelaOM = (IndexedCollection) getElementAt("inscrip_produc_operac_terceros_om-data.Salida.omIcListaInscripciones"); /** LISTADO DE BENEFICIARIOS */
				IndexedCollection icParaJSP = (IndexedCollection) getElementAt("ListaCtasBen"); /** PARA ENVIAR A JSP */
				icParaJSP.removeAll(); /** SE VACIA LA LISTA */
				

				/** Recorrido de todas las cuentas beneficiarias */
				en = icDelaOM.getEnumeration();

				while (en.hasMoreElements()) {

					KeyedCollection KcParaJSP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
							icParaJSP.getElementSubTag());
					KeyedCollection KcDelaOM = (KeyedCollection) en.nextElement();

					/**
					 * EXTRACCION DEL NUMERO Y TIPO DE CUENTA
					 */
					cta = (String) KcDelaOM.getValueAt("omStrNumAsunaso");
					tipoCta = (String) KcDelaOM.getValueAt("omStrTipAsunaso");

					/**
					 * Los elementos cta y tipoCta puede ser nulos generando NullPointerException
					 */
					if (cta != null && tipoCta != null && tipoCta.equalsIgnoreCase("DE")) {

						// Splits the beneficiary key by fixed positions: chars 0-3 bank, 4-7
						// office, 8-9 check digits, 10-19 account number, and from 20 on the
						// mobile number. A key shorter than 20 chars throws
						// StringIndexOutOfBoundsException, which the outer catch turns into a
						// BbvaARQException, so the whole list fails rather than skipping that
						// entry.
						bancoCta = cta.substring(0, 4);
						oficinaCta = cta.substring(4, 8);
						digitoCta = cta.substring(8, 10);
						numeroCta = cta.substring(10, 20);
						celular = cta.substring(20);

						/** Solo se listan las cuentas de deposito electronico */
						if (tipoCta.equalsIgnoreCase("DE")==true) {
							KcParaJSP.setValueAt("Banco", bancoCta);
							KcParaJSP.setValueAt("Oficina", oficinaCta);
							KcParaJSP.setValueAt("DControl", digitoCta);
							KcParaJSP.setValueAt("NumCuenta", numeroCta);
							KcParaJSP.setValueAt("ClaveAsunto", celular);
	                        KcParaJSP.setValueAt("Tipo", tipoCta);
	                        if (KcDelaOM.getValueAt("omStrNomAsoc") == null) {
	                            KcParaJSP.setValueAt("NombreBen", numeroCta);
	                        } else {
	                            KcParaJSP.setValueAt("NombreBen", KcDelaOM.getValueAt("omStrNomAsoc"));
	                        }
	                        KcParaJSP.setValueAt("Identificacion", KcDelaOM.getValueAt("omStrNomDocAsoc"));

								icParaJSP.addElement(KcParaJSP);
						}
					}
				}
				
				if (getValueAt("CuentaOrdenante") == null) {
					setValueAt("CuentaOrdenante", "");
				}

				/** Se arma el mensaje si no hay cuentas beneficiarias */
				if (icParaJSP.size() == 0) {
					KeyedCollection KcParaJSP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
							icParaJSP.getElementSubTag());
					KcParaJSP.setValueAt("Banco", "");
					KcParaJSP.setValueAt("Oficina", "");
					KcParaJSP.setValueAt("DControl", "");
					KcParaJSP.setValueAt("NumCuenta", "");
					KcParaJSP.setValueAt("ClaveAsunto", "");
					KcParaJSP.setValueAt("Tipo", "");
					KcParaJSP.setValueAt("NombreBen", "No Existen Beneficiarios");
					KcParaJSP.setValueAt("Identificacion", "");
					icParaJSP.addElement(KcParaJSP);
				}

				setEstado("AYUDA");
				
			return ;
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");

			throw Barq;
		}
	}
	
	/**
	 * Metodo que permite volver a las cuentas propias luego de seleccionar la
	 * cuenta beneficiaria
	 */
	public void volverCtasPropias() throws Exception {
		Enumeration en = null;
		String ctaBeneficiaria = "";
		try {

			/** Valores actualizados desde la llamada JSP */
			ctaBeneficiaria = (String) getValueAt("CtaBeneficiaria");
			String opc = (String) getValueAt("opc");
			if (opc == null) {
				opc = "";
				setValueAt("Propc", "");
			}

			/** Guarda la cuenta */
			if (ctaBeneficiaria != null && !ctaBeneficiaria.equals("")) {
				IndexedCollection icContextoOp = (IndexedCollection) getElementAt("ListaCtasBen");
				en = icContextoOp.getEnumeration();
				while (en.hasMoreElements()) {
					KeyedCollection kcContextoOp = (KeyedCollection) en.nextElement();
					String banco = (String) kcContextoOp.getValueAt("Banco");
					String oficina = (String) kcContextoOp.getValueAt("Oficina");
					String dcontrol = (String) kcContextoOp.getValueAt("DControl");
					String numcuenta = (String) kcContextoOp.getValueAt("NumCuenta");
					String cuenta = banco + oficina + dcontrol + numcuenta;
					// The JSP sends the selection as bank-office-digits-number joined with
					// hyphens, so the comparison rebuilds that form. CtaBen keeps the same parts
					// without hyphens. Every row that matches overwrites the earlier values, so
					// with duplicates the last match wins.
					if (ctaBeneficiaria.equals(banco + "-" + oficina + "-" + dcontrol + "-" + numcuenta)) {
						setValueAt("CtaBen", cuenta);
						// CtaBenClave is the account type followed by the same concatenated
						// account, e.g. type "DE" plus the 20 digits. A null Tipo is appended as
						// the text "null".
						setValueAt("CtaBenClave", new StringBuffer().append(kcContextoOp.getValueAt("Tipo")).append(banco)
								.append(oficina).append(dcontrol).append(numcuenta).toString());
						/** Se retiran los 0 Izquierdas */
						String ident = (String) kcContextoOp.getValueAt("Identificacion");
						// Strips leading zeros from the identification. Example: "000123450" gives
						// "123450". All zeros gives "", and an empty string stays "". A null
						// Identificacion throws here and the exception is rethrown.
						boolean esCero = true;
						int i = 0;
						while (i < ident.length() && esCero) {
							char c = ident.charAt(i);
							if (c != '0') {
								esCero = false;
							}
							if (esCero) {
								i = i + 1;
							}
						}
						setValueAt("IdeBen", ident.substring(i));
						setValueAt("NomBen", (String) kcContextoOp.getValueAt("NombreBen"));
					}
				}
			} else {
				setValueAt("CtaBen", "");
				setValueAt("IdeBen", "");
				setValueAt("NomBen", "");
			}
			setEstado("1");
			return;
		} catch (Exception e) {
			Trace.trace(64, "", "Error en volverCtasPropias() de OPCtasTT. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");

			throw Barq;
		}
	}

}
