/*
 * Carries out a points redemption for the card chosen earlier. realizarRedencion checks the
 * password and sends the card, the destination account, the contract and the points to the host
 * through the inherited om field. It then stores the returned operation date and reference.
 * obtenerMoneda separately looks up an account's currency in the global position list kept in the
 * session.
 */
package com.meltenix.bc.col.web.tcprogramapuntos;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

public class OPTarjetasCreditoProgramaPuntosRealizar extends OpGestion  {

    /**
     * 
     * Este metodo permite inicializar
     * 
     */
	public OPTarjetasCreditoProgramaPuntosRealizar(){
		super();
	}
    public OPTarjetasCreditoProgramaPuntosRealizar(String anOperationName)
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
    public OPTarjetasCreditoProgramaPuntosRealizar(String anOperationName,  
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
    public  OPTarjetasCreditoProgramaPuntosRealizar(String anOperationName,
                                                    String aParentContext)
            throws java.io.IOException,
                   com.ibm.dse.base.DSEObjectNotFoundException, 
                   com.ibm.dse.base.DSEInvalidRequestException {
                   	
        super(anOperationName, aParentContext);
    }  
    
	/**
	 * Obtener el tipo de moneda del producto seleccionado
	 *
	 * Este metodo Recupera el tipo de moneda del Producto
	 * a partir de la lista recuperada en PosicionGlobal
	 */
	public String obtenerMoneda(String asunto) throws Exception {

      IndexedCollection icCuentas = null;
      KeyedCollection kcCuenta = null;
      java.util.Enumeration enCuentas = null;
      String moneda = "";
      boolean bEncontrado = false;
      
      try {
        //Recorrer la salida de cuentas para obtener la moneda
        icCuentas = (IndexedCollection)getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
        enCuentas = icCuentas.getEnumeration();
        while(enCuentas.hasMoreElements() && !bEncontrado){
          kcCuenta = (KeyedCollection)enCuentas.nextElement();
       
          if(((String)kcCuenta.getValueAt("s_clave_asunto")).equals(asunto)){
        	  moneda = (String)kcCuenta.getValueAt("s_divisa");        	 
            bEncontrado = true;
          }
        }
 
      }catch(Exception e){
        Trace.trace(64, "Error en obtenerMoneda() de OPTarjetasCreditoProgramaPuntosRealizar. " + e.toString());
		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", ""); 
		ManejarExcepcion(4, "", "", "", Barq, "", this, "", ""); 		
		throw Barq;
      }     
      return moneda;
    }
    
	/**
	 * Nothing is sent unless Resultado is 0 after comprobarPass. Otherwise the method returns with
	 * no state set. A failed host call goes to ManejarExcepcion mode 3 and returns, and other
	 * failures are converted and rethrown.
	 */
	public void realizarRedencion() throws Exception {

		String tipoAsuntoAsociado = "";
		String numeroAsuntoAsociado = "";
		String prestamo = "";
		String tipoAsuntoPropio = "";
		String cuenta = "";
		String numeroAsuntoPropio = "";
		String dia = "";
		String anyo="";
		String mes="";
   	    String tipid = "";
   	    String moneda = "";


        try{
		   comprobarPass();
	       // Resultado must be an Integer; comprobarPass must run first so the value is current.
	       if(((Integer)getValueAt("Resultado")).intValue() == 0){
			 om = this.creaOM("tarjetas_credito_programa_puntos_realizar_om"); 
					// Uses the type and number stored by consultarPuntos, joined without a
					// separator.
					om.setValueAt("Entrada.BASUNPRO",(String)getValueAt("TipoTarjetaPr")+(String)getValueAt("ClaveTarjetaPr"));
			 String s = "0000000000000";
			 String numero = (String)getValueAt("CuentaPrivilegiosPr");
			 // Normalises the account to exactly 13 characters. A 17-character value keeps its
			 // last 13, "12345" becomes "0000000012345", and a 13-character value is unchanged.
			 if(numero.length() > 13){
				 numero = numero.substring(numero.length()-13,numero.length());
		     }else{
				 numero = s.substring(0,13-numero.length())+numero;
		     }                                 
		     om.setValueAt("Entrada.BASUNASO",numero);                                      
		     om.setValueAt("Entrada.BCODAUX1",getValueAt("NumeroContratoTarjetaPr"));
		     om.setValueAt("Entrada.BIMPOAUX",getValueAt("PuntosARedimirPr"));

	   		 // On channel 5 the identity data is also sent. BINDAUX1 gets the second character of
	   		 // TipoIdentificacionPr, so that value needs at least two characters.
	   		 if (Integer.valueOf((String)getValueAt("s_CodCanal")).intValue()==5)
	   		 { 
				tipid = (String)getValueAt("TipoIdentificacionPr");
				om.setValueAt("Entrada.BINDAUX1", tipid.substring(1,2));
				
		     	om.setValueAt("Entrada.BPACACC2",getValueAt("NumeroIdentificacionPr"));
				om.setValueAt("Entrada.BCODAUX2", getValueAt("NombreTitularPr"));
				
	   		 }

			 try {
					this.ejecutarOM(om);
				 	
				} catch (java.lang.Exception e) {
					 
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return ;
				} 
				
			 // Replaces the FechaOperaPr value that consultarPuntos stored, using the date from
			 // the host.
			 setValueAt("FechaOperaPr",om.getValueAt("Salida.FECHOPER"));
			 setValueAt("NumeroMovimientoPr", om.getValueAt("Salida.REFCARGO"));			 
				 
			 setEstado("1");
	       }
		}catch(Exception e){		   
	        BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", ""); 
	        ManejarExcepcion(4, "", "", "", Barq, "", this, "", ""); 		
	        throw Barq;
		}
	}
}
