/*
 * Builds the list of the customer's own ordering accounts from a paged host transaction. execute
 * empties SalidaCtasPropias.ListaCtasPropias and runs the first page with whatever Entrada already
 * holds. It then repeats executeTx while the reply's BINDPAGI is "S". recogerCtasOrd runs after
 * each page and appends that page's Salida.ListaAsuntos entries, so it must read the reply before
 * the next executeTx replaces it. BbvaNGException passes through both methods unchanged, and other
 * failures are traced and wrapped by ManejarExcepcion.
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



public class OMCtasOrdFonte extends OmGestion
{

    public OMCtasOrdFonte()
    {
        super();
    }

    public OMCtasOrdFonte(String anOperationName) throws IOException
    {
        super(anOperationName);
    }

    public OMCtasOrdFonte(String anOperationName, Context aParentContext)
            throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public OMCtasOrdFonte(String anOperationName, String aParentContext)
            throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    @SuppressWarnings("unchecked")
    public void execute() throws Exception
    {
        KeyedCollection entrada = null;
        IndexedCollection icCtasOrd = null;
        String paginacion = null;
        
        try{
        	icCtasOrd = (IndexedCollection) getElementAt("SalidaCtasPropias.ListaCtasPropias");
        	// Clearing first means a repeated run in the same context starts from an empty list
        	// instead of adding to the previous one.
        	icCtasOrd.removeAll();
         
        	executeTx();
         
        	recogerCtasOrd();
         
        	paginacion = (String) getValueAt("Salida.BINDPAGI");
         
        	while (paginacion.equals("S"))
        	{
        		// Continuation pages set BINDPAGE in the request while BINDPAGI is read from the
        		// reply. The function and fund type of the first call stay in Entrada.
        		setValueAt("Entrada.BINDPAGE","S");
        		// BPAGINAC is copied from the reply so the next request carries the position the
        		// host returned.
        		setValueAt("Entrada.BPAGINAC",getValueAt("Salida.BPAGINAC"));

        		// BINDAUX1 is set to "O" only on continuation pages; the first request keeps
        		// whatever value Entrada already had.
        		setValueAt("Entrada.BINDAUX1","O");
        		
        		executeTx();
        		recogerCtasOrd();
        		paginacion = (String)getValueAt("Salida.BINDPAGI");
        	}
    	}
    	catch (Exception e){
    		Trace.trace(64,"Error en execute de OMCtasOrdFonte. " + e.toString());
    		if (e instanceof BbvaNGException)
    			throw(e);
    		else{ 
    			BbvaARQException Barq=ManejarExcepcion(1, e, this, "", "");
    			throw(Barq);
    		}
    	}
    }
    
    @SuppressWarnings("unchecked")
	public void recogerCtasOrd() throws Exception
    {		
    	String asunto = "";
 			
    	try{
    		IndexedCollection icSalida = (IndexedCollection) getElementAt("Salida.ListaAsuntos");
    		IndexedCollection icTotalCtasOrd = (IndexedCollection) getElementAt("SalidaCtasPropias.ListaCtasPropias");
     
    		Enumeration enSalida = icSalida.getEnumeration();
    		while (enSalida.hasMoreElements()){
    			KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();
    			asunto = (String)kcSalida.getValueAt("BIASUNTO");

    			// The entry is created from the list's element sub-tag so it matches the list's
    			// field layout, even when the filter below later skips it.
    			KeyedCollection kcCtaAcumulada = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icTotalCtasOrd.getElementSubTag());
    			// BIASUNTO is split by position, so "12345678901234567890" gives Banco "1234",
    			// Oficina "5678", DControl "90" and NumCuenta "1234567890". Fewer than ten
    			// characters throws StringIndexOutOfBoundsException.
    			kcCtaAcumulada.setValueAt("Banco",asunto.substring(0,4));
    			kcCtaAcumulada.setValueAt("Oficina",asunto.substring(4,8));
    			kcCtaAcumulada.setValueAt("DControl",asunto.substring(8,10));
    			kcCtaAcumulada.setValueAt("NumCuenta",asunto.substring(10));
    			kcCtaAcumulada.setValueAt("CodForm",kcSalida.getValueAt("BCODFORM"));
    			kcCtaAcumulada.setValueAt("IAsunto",kcSalida.getValueAt("BIASUNTO"));
    			kcCtaAcumulada.setValueAt("INumContrato",kcSalida.getValueAt("BNUMCONT"));


    			// Entries whose BCODFORM is "BP" in any letter case, such as "bp", are left out.
    			// String.valueOf turns a null BCODFORM into "null", so those entries are kept.
    			if (String.valueOf(kcSalida.getValueAt("BCODFORM")).equalsIgnoreCase("BP")==false){
    				icTotalCtasOrd.addElement(kcCtaAcumulada);
    			}
    		}
    	}
    	catch (Exception e){
    		Trace.trace(64, "","Error en recogerCtasOrdFonte() de OMCtasOrdFonte. " + e.toString());
    		if (e instanceof BbvaNGException)
    			throw(e);
    		else{ 
    			BbvaARQException Barq=ManejarExcepcion(1, e, this, "", "");
    			throw(Barq);
    		}
    	}
    }
}
