/*
 * Runs a host transaction that returns account movements and gathers them across pages into one
 * list for a spreadsheet extract. execute clears the list in Movimientos.ListaMovimientos, runs
 * executeTx, and calls recogerMovimientos after each page. recogerMovimientos copies rows from
 * Salida.ListaMovimientos into that list, renaming the host fields. Paging goes on while the host
 * output flag says "S" and the list is still below the limit in MaxNumRegistros. Errors from
 * either method end up as BbvaNGException or as a BbvaARQException built by ManejarExcepcion.
 */
package com.meltenix.bc.col.multicanal.ce;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;

public class OMExtractoExcel extends OmGestion {

	public OMExtractoExcel() {
		super();
	}

	/**
	 * @param anOperationName java.lang.String
	 */
	public OMExtractoExcel(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	/**
	 * @param anOperationName java.lang.String
	 * @param aParentContext com.ibm.dse.base.Context
	 */
	public OMExtractoExcel(String anOperationName, com.ibm.dse.base.Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * @param anOperationName java.lang.String
	 * @param aParentContext java.lang.String
	 */
	public OMExtractoExcel(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Runs the transaction and keeps paging while the host signals more data
	 * and the configured maximum of records has not been reached.
	 */
	public void execute() throws Exception {
		try {
			// The limit must be an Integer in the context; the cast fails for any other type, and
			// that failure goes through the catch below.
			int maxNumRegistros = ((Integer) getValueAt("MaxNumRegistros")).intValue();

			IndexedCollection icMovimientos = (IndexedCollection) getElementAt("Movimientos.ListaMovimientos");

			// The accumulated list is emptied first, so it holds only the movements of this run
			// and not those of an earlier one.
			icMovimientos.removeAll();

			// The paging flag is put back after the run, so a later first request does not carry
			// the "S" of this run's follow-up pages.
			Object bindPagiInicial = getValueAt("Entrada.BINDPAGI");

			executeTx();
			recogerMovimientos();

			// The limit is checked only between pages, so a whole page is always added. For
			// example, with a limit of 100, 60 rows on the first page and 60 on the second, the
			// loop stops at 120 rows.
			while (((String) getValueAt("Salida.INDICADOR-PAGINACION")).equals("S") && (icMovimientos.size() < maxNumRegistros)) {
				// Setting BINDPAGI to "S" marks the next transaction as a follow-up page.
				setValueAt("Entrada.BINDPAGI", "S");
				executeTx();
				recogerMovimientos();
			}
			setValueAt("Entrada.BINDPAGI", bindPagiInicial);

		} catch (Exception e) {
			Trace.trace(64, new StringBuffer("Error en execute() de OMMovimientosCuentas. ").append(e.toString()).toString());

			// A BbvaNGException is thrown on unchanged; any other exception is turned into a
			// BbvaARQException by ManejarExcepcion, which is then thrown.
			if (e instanceof BbvaNGException)
				throw (e);
			else {
				BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
				throw (Barq);
			}
		}
	}

	/**
	 * Copies the movements with an amount from the transaction output into
	 * the accumulated list.
	 */
	public void recogerMovimientos() throws Exception {
		try {
			IndexedCollection ic = (IndexedCollection) getElementAt("Movimientos.ListaMovimientos");
			IndexedCollection icMovimientos = (IndexedCollection) getElementAt("Salida.ListaMovimientos");

			Enumeration enMovimientos = icMovimientos.getEnumeration();

			while (enMovimientos.hasMoreElements()) {
				// A new empty entry is built from the element sub-tag of the target list for each
				// host row, before the filter below is applied.
				KeyedCollection kc = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(ic.getElementSubTag());
				KeyedCollection kcMovimiento = (KeyedCollection) enMovimientos.nextElement();

				// Rows with no IMPORTE value are skipped, so the list holds only movements that
				// have an amount.
				if (kcMovimiento.getValueAt("IMPORTE") != null) {
					kc.setValueAt("FechaOperacion", kcMovimiento.getValueAt("FECHA-OPER"));
					kc.setValueAt("FechaValor", kcMovimiento.getValueAt("FECHA-VALOR"));
					kc.setValueAt("Concepto", kcMovimiento.getValueAt("CONCEPTO"));
					kc.setValueAt("Referencia", kcMovimiento.getValueAt("REFERENCIA"));
					kc.setValueAt("Observaciones", kcMovimiento.getValueAt("OBSERVACIONES"));
					kc.setValueAt("Importe", kcMovimiento.getValueAt("IMPORTE"));
					kc.setValueAt("SaldoInicio", kcMovimiento.getValueAt("SALDO-INICIO"));
					kc.setValueAt("NumeroMovimiento", kcMovimiento.getValueAt("NUMERO-MOVTO"));
					kc.setValueAt("Estado", kcMovimiento.getValueAt("ESTADO"));
					ic.addElement(kc);
				}
			}
		} catch (Exception e) {
			Trace.trace(64, new StringBuffer("Error en recogerMovimientos() de OMMovimientosCtas. ").append(e.toString()).toString());

			// Same rule as in execute: a BbvaNGException passes through, anything else is wrapped
			// before it is thrown.
			if (e instanceof BbvaNGException)
				throw (e);
			else {
				BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
				throw (Barq);
			}
		}
	}
}
