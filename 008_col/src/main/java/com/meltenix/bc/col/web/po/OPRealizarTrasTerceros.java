/*
 * Submits a transfer to a third party's account through the same prog_realizar_traspro_om OM as
 * the own-account operation, and only when Resultado is 0 after comprobarPass. The input fields
 * match the own-account case, with account type plus key, amount, 35-character observation,
 * Correo, and a date or a day-and-month pair. On top of that it sends the beneficiary name cut to
 * 35 characters, the beneficiary ID, BINDAUX2 "T" and part of IndNva. On success it sets
 * s_operacion_monetaria and state 1. OM errors are handled and swallowed, and any other error is
 * rethrown.
 */
package com.meltenix.bc.col.web.po;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OPRealizarTrasTerceros extends OpGestion {

	public OPRealizarTrasTerceros() {
		super();
	}

	/**
	 * @param anOperationName
	 *            String
	 */
	public OPRealizarTrasTerceros(String anOperationName)
			throws IOException {
		super(anOperationName);
	}

	/**
	 * @param anOperationName
	 *            String
	 * @param aParentContext
	 *            Context
	 */
	public OPRealizarTrasTerceros(String anOperationName,
			Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * @param anOperationName
	 *            String
	 * @param aParentContext
	 *            String
	 */
	public OPRealizarTrasTerceros(String anOperationName, String aParentContext)
			throws IOException,
			DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Metodo realizarTras
	 */
	public void realizarTras() throws Exception {

		// Declaracion de variables

		String passwordOpe = "";
		String alias = "";
		String indNva ="";
		int longitud = 0;
		int l1 = 0;
		int l2 = 0;
		Object valortras = null;
		String periodo = "";
		String dia = "";
		String meses = "";
		String fecha ="";
		String fechaD="";
		String observ="";
		String nombre="";
		
		try {
			comprobarPass();
			// Compruebo si el password digitado es Correcto
			int resultado = ((Integer) getValueAt("Resultado")).intValue();
			// A nonzero Resultado returns without building the OM or changing the state.
			if (resultado == 0) {

				valortras = getValueAt("ValorTras");
				// Creacion y asignacion a la OM
				om = this.creaOM("prog_realizar_traspro_om");
				om.setValueAt("Entrada.BASUNPRO",
						new StringBuffer(String.valueOf(
								(String) getValueAt("TipoCtaOrd")))
								.append((String) getValueAt("CtaOrdClave"))
								.toString());
				om.setValueAt("Entrada.BASUNASO",
						new StringBuffer(String.valueOf(
								(String) getValueAt("TipoCtaBen")))
								.append((String) getValueAt("CtaBenClave"))
								.toString());
				om.setValueAt("Entrada.BIMPORTE", valortras);
				observ = (String) getValueAt("Observ");
				longitud = observ.length();
				// Texts of 35 or more characters are cut to 35, and shorter ones are sent whole. A
				// null value throws.
				if (longitud > 34) {
					om.setValueAt("Entrada.BCODAUX1",observ.substring(0, 35) );
				} else {
					om.setValueAt("Entrada.BCODAUX1", observ.substring(0, longitud));
				}
				

				om.setValueAt("Entrada.BPAGINAC", (String) getValueAt("Correo"));

				periodo = (String) getValueAt("TipoTras");
				// Only the exact text "Puntual" takes this branch. For it, FecTra in yyyy-mm-dd
				// form is sent as yyyymmdd.
				if (periodo.equals("Puntual")) {
					om.setValueAt("Entrada.BINDAUX1", "P");
					fecha = (String)getValueAt("FecTra");
					fechaD = new StringBuffer(String
							.valueOf(fecha.substring(0, 4))).append(
							fecha.substring(5, 7)).append(fecha.substring(8, 10))
							.toString();
					om.setValueAt("Entrada.BFECHA01", fechaD);
				} else { // tipo mensual.

					om.setValueAt("Entrada.BINDAUX1", "M");
					dia = (String) getValueAt("DiaTra");
					dia =dia.trim();
					// Day and month count are trimmed and zero-padded to two digits each, so "7"
					// and "3" give "0703". Longer values pass unchanged.
					l1 = dia.length();
					if (l1 == 1) {
						dia = new StringBuffer(String.valueOf(0)).append(dia)
								.toString();
					}

					meses = (String) getValueAt("NumMeses");
					meses = meses.trim();
					l2 = meses.length();
					if (l2 == 1) {
						meses = new StringBuffer(String.valueOf(0)).append(
								meses).toString();
					}

					om.setValueAt("Entrada.BPACACC2", new StringBuffer(String
							.valueOf(dia)).append(meses).toString());

				}
				// Asigno los campos adicionales
				nombre = (String) getValueAt("NomBen");
				longitud = nombre.length();
				// The beneficiary name goes through the same 35-character cut as the observation
				// text.
				if (longitud > 34) {
					om.setValueAt("Entrada.BCODCTAA",nombre.substring(0, 35) );
				} else {
					om.setValueAt("Entrada.BCODCTAA", nombre.substring(0, longitud) );
				}				
				
				om.setValueAt("Entrada.BPALACCE", (String) getValueAt("IdeBen"));
				om.setValueAt("Entrada.BINDAUX2", "T");
				indNva = (String)getValueAt("IndNva");
				// Drops the first character of IndNva, so "AB" sends "B". An empty or null IndNva
				// throws and reaches the outer catch.
				om.setValueAt("Entrada.BINDPAGI", indNva.substring(1));
				
				try {
					// On failure the error is handled with code 3 and the method returns, with no
					// state change and no exception to the caller.
					ejecutarOM(om);

				} catch (Exception e) {
					// Tratamiento DAO/OM
					ManejarExcepcion(3, "", "", "", e, "",
							this, "", "");
					return;
				}
				this.setValueAt("s_operacion_monetaria", "Si");
				setEstado("1");

			}
			return;

		} catch (Exception e) {
			// Nota: Se captura por defecto la excepcion

			BbvaARQException Barq = ManejarExcepcion(1, "",
					"", "", e, "", this, "", "");
			// Other errors are wrapped by code 1, passed with code 4 and rethrown as
			// BbvaARQException.
			ManejarExcepcion(4, "", "", "", Barq, "", this,
					"", "");
			// Se relanza la excepcion capturada
			throw Barq;
		} // Fin Catch

	} // Fin metodo realizarTras

} // Fin clase OPRealizarTrasTerceros
