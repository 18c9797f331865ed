/*
 * Checks whether the card list at s_salida_cupo.s_lista_cupo, already held in the operation's
 * context, has any entries. It sets the state to "1" when the list has entries, or to "ERROR" with
 * a message when it is empty.
 */
package com.meltenix.bc.col.web.qecc;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.Trace;

public class OPRelacionTarjs
	extends com.meltenix.ii.sf.operacion.OpGestion
{
	public OPRelacionTarjs()
	{
		super();
	}

	public OPRelacionTarjs(String anOperationName) throws java.io.IOException
	{
		super(anOperationName);
	}

	public OPRelacionTarjs(String anOperationName, com.ibm.dse.base.Context aParentContext)
		throws java.io.IOException,
		       com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	public OPRelacionTarjs(String anOperationName, String aParentContext)
		throws java.io.IOException,
		       com.ibm.dse.base.DSEObjectNotFoundException,
		       com.ibm.dse.base.DSEInvalidRequestException
	{ super(anOperationName, aParentContext); }

	/**
	 * Pone en un estado 1 o ERROR dependiendo del tamanyo de la
	 * coleccion
	 */
	public void relacionTarjs() throws Exception
	{
		String descMensaje = "";
		IndexedCollection icListaCupo;
		try
		{
			icListaCupo = (IndexedCollection)getElementAt("s_salida_cupo.s_lista_cupo");
			// An empty list gives state ERROR and writes "No Existe Informacion" into the Error
			// field. A missing element, or one that is not an IndexedCollection, throws instead
			// and goes to the catch.
			if (icListaCupo.size() == 0)
			{
				setEstado("ERROR");
				descMensaje = "No Existe Informacion";
				setValueAt("Error", descMensaje);
			}
			else
			{
				setEstado("1");
			}
		}
		catch (Exception e)
		{
			Trace.trace(64, "Error en relacionCupo de OPRelacionCupo" + e.toString());
			// The handler is called with code 1 to build the exception, then again with code 4 on
			// that result, which is then rethrown.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
}
