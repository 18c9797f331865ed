/*
 * Fills two context entries from two full-table queries run one after the other on one connection.
 * Every category goes into "Recaudos.LstRecaudosPfac" as a keyed entry with code and description,
 * and every subcategory is packed into one delimited string stored at "Recaudos.ARREGLOSUBCAT".
 * Both results are ordered by description, and the category list is rebuilt from scratch on each
 * call. Errors are mapped to BbvaARQException with the same codes used by the other operations in
 * this package.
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

/**
* Clase utilizada para la transaccion de Categorias de Recaudos. Es el ObjectWrapper encargado
* de consultar las tablas de categorias y subcategorias.
*/
public class OmConsultaDatosBasicos extends OmGestion {


	/**
	 * ORDER BY 2 sorts by the description column, so the list comes out alphabetical rather than
	 * in code order.
	 */
	private static String _sqlExecute1 = "SELECT RCCT_COD_CATEGORIA,RCCT_DES_CATEGORIA FROM TLNE.TTLNRCCT  ORDER BY 2 ;";// ORDENADO CONSTATNMENTE POR SU DESCRIPCION
	private static String _sqlExecute2 = "SELECT RCSC_COD_CATEGORIA , RCSC_COD_SUBCATEGORIA, RCSC_DES_SUBCATEGORIA FROM TLNE.TTLNRCSC ORDER BY 3 ;";// ORDENADO CONSTATANTEMNTE POR SU DESCRIPCION


	/* Constructor Vacio */
	public OmConsultaDatosBasicos() {
	}

	public OmConsultaDatosBasicos(String anOperationName) throws IOException {
		super(anOperationName);
	} //Constructor

	public OmConsultaDatosBasicos(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	} //Constructor

	public OmConsultaDatosBasicos(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	} //Constructor

	public void execute() throws Exception {

		// Starts empty so that, with no subcategory rows, ARREGLOSUBCAT is set to "" rather than
		// left unchanged.
		String arregloSubCategorias = "";
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement stm = null;

		try {

			conn = ConsultaBD.getConexionBBVNet();

			stm = conn.prepareStatement(_sqlExecute1); // SQL con las CATEGORIAS

			rs = stm.executeQuery();

			IndexedCollection icTotalRecaudos = (IndexedCollection)getElementAt("Recaudos.LstRecaudosPfac");

			icTotalRecaudos.removeAll();

			while(rs.next()) {

				KeyedCollection kcRecaudoAcumulado = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icTotalRecaudos.getElementSubTag());

				kcRecaudoAcumulado.setValueAt("CODIGO-CATEGORIA",rs.getString("RCCT_COD_CATEGORIA").trim());
				kcRecaudoAcumulado.setValueAt("DESCRIPCION-CATEGORIA",rs.getString("RCCT_DES_CATEGORIA").trim());

				icTotalRecaudos.addElement(kcRecaudoAcumulado);

			}// while

			rs.close();

			stm = conn.prepareStatement(_sqlExecute2); // SQL con las SUB-CATEGORIAS

			rs = stm.executeQuery();

			while(rs.next()) {

				// Each row adds category$subcategory$description followed by ?. For example, rows
				// (01,05,AGUA) and (02,03,GAS) give "01$05$AGUA?02$03$GAS?". Every record, the
				// last included, ends in ?, and nothing escapes $ or ? inside the values.
				arregloSubCategorias = new StringBuffer(String.valueOf(arregloSubCategorias)).append(rs.getString("RCSC_COD_CATEGORIA").trim()).append("$").append(rs.getString("RCSC_COD_SUBCATEGORIA").trim()).append("$").append(rs.getString("RCSC_DES_SUBCATEGORIA").trim()).append("?").toString();

			}// while

			// Written once after the loop, so the context holds either the full string or, if the
			// loop fails, its previous value.
			setValueAt("Recaudos.ARREGLOSUBCAT", arregloSubCategorias);

			rs.close();

		} catch (SQLException aSQLExc) {
			// SQL errors keep their SQL state in the ARQ0300600 exception; any other error is
			// traced at level 64 and wrapped as APP1700108.
			Trace.trace(8,"",aSQLExc.toString());
			throw new BbvaARQException( "ARQ0300600", "03", aSQLExc.getSQLState(), aSQLExc );
		} catch (Exception e) {
			Trace.trace(64,"","Error en execute() de OMCategoriaRecaudos. "+e.toString());
			BbvaARQException Nge = construirARQE("APP1700108", e, "");
			throw Nge;
		} finally{
			try{
				if(stm!=null)
					stm.close();
			} catch(SQLException aSQLExcII){
				throw new BbvaARQException( "ARQ0300700", "03", aSQLExcII.getSQLState(), aSQLExcII );
			}
			try{
				if((conn!=null)&&(!conn.isClosed()))
					conn.close();
			} catch(SQLException aSQLExcIII){
				throw new BbvaARQException( "ARQ0300710", "03", aSQLExcIII.getSQLState(), aSQLExcIII );
			}
		} //finally
	}
}
