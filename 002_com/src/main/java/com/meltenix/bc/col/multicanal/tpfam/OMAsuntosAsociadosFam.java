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
 <code>OMAsuntosAsociadosFam</code> Operation Model que recupera el conjunto de asuntos asociados como cuentas beneficiarias,
 recorriendo todas las páginas de la salida.
*/
public class OMAsuntosAsociadosFam extends OmGestion{
  
 /**
   * Constructor por defecto.
  */
  public OMAsuntosAsociadosFam()
  {
      super();
  }
  
  /**
   * Constructor con el nombre de la operación.
   * @param anOperationName Nombre de la operación.
  */
  public OMAsuntosAsociadosFam(String anOperationName) throws IOException
  {
     super(anOperationName);
  }
  
  /**
   * Constructor con el contexto padre.
   * @param aParentContext Contexto padre.
  */
  public OMAsuntosAsociadosFam(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }
  
  /**
   * Constructor con el nombre del contexto padre.
  */
  public OMAsuntosAsociadosFam(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }
  
  /**
   * Ejecuta la TX y recoge los asuntos de la salida.
   * Si salida es paginada, hace llamadas hasta recibir el ultimo valor.
   * Invoca a <code>recogerCtasBenef</code> para recoger las cuentas que llegan en la salida de la TX.
  */
  public void execute () throws Exception
  {
    KeyedCollection entrada = null;
    IndexedCollection icCtasBenef = null;
    String paginacion = "";
    try{
      icCtasBenef = (IndexedCollection)getElementAt("SalidaCtasBeneficiarias.ListaCtasBeneficiarias");
      // Emptied first because recogerCtasBenef only appends; without this, accounts left in the
      // context by an earlier run would stay in the list.
      icCtasBenef.removeAll();
      // The first call asks for the first page with "N"; later calls send "S" plus the
      // continuation key returned by the previous page.
      setValueAt("Entrada.BINDPAGI", "N");
      executeTx();
      recogerCtasBenef();
      paginacion = (String)getValueAt("Salida.BINDPAGI");
      // Loops while the TX returns "S" in Salida.BINDPAGI, appending each page. A null flag throws
      // NullPointerException, which ends in ManejarExcepcion.
      while(paginacion.equals("S")){
        setValueAt("Entrada.BINDPAGI", "S");
        setValueAt("Entrada.BPAGINAC", getValueAt("Salida.BPAGINAC"));
        executeTx();
        recogerCtasBenef();
        paginacion = (String)getValueAt("Salida.BINDPAGI");
      }
    }catch (Exception e){
      Trace.trace(64, "Error en execute de OMAsuntosAsociadosFam. " + e.toString());
      // BbvaNGException is rethrown unchanged; anything else is wrapped by ManejarExcepcion.
      if (e instanceof BbvaNGException)
        throw e;
      BbvaARQException Barq = ManejarExcepcion ( 1, e, this, "", "");
      throw Barq;
    }
  }
  /**
   * Appends one entry per item of Salida.ListaAsuntos to ListaCtasBeneficiarias. It never clears
   * the target, so it relies on execute having emptied it.
   */
  public void recogerCtasBenef() throws Exception
  {
    KeyedCollection kcSalida = null;
    KeyedCollection kcBenefAcumulada = null;
    IndexedCollection icSalida = null;
    IndexedCollection icTotalCtasBenef = null;
    Enumeration enSalida = null;
    String asunto = "";
    try{
      icSalida = (IndexedCollection)getElementAt("Salida.ListaAsuntos");
      icTotalCtasBenef = (IndexedCollection)getElementAt("SalidaCtasBeneficiarias.ListaCtasBeneficiarias");
      
      enSalida = icSalida.getEnumeration();
      while (enSalida.hasMoreElements()){
        kcSalida = (KeyedCollection)enSalida.nextElement();
        asunto = (String)kcSalida.getValueAt("BIASUNTO");
        // Each element is built from the list's element subtag so it carries the fields the list
        // defines. Example: a 20-character BIASUNTO gives Banco from characters 0-3, Oficina 4-7,
        // DControl 8-9 and NumCuenta the last 10. A value shorter than 10 characters throws
        // StringIndexOutOfBoundsException.
        kcBenefAcumulada = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icTotalCtasBenef.getElementSubTag());
        // La cuenta según el idAsunto se divide de la siguiente manera:
        kcBenefAcumulada.setValueAt("Banco", asunto.substring(0,4));
        kcBenefAcumulada.setValueAt("Oficina", asunto.substring(4,8));
        kcBenefAcumulada.setValueAt("DControl", asunto.substring(8,10));
        kcBenefAcumulada.setValueAt("NumCuenta", asunto.substring(10));
        kcBenefAcumulada.setValueAt("CodForm", kcSalida.getValueAt("BCODFORM"));
        kcBenefAcumulada.setValueAt("IAsunto", kcSalida.getValueAt("BIASUNTO"));
        icTotalCtasBenef.addElement(kcBenefAcumulada);
      }
    }catch (Exception e){
      Trace.trace(64, "", "Error en recogerCtasBenef() de OMAsuntosAsociadosFam. " + e.toString());
      if (e instanceof BbvaNGException)
        throw e;
      BbvaARQException Barq = ManejarExcepcion ( 1, e, this, "", "");
      throw Barq;
    }
  }
  
}
