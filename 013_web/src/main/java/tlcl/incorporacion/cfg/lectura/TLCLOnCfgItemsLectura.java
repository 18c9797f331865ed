// Un campo (item) de un registro de un fichero de TLCL: su nombre y su posición de inicio en la línea.
package tlcl.incorporacion.cfg.lectura;

public class TLCLOnCfgItemsLectura {
	private final String campo;
	/**
	 * inicio is a 0-based character index in the line, as computed with indexOf by the reader.
	 */
	private final long inicio;

	public TLCLOnCfgItemsLectura(String campo, long inicio) {
		this.campo = campo;
		this.inicio = inicio;
	}

	public String getCampo() {
		return campo;
	}

	public long getInicio() {
		return inicio;
	}
}
