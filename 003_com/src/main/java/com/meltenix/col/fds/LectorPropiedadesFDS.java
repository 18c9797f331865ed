package com.meltenix.col.fds;

import com.ibm.dse.base.Settings;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * Clase encargada de leer los valores del archivo de Propiedades (fds.properties)
 * 
 */
public class LectorPropiedadesFDS
{
    private static String archivoProp = "fds.properties";

    /**
     * Metodo encargado de leer el valor de una propiedad del archivo fds.properties.
     * 
     * @param llave codigo de la propiedad a leer
     * @return String con el valor de la propiedad.
     */
    public static String cargarPropiedad(String llave)
    {
        try
        {
            // The file is read again on every call, so edits to fds.properties take effect without
            // a restart. A path with no "/" is treated as a Windows path and joined with a
            // backslash.
            String instancePath = Settings.getSgmlPath();
            if (instancePath.indexOf("/") == -1)
                instancePath += "\\" + archivoProp;
            else
                instancePath += "/" + archivoProp;
            Properties properties = new Properties();
            FileInputStream in = new FileInputStream(instancePath);
            try
            {
                properties.load(in);
            } finally
            {
                in.close();
            }
            // A missing key returns null, not "". Callers that call a method on the result then
            // throw.
            return properties.getProperty(llave);
        } catch (Exception e)
        {
            LogFDS.escribirLogError(new StringBuffer("Error al cargar la propiedad: ").append(llave).append(" ")
                    .append("Del archivo: ").append(archivoProp).toString(), e);
            e.printStackTrace();
            // Every read failure returns "", which matches neither "SI" nor "S".
            return "";
        }
    }

    /**
     * Metodo encargado de leer el valor numerico de una propiedad del archivo fds.properties.
     * 
     * @param llave codigo de la propiedad a leer
     * @return long con el valor de la propiedad, o -1 si no se pudo leer.
     */
    public static long cargarPropiedadLong(String llave)
    {
        try
        {
            String instancePath = Settings.getSgmlPath();
            if (instancePath.indexOf("/") == -1)
                instancePath += "\\" + archivoProp;
            else
                instancePath += "/" + archivoProp;
            Properties properties = new Properties();
            FileInputStream in = new FileInputStream(instancePath);
            try
            {
                properties.load(in);
            } finally
            {
                in.close();
            }
            // A missing or non-numeric value makes parseLong throw, so the method returns -1.
            return Long.parseLong(properties.getProperty(llave));
        } catch (Exception e)
        {
            LogFDS.escribirLogError(new StringBuffer("Error al cargar la propiedad: ").append(llave).append(" ")
                    .append("Del archivo: ").append(archivoProp).toString(), e);
            e.printStackTrace();
            return -1;
        }
    }
}
