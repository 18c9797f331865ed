// Control de procesos permitidos: el campo "ProcesosPermitidos" del contexto de sesión, si lo hay, los limita.
package com.meltenix.ii.sf.base;

import com.ibm.dse.base.Context;
import com.ibm.dse.base.DataElement;

public class ProcesosPermitidos {
	/** Campo de sesión con los permitidos, separados por comas ("pr", o "pr.op", "pr.op.accion" en la versión extendida). */
	static final String CAMPO = "ProcesosPermitidos";

	/** Versión SIMPLE: sin lista (campo ausente o vacío) todo proceso está permitido. */
	public static boolean isProcesoPermitido(String proceso, Context sesion) {
		String lista = lista(sesion);
		if (lista == null)
			return true;
		for (String p : lista.split(","))
			if (p.trim().equals(proceso) || p.trim().startsWith(proceso + "."))
				return true;
		return false;
	}

	/** Versión EXTENDIDA: una entrada "pr", "pr.op" o "pr.op.accion" permite lo que nombra. */
	public static boolean isProcesoPermitido(String proceso, String operacion, String accion, Context sesion) {
		String lista = lista(sesion);
		if (lista == null)
			return true;
		for (String p : lista.split(",")) {
			p = p.trim();
			// Exact matches only: "pr.op" permits operation op of pr, but not other operations of
			// pr.
			if (p.equals(proceso) || p.equals(proceso + "." + operacion) || p.equals(proceso + "." + operacion + "." + accion))
				return true;
		}
		return false;
	}

	private static String lista(Context sesion) {
		DataElement d = sesion == null ? null : sesion.tryGetElementAt(CAMPO);
		Object v = d == null ? null : d.getValue();
		// A blank list counts as no list, so every process is allowed.
		return v == null || v.toString().trim().isEmpty() ? null : v.toString();
	}
}
