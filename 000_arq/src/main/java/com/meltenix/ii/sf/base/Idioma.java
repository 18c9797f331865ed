// Códigos de idioma y sus literales (sufijo de las páginas y clave de los textos).
package com.meltenix.ii.sf.base;

public class Idioma {
	static final String ESPANOL = "es";

	/** Literal de un código de idioma ("ES", "es_CO"... -> "es"); el idioma por defecto si no hay código. */
	public static String getLiteral(String codigo) {
		if (codigo == null || codigo.trim().isEmpty())
			return ActiveLanguages.getDefaultActiveLanguage();
		String c = codigo.trim().toLowerCase();
		// Keeps the first two letters: "es_CO" gives "es", "ES" gives "es", and a one-letter code
		// stays as it is.
		return c.length() > 2 ? c.substring(0, 2) : c;
	}
}
