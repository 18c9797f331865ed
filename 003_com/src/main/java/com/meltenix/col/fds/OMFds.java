/*
 * Operation step that decides whether a transaction is flagged as fraud. It writes "NO" to
 * Salida.FRAUDE and, when property FDS_ACTIVO is "SI", starts a HiloFDS with Entrada.DATOS and
 * Entrada.ARG0, sleeps for TIME_OUT milliseconds, and reads the thread's result only if the thread
 * has finished by then. The result is upper-cased and looked up as a property key, and the value
 * "S" sets the output to "SI". A thread still running is logged as a timeout, and any exception is
 * logged; both leave "NO".
 */
package com.meltenix.col.fds;

import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.Hashtable;

public class OMFds extends OmGestion
{
    /**
     * Codigo de version 
     */
    private static final long serialVersionUID = 8101671011360748304L;

    /**
     * Constructor use for more essencial 
     * functions to initialize model or classes
     * that inherit this one
     */
    public OMFds()
    {
    }
    
    /**
     * @param anOperationName
     * @throws IOException
     */
    public OMFds(String anOperationName) throws IOException
    {
        super(anOperationName);
    }

    /**
     * @param anOperationName
     * @param aParentContext
     * @throws IOException
     * @throws DSEInvalidRequestException
     */
    public OMFds(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    /**
     * @param anOperationName
     * @param aParentContext
     * @throws IOException
     * @throws DSEObjectNotFoundException
     * @throws DSEInvalidRequestException
     */
    public OMFds(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    @Override
    public void execute()
    {
        try
        {
            String activoServicio = LectorPropiedadesFDS.cargarPropiedad("FDS_ACTIVO");
            // Set before any check, so every path that does not reach the "SI" assignment reports
            // NO.
            setValueAt("Salida.FRAUDE", "NO");
            // A missing FDS_ACTIVO key yields null and this call throws, which the catch below
            // logs with the output left as NO.
            if (activoServicio.equalsIgnoreCase("SI"))
            {
                Hashtable data = (Hashtable) getValueAt("Entrada.DATOS");
                String argumento = getValueAt("Entrada.ARG0").toString();
                HiloFDS hilo1;
                hilo1 = new HiloFDS(data, argumento);
                hilo1.start();
                /* tomo el tiempo de espera */
                long tiempo = LectorPropiedadesFDS.cargarPropiedadLong("TIME_OUT");
                // Always waits the full time, even if the thread finishes sooner.
                Thread.sleep(tiempo);
                // A thread whose run() ended in an exception is also not alive, so its default
                // "LOW" is used.
                if (!hilo1.isAlive())
                {
                    String category = hilo1.getSalida();
                    // Very High se busca en el archivo de propiedades como Very_High
                    if (category.equals("Very High")) {
                    	category = "Very_High";
                    }
                    // For example, "High" becomes key HIGH and "Very High" becomes VERY_HIGH; an
                    // absent key gives null and the equals call below throws into the catch.
                    String esfraude = LectorPropiedadesFDS.cargarPropiedad(category.toUpperCase());
                    if (esfraude.equals("S"))
                    {
                        setValueAt("Salida.FRAUDE", "SI");
                        System.out.print(new StringBuffer("Ejecuto el WS; Salida: ").append(hilo1.getSalida()).toString());
                    }
                }
                else
                {
                    LogFDS.escribirLogError("Tiempo de respuesta terminado", new Exception("Tiempo de respuesta terminado"));
                }
            }
        } catch (Exception e)
        {
            LogFDS.escribirLogError("Error en el llamado del Web Services de FDS ", e);
        }
    }
}
