package com.meltenix.bc.col.modelo;

public class Funciones 
{
	/**
	 * Hace corrimiento de caracteres en la cadena y deja
	 * tantas posiciones como se le envie con caracter "_"
	 * @param cadena
	 * @param longCampo
	 * @return
	 */
	public static String conPunto(String cadena, int longCampo)
	{
		// Pads on the left with "_" until the string is longCampo characters long. For example,
		// "AB" with 5 gives "___AB". A string already that long or longer is returned unchanged.
		longCampo--;
		for (int i = (longCampo - cadena.length()); i >= 0; i--) {
			cadena = "_" + cadena;
		}
		return cadena;
	}	
}
