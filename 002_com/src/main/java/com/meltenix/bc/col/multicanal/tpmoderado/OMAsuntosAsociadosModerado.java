/*
 * Builds the list of beneficiary accounts from a paged host transaction. execute empties
 * SalidaCtasBeneficiarias.ListaCtasBeneficiarias and runs the transaction once with
 * Entrada.BINDPAGI set to N. It re-runs the transaction while Salida.BINDPAGI answers S, sending
 * back the continuation key in BPAGINAC. After each run, recogerCtasBenef appends every entry of
 * Salida.ListaAsuntos to the list, so the pages accumulate in order.
 */
package com.meltenix.bc.col.multicanal.tpmoderado;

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

/**
 *	Lee el bloque de asuntos y los convierte en la lista de
 * cuentas beneficiarias.
 *	Si hay más bloques de asuntos los lee y acumula todos.
 */

public class OMAsuntosAsociadosModerado extends OmGestion{

	public OMAsuntosAsociadosModerado() {
		super();
	}
	public OMAsuntosAsociadosModerado(String anOperationName) throws IOException {
		super(anOperationName);
	}
	public OMAsuntosAsociadosModerado(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	public OMAsuntosAsociadosModerado(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void execute() throws Exception
	{
		KeyedCollection entrada=null;
      IndexedCollection icCtasBenef=null;
		String paginacion="";

		try {
			// Reinicia la lista acumulada antes de leer el primer bloque de asuntos.
			icCtasBenef = (IndexedCollection)getElementAt(
					"SalidaCtasBeneficiarias.ListaCtasBeneficiarias");
			icCtasBenef.removeAll();

			// N marks the first request; the loop below switches it to S for the follow-up pages.
			setValueAt("Entrada.BINDPAGI","N");
			executeTx();

			recogerCtasBenef();

			paginacion=(String)getValueAt("Salida.BINDPAGI");
         // Only the exact value S continues the loop. A null flag throws here and is reported like
         // any other failure.
         while(paginacion.equals("S")){
            setValueAt("Entrada.BINDPAGI","S");
            // The key returned with the previous page tells the transaction where to resume.
            setValueAt("Entrada.BPAGINAC",getValueAt("Salida.BPAGINAC"));
            executeTx();
				recogerCtasBenef();
				paginacion=(String)getValueAt("Salida.BINDPAGI");
			}


		}catch(Exception e){
			Trace.trace(64,
									"Error en execute de OMAsuntosAsociadosGarantizado. "+e.toString());
			// BbvaNGException passes through untouched; anything else is wrapped by
			// ManejarExcepcion.
			if(e instanceof BbvaNGException) throw e;
			else {BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
	        throw Barq;}
		}
	}


	/**
	 * Converts only the page just returned, reading Salida.ListaAsuntos afresh on each call, so it
	 * must run right after each executeTx.
	 */
	public void recogerCtasBenef()throws Exception
	{
		KeyedCollection kcSalida=null,kcBenefAcumulada =null;
		IndexedCollection icSalida=null,icTotalCtasBenef=null;
		Enumeration enSalida=null;
		String asunto="";

		try {

			// Acumula los elementos de la ic ListaAsuntos en la ic
			// ListaCtasBeneficiarias.
			icSalida=(IndexedCollection) getElementAt("Salida.ListaAsuntos");
			icTotalCtasBenef=(IndexedCollection) getElementAt(
					"SalidaCtasBeneficiarias.ListaCtasBeneficiarias");
			enSalida=icSalida.getEnumeration();

			while (enSalida.hasMoreElements()){
            kcSalida=(KeyedCollection) enSalida.nextElement();




   			asunto=(String) kcSalida.getValueAt("BIASUNTO");
				// Creates a new, empty element of the list's declared element type, so each
				// account becomes a separate entry.
				kcBenefAcumulada=(KeyedCollection)
					(DataElement.getExternalizer().convertTagToObject(
							icTotalCtasBenef.getElementSubTag()));

				// BIASUNTO is split by position: characters 0-3 Banco, 4-7 Oficina, 8-9 DControl
				// and the rest NumCuenta. A 20-character value gives 4, 4, 2 and 10 characters.
				// Values shorter than 10 characters throw and abort the whole paging run.
				kcBenefAcumulada.setValueAt("Banco", asunto.substring(0,4));
				kcBenefAcumulada.setValueAt("Oficina", asunto.substring(4,8));
				kcBenefAcumulada.setValueAt("DControl",asunto.substring(8,10));
				kcBenefAcumulada.setValueAt("NumCuenta",asunto.substring(10));
				kcBenefAcumulada.setValueAt("CodForm",kcSalida.getValueAt("BCODFORM"));
				kcBenefAcumulada.setValueAt("IAsunto",kcSalida.getValueAt("BIASUNTO"));

				icTotalCtasBenef.addElement(kcBenefAcumulada);

         }
	}catch(Exception e){
			Trace.trace(64, "",
										"Error en recogerCtasBenef() de OMAsuntosAsociadosGarantizado. "+
										e.toString());
			if(e instanceof BbvaNGException) throw e;
			else {BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
	        throw Barq;}
		}

	}
}
