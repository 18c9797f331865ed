// Constructor de mensajes de error (MessageFormat): el mensaje de la excepción con sus parámetros.
package com.meltenix.ii.sf.base;

import java.text.MessageFormat;

public class BbvaMessageConstructor extends MessageFormat {
	public BbvaMessageConstructor(String pattern) {
		super(pattern);
	}

	/** Mensaje de usuario de la excepción ({0}, {1}... con sus parámetros), o null si no lleva mensaje. */
	public static String construyeMensaje(BbvaException e) {
		String msg = e.getMsg();
		if (msg == null || msg.trim().isEmpty())
			return null;
		// Without parameters or without '{' the text is returned as is, so MessageFormat quoting
		// rules never alter it.
		return e.getParametros() == null || msg.indexOf('{') < 0 ? msg : format(msg, e.getParametros());
	}
}
