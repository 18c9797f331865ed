/*
 * Lists CDTs with their extension flags and applies a new flag in two steps through
 * prorroga_desmat_om. listaCDT calls cargaCdts repeatedly, resuming after the last contract of the
 * previous page while the more-data flag ends in "S", then sets Opcion to "C". ConfirmaProrroga
 * sends option, contract and new flag, stores the returned current flag, descriptions and
 * processing date, switches Opcion to "M" and moves to VALIDAR. RealizaProrroga sends the OM again
 * from those context values once Resultado is 0 after comprobarPass, and moves to REALIZADO.
 */
package com.meltenix.bc.col.web.cdts;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

public class OPProrroga_desmat extends OpGestion {
	
/**
·  * Constructor para el objeto.
·  */
public OPProrroga_desmat() {	
}
                                                                                                    
/**
·  * @param anOperationName     	Operation
·  */
public OPProrroga_desmat(String anOperationName) throws IOException {
  super(anOperationName);
}
                                                        
/**
·  * @param anOperationName     	Operation
·  * @param aParentContext      	Context
·  */
public OPProrroga_desmat(String anOperationName, Context aParentContext)
throws IOException, DSEInvalidRequestException {
  super(anOperationName, aParentContext);
}

public OPProrroga_desmat(String anOperationName, String aParentContext)
  throws IOException,
         DSEObjectNotFoundException,
         DSEInvalidRequestException {
  super(anOperationName, aParentContext); 
}

/**
 * Fetches one page of CDTs after ultCdt and appends contract, associated account and extension
 * flag of each row to s_salida_cdtd. It returns the last contract and the more-data flag as text,
 * or null after an OM failure.
 */
public String[]  cargaCdts(String ultCdt, String rellamado) throws Exception {
	

	String hoy= "";
	String[] arreglo = new String[2]; //Arreglo con ultimo CDT y Indicador Rellamado
	
	om = creaOM("cdt_desmat_lista_om");		
	om.setValueAt("Entrada.BASUNASO",hoy);  // Codigo Producto
	om.setValueAt("Entrada.BCODCTAA",ultCdt); // Ultimo CDT leido
	
	try {
		ejecutarOM(om);
		IndexedCollection iclistaCDT = (IndexedCollection)getElementAt("cdt_desmat_lista_om-data.Salida.ListaCDTD");
		IndexedCollection icContextolistaCDT = (IndexedCollection)getElementAt("s_salida_cdtd");
		// Limpia la coleccion antes de escribir (solo en la primera llamada)
		if (rellamado == ""){
	    // Only the first call, which passes the literal "" from listaCDT, empties the list; later
	    // pages are appended.
	    icContextolistaCDT.removeAll();
	    }
            
		// Deserializacion de los OM
			Enumeration enlistaCDT = iclistaCDT.getEnumeration();
	    	        
        	 while (enlistaCDT.hasMoreElements()){
        		 KeyedCollection kclistaCDT = (KeyedCollection)enlistaCDT.nextElement();
             	 KeyedCollection kcContextolistaCDT = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icContextolistaCDT.getElementSubTag());
                            
             	 kcContextolistaCDT.setValueAt("s_contrato",kclistaCDT.getValueAt("CONTRATO"));
             	 kcContextolistaCDT.setValueAt("s_cta_asoc",kclistaCDT.getValueAt("CTA-ASOC"));
    	    	 kcContextolistaCDT.setValueAt("s_prorroga",kclistaCDT.getValueAt("IND-PRORROGA"));
            	 icContextolistaCDT.addElement(kcContextolistaCDT);
	    	             	    	 	    	            	    	    	   
            	// Every row moves the paging key, so slot 0 holds the last row's contract and
            	// stays null for an empty page.
            	arreglo[0] = (String)kclistaCDT.getValueAt("CONTRATO");  //Ultimo CDT
			}
    		// Indicador de mas datos
            arreglo[1] = "" + om.getValueAt("Salida.MAS-DATOS");
            // A missing MAS-DATOS becomes the text "null", which stops paging in listaCDT.
            return arreglo;   // Retorna el ultimo CDT cargado y el indicador de mas datos
			
		} 
		catch (Exception e) 
		{
			ManejarExcepcion(3 , "","","",e,"",this,"","");
			return null;
	   }
}
/**
 * Exceptions are traced; a BbvaNGException is rethrown unchanged, and any other is wrapped into a
 * BbvaARQException and thrown.
 */
public void listaCDT() throws Exception {
		
		String Rellamado = ""; // Inidicador de Mas Datos
		String cdtTemp = "";  // Muestra el ultimo CDT leido
		String[] arreglo = new String[2]; //Arreglo con ultimo CDT y Indicador Rellamado
		 
		try{

			arreglo = cargaCdts(cdtTemp, Rellamado);
			
	    	Rellamado= arreglo[1];
	    	cdtTemp = arreglo[0];
	    	
	    	if (! Rellamado.equals("null")) //Si hay llamado requerir mas datos para cargar
	    	{
				while (Rellamado.endsWith("S"))
		    	{
		    		arreglo = cargaCdts(cdtTemp, Rellamado);
		    		Rellamado= arreglo[1];
		    		cdtTemp = arreglo[0];
		    	}
			}
							
			String opcion = "C";
  	        setValueAt("Opcion",opcion);
						
			setEstado("1"); // 1 para mostrar
			
		}
									
		catch (Exception e) {
			Trace.trace(64,"", "Error en listaCDT() de OPProrroga_desmat. " + e.toString());
			if (e instanceof BbvaNGException)
		  	{
		  		throw e;
		  	}
		   	else
		   	{
		   		BbvaARQException Barq = ManejarExcepcion(1 , "","","",e,"",this,"","");
		   		ManejarExcepcion(4 , "","","",Barq,"",this,"","");  
		   		throw Barq;
		   	}
		}
		
}
	
	public void ayuda() throws Exception 
	{
		
		try
		{
			setEstado("AYUDA"); 
		}	
		catch (Exception e) 
		{
			BbvaARQException Barq = ManejarExcepcion(1 , "","","",e,"",this,"","");
			ManejarExcepcion(4 , Barq.getMsg(),"","",Barq,"",this,"","");
			throw Barq;
		}
		
	}
	
	/**
	 * The option sent is the one left in Opcion, "C" after listaCDT; it is then set to "M" for
	 * RealizaProrroga. An OM failure is reported through ManejarExcepcion(3) and returns without
	 * VALIDAR.
	 */
	public void ConfirmaProrroga() throws Exception 
	{
		
		String IndNuevo = "";
		String contrato ="";
		String wopcion ="";
		String fecha = "";
		String ConProrroga = "Prorroga";
		String SinProrroga = "No Prorroga";
		String passwordOpe="";
		String alias="";
		
		
		try
		{
		
			wopcion = "" + getValueAt("Opcion");
			contrato = "" + getValueAt("NumContra");
			IndNuevo = "" + getValueAt("ProrroNue");	
			// Se descarta el ultimo caracter del contrato
			contrato = (contrato.substring(0, contrato.length()-1));
			// The contract loses its last character and is written back, e.g. "0012345X" becomes
			// "0012345"; an empty value makes substring throw.
			setValueAt("NumContra",contrato);
			// Only "S" counts as an extension; any other value, including a missing one, is
			// described as "No Prorroga".
			if(IndNuevo.equals("S"))
			{
				setValueAt("DesProrroNue",ConProrroga);							
			}
			else
			{
				setValueAt("DesProrroNue",SinProrroga);			
			}
			
			om = creaOM("prorroga_desmat_om");		
				
			if(!contrato.equals(" ") || contrato!= null)
			{
				om.setValueAt("Entrada.BINDAUX1",wopcion);
				om.setValueAt("Entrada.BASUNASO",contrato);
				om.setValueAt("Entrada.BINDAUX2",IndNuevo);
			}
					
			try {
				ejecutarOM(om);
				String IndActual  = "" + om.getValueAt("Salida.INDPROACT");
				setValueAt("ProrroAct",IndActual);
				
				// INDPROACT is mapped to its description by the same "S" rule.
				if(IndActual.equals("S"))
				setValueAt("DesProrroAct",ConProrroga);							
				else
				setValueAt("DesProrroAct",SinProrroga);
								
				fecha= "" + om.getValueAt("Salida.FECHAPROC");
				setValueAt("FechaProc",fecha);
				
				wopcion = "M";
				setValueAt("Opcion",wopcion);
				
			} catch (Exception e) {
				ManejarExcepcion(3 , "","","",e,"",this,"","");
				return;			
			}	
			
			setEstado("VALIDAR"); // VALIDAR para Validarteclas
		}	
		catch (Exception e) 
		{
			BbvaARQException Barq = ManejarExcepcion(1 , "","","",e,"",this,"","");
			ManejarExcepcion(4 , Barq.getMsg(),"","",Barq,"",this,"","");
			throw Barq;
		}
		
	}
	
	/**
	 * Runs only when Resultado is 0 after comprobarPass(). It drops the last character of
	 * NumContra and sends it with Opcion and ProrroNue; an OM failure returns through
	 * ManejarExcepcion(3) without REALIZADO.
	 */
	public void RealizaProrroga() throws Exception 
	{
		
		String IndNuevo = "";
		String contrato ="";
		String wopcion ="";
		String fecha = "";
		String passwordOpe="";
		String alias="";
		
		try
		{
			
			comprobarPass();
			
			if  (((Integer) getValueAt("Resultado")).intValue() == 0) 
			{ 
				
				wopcion = "" + getValueAt("Opcion");
				contrato = "" + getValueAt("NumContra");
				IndNuevo = "" + getValueAt("ProrroNue");	
				// Se descarta el ultimo caracter del contrato
				contrato = (contrato.substring(0, contrato.length()-1));
				setValueAt("NumContra",contrato);
				
				om = creaOM("prorroga_desmat_om");		
					
				if(!contrato.equals(" ") || contrato!= null)
				{
					om.setValueAt("Entrada.BINDAUX1",wopcion);
					om.setValueAt("Entrada.BASUNASO",contrato);
					om.setValueAt("Entrada.BINDAUX2",IndNuevo);
				}
					
				try {
					ejecutarOM(om);
				} catch (Exception e) {
					ManejarExcepcion(3 , "","","",e,"",this,"","");
					return;			
				}	
				setEstado("REALIZADO");
			}											
					
		}		

		catch (Exception e) 
		{
			BbvaARQException Barq = ManejarExcepcion(1 , "","","",e,"",this,"","");
			ManejarExcepcion(4 , Barq.getMsg(),"","",Barq,"",this,"","");
			throw Barq;
		}
		
	}
	

}
