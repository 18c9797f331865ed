/*
 * Handles the confirmation step of a card advance. confClave turns the entered advance value into
 * a Double, asks the "consulta_comision_om" service for a value keyed by the chosen card, and
 * stores that value with state "1". It then calls "act_correo_om" to find a contact mail address.
 * The other methods only move the operation between its "AYUDA" and "1" states.
 */
package com.meltenix.bc.col.web.at;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Trace;

public class OPConfirmarAvanceTarje extends OpGestion {

	
public OPConfirmarAvanceTarje() {
	}

public OPConfirmarAvanceTarje(String anOperationName) throws java.io.IOException {
	super(anOperationName);
	}

public OPConfirmarAvanceTarje(String anOperationName, com.ibm.dse.base.Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
	super(anOperationName, aParentContext);
	}

public OPConfirmarAvanceTarje(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
	super(anOperationName, aParentContext);
	}

public void ayudaClaveOper() 
 throws BbvaException {
	// Only switches the operation to the "AYUDA" state and reads or changes no data.
	setEstado("AYUDA");

}

public void confClave() 
 throws Exception {
	 
	 String tipo="";
	 String asunto="";
	 String cuenta="";
	 Double impo = new Double("0.00");
	 
	  try{	  
		   
		  Object importe = getValueAt("Valoravance");
		  // Valoravance must hold a String that Double.valueOf can parse. For example, "150000.50"
		  // becomes 150000.5, which is stored in Importe as a Double. A null or non-numeric value
		  // throws, and the outer catch handles it.
		  impo = Double.valueOf((String)importe);
		  importe = impo;
		  setValueAt("Importe",importe);  
		  
		//doy valor a la variable om
	 	  om = creaOM("consulta_comision_om");
		  om.setValueAt("Entrada.BPALACCE", "FN90");
		  String tc = (String)getValueAt("ClaveTarjePTarje");
		  om.setValueAt("Entrada.BCODACCC", tc);
		  
		 try{	
	 		
              ejecutarOM(om);
          }
          catch  (Exception e) {
              // A failed commission query goes to ManejarExcepcion with code 3, and the method
              // returns before any state or mail is set.
              ManejarExcepcion(3, "", "", "", e, "",this, "","");
              return;
              
          }
          String comision = (String)om.getValueAt("Salida.EMAIL001-OM");
          setValueAt("ComisionPr",comision);  
          // State "1" is set here, before the mail lookup, so what happens in that lookup does not
          // change the state.
          setEstado("1");  
          
         om = creaOM("act_correo_om");
		  om.setValueAt("Entrada.BCODAUX1","S");

          
          
  
          try{	
		 		
		              // Whatever this call throws is caught here, and the method goes on to read
		              // the output of the object.
		              ejecutarOM(om);
		          }
		          catch  (Exception e) {
		              
		          
		  }
		  
		  String correo = "";
			
			correo = (String)om.getValueAt("Salida.CORREO-CONTACTO");
			
			// Null is treated as empty, so both cases store "Correo No Disponible".
			if(correo == null){
				
				correo = "";
			}			
			
			if(!correo.equals("")){
				
				setValueAt("CorreoPersonas",correo);
	
			}else{
				
				setValueAt("CorreoPersonas","Correo No Disponible");
				
			}
	  	  
	  }
	  //controlar excepciones
      catch (Exception e){
   		Trace.trace(64,"","Error en confClave() de OPConfirmarAvanceTarje. " + e.toString());
   		// Any other error is traced, wrapped with code 1, reported again with code 4 and rethrown
   		// as the wrapped exception.
   		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",this, "","");
   		ManejarExcepcion(4, "", "", "", Barq, "",this, "","");
   		throw Barq;
	  }	   
}


public void reConfClave() 
throws Exception   {}

public void volverConfClave()
throws BbvaException {
	// Returns the operation to state "1" without touching any data.
	setEstado("1");

}

}
