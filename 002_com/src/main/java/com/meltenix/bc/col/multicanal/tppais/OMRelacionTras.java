/*
 * Loads every stored order of the internal user through Orden.getOrdenes and rebuilds ListaOrdenes
 * with one entry per order. Three try blocks run in turn: they set the user, fetch the orders and
 * fill the list. Each one rethrows on failure, so a later step runs only when the earlier ones
 * succeeded. Errors are traced; framework exceptions pass through unchanged and others are wrapped
 * by ManejarExcepcion.
 */
package com.meltenix.bc.col.multicanal.tppais;

import com.meltenix.bc.col.modelo.Orden;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;
import java.util.Vector;

public class OMRelacionTras extends OmGestion 
{
  public OMRelacionTras()
  {
  }

  public OMRelacionTras(String anOperationName) throws java.io.IOException
  {
    super(anOperationName);
  }


  public OMRelacionTras(String anOperationName, Context aParentContext) throws java.io.IOException,
      com.ibm.dse.base.DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }


  public OMRelacionTras(String anOperationName, String aParentContext)
      throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException,
      com.ibm.dse.base.DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  } 

  public void execute() 
    throws java.lang.Exception
  {
	  Vector ordenes = null;
	  Orden orden = null;
	  IndexedCollection ic = null;
	  KeyedCollection kc = null;
	  Enumeration e = null;
	  String clave = null;
	  String valor = null;
	  
	try
	{
		orden = new Orden();
		// getOrdenes is called on this same object once the user has been set.
		orden.setUsuario((String)getValueAt("UsuarioInterno"));
	}
	catch (Exception ex)
    {
      Trace.trace(64, "", "Error al ejecutar OMRelacionTras. ".concat(ex.toString()));
      if(ex instanceof BbvaNGException)
        throw(ex);
      else
        throw(ManejarExcepcion(1, ex, this, "", ""));
    }
	try
	{
		ordenes = orden.getOrdenes();
	}
	catch (Exception ex)
    {
      Trace.trace(64, "", "Error al ejecutar OMRelacionTras. ".concat(ex.toString()));
      if(ex instanceof BbvaNGException)
        throw(ex);
      else
        throw(ManejarExcepcion(1, ex, this, "", ""));
    }
	try
	{
		ic = (IndexedCollection)getElementAt("ListaOrdenes");
		// The list is emptied before filling, so a repeated execution does not leave orders from
		// an earlier call in it.
		ic.removeAll();
		
		for(e = ordenes.elements();e.hasMoreElements();)
		{
			// Each entry is a fresh collection built from the list's element subtag, so it has the
			// fields the list defines.
			kc = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(ic.getElementSubTag());
			// The variable orden is reused for each fetched order, replacing the object that
			// carried the user.
			orden = (Orden)e.nextElement();
			kc.setValueAt("CodigoUsuario",orden.getUsuario());
			kc.setValueAt("CuentaOrdenante",orden.getCuentaOrdenante());
			kc.setValueAt("CuentaBeneficiaria",orden.getCuentaBeneficiaria());
			kc.setValueAt("TimTransfer",orden.getTransfer());
			// Numeric values are wrapped in Float and Integer objects before they are stored;
			// Importe is stored as a Float.
			kc.setValueAt("Importe",new Float(orden.getImporte()));
			kc.setValueAt("Divisa",orden.getDivisa());
			kc.setValueAt("ReferenciaCargo",new Integer(orden.getReferenciaCargo()));
			kc.setValueAt("ReferenciaAbono",new Integer(orden.getReferenciaAbono()));
			kc.setValueAt("FechaOperacion",orden.getFechaOperacion());
			kc.setValueAt("FechaValor",orden.getFechaValor());
			kc.setValueAt("Observaciones",orden.getObservaciones());
			ic.addElement(kc);
		}
	}
	catch (Exception ex)
    {
      Trace.trace(64, "", "Error al ejecutar OMRelacionTras. ".concat(ex.toString()));
      if(ex instanceof BbvaNGException)
        throw(ex);
      else
        throw(ManejarExcepcion(1, ex, this, "", ""));
    }
  }
}
