/*
 * Checks a chosen own account before configuring a reconciliation file request. confClave splits
 * the selected account and request type out of the form and rejects the account with state
 * TRANSGRESION if it is not among the session's accounts. It then copies the data into the form
 * fields and runs a movements query for that account. The state becomes "1" when some returned
 * movement has a network type, or "ERROR" otherwise. adicionIndexedCollection is a separate helper
 * that appends the entries of one collection to another.
 */
package com.meltenix.bc.col.web.adquirencia;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class OPConfArchivoConciliacion extends OpGestion
{
	private static final long serialVersionUID = 1L;
	
	public OPConfArchivoConciliacion()
	{
	}
	public OPConfArchivoConciliacion(String anOperationName) throws IOException
	{
		super(anOperationName);
	}
	public OPConfArchivoConciliacion(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	public OPConfArchivoConciliacion(String anOperationName, String aParentContext) throws java.io.IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	
	// Método que adiciona los elementos de una colección;
	public void adicionIndexedCollection(IndexedCollection icPrincipal, IndexedCollection icSegundario) 
	{
			// Any exception is only traced and not rethrown, so the caller cannot tell whether
			// every element was appended.
			try{
					
					Enumeration enSegundario = null;					
					enSegundario = icSegundario.getEnumeration();
					
					KeyedCollection kcSegundario = null;
					
					while(enSegundario.hasMoreElements())
					{	
						kcSegundario = (KeyedCollection)enSegundario.nextElement();
						icPrincipal.addElement(kcSegundario);
					}//Fin
					System.out.println("----------------------------------- " + icPrincipal.size());
			}
			catch (Exception e)
			{
					Trace.trace(8, "adicionIndexedCollection de OM Asuntos principales", e.toString());
			}
	}		

	
	public void confClave() throws Exception
	{
		
			String tipo 		= "";
			String asunto		= "";
			String desSoli		= "";
			String cuenta		= "";
			String cuenta1		= "";
			String numcontrato	= "";
			String tipo1		= "";
			String asunto1		= "";
			String desPro		= "";
			String tipopro		= "";
			String periodo 		= "";
			String desperiodo	= "";
			String valor		= "";
			String email		= "";
			
			try
			{				       
			
				// NumeroCtaOr holds type and subject separated by "$"; e.g.
				// "AB$01234567890123456789" gives tipo "AB", asunto "01234567890123456789" and
				// cuenta "0123-4567-89-0123456789". A missing token throws NoSuchElementException,
				// which the outer catch converts.
				StringTokenizer asuntoPropio     = new StringTokenizer((String)getValueAt("NumeroCtaOr"));
				tipo		 = asuntoPropio.nextToken("$");
				asunto		 = asuntoPropio.nextToken("$");
				cuenta  	 = asunto.substring(0,4) + "-" +
							   asunto.substring(4,8) + "-" +
							   asunto.substring(8,10) + "-" +
							   asunto.substring(10);		
					
				
				// solici holds two parts separated by "?"; the first part becomes TipSolici.
				StringTokenizer tipoaccion     = new StringTokenizer((String)getValueAt("solici"));
				tipopro    = tipoaccion.nextToken("?");
				desSoli    = tipoaccion.nextToken("?");
	
				
				// Se valida si el asunto está asociado al cliente		
				ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
		
				// The check runs before anything is written to the form, so a rejected account
				// leaves the form fields as they were.
				if(!validar.verificar(asunto, (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas")))
				{
	                	setEstado("TRANSGRESION");
	                	BbvaARQException Barq = construirARQE("APP1700101", "");
						throw Barq;
					
				}
		

				//////////pasar datos a form////////


				setValueAt("NumeroCtaaDebita",cuenta);
				setValueAt("DesSolici","Excel");
				setValueAt("TipSolici",tipopro);	
			    setValueAt("ClaveDeb",asunto);
			    setValueAt("TipCtaDeb",tipo);				
			    setValueAt("Email",getValueAt("Correo"));

				// The output collection is fetched before execute and read after it, so the count
				// below sees what execute left in that same collection object.
				om = creaOM("consulta_adquirencia_movimientos_ctas_om");
				IndexedCollection icSalidaOM  = (IndexedCollection)om.getElementAt("Salida.ListaMovimientos");
				om.setValueAt("Entrada.BASUNPRO",tipo+asunto);
				// Only the first page of movements is requested, since BINDPAGE is "N" and no
				// further calls are made.
				om.setValueAt("Entrada.BINDPAGE","N");
				
				try
				{
					om.execute();
				}
				catch (Exception e)
				{
					// Failures of the query are converted with code 3, unlike the outer catch,
					// which uses code 1.
					BbvaARQException Barq = ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					throw Barq;
				}//end catch
				
				Vector vMovimiento  = icSalidaOM.getElements();			
				Enumeration eMovimiento  = vMovimiento.elements();
				
				KeyedCollection kcSegundario = null;
				String varSt="";
				int pp=0;	
			
				// Only movements whose TIPO-RED is not null are counted; e.g. three rows of which
				// one has TIPO-RED set give pp = 1 and state "1".
				if (vMovimiento.size()>0)
				{
					
					while(eMovimiento.hasMoreElements())
					{	
						kcSegundario = (KeyedCollection)eMovimiento.nextElement();
						varSt = (String)kcSegundario.getValueAt("TIPO-RED");
						if (varSt!=null)
							{
								pp++;
							}//fin if					
					}
				}//fin if
				else
				{
					System.out.println("NO EXISTEN DATOS PARA MOSTRAR");
				}	
	
	
				om.close();
												
				// An empty movement list and a list without any TIPO-RED value both end here with
				// state ERROR.
				if ( pp ==0)
				{
					setEstado("ERROR");
					setValueAt("Error","No Existe Informacion");									
				}
				else
				{
					setEstado("1");
				}		
			
			}
			catch (Exception e)
								
		{
			Trace.trace(64, "", "Error en confClave() de OPSolconfEnvio. " + e.toString());
			
			if(e instanceof BbvaNGException)
			{
				throw e;
			}					
			
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			throw Barq;									
		}
	}
	

 }
