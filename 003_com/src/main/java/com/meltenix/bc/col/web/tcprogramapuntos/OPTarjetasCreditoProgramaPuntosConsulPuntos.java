/*
 * Looks up the points balance of one credit card the client picked. consultarPuntos splits the
 * chosen card value, checks the card against the session card list and stores the card data in the
 * context. It then sends a host request through the inherited om field and copies the contract,
 * balance and redemption minimum back. realizarRedencion reads ClaveTarjetaPr, TipoTarjetaPr and
 * NumeroContratoTarjetaPr under the same names.
 */
package com.meltenix.bc.col.web.tcprogramapuntos;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.IndexedCollection;

import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class OPTarjetasCreditoProgramaPuntosConsulPuntos extends OpGestion  {

    /**
     * 
     * Este metodo permite inicializar
     * 
     */
	
	public OPTarjetasCreditoProgramaPuntosConsulPuntos(){
		super();
	}
	
	
    public OPTarjetasCreditoProgramaPuntosConsulPuntos(String anOperationName)
            throws java.io.IOException {
        super(anOperationName);
    }
        
    /**
     * 
     * Este metodo nos permite inicializar con el context padre
     * 
     * @param aParentContext
     *            se pasa el context del padre
     * 
     */
    public OPTarjetasCreditoProgramaPuntosConsulPuntos(String anOperationName,  
                                                       com.ibm.dse.base.Context aParentContext)
            throws java.io.IOException, 
            com.ibm.dse.base.DSEInvalidRequestException {
                                                  
        super(anOperationName, aParentContext);
    }
    
    /**
     * 
     * Este metodo permite crear e inicializar una operacion cuando se hace la
     * invocacion a otra operacion
     * 
     * @param anOperationName
     *            se pasa el nombre de la operacion
     * @param aParentContext
     *            se pasa el conext padre
     * 
     */
    public  OPTarjetasCreditoProgramaPuntosConsulPuntos(String anOperationName,
                                                        String aParentContext)
            throws java.io.IOException,
                   com.ibm.dse.base.DSEObjectNotFoundException, 
                   com.ibm.dse.base.DSEInvalidRequestException {
                   	
        super(anOperationName, aParentContext);
    }        
     	
	/**
	 * Sets state "1" on success. A failed host call goes to ManejarExcepcion mode 3 and returns
	 * with no state set. Any other failure is converted by mode 1, passed to mode 4 and rethrown.
	 */
	public void consultarPuntos() throws Exception {

		String tipoAsuntoPropio = "";
		String tarjeta = "";
		String numeroAsuntoPropio = "";


        try{
            // The value is read as type$number, and a missing second token throws. For
            // "TC$1234567812345678", tipo is "TC" and numero is "1234567812345678".
            StringTokenizer AsuntoPropio = 
				                 new StringTokenizer((String)getValueAt("AsuntoPropio"));
			tipoAsuntoPropio = AsuntoPropio.nextToken("$");
			numeroAsuntoPropio = AsuntoPropio.nextToken("$");
			// Groups the first 16 characters in fours, giving "1234-5678-1234-5678" for the
			// example above. A shorter number throws StringIndexOutOfBoundsException, and any
			// characters past 16 are dropped.
			tarjeta = numeroAsuntoPropio.substring(0,4) + "-" + numeroAsuntoPropio.substring(4,8) + "-" + 
					numeroAsuntoPropio.substring(8,12) + "-" + numeroAsuntoPropio.substring(12,16);
			
			
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			// A card that is not in the session list sets "TRANSGRESION" and throws the
			// "APP1700101" exception, which the outer catch also routes through ManejarExcepcion.
			if(!validar.verificar(numeroAsuntoPropio,(IndexedCollection)getElementAt("s_salida_tarjetas.s_lista_tarjetas"))){
			    setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE("APP1700101", "");
				throw Barq;
			}

			//Se guarda la fecha de proceso
			GregorianCalendar fechaActual = new GregorianCalendar();

	        // These are written before the host call, so they stay set even when the call fails.
	        setValueAt("ClaveTarjetaPr",numeroAsuntoPropio);
	        setValueAt("NumeroTarjetaPr",tarjeta);
	        setValueAt("TipoTarjetaPr",tipoAsuntoPropio);
	        setValueAt("FechaOperaPr",fechaActual.getTime());
			// creaOM must run before the Entrada fields are set. BASUNPRO joins type and number
			// without the "$".
			om = this.creaOM("tarjetas_credito_programa_puntos_consul_puntos_om"); 
					om.setValueAt("Entrada.BINDAUX1","1");
					om.setValueAt("Entrada.BPACACC2","FN84");                                                             
					om.setValueAt("Entrada.BASUNPRO",tipoAsuntoPropio + numeroAsuntoPropio);
		
		   try {
			    this.ejecutarOM(om);
   	    } catch (java.lang.Exception e) {
   		  	
   		    ManejarExcepcion(3, "", "", "", e, "", this, "", "");
   		    return ;
   	    } 

			setValueAt("NumeroContratoTarjetaPr", om.getValueAt("Salida.CONTRATO"));
			setValueAt("PuntosAcumuladosPr", om.getValueAt("Salida.SALPUNTOS"));
			setValueAt("MinimoDePuntosARedimirPr", om.getValueAt("Salida.MINPUNTOS"));
			setEstado("1");
        } catch (Exception e) {
		    BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", ""); 
		    ManejarExcepcion(4, "", "", "", Barq, "", this, "", ""); 
		    throw Barq;
		} 
	} 

}
