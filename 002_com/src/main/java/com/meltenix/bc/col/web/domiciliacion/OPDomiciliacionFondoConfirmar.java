/*
 * Records the user's choice for a fund direct debit and moves the operation to the "confirma"
 * state. confirmarDomiciliacion reads the yes/no flag and, unless it is "N", the amount and the
 * date parts, then stores them as pr fields plus a numeric valorDomi. ayudaClaveOper and
 * volverConfClave only switch the state between "AYUDA" and "confirma".
 */
package com.meltenix.bc.col.web.domiciliacion;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;

public class OPDomiciliacionFondoConfirmar extends OpGestion {
	public OPDomiciliacionFondoConfirmar()
	{
		super();
	}

	public OPDomiciliacionFondoConfirmar(String anOperationName)
		throws java.io.IOException
	{
		super(anOperationName);
	}
	public OPDomiciliacionFondoConfirmar(
		String anOperationName,
		com.ibm.dse.base.Context aParentContext)
		throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	public OPDomiciliacionFondoConfirmar(
		String anOperationName,
		String aParentContext)
		throws java.io.IOException,
			com.ibm.dse.base.DSEObjectNotFoundException,
			com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	public void confirmarDomiciliacion()
		throws java.lang.Exception
	{
		String indicador = "";
		String fecha     = ""; 
		String sValor    = "";
		
		try {	
			indicador = (String) getValueAt("botonSiNo");
			
			// A null botonSiNo throws here and ends in the catch below. Any flag other than "N",
			// blank included, takes the else branch.
			if ( indicador.equalsIgnoreCase("N") )
			{
				fecha  = "";
				sValor = "";
			}
			else
			{
				// Dia, Mes and Anio are joined in that order with no separator.
				fecha = (String) getValueAt("Dia")
					   + (String) getValueAt("Mes")
					   + (String) getValueAt("Anio");		
				
			    sValor = ((String) getValueAt("valor"));
			}
			this.setValueAt("prValorDomi", sValor);
			this.setValueAt("prFechaDomi", fecha);
			this.setValueAt("prIndicadorDomi", indicador);
			// The pr fields are already written when this parse runs, so a non-numeric amount
			// leaves them set while the catch rethrows. A blank amount stores 0.0.
			if (!sValor.equals(""))
				this.setValueAt("valorDomi", Double.valueOf(sValor));
			else
				this.setValueAt("valorDomi", Double.valueOf("0"));
			this.setEstado("confirma");
		} catch (Exception e) {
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

	public void ayudaClaveOper()
		throws BbvaException
	{
		this.setEstado("AYUDA");
	}

	public void volverConfClave()
		throws BbvaException
	{
		this.setEstado("confirma");
	}

}
