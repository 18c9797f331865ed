package com.meltenix.bc.col.multicanal.rn;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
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
import java.util.Enumeration;

/**
 * <p> La clase  alimenta el arreglo de recaudos para luego poblar el combo 
 * en el front End </p>
 *
 */
public class OMTraerRecaudo extends OmGestion 
{
/////////// Atributos ////////////////
	private static String _sqlExecute1 = "SELECT RCGE_COD_CATEGORIA,RCGE_COD_SUBCATEGORIA," +
	"RCGE_COD_CONVENIO,RCGE_NOM_CONVENIO, RCGE_DES_CONVENIO," +
	        "RCGE_COD_FORMATO,RCGE_COD_EXIMAG,RCGE_DES_REFER1," +
	        "RCGE_REF1_ALINEACION,RCGE_REF1_RELLENO,RCGE_REF1_TIPO, " +
	        "RCGE_DES_REFER2,RCGE_REF2_ALINEACION,RCGE_REF2_RELLENO,RCGE_REF2_TIPO," +
	        "RCGE_DES_REFER3, RCGE_DES_REFER4, RCGE_DOMICILIACION " +
	        "FROM TLNE.TTLNRCGE  ORDER BY 4 ";
	private static String _sqlExecute2 = "SELECT RCGE_COD_CATEGORIA,RCGE_COD_SUBCATEGORIA," +
	"RCGE_COD_CONVENIO,RCGE_NOM_CONVENIO, RCGE_DES_CONVENIO," +
	        "RCGE_COD_FORMATO,RCGE_COD_EXIMAG,RCGE_DES_REFER1," +
	        "RCGE_REF1_ALINEACION,RCGE_REF1_RELLENO,RCGE_REF1_TIPO, " +
	        "RCGE_DES_REFER2,RCGE_REF2_ALINEACION,RCGE_REF2_RELLENO,RCGE_REF2_TIPO," +
	        "RCGE_DES_REFER3, RCGE_DES_REFER4, RCGE_DOMICILIACION " +
	        "FROM TLNE.TTLNRCGE  " +
	        "WHERE RCGE_COD_CATEGORIA = ? AND RCGE_COD_SUBCATEGORIA = ?" +
	        " ORDER BY 4 ";
	private static String _sqlExecute3 = "SELECT RCGE_COD_CATEGORIA,RCGE_COD_SUBCATEGORIA," +
	"RCGE_COD_CONVENIO,RCGE_NOM_CONVENIO, RCGE_DES_CONVENIO," +
	        "RCGE_COD_FORMATO,RCGE_COD_EXIMAG,RCGE_DES_REFER1," +
	        "RCGE_REF1_ALINEACION,RCGE_REF1_RELLENO,RCGE_REF1_TIPO, " +
	        "RCGE_DES_REFER2,RCGE_REF2_ALINEACION,RCGE_REF2_RELLENO,RCGE_REF2_TIPO," +
	        "RCGE_DES_REFER3, RCGE_DES_REFER4, RCGE_DOMICILIACION " +
	        "FROM TLNE.TTLNRCGE  " +
	        "WHERE RCGE_COD_CATEGORIA = ? " +
	        " ORDER BY 4 ";
/////////// Constructores ////////////

	public OMTraerRecaudo() 
	{
		super();
	}

	/**
	 * @param operationName
	 * @throws IOException 
	 */
	public OMTraerRecaudo(String operationName) throws IOException 
	{
	    super(operationName);
	}

	/**
	 * @param operationName
	 * @param parentContext
	 * @throws IOException 
	 * @throws DSEInvalidRequestException 
	 */
	public OMTraerRecaudo(String operationName, Context parentContext) throws IOException, DSEInvalidRequestException 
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
	public OMTraerRecaudo(String operationName, String contextName) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException 
	{
	    super(operationName, contextName);
	}
   public void execute() throws Exception
   {
     /* Variables de conexion */
      ResultSet rs = null;
      Connection conn = null;
      PreparedStatement stm = null;

      /* Variables de la funcion */
      IndexedCollection icTotalRecaudos = null;
      KeyedCollection kcRecaudoAcumulado = null;  
      String sqlSt = null;
      String idSubCategoria = null;
      String idCategoria = null;
      String ctaRec = null;
      String usuarioInterno = null;
      	// -- parametros[0] indica cuantos parametros lleva la consulta
      	String[] parametros = new String[3];
     int i = 0;

      try 
      {
      	 // -- El codigo 099 en categoria o subcategoria indica que se traen todas
      	 idCategoria = (String) getValueAt("Recaudos.Entrada.CodCategoria");
      	 idSubCategoria = (String) getValueAt("Recaudos.Entrada.CodSubCategoria");
         /* Obtencion de la conexion BBVANET */
         conn = ConsultaBD.getConexionBBVNet();
         // "099" in the category takes precedence: the subcategory is then ignored even if it is
         // specific. A null category throws NullPointerException before any query runs.
         if (idCategoria.equals("099"))
         {	// -- Se traen todos los convenios de todas las categorias y subcategorias
         	sqlSt = _sqlExecute1;
        	parametros[0] = "0";
         } 
         else if (idSubCategoria.equals("099"))
         {	// -- Se traen todos los convenios de todas las subcategorias de una categoria dada
			sqlSt = _sqlExecute3;   
			parametros[0] = "1";        	
			parametros[1] = idCategoria;   
		}
		else
		{
			sqlSt = _sqlExecute2;
			parametros[0] = "2";
			parametros[1] = idCategoria;
			parametros[2] = idSubCategoria;
		}
		//-- Se construye el preparedstatement de acuerdo a la sqlStat especificada
		stm = conn.prepareStatement(sqlSt);
		System.out.println("Statement: ** "+sqlSt);
		// Binds from the highest index down to 1. For example, with parametros[0]="2", index 2
		// gets the subcategory and index 1 gets the category.
		i = Integer.parseInt(parametros[0]);
		while (i > 0) {
			stm.setString(i, parametros[i]);
			i--;	
		}
		rs = stm.executeQuery();

		icTotalRecaudos = (IndexedCollection) this.getElementAt("Recaudos.Salida.ListaRecaudosPfac");

		// The output list is cleared first, so each query replaces the previous result instead of
		// adding to it.
		icTotalRecaudos.removeAll();

		while (rs.next())
		{
			kcRecaudoAcumulado = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icTotalRecaudos.getElementSubTag());
			// Every column except RCGE_DOMICILIACION must be non-null, because trim() on null
			// throws NullPointerException and turns the whole call into APP1700108.
			kcRecaudoAcumulado.setValueAt("CODIGOCATEGORIA", rs.getString("RCGE_COD_CATEGORIA").trim());
			kcRecaudoAcumulado.setValueAt("CODIGOSUBCATEGORIA", rs.getString("RCGE_COD_SUBCATEGORIA").trim());
			kcRecaudoAcumulado.setValueAt("CODIGOCONVENIO", rs.getString("RCGE_COD_CONVENIO").trim());
			kcRecaudoAcumulado.setValueAt("NOMBRECONVENIO", rs.getString("RCGE_NOM_CONVENIO").trim());
			kcRecaudoAcumulado.setValueAt("DESCRIPCIONCONVENIO", rs.getString("RCGE_DES_CONVENIO").trim());
			kcRecaudoAcumulado.setValueAt("FORMATO", rs.getString("RCGE_COD_FORMATO").trim());
			kcRecaudoAcumulado.setValueAt("EXTENSION", rs.getString("RCGE_COD_EXIMAG").trim());
			kcRecaudoAcumulado.setValueAt("REFER1", rs.getString("RCGE_DES_REFER1").trim());
			kcRecaudoAcumulado.setValueAt("ALINEAREF1", rs.getString("RCGE_REF1_ALINEACION").trim());
			kcRecaudoAcumulado.setValueAt("RELLENOREF1", rs.getString("RCGE_REF1_RELLENO").trim());
			kcRecaudoAcumulado.setValueAt("TIPOREF1", rs.getString("RCGE_REF1_TIPO").trim());
			kcRecaudoAcumulado.setValueAt("REFER2", rs.getString("RCGE_DES_REFER2").trim());
			kcRecaudoAcumulado.setValueAt("ALINEAREF2", rs.getString("RCGE_REF2_ALINEACION").trim());
			kcRecaudoAcumulado.setValueAt("RELLENOREF2", rs.getString("RCGE_REF2_RELLENO").trim());
			kcRecaudoAcumulado.setValueAt("TIPOREF2", rs.getString("RCGE_REF2_TIPO").trim());
			kcRecaudoAcumulado.setValueAt("REFER3", rs.getString("RCGE_DES_REFER3").trim());
			kcRecaudoAcumulado.setValueAt("REFER4", rs.getString("RCGE_DES_REFER4").trim());
			//Pago a tiempo: "N" si no hay domiciliacion
             kcRecaudoAcumulado.setValueAt("PAGATIEMPO", rs.getString("RCGE_DOMICILIACION") != null ? rs.getString("RCGE_DOMICILIACION").trim() : "N");
			icTotalRecaudos.addElement(kcRecaudoAcumulado);
		} //fin del while
		rs.close();
	}//Fin del try
	catch (SQLException aSQLExc)
	{
		Trace.trace(8, "", aSQLExc.toString());
		throw new BbvaARQException("ARQ0300600", "03", aSQLExc.getSQLState(), aSQLExc);
	}//Fin catch SQLException
	catch (Exception aExc)
	{
		Trace.trace(64, "", new StringBuffer("Error en execute() de OMTraerRecaudos. ").append(aExc.toString()).toString());
		BbvaARQException Nge = construirARQE("APP1700108", aExc, "");
		throw (Nge);
	} //Fin catch Exception
	finally
	{
		try
		{
			if (stm != null) //Se cierra el recurso Statement
				stm.close();
		} //Fin try
		catch (SQLException aSQLExcII)
		{
			// The same close pattern as in OMCategorias: a failure here overrides the original
			// exception from the try block.
			throw new BbvaARQException("ARQ0300700", "03", aSQLExcII.getSQLState(), aSQLExcII);
		} //Fin catch SQLException II
		
		try
		{
			if ((conn != null) && (!conn.isClosed())) //Se cierra el recurso Connection
				conn.close();
		} //Fin try
		catch (SQLException aSQLExcIII)
		{
			throw new BbvaARQException("ARQ0300710", "03", aSQLExcIII.getSQLState(), aSQLExcIII);
		} //Fin catch SQLException III
	} //Fin finally
	}//Fin del execute
	
	
	/**
	 * Maps host rows from Salida.LstRecaudosHost into Recaudos.ListaRecaudosPfac, appending
	 * without clearing. It writes a different path from the one execute fills,
	 * Recaudos.Salida.ListaRecaudosPfac.
	 */
	public void recogerRecaudos() throws Exception 
	{

		try 
		  {
			IndexedCollection icSalida = (IndexedCollection)this.getElementAt("Salida.LstRecaudosHost");
			IndexedCollection icTotalRecaudos = (IndexedCollection)this.getElementAt("Recaudos.ListaRecaudosPfac");
			Enumeration enSalida = icSalida.getEnumeration();
			
			while (enSalida.hasMoreElements())
			  {
				KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();	
				KeyedCollection kcRecaudoAcumulado = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icTotalRecaudos.getElementSubTag());

				// Each target key is the host key without its leading "H"; the values are copied
				// as they are, without trim.
				kcRecaudoAcumulado.setValueAt("CODIGO RECAUDO", kcSalida.getValueAt("HCODIGO RECAUDO"));
				kcRecaudoAcumulado.setValueAt("DESCRIPCION", kcSalida.getValueAt("HDESCRIPCION"));
				kcRecaudoAcumulado.setValueAt("CUENTA RECAUDO", kcSalida.getValueAt("HCUENTA RECAUDO"));
				kcRecaudoAcumulado.setValueAt("INF REFERENCIA", kcSalida.getValueAt("HINF REFERENCIA"));
				kcRecaudoAcumulado.setValueAt("VALIDAR BD", kcSalida.getValueAt("HVALIDAR BD"));
				kcRecaudoAcumulado.setValueAt("TIPO RECAUDO", kcSalida.getValueAt("HTIPO RECAUDO"));
				icTotalRecaudos.addElement(kcRecaudoAcumulado);
			  }//fin del while	
		  }//fin del try
		catch (Exception e) 
		  {
			Trace.trace(64, "", new StringBuffer("Error en moverDatos() de OMTraerRecaudos. ").append(e.toString()).toString());
			if (e instanceof BbvaNGException)//Propaga en forma generica si la excepcion ya paso por aca.
			  throw (e);
			else					         //Pasa la excepcion hacia arriba
			  {			
				BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
				throw (Barq);
			  }//fin del else     
		  }//fin del catch			
	  }//fin del metodo
  }//Fin del OMTraerRecaudo
