/*
 * Lists the stored transfer orders of an internal user. execute reads the user from the context,
 * fetches the orders through Orden.getOrdenes and copies each one into a new entry of the
 * ListaOrdenes collection. The three steps sit in separate try blocks with identical handling:
 * each traces the error, rethrows BbvaNGException unchanged and wraps anything else through
 * ManejarExcepcion.
 */
package com.meltenix.bc.col.multicanal.tpfam;

import com.meltenix.bc.col.modelo.Orden;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 <code>OMRelacionTras</code> Operation Model que recupera el conjunto de transferencias del cliente multicanal.
*/
public class OMRelacionTras extends OmGestion{

 /**
   * Constructor por defecto.
  */
  public OMRelacionTras()
  {
      super();
  }
  
  /**
   * Constructor con el nombre de la operación.
   * @param anOperationName Nombre de la operación.
  */
  public OMRelacionTras(String anOperationName) throws IOException
  {
     super(anOperationName);
  }
  
  /**
   * Constructor con el contexto padre.
   * @param aParentContext Contexto padre.
  */
  public OMRelacionTras(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }
  
  /**
   * Constructor con el nombre del contexto padre.
  */
  public OMRelacionTras(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }
  
  /**
   * Recupera las órdenes del usuario interno y las vuelca en "ListaOrdenes".
  */
  public void execute () throws Exception
  {
    Vector ordenes = null;
    Orden orden = null;
    IndexedCollection ic = null;
    KeyedCollection kc = null;
    Enumeration e = null;
    String clave = null;
    String valor = null;
    try{
      orden = new Orden();
      // Only the user is set on this instance before getOrdenes is called on it.
      orden.setUsuario((String)getValueAt("UsuarioInterno"));
    }catch (Exception ex){
      Trace.trace(64, "", "Error al ejecutar OMRelacionTras. " + ex.toString());
      if (ex instanceof BbvaNGException)
        throw ex;
      BbvaARQException Barq = ManejarExcepcion ( 1, ex, this, "", "");
      throw Barq;
    }
    try{
      // If this call fails, nothing below runs, so ListaOrdenes keeps its previous contents rather
      // than being cleared.
      ordenes = orden.getOrdenes();
    }catch (Exception ex){
      Trace.trace(64, "", "Error al ejecutar OMRelacionTras. " + ex.toString());
      if (ex instanceof BbvaNGException)
        throw ex;
      BbvaARQException Barq = ManejarExcepcion ( 1, ex, this, "", "");
      throw Barq;
    }
    try{
      ic = (IndexedCollection) getElementAt("ListaOrdenes");
      // Clearing first means the list holds only the orders from this call, and an empty result
      // leaves it empty.
      ic.removeAll();
      e = ordenes.elements();
      while(e.hasMoreElements()){
        // A fresh entry is built from the collection's element template for each order, so no
        // entry is shared between rows.
        kc = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(ic.getElementSubTag());
        // The orden variable is reused for each element, replacing the query instance, which is no
        // longer needed.
        orden = (Orden)e.nextElement();
        kc.setValueAt("CodigoUsuario", orden.getUsuario());
        kc.setValueAt("CuentaOrdenante", orden.getCuentaOrdenante());
        kc.setValueAt("CuentaBeneficiaria", orden.getCuentaBeneficiaria());
        kc.setValueAt("TimTransfer", orden.getTransfer());
        // The amount and the two references are wrapped as Float and Integer objects before they
        // are stored in the entry.
        kc.setValueAt("Importe", new Float(orden.getImporte()));
        kc.setValueAt("Divisa", orden.getDivisa());
        kc.setValueAt("ReferenciaCargo", new Integer(orden.getReferenciaCargo()));
        kc.setValueAt("ReferenciaAbono", new Integer(orden.getReferenciaAbono()));
        kc.setValueAt("FechaOperacion", orden.getFechaOperacion());
        kc.setValueAt("FechaValor", orden.getFechaValor());
        kc.setValueAt("Observaciones", orden.getObservaciones());
        ic.addElement(kc);
      }
    }catch (Exception ex){
      // A failure during this loop can leave ListaOrdenes partly filled, because entries are added
      // one at a time after the clear.
      Trace.trace(64, "", "Error al ejecutar OMRelacionTras. " + ex.toString());
      if (ex instanceof BbvaNGException)
        throw ex;
      BbvaARQException Barq = ManejarExcepcion ( 1, ex, this, "", "");
      throw Barq;
    }
  }
}
