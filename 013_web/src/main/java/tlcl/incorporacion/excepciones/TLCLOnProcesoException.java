// Error técnico o de validación contra la base de datos al procesar un fichero de TLCL.
package tlcl.incorporacion.excepciones;

public class TLCLOnProcesoException extends Exception {
	private static final long serialVersionUID = 1L;
	private final String codError;
	private final String descripAplicacion;

	public TLCLOnProcesoException(String codError, String descripAplicacion, Throwable causa) {
		// The description is also the message. The cause is kept, so its stack trace reaches
		// whoever logs this exception.
		super(descripAplicacion, causa);
		this.codError = codError;
		this.descripAplicacion = descripAplicacion;
	}

	public String getCodError() {
		return codError;
	}

	public String getDescripAplicacion() {
		return descripAplicacion;
	}
}
