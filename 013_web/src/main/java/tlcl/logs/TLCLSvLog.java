// Log de TLCL sobre java.util.logging: el nivel del log "tlcl" sale de la propiedad log.nivel del fichero de configuración.
package tlcl.logs;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.ibm.dse.base.Settings;

public class TLCLSvLog {
	private final Logger logger;

	private TLCLSvLog(Class clase) {
		// Every logger is a child of "tlcl", so the level set in configuraLog applies to all of
		// them unless a child sets its own.
		logger = Logger.getLogger("tlcl." + clase.getName());
	}

	public static TLCLSvLog getLog(Class clase) {
		return new TLCLSvLog(clase);
	}

	/** Lee log.nivel (p.ej. INFO, FINE) del fichero de configuración (ruta relativa a WEB-INF). */
	public static void configuraLog(String fichero) throws Exception {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(Settings.resolvePath(fichero))) {
			p.load(in);
		}
		// A missing log.nivel falls back to INFO. An unknown level name makes Level.parse throw
		// IllegalArgumentException.
		Logger.getLogger("tlcl").setLevel(Level.parse(p.getProperty("log.nivel", "INFO").trim()));
	}

	public boolean isInfoEnabled() {
		return logger.isLoggable(Level.INFO);
	}

	public void debug(String texto) {
		// debug maps to FINE, so it passes the logger only when log.nivel is FINE or finer.
		logger.fine(texto);
	}

	public void error(String texto) {
		logger.severe(texto);
	}
}
