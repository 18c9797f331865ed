// Idiomas activos de la aplicación: un solo idioma (español) salvo HTMLClient.multiIdioma = "yes".
package com.meltenix.ii.sf.base;

import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.Settings;

public class ActiveLanguages {
	/** Literal del idioma por defecto. */
	public static String getDefaultActiveLanguage() {
		return Idioma.ESPANOL;
	}

	/** Idioma activo: el único de la aplicación. */
	public static boolean isActiveLanguage(String literal) {
		return getDefaultActiveLanguage().equals(literal);
	}

	/** Varios idiomas: setting HTMLClient.multiIdioma igual a "yes". */
	public static boolean isMultiLanguage() {
		// Any value other than exactly "yes" (case matters), or no setting at all, means a single
		// language.
		DataElement d = Settings.getSettings().tryGetElementAt("HTMLClient.multiIdioma");
		return d != null && "yes".equals(d.getValue());
	}
}
