/*
 * Runs the consti_cdts_pr flow built from datos_cdts_op, terminos_cdts_op, relacion_tasas_op,
 * datos_ctas_cdts_op, confirmar_cdts_op and realiza_cdts_op. actualizarEstado turns the invoked
 * operation and its result into a process state from 0 to 4. actualizarUrlData builds the link
 * table for the operation to execute. It starts from seven links present on every call, then adds
 * or re-puts keys for the current operation.
 */
package com.meltenix.bc.col.web.cdts;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Hashtable;

public class PrConstiCdts extends Proceso {

	public PrConstiCdts() {
		super();
	}

	/**
	 * @param anOperationName
	 *           java.lang.String
	 * @exception java.io.IOException
	 */
	public PrConstiCdts(String anOperationName) throws java.io.IOException
	{
		super(anOperationName);
	}

	/**
	 * @param anOperationName
	 *           java.lang.String
	 * @param aParentContext
	 *           com.ibm.dse.base.Context
	 * @exception java.io.IOException
	 */
	public PrConstiCdts(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	/**
	 * @param anOperationName
	 *           java.lang.String
	 * @param aParentContext
	 *           java.lang.String
	 * @exception java.io.IOException
	 * @exception com.ibm.dse.base.DSEObjectNotFoundException
	 */
	public PrConstiCdts(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	/**
	 * Branches run top to bottom and the first match wins; confirmar_cdts_op is the only operation
	 * mapped regardless of its state, always to 4.
	 */
	public void actualizarEstado() {
	  
	   // relacion_tasas_op in state 1 sets the same process state 1 as datos_cdts_op.
	   // realiza_cdts_op ends at 0 in states 1 or 2 and goes back to 4, the confirmation step, on
	   // MENSAJE. No match leaves the state unchanged.
	   if( this.getNombreOperacionInvocada().equals("datos_cdts_op") &&
	       getOperacionInvocada().getEstado().equals("1") )
	   {   setEstado("1");
	   }
	   else if( this.getNombreOperacionInvocada().equals("terminos_cdts_op") &&
	            getOperacionInvocada().getEstado().equals("1") )
	   { setEstado("2"); }
	   
	   else if(getNombreOperacionInvocada().equals("relacion_tasas_op") &&
			   getOperacionInvocada().getEstado().equals("1"))
		setEstado("1");		   
		  		            
	   else if(this.getNombreOperacionInvocada().equals("datos_ctas_cdts_op") &&
			   getOperacionInvocada().getEstado().equals("1"))
		setEstado("3");
	   		            
	   else if(this.getNombreOperacionInvocada().equals("confirmar_cdts_op") )  
		setEstado("4");
	 
	   else if(this.getNombreOperacionInvocada().equals("realiza_cdts_op") &&
			  (getOperacionInvocada().getEstado().equals("1") ||
	           getOperacionInvocada().getEstado().equals("2"))) 
		setEstado("0");
	    		            
	   else if(this.getNombreOperacionInvocada().equals("realiza_cdts_op") &&
		          getOperacionInvocada().getEstado().equals("MENSAJE"))
	    	setEstado("4");
	    			   
		else if(this.getNombreOperacionInvocada().equals("realiza_cdts_op") &&
	              (getOperacionInvocada().getEstado().equals("1") ||
	               getOperacionInvocada().getEstado().equals("2"))) 
	    			setEstado("0");
	    			   
	}

	public void actualizarUrlData() 
	{
		// These seven links are put before any test, so they are present for every operation. The
		// branches below only add keys, or put confirmcdts, confcdts and ayuda again with the same
		// URLs.
		Hashtable h = new Hashtable();
        h.put( "posicionglobal", 
		   "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion" );
        h.put( "simularcdts", 
			   "OperacionCBTFServlet?proceso=consti_cdts_pr&operacion=datos_cdts_op&accion=simular" );
        h.put( "contratocdts", 
			   "OperacionCBTFServlet?proceso=consti_cdts_pr&operacion=terminos_cdts_op&accion=terminos" );
        h.put( "seleccionarctacdts", 
			   "OperacionCBTFServlet?proceso=consti_cdts_pr&operacion=datos_ctas_cdts_op&accion=continuar" );
        h.put( "confcdts", 
			 	"OperacionCBTFServlet?proceso=consti_cdts_pr&operacion=confirmar_cdts_op&accion=continuar" );
        h.put( "confirmcdts", 
			   "OperacionCBTFServlet?proceso=consti_cdts_pr&operacion=realiza_cdts_op&accion=continuar" );
        h.put( "ayuda", 
			   "OperacionCBTFServlet?proceso=consti_cdts_pr&operacion=confirmar_cdts_op&accion=ayuda" );	

	// Only one block runs, selected by the name of the operation to execute; a name with no block
	// keeps just the seven base links.
	if( getNombreOperacionAEjecutar().equals("terminos_cdts_op") ) {
		
			
		   	// terminos_cdts_op in state 1 links on to the data step; any other state offers only a
		   	// way back to the global position menu.
		   	if( getOperacionAEjecutar().getEstado().equals("1") ) {
			 h.put( "datoscdts", 
			        "OperacionCBTFServlet?proceso=consti_cdts_pr&operacion=datos_cdts_op&accion=datosini" );
			   }
	        else 
	        {    h.put( "regresar", 
			   "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion" );
	        }	   
		}else
		if( getNombreOperacionAEjecutar().equals("datos_cdts_op") ) {
        
      	 // After the data step in state 1, the user can go on to account selection or cancel to
      	 // the global position menu.
      	 if( getOperacionAEjecutar().getEstado().equals("1") ) 
          {	 
				 h.put( "ctascdts", 
			      "OperacionCBTFServlet?proceso=consti_cdts_pr&operacion=datos_ctas_cdts_op&accion=continuar" );
				 h.put( "cancelar", 
			      "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion" );
          }	   	
        }else 
      
        if( getNombreOperacionAEjecutar().equals("relacion_tasas_op")) {
	
		 // The if has no braces, so only this single put depends on state 1.
		 if(getOperacionAEjecutar().getEstado().equals("1"))
	    
		  h.put(  "ctascdts", 
	      "OperacionCBTFServlet?proceso=consti_cdts_pr&&operacion=datos_cdts_op&accion=datosini" );
	  
		   	} else
	            if(getNombreOperacionAEjecutar().equals("datos_ctas_cdts_op")) {
	            	
			      if(getOperacionAEjecutar().getEstado().equals("1")) {
			       h.put("confcdts",
				   "OperacionCBTFServlet?proceso=consti_cdts_pr&operacion=confirmar_cdts_op&accion=continuar"); 
				   h.put( "cancelarcdts", 
			        "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion" ); 
	           }
	        }else
	 
        if( getNombreOperacionAEjecutar().equals("confirmar_cdts_op") ) { 
	   		
	    // State 1 shows cancel, confirm and help links; AYUDA instead adds one link that returns
	    // to the confirmation step.
	    if( getOperacionAEjecutar().getEstado().equals("1") ) {
             
		 h.put( "cancelartt", 
		        "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion" );
		 h.put( "confirmcdts", 
		         "OperacionCBTFServlet?proceso=consti_cdts_pr&operacion=realiza_cdts_op&accion=continuar" );
		 h.put( "ayuda", 
		        "OperacionCBTFServlet?proceso=consti_cdts_pr&operacion=confirmar_cdts_op&accion=ayuda" );
			        
	 }else
       if( getOperacionAEjecutar().getEstado().equals("AYUDA") ) {
     	  h.put( "confirmacionOper", 
			"OperacionCBTFServlet?proceso=consti_cdts_pr&operacion=confirmar_cdts_op&accion=continuar" );
	   	   }
	   }else
	 
	      if( getNombreOperacionAEjecutar().equals("realiza_cdts_op") ) {
	   	
            // MENSAJE goes back to confirmar_cdts_op; state 1 links to inicio_op of
            // operaciones_generales_pr.
            if ( getOperacionAEjecutar().getEstado().equals("MENSAJE") ) {
				 h.put( "cambioNew", 
				        "OperacionCBTFServlet?proceso=consti_cdts_pr&operacion=confirmar_cdts_op&accion=volverAtras" );
            }
            else if( getOperacionAEjecutar().getEstado().equals("1") ) {
                 h.put( "posicionglobal", 
			            "OperacionCBTFServlet?proceso=operaciones_generales_pr&operacion=inicio_op&accion=inicio" );
            }
	   	
	      }
      // The table is handed over even when only the base links are in it.
      setUrlData(h);
	}
}
