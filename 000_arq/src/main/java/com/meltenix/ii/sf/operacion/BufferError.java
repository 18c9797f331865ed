// Buffer de errores de una petición: datos de sesión, Proceso, OP, acción, estado, OM y transacción por posición.
package com.meltenix.ii.sf.operacion;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class BufferError implements Serializable {
	private static final Map<Integer, String> CLAVES = new HashMap<Integer, String>();
	static {
		// Pairs of position and name. Positions without a name are shown as their number by
		// getKeyAsString.
		String[] c = { "1", "id_sesion", "2", "ordinal", "3", "s_cod_logon", "4", "s_cod_bancoint", "5", "s_producto",
			"6", "s_subproducto", "7", "s_cod_bancoprint", "8", "usu_emulador", "9", "emulada", "10", "proceso",
			"11", "funcionalidad", "15", "s_canal", "20", "operacion_presentacion", "21", "accion", "22", "estado",
			"30", "operacion_multicanal", "100", "servicio" };
		for (int i = 0; i < c.length; i += 2)
			CLAVES.put(Integer.valueOf(c[i]), c[i + 1]);
	}

	/**
	 * TreeMap keeps the positions in ascending order, which is the order toString shows.
	 */
	private final TreeMap<Integer, String> valores = new TreeMap<Integer, String>();

	/** Nombre simbólico de una posición (10 -> "proceso"). */
	public static String getKeyAsString(Integer posicion) {
		String c = CLAVES.get(posicion);
		return c != null ? c : String.valueOf(posicion);
	}

	public synchronized void setValue(int posicion, String valor) {
		if (valor == null)
			valores.remove(posicion);
		else
			valores.put(posicion, valor);
	}

	/** Valor de una posición; null si no se ha informado. */
	public synchronized String getValue(int posicion) {
		return valores.get(posicion);
	}

	public synchronized void reset() {
		valores.clear();
	}

	/** Añade (y sobrescribe con) las posiciones informadas del otro buffer. */
	public void append(BufferError otro) {
		if (otro == null || otro == this)
			return;
		// The other buffer is copied under its lock, then written under this one. Both locks are
		// never held together, so two buffers appending each other cannot deadlock.
		Map<Integer, String> copia;
		synchronized (otro) {
			copia = new TreeMap<Integer, String>(otro.valores);
		}
		synchronized (this) {
			valores.putAll(copia);
		}
	}

	public synchronized String toString() {
		return valores.toString();
	}
}
