/*
 * Fetches the detail rows of one host reply into SalidaCtasDe.ListaCuentasDe. execute empties that
 * list, runs executeTx once and then calls recogerDetalleCtas. That method builds a new entry from
 * each row of Salida.ListasCuentas and copies six renamed fields into it. There is no paging, so
 * the list holds exactly the rows of this single reply. BbvaNGException passes through unchanged,
 * and every other failure is traced and replaced by what ManejarExcepcion returns.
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

public class OMProg_Consultar_Detalle extends OmGestion {

	public OMProg_Consultar_Detalle() 
	{
	}

	public OMProg_Consultar_Detalle(String operationName) throws IOException
	{
		super(operationName);
	}


    public OMProg_Consultar_Detalle(String operationName, Context parentContext)
        throws IOException, DSEInvalidRequestException
    {
        super(operationName, parentContext);
        
    }


    public OMProg_Consultar_Detalle(String operationName, String containerName)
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
    		// Emptying before the transaction matters because recogerDetalleCtas only appends.
    		// Without it, a second execute on the same context would show the first reply's rows
    		// as well.
    		icCtasOrd = (IndexedCollection)getElementAt("SalidaCtasDe.ListaCuentasDe");
    		icCtasOrd.removeAll();
    		
    		executeTx();
    		// This must follow executeTx, since it reads the reply list that the transaction has
    		// just produced.
    		recogerDetalleCtas();
        	        	
        }
        catch(Exception e) {
        	// Any failure from the transaction or from the mapping, already wrapped by
        	// recogerDetalleCtas or not, reaches this catch.
        	Trace.trace(64, "Error en execute de OMProg_Consultar_Detalle(execute)" + e.toString() );
            if(e instanceof BbvaNGException) throw e; 
            BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
            throw Barq;
        }
        
    }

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
    			// Every row gets a new entry from the target list's element sub-tag, so no two
    			// slots refer to the same object.
    			kcCtaAcumulada = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icTotalCtasOrd.getElementSubTag());
    			
    			// Six fields are copied unchanged under new names. For example, BESTADOP becomes
    			// Estado and BNUMCONF becomes NumConfi.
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
        	// The error is logged before it is sorted, and only non-business exceptions go through
        	// ManejarExcepcion.
        	Trace.trace(64, "", "Error en recogerDetalleCtas() de OMProg_Consultar_Detalle(recogerDetalle). " + e.toString() );
    		if(e instanceof BbvaNGException) throw e;
    		BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
            throw Barq;
		}
    	
    }
    
}
