// Configuración del motor de incorporación de TLCL (fichero de propiedades, ruta relativa a WEB-INF).
package tlcl.incorporacion.cfg.motor;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import com.ibm.dse.base.Settings;

public class TLCLOnCfgMotorIncorp {
	private final Properties propiedades = new Properties();

	private TLCLOnCfgMotorIncorp(String fichero) throws Exception {
		try (InputStream in = new FileInputStream(Settings.resolvePath(fichero))) {
			propiedades.load(in);
		}
	}

	public static TLCLOnCfgMotorIncorp getInstance(String fichero) throws Exception {
		return new TLCLOnCfgMotorIncorp(fichero);
	}

	/** Si un fichero de este tamaño lleva informe HTML: hasta informe.tamanoMaximo bytes. */
	public boolean isFicheroConInforme(long tamano, String fichXML) {
		// A missing property defaults to "0", so only a 0-byte file gets a report. A non-numeric
		// value throws NumberFormatException.
		return tamano <= Long.parseLong(propiedades.getProperty("informe.tamanoMaximo", "0").trim());
	}
}
