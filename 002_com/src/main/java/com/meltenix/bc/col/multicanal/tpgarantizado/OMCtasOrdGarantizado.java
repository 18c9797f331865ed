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
 * Clase que lee las ctas propias de un cliente
 * 
 */
public class OMCtasOrdGarantizado extends OmGestion {

	/**
	 * Constructor de la clase
	 */
	public OMCtasOrdGarantizado() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName
	 * @exception IOException
	 */
	public OMCtasOrdGarantizado(final String anOperationName) throws IOException {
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
	public OMCtasOrdGarantizado(final String anOperationName, final Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName
	 * @param aParentContext
	 *            <code>String</code> que representa el nombre del Contexto.
	 * @exception IOException
	 * @exception DSEObjectNotFoundException
	 * @exception DSEInvalidRequestException
	 */
	public OMCtasOrdGarantizado(final String anOperationName, final String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Método que es invocado por el motor
	 */
	public void execute() throws Exception {
		KeyedCollection entrada = null;
		IndexedCollection icCtasOrd = null;
		String paginacion = null;

		try {
			// Borrar la ListaCtasPropias
			icCtasOrd = (IndexedCollection) getElementAt("SalidaCtasPropias.ListaCtasPropias");
			// The list is cleared before the first call because recogerCtasOrd only appends to it.
			icCtasOrd.removeAll();

			// Ejecutamos la transacción: leer ctas. propias de un cliente
			executeTx();

			// recoger las ctas propias
			recogerCtasOrd();

			// Consultar si hay páginación
			paginacion = (String) getValueAt("Salida.BINDPAGI");

			// Continuation pages set BINDPAGE rather than BINDPAGI, and also set BINDAUX1 to O.
			// The loop stops when the output BINDPAGI is not S, and a null value throws.
			while (paginacion.equals("S")) {
				setValueAt("Entrada.BINDPAGE", "S");
				setValueAt("Entrada.BPAGINAC", getValueAt("Salida.BPAGINAC"));
				setValueAt("Entrada.BINDAUX1", "O");
				executeTx();
				recogerCtasOrd();
				paginacion = (String) getValueAt("Salida.BINDPAGI");
			}

		} catch (Exception e) {
			Trace.trace(64,
						new StringBuffer().append("Error en execute de OMCtasOrdGarantizado. ").append(e.toString()).toString());
			if (e instanceof BbvaNGException) {
				throw e;
			}
			BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
			throw Barq;
		}
	}

	/**
	 * Método que recopila en una IndexedCollection las cuentas propias de un
	 * cliente a partir de la lista de asuntos de la salida de la transacción.
	 */
	public void recogerCtasOrd() throws Exception {
		KeyedCollection kcSalida = null;
		KeyedCollection kcCtaAcumulada = null;
		IndexedCollection icSalida = null;
		IndexedCollection icTotalCtasOrd = null;
		Enumeration enSalida = null;
		String asunto = "";

		try {
			// Sacar la lista de asuntos por la salida
			icSalida = (IndexedCollection) getElementAt("Salida.ListaAsuntos");

			// El acumulador de ctas propias.
			icTotalCtasOrd = (IndexedCollection) getElementAt("SalidaCtasPropias.ListaCtasPropias");

			enSalida = icSalida.getEnumeration();

			// Each asunto becomes one entry in ListaCtasPropias, and an empty output list adds
			// nothing.
			while (enSalida.hasMoreElements()) {
				kcSalida = (KeyedCollection) enSalida.nextElement();

				// Sacar la clave de asunto - Es la cuenta
				asunto = (String) kcSalida.getValueAt("BIASUNTO");

				// Preparar el KC que va a agregarse a la lista de ctas propias
				kcCtaAcumulada = (KeyedCollection) DataElement.getExternalizer()
						.convertTagToObject(icTotalCtasOrd.getElementSubTag());

				// Meterle valores
				kcCtaAcumulada.setValueAt("Banco", asunto.substring(0, 4));
				// The positions are fixed: 0-4 bank, 4-8 office, 8-10 control digits, and the
				// remainder is the account. Keys under 10 characters throw.
				kcCtaAcumulada.setValueAt("Oficina", asunto.substring(4, 8));
				kcCtaAcumulada.setValueAt("DControl", asunto.substring(8, 10));
				kcCtaAcumulada.setValueAt("NumCuenta", asunto.substring(10));
				kcCtaAcumulada.setValueAt("CodForm", kcSalida.getValueAt("BCODFORM"));
				kcCtaAcumulada.setValueAt("IAsunto", kcSalida.getValueAt("BIASUNTO"));

				// Agregarlo al Total
				icTotalCtasOrd.addElement(kcCtaAcumulada);
			}
		} catch (Exception e) {
			Trace.trace(64,
						"",
						new StringBuffer().append("Error en recogerCtasOrdGarantizado() de OMCtasOrdGarantizado. ")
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
