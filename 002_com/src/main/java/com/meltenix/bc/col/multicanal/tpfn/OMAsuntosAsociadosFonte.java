/*
 * Builds the list of beneficiary accounts linked to the customer from a paged host transaction.
 * execute empties SalidaCtasBeneficiarias.ListaCtasBeneficiarias and runs the first page with
 * BINDPAGI set to "N". It keeps requesting pages while the reply's BINDPAGI is "S", passing the
 * reply's BPAGINAC back as the position to continue from. After each executeTx, recogerCtasBenef
 * appends that page's Salida.ListaAsuntos entries to the accumulated list, so it must read the
 * reply before the next page replaces Salida. BbvaNGException passes through unchanged, and other
 * failures are wrapped by ManejarExcepcion.
 */
package com.meltenix.bc.col.multicanal.tpfn;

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

public class OMAsuntosAsociadosFonte extends OmGestion
{

    public OMAsuntosAsociadosFonte()
    {
        super();
    }

    public OMAsuntosAsociadosFonte(String anOperationName) throws IOException
    {
        super(anOperationName);
    }

    public OMAsuntosAsociadosFonte(String anOperationName, Context aParentContext)
            throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public OMAsuntosAsociadosFonte(String anOperationName, String aParentContext)
            throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }


    @SuppressWarnings("unchecked")
	public void execute() throws Exception
    {
    	KeyedCollection entrada = null;
    	IndexedCollection  icCtasBenef = null;
    	String paginacion = "";
      
        try
        {     	
            icCtasBenef = (IndexedCollection) getElementAt("SalidaCtasBeneficiarias.ListaCtasBeneficiarias");
            // Emptying the list first keeps accounts from an earlier run in the same context from
            // being listed twice.
            icCtasBenef.removeAll();
            
        	setValueAt("Entrada.BINDPAGI", "N");
        	
			executeTx();
			
			recogerCtasBenef();
			
			paginacion = (String)getValueAt("Salida.BINDPAGI");	
						
			// A null BINDPAGI in the reply makes equals throw NullPointerException, which ends the
			// loop through the ManejarExcepcion path.
			while (paginacion.equals("S"))
			{
				setValueAt("Entrada.BINDPAGI","S");
				// BPAGINAC is copied from the reply so the next request carries the position the
				// host returned with the previous page.
				setValueAt("Entrada.BPAGINAC",getValueAt("Salida.BPAGINAC"));	
				executeTx();
				recogerCtasBenef();
				paginacion = (String)getValueAt("Salida.BINDPAGI");					
			}
			
		}
		catch (Exception e)
		{
			Trace.trace(64, "Error en execute de OMAsuntosAsociadosFonte. " + e.toString());
			if (e instanceof BbvaNGException)	
				throw(e);
			else{ 
				BbvaARQException Barq=ManejarExcepcion(1, e, this, "", "");
				throw(Barq);
			}
		}
    }

    
    @SuppressWarnings("unchecked")
    public void recogerCtasBenef() throws Exception
    {
    	KeyedCollection kcSalida = null;
    	KeyedCollection kcBenefAcumulada = null;
		IndexedCollection icSalida = null;
		IndexedCollection icTotalCtasBenef = null;
		Enumeration enSalida = null;
    	String asunto = "";
	    	
    	try
    	{
	    	icSalida = (IndexedCollection) getElementAt("Salida.ListaAsuntos");
	    	icTotalCtasBenef = (IndexedCollection) getElementAt("SalidaCtasBeneficiarias.ListaCtasBeneficiarias");
	     	

	    	enSalida = icSalida.getEnumeration();
	    	while (enSalida.hasMoreElements())
	    	{
	    		kcSalida = (KeyedCollection) enSalida.nextElement();
	    		asunto = (String) kcSalida.getValueAt("BIASUNTO");	    		

 	            // Each new entry is built from the target list's element sub-tag, so it has the
 	            // same fields as the list's other elements.
 	            kcBenefAcumulada = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icTotalCtasBenef.getElementSubTag());
 	            // BIASUNTO is cut by position: "12345678901234567890" gives Banco "1234", Oficina
 	            // "5678", DControl "90" and NumCuenta "1234567890". A value shorter than ten
 	            // characters throws StringIndexOutOfBoundsException, which is then wrapped.
 	            kcBenefAcumulada.setValueAt("Banco", asunto.substring(0,4));
 	            kcBenefAcumulada.setValueAt("Oficina", asunto.substring(4,8));
 	            kcBenefAcumulada.setValueAt("DControl", asunto.substring(8,10));
 	            kcBenefAcumulada.setValueAt("NumCuenta", asunto.substring(10));
 	            kcBenefAcumulada.setValueAt("CodForm", kcSalida.getValueAt("BCODFORM"));
 	            kcBenefAcumulada.setValueAt("IAsunto", kcSalida.getValueAt("BIASUNTO"));
 	            kcBenefAcumulada.setValueAt("INumContrato", kcSalida.getValueAt("BNUMCONT"));
             	
	    	   	// Every reply entry is appended, with no filter on its form code.
	    	   	icTotalCtasBenef.addElement(kcBenefAcumulada);
	    	}
		}
		catch (Exception e)
		{
			Trace.trace(64, "","Error en recogerCtasBenef() de OMAsuntosAsociadosFonte. " + e.toString());
			if (e instanceof BbvaNGException)
				throw(e);
			else{ 
				BbvaARQException Barq=ManejarExcepcion(1, e, this, "", "");
				throw(Barq);
			}
		}
    }
}
