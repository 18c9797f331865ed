package com.meltenix.bc.col.web.sorteo;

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
import java.util.Enumeration;

public class OPConsultaCupones extends OpGestion {

	/** Operación op gestion default. */
	public OPConsultaCupones() {
		super();
	}

	/**
	 * Operación op gestion.
	 * 
	 * @param anOperationName  nombre de la operación
	 */
	public OPConsultaCupones(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * Operación op gestion.
	 * 
	 * @param anOperationName  nombre de la operación
	 * @param aParentContext   contexto padre
	 */
	public OPConsultaCupones(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Operación op gestion.
	 * 
	 * @param anOperationName  nombre de la operación
	 * @param aParentContext   nombre del contexto padre
	 */
	public OPConsultaCupones(String anOperationName, String aParentContext)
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
		indicador = "C"; // indicador que se envía a la OM.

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
				Enumeration enlistaCTA = iclistaCTA.getEnumeration();
				while (enlistaCTA.hasMoreElements()) {
					// Recorro la colección y extraigo contrato, cupones,
					// importe y fecha al DE de la
					// OPConsultaCupones.
					KeyedCollection kclistaCTA = (KeyedCollection) enlistaCTA
							.nextElement();
					KeyedCollection kcContextolistaCTA = (KeyedCollection) DataElement
							.getExternalizer().convertTagToObject(
									icContextolistaCTA.getElementSubTag());
					kcContextolistaCTA.setValueAt("s_contrato",
							kclistaCTA.getValueAt("CONTRATO"));
					kcContextolistaCTA.setValueAt("s_cupones",
							kclistaCTA.getValueAt("CUPONES"));
					kcContextolistaCTA.setValueAt("s_importe",
							kclistaCTA.getValueAt("IMPORTE"));
					kcContextolistaCTA.setValueAt("s_fecdesbl",
							kclistaCTA.getValueAt("FECDESBL"));
					icContextolistaCTA.addElement(kcContextolistaCTA);
				}

			} catch (Exception e) {
				this.ManejarExcepcion(3, "", "", "", e, "",
						this, "", "");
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
			if (e instanceof BbvaNGException)
				throw e;
			BbvaARQException Barq = this.ManejarExcepcion(
					1, "", "", "", e, "", this, "", "");
			this.ManejarExcepcion(4, "", "", "", Barq, "",
					this, "", "");
			throw Barq;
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
	 * Realiza consulta.
	 * 
	 * @throws Exception  excepción de realiza consulta
	 */
	public void RealizaSorteo() throws Exception {
		String datos = "";
		String NroContra = "";
		String contrato = "";
		String cupones = "";
		String cupontemp = "";
		int contador = 0;
		int anterior = 0;

		try {
			datos = this.getValueAt("NumContra") + "";

			contrato = datos.substring(0, 20);
			this.om = this.creaOM("consulta_cupones_om");
			if (!contrato.equals(" ") || contrato != null) {
				om.setValueAt("Entrada.BCODCTAA", contrato);
				om.setValueAt("Entrada.BASUNASO", "");

			}

			try {
				/* Ejecuto la OM */
				this.ejecutarOM(om);
				NroContra = om.getValueAt("Salida.CONTRATO") + "";
				/*
				 * Leo toda la información extraida de cada cupón ( de la cuenta
				 * seleccionada)
				 */
				IndexedCollection iclistaCUP = (IndexedCollection) getElementAt("consulta_cupones_om-data.Salida.ListaCUP");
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
					// se hace el control necesario para no agregar el
					// valor null al detalle de los cupones.
					if (!(cupontemp.equals("")) & !(cupontemp == null) & !(cupontemp
							.equals("null"))) {
						cupones = cupones + cupontemp + " - ";
						contador = contador + 1;
						continue;
					}
					if (cupones.endsWith("- ")) {
						System.out.println("en el ultimo cupon hay un guion");
						cupones = cupones.substring(0, cupones.length() - 2);
					}
				}

				// Se realiza otra OM si es necesario, enviando el último
				// cupón leído, mientras la anterior traiga 500 cupones.
				while (contador - anterior >= 500) {
					anterior = contador;
					om = creaOM("consulta_cupones_om");
					om.setValueAt("Entrada.BCODCTAA", contrato);
					om.setValueAt("Entrada.BASUNASO", cupontemp);
					ejecutarOM(om);
					/*
					 * Leo toda la información extraida de cada cupón ( de la
					 * cuenta seleccionada)
					 */
					iclistaCUP = (IndexedCollection) getElementAt("consulta_cupones_om-data.Salida.ListaCUP");
					icContextolistaCUP = (IndexedCollection) getElementAt("s_salida_cup");
					icContextolistaCUP.removeAll();
					enlistaCUP = iclistaCUP.getEnumeration();

					// Recorro los cupones.
					while (enlistaCUP.hasMoreElements()) {
						KeyedCollection kclistaCUP = (KeyedCollection) enlistaCUP
								.nextElement();
						cupontemp = kclistaCUP.getValueAt("CUPONES") + "";
						// para los que tienen cupones con espacio se realiza
						// el trim
						cupontemp = cupontemp.trim();
						// se hace el control necesario para no agregar el
						// valor null al detalle de los cupones.
						if (!(cupontemp.equals(""))
								& !(cupontemp == null) & !(cupontemp
								.equals("null"))) {
							cupones = cupones + cupontemp + " - ";
							contador = contador + 1;
							continue;
						}
						if (cupones.endsWith("- ")) {
							System.out.println("en el ultimo cupon hay un guion");
							cupones = cupones.substring(0, cupones.length() - 2);
						}
					}

				}

				String contrato2 = new StringBuffer(NroContra.substring(0, 4))
						.append("-").append(NroContra.substring(4, 8))
						.append("-").append(NroContra.substring(8, 10))
						.append("-").append(NroContra.substring(10, 20))
						.toString();
				this.setValueAt("NroContra", contrato2);
				this.setValueAt("NroCupones", Integer.toString(contador));
				this.setValueAt("DetCupones", cupones);

			} catch (Exception e) {
				this.ManejarExcepcion(3, "", "", "", e, "",
						this, "", "");
				return;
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

}
