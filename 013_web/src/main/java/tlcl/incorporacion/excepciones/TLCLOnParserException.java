// Error de validación de la cabecera o de un registro de un fichero de TLCL, con su línea y su campo.
package tlcl.incorporacion.excepciones;

/**
 * Keeps the error code, line and field apart from the message, so each can be read through its own
 * getter.
 */
public class TLCLOnParserException extends Exception {
	private static final long serialVersionUID = 1L;
	private final String codError;
	private final String descripAplicacion;
	private final long linea;
	private final String campo;

	public TLCLOnParserException(String codError, String descripAplicacion, long linea, String campo) {
		super(descripAplicacion + " (linea " + linea + (campo == null ? "" : ", campo " + campo) + ")");
		this.codError = codError;
		this.descripAplicacion = descripAplicacion;
		this.linea = linea;
		this.campo = campo;
	}

	public String getCodError() {
		return codError;
	}

	public String getDescripAplicacion() {
		return descripAplicacion;
	}

	public long getLinea() {
		return linea;
	}

	public String getCampo() {
		return campo;
	}
}
