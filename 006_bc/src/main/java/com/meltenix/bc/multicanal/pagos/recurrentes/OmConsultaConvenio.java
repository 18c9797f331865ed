/*
 * Builds the agreement list in the output context. It reads every row of the agreements table in
 * agreement-code order and rebuilds "Salida.ListaConvenios" with one keyed entry per row. For each
 * row, execute passes the trimmed category and subcategory codes to consultaCiudad. That method
 * runs a second lookup and leaves the subcategory description in the field desSubCategoria, and
 * execute then copies the field into LIBRE1. SQL errors become BbvaARQException with code
 * ARQ0300600, other errors go through construirARQE with APP1700108, and statements and
 * connections are closed in finally blocks.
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
* Clase utilizada para la transaccion de la carga. Es el objectWrapper encargado
* de consultar en la tabla de Convenios.
*/
public class OmConsultaConvenio extends OmGestion {

	/**
	 * Written only by consultaCiudad and read by execute right after each call. It is not cleared
	 * between rows, so when a lookup finds no match the entry gets the description left by the
	 * previous row, or "" for the first row.
	 */
	String desSubCategoria = "";

	/**
	 * No filter here, so every agreement becomes one list entry, in agreement-code order.
	 */
	private static String _sqlExecute1 = "SELECT RCGE_NOM_CONVENIO,RCGE_DES_CONVENIO,RCGE_COD_CONVENIO,RCGE_COD_CATEGORIA,RCGE_COD_SUBCATEGORIA FROM TLNE.TTLNRCGE ORDER BY RCGE_COD_CONVENIO ";

	/**
	 * Placeholders are bound in order: 1 is the category code and 2 is the subcategory code.
	 */
	private static String _sqlExecute2 = "SELECT RCSC_DES_SUBCATEGORIA FROM TLNE.TTLNRCSC WHERE RCSC_COD_CATEGORIA  = ? AND RCSC_COD_SUBCATEGORIA = ?";

	private static String _sqlExecute3 = "SELECT RCSC_DES_SUBCATEGORIA FROM TLNE.TTLNRCSC";

	/* Constructor Vacio */
	public OmConsultaConvenio() {
	}

	public OmConsultaConvenio(String anOperationName) throws IOException {
		super(anOperationName);
	} //Constructor

	public OmConsultaConvenio(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	} //Constructor

	public OmConsultaConvenio(String anOperationName, String aParentContext)
	throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	} //Constructor

	public void execute() throws Exception {

		String[] strings = new String[3];
		String sqlSt = null;
		String codSubservicio = null;
		String idCategoria = null;
		String ctaRec = null;
		String usuarioInterno = null;
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement stm = null;
		int i = 0;
		String puebradesc = "";
		String puebracod = "";

		String codigoSubcategoria = "";
		String codigoCategoria = "";

		try {

			conn = ConsultaBD.getConexionBBVNet();

			sqlSt = _sqlExecute1;

			stm = conn.prepareStatement(sqlSt);
			rs = stm.executeQuery();
			// The list is cleared only after the query has succeeded, so a failing query leaves
			// the earlier contents in place, while an empty table leaves the list empty.
			IndexedCollection icTotalConvenios = (IndexedCollection)getElementAt("Salida.ListaConvenios");
			icTotalConvenios.removeAll();
			while(rs.next())
			{
				// Each entry is created from the element subtag of the list, so it carries the
				// fields defined for list elements.
				KeyedCollection kcConvenioAcumulado = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icTotalConvenios.getElementSubTag());

				kcConvenioAcumulado.setValueAt("COD_CONVENIO",rs.getString("RCGE_COD_CONVENIO").trim());
				kcConvenioAcumulado.setValueAt("NOM_CONVENIO",rs.getString("RCGE_NOM_CONVENIO").trim());
				kcConvenioAcumulado.setValueAt("DES_CONVENIO",rs.getString("RCGE_DES_CONVENIO").trim());

				// A null column makes trim throw, which ends in the generic catch branch as
				// APP1700108.
				codigoSubcategoria = rs.getString("RCGE_COD_SUBCATEGORIA").trim();
				codigoCategoria = rs.getString("RCGE_COD_CATEGORIA").trim();

				// Must run before LIBRE1 is set, since this call is what refreshes
				// desSubCategoria.
				consultaCiudad(codigoCategoria, codigoSubcategoria);

				kcConvenioAcumulado.setValueAt("LIBRE1",desSubCategoria);
				kcConvenioAcumulado.setValueAt("LIBRE2","LIBRE2");

				icTotalConvenios.addElement(kcConvenioAcumulado);
			}

			rs.close();

		} catch (SQLException aSQLExc) {
			Trace.trace(8,"",aSQLExc.toString());
			throw new BbvaARQException( "ARQ0300600", "03", aSQLExc.getSQLState(), aSQLExc );
		} catch (Exception aExc) {
			Trace.trace(64,"","Error en execute() de OmConsultaConvenio. "+aExc.toString());

			BbvaARQException Nge = construirARQE("APP1700108", aExc, "");
			throw Nge;
		}
		finally{
			// An exception thrown while closing replaces any exception already leaving the try
			// block.
			try{
				if(stm !=null)stm.close();}
			catch(SQLException aSQLExcII){
				throw new BbvaARQException( "ARQ0300700", "03", aSQLExcII.getSQLState(), aSQLExcII );
			}
			try{
				if((conn !=null)&&(!conn.isClosed()))conn.close();}
			catch(SQLException aSQLExcIII){
				throw new BbvaARQException( "ARQ0300710", "03", aSQLExcIII.getSQLState(), aSQLExcIII );
			}
		} //finally

	}



	/**
	 * Looks up the description for one category and subcategory pair and stores it in
	 * desSubCategoria instead of returning it. It gets its own connection from ConsultaBD and
	 * closes the statement and connection in its finally block.
	 */
	public void consultaCiudad(String codigoCategoria, String codigoSubcategoria) throws BbvaARQException {


		PreparedStatement stm = null;
		Connection conn = null;
		String sqlSt = null;
		ResultSet rs = null;
		String[] strings = new String[3];

		try {

			conn = ConsultaBD.getConexionBBVNet();

			sqlSt = _sqlExecute2;
			stm = conn.prepareStatement(sqlSt);//PREPARO LA EJECUCION DE LA CONSULTA

			stm.setString(1, codigoCategoria);
			stm.setString(2, codigoSubcategoria);

			rs = stm.executeQuery();//ASIGNO LA EJECUCION EN UN RESULSET

			// If several rows match, the last one wins; if none match, the field keeps its
			// previous value.
			while (rs.next()) {
				desSubCategoria = rs.getString("RCSC_DES_SUBCATEGORIA").trim();//SETEO LA DESCRIPCION DE LA SUBCATEGORIA
			}

		} catch (SQLException aSQLExc) {
			Trace.trace(8, "", aSQLExc.toString());
			throw new BbvaARQException("ARQ0300600", "03", aSQLExc.getSQLState(), aSQLExc);
		} catch (Exception aExc) {
			Trace.trace(64, "", "Error en execute() de OmConsultaConvenio. " + aExc.toString());
			BbvaARQException Nge = construirARQE("APP1700108", aExc, "");
			
			throw Nge;
		} finally {
			try {
				if (stm != null) stm.close();
			} catch (SQLException aSQLExcII) {
				throw new BbvaARQException("ARQ0300700", "03", aSQLExcII.getSQLState(), aSQLExcII);
			}
			try {
				if ((conn != null) && (!conn.isClosed())) conn.close();
			} catch (SQLException aSQLExcIII) {
				throw new BbvaARQException("ARQ0300710", "03", aSQLExcIII.getSQLState(), aSQLExcIII);
			}
		} //finally
	}
}
