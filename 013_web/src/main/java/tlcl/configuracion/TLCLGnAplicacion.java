// Configuración global de la aplicación TLCL: entorno, tiempo de espera y catálogo de mensajes.
package tlcl.configuracion;

import com.ibm.dse.base.Trace;

public class TLCLGnAplicacion {
	/**
	 * These fields are public and mutable, and every reader sees the last value assigned.
	 */
	public static String ENTORNO = "BATCH";
	public static int TIMEOUT = 0;
	/** El catálogo de mensajes (no se publica ninguno: cada clave se devuelve tal cual). */
	public static final Mensajes mensajes = new Mensajes();

	public static void imprimirTraza(String texto) {
		Trace.trace(64, "", texto);
	}

	public static class Mensajes {
		public String getMensaje(String clave) {
			return clave;
		}
	}
}
