/*
 * Loads the full list of beneficiary accounts linked to a client by paging through a host
 * transaction. execute() clears the accumulated list and asks for the first page. It then repeats
 * the transaction for as long as the host flags more data. After every page, recogerCtasBenef()
 * splits each returned account key into its parts and appends a row to
 * SalidaCtasBeneficiarias.ListaCtasBeneficiarias. Input and output flags, the page cursor and both
 * lists all live in the shared operation context.
 */
package com.meltenix.bc.col.multicanal.tp;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;

public class OMAsuntosAsociados extends OmGestion{
   
   public OMAsuntosAsociados()
  {
    super();
  }

  public OMAsuntosAsociados(String anOperationName)  throws java.io.IOException
  {
    super(anOperationName);
  }

   public OMAsuntosAsociados(String anOperationName, Context aParentContext)
                   throws java.io.IOException,com.ibm.dse.base.DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }

  public OMAsuntosAsociados(String anOperationName, String aParentContext)
                   throws java.io.IOException,
                              com.ibm.dse.base.DSEObjectNotFoundException,
                              com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}


    public void execute() throws Exception {

        KeyedCollection entrada      = null;
        IndexedCollection icCtasBenef  = null;
		String paginacion            = "";

		try {
            icCtasBenef = (IndexedCollection)getElementAt("SalidaCtasBeneficiarias.ListaCtasBeneficiarias");
            // The list is emptied before the first page because recogerCtasBenef only appends.
            // Without this, rows from an earlier run on the same context would be repeated.
            icCtasBenef.removeAll();
            // "N" marks the first request. Later pages are asked for with "S" plus the cursor
            // value the host returned.
            setValueAt("Entrada.BINDPAGI", "N");
			executeTx();
			recogerCtasBenef();

			paginacion = (String)getValueAt("Salida.BINDPAGI");

			// keep requesting pages while the host reports more data
			while(paginacion.equals("S")) {
                setValueAt("Entrada.BINDPAGI", "S");
                // The host's continuation cursor from the previous page is sent back so the next
                // transaction starts where the last one stopped.
                setValueAt("Entrada.BPAGINAC", getValueAt("Salida.BPAGINAC"));

				executeTx();

				recogerCtasBenef();

				paginacion = (String)getValueAt("Salida.BINDPAGI");
			}
		} catch(Exception e) {
			Trace.trace(64, "Error en execute de OMAsuntosAsociados. " + e.toString());
			// Business exceptions are rethrown unchanged, and all others are wrapped into a
			// BbvaARQException by ManejarExcepcion.
			if (e instanceof BbvaNGException) {
				throw (BbvaNGException)e;
			} else {
				BbvaARQException bbvaArqException = ManejarExcepcion(1,e,this,"","");
				throw bbvaArqException;
			}
		}
	}

	/**
	 * Converts the rows of the current page, Salida.ListaAsuntos, into beneficiary account rows
	 * appended to the accumulated list. It must run after each executeTx, because the next
	 * transaction replaces Salida.
	 */
	public void recogerCtasBenef() throws Exception {
        KeyedCollection kcSalida          = null;
        KeyedCollection kcBenefAcumulada  =	null;
        IndexedCollection icSalida         = null;
        IndexedCollection icTotalCtasBenef = null;
        Enumeration enSalida              = null;
		String asunto = "";

		try {
			icSalida =
					(IndexedCollection)getElementAt("Salida.ListaAsuntos");
			icTotalCtasBenef =
					(IndexedCollection)getElementAt("SalidaCtasBeneficiarias.ListaCtasBeneficiarias");

			enSalida = icSalida.getEnumeration();
			while (enSalida.hasMoreElements()) {
				kcSalida = (KeyedCollection) enSalida.nextElement();

				// BIASUNTO holds the full account key. Its fixed positions are cut apart below and
				// it is also stored whole as IAsunto.
				asunto = (String)kcSalida.getValueAt("BIASUNTO");

				kcBenefAcumulada = null;
				// Each new row is created from the accumulated list's element definition, so it
				// carries that list's field names.
				kcBenefAcumulada = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icTotalCtasBenef.getElementSubTag());
				// split the account key into bank, office, check digits and account number
				kcBenefAcumulada.setValueAt("Banco", asunto.substring(0,4));
				// For a 20-character key, characters 0–3 become Banco, 4–7 Oficina, 8–9 DControl
				// and 10–19 NumCuenta. A key shorter than 10 characters throws
				// StringIndexOutOfBoundsException, which is wrapped by ManejarExcepcion.
				kcBenefAcumulada.setValueAt("Oficina", asunto.substring(4,8));
				kcBenefAcumulada.setValueAt("DControl", asunto.substring(8,10));
				kcBenefAcumulada.setValueAt("NumCuenta", asunto.substring(10));
				kcBenefAcumulada.setValueAt("CodForm", kcSalida.getValueAt("BCODFORM"));
				kcBenefAcumulada.setValueAt("IAsunto", kcSalida.getValueAt("BIASUNTO"));

				icTotalCtasBenef.addElement(kcBenefAcumulada);
			}
		} catch(Exception e) {
			Trace.trace(64, "", "Error en recogerCtasBenef() de OMAsuntosAsociados. " + e.toString());
			if (e instanceof BbvaNGException) {
				throw e;
			} else {
				BbvaARQException bbvaArqException = ManejarExcepcion(1,e,this,"","");
				throw bbvaArqException;
			}
		}
	}
}
