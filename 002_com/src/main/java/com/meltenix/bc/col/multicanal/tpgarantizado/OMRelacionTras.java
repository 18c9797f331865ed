/*
 * Reads the stored transfer orders of the user in UsuarioInterno through Orden.getOrdenes and
 * rebuilds the ListaOrdenes collection with one entry per order. The work runs in three try
 * blocks: preparing the Orden, fetching the orders, and filling the output. Each block handles
 * errors the same way: it traces the error, rethrows a BbvaNGException unchanged, and wraps
 * anything else with ManejarExcepcion. OMEliminarTras reads ListaOrdenes entries by position and
 * uses their CuentaOrdenante, CuentaBeneficiaria and TimTransfer keys, so those key names must
 * stay as they are.
 */
package com.meltenix.bc.col.multicanal.tpgarantizado;

import com.meltenix.bc.col.modelo.Orden;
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
import java.util.Vector;

/**
 * Clase que lee la relación de transferencias de un usuario
 * 
 */
public class OMRelacionTras extends OmGestion {

	/**
	 * Constructor de la clase
	 */
	public OMRelacionTras() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName
	 * @exception IOException
	 */
	public OMRelacionTras(final String anOperationName) throws IOException {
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
	public OMRelacionTras(final String anOperationName, final Context aParentContext) throws IOException,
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
	public OMRelacionTras(final String anOperationName, final String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Método que es invocado por el motor
	 */
	public void execute() throws Exception {
		Vector ordenes = null;
		Orden orden = null;
		IndexedCollection ic = null;
		KeyedCollection kc = null;
		Enumeration e = null;
		String clave = null;
		String valor = null;

		try {
			orden = new Orden();
			// The user has to be set on this Orden before getOrdenes is called on it in the next
			// block.
			orden.setUsuario((String) getValueAt("UsuarioInterno"));
		} catch (Exception ex) {
			Trace.trace(64,
						"",
						new StringBuffer().append("Error al ejecutar OMRelacionTras. ").append(ex.toString()).toString());
			// Business exceptions go up as they are, and any other failure, such as a
			// ClassCastException on the cast above, becomes a BbvaARQException.
			if (ex instanceof BbvaNGException) {
				throw ex;
			}
			BbvaARQException Barq = ManejarExcepcion(1, ex, this, "", "");
			throw Barq;
		}

		try {
			// obtengo la lista de ordenes
			ordenes = orden.getOrdenes();
		} catch (Exception ex) {
			Trace.trace(64,
						"",
						new StringBuffer().append("Error al ejecutar OMRelacionTras. ").append(ex.toString()).toString());
			if (ex instanceof BbvaNGException) {
				throw ex;
			}
			BbvaARQException Barq = ManejarExcepcion(1, ex, this, "", "");
			throw Barq;
		}

		// If getOrdenes returns null, ordenes.elements() throws NullPointerException, which this
		// block's catch wraps through ManejarExcepcion.
		try {
			// obtengo el IndexedCollection
			ic = (IndexedCollection) getElementAt("ListaOrdenes");
			// The list is cleared first so that running the operation again does not add the same
			// orders twice, and an empty vector leaves an empty list.
			ic.removeAll();

			// agrego las ordenes a la salida
			e = ordenes.elements();// enumeracion de ordenes

			while (e.hasMoreElements()) {
				// A new element is built from the list's sub-tag for each order, so every entry
				// has the configured structure and no entry shares its data with another.
				kc = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(ic.getElementSubTag());
				// The variable orden is reused to hold each vector element in turn. The cast
				// assumes that every element is an Orden.
				orden = (Orden) e.nextElement();

				kc.setValueAt("CodigoUsuario", orden.getUsuario());
				kc.setValueAt("CuentaOrdenante", orden.getCuentaOrdenante());
				kc.setValueAt("CuentaBeneficiaria", orden.getCuentaBeneficiaria());
				kc.setValueAt("TimTransfer", orden.getTransfer());
				kc.setValueAt("Importe", new Float(orden.getImporte()));
				kc.setValueAt("Divisa", orden.getDivisa());
				// The int references are wrapped as Integer objects because setValueAt stores
				// objects.
				kc.setValueAt("ReferenciaCargo", new Integer(orden.getReferenciaCargo()));
				kc.setValueAt("ReferenciaAbono", new Integer(orden.getReferenciaAbono()));
				kc.setValueAt("FechaOperacion", orden.getFechaOperacion());
				kc.setValueAt("FechaValor", orden.getFechaValor());
				kc.setValueAt("Observaciones", orden.getObservaciones());

				ic.addElement(kc);
			}

		} catch (Exception ex) {
			Trace.trace(64,
						"",
						new StringBuffer().append("Error al ejecutar OMRelacionTras. ").append(ex.toString()).toString());
			if (ex instanceof BbvaNGException) {
				throw ex;
			}
			BbvaARQException Barq = ManejarExcepcion(1, ex, this, "", "");
			throw Barq;
		}
	}
}
