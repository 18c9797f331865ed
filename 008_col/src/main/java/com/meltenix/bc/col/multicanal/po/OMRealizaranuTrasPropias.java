/*
 * Runs one host transaction after emptying SalidaCtasDe.ListaCuentasDe, and provides
 * recogerDetalleCtas to fill that list from the reply. execute only clears the list and calls
 * executeTx. When recogerDetalleCtas is called afterwards, it appends a new entry per row of
 * Salida.ListasCuentas and copies six renamed fields. BbvaNGException passes through both methods
 * untouched, while other failures are traced and replaced by the BbvaARQException that
 * ManejarExcepcion returns.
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

public class OMRealizaranuTrasPropias extends OmGestion {

	public OMRealizaranuTrasPropias() 
	{
	}

	public OMRealizaranuTrasPropias(String operationName) throws IOException
	{
		super(operationName);
	}


    public OMRealizaranuTrasPropias(String operationName, Context parentContext)
        throws IOException, DSEInvalidRequestException
    {
        super(operationName, parentContext);
        
    }


    public OMRealizaranuTrasPropias(String operationName, String containerName)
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
    		// The list is emptied before the transaction so that rows from an earlier call on the
    		// same context are not mixed with this reply.
    		icCtasOrd = (IndexedCollection)getElementAt("SalidaCtasDe.ListaCuentasDe");
    		icCtasOrd.removeAll();
    		
    		executeTx();
        	        	
        }
        catch(Exception e) {
        	// Tracing precedes the rethrow, so the failure is logged whichever way it leaves the
        	// method.
        	Trace.trace(64, "Error en execute de OMRealizaranuTrasPropias(execute)" + e.toString() );
            if(e instanceof BbvaNGException) throw e; 
            BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
            throw Barq;
        }
        
    }

    /**
     * Adds entries to the detail list but never empties it, so it relies on execute's clearing to
     * start from an empty list.
     */
    public void recogerDetalleCtas()throws Exception
    {
    	String estado = "";
    	    	
    	try
        {
    		
    		//Colección de Salida
    		IndexedCollection icSalida = (IndexedCollection)this.getElementAt("Salida.ListasCuentas");
    		//Colección donde vamos a ir acumulando las cuentas de cada llamada a Terminal
    		IndexedCollection icTotalCtasOrd = (IndexedCollection)getElementAt("SalidaCtasDe.ListaCuentasDe");
    		KeyedCollection kcCtaAcumulada;
    		KeyedCollection kcSalida;
        	//Recorremos la colección de salida y acomodamos los datos
    		Enumeration enSalida = icSalida.getEnumeration();
    		
    		while ( enSalida.hasMoreElements() ) {
    			kcSalida = (KeyedCollection)enSalida.nextElement();
    			// Each entry comes from the target list's element sub-tag, which gives every row
    			// its own object in the list.
    			kcCtaAcumulada = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icTotalCtasOrd.getElementSubTag());
    			
    			// The six values are copied unchanged. For example, BFECHOPE becomes FechaOper and
    			// BDESCRIP becomes Descrip.
    			kcCtaAcumulada.setValueAt("NumPosi",kcSalida.getValueAt("BNUMPOSI"));
    			kcCtaAcumulada.setValueAt("FechaTra",kcSalida.getValueAt("BFECHTRA"));
    			kcCtaAcumulada.setValueAt("FechaOper",kcSalida.getValueAt("BFECHOPE"));
    			kcCtaAcumulada.setValueAt("Estado",kcSalida.getValueAt("BESTADOP"));
    			kcCtaAcumulada.setValueAt("NumConfi",kcSalida.getValueAt("BNUMCONF"));
    			kcCtaAcumulada.setValueAt("Descrip",kcSalida.getValueAt("BDESCRIP"));
    			
    			icTotalCtasOrd.addElement(kcCtaAcumulada);
    		}
        }
        catch (Exception e)
		{
        	// Mapping failures are logged under this method's name, then either rethrown unchanged
        	// or exchanged for the wrapped exception.
        	Trace.trace(64, "", "Error en recogerDetalleCtas() de OMRealizaranuTrasPropias(recogerDetalle). " + e.toString() );
    		if(e instanceof BbvaNGException) throw e;
    		BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
            throw Barq;
		}
    	
    }
	
}
