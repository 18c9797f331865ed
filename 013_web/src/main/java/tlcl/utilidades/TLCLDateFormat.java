// Formato de fechas de TLCL con patrón (SimpleDateFormat).
package tlcl.utilidades;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TLCLDateFormat {
	private String patron = "yyyyMMdd";

	public void setPattern(String patron) {
		this.patron = patron;
	}

	public String format(Date fecha) {
		// A new formatter is built on each call because SimpleDateFormat keeps mutable state and
		// is not thread-safe.
		return new SimpleDateFormat(patron).format(fecha);
	}
}
