/*
 * Sends the entries of a Hashtable to a fraud verification web service and reduces the reply to a
 * "SI" or "NO" verdict held in salida. The constructor stores the data and argument, then run()
 * checks the FDS_ACTIVO property, converts the table to KeyValuePair entries, calls verifyFraud,
 * logs the request with card-like digit runs masked, and sets "SI" when a returned value is marked
 * S in the properties. Callers read getSalida() after run() returns.
 */
package com.meltenix.col.fds;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class ClienteWSFDS
{
    private Hashtable datos;
    private String argumento;
    /**
     * Starts as "NO", so reading the verdict before run() finishes gives "NO".
     */
    private String salida = "NO";

    public ClienteWSFDS(Hashtable datos1, String argumento1)
    {
        this.setArg0(argumento1);
        this.setDatos(datos1);
    }

    public void run()
    {
        try
        {
            String activoServicio = LectorPropiedadesFDS.cargarPropiedad("FDS_ACTIVO");
            // If the property lookup returned null, this call would throw, and the catch block
            // would set "NO".
            if (activoServicio.equalsIgnoreCase("SI"))
            {
                KeyValuePair[] entrada;
                entrada = hashToKeyValuePair(this.getDatos());
                VerifyEventsServiceServiceLocator service = new VerifyEventsServiceServiceLocator();
                VerifyEventsService stb = service.getVerifyEventsServicePort();
    
                // This local array shadows the field of the same name, so the verdict is changed
                // only through setSalida.
                KeyValuePair[] salida = stb.verifyFraud(argumento, entrada);
                LogFDS.escribirLogInfo(new StringBuffer("00 ").append(hashToStringEnmascarado(this.getDatos())).toString());
    
                if (salida != null)
                {
                    // One matching value is enough for "SI", and later values that don't match
                    // never reset it to "NO".
                    for (int z = 0; z < salida.length; z++)
                    {
                        KeyValuePair par = salida[z];
                        // la categoria de riesgo es fraude si fds.properties la marca S (Very High como VERY_HIGH)
                        if ("S".equals(LectorPropiedadesFDS.cargarPropiedad(String.valueOf(par.getValue()).replace(' ', '_').toUpperCase())))
                        {
                            this.setSalida("SI");
                        }
                    }
                    LogFDS.escribirLogInfo(new StringBuffer("  01 ").append(KeyValuePairToString(salida)).toString());
                } else
                {
                    this.setSalida("NO");
                    LogFDS.escribirLogInfo("    01 No se recibieron datos de respuesta");
                }
            }
            else
            {
                this.setSalida("NO");
            }
        } catch (Exception e)
        {
            LogFDS.escribirLogError("Error en el llamado del Web Services de FDS ", e);
            // A failed lookup, conversion or service call also gives "NO", so callers can't tell
            // an error from a clean result except through the log.
            setSalida("NO");
        }
    }

    public Hashtable getDatos()
    {
        return datos;
    }

    public void setDatos(Hashtable datos)
    {
        this.datos = datos;
    }

    public String getArg0()
    {
        return argumento;
    }

    public void setArg0(String argumento)
    {
        this.argumento = argumento;
    }

    public static KeyValuePair[] hashToKeyValuePair(Hashtable data)
    {
        // The array is sized to the table, and every key must be a String or the cast throws
        // ClassCastException.
        KeyValuePair[] datos = new KeyValuePair[data.size()];
        String str;
        Set set = data.keySet();
        Iterator itr = set.iterator();
        int i = 0;
        while (itr.hasNext())
        {
            str = (String) itr.next();
            datos[i] = new KeyValuePair();
            datos[i].setKey(str);
            datos[i].setValue(data.get(str));
            i++;
        }
        return datos;
    }

    public static String KeyValuePairToString(KeyValuePair[] data2)
    {
        String result = "";
        for (int i = 0; i < data2.length; i++)
        {
            // Each pair is written as key:value; followed by the next, and a null value appears as
            // the text null.
            result += data2[i].getKey() + ":" + data2[i].getValue() + ";";
        }
        return result;
    }

    public static String hashToString(Hashtable data)
    {
        String result = "";
        String str;
        Set set = data.keySet();
        Iterator itr = set.iterator();
        while (itr.hasNext())
        {
            str = (String) itr.next();
            result += str + ":" + data.get(str) + ";";
        }
        return result;
    }

    private static String hashToStringEnmascarado(Hashtable data)
    {
        String result = "";
        Iterator itr = data.keySet().iterator();
        while (itr.hasNext())
        {
            String str = (String) itr.next();
            String valor = String.valueOf(data.get(str));
            String digitos = valor.replaceAll("[ -]", "");
            // Spaces and dashes are removed first, so "1234-5678-9012-3456" becomes 16 digits and
            // is logged as "************3456", while runs of 12 or fewer digits are logged
            // unchanged.
            if (digitos.matches("\\d{13,19}"))
            {
                valor = "************" + digitos.substring(digitos.length() - 4);
            }
            result += str + ":" + valor + ";";
        }
        return result;
    }

    public String getSalida()
    {
        return salida;
    }

    public void setSalida(String salida)
    {
        this.salida = salida;
    }
}
