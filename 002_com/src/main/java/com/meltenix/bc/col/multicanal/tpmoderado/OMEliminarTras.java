/*
 * Deletes the transfer orders the user ticked. Marca holds one character per row of
 * relacion_tras_om-data.ListaOrdenes. For each 1, execute reads that row's ordering account,
 * beneficiary account and TimTransfer and adds a condition to a single DELETE on TLNE.TTLNETRH,
 * limited to the internal user. Orden.bajaOrden then runs that DELETE.
 */
package com.meltenix.bc.col.multicanal.tpmoderado;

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
 * 		Extrae la cuenta ordenante, la beneficiaria y la marca de
 * tiempo de cada orden marcada.  Luego se borran con un DELETE
 * con la clausula WHERE.
 */

public class OMEliminarTras extends OmGestion
{
	public OMEliminarTras() {
		super();
	}
	public OMEliminarTras(String anOperationName) throws IOException {
		super(anOperationName);
	}
	public OMEliminarTras(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	public OMEliminarTras(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void execute() throws Exception
   {
		String marca = null;
		KeyedCollection kcOrd = null;
      String query = null;
		Timestamp time = null;
		Orden orden = null;

		try {
			orden = new Orden();
			marca = (String)getValueAt("Marca");
			// String.valueOf turns a missing UsuarioInterno into the text null instead of failing.
			query = new StringBuffer("DELETE FROM TLNE.TTLNETRH WHERE COD_USUAINT='")
					.append(escaparSql(String.valueOf(getValueAt("UsuarioInterno"))))
					.append("' AND (").toString();

			// Position i in Marca addresses row i of ListaOrdenes. With Marca "101", rows 0 and 2
			// each add one parenthesised condition, and the two are joined by OR.
			for(int i = 0; i < marca.length(); i++){
				if(marca.substring(i, i+1).equals("1")){
					kcOrd = (KeyedCollection)
					getElementAt(new StringBuffer("relacion_tras_om-data.ListaOrdenes").append(".")
							.append(String.valueOf(i)).toString());
					String cuentaOrden = (String)kcOrd.getValueAt("CuentaOrdenante");
					String cuentaBenef = (String)kcOrd.getValueAt("CuentaBeneficiaria");
					time = (Timestamp) kcOrd.getValueAt("TimTransfer");

					query = new StringBuffer(query)
					.append("(QNU_CONTORD='").append(escaparSql(cuentaOrden))
					.append("' AND ").append("QNU_CONTBENE='")
					.append(escaparSql(cuentaBenef)).append("' AND ")
					.append("TIM_TRANSFER='").append(time.toString()).append("') OR ").toString();
				}
			}
			// Para quitar el OR final, ya que se agrega con cada iteracion.
			query = query.substring(0, query.length()-3) + ")";

			// A false result is raised as an SQLException, which is not a BbvaNGException and so
			// is wrapped by ManejarExcepcion.
			if(!orden.bajaOrden(query))
				throw new SQLException("falló");

		} catch(Exception e) {
			Trace.trace(64, "", "Error al ejecutar OMEliminarTras. "+e.toString());
			if(e instanceof BbvaNGException) throw e;
			else {BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
	        throw Barq;}
      }

	}	// Fin execute().

	// Duplica las comillas simples para que el valor no rompa el literal SQL.
	private static String escaparSql(String valor) {
		// A null value is returned unchanged; a value such as AB'C becomes AB''C.
		if(valor == null) return null;
		return valor.replaceAll("'", "''");
	}
}
