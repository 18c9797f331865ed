package com.meltenix.bc.col.web.contingencia.inicio;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.Hashtable;

public class PrContingenciaInicio extends Proceso
{
	/** Constructs a process object */
	public PrContingenciaInicio()
	{
	}

	/** Constructs a process object with name 'anOperationName'
	 * @param anOperationName is the name of the process */
	public PrContingenciaInicio(String anOperationName)throws IOException
	{
		super(anOperationName);
	}

	/** Contructs a process object as a sub-context of the
	 * aParentContext, and which name is anOperationName.
	 * @param anOperationName is the name of the process
	 * @param aParentContext is the parent context for this object */
	public PrContingenciaInicio( String anOperationName,Context aParentContext)
		throws IOException, DSEInvalidRequestException
	{
        super(anOperationName,aParentContext);
    }

	/** Contructs a process object as a sub-context of the
	 * context named as aParentContextName, and which name is anOperationName.
	 * @param anOperationName is the name of the process
	 * @param aParentContextName is the name of the parent context for this object */
	public PrContingenciaInicio(String anOperationName, String aParentContextName)
		throws IOException, DSEObjectNotFoundException,	DSEInvalidRequestException
	{
		super(anOperationName, aParentContextName);
	}

	/** Este proceso no actualiza su estado */
	public void actualizarEstado()
	{
	}
	
	/** Actualiza la url del proceso
	 */
	public void actualizarUrlData()
	{
		Hashtable h= new Hashtable();

		// The table holds only an empty key and value, so this process never points to a next URL.
		h.put("", "");

		setUrlData( h );

	}
}
