/*
 * Runs a single host transaction through executeTx, with no paging, and offers recogerDetalleCtas
 * to copy reply rows into a detail list. When called, recogerDetalleCtas turns each row of
 * Salida.ListasCuentas into a new entry of SalidaCtasDe.ListaCuentasDe and renames six fields.
 * Both methods rethrow BbvaNGException unchanged and replace any other failure with the
 * BbvaARQException that ManejarExcepcion returns.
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

public class OMProg_ConfirmaranuCtasPro extends OmGestion {

	public OMProg_ConfirmaranuCtasPro() 
	{
	}

	public OMProg_ConfirmaranuCtasPro(String operationName) throws IOException
	{
		super(operationName);
	}


    public OMProg_ConfirmaranuCtasPro(String operationName, Context parentContext)
        throws IOException, DSEInvalidRequestException
    {
        super(operationName, parentContext);
        
    }


    public OMProg_ConfirmaranuCtasPro(String operationName, String containerName)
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

    		executeTx();
        	        	
        }
        catch(Exception e) {
        	// The error text is traced before the exception is sorted into the business case and
        	// the wrapped case.
        	Trace.trace(64, "Error en execute de OMProg_ConfirmaranuCtasPro(execute)" + e.toString() );
            if(e instanceof BbvaNGException) throw e; 
            BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
            throw Barq;
        }
        
    }

    /**
     * Appends without clearing the target list. Two calls on the same reply would therefore list
     * each row twice, so a caller wanting only this reply's rows must empty
     * SalidaCtasDe.ListaCuentasDe first.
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
    			// Each row gets its own entry made from the element sub-tag declared for the
    			// target list, so the added slots never share an object.
    			kcCtaAcumulada = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icTotalCtasOrd.getElementSubTag());
    			
    			// The six values are copied unchanged under the detail list's names; for example,
    			// BNUMCONF becomes NumConfi and BDESCRIP becomes Descrip.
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
        	// Tracing happens before the rethrow, so the failure is logged even when a caller
        	// handles the exception.
        	Trace.trace(64, "", "Error en recogerDetalleCtas() de OMProg_ConfirmaranuCtasPro(recogerDetalle). " + e.toString() );
    		if(e instanceof BbvaNGException) throw e;
    		BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
            throw Barq;
		}
    	
    }
}
