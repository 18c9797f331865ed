package com.meltenix.bc.col.web.tctraspasos;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

/**
 * Objeto de negocio para las tarjetas de credito traspaso de puntos
 * Clase que extiende del operacion general
 */
public class OPTarjetasCreditoTraspasosRealizar extends OpGestion
{
    /**
     * OPTarjetasCreditoTraspasosRealizar.
     */
    public OPTarjetasCreditoTraspasosRealizar()
    {

    }

    /**
     * OPTarjetasCreditoTraspasosRealizar.
     * @param anOperationName   Nombre del proceso) 
     * @throws IOException      Excepcion que retorna
     */
    public OPTarjetasCreditoTraspasosRealizar(String anOperationName) throws IOException
    {
        super(anOperationName);
    }

    /**
     * OPTarjetasCreditoTraspasosRealizar.
     * @param anOperationName                   Nombre del proceso)
     * @param aParentContext   Label del ContextManager  
     * @throws IOException Excepcion que retorna  
     * @throws DSEInvalidRequestException   Excepcion que retorna    
     */
    public OPTarjetasCreditoTraspasosRealizar(String anOperationName, Context aParentContext) throws IOException,
    DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    /**
     * OPTarjetasCreditoTraspasosRealizar.
     * @param anOperationName   Nombre del proceso)
     * @param aParentContext    Label del ContextManager   
     * @throws IOException      Excepcion que retorna  
     * @throws DSEObjectNotFoundException   Excepcion que retorna     
     * @throws DSEInvalidRequestException   Excepcion que retorna   
     */
    public OPTarjetasCreditoTraspasosRealizar(String anOperationName, String aParentContext) throws IOException,
    DSEObjectNotFoundException,
    DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    /**
     * M&eacutetodo encargado de traspasar los puntos de la tarjeta de credito a la tarjeta destino,
     * con la clave de operaciones
     * @throws Exception
     */
    public void realizarTraspaso() throws Exception
    {
        try
        {
            comprobarPass();
            // The transfer runs only when comprobarPass leaves Resultado at 0. Any other value
            // returns without touching the estado. A missing or non-Integer Resultado throws here
            // and goes to the outer catch.
            if (((Integer) getValueAt("Resultado")).intValue() == 0)
            {
                om = this.creaOM("tarjetas_credito_traspasos_realizar_om");
                // BASUNPRO is the card type followed directly by the card key, with no separator.
                // Swapping the order changes the value sent.
                om.setValueAt("Entrada.BASUNPRO", (String) getValueAt("TipoTarjetaPr") + (String) getValueAt("ClaveTarjetaPr"));
                om.setValueAt("Entrada.BASUNASO", getValueAt("TarjetaCreditoDestinoTPr"));
                om.setValueAt("Entrada.BCODAUX1", getValueAt("NumeroContratoTarjetaTPr"));
                om.setValueAt("Entrada.BIMPOAUX", getValueAt("PuntosATranspasarPr"));
                try
                {
                    this.ejecutarOM(om);
                }
                catch (Exception e)
                {
                    // A failure of the host call is reported with code 3 and swallowed. The estado
                    // stays unset and FechaOperaPr and NumeroMovimientoPr are not filled.
                    ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                    return;
                }
                // The outputs are copied only after a successful call, and estado "1" marks that
                // the transfer went through.
                setValueAt("FechaOperaPr", om.getValueAt("Salida.FECHOPER"));
                setValueAt("NumeroMovimientoPr", om.getValueAt("Salida.REFCARGO"));
                setEstado("1");
            }
        }
        catch (Exception e)
        {
            // Any other failure is converted, reported with code 4 and rethrown to the caller.
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }
}
