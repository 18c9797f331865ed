// Servicio NGE de gestión de errores: completa severidad y mensaje de la excepción para la página de error.
package com.meltenix.ii.sf.base;

import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.Settings;

public class WrapperManageException {
	/** Devuelve la excepción a usar desde ahora: la misma, con severidad y mensaje por defecto si faltan. */
	public BbvaNGException send(BbvaNGException e) {
		// Only missing values are filled. An absent setting leaves them null.
		if (e.getSeveridad() == null)
			e.setSeveridad(setting("HTMLClient.defectoSeveridadError"));
		if (e.getMsg() == null || e.getMsg().trim().isEmpty()) {
			String msg = BbvaMessageConstructor.construyeMensaje(e);
			e.setMsg(msg != null ? msg : setting("HTMLClient.defectoMensajeError"));
		}
		// The argument itself is changed, and the same object is returned.
		return e;
	}

	private static String setting(String clave) {
		DataElement d = Settings.getSettings().tryGetElementAt(clave);
		return d == null || d.getValue() == null ? null : d.getValue().toString();
	}
}
