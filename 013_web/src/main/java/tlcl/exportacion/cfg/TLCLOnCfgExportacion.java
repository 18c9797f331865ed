// Configuración de la exportación de TLCL (fichero de propiedades, ruta relativa a WEB-INF): cada propiedad
// funcionalidad.<id> da la hoja de estilo de la funcionalidad <id>.
package tlcl.exportacion.cfg;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.ibm.dse.base.Settings;

public class TLCLOnCfgExportacion {
	private final Map funcionalidades = new HashMap();

	/**
	 * The file is read again on every getInstance call, with no caching.
	 */
	private TLCLOnCfgExportacion(String fichero) throws Exception {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(Settings.resolvePath(fichero))) {
			p.load(in);
		}
		// Keys without the prefix are ignored. For example, "funcionalidad.html" gives the id
		// "html", and its value is trimmed.
		for (String clave : p.stringPropertyNames())
			if (clave.startsWith("funcionalidad."))
				funcionalidades.put(clave.substring("funcionalidad.".length()), new TLCLOnCfgFuncionalidad(p.getProperty(clave).trim()));
	}

	public static TLCLOnCfgExportacion getInstance(String fichero) throws Exception {
		return new TLCLOnCfgExportacion(fichero);
	}

	/** Identificador de funcionalidad -> TLCLOnCfgFuncionalidad. */
	public Map getFuncionalidades() {
		return funcionalidades;
	}
}
