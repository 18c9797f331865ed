// Propiedades del servidor de subida de ficheros (ATAE), de un fichero de propiedades (ruta relativa a WEB-INF).
package atae.multipais.web.bin.filetransfer.servidor;

import com.ibm.dse.base.Settings;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class ATAEFTServerProperties {
	private static Properties propiedades = new Properties();

	/**
	 * The file loads into a new Properties object that replaces the old one only on success. A
	 * failed load keeps the previous values.
	 */
	public static synchronized void load(String fichero) throws Exception {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(Settings.resolvePath(fichero))) {
			p.load(in);
		}
		propiedades = p;
	}

	public static String getStringProperty(String nombre) {
		return propiedades.getProperty(nombre);
	}

	/** El valor entero de la propiedad; RuntimeException si no está o no es un número. */
	public static int getIntProperty(String nombre) {
		String valor = propiedades.getProperty(nombre);
		if (valor == null)
			throw new IllegalArgumentException("Propiedad no definida: " + nombre);
		// The value is trimmed, so " 25 " gives 25. A non-numeric value throws
		// NumberFormatException.
		return Integer.parseInt(valor.trim());
	}
}
