/*
 * Runs a paged host account query and gathers every returned row into SalidaCtas.ListaCuentas.
 * execute empties that list, then calls executeTx followed by recogerCtasOrd once per page. It
 * repeats this while the reply flag Salida.BINDPAGI equals "S", sending Salida.BPAGINAC back as
 * the next request's position. recogerCtasOrd splits the two account keys of each row by position
 * and copies the other reply fields under new names. Both methods rethrow BbvaNGException
 * unchanged and replace any other failure with what ManejarExcepcion returns.
 */
package com.meltenix.bc.col.multicanal.po;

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

public class OMConsultarCtas extends OmGestion {

	public OMConsultarCtas() 
	{
	}

	public OMConsultarCtas(String operationName) throws IOException
	{
		super(operationName);
	}


    public OMConsultarCtas(String operationName, Context parentContext)
        throws IOException, DSEInvalidRequestException
    {
        super(operationName, parentContext);
        
    }


    public OMConsultarCtas(String operationName, String containerName)
        throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(operationName, containerName);
        
    }


    public void execute() 
            throws Exception 
    {
    	
    	KeyedCollection entrada = null;
    	IndexedCollection icCtasOrd = null;
    	String paginacion = null;
        try 
        {
    		// Clearing first keeps rows from an earlier execute on the same context out of this
    		// result, since every page afterwards is only appended.
    		icCtasOrd = (IndexedCollection)getElementAt("SalidaCtas.ListaCuentas");
    		icCtasOrd.removeAll();
    		
    		executeTx();
    		recogerCtasOrd();
        	
        	// A null flag makes the loop test throw NullPointerException, which the catch below
        	// wraps like any other failure.
        	paginacion = (String)getValueAt("Salida.BINDPAGI");
        	
        	// Mientras el host indique que hay más páginas, se piden y acumulan
        	while(paginacion.equals("S")){
        		
	    		// Each further call is marked as a continuation and carries the position the host
	    		// just returned. For three pages, executeTx and recogerCtasOrd each run three
	    		// times and the list holds all rows in page order.
	    		setValueAt("Entrada.BINDPAGE","S");
	    		setValueAt("Entrada.BPAGINAC",getValueAt("Salida.BPAGINAC"));
	    		setValueAt("Entrada.BINDAUX1","O");
	    		
	    		executeTx();
	    		recogerCtasOrd();
	    		
	    		paginacion = (String)getValueAt("Salida.BINDPAGI");
	    		
        	}
        }
        catch(Exception e) {
            // Only non-business exceptions go to ManejarExcepcion, and the exception it returns is
            // thrown in place of the original.
            if(e instanceof BbvaNGException) throw e; 
            BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
            throw Barq;
        }
        
    }

    /**
     * Appends one new entry per row of the current reply list, so calling it after each page
     * accumulates pages rather than replacing them.
     */
    public void recogerCtasOrd()throws Exception
    {
    	String asuntoP = "";
    	String asuntoB = "";
    	
    	try
        {
    		
    		//Colección de Salida
    		IndexedCollection icSalida = (IndexedCollection)this.getElementAt("Salida.ListasCuentas");
    		//Colección donde vamos a ir acumulando las cuentas de cada llamada a Terminal
    		IndexedCollection icTotalCtasOrd = (IndexedCollection)getElementAt("SalidaCtas.ListaCuentas");
    		KeyedCollection kcCtaAcumulada;
    		KeyedCollection kcSalida;
        	//Recorremos la colección de salida y acomodamos los datos
    		Enumeration enSalida = icSalida.getEnumeration();
    		
    		while ( enSalida.hasMoreElements() ) {
    			kcSalida = (KeyedCollection)enSalida.nextElement();
    			asuntoP = (String)kcSalida.getValueAt("BASUPROP");
    			asuntoB = (String)kcSalida.getValueAt("BASUASOC");
    			// A new entry per row, built from the target list's element sub-tag, keeps list
    			// slots from sharing one object.
    			kcCtaAcumulada = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icTotalCtasOrd.getElementSubTag());
    			// For a key "12345678901234" this gives BancoO "1234", OficinaO "5678", DControlO
    			// "90" and NumCuentaO "1234". A key under 10 characters throws
    			// StringIndexOutOfBoundsException, which the catch wraps.
    			kcCtaAcumulada.setValueAt("BancoO",asuntoP.substring(0,4));
    			kcCtaAcumulada.setValueAt("OficinaO",asuntoP.substring(4,8));
    			kcCtaAcumulada.setValueAt("DControlO",asuntoP.substring(8,10));
    			kcCtaAcumulada.setValueAt("NumCuentaO",asuntoP.substring(10));
    			kcCtaAcumulada.setValueAt("ClaveAsuntoO",kcSalida.getValueAt("BASUPROP"));
    			kcCtaAcumulada.setValueAt("BancoB",asuntoB.substring(0,4));
    			kcCtaAcumulada.setValueAt("OficinaB",asuntoB.substring(4,8));
    			kcCtaAcumulada.setValueAt("DControlB",asuntoB.substring(8,10));
    			kcCtaAcumulada.setValueAt("NumCuentaB",asuntoB.substring(10));
    			kcCtaAcumulada.setValueAt("ClaveAsuntoB",kcSalida.getValueAt("BASUASOC"));
    			kcCtaAcumulada.setValueAt("FechaProg",kcSalida.getValueAt("BFECHPRO"));
    			kcCtaAcumulada.setValueAt("Estado",kcSalida.getValueAt("BESTADOP"));
    			kcCtaAcumulada.setValueAt("PagosTotal",kcSalida.getValueAt("BTOTPROG"));
    			kcCtaAcumulada.setValueAt("PagosReal",kcSalida.getValueAt("BPAGREAL"));
    			kcCtaAcumulada.setValueAt("NombreBene",kcSalida.getValueAt("BNOMBREB"));
    			kcCtaAcumulada.setValueAt("CedulaBene",kcSalida.getValueAt("BCEDULAB"));
    			kcCtaAcumulada.setValueAt("Periodicidad",kcSalida.getValueAt("BTIPOPRO"));
    			kcCtaAcumulada.setValueAt("Importe",kcSalida.getValueAt("BIMPORTE"));
    			kcCtaAcumulada.setValueAt("Observaciones",kcSalida.getValueAt("BOBSERVA"));
    			kcCtaAcumulada.setValueAt("Consecutivo",kcSalida.getValueAt("BCONSECU"));
    			kcCtaAcumulada.setValueAt("NumConfirma",kcSalida.getValueAt("BNUMCONF"));
    			icTotalCtasOrd.addElement(kcCtaAcumulada);
    		}
        }
        catch (Exception e)
		{
        	// The failure is traced here and then thrown on to execute, where it passes through
        	// that method's catch as well.
        	Trace.trace(64, "", "Error en recogerCtasOrd() de OMConsultarCtas. " + e.toString() );
    		if(e instanceof BbvaNGException) throw e;
    		BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
            throw Barq;
		}
    	
    }

}
