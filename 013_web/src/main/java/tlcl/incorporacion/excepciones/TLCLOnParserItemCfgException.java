// Error de validación de un campo (item) de un registro de un fichero de TLCL.
package tlcl.incorporacion.excepciones;

import tlcl.incorporacion.cfg.lectura.TLCLOnCfgItemsLectura;

public class TLCLOnParserItemCfgException extends TLCLOnParserException {
	private static final long serialVersionUID = 1L;
	private final TLCLOnCfgItemsLectura itemLectura;

	public TLCLOnParserItemCfgException(String codError, String descripAplicacion, long linea,
			TLCLOnCfgItemsLectura itemLectura) {
		// The field name comes from the item config, so itemLectura must not be null. The item
		// stays reachable through getItemLectura.
		super(codError, descripAplicacion, linea, itemLectura.getCampo());
		this.itemLectura = itemLectura;
	}

	public TLCLOnCfgItemsLectura getItemLectura() {
		return itemLectura;
	}
}
