package com.meltenix.bc.col.web.domiciliacion;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;

import java.util.StringTokenizer;

public class OPDomiciliacionFondoRealizar extends OpGestion {
	public OPDomiciliacionFondoRealizar()
	{
		super();
	}

	public OPDomiciliacionFondoRealizar(String anOperationName)
		throws java.io.IOException
	{
		super(anOperationName);
	}

	public OPDomiciliacionFondoRealizar(
		String anOperationName,
		com.ibm.dse.base.Context aParentContext)
		throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);	
	}

	public OPDomiciliacionFondoRealizar(
		String anOperationName,
		String aParentContext)
		throws java.io.IOException,
			com.ibm.dse.base.DSEObjectNotFoundException,
			com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	public void realizarDomiciliacion()
		throws java.lang.Exception
	{
		String validaDomiciliacion = "";
		String opcion = "";
		String asuntoPropio = "";
		String indicador    = "";
		
		
		StringTokenizer tokens = null;
		try {	
			this.comprobarPass();
			if (((Integer)this.getValueAt("Resultado")).intValue() == 0) {
				indicador = (String)getValueAt("prIndicadorDomi"); 				
				validaDomiciliacion =(String)getValueAt("prValidaDomici");
				if (validaDomiciliacion.equalsIgnoreCase("ND"))
					opcion = "I";
				else if (validaDomiciliacion.equalsIgnoreCase("SD"))
					opcion = "M";
				asuntoPropio = (String)getValueAt("prAsuntoPropio"); 
				if (asuntoPropio == null)
					asuntoPropio = "";
				// The fund number is the second $-separated token of the raw AsuntoPropio kept by
				// the query step. An empty value is sent as empty.
				if (! asuntoPropio.equals("") )
				{
			 		 tokens = new StringTokenizer(asuntoPropio, "$"); 
					 asuntoPropio = tokens.nextToken(); 
					 asuntoPropio = tokens.nextToken();
				}				
					
				om = creaOM("domiciliacion_fondo_om");
				
				
				
				om.setValueAt("Entrada.BINDAUX1",opcion);
				om.setValueAt("Entrada.BASUNPRO",asuntoPropio);							
				om.setValueAt("Entrada.BINDAUX2",(String)getValueAt("prIndicadorDomi")); 
				// With indicator N, the date and amount go out blank and valorDomi is left
				// untouched. Otherwise the stored date and amount are sent, and the amount is also
				// kept as a Double.
				if (indicador.equalsIgnoreCase("N") )
				{
					om.setValueAt("Entrada.BPALACCE", "");
				    om.setValueAt("Entrada.BPACACC2", "");					
				}
				else
				{
					om.setValueAt("Entrada.BPALACCE", (String)getValueAt("prFechaDomi"));				
					om.setValueAt("Entrada.BPACACC2", (String)getValueAt("prValorDomi"));
					setValueAt("valorDomi", Double.valueOf((String)getValueAt("prValorDomi")));
				}					
				try {
					// An OM failure is wrapped here and then wrapped again by the outer catch.
					this.ejecutarOM(om);
				} catch (java.lang.Exception e) {
					BbvaARQException Barq = this.ManejarExcepcion(
						3,
						"",
						"",
						"",
						e,
						"",
						this,
						"",
						"");
					throw Barq;
				}
				this.setEstado("realiza");
	        }
		} catch (java.lang.Exception e) {
			BbvaARQException Barq = this.ManejarExcepcion(
				1,
				"",
				"",
				"",
				e,
				"",
				this,
				"",
				"");
				this.ManejarExcepcion( 
						4, 
						"", 
						"", 
						"", 
						Barq, 
						"", 
						this, 
						"", 
						"");
				throw Barq;
		}
	}
}
