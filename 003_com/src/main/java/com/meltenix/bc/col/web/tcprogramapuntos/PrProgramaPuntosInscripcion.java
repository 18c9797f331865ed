/*
 * Controls the screen flow of the points enrolment process around the operation named
 * "programa_puntos_inscripcion_op". actualizarEstado copies a finished state of the invoked
 * operation into the process. actualizarUrlData maps the state of the operation about to run to
 * the set of actions the page may offer. Each action is a query to OperacionCBTFServlet.
 */
package com.meltenix.bc.col.web.tcprogramapuntos;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Hashtable;

public class PrProgramaPuntosInscripcion extends Proceso  {

    /**
     * 
     * Este metodo permite inicializar
     * 
     */
	
	public PrProgramaPuntosInscripcion(){
		super();
	}
	
    public PrProgramaPuntosInscripcion(String anOperationName)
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
    public PrProgramaPuntosInscripcion(String anOperationName,  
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
    public  PrProgramaPuntosInscripcion(String anOperationName,
                                    String aParentContext)
            throws java.io.IOException,
                   com.ibm.dse.base.DSEObjectNotFoundException, 
                   com.ibm.dse.base.DSEInvalidRequestException {
                   	
        super(anOperationName, aParentContext);
    }  

	/**
	 * Sets process state "1" only when that operation is the one invoked and its state is "1", "2"
	 * or "3". In every other case the process state is left as it was.
	 */
	public void actualizarEstado() {
	
		if (getNombreOperacionInvocada().equals("programa_puntos_inscripcion_op"))
		{			  	
			 if (getOperacionInvocada().getEstado().equals("1") ||
                 getOperacionInvocada().getEstado().equals("2") ||
                 getOperacionInvocada().getEstado().equals("3")) {				
				 setEstado("1");				 				 
			 }else{				
				 return;	
			 }				
		 } 
	}
		
	/**
	 * Rebuilds the action table on every call, so only the actions for the current state are
	 * offered.
	 */
	public void actualizarUrlData(){
		// The Hashtable here is the com.ibm.dse.base one, not java.util.Hashtable.
		Hashtable h = new Hashtable();
		
		if (getNombreOperacionAEjecutar().equals("programa_puntos_inscripcion_op"))
		{			  	
			// State "1" offers only confirmar. State "2" offers cancel to the global position
			// menu, realizar and ayuda. States "3" and "4" offer a return to inicio and to the
			// global position menu. "MENSAJE" and "AYUDA" each offer one volver action.
			if (getOperacionAEjecutar().getEstado().equals("1")) {			                              
					h.put("confirmar","OperacionCBTFServlet?proceso=programa_puntos_inscripcion_pr&operacion=programa_puntos_inscripcion_op&accion=confirmar");
					
		    } else if (getOperacionAEjecutar().getEstado().equals("2")) {		        
					h.put("cancelar","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
					h.put("realizar","OperacionCBTFServlet?proceso=programa_puntos_inscripcion_pr&operacion=programa_puntos_inscripcion_op&accion=realizar");				
					h.put("ayuda","OperacionCBTFServlet?proceso=programa_puntos_inscripcion_pr&operacion=programa_puntos_inscripcion_op&accion=ayuda");

		    } else if (getOperacionAEjecutar().getEstado().equals("3") || getOperacionAEjecutar().getEstado().equals("4")) {
					h.put("retornar","OperacionCBTFServlet?proceso=programa_puntos_inscripcion_pr&operacion=programa_puntos_inscripcion_op&accion=inicio");
					h.put("posicionglobal","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");	
	     
			} else if (getOperacionAEjecutar().getEstado().equals("MENSAJE")) {

					h.put("cambioNew","OperacionCBTFServlet?proceso=programa_puntos_inscripcion_pr&operacion=programa_puntos_inscripcion_op&accion=volver");

			} else if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {
					
					h.put("confirmacionOper","OperacionCBTFServlet?proceso=programa_puntos_inscripcion_pr&operacion=programa_puntos_inscripcion_op&accion=volver");

			}

		 } 
	   // Always called, so any other operation name or unmatched state passes an empty table.
	   setUrlData(h);
	}	
	
}
