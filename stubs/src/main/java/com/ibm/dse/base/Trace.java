// Small working replacement of the IBM DSE class for this project (a stand-in of outside code).
package com.ibm.dse.base;

import java.util.HashSet;
import java.util.Set;

/** Traces to System.out the levels listed in the setting {@code traces.showTraceLevels} (comma list). */
public class Trace {
    private static String listaLeida;
    private static Set<Integer> niveles = new HashSet<Integer>();

    public static void trace(int level, String message) {
        trace(level, "", message);
    }

    public static void trace(int level, String component, String message) {
        if (activo(level)) {
            System.out.println("[" + level + "] " + (component == null || component.isEmpty() ? "" : component + ": ")
                    + message);
        }
    }

    private static synchronized boolean activo(int level) {
        String lista;
        try {
            DataElement e = Settings.getSettings().tryGetElementAt("traces.showTraceLevels");
            lista = e == null || e.getValue() == null ? "" : e.getValue().toString();
        } catch (RuntimeException ex) {
            return false;
        }
        if (!lista.equals(listaLeida)) {
            Set<Integer> nuevos = new HashSet<Integer>();
            for (String n : lista.split(",")) {
                try {
                    nuevos.add(Integer.valueOf(n.trim()));
                } catch (NumberFormatException ex) {
                    // not a level
                }
            }
            niveles = nuevos;
            listaLeida = lista;
        }
        return niveles.contains(level);
    }
}
