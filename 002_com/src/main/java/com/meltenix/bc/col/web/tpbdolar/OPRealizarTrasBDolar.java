/*
 * Executes the transfer staged by the earlier steps. realizarTras calls comprobarPass and
 * continues only when the context "Resultado" reads 0. It then sends ordering and beneficiary
 * keys, amount, observations, contract, "Correo" and "Ups" to "retorno_trasbd_om". The OM's
 * INDICAOK output of "N" gives state "2", and any other value gives "1". With any non-zero
 * Resultado nothing is sent and this method sets no state.
 */
package com.meltenix.bc.col.web.tpbdolar;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;

public class OPRealizarTrasBDolar extends OpGestion
{
public OPRealizarTrasBDolar()
{
	super();
}
public OPRealizarTrasBDolar(String anOperationName) throws java.io.IOException
{
	super(anOperationName);
}
public OPRealizarTrasBDolar(String anOperationName, com.ibm.dse.base.Context aParentContext) throws java.io.IOException,com.ibm.dse.base.DSEInvalidRequestException
{
	super(anOperationName, aParentContext);
}
public OPRealizarTrasBDolar(String anOperationName, String aParentContext) throws java.io.IOException,com.ibm.dse.base.DSEObjectNotFoundException,com.ibm.dse.base.DSEInvalidRequestException
{
	super(anOperationName, aParentContext);
}

	public void realizarTras()
		throws Exception
	{
	String passwordOpe = "";
	String alias = "";
	String Indicador = "";
	Object valortras = null;
	Object valorups = null;
			 
		try	{
			comprobarPass();
			
			// A missing or non-Integer "Resultado" throws here and is wrapped by the outer catch.
			if (((Integer)getValueAt("Resultado")).intValue()==0)
			{
			valortras = (Object)getValueAt("ImporteTras");
			valorups = (Object)getValueAt("Ups");
				
			om = creaOM("retorno_trasbd_om");	
			// Each key is prefixed by its type with no separator, for example tipo "XX" and key
			// "ABCDEFGHIJKL" give "XXABCDEFGHIJKL".
			om.setValueAt("Entrada.BASUNPRO", (String)getValueAt("TipoOrd")+(String)getValueAt("ClaveCtaOrd"));
			om.setValueAt("Entrada.BASUNASO", (String)getValueAt("TipoBenef")+(String)getValueAt("ClaveCtaBenef"));
			om.setValueAt("Entrada.BIMPORTE", valortras);
			om.setValueAt("Entrada.BCODAUX1", (String)getValueAt("ObservTras"));
			om.setValueAt("Entrada.BCODCTAA", (String)getValueAt("NumContrato"));
			om.setValueAt("Entrada.BCODAUX2", (String)getValueAt("Correo"));			
			om.setValueAt("Entrada.BIMPOAUX", valorups);
			
			try		{
				ejecutarOM (om);
				}
			catch (Exception e)
				{
				// OM failure returns after mode 3 handling, leaving INDICAOK,
				// s_operacion_monetaria and the state untouched.
				ManejarExcepcion(3 ,"","","",e,"",this, "","");
				return;
				}
			
			Indicador = (String)om.getValueAt("Salida.INDICAOK");
			setValueAt("INDICAOK", om.getValueAt("Salida.INDICAOK"));
			// Set whenever the OM call returns, including when INDICAOK is "N".
			setValueAt("s_operacion_monetaria", "Si");
			
			
			// A null INDICAOK throws NullPointerException here, which the outer catch wraps.
			if(Indicador.equals("N"))
			{
			setEstado("2");
			}
			else
			{
			setEstado("1");
			}
			}	
			}
	
		 
		catch(Exception e) 
			{
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");

			ManejarExcepcion(4,"","","",Barq,"",this,"","");
		

			throw Barq;
			}		
		}



}
