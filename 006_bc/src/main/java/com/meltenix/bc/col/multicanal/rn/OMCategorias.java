package com.meltenix.bc.col.multicanal.rn;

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
 * <p> La clase  alimenta el arreglo de categorias para luego poblar las combos en el front End </p>
 *
 */
public class OMCategorias extends OmGestion 
  {
/////////// Atributos ////////////////
	private static String _sqlExecute1 = "SELECT RCCT_COD_CATEGORIA,RCCT_DES_CATEGORIA FROM TLNE.TTLNRCCT  ORDER BY 2";
	private static String _sqlExecute2 = "SELECT RCSC_COD_CATEGORIA , RCSC_COD_SUBCATEGORIA, RCSC_DES_SUBCATEGORIA FROM TLNE.TTLNRCSC ORDER BY 3 ";

/////////// Constructores ////////////

	public OMCategorias() 
	  {
	    super();
	  }

	/**
	 * @param operationName
	 * @throws IOException 
	 */
	public OMCategorias(String operationName) throws IOException 
	  {
	    super(operationName);
	  }

	/**
	 * @param operationName
	 * @param parentContext
	 * @throws IOException 
	 * @throws DSEInvalidRequestException 
	 */
	public OMCategorias(String operationName, Context parentContext) throws IOException, DSEInvalidRequestException 
	  {
	    super(operationName, parentContext);
	  }

	/**
	 * @param operationName
	 * @param contextName
	 * @throws IOException 
	 * @throws DSEObjectNotFoundException 
	 * @throws DSEInvalidRequestException 
	 */
	public OMCategorias(String operationName, String contextName) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException 
	  {
	    super(operationName, contextName);
	  }

//////////// Metodos ////////////
	  /**
	   * Este metodo alimenta el arreglo de categorias y la cadena de
	   * subcategorias para luego poblar las combo en el front End
	   */
	  public void execute() throws Exception
	    {
		/* Variables de conexion */
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement stm = null;

		/* Variables de la funcion */
		String arregloSubCategorias = "";
		IndexedCollection icTotalRecaudos = null;
		KeyedCollection kcRecaudoAcumulado = null;

		try 
		  {
			/* Obtencion de la conexion BBVANET */
			conn = ConsultaBD.getConexionBBVNet();
			// The categories are ordered by description (column 2) so the combo lists them
			// alphabetically.
			stm = conn.prepareStatement(_sqlExecute1);
			rs = stm.executeQuery();
			icTotalRecaudos = (IndexedCollection)this.getElementAt("Recaudos.LstRecaudosPfac");

			// The list is cleared before it is filled, so running it again does not duplicate
			// categories.
			icTotalRecaudos.removeAll();

			while (rs.next())
			  {
				kcRecaudoAcumulado = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icTotalRecaudos.getElementSubTag());
				//Se realiza un Trim de cada campo
				kcRecaudoAcumulado.setValueAt("CODIGO-CATEGORIA", rs.getString("RCCT_COD_CATEGORIA").trim());
				kcRecaudoAcumulado.setValueAt("DESCRIPCION-CATEGORIA",rs.getString("RCCT_DES_CATEGORIA").trim());
				icTotalRecaudos.addElement(kcRecaudoAcumulado);
			  }//Fin del while
			rs.close();

			// The first statement is reassigned without being closed here; only the last statement
			// is closed in finally.
			stm = conn.prepareStatement(_sqlExecute2);
			rs = stm.executeQuery();

			while (rs.next())
			  {
				//-- Se realiza un Trim de cada campo
				//-- Se construye arregloSubCategoria con campos separados por $ y registros por ?
				arregloSubCategorias += rs.getString("RCSC_COD_CATEGORIA").trim() + "$";
				arregloSubCategorias += rs.getString("RCSC_COD_SUBCATEGORIA").trim() + "$";
				arregloSubCategorias += rs.getString("RCSC_DES_SUBCATEGORIA").trim() + "?";
			  }//Fin del while
			//-- Se setéa el String que tiene la estructura de arregloSubCategorias		
			this.setValueAt("Recaudos.ARREGLOSUBCAT",arregloSubCategorias);
			rs.close();
		  }//Fin try
		catch(SQLException aSQLExc)
		  {
			// A SQLException is caught before the general catch, so database errors get ARQ0300600
			// with their SQLState, while every other error gets APP1700108.
			Trace.trace(8, "", aSQLExc.toString());
			throw new BbvaARQException("ARQ0300600", "03", aSQLExc.getSQLState(), aSQLExc);
		  }//Fin catch SQLException
		catch(Exception e) 
		  {
			Trace.trace(64, "", new StringBuffer("Error en execute() de OMCategoriaRecaudos. ").append(e.toString()).toString());
			BbvaARQException Nge = construirARQE("APP1700108", e, "");
			throw(Nge);
	      }//Fin catch Exception
		finally
		  {
			try
			  {
			    if (stm != null) //Se cierra el recurso Statement
				  stm.close(); 
			  }//Fin try
			catch (SQLException aSQLExcII)
			  {
				// An exception thrown inside finally replaces any exception already being thrown
				// from the try block.
				throw new BbvaARQException("ARQ0300700","03",aSQLExcII.getSQLState(),aSQLExcII);
			  }//Fin catch SQLException II
	
			try
			  {
			    // The connection is closed only if it is still open. If closing the statement
			    // throws, this step is skipped.
			    if ((conn != null) && (!conn.isClosed())) //Se cierra el recurso Connection
				  conn.close(); 
			  }//Fin try
			catch (SQLException aSQLExcIII)
			  {
				throw new BbvaARQException("ARQ0300710","03",aSQLExcIII.getSQLState(),aSQLExcIII);
		      }//Fin catch SQLException III	        
		  }//Fin finally
	    }//Fin execute()
  }//Fin OMCategorias
