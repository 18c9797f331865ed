// Nombres de los informes de TLCL: el identificador de la exportación y el nombre del fichero destino.
package tlcl.exportacion.util;

public class TLCLOnNomenclaturaInformes {
	/** El identificador de la exportación: tipo (0 informe, 4 adaptación), clase de orden y banco. */
	public static String getIdentificadorExportacion(int tipo, String clase, String banco) {
		// Only clase is trimmed. For example, 0, " AB " and "1234" give "0AB1234".
		return tipo + clase.trim() + banco;
	}

	/** El nombre del informe (sin extensión) del fichero generado en un idioma y unos formatos de fecha e importe. */
	public static String getNomFichDestino(String generado, String idioma, String formatoFecha, String formatoImporte) {
		// Characters outside letters, digits, "_", "." and "-" are removed. For example, "F1",
		// "es", "dd/MM/yyyy" and "#,##0.00" give "F1_es_ddMMyyyy_0.00".
		return (generado + "_" + idioma + "_" + formatoFecha + "_" + formatoImporte).replaceAll("[^A-Za-z0-9_.-]", "");
	}
}
