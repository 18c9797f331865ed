package com.meltenix.bc.col.web.poenet;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;

/**
 * Runs the detail transaction once and copies its rows into SalidaCtasDe.ListaCuentasDe; unlike
 * OMConsultarCtas there is no paging loop.
 */
public class OMProg_Consultar_Detalle extends OmGestion {

	public OMProg_Consultar_Detalle() {
	}

	public OMProg_Consultar_Detalle(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	public OMProg_Consultar_Detalle(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OMProg_Consultar_Detalle(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void execute() throws BbvaException{
	    KeyedCollection entrada = null;
	    IndexedCollection icCtasOrd = null;
	    String paginacion = null;

	    try {
		   //Obtiene la indexed collection en la que se recogerá el acumulado
		   icCtasOrd = (IndexedCollection)getElementAt("SalidaCtasDe.ListaCuentasDe");
		   // Emptied before the transaction so only this call's rows remain.
		   icCtasOrd.removeAll();
		   //llama al execute de OmGestion
		   executeTx();
	       //recoge el detalle de las cuentas obtenido
	       recogerDetalleCtas();
	    }
	    catch(Exception e) {
			Trace.trace(64,"Error en execute de OMProg_Consultar_Detalle(execute)" + e.toString());
                	// Every exception reaching here is cast to BbvaException; recogerDetalleCtas
                	// rethrows either a BbvaNGException or the wrapped BbvaARQException.
                	throw (BbvaException)e;
        }
	}


	public void recogerDetalleCtas() throws Exception{

		String estado ="";

	    try {
    	        //Obtiene las cuentas ordenantes recogidas de la TX
    	        IndexedCollection icSalida = (IndexedCollection)getElementAt("Salida.ListasCuentas");
                //Obtiene el acumulado de las cuentas ordenantes
    	        IndexedCollection icTotalCtasOrd = (IndexedCollection)getElementAt("SalidaCtasDe.ListaCuentasDe");

    	        //Obtiene la enumeración del array de cuentas ordenantes
	    	    Enumeration enSalida = icSalida.getEnumeration();
	    	    // Obtiene cada elemento (Cuenta ordenante) de la indexedcollection
	    	    while(enSalida.hasMoreElements()) {
		
		    		// Each row gets a new instance built from the accumulator's element tag and
		    		// its fields are copied unformatted.
		    		KeyedCollection kcSalida = (KeyedCollection)enSalida.nextElement();

		    		//hago una copia del elemento
		    		KeyedCollection kcCtaAcumulada = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icTotalCtasOrd.getElementSubTag());
		    		
		    		//presento los datos sin formato
		    		kcCtaAcumulada.setValueAt("NumPosi", kcSalida.getValueAt("BNUMPOSI"));
		    		kcCtaAcumulada.setValueAt("FechaTra", kcSalida.getValueAt("BFECHTRA"));
		    		kcCtaAcumulada.setValueAt("FechaOper", kcSalida.getValueAt("BFECHOPE"));
		    		kcCtaAcumulada.setValueAt("Estado", kcSalida.getValueAt("BESTADOP"));
		    		kcCtaAcumulada.setValueAt("NumConfi", kcSalida.getValueAt("BNUMCONF"));
			    	kcCtaAcumulada.setValueAt("Descrip", kcSalida.getValueAt("BDESCRIP"));
		    		
			    	//Añade la cuenta ordenante al acumulado
		    		icTotalCtasOrd.addElement(kcCtaAcumulada);
				}
	    }
	    catch(Exception e) {
		Trace.trace(64,"", 
			"Error en recogerDetalleCtas() de OMProg_Consultar_Detalle(recogerDetalle). " + e.toString());
                // A BbvaNGException is rethrown as is; anything else is wrapped through
                // ManejarExcepcion.
                if (e instanceof BbvaNGException) throw e;
                else {
                     BbvaARQException Barq = 
			super.ManejarExcepcion(1, e, this, "","");
                     throw Barq;
                }

	    }
	}
}
