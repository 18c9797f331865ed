package com.meltenix.bc.col.web.pte;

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
 * Clase oper. que obtiene el listado de detalle de movimientos de la cuenta
 * solicitada.
 *
 */

public class OMMovTcesp extends OmGestion {

	/**
	 * Crea una instancia nueva de la clase sin parametros.
	 */
	public OMMovTcesp() {
	}

	/**
	 * Crea una instancia nueva de la clase con el nombre de la operacion como
	 * parametro.
	 */
	public OMMovTcesp(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * Metodo para crear una nueva operacion con un nombre y parent Context
	 * dado.
	 * 
	 * @param anOperationName
	 *            El nombre de la operacion.
	 * @param aParentContext
	 *            El parent Context de la nueva operacion.
	 * @see com.ibm.dse.base.Context
	 */
	public OMMovTcesp(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Metodo para crear una nueva operacion con un nombre, nombre de parent
	 * Context pasado al flujo.
	 * 
	 * @param anOperationName
	 *            El nombre de la operacion.
	 * @param aParentContext
	 *            El nombre del parent Context de la nueva operacion.
	 * @see com.ibm.dse.base.Operation
	 */
	public OMMovTcesp(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void execute() throws Exception {

		try {
			IndexedCollection icMovimientos = null;
			icMovimientos = (IndexedCollection) this
					.getElementAt("Movimientos.ListaMovimientos");
			// The destination list is emptied before the transaction so repeated runs do not add
			// movements on top of earlier ones.
			icMovimientos.removeAll();
			executeTx();
			recogerMovimientos();
			return;
		} catch (Exception e) {
			Trace.trace(
					64,
					"Error en execute() de OMMovimientosCuentas. "
							+ e.toString());
			// Business exceptions pass through unchanged; any other exception is wrapped by
			// ManejarExcepcion before it is rethrown.
			if (e instanceof BbvaNGException) {
				throw (BbvaNGException) e;
			} else {
				BbvaARQException Barq = ManejarExcepcion(
						1, e,
						this, "", "");
				throw Barq;
			}
		}
	}

	public void recogerMovimientos() throws Exception {

		KeyedCollection kc = null;
		KeyedCollection kcMovimiento = null;
		IndexedCollection ic = null;
		IndexedCollection icMovimientos = null;
		Enumeration enMovimientos = null;
		int i = 0;

		try {
			ic = (IndexedCollection) this
					.getElementAt("Movimientos.ListaMovimientos");
			icMovimientos = (IndexedCollection) this
					.getElementAt("Salida.ListaMovimientos");
			enMovimientos = icMovimientos.getEnumeration();
			// The count is taken from the transaction output before copying, so "numero" equals
			// the number of movements received, and is zero when the list is empty.
			i = icMovimientos.size();

			while (enMovimientos.hasMoreElements()) {
				// A new entry is created from the list's subtag on every pass, so each added
				// element is a separate collection and no data is shared between rows.
				kc = (KeyedCollection) DataElement.getExternalizer()
						.convertTagToObject(ic.getElementSubTag());
				kcMovimiento = (KeyedCollection) enMovimientos.nextElement();

				// Copies host fields into the list's own names, for example "FECHA-OPER" into
				// "FechaOperacion"; a missing field in either collection raises an exception that
				// the catch below handles.
				kc.setValueAt("FechaOperacion", kcMovimiento
						.getValueAt("FECHA-OPER"));
				kc.setValueAt("Descripcion", kcMovimiento
						.getValueAt("DESCRIPCION"));
				kc.setValueAt("Comprobante", kcMovimiento
						.getValueAt("NUM-COMPROBANTE"));
				kc
						.setValueAt("Tasa", kcMovimiento
								.getValueAt("TASA-INTER"));
				kc.setValueAt("Importe", kcMovimiento.getValueAt("IMPORTE"));
				kc.setValueAt("Saldo", kcMovimiento.getValueAt("SALDO"));
				kc.setValueAt("Cudif", kcMovimiento.getValueAt("CUDIF"));
				kc.setValueAt("Extrc", kcMovimiento.getValueAt("EXTRC"));
				kc.setValueAt("Movic", kcMovimiento.getValueAt("MOVIC"));

				ic.addElement(kc);
			}
			this.setValueAt("numero", new Integer(i));
			return;
		} catch (Exception e) {
			Trace.trace(
					64,
					"Error en recogerMovimientos() de OMMovimientosCtas. "
							+ e.toString());
			if (e instanceof BbvaNGException) {
				throw (BbvaNGException) e;
			} else {
				BbvaARQException Barq = ManejarExcepcion(
						1, e,
						this, "", "");
				throw Barq;
			}
		}
	}

}
