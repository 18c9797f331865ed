/*
 * Undoes a character shift that depends on position, one record line at a time. It works only when
 * built with the format NACHAM, in any letter case; any other format yields an empty string.
 */
package com.meltenix.bc.col.ficheros.validacion;

public class Desencriptador {

	private String error = "";
	private String formato = "";
	
	
	public Desencriptador(String fmt) {
		formato = fmt;
	}

	public String desencriptar(String registro){
		if ("NACHAM".equalsIgnoreCase(formato))
			return desencriptarNacham(registro);
		return "";
	}

	private String desencriptarNacham(String linea) {
		int	 		intVlrChr	=	0,
							kincre		=	53,
							guiades		=	0,
							i							=	0;
		
		char [] registro = null;

		//Rellena con espacios para que todas las lineas tengan la misma longitud
		while(linea.length() < 106) linea += " ";
		registro = linea.toCharArray();
		
		// Each character loses an offset equal to the distance of its index from 53. Index 0 loses
		// 53, index 52 loses 1, index 53 loses 0 and index 105 loses 52.
		for (i = 0; i < registro.length; i++) {
			char chr = registro[i];
			intVlrChr = chr;
			intVlrChr -= kincre;
			chr = (char) intVlrChr;
			if (guiades <= 52)
				kincre--;
			else
				kincre++;
			guiades++;
			registro[i] = chr;
		}

		// Because the line was padded first, the result is at least 106 characters long, so fixed
		// substring positions read from it stay in range.
		return new String(registro);
	}
	
	public String getError(){
		return error;
	}
}
