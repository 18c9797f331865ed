package com.meltenix.bc.col.web.tctraspasos;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Objeto de negocio para las tarjetas de credito traspaso de puntos
 * Clase que extiende del operacion general
 */
public class OPTarjetasCreditoTraspasosConfirmar extends OpGestion
{
    /**
     * OPTarjetasCreditoTraspasosConfirmar.
     */
    public OPTarjetasCreditoTraspasosConfirmar()
    {

    }

    /**
     * OPTarjetasCreditoTraspasosConfirmar.
     * @param anOperationName   Nombre del proceso) 
     * @throws IOException      Excepcion que retorna
     */
    public OPTarjetasCreditoTraspasosConfirmar(String anOperationName) throws IOException
    {
        super(anOperationName);

    }

    /**
     * OPTarjetasCreditoTraspasosConfirmar.
     * @param anOperationName                   Nombre del proceso)
     * @param aParentContext   Label del ContextManager  
     * @throws IOException Excepcion que retorna  
     * @throws DSEInvalidRequestException   Excepcion que retorna    
     */
    public OPTarjetasCreditoTraspasosConfirmar(String anOperationName, Context aParentContext) throws IOException,

    DSEInvalidRequestException
    {

	    super(anOperationName, aParentContext);

    }

    /**
     * OPTarjetasCreditoTraspasosConfirmar.
     * @param anOperationName   Nombre del proceso)
     * @param aParentContext    Label del ContextManager   
     * @throws IOException      Excepcion que retorna  
     * @throws DSEObjectNotFoundException   Excepcion que retorna     
     * @throws DSEInvalidRequestException   Excepcion que retorna   
     */
    public OPTarjetasCreditoTraspasosConfirmar(String anOperationName, String aParentContext) throws IOException,
    DSEObjectNotFoundException,

    DSEInvalidRequestException
    {

	    super(anOperationName, aParentContext);

    }

    /**
     * Metodo que ayuda de la clave de la operacion
     * @throws BbvaException
     */
    public void ayudaClaveOper() throws BbvaException 
    {
	    // Only sets state AYUDA; no data is read or changed.
	    this.setEstado("AYUDA");
    }

	/**
	 * M&eacutetodo encargado de confirmar la informacion de las tarjetas de credito
	 * @throws Exception
	 */
    public void confirmar() throws Exception
    {
	    String tipoAsuntoPropio = "";
	    String tarjeta = "";
	    String numeroAsuntoPropio = "";

	    try 
	    {
	        // AsuntoPropio is expected as type$number. nextToken("$") makes "$" the only
	        // delimiter, and a value without a second token throws NoSuchElementException.
	        StringTokenizer AsuntoPropio = new StringTokenizer((String) this.getValueAt("AsuntoPropio"));
	        tipoAsuntoPropio = AsuntoPropio.nextToken("$");
	        numeroAsuntoPropio = AsuntoPropio.nextToken("$");
	        // The number needs at least 16 characters and is shown in four groups, e.g.
	        // "1234567890123456" becomes "1234-5678-9012-3456". A shorter value throws.
	        tarjeta =  numeroAsuntoPropio.substring(0,4) + "-" + numeroAsuntoPropio.substring(4,8) + "-" + numeroAsuntoPropio.substring(8,12) + "-" + numeroAsuntoPropio.substring(12,16);
			// A non-numeric PuntosATranspasar throws here, before any output value is set, and
			// goes to the catch below.
			Double puntosAtranspasar  = new Double((String) this.getValueAt("PuntosATranspasar"));
			this.setValueAt("PuntosATranspasarPr", puntosAtranspasar);
			this.setValueAt("TarjetaCreditoDestinoPr", tarjeta);
			// The destination is kept both formatted and as the raw number.
			this.setValueAt("TarjetaCreditoDestinoTPr", numeroAsuntoPropio);
	        this.setEstado("1");
	    } 
	    catch (Exception e) 
	    {
	        Trace.trace(64, "", "Error en confirmar() de OPTarjetasCreditoProgramaPuntosConfirmar. " + e.toString());
	        BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	        ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
	        throw Barq;
	    }
  	}

	/**
	 * Metodo que vuelve al estado de confirmacion
	 * @throws BbvaException
	 */
    public void volverConfClave() throws BbvaException 
    {
		// Returns to state "1", the same state a successful confirmar sets.
		this.setEstado("1");
	}
}
