// Excepción de arquitectura: lleva un código ARQ/APP y clasifica cualquier excepción (tipificarExcepcion).
package com.meltenix.ii.sf.base;

import com.ibm.dse.base.DSEException;

import java.io.IOException;
import java.sql.SQLException;

public class BbvaARQException extends BbvaNGException {
	/** Código ARQ de los errores internos sin código propio. */
	static final String ARQ_GENERICO = "ARQ9900001";

	private final String codeError;

	/** (códigoARQ, tipo, subtipo): el código corto es el propio código ARQ hasta que se cambie. */
	public BbvaARQException(String codeError, String tipo, String subtipo) {
		this(codeError, tipo, subtipo, null);
	}

	/** (códigoARQ, tipo, subtipo, causa): de una causa Bbva se toman su código corto y su mensaje. */
	public BbvaARQException(String codeError, String tipo, String subtipo, Exception causa) {
		// The short code is passed as null so that the parent copies the short code and message
		// from a Bbva cause.
		super(tipo, subtipo, null, causa);
		this.codeError = codeError;
		// Without a Bbva cause the short code would stay empty, so the ARQ code is used as the
		// short code.
		if (!(causa instanceof BbvaException))
			setCodigo(codeError);
	}

	public String getCodeError() {
		return codeError;
	}

	public void setMsgParameter(String nombre, String valor) {
		// A null value is kept as empty text, so the message format never prints "null" for it.
		parametros.put(nombre, valor == null ? "" : valor);
	}

	/** Texto técnico del error: código ARQ, parámetros y causa. */
	public String getDescriptionMsg() {
		StringBuffer sb = new StringBuffer("Error ").append(codeError);
		if (getMsg() != null)
			sb.append(": ").append(getMsg());
		if (!parametros.isEmpty())
			sb.append(' ').append(parametros);
		// getException returns this when nothing is wrapped; the check keeps the exception from
		// being appended to its own text.
		if (getException() != this)
			sb.append(" (").append(getException()).append(')');
		return sb.toString();
	}

	/**
	 * Clasifica una excepción: una BbvaARQException se devuelve tal cual; otra Bbva se envuelve
	 * conservando código, mensaje, tipo y nombres; el resto se envuelve con el tipo de su origen
	 * ("03" base de datos, "04" DSE/contexto o E/S, "99" otros) y el código corto "0102" (error interno).
	 */
	public static BbvaARQException tipificarExcepcion(String codeError, Exception e) {
		if (e instanceof BbvaARQException)
			return (BbvaARQException) e;
		// A null or empty code falls back to ARQ9900001.
		String codigo = codeError == null || codeError.isEmpty() ? ARQ_GENERICO : codeError;
		if (e instanceof BbvaException)
			return new BbvaARQException(codigo, ((BbvaException) e).getTipoError() != null
				? ((BbvaException) e).getTipoError() : "99", null, e);
		BbvaARQException b;
		if (e instanceof SQLException)
			b = new BbvaARQException(codigo, "03", ((SQLException) e).getSQLState(), e);
		else if (e instanceof DSEException || e instanceof IOException)
			b = new BbvaARQException(codigo, "04", "00", e);
		else
			b = new BbvaARQException(codigo, "99", "00", e);
		// Set after construction, because the constructor gave non-Bbva causes the ARQ code as
		// short code.
		b.setCodigo("0102");
		return b;
	}
}
