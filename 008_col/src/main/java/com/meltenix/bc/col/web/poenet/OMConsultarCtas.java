package com.meltenix.bc.col.web.poenet;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;

/**
 * Gathers every page of accounts returned by the transaction into SalidaCtas.ListaCuentas,
 * re-running the transaction while Salida.BINDPAGI is "S".
 */
public class OMConsultarCtas extends OmGestion {

	public OMConsultarCtas() {
	}

	public OMConsultarCtas(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	public OMConsultarCtas(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OMConsultarCtas(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void execute() throws Exception {
	    KeyedCollection entrada = null;
	    IndexedCollection icCtasOrd = null;
	    String paginacion = null;

	    try {
		   //Obtiene la indexed collection en la que se recogerá el acumulado
		   icCtasOrd = (IndexedCollection)getElementAt("SalidaCtas.ListaCuentas");
		   // Clearing first means each execute starts a fresh accumulation; without it, pages from
		   // a previous run would stay in the list.
		   icCtasOrd.removeAll();
		   //llama al execute de OmGestion
		   executeTx();
	       //recoge las primeras cuentas ordenantes obtenidas
	       recogerCtasOrd();
	       //Chequear si hay más registros
	       paginacion = (String)getValueAt("Salida.BINDPAGI");
	       //si hay más registros...
	       while(paginacion.equals("S")){
		  //Rellena el campo de paginación
	          setValueAt("Entrada.BINDPAGE", "S");
		  // The continuation key from the last reply is fed back into the request so the next call
		  // resumes after it; the loop ends only when BINDPAGI is no longer "S".
		  setValueAt("Entrada.BPAGINAC", getValueAt("Salida.BPAGINAC"));
		  setValueAt("Entrada.BINDAUX1", "O");
		  //reinvoca el execute de la clase base
		  executeTx();
                  //recoge el resto de las cuentas ordenantes con el paginador activado
		  recogerCtasOrd();
		  //Chequear si hay más registros
  		  paginacion = (String)getValueAt("Salida.BINDPAGI");
	       }
	    }
	    catch(Exception e) {
		// A BbvaNGException keeps its type and only gets its message replaced; any other exception
		// is wrapped through ManejarExcepcion before being rethrown.
		Trace.trace(64,"Error en execute de OMConsultarCtas" + e.toString());
                if (e instanceof BbvaNGException) {
                    ((BbvaARQException) e).setMsg("No existen Operaciones Pendientes");
                    throw e;
                }
                else {
                     BbvaARQException Barq = super.ManejarExcepcion(1, e, this, "","");
                     throw Barq;
                }
	    }

	}

	/**
	 * Appends every element of Salida.ListasCuentas to SalidaCtas.ListaCuentas, splitting both
	 * account keys into bank, office, control digits and number. Called once per page, so it must
	 * add and never clear.
	 */
	public void recogerCtasOrd() throws Exception{
		String asuntoP ="";
		String asuntoB ="";
	    try {
    	        //Obtiene las cuentas ordenantes recogidas de la TX
    	        IndexedCollection icSalida = (IndexedCollection)getElementAt("Salida.ListasCuentas");
                //Obtiene el acumulado de las cuentas ordenantes
    	        IndexedCollection icTotalCtasOrd = (IndexedCollection)getElementAt("SalidaCtas.ListaCuentas");

		//Obtiene la enumeración del array de cuentas ordenantes
	    	Enumeration enSalida = icSalida.getEnumeration();
	    	// Obtiene cada elemento (Cuenta ordenante) de la indexedcollection
	    	while(enSalida.hasMoreElements()) {
		    // Each element is a fresh instance built from the accumulator's element tag, so every
		    // appended entry is independent of the transaction's output list.
		    KeyedCollection kcSalida = (KeyedCollection)enSalida.nextElement();
		    //Obtengo del elemento los datos de la cuenta asunto presentados sin formatear/descomponer
		    asuntoP = (String)kcSalida.getValueAt("BASUPROP");
		    asuntoB = (String)kcSalida.getValueAt("BASUASOC");
		    //hago una copia del elemento
		    KeyedCollection kcCtaAcumulada = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icTotalCtasOrd.getElementSubTag());
		    //formateo/descompongo los campos/componentes de la cuenta asunto propio
		    kcCtaAcumulada.setValueAt("BancoO",asuntoP.substring(0,4));
		    // The key layout is 4 bank, 4 office, 2 control characters and the rest as number; a
		    // key of 10 characters gives an empty number, and one shorter than 10 throws.
		    kcCtaAcumulada.setValueAt("OficinaO",asuntoP.substring(4,8));
		    kcCtaAcumulada.setValueAt("DControlO",asuntoP.substring(8,10));
		    kcCtaAcumulada.setValueAt("NumCuentaO",asuntoP.substring(10));
		    //presento la clave asunto sin formato
		    kcCtaAcumulada.setValueAt("ClaveAsuntoO", kcSalida.getValueAt("BASUPROP"));
		    //formateo/descompongo los campos/componentes de la cuenta asunto beneficiaria
		    kcCtaAcumulada.setValueAt("BancoB",asuntoB.substring(0,4));
		    // The associated account key follows the same 4/4/2/rest layout as the own account
		    // key.
		    kcCtaAcumulada.setValueAt("OficinaB",asuntoB.substring(4,8));
		    kcCtaAcumulada.setValueAt("DControlB",asuntoB.substring(8,10));
		    kcCtaAcumulada.setValueAt("NumCuentaB",asuntoB.substring(10));
		    //presento la clave asunto sin formato
		    kcCtaAcumulada.setValueAt("ClaveAsuntoB", kcSalida.getValueAt("BASUASOC"));
		    //el resto de valores no hay que formatearlos y simplemente se copian directamente
		    kcCtaAcumulada.setValueAt("FechaProg", kcSalida.getValueAt("BFECHPRO"));
		    // These fields are copied unchanged from the transaction output to the accumulated
		    // entry.
		    kcCtaAcumulada.setValueAt("Estado", kcSalida.getValueAt("BESTADOP"));
		    kcCtaAcumulada.setValueAt("PagosTotal", kcSalida.getValueAt("BTOTPROG"));
		    kcCtaAcumulada.setValueAt("PagosReal", kcSalida.getValueAt("BPAGREAL"));
		    kcCtaAcumulada.setValueAt("NombreBene", kcSalida.getValueAt("BNOMBREB"));
		    kcCtaAcumulada.setValueAt("CedulaBene", kcSalida.getValueAt("BCEDULAB"));
		    kcCtaAcumulada.setValueAt("Periodicidad", kcSalida.getValueAt("BTIPOPRO"));
		    kcCtaAcumulada.setValueAt("Importe", kcSalida.getValueAt("BIMPORTE"));
		    kcCtaAcumulada.setValueAt("Observaciones", kcSalida.getValueAt("BOBSERVA"));
		    kcCtaAcumulada.setValueAt("Consecutivo", kcSalida.getValueAt("BCONSECU"));
		    kcCtaAcumulada.setValueAt("NumConfirma", kcSalida.getValueAt("BNUMCONF"));
		    //Añade la cuenta ordenante al acumulado
		    icTotalCtasOrd.addElement(kcCtaAcumulada);
		}
	    }
	    catch(Exception e) {
		Trace.trace(64,"", "Error en recogerCtasOrd() de OMConsultarCtas. " + e.toString());
                // A BbvaNGException passes through untouched so execute can still recognise its
                // type.
                if (e instanceof BbvaNGException) throw e;
                else {
                     BbvaARQException Barq = super.ManejarExcepcion(1, e, this, "","");
                     throw Barq;
                }
		
	    }
    	
	}

}
