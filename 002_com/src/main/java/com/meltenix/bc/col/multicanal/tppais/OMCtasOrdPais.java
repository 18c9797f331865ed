/*
 * Gathers the client's own accounts by calling the transaction page by page and adding each
 * returned account to SalidaCtasPropias.ListaCtasPropias. execute clears the list once, makes a
 * first call with whatever input the context already holds, then loops while Salida.BINDPAGI is
 * "S". Each further call copies the flag into Entrada.BINDPAGE and the BPAGINAC position into
 * Entrada.BPAGINAC, and sets Entrada.BINDAUX1 to "O". recogerCtasOrd runs after every call and
 * appends without clearing, so the list ends with the accounts of all pages in order.
 */
package com.meltenix.bc.col.multicanal.tppais;

import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;

public class OMCtasOrdPais extends OmGestion 
{
  public OMCtasOrdPais()
  {
  }

  public OMCtasOrdPais(String anOperationName) throws java.io.IOException
  {
    super(anOperationName);
  }


  public OMCtasOrdPais(String anOperationName, Context aParentContext) throws java.io.IOException,
      com.ibm.dse.base.DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }


  public OMCtasOrdPais(String anOperationName, String aParentContext)
      throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException,
      com.ibm.dse.base.DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }

  /**
   Ejecucion de la operacion
   @exception java.lang.Exception  excepci&oacute;n generada
   */
  public void execute() throws java.lang.Exception
  {
    KeyedCollection entrada = null;
    // inicializar IC de ListaCtasPropias de 
    // SalidaCtasPropias
    IndexedCollection icCtasOrd = null;
    String paginacion = null;
    try 
    {      
      icCtasOrd = (IndexedCollection)getElementAt("SalidaCtasPropias.ListaCtasPropias");
      // Clearing only here keeps earlier executions out of the list while the pages of this one
      // accumulate.
      icCtasOrd.removeAll();
      //1ra invocación
      executeTx();
      recogerCtasOrd();
      paginacion = (String) getValueAt("Salida.BINDPAGI");
      // Any value other than "S" ends the loop. A missing flag throws NullPointerException, which
      // ManejarExcepcion wraps.
      while (paginacion.equals("S"))
      {
        setValueAt("Entrada.BINDPAGE",paginacion);
        setValueAt("Entrada.BPAGINAC",getValueAt("Salida.BPAGINAC"));
        setValueAt("Entrada.BINDAUX1","O");
        executeTx();
        recogerCtasOrd();
        paginacion = (String) getValueAt("Salida.BINDPAGI");
      }
    }
    catch (Exception  e)
    {
      Trace.trace(64, "Error en execute de OMCtasOrdPais. ".concat(e.toString()));
      if(e instanceof BbvaNGException)
        throw(e);
      else
        throw(ManejarExcepcion(1, e, this, "", ""));
    }
  }
  
  /**
   Recogida de resultados de una ejecucion
   @exception java.lang.Exception  excepci&oacute;n generada
   */
  public void recogerCtasOrd() throws java.lang.Exception
  {
    KeyedCollection kcSalida = null;
    KeyedCollection kcCtaAcumulada = null;
    IndexedCollection icSalida = null;
    IndexedCollection icTotalCtasOrd = null;
    Enumeration enSalida = null;
    String asunto=""; 

    try 
    {

      // Por cada asunto recogido de la transacci&oacute;n acumular en la IC
      icSalida = (IndexedCollection)getElementAt("Salida.ListaAsuntos");
      icTotalCtasOrd = (IndexedCollection)getElementAt("SalidaCtasPropias.ListaCtasPropias");
      for(enSalida = icSalida.getEnumeration();enSalida.hasMoreElements();)
      {
        kcSalida = (KeyedCollection)enSalida.nextElement();
        // descomponer la cuenta con sus correspondientes partes
        asunto = (String)kcSalida.getValueAt("BIASUNTO");
        // Each entry is created from the list's element subtag, so it carries the fields the list
        // expects.
        kcCtaAcumulada = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icTotalCtasOrd.getElementSubTag()); 
        // BIASUNTO is split by fixed position: characters 0-3 go to Banco, 4-7 to Oficina, 8-9 to
        // DControl and the rest to NumCuenta. A value under 10 characters throws
        // StringIndexOutOfBoundsException.
        kcCtaAcumulada.setValueAt("Banco",asunto.substring(0,4));
        kcCtaAcumulada.setValueAt("Oficina",asunto.substring(4,8));
        kcCtaAcumulada.setValueAt("DControl",asunto.substring(8,10));
        kcCtaAcumulada.setValueAt("NumCuenta",asunto.substring(10));
        kcCtaAcumulada.setValueAt("CodForm",kcSalida.getValueAt("BCODFORM"));
        kcCtaAcumulada.setValueAt("IAsunto",kcSalida.getValueAt("BIASUNTO"));
        icTotalCtasOrd.addElement(kcCtaAcumulada);
      }
    }
    catch (Exception  e)
    {
      Trace.trace(64, "", "Error en recogerCtasOrdPais() de OMCtasOrdPais. ".concat(e.toString()));
      if(e instanceof BbvaNGException)
        throw(e);
      else
        throw(ManejarExcepcion(1, e, this, "", ""));
    }
  } // final de recogerCtasOrd
}
