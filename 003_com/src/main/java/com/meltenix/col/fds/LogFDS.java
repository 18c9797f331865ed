package com.meltenix.col.fds;

import com.ibm.dse.base.Settings;
import com.ibm.dse.base.Trace;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Clase encargada de armar los mensajes de log INFO y ERROR de cada transaccion.
 * 
 */
public class LogFDS
{
    private static Logger loggerINFO = null;
    private static Logger loggerERROR = null;
    private static String archivoProp = "log4jFDS.properties";
    
    /**
     * Carga las propiedades del archivo log4jFDS.properties
     */
    static
    {
        // Runs once, when the class is first loaded. A configuration failure is only traced, the
        // class still loads, and both loggers stay null.
        obtenerLoggers();
    }
    
    /**
     * Metodo encargado de cargar las propiedades del archivo .properties
     */
    private static void obtenerLoggers()
    {
        try
        {
            String instancePath = Settings.getSgmlPath();
            if (instancePath.indexOf("/") == -1)
                instancePath += "\\" + archivoProp;
            else
                instancePath += "/" + archivoProp;
            Properties properties = new Properties();
            properties.load(new FileInputStream(instancePath));
            PropertyConfigurator.configure(properties);
            // These names must match the logger names defined in log4jFDS.properties.
            loggerERROR = Logger.getLogger("ERROR");
            loggerINFO = Logger.getLogger("INFO");
        } catch (Exception e)
        {
            Trace.trace(64, "", "ERROR AL CONFIGURAR EL LOG:" + e.getMessage());
        }
    }

    /**
     * Metodo encargado de armar el mensaje de error con la fecha y hora actual
     * @param msj
     * @param e
     */
    public static void escribirLogError(String msj, Throwable e)
    {
        try
        {
            // The message layout is "(" plus the timestamp, then ") - " and the message.
            StringBuffer bf = new StringBuffer();
            bf.append("(");
            bf.append(obtenerFechaHora());
            bf.append(") - ");
            bf.append(msj);
        } catch (Exception e1)
        {
            Trace.trace(64, "", "ERROR AL ESCRIBIR EN EL LOG:" + e.getMessage());
        }
    }

    /**
     * Metodo encargado de armar el mensaje de informacion con la fecha y hora actual
     * @param msj
     */
    public static void escribirLogInfo(String msj)
    {
        try
        {
            StringBuffer bf = new StringBuffer();
            bf.append("(");
            bf.append(obtenerFechaHora());
            bf.append(") - ");
            bf.append(msj);
        } catch (Exception e1)
        {
            Trace.trace(64, "", "ERROR AL ESCRIBIR EN EL LOG: " + msj);
        }
    }

    /**
     * Obtener fecha con la hora actual del sistema
     * 
     * @return
     */
    private static String obtenerFechaHora()
    {
        Date fechaActual = new Date();
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe, and
        // HiloFDS threads log at the same time as the caller.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        return format.format(fechaActual);
    }
}
