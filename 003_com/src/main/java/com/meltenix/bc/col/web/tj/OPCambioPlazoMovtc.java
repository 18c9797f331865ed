/*
 * Runs the web steps for changing the number of instalments of a card movement, with all data read
 * from and written to the operation context through getValueAt/setValueAt. filtro and movimientos
 * copy the client's cards from the session list into ListaTarjePTarje, and detalle fetches the
 * chosen card's balance and movements and pages them. masDetalle queries one movement and stores
 * its data under "pr"-prefixed keys, which modificacion, confirmarCambio and modificacionAyuda
 * read later, so masDetalle must run before them. movimientos, detalle, modificacion and
 * confirmarCambio check that the card belongs to the session's list, and each step reports its
 * outcome through setEstado.
 */
package com.meltenix.bc.col.web.tj;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Clase OPCambioPlazoMovtc
 * 
 * Clase que se encarga del cambio de plazo (numero de cuotas)
 * de los movimientos de las tarjetas de un cliente
 **/
public class OPCambioPlazoMovtc extends OpGestion {

  /**
   * Constructor vacio
   **/    
  public OPCambioPlazoMovtc() {
    super();
  }

  /**
   * Constructor sobrecargado 
   * @param tp nombre de la operacion
   * @throws IOException error de entrada y salida
   **/  
  public OPCambioPlazoMovtc(String tp) throws IOException {
    super(tp);
  }

  /**
   * Constructor sobrecargado
   * @param tp nombre de la operacion
   * @param cont contexto padre
   * @throws IOException error de entrada y salida
   * @throws DSEInvalidRequestException Error de validacion
   **/  
  public OPCambioPlazoMovtc(String tp, Context cont) throws IOException,
                                                          DSEInvalidRequestException {

    super(tp, cont);
  }

  /**
   * Constructor sobrecargado 
   * @param tp nombre de la operacion
   * @param cont nombre del contexto padre
   * @throws IOException problemas de entrada y salida
   * @throws DSEObjectNotFoundException error objeto no encontrado
   * @throws DSEInvalidRequestException error de solicitud no valida
   **/  
  public OPCambioPlazoMovtc(String tp, String cont) throws IOException,
                                                          DSEObjectNotFoundException,
                                                          DSEInvalidRequestException {
    super(tp, cont);
  }

/**
 * Fills ListaTarjePTarje from the session card list, then sets state "1" when at least one card
 * was copied, or "ERROR" with a message under "Error" when none was.
 */
public void filtro() throws Exception {    
    try { 
       	IndexedCollection icContextoSesion1 = (IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas"); 
		IndexedCollection icSalidaCuentasSrv1  = (IndexedCollection) getElementAt("ListaTarjePTarje");

		//Se quita el contenido de la coleccion indexada icSalidaCuentasSrv1        
		icSalidaCuentasSrv1.removeAll();
		//Se llama al metodo tarjetasBnet
		tarjetasBnet(icContextoSesion1, icSalidaCuentasSrv1);		

		// The size is checked after tarjetasBnet, so an empty session list gives the error state
		// here rather than an exception.
		if(icSalidaCuentasSrv1.size()==0)
		{
		   	String descMensaje = "El Cliente No Tiene Tarjetas De Credito";		          							
		   	setValueAt("Error",descMensaje);
		   	setEstado("ERROR");
		}
		else{ 
			 setEstado("1");
		}
       }
       catch (Exception e) {  //Atrapa Excepcion
         	// On any failure the exception is traced, passed to ManejarExcepcion with mode 1, and
         	// the exception that call returns is passed again with mode 4 and then rethrown; the
         	// other methods repeat this pattern.
         	Trace.trace(64,"",new StringBuffer("Error en ctastarje() de OPCtasPagoTarjeta. ").append(e.toString()).toString());		
		BbvaARQException Barq = super.ManejarExcepcion(1,"","","",e,"",this,"","");		
		super.ManejarExcepcion(4,"","","",Barq,"",this,"","");     	
     	throw Barq;
     	
  }   

}


 /**
  * Clears the output list and adds one new element per card in the session list, copying six
  * fields under new keys; the order of the output list follows the order of the session list.
  */
 public void tarjetasBnet(IndexedCollection icContextoSesion1, IndexedCollection icSalidaCuentasSrv1) throws Exception
  {
  	try{  	
	     	
		// The clear is repeated here so the method gives the same result when called on its own,
		// not only after filtro or movimientos have cleared the list.
		icSalidaCuentasSrv1.removeAll(); 
		
		//Se recorre la coleccion indexada para guardar los datos de las tarjetas
		Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration();
		while(enContextoSesion1.hasMoreElements())
		{
		    		    	
			KeyedCollection kcContextoSesion1 =(KeyedCollection) enContextoSesion1.nextElement();
			kcContextoSesion1.getValueAt("s_pan1"); 
			kcContextoSesion1.getValueAt("s_pan2");
			
			// Each output entry is built from the output list's own element sub-tag, so it has
			// that list's element structure before the values are set.
			KeyedCollection kcSalidaCuentasSrv1     = (KeyedCollection)DataElement.getExternalizer().convertTagToObject((icSalidaCuentasSrv1).getElementSubTag());

			// Key mapping: s_pan1 and s_pan2 go to NumeroBin1 and NumeroBin2, s_pan3 and s_pan4 go
			// to NumTarjeta1 and NumTarjeta2, and s_clave_asunto and s_tipo go to ClaveAsunto and
			// Tipo.
			kcSalidaCuentasSrv1.setValueAt("NumeroBin1",    kcContextoSesion1.getValueAt("s_pan1"));
			kcSalidaCuentasSrv1.setValueAt("NumeroBin2",    kcContextoSesion1.getValueAt("s_pan2"));					
			kcSalidaCuentasSrv1.setValueAt("NumTarjeta1",   kcContextoSesion1.getValueAt("s_pan3"));
			kcSalidaCuentasSrv1.setValueAt("NumTarjeta2",   kcContextoSesion1.getValueAt("s_pan4"));			
        	kcSalidaCuentasSrv1.setValueAt("ClaveAsunto",   kcContextoSesion1.getValueAt("s_clave_asunto")); 
           	kcSalidaCuentasSrv1.setValueAt("Tipo", 			kcContextoSesion1.getValueAt("s_tipo")); 			
			
			icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);		
	
		}
  	}
  	
     	catch (Exception e) {
		Trace.trace(64,"",new StringBuffer("Error en tarjetasBnet() de OPCtasPTarje ").append(e.toString()).toString());			
		BbvaARQException Barq = super.ManejarExcepcion(1,"","","",e,"",this,"","");		
		super.ManejarExcepcion(4,"","","",Barq,"",this,"","");     			
		throw Barq;
     	   		
    } 
}

/**
 * Rebuilds the card list, checks that the card chosen in AsuntoPropio belongs to the client,
 * clears the cached movements, and queries the card balance before storing the chosen card and its
 * display form.
 */
public void movimientos() throws Exception {    
    try {         
		IndexedCollection icContextoSesion1 = (IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas"); 
		IndexedCollection icSalidaCuentasSrv1  = (IndexedCollection) getElementAt("ListaTarjePTarje");                   
        //Se quita el contenido de la coleccion indexada icSalidaCuentasSrv1         
        icSalidaCuentasSrv1.removeAll();
        //Se llama al metodo tarjetasBnet
        tarjetasBnet(icContextoSesion1, icSalidaCuentasSrv1);
        // The state set here is only provisional; the method keeps going even after "ERROR", and
        // the ownership check further down can replace it with "TRANSGRESION".
        if(icSalidaCuentasSrv1.size()==0)
		{	            	
		   	String descMensaje = "El Cliente No Tiene Tarjetas De Credito";
		   	setValueAt("Error",descMensaje);
		   	setEstado("ERROR");                        
        }
       	else{ 
			 setEstado("6");
		}		
		// nextToken("$") switches the delimiter to "$", so "T$1234567890123456" gives tipo "T" and
		// asunto "1234567890123456"; with no "$" in the value, the second nextToken throws.
		StringTokenizer asuntoPropio = new StringTokenizer((String)getValueAt("AsuntoPropio"));
	    String tipo = asuntoPropio.nextToken("$");
	    String asunto = asuntoPropio.nextToken("$");
	    // Groups the first 16 characters in fours, giving "1234-5678-9012-3456" for the example
	    // above; an asunto shorter than 16 characters makes substring throw, and that ends in the
	    // outer catch.
	    String tarjeta = new StringBuffer(String.valueOf(asunto.substring(0,4))).append("-").append(asunto.substring(4,8)).append("-")
	                                    .append(asunto.substring(8,12)).append("-").append(asunto.substring(12,16)).toString();         
	    //Si el asunto no pertenece a las tarjetas del cliente, se lanza la excepcion de transgresion

	    ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
	    // The check runs against the session card list itself, not against the ListaTarjePTarje
	    // copy built above.
	    if (!validar.verificar(asunto,(IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas")))
	    {
	      setEstado("TRANSGRESION"); 
	      // This exception is caught by the outer catch below, so it also passes through
	      // ManejarExcepcion modes 1 and 4 before it is rethrown.
	      BbvaARQException Barq = super.construirARQE("APP1700101",""); 
	      throw Barq;         
	    }

	    //Se borra la lista de movimientos
	    ((IndexedCollection) getElementAt("Movimientos.ListaMovimientos")).removeAll();        
	    //Se arma la consulta de saldos de la tarjeta
	    om = super.creaOM("saldos_tarjs_om");          
	    // The request key is the type token followed by the card number, for example
	    // "T1234567890123456", and BNUMAUX1 is sent as the Long value 1.
	    om.setValueAt("Entrada.BASUNPRO",   new StringBuffer(String.valueOf(tipo)).append(asunto).toString());          
	    om.setValueAt("Entrada.BNUMAUX1",  new Long (Long.parseLong("1")));
	                                             
	    try {   
	     super.ejecutarOM(om);                               
	     }         
	     catch (Exception e) { //Atrapa Excepcion
	     // A failed balance query is handled with mode 3 and the method returns without
	     // rethrowing, so prNumtarjeta and NumeTarjeta keep their old values.
	     super.ManejarExcepcion(3,"","","",e,"",this,"","");        
	     return;               
	    }          
		// prNumtarjeta keeps the raw "type$number" value for later steps, while NumeTarjeta gets
		// the dashed form for display.
		setValueAt("prNumtarjeta", (String)getValueAt("AsuntoPropio")); 		
		setValueAt("NumeTarjeta",tarjeta);         
	 }
	 catch (Exception e) { //Atrapa Excepcion Propias de la funcion
	    BbvaARQException Barq = super.ManejarExcepcion(1,"","","",e,"",this,"","");     
	    super.ManejarExcepcion(4,"","","",Barq,"",this,"","");    
	    throw Barq;     
	 	    
	}  
}  
  
  
  /**
   * Sends the new instalment count for one movement with operation flag "V", then copies the
   * host's answer and the earlier "pr" values into the display keys and sets state "4".
   */
  public void modificacion() throws Exception {    
    try {         
	     // FecOperacion must match dd/MM/yy, for example "05/03/24"; a parse error goes to the
	     // outer catch and is rethrown.
	     java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat ("dd/MM/yy");			
	     java.util.Date date = formatter.parse((String)getValueAt("FecOperacion"));
	     ((String)getValueAt("NumOperacion")).trim();
	     String nummov = ((String)getValueAt("NumeroMovimiento")).trim();
	     int h=0;
	     //Se completa el numero de movimiento con ceros a la izquierda hasta 6 posiciones
	     while(nummov.length()<6){
			nummov = new StringBuffer(String.valueOf(0)).append(nummov).toString();
		      h++;
		}
		
		// Drops the first three characters of NumeTarjeta, and that remainder is both checked for
		// ownership and sent as BASUNPRO.
		String asuntoTarjeta = ((String)getValueAt("NumeTarjeta")).substring(3);
		//Si el asunto no pertenece a las tarjetas del cliente, se lanza la excepcion de transgresion
		ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
		if (!validar.verificar(asuntoTarjeta,(IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas")))
		{
		  setEstado("TRANSGRESION");
		  BbvaARQException Barq = super.construirARQE("APP1700101","");
		  throw Barq;
		}
		
		om = super.creaOM("cambio_plazo_movtc_conf_om");      
	      	om.setValueAt("Entrada.BASUNPRO",asuntoTarjeta);
	     	// BCODAUX1 is the padded movement number followed by the new count as typed, so
	     	// "000123" and "12" give "00012312"; the count itself is not padded at this step.
	     	om.setValueAt("Entrada.BCODAUX1",new StringBuffer(String.valueOf(nummov)).append((String)getValueAt("NewNumCuotas")).toString());
	      	om.setValueAt("Entrada.BFECHA01", date);	      	
	      	// The same request is sent with flag "C" by masDetalle; here "V" is used together with
	      	// the change option taken from opcionCambio.
	      	om.setValueAt("Entrada.BINDAUX2","V");
	      	//Seteo el valor del tipo de cambio
			om.setValueAt("Entrada.BINDAUX1", (String)getValueAt("opcionCambio"));
			//Pongo en pr el valor seleccionado por el cliente			
	     	setValueAt("prOpcionCambio",(String)getValueAt("opcionCambio"));
       
	      // The copies below sit inside the inner try, so an exception of the caught type raised
	      // while copying also ends in the early return, and state "4" is then not set.
	      try {   
	        super.ejecutarOM(om);                                
	      setValueAt("prNumMov", nummov);
	      setValueAt("prNewNumCuotas", (String)getValueAt("NewNumCuotas"));

	      setValueAt("fecha",(String)getValueAt("prFecOperacion"));         
	      setValueAt("NumeTarjeta",(String)getValueAt("prNumtarjeta"));         
	      setValueAt("NumOperacion",(String)getValueAt("NumOperacion"));         
	      setValueAt("FecOperacion",(String)getValueAt("FecOperacion"));  
	      setValueAt("prFecOper",(String)getValueAt("FecOperacion"));     
	      // Establishment name, statement number and the previous instalment count come from this
	      // host response; the other display fields come from "pr" keys set by masDetalle and
	      // detalle.
	      setValueAt("NomEstablecimiento",(String)om.getValueAt("Salida.NOMBRE-ESTABLECIMIENTO"));
	      setValueAt("NumContrato",(String)getValueAt("prContrato"));
	      setValueAt("ImpOperacion",(String)getValueAt("prImporte"));        
	      setValueAt("NumExtracto",(String)om.getValueAt("Salida.NUMERO-EXTRACTO"));
	      setValueAt("AntCuotas",(String)om.getValueAt("Salida.NUMERO-CUOTAS"));
	      setValueAt("NewNumCuotas",(String)getValueAt("NewNumCuotas"));      
	      setValueAt("tipotarjeta",(String)getValueAt("prtipotarjeta"));                
	      setValueAt("SaldoPendienteFec",(String)getValueAt("prSaldoPendienteFec"));               
	      setValueAt("CuotasFacturadas",(String)getValueAt("prCuotasFacturadas"));     
	      setValueAt("indicadorGracia",(String)getValueAt("prIndicadorGracia"));                       
	      setValueAt("impAux",(String)getValueAt("prImpAux"));        
	      setValueAt("deudaAux",(String)getValueAt("prDeudaAux"));        
	 
	     setEstado("4");
	      }         
	      catch (BbvaARQException e) {
	      super.ManejarExcepcion(3,"","","",e,"",this,"","");        
	      return;               
			}          

	   }
	    catch (Exception e) { //Atrapa Excepcion Propias de la funcion
	       BbvaARQException Barq = super.ManejarExcepcion(1,"","","",e,"",this,"","");     
	       super.ManejarExcepcion(4,"","","",Barq,"",this,"","");    
	      throw Barq;     	
	    
	} 
	
}

/**
 * Builds the confirmation request from the values kept by masDetalle and modificacion, stores the
 * host's confirmation number and today's date, refreshes the display fields, and sets state "5".
 */
public void confirmarCambio() throws Exception {    
	try {   	         
	     int g=0;
	     int h=0;
	     int i=0;
	     
		 // comprobarPass runs before anything else, so if it throws, no request is built and the
		 // outer catch rethrows.
		 comprobarPass();
     		             
	     String nummov = ((String)getValueAt("prNumMov")).trim();
	           
		// The three paddings give fixed widths: a movement number of six, a statement number of
		// four, and an instalment count of two, for example "7" becomes "0007" and "6" becomes
		// "06".
		while(nummov.length()<6){
			nummov = new StringBuffer(String.valueOf(0)).append(nummov).toString();
		      h++;
		} 
		String numext = ((String)getValueAt("prNumExtracto")).trim();
		while(numext.length()<4){
			numext = new StringBuffer(String.valueOf(0)).append(numext).toString();
		      g++;
		} 
         
		String numcuo = ((String)getValueAt("prNewNumCuotas")).trim();   
        while(numcuo.length()<2){
	    	numcuo = new StringBuffer(String.valueOf(0)).append(numcuo).toString();
	      	i++;
	    } 
		// prNumtarjeta is the raw value stored by movimientos or detalle; its first three
		// characters are dropped before the ownership check, as modificacion does with
		// NumeTarjeta.
		String asuntoTarjeta = ((String)getValueAt("prNumtarjeta")).substring(3);
		//Si el asunto no pertenece a las tarjetas del cliente, se lanza la excepcion de transgresion
		ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
		if (!validar.verificar(asuntoTarjeta,(IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas")))
		{
		  setEstado("TRANSGRESION");
		  BbvaARQException Barq = super.construirARQE("APP1700101","");
		  throw Barq;
		}
	   	om = super.creaOM("cambio_plazo_movtc_cons_om");      
  		om.setValueAt("Entrada.BASUNPRO",asuntoTarjeta);
  		// The code is statement, then movement, then count, so "0007", "000123" and "06" give
  		// "000700012306".
  		om.setValueAt("Entrada.BCODAUX1",new StringBuffer(String.valueOf(numext)).append(nummov).append(numcuo).toString());             
  		// The contract number comes from prContrato, which detalle copied from "contrato".
  		om.setValueAt("Entrada.BASUNASO",(String)getValueAt("prContrato")); 
  		om.setValueAt("Entrada.BINDAUX1",(String)getValueAt("prOpcionCambio"));
  		try {   
	    		super.ejecutarOM(om);                  
	      // The confirmation number is read right after the request succeeds and before the
	      // display fields are refreshed.
	      setValueAt("confirmacion", (String)om.getValueAt("Salida.NUMERO-CONFIRMACION"));
	      java.util.Date fechaActual = new java.util.Date();
	      // The date is formatted with the default locale's date style and stored with a leading
	      // space.
	      java.text.DateFormat df = java.text.DateFormat.getDateInstance();
	      setValueAt("fechaOperacionCambio", new StringBuffer(" ").append(df.format(fechaActual)).toString());	           
	      setValueAt("fecha", (String)getValueAt("prFecOperacion"));         
	      setValueAt("NumeTarjeta", (String)getValueAt("prNumtarjeta"));         
	      setValueAt("NumOperacion", (String)getValueAt("NumOperacion"));         
	      setValueAt("FecOperacion", (String)getValueAt("FecOperacion"));      
	      setValueAt("NomEstablecimiento", (String)getValueAt("prNombre"));
	      setValueAt("NumContrato", (String)getValueAt("prContrato"));
	      setValueAt("ImpOperacion", (String)getValueAt("prImporte"));         
	      setValueAt("NumExtracto", (String)getValueAt("prNumExtracto"));
	      setValueAt("AntCuotas", (String)getValueAt("prAntCuotas"));
	      setValueAt("NewNumCuotas",  (String)getValueAt("prNewNumCuotas")); 
	      setValueAt("tipotarjeta", (String)getValueAt("prtipotarjeta"));   
	      setValueAt("SaldoPendienteFec", (String)getValueAt("prSaldoPendienteFec"));   
	      setValueAt("CuotasFacturadas", (String)getValueAt("prCuotasFacturadas"));   
	      setValueAt("impAux", (String)getValueAt("prImpAux"));         
	      setValueAt("deudaAux", (String)getValueAt("prDeudaAux"));         
	      
	      
	      setEstado("5");
	      }         
	      catch (BbvaARQException e) {
	      super.ManejarExcepcion(3,"","","",e,"",this,"","");        
	      return;               
	      }  

	   }
	    catch (Exception e) { //Atrapa Excepcion Propias de la funcion
	       BbvaARQException Barq = super.ManejarExcepcion(1,"","","",e,"",this,"","");     
	       super.ManejarExcepcion(4,"","","",Barq,"",this,"","");    
	      throw Barq;       
	    
	} 
}

  /**
   * Queries the details of one movement with flag "C" and a zero instalment count, then stores
   * each field of the answer twice: under a display key and under a "pr" key that later steps
   * read.
   */
  public void masDetalle() throws Exception {    
	String x="0";          
	String fechaymd = "";
	try {   
		java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat ("dd/MM/yy");			
		java.util.Date date = formatter.parse((String)getValueAt("FecOperacion"));
		((String)getValueAt("NumOperacion")).trim();
	     	String nummov = ((String)getValueAt("NumeroMovimiento")).trim();	     	
	     	int h=0;            
	     	while(nummov.length()<6){
			nummov = new StringBuffer(String.valueOf(0)).append(nummov).toString();
		      h++;
		}         
		// This is the same request used by modificacion; only the flag and the count part of
		// BCODAUX1 differ.
		om = super.creaOM("cambio_plazo_movtc_conf_om");      
		// The card is the stored prNumtarjeta without its first three characters, and unlike the
		// other steps no ownership check is made here.
		om.setValueAt("Entrada.BASUNPRO",((String)getValueAt("prNumtarjeta")).substring(3));
		// The movement number is padded to six characters and followed by "00", so "123" gives
		// "00012300".
		om.setValueAt("Entrada.BCODAUX1",new StringBuffer(String.valueOf(nummov)).append("00").toString());
		om.setValueAt("Entrada.BFECHA01", date);
			
		om.setValueAt("Entrada.BINDAUX2","C");
		  try {   
		    super.ejecutarOM(om); 
		  }         
		   catch (Exception e) {	      
		     setEstado("ERROR");       
	      
		     super.ManejarExcepcion(3,"","","",e,"",this,"","");       
		     return;           
		  }        
		  	     
	    // prImpAux and prDeudaAux are set first and then copied into impAux and deudaAux, so both
	    // keys hold the same host values.
	    setValueAt("prImpAux",(String)om.getValueAt("Salida.IMPORTE-OPERACION"));
	    setValueAt("impAux",(String)getValueAt("prImpAux"));   

	    setValueAt("prDeudaAux",(String)om.getValueAt("Salida.SALDO-PENDIENTE"));
	    setValueAt("deudaAux",(String)getValueAt("prDeudaAux"));
	    
	    setValueAt("fecha",(String)getValueAt("prFecOperacion"));         
	    setValueAt("NumeTarjeta",(String)getValueAt("NumeTarjeta"));         
	    setValueAt("NumOperacion",(String)getValueAt("NumOperacion"));
	    setValueAt("prNumOperacion",(String)getValueAt("NumOperacion"));
	    setValueAt("FecOperacion",(String)getValueAt("FecOperacion"));      
	    setValueAt("NomEstablecimiento",(String)om.getValueAt("Salida.NOMBRE-ESTABLECIMIENTO"));
	    setValueAt("prNombre",(String)om.getValueAt("Salida.NOMBRE-ESTABLECIMIENTO"));
	    setValueAt("NumContrato",(String)getValueAt("prContrato"));
	    setValueAt("ImpOperacion",(String)om.getValueAt("Salida.IMPORTE-OPERACION"));
	    setValueAt("prImporte",(String)om.getValueAt("Salida.IMPORTE-OPERACION"));
	    setValueAt("NumExtracto",(String)om.getValueAt("Salida.NUMERO-EXTRACTO"));
	    setValueAt("prNumExtracto",(String)om.getValueAt("Salida.NUMERO-EXTRACTO"));
	    setValueAt("AntCuotas",(String)om.getValueAt("Salida.NUMERO-CUOTAS"));
	    // prAntCuotas, prNumExtracto, prImporte and prNombre set here are the values that
	    // confirmarCambio and modificacionAyuda read later.
	    setValueAt("prAntCuotas",(String)om.getValueAt("Salida.NUMERO-CUOTAS"));                              
	    setValueAt("tipotarjeta", (String)om.getValueAt("Salida.TIPO-TARJETA"));          
	    setValueAt("prtipotarjeta", (String)om.getValueAt("Salida.TIPO-TARJETA"));                               
	    setValueAt("SaldoPendienteFec", (String)om.getValueAt("Salida.SALDO-PENDIENTE"));                         
	    setValueAt("prSaldoPendienteFec", (String)om.getValueAt("Salida.SALDO-PENDIENTE"));                               
	    setValueAt("CuotasFacturadas", (String)om.getValueAt("Salida.CUOTAS-FACTURADAS"));               
	    setValueAt("prCuotasFacturadas", (String)om.getValueAt("Salida.CUOTAS-FACTURADAS"));               
	    setValueAt("prIndicadorGracia", (String)om.getValueAt("Salida.INDICADOR-GRACIA"));
	    // State "3" is set only after every field has been copied; a failure while copying goes to
	    // the outer catch and is rethrown.
	    setEstado("3");

	    }        
	    catch (Exception e) { //Atrapa Excepcion Propias de la funcion
	      BbvaARQException Barq = super.ManejarExcepcion(1,"","","",e,"",this,"","");     
	      super.ManejarExcepcion(4,"","","",Barq,"",this,"","");        
	      throw Barq;     	
	    
	    }   
  }


/**
 * Restores the display fields from the stored "pr" keys without any host call and returns to state
 * "4", the same state modificacion sets on success.
 */
public void modificacionAyuda() throws Exception {    
  try {          
    setValueAt("NumeTarjeta",(String)getValueAt("prNumtarjeta"));            
    setValueAt("fecha",(String)getValueAt("prFecOperacion"));         
    setValueAt("NumContrato",(String)getValueAt("prContrato"));         
    setValueAt("NomEstablecimiento",(String)getValueAt("prNombre"));   
    setValueAt("tipotarjeta",(String)getValueAt("prtipotarjeta"));                
    setValueAt("NewNumCuotas",(String)getValueAt("prNewNumCuotas"));                         
    setValueAt("ImpOperacion",(String)getValueAt("prImporte"));                      
    setValueAt("NumExtracto",(String)getValueAt("prNumExtracto"));               
    setValueAt("AntCuotas",(String)getValueAt("prAntCuotas"));               
    setValueAt("NumExtracto",(String)getValueAt("prNumExtracto"));               
    setValueAt("FecOperacion",(String)getValueAt("prFecOper"));               
    setValueAt("NumOperacion",(String)getValueAt("prNumOperacion"));
    
    setEstado("4");
  }
  catch (Exception e) { //Atrapa Excepcion Propias de la funcion
  BbvaARQException Barq = super.ManejarExcepcion(1,"","","",e,"",this,"","");     
  super.ManejarExcepcion(4,"","","",Barq,"",this,"","");        
    throw Barq;     	
	    
  }   
}
 
/**
 * Works out the query period from "opcion", checks the chosen card, queries its balance and its
 * movements in that period, caches the movements, shows the first page, and sets state "2".
 */
public void detalle() throws Exception {    
    	
boolean si_Movtos   = false;
    // The dates built from the form fields are parsed with this yyyy/MM/dd pattern.
    SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy/MM/dd");

    try 
   { 
	// AsuntoPropio is split on "$" in the same way as in movimientos.
	StringTokenizer asuntoPropio = new StringTokenizer((String)getValueAt("AsuntoPropio"));
	String tipo = asuntoPropio.nextToken("$");
	String asunto = asuntoPropio.nextToken("$");
	// The result is not kept, but substring throws when asunto has fewer than 16 characters, and
	// that failure goes to the outer catch.
	new StringBuffer(String.valueOf(asunto.substring(0,4))).append("-").append(asunto.substring(4,8)).append("-")
			.append(asunto.substring(8,12)).append("-").append(asunto.substring(12,16)).toString();
	setValueAt("prTipo", (String)getValueAt("TipProducto"));
	setValueAt("prContrato", (String)getValueAt("contrato")); 
	
	java.util.Date fechaInicio;   
	java.util.Date fechaFin;         
    
    String fechaInicioConsulta1;
    String fechaFinalConsulta1;
    String periodo;

	
	// A missing opcion makes the equals call throw, which ends in the outer catch.
	String opcion = (String)getValueAt("opcion");
	setValueAt("prOpcion", opcion);
    
    
    // Option "1" is a range: for example 2024/03/01 to 2024/03/31 gives the period text "De
    // 2024/03/01 a 2024/03/31".
    if(opcion.equals("1")){                              
      fechaInicioConsulta1 = new StringBuffer(String.valueOf((String)getValueAt("AnioDesde"))).append("/").append((String)getValueAt("MesDesde"))
                                        .append("/").append((String)getValueAt("DiaDesde")).toString();
      fechaInicio =  formatoFecha.parse(fechaInicioConsulta1);                                            
      fechaFinalConsulta1 = new StringBuffer(String.valueOf((String)getValueAt("AnioHasta"))).append("/").append((String)getValueAt("MesHasta"))
                                        .append("/").append((String)getValueAt("DiaHasta")).toString();
      fechaFin =  formatoFecha.parse(fechaFinalConsulta1);                                              
      periodo = new StringBuffer("De ").append(fechaInicioConsulta1).append(" a ").append(fechaFinalConsulta1).toString();            
    }
    else if(opcion.equals("0")){   
    	fechaInicioConsulta1 = new StringBuffer(String.valueOf((String)getValueAt("Anio"))).append("/").append((String)getValueAt("Mes"))
                                    .append("/").append((String)getValueAt("Dia")).toString();
    	fechaInicio =  formatoFecha.parse(fechaInicioConsulta1);                                         
    	fechaFinalConsulta1 = new StringBuffer(String.valueOf((String)getValueAt("Anio"))).append("/").append((String)getValueAt("Mes"))
                                    .append("/").append((String)getValueAt("Dia")).toString();
    	fechaFin =  formatoFecha.parse(fechaFinalConsulta1);                                             
    	periodo = new StringBuffer("De ").append(fechaInicioConsulta1).toString();                                      
    }                                               
    else{ // Los ultimos dias
      java.util.Calendar fechaActual = java.util.Calendar.getInstance();
      fechaFin = fechaActual.getTime();          
      int dias;
      dias=Integer.parseInt((String)getValueAt("Dias"));                          
      fechaActual.add(Calendar.DAY_OF_MONTH,-dias);
      fechaInicio = fechaActual.getTime();             
      java.text.DateFormat df = java.text.DateFormat.getDateInstance();         
      periodo = new StringBuffer("De ").append(df.format(fechaInicio)).append(" a ").append(df.format(fechaFin)).toString();
    }  
    // prFecOperacion is later copied into "fecha" by modificacion, confirmarCambio, masDetalle and
    // modificacionAyuda.
    setValueAt("prFecOperacion",periodo);
	    
    ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
    // Unlike movimientos, the exception thrown on a failed check is caught by this method's own
    // outer catch and is not rethrown.
    if (!validar.verificar(asunto,(IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas")))
    {
      setEstado("TRANSGRESION");
      BbvaARQException barq = super.construirARQE("APP1700101","");
      throw barq;
    }
	// Both keys get the raw "type$number" value; prNumtarjeta is the one later steps cut with
	// substring(3).
	setValueAt("prNumtarjeta", (String)getValueAt("AsuntoPropio"));
	setValueAt("NumeTarjeta", (String)getValueAt("AsuntoPropio"));
    ((IndexedCollection) getElementAt("Movimientos.ListaMovimientos")).removeAll();
    // SALDOS DE LA TARJETA SELECCIONADA
    om = super.creaOM("saldos_tarjs_om");
    // The balance query uses the same key layout as in movimientos: the type followed by the
    // number, and BNUMAUX1 set to 1.
    om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf(tipo)).append(asunto).toString());
    om.setValueAt("Entrada.BNUMAUX1", new Long(Long.parseLong("1")));
    try
    {
      super.ejecutarOM(om);
    }
    catch(Exception e)
    {
      super.ManejarExcepcion(3, "", "", "", e, "", this, "", "");
      return;
    }
    // MOVIMIENTOS DE LA TARJETA SELECCIONADA
    om = super.creaOM("movimientos_tarjs_om");
    // The movements query takes the same card key plus the start and end dates worked out above.
    om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf(tipo)).append(asunto).toString());
    om.setValueAt("Entrada.BFECHA01", fechaInicio);
    om.setValueAt("Entrada.BFECHA02", fechaFin);
    // MaxNumRegistros is set on the request with the value 10, while construirPagina shows up to
    // 20 entries per page.
    om.setValueAt("MaxNumRegistros", new Integer(10));
    om.setValueAt("Entrada.BINDAUX1", "T");
    try
    {
      super.ejecutarOM(om);
    }
    catch(Exception e)
    {
      super.ManejarExcepcion(3, "", "", "", e, "", this, "", "");
      return;
    }
    // The cached list was cleared at the start of this step, so paging starts from index 0 over
    // just this response.
    recogerMovimientos(om);
    construirPagina((IndexedCollection) getElementAt("Movimientos.ListaMovimientos"), 0);
    si_Movtos = true;
    setEstado("2");
    if(si_Movtos)
    {
      return;
    } else
    {
      setEstado("Error");
      BbvaARQException Barq = super.construirARQE("APP2000001", "");
      throw Barq;
    }
        
   }
   catch (Exception e) { //Atrapa Excepcion Propias de la funcion
	      // Any failure in this method, including the ownership check, is handled with mode 3 and
	      // the method returns instead of rethrowing.
	      super.ManejarExcepcion(3,"","","",e,"",this,"","");     
	      return;     
	    
  }    
  
}    	

/**
 * Appends every movement of a response to the context's Movimientos.ListaMovimientos without
 * clearing it first, so a later page from the host is added after the entries already cached.
 */
public void recogerMovimientos (OperacionMulticanal om) throws Exception
  {
    try
    {
     // The response list and the cached list use the same path, one inside the request object and
     // one inside this operation's context.
     IndexedCollection ic=(IndexedCollection) om.getElementAt("Movimientos.ListaMovimientos");
     IndexedCollection icMovimientos=(IndexedCollection) getElementAt("Movimientos.ListaMovimientos");

     Enumeration en = ic.getEnumeration();
     while(en.hasMoreElements())
     {

        KeyedCollection kc = (KeyedCollection) en.nextElement();       

        // A new element is built from the cached list's sub-tag, and the six movement fields are
        // copied into it by key.
        KeyedCollection kcMovimientos     = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
        kcMovimientos.setValueAt("FechaOperacion", kc.getValueAt("FechaOperacion"));   
        kcMovimientos.setValueAt("Descripcion",    kc.getValueAt("Descripcion"));  
        kcMovimientos.setValueAt("Referencia",     kc.getValueAt("Referencia"));            
        kcMovimientos.setValueAt("Lugar",          kc.getValueAt("Lugar"));         
        kcMovimientos.setValueAt("Importe",   kc.getValueAt("Importe"));    
        kcMovimientos.setValueAt("NumeroMovimiento", kc.getValueAt("NumeroMovimiento"));             
        icMovimientos.addElement(kc);
      }
    }
	catch (Exception e) { //Atrapa Excepcion Propias de la funcion
	      Trace.trace(64,"",new StringBuffer("Error en recogerMovimientos() de OPMovimientosTarjs. ").append(e.toString()).toString());			
	      BbvaARQException Barq = super.ManejarExcepcion(1,"","","",e,"",this,"","");     
	      super.ManejarExcepcion(4,"","","",Barq,"",this,"","");      
	      throw Barq;    	
    } 

}

/**
 * Copies up to 20 entries of ic, starting at index numeroMovimiento, into Pagina.ListaMovimientos,
 * then records where the next page starts and whether more data exists.
 */
public void construirPagina(IndexedCollection ic, int numeroMovimiento) throws Exception
  {
    try
    {
 
      // The page size is fixed at 20 here, while atrasDatos reads its step from MaxNumRegistros in
      // the context.
      int maxNumRegistros = 20;
 
      IndexedCollection icMovimientos = (IndexedCollection) getElementAt("Pagina.ListaMovimientos");
      icMovimientos.removeAll();
      
      // AtrasDatos is "N" only on the first page, the one starting at index 0.
      if(numeroMovimiento == 0)
        setValueAt("AtrasDatos", "N");
      else
        setValueAt("AtrasDatos", "S");
    // With 45 cached entries and a start of 20, entries 20 to 39 are copied and numeroMovimiento
    // ends at 40; a start of 40 copies 40 to 44 and ends at 45.
    while(icMovimientos.size() < maxNumRegistros && numeroMovimiento < ic.size())
    {
        KeyedCollection kc = (KeyedCollection)ic.getElementAt(numeroMovimiento++);
        KeyedCollection kcMovimiento = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
        kcMovimiento.setValueAt("FechaOperacion", kc.getValueAt("FechaOperacion"));   
        kcMovimiento.setValueAt("Descripcion", kc.getValueAt("Descripcion"));  
        kcMovimiento.setValueAt("Referencia", kc.getValueAt("Referencia"));            
        kcMovimiento.setValueAt("Lugar", kc.getValueAt("Lugar"));         
        kcMovimiento.setValueAt("Importe",  kc.getValueAt("Importe"));    
        kcMovimiento.setValueAt("NumeroMovimiento",kc.getValueAt("NumeroMovimiento"));             
        icMovimientos.addElement(kcMovimiento);
    }
    // SiguienteMovimiento must be stored before hayMasDatos is called, because hayMasDatos reads
    // it back from the context.
    setValueAt("SiguienteMovimiento", String.valueOf(numeroMovimiento));
    setValueAt("MasDatos",hayMasDatos());
     }
    catch (Exception e)
    { //Atrapa Excepcion Propias de la funcion
      Trace.trace(64,"",new StringBuffer("Error en construirPagina() de OPMovimientosCtas. ").append(e.toString()).toString());			
      BbvaARQException Barq = super.ManejarExcepcion(1,"","","",e,"",this,"","");     
      super.ManejarExcepcion(4,"","","",Barq,"",this,"","");      
      throw Barq;    	
    } 
}

/**
 * Returns "S" when the host signals another page or when cached entries remain past
 * SiguienteMovimiento, and returns "N" otherwise.
 */
public String hayMasDatos() throws Exception{
    try
    {
      String	resultado = "N";
      IndexedCollection icMovimientos = (IndexedCollection) getElementAt("Movimientos.ListaMovimientos");
      IndexedCollection ic = (IndexedCollection) getElementAt("Movimientos.ListaMovimientos");
      // The pagination flag is read from the stored data of the last movimientos_tarjs_om request;
      // if it is missing, equals throws and the exception is rethrown.
      String masDatos = (String) getValueAt("movimientos_tarjs_om-data.Salida.INDICADOR-PAGINACION");  
      int siguienteMovimiento = new Integer((String)getValueAt("SiguienteMovimiento")).intValue();
 
      // Example: a flag of "N", SiguienteMovimiento 40 and 45 cached entries give "S"; at 45 the
      // result is "N" unless the flag is "S".
      if(masDatos.equals("S") || siguienteMovimiento < ic.size()) 
        resultado = "S";
 
      return resultado;
	}
    catch (Exception e)
    {
      Trace.trace(64,"",new StringBuffer("Error en hayMasDatos() de OPMovimientosTarjs. ").append(e.toString()).toString());			
      BbvaARQException Barq = super.ManejarExcepcion(1,"","","",e,"",this,"","");     
      super.ManejarExcepcion(4,"","","",Barq,"",this,"","");     
      throw Barq;     		
    } 
}



/**
 * Only sets state "AYUDA"; nothing else in the context changes.
 */
public void ayudaClaveOper() throws BbvaException
  {
    setEstado("AYUDA");
  }

/**
 * Moves back one page: it rounds SiguienteMovimiento up to the end of the current page, steps back
 * two pages, and rebuilds the page from that index.
 */
public void atrasDatos() throws Exception
  {
    try
    {
       int siguienteMovimiento = new Integer((String)getValueAt("SiguienteMovimiento")).intValue();
       int maxNumRegistros = new Integer((String)getValueAt("MaxNumRegistros")).intValue();
       
       // With a step of 20 and SiguienteMovimiento 45, the remainder is 5, so 45 is rounded up to
       // 60 and 60 - 40 gives a start of 20; at 40 the remainder is 0, which gives 0. A step of 0
       // makes the modulo throw.
       int residuo = siguienteMovimiento % maxNumRegistros;

       if(residuo != 0)
         siguienteMovimiento = siguienteMovimiento + maxNumRegistros - residuo;  //Me posiciono al final de la pagina actual

       siguienteMovimiento = siguienteMovimiento - (2 * maxNumRegistros); //Me posiciono al principio de la pagina anterior

       // A start below zero is clamped to 0, so going back from the first or second page always
       // shows the first page.
       if(siguienteMovimiento < 0) siguienteMovimiento = 0;

       construirPagina((IndexedCollection) getElementAt("Movimientos.ListaMovimientos"), siguienteMovimiento);
   }
   catch (Exception e)
   {
     Trace.trace(64,"",new StringBuffer("Error en atrasDatos() de OPMovimientosTarjs. ").append(e.toString()).toString());			
     BbvaARQException Barq = super.ManejarExcepcion(1,"","","",e,"",this,"","");     
     super.ManejarExcepcion(4,"","","",Barq,"",this,"","");        
     throw Barq;     		
   } 
}

/**
 * Shows the next page, from the cache when entries remain past SiguienteMovimiento, or otherwise
 * after asking the host for its next block.
 */
public void masDatos() throws Exception
  {
    try
    {
       int siguienteMovimiento = new Integer((String)getValueAt("SiguienteMovimiento")).intValue();
 
  	// When the cache still holds entries from that index onward, no host call is made.
  	if(siguienteMovimiento  < ((IndexedCollection) getElementAt("Movimientos.ListaMovimientos")).size())
           construirPagina((IndexedCollection) getElementAt("Movimientos.ListaMovimientos"), siguienteMovimiento);
  	else
       {
         om = super.creaOM("movimientos_tarjs_om");
         // Only BINDPAGI "S" is set on the new request; the card and dates are not set again in
         // this method.
         om.setValueAt("Entrada.BINDPAGI", "S");
         try
         {  	 
           super.ejecutarOM(om);
         }	
         catch (Exception e)
         {
           super.ManejarExcepcion(3,"","","",e,"",this,"","");        
           return;
         }
         // The new rows are appended after the cached ones, so SiguienteMovimiento now points at
         // the first new row and the page starts there.
         recogerMovimientos(om);
         construirPagina((IndexedCollection) getElementAt("Movimientos.ListaMovimientos"), siguienteMovimiento);
       }
   }
   catch (Exception e)
   {
     BbvaARQException Barq = super.ManejarExcepcion(1,"","","",e,"",this,"","");     
     super.ManejarExcepcion(4,"","","",Barq,"",this,"","");     
     throw Barq;     	
   } 
}
}
