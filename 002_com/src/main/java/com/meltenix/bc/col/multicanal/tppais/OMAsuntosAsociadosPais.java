/*
 * Collects every account linked to a client by calling the transaction again and again until it
 * reports no more pages, copying each returned account into
 * SalidaCtasBeneficiarias.ListaCtasBeneficiarias. execute clears that list once and sends the
 * first request with BINDPAGI set to "N". While Salida.BINDPAGI is "S", it copies the flag and the
 * BPAGINAC position back into Entrada before calling again. recogerCtasBenef runs after each call
 * and only appends, so the results of all pages build up in the one list.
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

public class OMAsuntosAsociadosPais extends OmGestion 
{
  public OMAsuntosAsociadosPais()
  {
  }

  public OMAsuntosAsociadosPais(String anOperationName) throws java.io.IOException
  {
    super(anOperationName);
  }


  public OMAsuntosAsociadosPais(String anOperationName, Context aParentContext) throws java.io.IOException,
      com.ibm.dse.base.DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }


  public OMAsuntosAsociadosPais(String anOperationName, String aParentContext)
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
    // inicializar IC de ListaCtasBeneficiarias de 
    // SalidaCtasBeneficiarias
    IndexedCollection icCtasBenef = null;
    String paginacion = "";
    try 
    {      
	  icCtasBenef = (IndexedCollection)getElementAt("SalidaCtasBeneficiarias.ListaCtasBeneficiarias");
      // The list is cleared here and nowhere else, so it holds only this execution's pages;
      // recogerCtasBenef relies on this because it appends without clearing.
      icCtasBenef.removeAll();
	  //Primera llamada
      setValueAt("Entrada.BINDPAGI","N");
      executeTx();
      recogerCtasBenef();
      paginacion = (String) getValueAt("Salida.BINDPAGI");
      
      // The loop ends on any flag other than "S". A null flag throws NullPointerException, which
      // ManejarExcepcion wraps.
      while (paginacion.equals("S"))
      {
	    setValueAt("Entrada.BINDPAGI",paginacion);
	    // Passes back the continuation position the previous response returned, so the next call
	    // resumes where the last page stopped.
	    setValueAt("Entrada.BPAGINAC",getValueAt("Salida.BPAGINAC"));
	    executeTx();
		recogerCtasBenef();
    	paginacion = (String) getValueAt("Salida.BINDPAGI");	    
      }
    }
    catch (Exception  e)
    {
      Trace.trace(64, "Error en execute de OMAsuntosAsociadosPais. ".concat(e.toString()));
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
public void recogerCtasBenef() throws java.lang.Exception
  {
	KeyedCollection kcSalida = null;
	KeyedCollection kcBenefAcumulada = null;
	IndexedCollection icSalida = null;
	IndexedCollection icTotalCtasBenef = null;
	Enumeration enSalida = null;
	String asunto="";	    

	try 
	{
		icSalida = (IndexedCollection)getElementAt("Salida.ListaAsuntos");
		icTotalCtasBenef = (IndexedCollection)getElementAt("SalidaCtasBeneficiarias.ListaCtasBeneficiarias");
		for(enSalida = icSalida.getEnumeration();enSalida.hasMoreElements();)
		{
			kcSalida = (KeyedCollection)enSalida.nextElement();
			// descomponer la cuenta con sus correspondientes partes
			asunto = (String)kcSalida.getValueAt("BIASUNTO");
			// Builds a new empty entry from the list's element subtag, so it has the same fields
			// as the list's other elements.
			kcBenefAcumulada = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icTotalCtasBenef.getElementSubTag()); 
			// BIASUNTO is split by fixed position: for "AAAABBBBCCDDDDDDDDDD", Banco is "AAAA",
			// Oficina "BBBB", DControl "CC" and NumCuenta "DDDDDDDDDD". A value shorter than 10
			// characters throws StringIndexOutOfBoundsException.
			kcBenefAcumulada.setValueAt("Banco",asunto.substring(0,4));
			kcBenefAcumulada.setValueAt("Oficina",asunto.substring(4,8));
			kcBenefAcumulada.setValueAt("DControl",asunto.substring(8,10));
			kcBenefAcumulada.setValueAt("NumCuenta",asunto.substring(10));
			kcBenefAcumulada.setValueAt("CodForm",kcSalida.getValueAt("BCODFORM"));
			kcBenefAcumulada.setValueAt("IAsunto",kcSalida.getValueAt("BIASUNTO"));
			icTotalCtasBenef.addElement(kcBenefAcumulada);
		}
	}
	
	catch (Exception  e)
	{
		Trace.trace(64, "", "Error en recogerCtasBenef() de OMAsuntosAsociadosPais. ".concat(e.toString()));
		// Framework exceptions are rethrown unchanged; anything else is wrapped by
		// ManejarExcepcion.
		if(e instanceof BbvaNGException)
			throw(e);
		else
			throw(ManejarExcepcion(1, e, this, "", ""));
	}
  }
  // fin recogerCtasBenef
  
}
