/*
 * Prepares data for a PIN change confirmation. consultarMn copies the selected card from Tarjetas
 * into Tarjetaspr, writes ClaveTarjeBTarje, stamps the operation date, and sets state "1".
 * ayudaClaveOper switches to "AYUDA", and volverConfClave brings the flow back to "1", the same
 * state consultarMn leaves.
 */
package com.meltenix.bc.col.web.cpin;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class OPConsultarCambioPin extends OpGestion  {
	
	
	private static final long serialVersionUID = -5333585890043392631L;

	
	
	public OPConsultarCambioPin (){
        super();
    }
	
    public OPConsultarCambioPin(String anOperationName) throws java.io.IOException {
        super(anOperationName);        
    }
    public OPConsultarCambioPin(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);        
    }
    public OPConsultarCambioPin(String anOperationName, String aParentContext) throws java.io.IOException, DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);        
    }
    
    
    
    public void ayudaClaveOper ()throws BbvaException{
        this.setEstado("AYUDA");
    }
	public void consultarMn() throws Exception
	{
		String tipotj="";
		String numerotj="";
		String numerotarje="";
		String dia="";
		String anyo="";
		String mes="";
		String passwordEco="";
			try
			{
				
				String numtarjeta = (String) this.getValueAt("Tarjetas");
				
				GregorianCalendar gc = new GregorianCalendar();
				dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
				// Calendar.MONTH counts from zero, hence the +1: month index 2 becomes "3".
				mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
				anyo = String.valueOf(gc.get(Calendar.YEAR));
				
			
				this.setValueAt("ClaveTarjeBTarje",numerotarje);
				this.setValueAt("Tarjetaspr",numtarjeta);
			
				
				// The parts are not zero-padded, so day 5 of month 3 is written as "5/3/" followed
				// by the four-digit year.
				this.setValueAt("FechaOpe",dia+"/"+mes+"/"+anyo);
				
				
				this.setEstado("1");
							}
			catch(Exception e)
			{
				// The exception is converted, the converted exception is handled again, and then
				// it is rethrown, so no state is set on failure.
				BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"",this,"","");
			    this.ManejarExcepcion(4,"","","",Barq,"",this,"","");
				throw Barq;
			}
			
	}
	
	
	
	
	public void reConfClave() throws Exception
	{
		
	}
	
	public void volverConfClave() throws BbvaException
	{
	    this.setEstado("1");
	}
	
}
