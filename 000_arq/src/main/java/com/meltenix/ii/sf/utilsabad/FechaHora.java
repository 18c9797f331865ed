// Fecha y hora actuales en el formato de los registros del diario.
package com.meltenix.ii.sf.utilsabad;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FechaHora {
	/** Fecha y hora actuales, "yyyy-MM-dd HH:mm:ss.SSS". */
	public static String fechahoraactual() {
		// A new formatter is built per call because SimpleDateFormat is not thread-safe. The JVM's
		// default time zone applies.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
	}
}
