package com.meltenix.bc.col.multicanal.tpgarantizado;

import com.meltenix.bc.col.modelo.Orden;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Clase que elimina de la base de datos las transferencias marcadas.
 * 
 */
public class OMEliminarTras extends OmGestion {

	/**
	 * Constructor de la clase
	 */
	public OMEliminarTras() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName
	 * @exception IOException
	 */
	public OMEliminarTras(final String anOperationName) throws IOException {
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
	public OMEliminarTras(final String anOperationName, final Context aParentContext) throws IOException,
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
	public OMEliminarTras(final String anOperationName, final String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Método que es invocado por el motor
	 */
	public void execute() throws Exception {
		String marca = null;
		KeyedCollection kcOrd = null;
		String query = null;
		String cuentaOrden;
		String cuentaBenef;
		Timestamp time = null;
		Orden orden = null;

		try {
			orden = new Orden();

			// Generar la consulta
			marca = (String) getValueAt("Marca");

			// Every literal in the DELETE goes through escaparLiteral so that quotes inside values
			// cannot end the SQL string.
			query = new StringBuffer().append("DELETE FROM TLNE.TTLNETRH WHERE COD_USUAINT='")
					.append(escaparLiteral(getValueAt("UsuarioInterno")))
					.append("' AND (")
					.toString();

			// Marca is a per-row flag string, where the character at i equal to "1" selects row i
			// of ListaOrdenes. For example "0101" selects rows 1 and 3.
			for (int i = 0; i < marca.length(); i++) {
				if (marca.substring(i, i + 1).equals("1")) {
					kcOrd = (KeyedCollection) getElementAt(new StringBuffer().append("relacion_tras_om-data.ListaOrdenes.")
							.append(String.valueOf(i))
							.toString());
					cuentaOrden = (String) kcOrd.getValueAt("CuentaOrdenante");
					cuentaBenef = (String) kcOrd.getValueAt("CuentaBeneficiaria");
					time = (Timestamp) kcOrd.getValueAt("TimTransfer");
					// Each selected row adds one parenthesised condition ending in ") OR ", and
					// these are joined after the user condition.
					query += new StringBuffer().append("(QNU_CONTORD='")
							.append(escaparLiteral(cuentaOrden))
							.append("' AND ")
							.append("QNU_CONTBENE='")
							.append(escaparLiteral(cuentaBenef))
							.append("' AND ")
							.append("TIM_TRANSFER='")
							.append(time.toString())
							.append("') OR ")
							.toString();
				}// if
			}// for

			// tengo que eliminar el ultimo OR
			query = query.substring(0, query.length() - 3) + ")";

			// A false result from bajaOrden is raised as an SQLException so it goes through the
			// common error handling.
			if (!orden.bajaOrden(query)) {
				throw new SQLException("falló");
			}
		} catch (Exception e) {
			Trace.trace(64,
						"",
						new StringBuffer().append("Error al ejecutar OMEliminarTras. ").append(e.toString()).toString());
			if (e instanceof BbvaNGException) {
				throw e;
			}
			BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
			throw Barq;
		}
	}

	/**
	 * Devuelve el valor como contenido de un literal SQL entre comillas
	 * simples, duplicando las comillas que contenga.
	 */
	private static String escaparLiteral(final Object valor) {
		String texto = String.valueOf(valor);
		StringBuffer sb = new StringBuffer(texto.length());
		// Each single quote is doubled, so O'Neil becomes O''Neil. A null value becomes the text
		// "null".
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			if (c == '\'') {
				sb.append('\'');
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
