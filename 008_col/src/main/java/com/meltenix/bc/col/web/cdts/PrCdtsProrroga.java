/*
 * Runs the prorroga flow through four operations in turn: relacion_prorroga_op,
 * movimientos_ctas_op, confirmar_prorroga_op and realiza_prorroga_op. actualizarEstado maps each
 * invoked operation and its result state to a process state from 0 to 3. actualizarUrlData
 * publishes the links that lead from the current step to the next, to help or back screens, or out
 * to the global position menu. Each step's forward link points at the operation whose state
 * mapping comes next.
 */
package com.meltenix.bc.col.web.cdts;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Hashtable;

public class PrCdtsProrroga extends Proceso {

	// Atributos para el manejo de la prórroga.
	private OPRelacionProrroga oPRelacionProrroga1;
	public OPRelacionProrroga oPRelacionProrroga2;

	public PrCdtsProrroga() {
		super();
	}

	/**
	 * @param anOperationName
	 *           java.lang.String
	 * @exception java.io.IOException
	 */
	public PrCdtsProrroga(String anOperationName) throws java.io.IOException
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
	public PrCdtsProrroga(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException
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
	public PrCdtsProrroga(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	/**
	 * Branches are tested top to bottom and the first match wins; no match leaves the process
	 * state as it was. For realiza_prorroga_op, state 1 gives 0 and MENSAJE gives 3, back to the
	 * confirmation step; since state 1 is taken first, the last branch only acts on state 2.
	 */
	public void actualizarEstado() {
		
	// Prints the invoked state to standard output on every call, before any branch is tested.
	System.out.println( "ESTADO: "+getOperacionInvocada().getEstado() );
	// relacion_prorroga_op in 1 gives 1, movimientos_ctas_op in 1 or 2 gives 2, and
	// confirmar_prorroga_op in 1 gives 3.
	if( getNombreOperacionInvocada().equals("relacion_prorroga_op") &&
		getOperacionInvocada().getEstado().equals("1") )
		setEstado("1");
	
 	else if( getNombreOperacionInvocada().equals("movimientos_ctas_op") && 
		    (getOperacionInvocada().getEstado().equals("1") ||
		     getOperacionInvocada().getEstado().equals("2")) )
		    setEstado("2");
	
	else if(getNombreOperacionInvocada().equals("confirmar_prorroga_op") &&
	      getOperacionInvocada().getEstado().equals("1") )  
	      setEstado("3");	
	
	else if(getNombreOperacionInvocada().equals("realiza_prorroga_op") &&
	      getOperacionInvocada().getEstado().equals("1") )  
	      setEstado("0");
	
	else if(getNombreOperacionInvocada().equals("realiza_prorroga_op") &&
	      getOperacionInvocada().getEstado().equals("MENSAJE") )  
	      setEstado("3");
	
				   else if(getNombreOperacionInvocada().equals("realiza_prorroga_op") &&
	      (getOperacionInvocada().getEstado().equals("1") ||
	       getOperacionInvocada().getEstado().equals("2")) )  
	      setEstado("0");
	

	
    }

	public void actualizarUrlData() {
	Hashtable h = new Hashtable();
	   
	   // Only one operation block runs, chosen by the name of the operation to execute; an unknown
	   // name or an unmatched state yields an empty table.
	   if( getNombreOperacionAEjecutar().equals("relacion_prorroga_op") ) {
	   	
	      if( getOperacionAEjecutar().getEstado().equals("1") )
	         h.put( "detalle", 
			        		"OperacionCBTFServlet?proceso=cdts_prorroga_pr&operacion=movimientos_ctas_op&accion=movimientos" );
			
	   	
	   }else
	   
	   if( getNombreOperacionAEjecutar().equals("movimientos_ctas_op") ) {
	   	
	      // In state 1 the movements screen gets two links: cancel back to the global position
	      // menu, and continue to confirmar_prorroga_op.
	      if(getOperacionAEjecutar().getEstado().equals("1") ) 
	      {
	      	 h.put( "cancelartt", 
			   "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion" );
	      	 h.put( "modifi", 
			        "OperacionCBTFServlet?proceso=cdts_prorroga_pr&operacion=confirmar_prorroga_op&accion=continuar" );
	      
	      }   
	   	
	   }else
	   	
	   	if( getNombreOperacionAEjecutar().equals("confirmar_prorroga_op") ) { 
	   		
		    if( getOperacionAEjecutar().getEstado().equals("1") ) 
		    {
			 h.put( "cancelartt", 
			        "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion" );
			 h.put( "confirmcdts", 
			        "OperacionCBTFServlet?proceso=cdts_prorroga_pr&operacion=realiza_prorroga_op&accion=continuar" );
			 h.put( "ayuda", 
			        "OperacionCBTFServlet?proceso=cdts_prorroga_pr&operacion=confirmar_prorroga_op&accion=ayuda" );
			        
			 }else
			 if( getOperacionAEjecutar().getEstado().equals("AYUDA") ) {
		             // The AYUDA state replaces the three confirm links with a single one that
		             // returns to the confirmation step.
		             h.put( "confirmacionOper", 
			            "OperacionCBTFServlet?proceso=cdts_prorroga_pr&operacion=confirmar_prorroga_op&accion=continuar" );
			 }
	   	    
	   	}else
	   	if( getNombreOperacionAEjecutar().equals("realiza_prorroga_op") ) {
	   	
         // MENSAJE offers a way back to the confirmation step; state 1 links instead to inicio_op
         // of operaciones_generales_pr.
         if ( getOperacionAEjecutar().getEstado().equals("MENSAJE") ) {
			 h.put( "cambioNew", 
			        "OperacionCBTFServlet?proceso=cdts_prorroga_pr&operacion=confirmar_prorroga_op&accion=volverAtras" );
         }
         else if( getOperacionAEjecutar().getEstado().equals("1") ) {
                 h.put( "posicionglobal", 
			        "OperacionCBTFServlet?proceso=operaciones_generales_pr&operacion=inicio_op&accion=inicio" );

         }
	   	
	   }
      setUrlData(h);
	}
}
