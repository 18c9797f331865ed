// Diario (journal) de operaciones y errores: registros escritos en la traza según el nivel del setting Diario.nivel.
package com.meltenix.ii.sf.servicios;

import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Settings;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;

public class Diario {
	/** Nivel de traza de los registros del diario. */
	static final int NIVEL_TRAZA = 16;

	/** Diario de operación: Diario.nivel = "operacion" (registra también los errores). */
	public static boolean isNivelOperacion() {
		// The setting is compared after trimming and lower-casing, so " Operacion" also counts. A
		// missing setting disables both levels.
		return "operacion".equals(nivel());
	}

	/** Diario de errores: Diario.nivel = "error" u "operacion". */
	public static boolean isNivelError() {
		// The operation level implies the error level.
		return "error".equals(nivel()) || isNivelOperacion();
	}

	/** Escribe un registro (DiarioDataOperacion o DiarioDataExcepcion) como "campo=valor;..." en la traza. */
	public static void write(KeyedCollection datos) {
		StringBuffer sb = new StringBuffer();
		for (Enumeration e = datos.getEnumeration(); e.hasMoreElements();) {
			DataElement d = (DataElement) e.nextElement();
			// A null value is written as empty, giving "Name: a=1;b=;".
			sb.append(d.getName()).append('=').append(d.getValue() == null ? "" : d.getValue()).append(';');
		}
		Trace.trace(NIVEL_TRAZA, "Diario", datos.getName() + ": " + sb);
	}

	private static String nivel() {
		DataElement d = Settings.getSettings().tryGetElementAt("Diario.nivel");
		return d == null || d.getValue() == null ? "" : d.getValue().toString().trim().toLowerCase();
	}
}
