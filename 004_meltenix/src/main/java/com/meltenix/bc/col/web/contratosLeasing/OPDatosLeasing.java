/*
 * Fetches the details of a leasing contract for one account and copies them, formatted for
 * display, into the operation's context. consultar reads the account from the context and passes
 * it to the operation object built by creaOM and run by ejecutarOM. It then maps each output field
 * to a context key, sending amounts through formatMoney and dates through formatDate, and finally
 * sets the state to "1". ExportarPdf only sets the state to "PDF" and reads none of the mapped
 * values.
 */
package com.meltenix.bc.col.web.contratosLeasing;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.text.DecimalFormat;

public class OPDatosLeasing extends OpGestion {


	public OPDatosLeasing() {

	}

	public OPDatosLeasing(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPDatosLeasing(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPDatosLeasing(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void consultar() throws Exception {

		String cuenta = (String) getValueAt("cuenta");

		// Ejecucion om
		om = creaOM("datos_leasing_om");

		// The account is the only input set before execution, so it must already be in the context
		// under "cuenta" when consultar is called.
		om.setValueAt("Entrada.BCODACCC", cuenta);

		// Any failure is wrapped into a BbvaARQException by the inherited handler and rethrown, so
		// no output is mapped and the state is not set.
		try {
			ejecutarOM(om);
		} catch (Exception e) {
			BbvaARQException bArq = this.ManejarExcepcion(
					3, "Verificar_om", "Llamado",
					"", e, "", this, "", "");
			throw bArq;
		}

		// Mapeando
		setValueAt("nro_oper", (String) (om.getValueAt("Salida.NRO-OPER")));

		setValueAt("cod_subproducto", om.getValueAt("Salida.COD-SUBPRODUCTO")
				.toString());

		setValueAt("nom_subproducto", (String) (om
				.getValueAt("Salida.NOM-SUBPRODUCTO")));

		setValueAt("oficina", (String) (om.getValueAt("Salida.OFICINA")));

		setValueAt("saldo_total", formatMoney(om.getValueAt("Salida.SALDO-TOTAL")
				.toString()));

		setValueAt("saldo_favor", formatMoney(om.getValueAt("Salida.SALDO-FAVOR")
				.toString()));

		setValueAt("saldo_vencido", formatMoney(om.getValueAt(
				"Salida.SALDO-VENCIDO").toString()));

		setValueAt("vlr_dessembolso", formatMoney(om.getValueAt(
				"Salida.VLR-DESSEMBOLSO").toString()));

		// Unlike the three dates below, this one is not checked for "0", so a zero payment date
		// comes back from formatDate as "//".
		setValueAt("fec_pago", formatDate(om.getValueAt("Salida.FEC-PAGO").toString()));

		setValueAt("camones_pagos", om.getValueAt("Salida.CAMONES-PAGOS")
				.toString());

		setValueAt("camones_vencidos", om.getValueAt("Salida.CAMONES-VENCIDOS")
				.toString());

		setValueAt("camones_pdtes", om.getValueAt("Salida.CAMONES-PDTES")
				.toString());

		setValueAt("cod_calculo", om.getValueAt("Salida.COD-CALCULO")
				.toString());

		setValueAt("des_calculo", (String) (om.getValueAt("Salida.DES-CALCULO")));

		setValueAt("cod_tasa", om.getValueAt("Salida.COD-TASA").toString());

		setValueAt("des_tasa", (String) (om.getValueAt("Salida.DES-TASA")));

		setValueAt("tipo_activo", om.getValueAt("Salida.TIPO-ACTIVO")
				.toString());

		setValueAt("des_tipo_activo", (String) (om
				.getValueAt("Salida.DES-TIPO-ACTIVO")));

		// A value of "0" means no date, and the field is left empty instead of being formatted;
		// the same rule is applied to FEC-PRIMER-ANTIC and FEC-VCTO.
		if (om.getValueAt("Salida.FEC-ACTIVACION").toString() != null
				&& !om.getValueAt("Salida.FEC-ACTIVACION").toString().equals(
						"0")) {
			setValueAt("fec_activacion", formatDate(om.getValueAt(
					"Salida.FEC-ACTIVACION").toString()));
		} else {
			setValueAt("fec_activacion", "");
		}

		if (om.getValueAt("Salida.FEC-PRIMER-ANTIC").toString() != null
				&& !om.getValueAt("Salida.FEC-PRIMER-ANTIC").toString().equals(
						"0")) {
			setValueAt("fec_primer_antic", formatDate(om.getValueAt(
					"Salida.FEC-PRIMER-ANTIC").toString()));
		} else {
			setValueAt("fec_primer_antic", "");
		}

		if (om.getValueAt("Salida.FEC-VCTO").toString() != null
				&& !om.getValueAt("Salida.FEC-VCTO").toString().equals("0")) {
			setValueAt("fec_vcto", formatDate(om.getValueAt("Salida.FEC-VCTO")
					.toString()));
		} else {
			setValueAt("fec_vcto", "");
		}

		setValueAt("plazo", om.getValueAt("Salida.PLAZO").toString());

		setValueAt("cod_periodicidad", om.getValueAt("Salida.COD-PERIODICIDAD")
				.toString());

		setValueAt("nom_periodicidad", (String) (om
				.getValueAt("Salida.NOM-PERIODICIDAD")));

		setValueAt("cod_modalidad", (String) (om
				.getValueAt("Salida.COD-MODALIDAD")));

		setValueAt("nom_modalidad", (String) (om
				.getValueAt("Salida.NOM-MODALIDAD")));

		setValueAt("gracia", om.getValueAt("Salida.GRACIA").toString());

		setValueAt("opcion_compra", formatMoney(om.getValueAt(
				"Salida.OPCION-COMPRA").toString()));

		setValueAt("cuota_inicial", formatMoney(om.getValueAt(
				"Salida.CUOTA-INICIAL").toString()));

		// The agreed rate is tested for absence before toString is called, and a missing value
		// gives an empty string.
		if (om.getValueAt("Salida.VLR-TASA-PACTADA") != null) {
			setValueAt("vlr_tasa_pactada", om.getValueAt("Salida.VLR-TASA-PACTADA").toString());
		}
		else {
			setValueAt("vlr_tasa_pactada", "");
		}
		
		String nomTasa = (String) (om.getValueAt("Salida.NOM-TASA-PACTADA"));
		setValueAt("nom_tasa_pactada", nomTasa);
		

		// Los dos ultimos digitos del IVA son decimales
		String iva = om.getValueAt("Salida.IVA").toString();
		// Moves a comma in before the last two digits, so "1600" becomes "16,00". Shorter values
		// are padded with leading zeros first, so "5" becomes "0,05".
		while (iva.length() < 3) {
			iva = "0" + iva;
		}
		iva = iva.substring(0, iva.length() - 2) + ","
				+ iva.substring(iva.length() - 2);
		// The IVA value uses a comma before its decimals, while the amounts from formatMoney use a
		// dot.
		setValueAt("iva", iva);

		// deuda_a_lafecha takes its value from DEUDA-TOTAL, while the fields below map one to one
		// onto the other DEUDA parts.
		setValueAt("deuda_a_lafecha", formatMoney(om.getValueAt(
				"Salida.DEUDA-TOTAL").toString()));

		setValueAt("capital", formatMoney(om.getValueAt("Salida.DEUDA-CAPITAL")
				.toString()));

		setValueAt("int_corriente", formatMoney(om.getValueAt(
				"Salida.DEUDA-INTERES").toString()));

		setValueAt("int_mora", formatMoney(om.getValueAt("Salida.DEUDA-MORA")
				.toString()));

		setValueAt("otros", formatMoney(om.getValueAt("Salida.DEUDA-OTROS")
				.toString()));

		setValueAt("iva_deuda", formatMoney(om.getValueAt("Salida.DEUDA-IVA")
				.toString()));
		
				
		// This line is reached only when the call and every mapping above have succeeded.
		setEstado("1");
	}

	// Convierte una fecha aaaammdd al formato dd/mm/aaaa
	public String formatDate(String valor) {

		String ano = "";
		String mes = "";
		String dia = "";

		// Empty or "0" input leaves all three parts empty, so the method returns "//".
		if (!(valor.equals(null) || valor.equals("")) && !valor.equals("0")) {
			// The value is split by position: characters 0 to 3 are the year, 4 and 5 the month,
			// and the rest the day, so the input needs at least six characters.
			dia = valor.substring(6);
			mes = valor.substring(4, 6);
			ano = valor.substring(0, 4);
		}

		valor = dia + "/" + mes + "/" + ano;

		return valor;
	}

	// Los dos ultimos digitos del valor son los decimales
	public String formatMoney(String valor) {

		// The pattern has no decimal places, so it formats only the integer part. The grouping
		// separator comes from the default locale.
		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###");

		// Empty or "0" input skips the conversion and yields "0.00".
		if (!valor.equals("") && !valor.equals("0") && valor != null) {
			// A leading minus sign is kept apart, and the digits are padded with leading zeros to
			// at least three characters, so "5" gives "0.05" and "-12" gives "-0.12".
			String signo = valor.startsWith("-") ? "-" : "";
			String digitos = valor.substring(signo.length());
			while (digitos.length() < 3) {
				digitos = "0" + digitos;
			}
			// Worked example: "1234567" gives decimales "67" and entera "12345". That part formats
			// to "12,345" under a locale that groups with commas, so the result is "12,345.67".
			String decimales = digitos.substring(digitos.length() - 2);
			String entera = digitos.substring(0, digitos.length() - 2);
			double valorNumerico = Double.valueOf(entera).doubleValue();
			valor = signo + formatter.format(valorNumerico);
			valor = valor + "." + decimales;
		} else
			valor = "0.00";

		return valor;
	}

	public void ExportarPdf() {

		// This method only records the "PDF" state and leaves the context values from consultar as
		// they are.
		setEstado("PDF");

	}

}
