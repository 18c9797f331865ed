/*
 * Validates a file one record at a time. validar pulls each token from the supplied tokenizer and
 * passes it to the subclass's validarRegistros, stopping at the first rejected record. Subclasses
 * report failures through setError, and getNumRegs then gives the position of the failing record.
 */
package com.meltenix.bc.col.ficheros.validacion;

import java.util.StringTokenizer;

public abstract class ValidadorFichero {

	protected StringTokenizer sti;
	protected String formato = "";
	protected String error = "";
	protected int numRegistros = 0;


	protected ValidadorFichero(String tipoFichero, StringTokenizer stiFile) {
		sti = stiFile;
		formato = tipoFichero;
	}

	protected boolean esAlfaNumerico(String c) {
		return false;
	}

	protected boolean esCharAlfabetico(String c) {
		return false;
	}

	protected boolean esNumerico(String c) {
		int	intVlrChr = 0;
		// A null argument throws NullPointerException here.
		char [] cad = c.toCharArray();
		for (int i=0;i<cad.length;i++){
			intVlrChr = cad[i];
			// Accepts 0x30 to 0x39, the digits only; an empty string
			// counts as numeric.
			if ((intVlrChr < 0x30) || (intVlrChr > 0x39)) return false;
		}
		return true;	
	}

	public String getError() {
		return error;
	}

	public int getNumRegs(){
		return numRegistros;
	}

	public void setError(String error) {
		this.error = error;
	}

	public boolean validar() {
		boolean retorno = true;
		// The counter rises before each check, so it is 1-based and, after a failure, names the
		// failing record. An empty tokenizer returns true with a count of 0.
		while (sti.hasMoreTokens() && retorno) {
			numRegistros++;
			retorno = validarRegistros(sti.nextToken());
		}
		return retorno;
	}

	public abstract boolean validarRegistros(String registro);
}
