/*
 * Fetches a paged list of associated accounts from a host transaction and accumulates them into
 * SalidaCtasBen.LstCtasBen. execute empties that list and requests the first page with BPAGINAC
 * "N". It then keeps requesting pages with "S" for as long as the reply flag Salida.BINDPAGI is
 * "S". After each page, recogerCtasAsoc splits every returned subject code into bank, office,
 * check digits and account number and appends a new entry. Both methods share the operation
 * context, so recogerCtasAsoc only makes sense after executeTx has filled Salida.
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

public class OMCtasBenenet extends OmGestion
{
	public OMCtasBenenet()
	{
	}
	public OMCtasBenenet(String anOperationName) throws IOException
	{
		super(anOperationName);
	}
	public OMCtasBenenet(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	public OMCtasBenenet(String anOperationName, String aParentContext) throws java.io.IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	public void execute() throws Exception
	{
		IndexedCollection icCtasAsoc = null;				
		String paginacion = "";				

		try
		{								
			// Se vacia la lista de cuentas acumuladas.
			icCtasAsoc = (IndexedCollection)getElementAt("SalidaCtasBen.LstCtasBen");
			// Every page only appends to this list, so emptying it first keeps entries from an
			// earlier run of the operation out of the result.
			icCtasAsoc.removeAll();
			
			// Se pasa el parametro de entrada a la transaccion
			setValueAt("Entrada.BPAGINAC", "N");
			executeTx();

			recogerCtasAsoc();			
								
			// A null BINDPAGI would throw NullPointerException in the loop test, and the catch
			// below would wrap it.
			paginacion = (String)getValueAt("Salida.BINDPAGI");
							
			while(paginacion.equals("S"))
			{
				// Se pasa el parametro de entrada a la transaccion
				setValueAt("Entrada.BPAGINAC", "S");
				executeTx();
				
				recogerCtasAsoc();

				paginacion = (String)getValueAt("Salida.BINDPAGI");
			}							
		}
		catch (Exception e)
		{
										
			Trace.trace(64, "", "Error en execute() de OMCtasBen. " + e.toString());
			
			// NG exceptions pass through unchanged; any other exception is converted by
			// ManejarExcepcion and thrown in its place.
			if(e instanceof BbvaNGException)
			{
				throw e;
			}			
			
			BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
			throw Barq;									
			
		}			
	}	
	public void recogerCtasAsoc() throws java.lang.Exception
	{
		KeyedCollection kcSalida = null;
		KeyedCollection kcBenefAcumulada = null;
		IndexedCollection icSalida = null;
		IndexedCollection icTotalCtasBenef = null;
		Enumeration enSalida = null;
		String asunto = "";
		boolean vacio=false;
		try
		{	
			
			// These header fields are rewritten on every page, so after the loop they hold the
			// values of the last page read.
			setValueAt("SalidaCtasBen.Foperaci",getValueAt("Salida.FOPERACI"));
			setValueAt("SalidaCtasBen.Numclien",getValueAt("Salida.NUMCLIEN"));
			setValueAt("SalidaCtasBen.Codiaccc",getValueAt("Salida.CODIACCC"));
			
			icSalida = (IndexedCollection)getElementAt("Salida.ListaAsuntos");
			icTotalCtasBenef = (IndexedCollection)getElementAt("SalidaCtasBen.LstCtasBen");		

			enSalida = icSalida.getEnumeration();
			
			// The first row with a null BIASUNTO sets vacio and ends the scan, so any rows after
			// it on that page are skipped.
			while(enSalida.hasMoreElements() && !vacio)
			{
				kcSalida = (KeyedCollection)enSalida.nextElement();
				asunto = (String)kcSalida.getValueAt("BIASUNTO");
				if(asunto!= null)
				{
					// Each new entry is built from the target list's element subtag, so it carries
					// the fields that list expects.
					kcBenefAcumulada = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icTotalCtasBenef.getElementSubTag());
					// BIASUNTO needs at least 10 characters or substring throws and the catch
					// wraps it; e.g. "01234567890123456789" gives Banco "0123", Oficina "4567",
					// DControl "89", NumCuenta "0123456789".
					kcBenefAcumulada.setValueAt("Banco",asunto.substring(0,4));
					kcBenefAcumulada.setValueAt("Oficina",asunto.substring(4,8));
					kcBenefAcumulada.setValueAt("DControl",asunto.substring(8,10));
					kcBenefAcumulada.setValueAt("NumCuenta",asunto.substring(10));
					// ClaveAsunto is BCODFORM followed directly by BIASUNTO, with no separator
					// between them.
					kcBenefAcumulada.setValueAt("ClaveAsunto", (String)kcSalida.getValueAt("BCODFORM") + (String)kcSalida.getValueAt("BIASUNTO"));
					kcBenefAcumulada.setValueAt("Tipo", kcSalida.getValueAt("BCODFORM"));
					kcBenefAcumulada.setValueAt("NombreBen", kcSalida.getValueAt("NOMTASUN"));
					kcBenefAcumulada.setValueAt("Identificacion", kcSalida.getValueAt("IDENASUN"));
					kcBenefAcumulada.setValueAt("IndValCta", kcSalida.getValueAt("IVALICTA"));
					icTotalCtasBenef.addElement(kcBenefAcumulada);									
					
				}
				else
				{
					vacio=true;
				}
			}	
		
		}
		catch (Exception e)
		{
			Trace.trace(64, "", "Error en recogerCtasAsoc() de OMCtasBen. " + e.toString());
			
			if(e instanceof BbvaNGException)
			{
				throw e;
			}					
			
			BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
			throw Barq;									
									
		}
	}
}
