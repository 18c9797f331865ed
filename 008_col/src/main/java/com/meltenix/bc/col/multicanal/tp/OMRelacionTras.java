package com.meltenix.bc.col.multicanal.tp;

import com.meltenix.bc.col.modelo.Orden;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Operation that loads the transfers of an internal user (UsuarioInterno) from the history into
 * ListaOrdenes, the most recent first.
 */
public class OMRelacionTras extends OmGestion{

   public OMRelacionTras()
  {
    super();
  }

  public OMRelacionTras(String anOperationName)  throws java.io.IOException
  {
    super(anOperationName);
  }

   public OMRelacionTras(String anOperationName, Context aParentContext)
                   throws java.io.IOException,com.ibm.dse.base.DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }

  public OMRelacionTras(String anOperationName, String aParentContext)
                   throws java.io.IOException,
                              com.ibm.dse.base.DSEObjectNotFoundException,
                              com.ibm.dse.base.DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }

  public void execute() throws Exception{
    Orden orden = null;
    KeyedCollection kc = null;
    try{
      orden = new Orden();
      orden.setUsuario((String)getValueAt("UsuarioInterno"));
      Vector ordenes = orden.getOrdenes();
      IndexedCollection ic = (IndexedCollection)getElementAt("ListaOrdenes");
      ic.removeAll();
      for(Enumeration e = ordenes.elements(); e.hasMoreElements();){
        kc = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(ic.getElementSubTag());
        orden = (Orden)e.nextElement();
        kc.setValueAt("CodigoUsuario", orden.getUsuario());
        kc.setValueAt("CuentaOrdenante", orden.getCuentaOrdenante());
        kc.setValueAt("CuentaBeneficiaria", orden.getCuentaBeneficiaria());
        kc.setValueAt("TimTransfer", orden.getTransfer());
        kc.setValueAt("Importe", new Float(orden.getImporte()));
        kc.setValueAt("Divisa", orden.getDivisa());
        kc.setValueAt("ReferenciaCargo", new Integer(orden.getReferenciaCargo()));
        kc.setValueAt("ReferenciaAbono", new Integer(orden.getReferenciaAbono()));
        kc.setValueAt("FechaOperacion", orden.getFechaOperacion());
        kc.setValueAt("FechaValor", orden.getFechaValor());
        kc.setValueAt("Observaciones", orden.getObservaciones());
        ic.addElement(kc);
      }
    }catch(Exception e){
      Trace.trace(64, "", "Error al ejecutar OMRelacionTras. " + e.toString());
      if (e instanceof BbvaNGException) {
        throw e;
      } else {
        BbvaARQException bbvaArqException = ManejarExcepcion(1,e,this,"","");
        throw bbvaArqException;
      }
    }
  }
}
