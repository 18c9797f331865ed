/*
 * Builds the lists a client picks from before a card operation. ordAvanTarjeter rejects device ND
 * and checks the user state through OperacionesMovil. It then fills ListaCtasPTarje from the
 * session accounts (outside channel 5) and ListaTarjePTarje from the session cards, filtered by
 * permission and six-digit BIN, ending in state 1, ERROR or VALIDAR. ordCtasAvanceEmp makes the
 * same checks, then looks up the accounts tied to the card in NumTarjeta through
 * trans_petdatos_om, with recogerCtas copying the service rows into ListaCtasPTarje. Both methods
 * write their message to Error and empty ListaCtasPTarje before filling it, so the method that
 * runs last decides its content.
 */
package com.meltenix.bc.col.web.atter;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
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

public class OPCtasAvanTarjeter extends OpGestion {

	public OPCtasAvanTarjeter() {
	}

	public OPCtasAvanTarjeter(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPCtasAvanTarjeter(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPCtasAvanTarjeter(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void ordAvanTarjeter() throws Exception {
		String bina = "";
		String numerobin = "";
		String binb = "";
		boolean existen_ctas = false;
		try {
			String respuesta = "";
			String estado = (String) getValueAt("s_IdEstCliente");
			String CodigoUsuario = (String) getValueAt("s_IdClienteExt");
			String dispositivo = (String) getValueAt("s_tip_dispositivo");

			// Device ND is turned into BbvaException 7777, which is caught at once and handled
			// with code 3; the method returns with no state change and no list touched.
			if (dispositivo.equals("ND")) {
				try {
					throw new BbvaException("7777");
				} catch (Exception e) {
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
			}

			OperacionesMovil operacionesMovil = new OperacionesMovil();
			// Only a reply of "1" lets the lists be built; any other reply sets state VALIDAR.
			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario, dispositivo);
			if (respuesta.equals("1")) {

				// Outside channel 5 only session accounts whose permission contains "FN99" are
				// copied. Without any the method ends here in ERROR; otherwise the state set from
				// this list is later replaced by the one set from the card list.
				if ((Integer.valueOf((String) getValueAt("s_CodCanal"))).intValue() != 5) {

					// captura cuentas extraidas logon
					IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");

					// The target list is emptied before copying, so rows from an earlier call do
					// not remain.
					IndexedCollection icSalidaCuentasSrv =
						(IndexedCollection) getElementAt("ListaCtasPTarje");
					icSalidaCuentasSrv.removeAll();
					Enumeration enContextoSesion = icContextoSesion.getEnumeration();

					while (enContextoSesion.hasMoreElements()) {

						KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
						String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");

						// indexOf accepts FN99 anywhere in the permission text, not only as the
						// whole value.
						if (tipoPermiso.indexOf("FN99") != -1) {
							// Each new row is built from the list's own element tag, so it has the
							// fields the list is declared with.
							KeyedCollection kcSalidaCuentasSrv =
								(KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
							kcSalidaCuentasSrv.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
							kcSalidaCuentasSrv.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
							kcSalidaCuentasSrv.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol"));
							kcSalidaCuentasSrv.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
							kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
							kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
							icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
						}
					}

					// With no matching account the method ends in ERROR before the card list is
					// read or cleared, so ListaTarjePTarje keeps whatever it held before.
					if (icSalidaCuentasSrv.size() == 0) {
						String descMensaje = "El Cliente No Tiene Cuentas Propias";
						setValueAt("Error", descMensaje);
						setEstado("ERROR");
						return;
					} else {
						setEstado("1");
					}
				}

				// On channel 5 no session accounts are copied; ListaCtasPTarje is only emptied.
				if ((Integer.valueOf((String) getValueAt("s_CodCanal"))).intValue() == 5) {
					IndexedCollection icAvanceCtasTer =
						(IndexedCollection) getElementAt("ListaCtasPTarje");
					icAvanceCtasTer.removeAll();
				}

				IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas");

				IndexedCollection icSalidaCuentasSrv =
					(IndexedCollection) getElementAt("ListaTarjePTarje");
				icSalidaCuentasSrv.removeAll();
				Enumeration enContextoSesion = icContextoSesion.getEnumeration();

				while (enContextoSesion.hasMoreElements()) {

					KeyedCollection kcContextoSesion =
						(KeyedCollection) enContextoSesion.nextElement();
					String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");

					// s_pan2 needs at least three characters for the substrings below; a shorter
					// value throws, and the outer catch handles it.
					Object bin1 = kcContextoSesion.getValueAt("s_pan1");
					Object bin2 = kcContextoSesion.getValueAt("s_pan2");
					bina = (String) bin1;
					binb = (String) bin2;
					// BIN de seis digitos: s_pan1 mas los dos primeros de s_pan2
					numerobin = bina + binb.substring(0, 2);
					// mini is the third character of s_pan2 and is compared with "9" in both
					// filters.
					Object mini = binb.substring(2, 3);

					// The cards are listed by the same rule on every channel.
					if ((Integer.valueOf((String) getValueAt("s_CodCanal"))).intValue() == 5) {

						// NumTarjeta is overwritten with a single space for each card examined; if
						// there are no session cards it keeps its value.
						setValueAt("NumTarjeta", " ");
					}

						// Cards with FN99 are kept only when their BIN is in the list, and 518841
						// passes only when mini is not 9. For example, s_pan1 "5188" and s_pan2
						// "4193" give BIN 518841 and mini 9, so that card is dropped.
						if (tipoPermiso.indexOf("FN99") != -1) {
							if ((numerobin.equals("589515"))
								|| (numerobin.equals("547457"))
								|| (numerobin.equals("542650"))
								|| (numerobin.equals("540699"))
								|| (numerobin.equals("527564"))
								|| (numerobin.equals("548115"))
								|| (numerobin.equals("553643"))
								|| (numerobin.equals("456783"))
								|| (numerobin.equals("450418"))
								|| (numerobin.equals("518761"))
								|| (numerobin.equals("518841") && !mini.equals("9"))) {

								KeyedCollection kcSalidaCuentasSrv =
									(KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
								kcSalidaCuentasSrv.setValueAt("NumeroBin1", kcContextoSesion.getValueAt("s_pan1"));
								kcSalidaCuentasSrv.setValueAt("NumeroBin2", kcContextoSesion.getValueAt("s_pan2"));
								kcSalidaCuentasSrv.setValueAt("NumTarjeta1", kcContextoSesion.getValueAt("s_pan3"));
								kcSalidaCuentasSrv.setValueAt("NumTarjeta2", kcContextoSesion.getValueAt("s_pan4"));
								kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
								kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
								icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
							}
						} else {
							//PQ no es FN99
							if (!(numerobin.equals("589515"))
								&& !(numerobin.equals("547457"))
								&& !(numerobin.equals("542650"))
								&& !(numerobin.equals("540699"))
								&& !(numerobin.equals("527564"))
								&& !(numerobin.equals("548115"))
								&& !(numerobin.equals("553643"))
								&& !(numerobin.equals("456783"))
								&& !(numerobin.equals("483080"))
								&& !(numerobin.equals("450418"))
								&& !(numerobin.equals("518761"))
								&& !(numerobin.equals("518841"))
								&& !(mini.equals("9"))) {

								// Without FN99 the test is reversed: a card is kept only if its
								// BIN is outside a wider list, which also holds 483080 and
								// excludes 518841 outright, and mini is not 9.
								KeyedCollection kcSalidaCuentasSrv =
									(KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
								kcSalidaCuentasSrv.setValueAt("NumeroBin1", kcContextoSesion.getValueAt("s_pan1"));
								kcSalidaCuentasSrv.setValueAt("NumeroBin2", kcContextoSesion.getValueAt("s_pan2"));
								kcSalidaCuentasSrv.setValueAt("NumTarjeta1", kcContextoSesion.getValueAt("s_pan3"));
								kcSalidaCuentasSrv.setValueAt("NumTarjeta2", kcContextoSesion.getValueAt("s_pan4"));
								kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
								kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
								icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
							}
						}
				}
				// An empty card list gives state ERROR with its own message in Error.
				if (icSalidaCuentasSrv.size() == 0) {
					String descMensaje = "El Cliente No Tiene Tarjetas De Crédito";
					setValueAt("Error", descMensaje);
					setEstado("ERROR");
				} else {
					setEstado("1");
				}
			} else {
				setEstado("VALIDAR");
			}

		} catch (Exception e) {
			Trace.trace(
				64,
				"",
				new StringBuffer("Error en ordAvanTarje() de OPCtasAvanTarje. ").append(e.toString()).toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Makes the same device and user-state checks as ordAvanTarjeter; after them, the value of
	 * NumTarjeta decides whether accounts are fetched at all.
	 */
	public void ordCtasAvanceEmp() throws Exception {
		String bina = "";
		String numerobin = "";
		String binb = "";
		int swentro = 1;
		
		boolean existen_ctas = false;
		try {
			String respuesta = "";
			String estado = (String) getValueAt("s_IdEstCliente");
			String CodigoUsuario = (String) getValueAt("s_IdClienteExt");
			String dispositivo = (String) getValueAt("s_tip_dispositivo");

			if (dispositivo.equals("ND")) {
				try {
					throw new BbvaException("7777");
				} catch (Exception e) {
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
			}

			OperacionesMovil operacionesMovil = new OperacionesMovil();
			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario, dispositivo);
			if (respuesta.equals("1")) {
				String cuentaDePago = (String) getValueAt("NumTarjeta");

				// A null or empty NumTarjeta is stored as "" and ListaCtasPTarje is emptied
				// through recogerCtas(false); the method then returns without setting a state or
				// Error.
				if (cuentaDePago == null || cuentaDePago.equals("")) {
					cuentaDePago = "";
					setValueAt("NumTarjeta", cuentaDePago);
					existen_ctas = recogerCtas(false);
					return;
				}
				
			    if (cuentaDePago != null && !cuentaDePago.equals("")){
			    	
			    	om = creaOM("trans_petdatos_om");
			    	
			    	// se omite el tercer caracter de la tarjeta
			    	String aux = new StringBuffer(String.valueOf(cuentaDePago.substring(0,2))).append(cuentaDePago.substring(3)).toString();
			  		om.setValueAt("Entrada.BASUNPRO",aux);
					om.setValueAt("Entrada.BCODAUX1","FN99");
					
					om.setValueAt("Entrada.BPAGINAC","N");
					om.setValueAt("Entrada.BINDAUX1","4");
			  		try {
			  			ejecutarOM(om);
			  		} catch (Exception e) {
			  			// A failed lookup is handled with code 3 and returns before
			  			// ListaCtasPTarje is touched.
			  			ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
					}
			  		// recogerCtas(true) reads this call's output from the trans_petdatos_om-data
			  		// context, so it must run after ejecutarOM.
			  		existen_ctas = recogerCtas(true);
			    }

				//GENERAR SALIDA PARA FRONT
				if (existen_ctas) {
					// On success Error is cleared and the card value is written back unchanged.
					setValueAt("Error", "");
					setEstado("1");
					setValueAt("NumTarjeta", cuentaDePago);
				} else {
					// This message replaces the one recogerCtas put in Error when it found no
					// rows.
					setValueAt("Error", "No existen cuentas asociadas a la Tarjeta");
					setEstado("ERROR");
				}
			} else {
				setEstado("VALIDAR");
			}

		} catch (Exception e) {
			Trace.trace(
				64,
				"",
				new StringBuffer("Error en ordAvanTarje() de OPCtasAvanTarje. ").append(e.toString()).toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Returns whether ListaCtasPTarje can be used. With cargar false it only empties the list and
	 * returns true. With cargar true it rebuilds the list from the ListaAsuntos rows of the last
	 * trans_petdatos_om call; when no row holds an account it puts a message in Error and returns
	 * false.
	 */
	public boolean recogerCtas(boolean cargar) throws Exception {
		IndexedCollection icCtasAvanceOM;
		IndexedCollection icCtasAvanceOP;
		KeyedCollection kcCtasAvanceOM;
		KeyedCollection kcCtasAvanceOP;
		String descMensaje = "";
		try {
			if (cargar) {
				icCtasAvanceOM = (IndexedCollection) getElementAt("trans_petdatos_om-data.Salida.ListaAsuntos");

				icCtasAvanceOP = (IndexedCollection) getElementAt("ListaCtasPTarje");
				icCtasAvanceOP.removeAll();
				Enumeration enCuentas = icCtasAvanceOM.getEnumeration();

				while (enCuentas.hasMoreElements()) {
					kcCtasAvanceOM =
						(KeyedCollection) enCuentas.nextElement();
					kcCtasAvanceOP =
						(KeyedCollection) DataElement.getExternalizer().convertTagToObject(icCtasAvanceOP.getElementSubTag());
					String numCta = (String) kcCtasAvanceOM.getValueAt("BIASUNTO");
					String tipo = (String) kcCtasAvanceOM.getValueAt("BCODFORM");

					// Rows with a null or empty BIASUNTO are skipped, so a reply made only of
					// blank rows counts as empty.
					if (numCta == null || numCta.equals("")) {
						continue;
					} else {
						// The account text is split by position: "00130123450012345678" gives
						// Banco 0013, Oficina 0123, DControl 45 and NumCuenta 0012345678. A value
						// under ten characters throws into the catch.
						kcCtasAvanceOP.setValueAt("Banco", numCta.substring(0, 4));
						kcCtasAvanceOP.setValueAt("Oficina", numCta.substring(4, 8));
						kcCtasAvanceOP.setValueAt("DControl", numCta.substring(8, 10));
						kcCtasAvanceOP.setValueAt("NumCuenta", numCta.substring(10));
						kcCtasAvanceOP.setValueAt("ClaveAsunto", numCta);
						kcCtasAvanceOP.setValueAt("Tipo",tipo);
						icCtasAvanceOP.addElement(kcCtasAvanceOP);
					}
				}
				if (icCtasAvanceOP.size() == 0) {
					descMensaje = "No Existe Información";
					setValueAt("Error", descMensaje);
					return false;
				} else {
					return true;
				}

			} else {
				icCtasAvanceOP = (IndexedCollection) getElementAt("ListaCtasPTarje");
				icCtasAvanceOP.removeAll();

				return true;
			}

		} catch (Exception e) {
			// A failure is traced, converted with code 1, reported with code 4 together with the
			// no-accounts text, and rethrown; the calling method's own catch then handles it
			// again.
			Trace.trace(
				64,
				new StringBuffer("Error en recogerCtas() de OpCtasAvanceTar.").append(e.toString()).toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(
				4,
				"No existen cuentas asociadas a la Tajeta",
				"",
				"",
				Barq,
				"",
				this,
				"",
				"");
			throw Barq;
		}
	}
}
