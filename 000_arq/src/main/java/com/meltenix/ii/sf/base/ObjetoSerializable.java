// Envoltorio serializable del contexto de sesión guardado en la HttpSession ("contexto").
package com.meltenix.ii.sf.base;

import java.io.Serializable;

public class ObjetoSerializable implements Serializable {
	/**
	 * Serialization fails unless the wrapped object is serializable too.
	 */
	private final Object objeto;

	public ObjetoSerializable(Object objeto) {
		this.objeto = objeto;
	}

	public Object getObjeto() {
		return objeto;
	}
}
