package com.meltenix.bc.col.web.contingencia.cargallavepublica;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

/**
 * Process that routes the public key load operation to its next action according to the operation
 * state.
 */
public class PrContingenciaLlaves extends Proceso
{
	/** Constructs a process object */
	public PrContingenciaLlaves()
	{
	}

	/** Constructs a process object with name 'anOperationName'
	 * @param anOperationName is the name of the process */
	public PrContingenciaLlaves(String anOperationName)throws IOException
	{
		super(anOperationName);
	}

	/** Contructs a process object as a sub-context of the
	 * aParentContext, and which name is anOperationName.
	 * @param anOperationName is the name of the process
	 * @param aParentContext is the parent context for this object */
	public PrContingenciaLlaves( String anOperationName,Context aParentContext)
		throws IOException, DSEInvalidRequestException
	{
        super(anOperationName,aParentContext);
    }

	/** Contructs a process object as a sub-context of the
	 * context named as aParentContextName, and which name is anOperationName.
	 * @param anOperationName is the name of the process
	 * @param aParentContextName is the name of the parent context for this object */
	public PrContingenciaLlaves(String anOperationName, String aParentContextName)
		throws IOException, DSEObjectNotFoundException,	DSEInvalidRequestException
	{
		super(anOperationName, aParentContextName);
	}

	/** Este proceso no actualiza su estado */
	public void actualizarEstado()
	{
	}
	
	/** Actualiza la url del proceso segun el estado de la operacion
	 */
	public void actualizarUrlData()
	{
		// An empty table is stored when no state matches, such as "3" or "ERRORCANAL", so no next
		// action is set.
		Hashtable h= new Hashtable();
		
			if(getNombreOperacionAEjecutar().equals("contingencia_llaves_op")){
				
				if(getOperacionAEjecutar().getEstado().equals("1")){
					// After iniciar (state "1") the next request calls validar.
					h.put("URL", "OperacionCBTFServlet?proceso=contingencia_llaves_pr&operacion=contingencia_llaves_op&accion=validar");	
				}else if(getOperacionAEjecutar().getEstado().equals("2")){
					// After validar, or after a failed load (state "2"), the next request calls
					// registrar.
					h.put("URL", "OperacionCBTFServlet?proceso=contingencia_llaves_pr&operacion=contingencia_llaves_op&accion=registrar");	
				}
						
			}		
		
		
		setUrlData( h );
	}
}
