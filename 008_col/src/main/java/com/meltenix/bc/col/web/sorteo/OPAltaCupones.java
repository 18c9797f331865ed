package com.meltenix.bc.col.web.sorteo;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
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
 * Operation that signs a client's contract up for coupons. listaCTA loads the contracts into
 * s_salida_cta. ConfirmaSorteo fills the confirmation data and RealizaSorteo sends the request.
 * The states set here are "1", "VALIDAR", "VALIDAR2", "REALIZADO" and "AYUDA".
 */
public class OPAltaCupones extends OpGestion {

	/** Operación op gestion default. */
	public OPAltaCupones() {
		super();
	}

	/**
	 * Operación op gestion.
	 * 
	 * @param anOperationName  nombre de la operación
	 */
	public OPAltaCupones(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * Operación op gestion.
	 * 
	 * @param anOperationName  nombre de la operación
	 * @param aParentContext   contexto padre
	 */
	public OPAltaCupones(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Operación op gestion.
	 * 
	 * @param anOperationName  nombre de la operación
	 * @param aParentContext   nombre del contexto padre
	 */
	public OPAltaCupones(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Lista cta.
	 * 
	 * @throws Exception  excepción de lista cta
	 */
	public void listaCTA() throws Exception {
		/*
		 * Lista los contratos y los cupones por cada contrato.
		 */
		String hoy = "";
		String indicador = "";
		// "A" is sent to cuentas_sorteo_om here, while OPConsultaCupones sends "C" to the same OM.
		indicador = "A"; // indicador que se envía a la OM.

		String respuesta = "";
		String estado = (String) this.getValueAt("s_IdEstCliente");
		String CodigoUsuario = (String) this.getValueAt("s_IdClienteExt");
		String dispositivo = (String) this.getValueAt("s_tip_dispositivo");

		// s_tip_dispositivo must be set, because a null value throws before any handler. An "ND"
		// device is handled in mode 3 and the method returns without setting a state.
		if (dispositivo.equals("ND"))
			try {
				throw new BbvaException("7777");
			} catch (Exception e) {
				this.ManejarExcepcion(3, "", "", "", e, "",
						this, "", "");
				return;
			}
		else

		{

			OperacionesMovil operacionesMovil = new OperacionesMovil();
			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(
					estado, CodigoUsuario, dispositivo);
			// Only a "1" answer reaches the OM. Any other answer leaves the operation in
			// "VALIDAR2" without calling it.
			if (respuesta.equals("1")) {
				try {

					this.om = this.creaOM("cuentas_sorteo_om");
					om.setValueAt("Entrada.BINDAUX1", indicador);

					// Ejecuto la OM
					try {
						this.ejecutarOM(om);

						IndexedCollection icListaTarjetas = (IndexedCollection) getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
						/* Traigo la información de las cuentas relacionadas. */
						IndexedCollection iclistaCTA = (IndexedCollection) getElementAt("cuentas_sorteo_om-data.Salida.ListaCTA");
						// Traigo la información de las cuentas al DE de la op
						IndexedCollection icContextolistaCTA = (IndexedCollection) getElementAt("s_salida_cta");
						// Enumeration del elemento con las cuentas y cupones.
						icContextolistaCTA.removeAll();
						// s_salida_cta was emptied above, so after each call it holds only this
						// OM's rows. cuentaSeleccionada reads only this list, so a contract is
						// selectable only if this OM returned it.
						Enumeration enlistaCTA = iclistaCTA.getEnumeration();
						while (enlistaCTA.hasMoreElements()) {
							// Recorro la colección y extraigo contrato,
							// cupones, importe, fecha e indicador de nómina al
							// DE de la OPAltaCupones.
							KeyedCollection kclistaCTA = (KeyedCollection) enlistaCTA
									.nextElement();
							// Each row is a new element built from the collection's sub-tag, so it
							// carries the s_* fields. Rows are added in the order the OM returns
							// them.
							KeyedCollection kcContextolistaCTA = (KeyedCollection) DataElement
									.getExternalizer().convertTagToObject(
											icContextolistaCTA
													.getElementSubTag());
							kcContextolistaCTA.setValueAt("s_contrato",
									kclistaCTA.getValueAt("CONTRATO"));
							kcContextolistaCTA.setValueAt("s_cupones",
									kclistaCTA.getValueAt("CUPONES"));
							kcContextolistaCTA.setValueAt("s_importe",
									kclistaCTA.getValueAt("IMPORTE"));
							kcContextolistaCTA.setValueAt("s_fecdesbl",
									kclistaCTA.getValueAt("FECDESBL"));
							kcContextolistaCTA.setValueAt("s_indnomina",
									kclistaCTA.getValueAt("INDNOMINA"));
							icContextolistaCTA.addElement(kcContextolistaCTA);
						}

					} catch (Exception e) {
						// On an OM failure the exception is handled in mode 3 and the method
						// returns without reaching state "1".
						this.ManejarExcepcion(3, "", "", "",
								e, "", this, "", "");
						return;
					}

					this.setEstado("1");

				} catch (Exception e) {
					Trace.trace(
							64,
							"",
							new StringBuffer(
									"Error en listaCTA() de OPConsultaCupones. ")
									.append(e.toString()).toString());
					// A BbvaNGException propagates unchanged. Anything else is wrapped by mode 1,
					// reported with mode 4 and rethrown.
					if (e instanceof BbvaNGException)
						throw e;
					BbvaARQException Barq = this.ManejarExcepcion(
							1, "", "", "", e, "", this, "",
							"");
					this.ManejarExcepcion(4, "", "", "",
							Barq, "", this, "", "");
					throw Barq;
				}

			} else {
				this.setEstado("VALIDAR2");
			}
		}
	}

	/**
	 * Ayuda.
	 * 
	 * @throws Exception  excepción de ayuda
	 */
	public void ayuda() throws Exception {
		/* Me paro en el estado ayuda. */
		try {
			this.setEstado("AYUDA");

		} catch (Exception e) {
			BbvaARQException Barq = this.ManejarExcepcion(
					1, "", "", "", e, "", this, "", "");
			this.ManejarExcepcion(4, Barq.getMsg(), "", "",
					Barq, "", this, "", "");
			throw Barq;
		}

	}

	/**
	 * Confirma sorteo.
	 * 
	 * @throws Exception  excepción de confirma sorteo
	 */
	public void ConfirmaSorteo() throws Exception {
		// Prepares the confirmation data (NroContra, NroCupones, FecDesbl, ValorBlo) and leaves
		// the operation in "VALIDAR".
		String datos = "";
		String contrato = "";
		String cupones = "";
		String valorx = "";
		String fecha = "";
		String nrocupones = "";
		String indnomina = "";
		double valor = 0;

		try {

			datos = this.getValueAt("opCTAsel") + "";
			nrocupones = this.getValueAt("opCupones") + "";

			// opCTAsel trae contrato, cupones, fecha, importe e indicador de
			// nómina separados por "$"

			StringTokenizer vr = new StringTokenizer(datos, "$");
			// se separa por token y pos [0]=s_contrato [1]=s_cupones
			while (vr.hasMoreTokens()) {
				// opCTAsel must hold five "$"-separated fields. With fewer, nextToken throws and
				// the outer handler wraps the error. With more than one group of five, the last
				// group wins.
				contrato = (String) vr.nextToken();
				cupones = (String) vr.nextToken();
				fecha = (String) vr.nextToken();
				valorx = (String) vr.nextToken();
				indnomina = (String) vr.nextToken();
			}
			// Los datos de la cuenta se toman de la lista obtenida en listaCTA()
			KeyedCollection kcCuenta = this.cuentaSeleccionada(contrato);
			// Date, amount and payroll flag come from the row loaded by listaCTA and override what
			// opCTAsel carried. A contract not in that list throws.
			fecha = String.valueOf(kcCuenta.getValueAt("s_fecdesbl"));
			valorx = String.valueOf(kcCuenta.getValueAt("s_importe"));
			indnomina = String.valueOf(kcCuenta.getValueAt("s_indnomina"));
			// Formatting uses the default locale, with at most two decimals.
			NumberFormat formatoNumero = NumberFormat.getNumberInstance();
			formatoNumero.setMaximumFractionDigits(2);
			// contrato needs at least 20 characters and is shown as 4-4-2-10 groups. For example
			// "01234567890123456789" becomes "0123-4567-89-0123456789". Characters past 20 are
			// dropped.
			String contrato2 = new StringBuffer(contrato.substring(0, 4))
					.append("-").append(contrato.substring(4, 8)).append("-")
					.append(contrato.substring(8, 10)).append("-")
					.append(contrato.substring(10, 20)).toString();
			this.setValueAt("NroContra", contrato2);
			// With flag "S" the displayed count is doubled, but the amount uses the requested
			// count. For example, 3 coupons at importe 1000 gives NroCupones "6" and ValorBlo
			// 3000.
			if (indnomina.equals("S")) {
				int numero;
				numero = Integer.parseInt(nrocupones);
				numero = numero * 2;
				this.setValueAt("NroCupones", String.valueOf(numero));
				valor = Double.parseDouble(valorx.trim())
						* Double.parseDouble(nrocupones);
			} else {
				this.setValueAt("NroCupones", nrocupones);
				valor = Double.parseDouble(valorx.trim())
						* Double.parseDouble(nrocupones);
			}
			this.setValueAt("FecDesbl", fecha);
			this.setValueAt("ValorBlo", formatoNumero.format(valor));

			this.comprobarPass(1);
			this.setEstado("VALIDAR");

		} catch (Exception e) {
			BbvaARQException Barq = this.ManejarExcepcion(
					1, "", "", "", e, "", this, "", "");
			this.ManejarExcepcion(4, Barq.getMsg(), "", "",
					Barq, "", this, "", "");
			throw Barq;
		}

	}

	/**
	 * Realiza sorteo.
	 * 
	 * @throws Exception  excepción de realiza sorteo
	 */
	public void RealizaSorteo() throws Exception {
		String datos = "";
		String contrato = "";
		String cupon = "";
		String cupones = "";
		String valorx = "";
		String fecha = "";
		String nrocupones = "";
		String nroconfirm = "";
		String cupontemp = "";
		String indnomina = "";
		double valor = 0;
		int contador = 0;
		String passwordOpe = "";
		String alias = "";

		try {
			// A nonzero Resultado from the password check ends the method with no OM call and no
			// state change.
			comprobarPass();
			if (((Integer) getValueAt("Resultado")).intValue() != 0) {

				return;
			} else {
				datos = this.getValueAt("opCTAsel") + "";
				// This is the NroCupones stored by ConfirmaSorteo, already doubled for flag "S".
				nrocupones = this.getValueAt("NroCupones") + "";

				StringTokenizer vr = new StringTokenizer(datos, "$");
				// se separa por token y pos [0]=s_contrato [1]=s_cupones
				while (vr.hasMoreTokens()) {
					contrato = (String) vr.nextToken();
					cupon = (String) vr.nextToken();
					fecha = (String) vr.nextToken();
					valorx = (String) vr.nextToken();
					indnomina = (String) vr.nextToken();
				}

				// Los datos de la cuenta se toman de la lista obtenida en
				// listaCTA()
				KeyedCollection kcCuenta = this.cuentaSeleccionada(contrato);
				fecha = String.valueOf(kcCuenta.getValueAt("s_fecdesbl"));
				valorx = String.valueOf(kcCuenta.getValueAt("s_importe"));
				indnomina = String.valueOf(kcCuenta.getValueAt("s_indnomina"));

				this.om = this.creaOM("participa_sorteo_om");

				if (!contrato.equals(" ") || contrato != null) {
					om.setValueAt("Entrada.BCODCTAA", contrato);
					// For "S" the count is halved back with integer division, so 6 becomes 3. The
					// amount is importe times the count as a long. Here importe must parse as a
					// whole number.
					if (indnomina.equals("S")) {
						int numero;
						numero = Integer.parseInt(nrocupones);
						numero = numero / 2;
						om.setValueAt("Entrada.BASUNPRO", String.valueOf(numero));
						long valor2 = Long.parseLong(valorx.trim()) * numero;
						valorx = Long.toString(valor2);
					} else {
						om.setValueAt("Entrada.BASUNPRO", nrocupones);
						long valor2 = Long.parseLong(valorx.trim())
								* Long.parseLong(nrocupones);
						valorx = Long.toString(valor2);
					}
					om.setValueAt("Entrada.BASUNASO", valorx);
					om.setValueAt("Entrada.BCODAUX1", fecha);

				}

				try {
					/* Ejecuto la OM */
					this.ejecutarOM(om);

					nroconfirm = om.getValueAt("Salida.NRCONFIR") + "";
					/*
					 * Leo toda la información extraida de cada cupón ( de la
					 * cuenta seleccionada)
					 */
					IndexedCollection iclistaCUP = (IndexedCollection) getElementAt("participa_sorteo_om-data.Salida.ListaCUP");
					IndexedCollection icContextolistaCUP = (IndexedCollection) getElementAt("s_salida_cup");
					icContextolistaCUP.removeAll();
					Enumeration enlistaCUP = iclistaCUP.getEnumeration();

					// Recorro los cupones.
					while (enlistaCUP.hasMoreElements()) {
						KeyedCollection kclistaCUP = (KeyedCollection) enlistaCUP
								.nextElement();
						cupontemp = kclistaCUP.getValueAt("CUPONES") + "";
						// para los que tienen cupones con espacio se realiza el
						// trim
						cupontemp = cupontemp.trim();
						// Blank entries and the text "null" (a null value plus "" becomes "null")
						// are skipped and not counted.
						if (!(!(cupontemp.equals(""))
								& !(cupontemp == null) & !(cupontemp
								.equals("null")))) {
							// se hace el control necesario para no agregar el
							// valor null al detalle de los cupones.
							continue;
						} else {
							contador = contador + 1;

							// " - " follows each coupon while the counter is below NroCupones.
							// With NroCupones 3 and coupons 11, 12, 13 the text is "11 - 12 - 13".
							if (contador < Double.parseDouble(nrocupones)) {
								cupones = cupones + cupontemp + " - ";
							} else {
								cupones = cupones + cupontemp;
							}
						}

					}

					String contrato2 = new StringBuffer(contrato.substring(0,
							4)).append("-").append(contrato.substring(4, 8))
							.append("-").append(contrato.substring(8, 10))
							.append("-").append(contrato.substring(10, 20))
							.toString();
					this.setValueAt("NroContra", contrato2);
					this.setValueAt("NroConfirm", nroconfirm);
					// NroCupones is written back as received, which is the doubled value for flag
					// "S".
					this.setValueAt("NroCupones", nrocupones);
					this.setValueAt("DetCupones", cupones);

				} catch (Exception e) {
					// An OM failure is handled in mode 3. The method returns without "REALIZADO"
					// and without setting s_operacion_monetaria.
					this.ManejarExcepcion(3, "", "", "", e,
							"", this, "", "");
					return;
				}
				this.setValueAt("s_operacion_monetaria", "Si");
			}

			this.setEstado("REALIZADO");

		} catch (Exception e) {
			BbvaARQException Barq = this.ManejarExcepcion(
					1, "", "", "", e, "", this, "", "");
			this.ManejarExcepcion(4, Barq.getMsg(), "", "",
					Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Valida.
	 * 
	 * @throws Exception  excepción de valida
	 */
	public void valida() throws Exception {
		try {

			// comprobarPass(2) always runs. comprobarPass(1) runs only when s_respuesta_sol is
			// "1". A null s_respuesta_sol ends in the wrapped rethrow.
			this.comprobarPass(2);

			// se comprueba si existe respuesta.
			if (((String) this.getValueAt("s_respuesta_sol")).equals("1")) {
				this.comprobarPass(1);
			}
		} catch (Exception e) {
			Trace.trace(64, "",
					new StringBuffer("Error en valda . ").append(e.toString())
							.toString());
			BbvaARQException Barq = this.ManejarExcepcion(
					1, "", "", "", e, "", this, "", "");
			this.ManejarExcepcion(4, "", "", "", Barq, "",
					this, "", "");
			throw Barq;
		}
	}

	/**
	 * Busca el contrato en la lista de cuentas del cliente.
	 * 
	 * @param contrato  contrato seleccionado
	 * @return  datos de la cuenta
	 * @throws Exception  si el contrato no está en la lista
	 */
	private KeyedCollection cuentaSeleccionada(String contrato)
			throws Exception {
		// The match trims both sides and the first matching row wins. A null contract or an empty
		// list throws.
		IndexedCollection icContextolistaCTA = (IndexedCollection) getElementAt("s_salida_cta");
		Enumeration enlistaCTA = icContextolistaCTA.getEnumeration();
		while (enlistaCTA.hasMoreElements()) {
			KeyedCollection kcCuenta = (KeyedCollection) enlistaCTA
					.nextElement();
			if (contrato != null
					&& contrato.trim().equals(
							String.valueOf(kcCuenta.getValueAt("s_contrato"))
									.trim())) {
				return kcCuenta;
			}
		}
		throw new Exception("Contrato no disponible para el cliente");
	}

}
