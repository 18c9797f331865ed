/*
 * Collects ordering accounts from a host transaction, page by page, into
 * SalidaCtasPropias.ListaCtasPropias. execute clears that list and runs the transaction once with
 * whatever Entrada already holds. While Salida.BINDPAGI is "S", it requests the next page, passing
 * back the paging key from Salida.BPAGINAC together with fixed auxiliary codes. After every call,
 * recogerCtasOrd turns each returned subject into an entry whose code is split into bank, office,
 * check digits and account number.
 */
package com.meltenix.bc.col.multicanal.au;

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

public class OMCtasOrdBDolar extends OmGestion
{
	public OMCtasOrdBDolar()
	{
	}
	public OMCtasOrdBDolar(String anOperationName) throws IOException
	{
		super(anOperationName);
	}
	public OMCtasOrdBDolar(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	public OMCtasOrdBDolar(String anOperationName, String aParentContext) throws java.io.IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	public void execute() throws Exception
	{
		KeyedCollection kcSalidaOM_CUC = null;
		IndexedCollection icSalidaCuenCorrientes_CUC = null;
		String paginacion = null;
		
		try
		{
			icSalidaCuenCorrientes_CUC = (IndexedCollection)getElementAt("SalidaCtasPropias.ListaCtasPropias");
			// recogerCtasOrd only appends, so the list must be emptied before the first page.
			icSalidaCuenCorrientes_CUC.removeAll();
		
			executeTx();	
			recogerCtasOrd();

			paginacion = (String)getValueAt("Salida.BINDPAGI");
							
			while(paginacion.equals("S"))
			{
				// Se pasa el parametro de entrada a la transaccion
				setValueAt("Entrada.BINDPAGE", "S");
				// Copying the reply's BPAGINAC into the request is how the next call continues
				// where the previous page ended.
				setValueAt("Entrada.BPAGINAC", getValueAt("Salida.BPAGINAC"));				
				setValueAt("Entrada.BINDAUX1", "O");
				setValueAt("Entrada.BCODAUX1", "FN75");
				setValueAt("Entrada.BCODAUX2", "BD");
				executeTx();
				recogerCtasOrd();	

				paginacion = (String)getValueAt("Salida.BINDPAGI");
			}//end While	
		}
		catch (Exception e)
		{
			// Unlike recogerCtasOrd, this catch rethrows the original exception after tracing it
			// and does not convert it.
			Trace.trace(64, "Error en execute de OMCtasOrdBDolar. " + e.toString());
			throw e;
												
		}//end Catch
	}//end Method

	public void recogerCtasOrd() throws java.lang.Exception
	{
		KeyedCollection kcSalida = null;
		KeyedCollection kcCtaAcumulada = null;
		IndexedCollection icSalida = null;		
		IndexedCollection icTotalCtasOrd = null;		
		Enumeration enSalida = null;
		String asunto = "";
		
		try
		{			
			icSalida = (IndexedCollection)getElementAt("Salida.ListaAsuntos");
			icTotalCtasOrd = (IndexedCollection)getElementAt("SalidaCtasPropias.ListaCtasPropias");
						
			enSalida = icSalida.getEnumeration();
			while(enSalida.hasMoreElements())
			{
				kcSalida = (KeyedCollection)enSalida.nextElement();
				// Nothing checks BIASUNTO here, so a null value or one shorter than 10 characters
				// throws in substring and goes to the catch below.
				asunto = (String)kcSalida.getValueAt("BIASUNTO");                              	
				kcCtaAcumulada = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icTotalCtasOrd.getElementSubTag());
				// The split is by fixed positions; e.g. "01234567890123456789" yields "0123",
				// "4567", "89" and "0123456789".
				kcCtaAcumulada.setValueAt("Banco",asunto.substring(0,4));
				kcCtaAcumulada.setValueAt("Oficina",asunto.substring(4,8));
				kcCtaAcumulada.setValueAt("DControl",asunto.substring(8,10));
				kcCtaAcumulada.setValueAt("NumCuenta",asunto.substring(10));
				kcCtaAcumulada.setValueAt("CodForm", kcSalida.getValueAt("BCODFORM"));
				kcCtaAcumulada.setValueAt("IAsunto", kcSalida.getValueAt("BIASUNTO"));
				kcCtaAcumulada.setValueAt("INumContrato", kcSalida.getValueAt("BNUMCONT"));
				icTotalCtasOrd.addElement(kcCtaAcumulada);
			}			
         
								
		}
		catch (Exception e)
		{
			Trace.trace(64, "", "Error en recogerCtasOrdBDolar() de OMCtasOrdBDolar. " + e.toString());
			
			// NG exceptions propagate as they are; all others are converted by ManejarExcepcion.
			if(e instanceof BbvaNGException)
			{
				throw e;
			}					
		
			BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
			throw Barq;									
			
		}	
	}	
}
