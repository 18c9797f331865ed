package com.meltenix.bc.col.multicanal.tpgarantizado;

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
 * Clase que lee las ctas destino de un cliente
 * 
 */
public class OMAsuntosAsociadosGarantizado extends OmGestion {

	/**
	 * Constructor de la clase
	 */
	public OMAsuntosAsociadosGarantizado() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName
	 * @exception IOException
	 */
	public OMAsuntosAsociadosGarantizado(final String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName
	 * @param aParentContext
	 * @exception IOException
	 * @exception DSEInvalidRequestException
	 */
	public OMAsuntosAsociadosGarantizado(final String anOperationName, final Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName
	 * @param aParentContext
	 * @exception IOException
	 * @exception DSEObjectNotFoundException
	 * @exception DSEInvalidRequestException
	 */
	public OMAsuntosAsociadosGarantizado(final String anOperationName, final String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Método que es invocado por el motor
	 */
	public void execute() throws Exception {
		KeyedCollection entrada = null;
		IndexedCollection icCtasBenef = null;
		String paginacion = "";

		try {

			icCtasBenef = (IndexedCollection) getElementAt(new StringBuffer().append("SalidaCtasBeneficiarias.").append("ListaCtasBeneficiarias").toString());
			// The accumulated list is emptied first, because recogerCtasBenef only appends and a
			// repeated run would otherwise duplicate accounts.
			icCtasBenef.removeAll();

			// Decimos que no hay paginación
			setValueAt("Entrada.BINDPAGI", "N");

			// Ejecutamos la transacción: leer ctas. beneficiarias de un cliente
			executeTx();

			// recoger las ctas beneficiarias
			recogerCtasBenef();

			// Consultar si hay páginación
			paginacion = (String) getValueAt("Salida.BINDPAGI");

			// Each page is requested with BINDPAGI set to S and the continuation key BPAGINAC
			// copied from the previous output. The loop ends when the output flag is anything
			// other than S, and a null flag throws.
			while (paginacion.equals("S")) {
				setValueAt("Entrada.BINDPAGI", "S");
				setValueAt("Entrada.BPAGINAC", getValueAt("Salida.BPAGINAC"));
				executeTx();
				recogerCtasBenef();
				paginacion = (String) getValueAt("Salida.BINDPAGI");
			}

		} catch (Exception e) {
			Trace.trace(64,
						new StringBuffer().append("Error en execute de OMAsuntosAsociadosGarantizado. ").append(e.toString()).toString());
			// Business exceptions are rethrown unchanged, and all other exceptions are wrapped by
			// ManejarExcepcion.
			if (e instanceof BbvaNGException) {
				throw e;
			}
			BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
			throw Barq;
		}
	}

	/**
	 * Método que recopila en una IndexedCollection las cuentas beneficiarias de
	 * un cliente a partir de la lista de asuntos de la salida de la transacción.
	 */
	public void recogerCtasBenef() throws Exception {
		KeyedCollection kcSalida = null;
		KeyedCollection kcBenefAcumulada = null;
		IndexedCollection icSalida = null;
		IndexedCollection icTotalCtasBenef = null;
		Enumeration enSalida = null;
		String asunto = "";

		try {
			// Sacar la lista de asuntos por la salida
			icSalida = (IndexedCollection) getElementAt("Salida.ListaAsuntos");

			// El acumulador de ctas beneficiarias.
			icTotalCtasBenef = (IndexedCollection) getElementAt("SalidaCtasBeneficiarias.ListaCtasBeneficiarias");

			enSalida = icSalida.getEnumeration();

			// An empty ListaAsuntos adds nothing, which is how the last page ends cleanly.
			while (enSalida.hasMoreElements()) {
				kcSalida = (KeyedCollection) enSalida.nextElement();

				// Sacar la clave de asunto - Es la cuenta
				asunto = (String) kcSalida.getValueAt("BIASUNTO");

				// Preparar el KC que va a agregarse al ListaCtasBeneficiarias
				kcBenefAcumulada = (KeyedCollection) DataElement.getExternalizer()
						.convertTagToObject(icTotalCtasBenef.getElementSubTag());

				// Meterle valores
				kcBenefAcumulada.setValueAt("Banco", asunto.substring(0, 4));
				// BIASUNTO is split by fixed positions: 0-4 bank, 4-8 office, 8-10 control digits,
				// and the rest is the account number. A value shorter than 10 characters throws
				// StringIndexOutOfBoundsException.
				kcBenefAcumulada.setValueAt("Oficina", asunto.substring(4, 8));
				kcBenefAcumulada.setValueAt("DControl", asunto.substring(8, 10));
				kcBenefAcumulada.setValueAt("NumCuenta", asunto.substring(10));
				kcBenefAcumulada.setValueAt("CodForm", kcSalida.getValueAt("BCODFORM"));
				// The full unsplit key is kept alongside its parts.
				kcBenefAcumulada.setValueAt("IAsunto", kcSalida.getValueAt("BIASUNTO"));

				// Agregarlo al Total
				icTotalCtasBenef.addElement(kcBenefAcumulada);
			}
		} catch (Exception e) {
			Trace.trace(64,
						"",
						new StringBuffer().append("Error en recogerCtasBenef() de OMAsuntosAsociadosGarantizado. ")
								.append(e.toString())
								.toString());
			if (e instanceof BbvaNGException) {
				throw e;
			}
			BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
			throw Barq;
		}
	}
}
