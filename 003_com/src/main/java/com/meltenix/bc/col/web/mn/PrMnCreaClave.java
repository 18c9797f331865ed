/*
 * Coordinates the three operations of the card key flow: listing cards, confirming and submitting
 * the change. actualizarEstado sets the process state from the operation that just ran.
 * actualizarUrlData chooses the links offered next from the operation about to run and its state.
 */
package com.meltenix.bc.col.web.mn;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrMnCreaClave extends Proceso {

    public PrMnCreaClave()
    {
        super();
    }

    public PrMnCreaClave(String anOperationName)
        throws IOException
    {
        super(anOperationName);
    }

    public PrMnCreaClave(String anOperationName, Context aParentContext)
            throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public PrMnCreaClave(String anOperationName, String aParentContext)
            throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }


	public void actualizarEstado() 
	{
        // Only state "1" of the invoked operation counts: the list step gives "1", the
        // confirmation gives "2" and the submission gives "0". Any other operation or state leaves
        // the process state as it was.
        if(getNombreOperacionInvocada().equals("mncreaclave_ctas_op") && (getOperacionInvocada().getEstado()).equals("1")){
            setEstado("1");
        }else if(getNombreOperacionInvocada().equals("mncreaclave_cons_op") && (getOperacionInvocada().getEstado()).equals("1")){
        	setEstado("2");
        }else if(getNombreOperacionInvocada().equals("mncreaclave_real_op") && (getOperacionInvocada().getEstado()).equals("1")){
        	setEstado("0");
        }
	}

	public void actualizarUrlData() 
	{
		// A fresh map is published on each call, and it stays empty when no case below matches.
		Hashtable h = new Hashtable();
	    
	    if (getNombreOperacionAEjecutar().equals("mncreaclave_ctas_op"))
	    {
	      if ((getOperacionAEjecutar().getEstado()).equals("1")) 
	      {
	    	  h.put("consultar",  "OperacionCBTFServlet?proceso=mncreaclave_pr&operacion=mncreaclave_cons_op&accion=continuar");
	      } 
		  else 
		  {
			  // If the list step did not reach "1", for example "ERROR" on an empty list, only a
			  // link back to its menu is offered.
			  h.put("regresar","OperacionCBTFServlet?proceso=mncreaclave_pr&operacion=mncreaclave_ctas_op&accion=menuBloqTarje");
		  }
	    }
	    else if(getNombreOperacionAEjecutar().equals("mncreaclave_cons_op"))
	    {
	    	if ((getOperacionAEjecutar().getEstado()).equals("1"))
	    	{
		    	h.put("cancelarbt","OperacionCBTFServlet?proceso=mncreaclave_pr&operacion=mncreaclave_ctas_op&accion=menuBloqTarje");
			    h.put("confirmarbt","OperacionCBTFServlet?proceso=mncreaclave_pr&operacion=mncreaclave_real_op&accion=continuar");
		    }
	    }
	    else if(getNombreOperacionAEjecutar().equals("mncreaclave_real_op"))
	    {
	    	// After submission, state "MENSAJE" links back to the confirmation step through
	    	// volverAtras, while "1" offers starting again from the card list.
	    	if ((getOperacionAEjecutar().getEstado()).equals("MENSAJE"))
	    	{
	    		h.put("cambioNew", "OperacionCBTFServlet?proceso=mncreaclave_pr&operacion=mncreaclave_cons_op&accion=volverAtras");
	    	} 
	    	else if ((getOperacionAEjecutar().getEstado()).equals("1"))
	    	{
		    h.put("otro",  "OperacionCBTFServlet?proceso=mncreaclave_pr&operacion=mncreaclave_ctas_op&accion=menuBloqTarje");
	    	}
	    }
	    
	    setUrlData(h);
	}

}//PrMnCreaClave
