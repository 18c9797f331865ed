/*
 * Fills two context entries through one connection. Categories go into "Recaudos.LstRecaudosPfac"
 * as keyed entries with code and description, and all subcategories go into one delimited string
 * at "Recaudos.ARREGLOSUBCAT". Only categories whose RCCT_DOMICILIACION is "S" are listed, but the
 * subcategory query has no filter. As a result, the string can carry subcategories whose category
 * is not in the list.
 */
package com.meltenix.bc.multicanal.pagos.recurrentes;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.modelo.ConsultaBD;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OmDaCategorias extends OmGestion {


	/**
	 * The single placeholder is bound to "S" before execution, and results sort by description,
	 * which is column 2.
	 */
	private static String _sqlExecute1 = "SELECT RCCT_COD_CATEGORIA,RCCT_DES_CATEGORIA  FROM  TLNE.TTLNRCCT  WHERE  RCCT_DOMICILIACION = ? ORDER BY 2" ;// ORDENADO CONSTATANTEMNTE POR SU DESCRIPCION
	private static String _sqlExecute2 = "SELECT RCSC_COD_CATEGORIA, RCSC_COD_SUBCATEGORIA, RCSC_DES_SUBCATEGORIA FROM TLNE.TTLNRCSC ORDER BY 3" ;// ORDENADO CONSTATANTEMNTE POR SU DESCRIPCION


	/* Constructor Vacio */
	public OmDaCategorias() {
	}

	public OmDaCategorias(String anOperationName) throws IOException {
		super(anOperationName);
	} //Constructor

	public OmDaCategorias(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	} //Constructor

	public OmDaCategorias(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	} //Constructor

	public void execute() throws Exception {


		String sqlSt = null;
		String arregloSubCategorias = "";
		ResultSet rs1 = null;
		Connection conn = null;
		PreparedStatement stm = null;

		try {

			conn = ConsultaBD.getConexionBBVNet();

			sqlSt = _sqlExecute1;

			stm = conn.prepareStatement(sqlSt); // SQL con las CATEGORIAS

			// Only categories flagged "S" in RCCT_DOMICILIACION are returned; i is the 1-based
			// JDBC parameter index.
			String pro = "S";

			int i = 1;

			stm.setString(i, pro);

			rs1 = stm.executeQuery();

			IndexedCollection icTotalRecaudos = (IndexedCollection)getElementAt("Recaudos.LstRecaudosPfac");

			// Cleared after the query runs, so a failed query keeps the previous list while a
			// query with no rows empties it.
			icTotalRecaudos.removeAll();

			while(rs1.next()) {

				KeyedCollection kcRecaudoAcumulado = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icTotalRecaudos.getElementSubTag());
				kcRecaudoAcumulado.setValueAt("CODIGO-CATEGORIA",rs1.getString("RCCT_COD_CATEGORIA").trim());
				kcRecaudoAcumulado.setValueAt("DESCRIPCION-CATEGORIA",rs1.getString("RCCT_DES_CATEGORIA").trim());

				icTotalRecaudos.addElement(kcRecaudoAcumulado);

			}// while

			rs1.close();

			stm = conn.prepareStatement(_sqlExecute2); // SQL con las SUB-CATEGORIAS

			rs1 = stm.executeQuery();

			while(rs1.next()) {
				// Record format is category$subcategory$description with ? closing every record,
				// e.g. "01$05$AGUA?" for one row. Rows follow description order and are not
				// grouped by category.
				arregloSubCategorias = new StringBuffer(String.valueOf(arregloSubCategorias)).append(rs1.getString("RCSC_COD_CATEGORIA").trim()).append("$").append(rs1.getString("RCSC_COD_SUBCATEGORIA").trim()).append("$").append(rs1.getString("RCSC_DES_SUBCATEGORIA").trim()).append("?").toString();
			}// while

			// Set even when no row was read, in which case the value is "".
			setValueAt("Recaudos.ARREGLOSUBCAT", arregloSubCategorias);

			rs1.close();

		} catch (SQLException aSQLExc) {
			// SQL errors keep their SQL state under ARQ0300600; other errors are traced at level
			// 64 and wrapped as APP1700108.
			Trace.trace(8,"",aSQLExc.toString());
			throw new BbvaARQException( "ARQ0300600", "03", aSQLExc.getSQLState(), aSQLExc );
		} catch (Exception e) {
			Trace.trace(64,"","Error en execute() de OMCategoriaRecaudos. "+e.toString());
			BbvaARQException Nge = construirARQE("APP1700108", e, "");
			throw Nge;
		}
		finally {
			// Closing errors raise their own codes, ARQ0300700 for the statement and ARQ0300710
			// for the connection, and replace any exception already propagating.
			try {
				if(stm!=null)
					stm.close();
			} catch(SQLException aSQLExcII){
				throw new BbvaARQException( "ARQ0300700", "03", aSQLExcII.getSQLState(), aSQLExcII );
			}
			try {
				if((conn!=null)&&(!conn.isClosed()))
					conn.close();
			} catch(SQLException aSQLExcIII){
				throw new BbvaARQException( "ARQ0300710", "03", aSQLExcIII.getSQLState(), aSQLExcIII );
			}
		} // finally

	}
}
