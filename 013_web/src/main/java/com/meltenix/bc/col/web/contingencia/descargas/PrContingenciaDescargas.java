package com.meltenix.bc.col.web.contingencia.descargas;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

/**
 * <b>Clase:</b> PrContingenciaDescargas<br>
 * <b>Descripcion:</b> Proceso que ejecuta la operacion de descargas de contingencia<br>
 */
public class PrContingenciaDescargas extends Proceso
{
	/** Constructs a process object */
	public PrContingenciaDescargas()
	{
	}

	/** Constructs a process object with name 'anOperationName'
	 * @param anOperationName is the name of the process */
	public PrContingenciaDescargas(String anOperationName)throws IOException
	{
		super(anOperationName);
	}

	/** Contructs a process object as a sub-context of the
	 * aParentContext, and which name is anOperationName.
	 * @param anOperationName is the name of the process
	 * @param aParentContext is the parent context for this object */
	public PrContingenciaDescargas( String anOperationName,Context aParentContext)
		throws IOException, DSEInvalidRequestException
	{
        super(anOperationName,aParentContext);
    }

	/** Contructs a process object as a sub-context of the
	 * context named as aParentContextName, and which name is anOperationName.
	 * @param anOperationName is the name of the process
	 * @param aParentContextName is the name of the parent context for this object */
	public PrContingenciaDescargas(String anOperationName, String aParentContextName)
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
		// Any state other than "1" leaves the table empty, so there is no next URL after a failed
		// load.
		Hashtable h= new Hashtable();
		
			if(getNombreOperacionAEjecutar().equals("contingencia_descargas_op")){
				
				if(getOperacionAEjecutar().getEstado().equals("1")){
					// Once the list is built the flow continues to the anonymous logon servlet.
					h.put("URL", "LogonAnonimoServlet?");	
				}						
			}
				
		setUrlData( h );
	}
}
