/*
 * Checks a NACHAM file record by record. Each token is decoded by a Desencriptador and routed by
 * its first character to a check for that type; the first failure stops the run with a message
 * naming line and position. Across records, type 6 amounts accumulate into the public totals, the
 * first type 6 record's code is kept, and type 5 records set the charge account.
 */
package com.meltenix.bc.col.ficheros.validanacham;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.StringTokenizer;

public class ValidadorNacham extends ValidadorFichero {

	/**
	 * Totals of all accepted type 6 amounts, recomputed from sumaImportes after each one.
	 */
	public float valorTotal = 0;
	public double valorTotalD = 0;
	/**
	 * Set from the first type 6 record and kept from then on.
	 */
	private String codTransaccion = "";
	private Desencriptador desencript = new Desencriptador("NACHAM");
	/**
	 * Holds fourteen characters of the latest type 5 record that passed the operation-code check,
	 * kept even if its date fails afterwards.
	 */
	private String ctaCargo = "";
	/**
	 * Incremented for every record starting with 6, including one that fails.
	 */
	private int numRegsTipo6 = 0;
	private BigDecimal sumaImportes = BigDecimal.ZERO;

	public ValidadorNacham(String tipoFichero, StringTokenizer stiFile) {
		super(tipoFichero, stiFile);
	}
	
	public String getCtaCargo() {
		return ctaCargo;
	}
	
	public int getRegsTipo6() {
		return numRegsTipo6;
	}

	private boolean validarReg01(String reg) {
		// Message positions are 1-based: substring(13, 23) covers characters 14 to 23, the
		// ten-digit issuer code.
		if (!esNumerico(reg.substring(13, 23))) {
			// posicion: 14
			setError("Linea: " + getNumRegs()
					+ " - Posicion: 14 - Registro Tipo: 01 - Error: "
					+ "Codigo de Emisor debe ser num&eacute;rico de 10 posiciones.");
			return false;
		}
		return true;
	}

	private boolean validarReg05(String reg) {
		int    annio = 0, mes = 0, dia = 0;

		// Rejects any operation code other than 225 or 220.
		if ((!"225".equals(reg.substring(1, 4))) && (!"220".equals(reg.substring(1, 4)))) {
			// posicion: 2
			setError("Linea: " + getNumRegs()
					+ " - Posicion: 2 - Registro Tipo: 02 - Error: "
					+ "solo se admiten operatorias 225=d&eacute;bito 220=cr&eacute;dito.");
			return false;
		}

		ctaCargo = reg.substring(23,37);

		try {
			// Indexes 71 to 78 are read as a yyyyMMdd date. Non-numeric text throws into the
			// catch, whose message shows 0 for parts not yet parsed.
			annio = Integer.parseInt(reg.substring(71,75));
			mes = Integer.parseInt(reg.substring(75,77));
			dia = Integer.parseInt(reg.substring(77,79));
			
			// The day is tested only against 1 to 31, whatever the month.
			if (annio > 9999 || annio < 2004 || mes > 12 || mes < 1 || dia > 31 || dia < 1) {
				//posicion: 71
				setError("Linea: " + getNumRegs()
						+ " - Posicion: 71 - Registro Tipo: 02 - Error: "
						+ "Fecha de aplicaci&oacute;n-->" + annio + mes + dia + " <-- invalida.");
				return false;
			}

			// Obtiene la fecha actual formateada (yyyy-MM-dd)
			java.sql.Date d = new java.sql.Date (System.currentTimeMillis ());
			String strFechaHoy = d.toString();
	
			int annioHoy = Integer.parseInt(strFechaHoy.substring(0, 4));
			int mesHoy   = Integer.parseInt(strFechaHoy.substring(5, 7));
			int diaHoy   = Integer.parseInt(strFechaHoy.substring(8));
		} catch (Exception e) {
			//posicion: 71
			setError("Linea: " + getNumRegs()
					+ " - Posicion: 71 - Registro Tipo: 02 - Error: "
					+ "fecha --> " + annio + mes + dia + " <-- no es valida.");
			return false;
		}
		return true;
	}

	private boolean validarReg06(String reg) {
		// Only the first type 6 record's code is checked against the six accepted values; later
		// records' codes are not read.
		if ("".equals(codTransaccion)) {
			codTransaccion = reg.substring(1, 3);
			if (!codTransaccion.equals("22") && !codTransaccion.equals("32")
					 && !codTransaccion.equals("23") && !codTransaccion.equals("33")
					 && !codTransaccion.equals("21") && !codTransaccion.equals("31")) {
				// posicion: 2
				setError("Linea: " + getNumRegs()
						+ " - Posicion: 2 - Registro Tipo: 06 - Error: "
						+ "codigo de transaccion invalido");
				return false;
			}
		}
		// Indexes 29 to 46 hold eighteen digits, sixteen whole and two decimal, so
		// 000000000000012345 becomes 123.45.
		if (!esNumerico(reg.substring(29, 47))) {
			//posicion: 29
			setError("Linea: " + getNumRegs()
					+ " - Posicion: 29 - Registro Tipo: 06 - Error: "
					+ "importe no num&eacute;rico");
			return false;
		}
		String parteEntera = reg.substring(29,45);
		String parteDecimal = reg.substring(45,47);
		// Parsed and summed as decimals, so each total is the sum rounded once to its own type;
		// valorTotal is a float and may still round large totals.
		BigDecimal importe = new BigDecimal(parteEntera + "." + parteDecimal);
		if (importe.signum() < 0) {
			//posicion: 29
			setError("Linea: " + getNumRegs()
					+ " - Posicion: 29 - Registro Tipo: 06 - Error: "
					+ "importe invalido");
			return false;
		}
		sumaImportes = sumaImportes.add(importe);
		valorTotal = sumaImportes.floatValue();
		valorTotalD = sumaImportes.doubleValue();
		return true;
	}

	/**
	 * Record types 7, 8 and 9 accept any content.
	 */
	private boolean validarReg07(String reg) {
		return true;
	}

	private boolean validarReg08(String reg) {
		return true;
	}

	private boolean validarReg09(String reg) {
		return true;
	}

	public boolean validarRegistros(String reg) {
		String registro = "";
		// Positions in every check refer to the decoded text, and dispatch uses its first
		// character.
		registro = desencript.desencriptar(reg);
		
		if (registro.startsWith("1")) {
			return validarReg01(registro);
		} else if (registro.startsWith("5")) {
			return validarReg05(registro);
		} else if (registro.startsWith("6")) {
			numRegsTipo6++;
			return validarReg06(registro);
		} else if (registro.startsWith("7")) {
			return validarReg07(registro);
		} else if (registro.startsWith("8")) {
			return validarReg08(registro);
		} else if (registro.startsWith("9")) {
			return validarReg09(registro);
		}
		// Unknown types write the error field directly, with no line number in the message.
		error = "FORMATO DE REGISTRO INVALIDO " + registro.substring(0, 1);
		return false;
	}
}
