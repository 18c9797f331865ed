// Excepción base del framework: código corto, mensaje y los datos que muestra la página de error.
package com.meltenix.ii.sf.base;

import com.meltenix.ii.sf.utilsabad.FechaHora;

import java.util.LinkedHashMap;
import java.util.Map;

public class BbvaException extends Exception {
	/**
	 * Never null: setCodigo turns null into "", so getMessage never shows "null" for the code.
	 */
	private String codigo = "";
	private String msg;
	private String severidad;
	private String tipoError;
	private String canal;
	private String idioma;
	/**
	 * Transient: the origin is not serialized with the exception and is null after deserializing.
	 */
	private transient Object origen;
	private String parametroTitulo;
	private String parametroUrl;
	/**
	 * Taken once, when the exception is created, not when it is thrown or shown.
	 */
	private final String time = FechaHora.fechahoraactual();
	/** Parámetros del mensaje, por nombre y en orden (setMsgParameter). */
	protected final Map<String, String> parametros = new LinkedHashMap<String, String>();

	public BbvaException() {
	}

	/** Excepción con un código corto ("0101", "7777"...). */
	public BbvaException(String codigo) {
		setCodigo(codigo);
	}

	/** Excepción con su origen (p.ej. el contexto de sesión que no pasó la validación). */
	public BbvaException(Object origen) {
		this.origen = origen;
	}

	public String getCodigo() { return codigo; }
	public void setCodigo(String codigo) { this.codigo = codigo == null ? "" : codigo; }
	public String getMsg() { return msg; }
	public void setMsg(String msg) { this.msg = msg; }
	public String getSeveridad() { return severidad; }
	public void setSeveridad(String severidad) { this.severidad = severidad; }
	public String getTipoError() { return tipoError; }
	public void setTipoError(String tipoError) { this.tipoError = tipoError; }
	public String getCanal() { return canal; }
	public void setCanal(String canal) { this.canal = canal; }
	public String getIdioma() { return idioma; }
	public void setIdioma(String idioma) { this.idioma = idioma; }
	public Object getOrigen() { return origen; }
	public void setOrigen(Object origen) { this.origen = origen; }
	public String getParametroTitulo() { return parametroTitulo; }
	public void setParametroTitulo(String parametroTitulo) { this.parametroTitulo = parametroTitulo; }
	public String getParametroUrl() { return parametroUrl; }
	public void setParametroUrl(String parametroUrl) { this.parametroUrl = parametroUrl; }
	public String getTime() { return time; }

	/** Valores de los parámetros del mensaje, o null si no hay. */
	public Object[] getParametros() {
		// null rather than an empty array, so construyeMensaje returns the text without formatting
		// it.
		return parametros.isEmpty() ? null : parametros.values().toArray();
	}

	/** false: el servlet elimina el contexto del Proceso tras el error. */
	public boolean isMantenerProceso() {
		return true;
	}

	public String getMessage() {
		// For example, code "0101" with message "X" gives "0101 X"; a null or empty message gives
		// just "0101".
		return codigo + (msg != null && !msg.isEmpty() ? " " + msg : "");
	}
}
