package com.meltenix.bc.col.multicanal.tpfam;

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

/**
 <code>OMCtasOrdFam</code> Operation Model que recupera el conjunto de cuentas del cliente multicanal. 
 Revisa la paginación para obtener todos los elementos. 
*/
public class OMCtasOrdFam extends OmGestion{
  
 /**
   * Constructor por defecto.
  */
  public OMCtasOrdFam()
  {
      super();
  }
  
  /**
   * Constructor con el nombre de la operación.
   * @param anOperationName Nombre de la operación.
  */
  public OMCtasOrdFam(String anOperationName) throws IOException
  {
     super(anOperationName);
  }
  
  /**
   * Constructor con el contexto padre.
   * @param aParentContext Contexto padre.
  */
  public OMCtasOrdFam(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }
  
  /**
   * Constructor con el nombre del contexto padre.
  */
  public OMCtasOrdFam(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }
  
  /**
   * Ejecuta la TX y recoge los asuntos de la salida.
   * Si salida es paginada, hace llamadas hasta recibir el ultimo valor.
   * Invoca a <code>recogerCtasOrd</code> para recoger las cuentas que llegan en la salida de la TX.
  */
  public void execute () throws Exception
  {
    KeyedCollection entrada = null;
    IndexedCollection icCtasOrd = null;
    String paginacion = null;
    try{
      icCtasOrd = (IndexedCollection)getElementAt("SalidaCtasPropias.ListaCtasPropias");
      // Emptied before the first page because recogerCtasOrd only appends to this list.
      icCtasOrd.removeAll();
      // The first call runs with whatever Entrada already holds; no page flag is set before it.
      executeTx();
      recogerCtasOrd();
      paginacion = (String)getValueAt("Salida.BINDPAGI");
      // Each later page copies the continuation key from Salida.BPAGINAC and sets BINDAUX1 to "O".
      // The loop stops when Salida.BINDPAGI is anything but "S".
      while(paginacion.equals("S")){
        setValueAt("Entrada.BINDPAGE", "S");
        setValueAt("Entrada.BPAGINAC", getValueAt("Salida.BPAGINAC"));
        setValueAt("Entrada.BINDAUX1", "O");
        executeTx();
        recogerCtasOrd();
        paginacion = (String)getValueAt("Salida.BINDPAGI");
      }
    }catch (Exception e){
      Trace.trace(64, "Error en execute de OMCtasOrdFam. " + e.toString());
      // BbvaNGException is rethrown unchanged; anything else is wrapped by ManejarExcepcion.
      if (e instanceof BbvaNGException)
        throw e;
      BbvaARQException Barq = ManejarExcepcion ( 1, e, this, "", "");
      throw Barq;
    }
  }
  /**
   * Appends one account per entry of Salida.ListaAsuntos to ListaCtasPropias. It is called once
   * per page, so the list grows across pages.
   */
  public void recogerCtasOrd() throws Exception
  {
    KeyedCollection kcSalida = null;
    KeyedCollection kcCtaAcumulada = null;
    IndexedCollection icSalida = null;
    IndexedCollection icTotalCtasOrd = null;
    Enumeration enSalida = null;
    String asunto = "";
    try{
      icSalida = (IndexedCollection)getElementAt("Salida.ListaAsuntos");
      icTotalCtasOrd = (IndexedCollection)getElementAt("SalidaCtasPropias.ListaCtasPropias");
      
      enSalida = icSalida.getEnumeration();
      while (enSalida.hasMoreElements()){
        kcSalida = (KeyedCollection)enSalida.nextElement();
        asunto = (String)kcSalida.getValueAt("BIASUNTO");
        // Example: a 20-character BIASUNTO gives Banco from characters 0-3, Oficina 4-7, DControl
        // 8-9 and NumCuenta the last 10. A value shorter than 10 characters throws
        // StringIndexOutOfBoundsException.
        kcCtaAcumulada = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icTotalCtasOrd.getElementSubTag());
        // La cuenta según el idAsunto se divide de la siguiente manera:
        kcCtaAcumulada.setValueAt("Banco", asunto.substring(0,4));
        kcCtaAcumulada.setValueAt("Oficina", asunto.substring(4,8));
        kcCtaAcumulada.setValueAt("DControl", asunto.substring(8,10));
        kcCtaAcumulada.setValueAt("NumCuenta", asunto.substring(10));
        kcCtaAcumulada.setValueAt("CodForm", kcSalida.getValueAt("BCODFORM"));
        kcCtaAcumulada.setValueAt("IAsunto", kcSalida.getValueAt("BIASUNTO"));
        icTotalCtasOrd.addElement(kcCtaAcumulada);
      }
    }catch (Exception e){
      Trace.trace(64, "", "Error en recogerCtasOrdFam() de OMCtasOrdFam. " + e.toString());
      if (e instanceof BbvaNGException)
        throw e;
      BbvaARQException Barq = ManejarExcepcion ( 1, e, this, "", "");
      throw Barq;
    }
  }
  
}
