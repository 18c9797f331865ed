// Una funcionalidad de exportación de TLCL: la hoja de estilo (XSLT) que la genera.
package tlcl.exportacion.cfg;

/**
 * hojaEstilo is the trimmed path from the configuration. The exporter resolves it with
 * Settings.resolvePath.
 */
public class TLCLOnCfgFuncionalidad {
	private final String hojaEstilo;

	public TLCLOnCfgFuncionalidad(String hojaEstilo) {
		this.hojaEstilo = hojaEstilo;
	}

	public String getHojaEstilo() {
		return hojaEstilo;
	}
}
