package com.meltenix.bc.col.web.filetransfer.servidor;

import java.io.File;

/**
 * Ruta de un buzón dentro del directorio de trabajo: una carpeta por los dos últimos caracteres del código del
 * buzón, terminada en separador (el buzón se añade detrás).
 */
public class RutaBuzones {
	public static String calculaRuta(String buzon) {
		// For example "ABC123" gives "23" plus the separator. A code shorter than two characters
		// is used whole.
		return buzon.substring(Math.max(0, buzon.length() - 2)) + File.separator;
	}
}
