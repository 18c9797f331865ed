/*
 * Builds the list of the user's own ordering accounts from a paged host transaction. execute
 * clears SalidaCtasPropias.ListaCtasPropias and runs the transaction once with the input as found
 * in the context. It repeats the transaction while Salida.BINDPAGI comes back as S, each time
 * sending the continuation key from Salida.BPAGINAC. After every run, recogerCtasOrd appends each
 * entry of Salida.ListaAsuntos to the list, so all pages end up together.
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
 * cuentas ordenantes.
 *	Si hay más bloques de asuntos los lee y acumula todos.
 */

public class OMCtasOrdModerado extends OmGestion
{
	public OMCtasOrdModerado( ) {
		super( );
	}
	public OMCtasOrdModerado( String anOperationName ) throws IOException {
		super( anOperationName );
	}
	public OMCtasOrdModerado( String anOperationName, Context aParentContext ) throws IOException, DSEInvalidRequestException {
		super( anOperationName, aParentContext );
	}
	public OMCtasOrdModerado( String anOperationName, String aParentContext ) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super( anOperationName, aParentContext );
	}

   public void execute() throws Exception
   {
		KeyedCollection entrada = null;
      IndexedCollection icCtasOrd=null;
		String paginacion = null;

		try {
			// Cleared only once, before the first page; later pages only append.
			icCtasOrd = (IndexedCollection)getElementAt(
					"SalidaCtasPropias.ListaCtasPropias");
			icCtasOrd.removeAll();
			// Primera ejecucion de la transaccion.
			executeTx();

			recogerCtasOrd();

			paginacion=(String)getValueAt("Salida.BINDPAGI");
			// Only the exact value S continues the loop; a null flag throws and is handled by the
			// catch below.
			while(paginacion.equals("S")){
            // Follow-up requests set Entrada.BINDPAGE to S and Entrada.BINDAUX1 to O together with
            // the key; the first request sets none of them.
            setValueAt("Entrada.BINDPAGE","S");
            setValueAt("Entrada.BPAGINAC",getValueAt("Salida.BPAGINAC"));
				setValueAt("Entrada.BINDAUX1","O");
            executeTx();

				recogerCtasOrd();
				paginacion=(String)getValueAt("Salida.BINDPAGI");
			}

		}catch(Exception e){
			Trace.trace(64,
									"Error en execute de OMCtasOrdGarantizado. "+e.toString());
			if(e instanceof BbvaNGException) throw e;
			else {BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
	        throw Barq;}
		}

	}	// Fin execute().

	/**
	 * Handles only the page just returned, so it must follow each executeTx.
	 */
	public void recogerCtasOrd()throws Exception
	{
		String asunto="";

		try {

			// Acumula los elementos de la ic ListaAsuntos en la ic
			// ListaCtasPropias.
			IndexedCollection icSalida = (IndexedCollection)getElementAt("Salida.ListaAsuntos");
			IndexedCollection icTotalCtasOrd = (IndexedCollection)getElementAt(
					"SalidaCtasPropias.ListaCtasPropias");

			Enumeration enSalida = icSalida.getEnumeration();

			while (enSalida.hasMoreElements()){

         	KeyedCollection kcSalida =(KeyedCollection) enSalida.nextElement();

   			asunto=(String) kcSalida.getValueAt("BIASUNTO");
				// A fresh element of the list's declared element type is built for every entry.
				KeyedCollection kcCtaAcumulada =(KeyedCollection)
							(DataElement.getExternalizer().convertTagToObject(
							icTotalCtasOrd.getElementSubTag()));

				// BIASUNTO is split by position: 0-3 Banco, 4-7 Oficina, 8-9 DControl and the
				// remainder NumCuenta, so a 20-character value gives 4, 4, 2 and 10 characters.
				// Anything shorter than 10 characters throws and stops the paging.
				kcCtaAcumulada.setValueAt("Banco", asunto.substring(0,4));
				kcCtaAcumulada.setValueAt("Oficina", asunto.substring(4,8));
				kcCtaAcumulada.setValueAt("DControl",asunto.substring(8,10));
				kcCtaAcumulada.setValueAt("NumCuenta",asunto.substring(10));
				kcCtaAcumulada.setValueAt("CodForm",kcSalida.getValueAt("BCODFORM"));
				kcCtaAcumulada.setValueAt("IAsunto",kcSalida.getValueAt("BIASUNTO"));

				icTotalCtasOrd.addElement(kcCtaAcumulada);

         }
	}catch(Exception e){
			Trace.trace(64, "",
										"Error en recogerCtasOrdGarantizado() de OMCtasOrdGarantizado. "+
										e.toString());
			// BbvaNGException is rethrown as it is; any other failure is wrapped by
			// ManejarExcepcion.
			if(e instanceof BbvaNGException) throw e;
			else {BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
	        throw Barq;}
		}

	}	//Fin recogerCtasOrd.
}
