// Factoría de exportadores de TLCL: el de la funcionalidad (formato) de la configuración de exportación.
package tlcl.exportacion.nucleo;

import tlcl.exportacion.cfg.TLCLOnCfgExportacion;
import tlcl.exportacion.cfg.TLCLOnCfgFuncionalidad;

public class TLCLOnExportadoresFactory {
	public static TLCLOnExportador getInstance(String formato, String ficheroCfg) throws Exception {
		// The configuration file is reloaded on every call. An unknown formato throws
		// IllegalArgumentException naming it.
		TLCLOnCfgFuncionalidad f = (TLCLOnCfgFuncionalidad) TLCLOnCfgExportacion.getInstance(ficheroCfg).getFuncionalidades().get(formato);
		if (f == null)
			throw new IllegalArgumentException("Exportacion no configurada: " + formato);
		return new TLCLOnExportador(f.getHojaEstilo());
	}
}
