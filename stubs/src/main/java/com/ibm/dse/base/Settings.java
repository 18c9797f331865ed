// Small working replacement of the IBM DSE class for this project (a stand-in of outside code).
package com.ibm.dse.base;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The settings: the {@code <kColl id="settings">} of the ini file (a {@code <dse>} XML file). Relative
 * path settings resolve against the ini file's folder.
 */
public class Settings {
    private static KeyedCollection settings;
    private static File carpeta;

    public static synchronized void initialize(String iniFile) throws IOException {
        File ini = new File(iniFile).getAbsoluteFile();
        org.w3c.dom.Element raiz = Externalizer.parse(ini);
        for (org.w3c.dom.Element e = Externalizer.primero(raiz); e != null; e = Externalizer.siguiente(e)) {
            if ("settings".equals(e.getAttribute("id"))) {
                settings = (KeyedCollection) Externalizer.INSTANCE.build(e, 0);
                carpeta = ini.getParentFile();
                return;
            }
        }
        throw new IOException("No hay <kColl id=\"settings\"> en " + ini);
    }

    public static synchronized boolean isInitialized() {
        return settings != null;
    }

    /** The settings; read from the file named by the system property {@code dse.ini} if not initialized. */
    public static synchronized KeyedCollection getSettings() {
        if (settings == null) {
            String ini = System.getProperty("dse.ini");
            if (ini == null) {
                return new KeyedCollection("settings");
            }
            try {
                initialize(ini);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return settings;
    }

    public static String getSgmlPath() throws DSEObjectNotFoundException {
        return ruta("sgmlPath");
    }

    public static String getComprobantePath() throws DSEObjectNotFoundException {
        return ruta("comprobantePath");
    }

    private static String ruta(String setting) throws DSEObjectNotFoundException {
        Object valor = getSettings().getValueAt(setting);
        if (valor == null || valor.toString().isEmpty()) {
            throw new DSEObjectNotFoundException("Setting vacío: " + setting);
        }
        return resolvePath(valor.toString());
    }

    /** The setting path made absolute against the ini file's folder (no trailing separator). */
    public static synchronized String resolvePath(String settingPath) {
        if (settingPath == null) {
            return null;
        }
        File f = new File(settingPath);
        if (!f.isAbsolute() && carpeta != null) {
            f = new File(carpeta, settingPath);
        }
        return f.toPath().toAbsolutePath().normalize().toString();
    }
}
