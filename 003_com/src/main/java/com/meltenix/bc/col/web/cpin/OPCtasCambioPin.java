/*
 * Loads the client's cards for a PIN change. ordTarje runs cambio_pin_ctas_om, reads the result
 * list through the context path cambio_pin_ctas_om-data.Salida.Lista, and rebuilds Lista holding
 * only each entry's NUMERO. It then sets state "ERROR" with a message when no card was copied, or
 * "1" otherwise. A failure of the backend call itself is handled without rethrowing.
 */
package com.meltenix.bc.col.web.cpin;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.util.Enumeration;

public class OPCtasCambioPin extends OpGestion  {
	
	
	private static final long serialVersionUID = 42066857481489930L;

	
    public OPCtasCambioPin() {
        super();
    }
    
	public OPCtasCambioPin(String anOperationName) throws java.io.IOException {
        super(anOperationName);        
    }
    public OPCtasCambioPin(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);        
    }
    public OPCtasCambioPin(String anOperationName, String aParentContext) throws java.io.IOException, DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);        
    }
    
    
    
	public void ordTarje() throws Exception
	{
		String bina = "";
		String binb = "";
		int swentro=1;

		try
		{
			String estado= (String) this.getValueAt("s_IdEstCliente");
			om = creaOM("cambio_pin_ctas_om");
							

			// If the backend call fails, the error is passed to ManejarExcepcion and the method
			// returns without rethrowing or setting a state, so the previous state stays in place.
			try
			{
				ejecutarOM(om);
			}catch(Exception e)
			{
				this.ManejarExcepcion(3,"","","",e,"",this,"","");
				return;
			}
			
			// The output is read from the operation's context under the operation object's data
			// name, not through om.getElementAt.
			IndexedCollection icContextoSesion1 = (IndexedCollection)this.getElementAt("cambio_pin_ctas_om-data.Salida.Lista");
			
	        IndexedCollection icSalidaCuentasSrv1 = (IndexedCollection)this.getElementAt("Lista");
	        // Lista is cleared so that each call replaces the earlier cards instead of adding to
	        // them.
	        icSalidaCuentasSrv1.removeAll();
	        Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration();
	        while(enContextoSesion1.hasMoreElements())
	        {
	        	KeyedCollection kcContextoSesion1 = (KeyedCollection)enContextoSesion1.nextElement();
	
	            // New entries are created from Lista's sub-tag so that they match its declared
	            // element structure. Only NUMERO is copied.
	            KeyedCollection kcSalidaCuentasSrv1 = (KeyedCollection)(DataElement.getExternalizer()).convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
	            
	            kcSalidaCuentasSrv1.setValueAt("NUMERO",kcContextoSesion1.getValueAt("NUMERO"));
	            icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);
	            
	        }
	        
	        // An empty result leads to the "ERROR" state, with the message stored in Error for
	        // display, and not to an exception.
	        if(icSalidaCuentasSrv1.size() == 0)
	        {
	        	String descMensaje = "El Cliente No Tiene Tarjetas Asociadas";
	        	this.setValueAt("Error",descMensaje);
	        	this.setEstado("ERROR");
	        	return;
	        }
			
			this.setEstado("1");
			return;
			
		}catch(Exception e)
		{
			// Any other failure is converted, handled again, and rethrown, so neither state is
			// set.
			BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"",this,"","");
		    this.ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}
}
