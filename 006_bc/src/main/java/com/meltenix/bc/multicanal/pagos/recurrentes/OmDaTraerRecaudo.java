/*
 * Looks up payment agreements ("convenios") in TLNE.TTLNRCGE and turns each row into an entry of
 * the operation's output list. execute reads the category and subcategory codes from the context
 * and picks one of three queries. It binds that query's parameters from a small array and replaces
 * the contents of Recaudos.Salida.ListaRecaudosPfac with one trimmed entry per row.
 * recogerRecaudos instead appends to Recaudos.ListaRecaudosPfac, copying the host entries found
 * under Salida.LstRecaudosHost. The two methods share only the context, and the class keeps no
 * state beyond the three fixed SQL strings.
 */
package com.meltenix.bc.multicanal.pagos.recurrentes;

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
 * Objeto mediador para consultar registros
 * en la tabla de recaudos del canal.
 */
public class OmDaTraerRecaudo extends OmGestion {

  /**
   * Used when the category code is "099": a single placeholder for the domiciliation flag. ORDER
   * BY 4 sorts by the fourth selected column, RCGE_NOM_CONVENIO, and the same ordering holds for
   * all three queries.
   */
  private static String _sqlExecute1 =
"SELECT RCGE_COD_CATEGORIA,"+
"RCGE_COD_SUBCATEGORIA,"+
"RCGE_COD_CONVENIO,"+
"RCGE_NOM_CONVENIO,"+
" RCGE_DES_CONVENIO,"+
"RCGE_COD_FORMATO,"+
"RCGE_COD_EXIMAG,"+
"RCGE_DES_REFER1,"+
"RCGE_REF1_ALINEACION,"+
"RCGE_REF1_RELLENO,"+
"RCGE_REF1_TIPO,"+
" RCGE_DES_REFER2,"+
"RCGE_REF2_ALINEACION,"+
"RCGE_REF2_RELLENO,"+
"RCGE_REF2_TIPO,"+
"RCGE_DES_REFER3,"+
" RCGE_DES_REFER4 FROM TLNE.TTLNRCGE  WHERE RCGE_DOMICILIACION = ? ORDER BY 4 ";

  /**
   * Used when neither code is "099": three placeholders bound in the order category, subcategory,
   * domiciliation flag.
   */
  private static String _sqlExecute2 =
"SELECT RCGE_COD_CATEGORIA,"+
"RCGE_COD_SUBCATEGORIA,"+
"RCGE_COD_CONVENIO,"+
"RCGE_NOM_CONVENIO,"+
" RCGE_DES_CONVENIO,"+
"RCGE_COD_FORMATO,"+
"RCGE_COD_EXIMAG,"+
"RCGE_DES_REFER1,"+
"RCGE_REF1_ALINEACION,"+
"RCGE_REF1_RELLENO,"+
"RCGE_REF1_TIPO,"+
" RCGE_DES_REFER2,"+
"RCGE_REF2_ALINEACION,"+
"RCGE_REF2_RELLENO,"+
"RCGE_REF2_TIPO,"+
"RCGE_DES_REFER3,"+
" RCGE_DES_REFER4" +
" FROM TLNE.TTLNRCGE "+
" WHERE  RCGE_COD_CATEGORIA = ?"+
" AND RCGE_COD_SUBCATEGORIA = ?"+
" AND RCGE_DOMICILIACION = ?"+
" ORDER BY 4 ";

  /**
   * Used when only the subcategory is "099": two placeholders, category then domiciliation flag.
   */
  private static String _sqlExecute3 =
"SELECT RCGE_COD_CATEGORIA,"+
"RCGE_COD_SUBCATEGORIA,"+
"RCGE_COD_CONVENIO,"+
"RCGE_NOM_CONVENIO,"+
" RCGE_DES_CONVENIO,"+
"RCGE_COD_FORMATO,"+
"RCGE_COD_EXIMAG,"+
"RCGE_DES_REFER1,"+
"RCGE_REF1_ALINEACION,"+
"RCGE_REF1_RELLENO,"+
"RCGE_REF1_TIPO,"+
" RCGE_DES_REFER2,"+
"RCGE_REF2_ALINEACION,"+
"RCGE_REF2_RELLENO,"+
"RCGE_REF2_TIPO,"+
"RCGE_DES_REFER3,"+
" RCGE_DES_REFER4" +
" FROM TLNE.TTLNRCGE "+
" WHERE  RCGE_COD_CATEGORIA = ?"+
" AND RCGE_DOMICILIACION = ?"+
" ORDER BY 4 "; 
  /**
   * The four constructors only pass the operation name and the parent context, as an object or by
   * name, on to OmGestion.
   */
  public OmDaTraerRecaudo() {
    super();
  }

  public OmDaTraerRecaudo(String anOperationName) throws IOException {
    super(anOperationName);
  }

  public OmDaTraerRecaudo(String anOperationName, Context aParentContext)
    throws IOException, DSEInvalidRequestException {
    super(anOperationName, aParentContext);
  }

  public OmDaTraerRecaudo(String anOperationName, String aParentContext)
    throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
    super(anOperationName, aParentContext);
  }

  /**
   * Rows are fetched on a connection from ConsultaBD, and the output collection is rebuilt from
   * them. Any failure leaves as a BbvaARQException, and the statement and connection are closed in
   * finally.
   */
  public void execute() throws Exception {
    // The count in slot 0 always equals the number of placeholders in the chosen query. Four slots
    // fit the largest case, a count plus three values.
    String[] valores = new String[4];   // [0]: numero de parametros, [1..]: valores de los parametros
    String sqlSt = null;
    String idSubCategoria = null;
  	String idCategoria = null;
	  String ctaRec = null;
    String usuarioInterno = null;
    ResultSet rs = null;
    Connection conn = null;
    PreparedStatement stm = null;
    int indice = 0;

    try {
        // Recoger parametros del context
        idCategoria = (String)getValueAt("Recaudos.Entrada.CodCategoria");
        // If a code is absent from the context, the equals call below throws; the generic handler
        // then reports it as APP1700108.
        idSubCategoria = (String)getValueAt("Recaudos.Entrada.CodSubCategoria");

        // Every query binds this flag as its last parameter.
        String domi = new String("S");
        // Obtencion de la conexion
        conn = ConsultaBD.getConexionBBVNet();

		// Category takes precedence over subcategory. For example, category "099" with subcategory
		// "005" still runs query 1, with only "S" bound.
		if (idCategoria.equals("099")) //Recuperar Domiciliaciones
		{ sqlSt = _sqlExecute1;
		  valores[0] = new String("1");
		  valores[1] = domi;
		}
		else if (idSubCategoria.equals("099")) //Recuperar categorias
		{ sqlSt = _sqlExecute3;
		  valores[0] = new String("2");
		  valores[1] = idCategoria;
		  valores[2] = domi;
		}
		else //Recuperar un pago determinado
		{ sqlSt = _sqlExecute2;
		  // Example: category "010" and subcategory "020" yield placeholders 1="010", 2="020" and
		  // 3="S".
		  valores[0] = new String("3");
		  valores[1] = idCategoria;
		  valores[2] = idSubCategoria;
		  valores[3] = domi;
		}

        stm = conn.prepareStatement(sqlSt);

        // Asignar los parametros del sql, del ultimo al primero
        for (indice = Integer.parseInt(valores[0]); indice > 0 ; indice--) {
          // Binding runs from the count down to 1, so each array index is also its placeholder
          // position. With count 2 it sets placeholder 2 to "S" and then placeholder 1 to the
          // category.
          stm.setString(indice, valores[indice]);
        }
        // Ejecucion del query
        rs = stm.executeQuery();

        // Obtener el dep
        IndexedCollection icTotalRecaudos =
            (IndexedCollection)getElementAt(
              "Recaudos.Salida.ListaRecaudosPfac"
            );
        // Emptied first so the list holds only this query's rows and none from a previous run.
        icTotalRecaudos.removeAll();

        // bucle para formar un dep con todos los registros
        while (rs.next()) {
          // Each row gets a fresh element built from the collection's element subtag, so the
          // element has the structure that the list declares.
          KeyedCollection kcRecaudoAcumulado =
            (KeyedCollection)DataElement
              .getExternalizer()
              .convertTagToObject(icTotalRecaudos.getElementSubTag());

          // Every column is trimmed. getString returns null for an SQL NULL, so a NULL column
          // throws here and ends up in the generic handler.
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

          // Rows are added in the query's order, that is, sorted by agreement name.
          icTotalRecaudos.addElement(kcRecaudoAcumulado);
        }
        // The result set is closed explicitly only on this success path. The statement and
        // connection are handled in finally.
        rs.close();

    } catch (SQLException aSQLExc) {
      // SQL errors are traced at level 8 and rethrown with code ARQ0300600, carrying the driver's
      // SQLState.
      Trace.trace(8, "", aSQLExc.toString());
      throw new BbvaARQException("ARQ0300600", "03", aSQLExc.getSQLState(), aSQLExc);

    } catch (Exception aExc) {
      // Any other error, such as a failed cast or a missing context element, is traced at level 64
      // and wrapped by construirARQE as APP1700108.
      Trace.trace(64, "", "Error en execute() de OMTraerRecaudos. " + aExc.toString());
      BbvaARQException Nge = construirARQE("APP1700108", aExc, "");
      throw Nge;
    } finally {
        // The statement is closed before the connection. An exception thrown here replaces
        // whatever the try block threw, and the connection block below is then not reached.
        try {
          if (stm != null) {
            stm.close();
          }
        } catch (SQLException aSQLExcII) {
          throw new BbvaARQException("ARQ0300700", "03", aSQLExcII.getSQLState(), aSQLExcII);
        }
        try {
          // Only an open connection is closed. A failure to close is reported as ARQ0300710.
          if (conn != null && !conn.isClosed()) {
            conn.close();
          }
        } catch (SQLException aSQLExcIII) {
          throw new BbvaARQException("ARQ0300710", "03", aSQLExcIII.getSQLState(), aSQLExcIII);
        }
    }
  }

  /**
   * Copies every host entry into the accumulated list, with values taken as given and not trimmed.
   * The target path lacks the Salida level that execute uses.
   */
  public void recogerRecaudos() throws Exception {
    try {
      IndexedCollection icSalida =
        (IndexedCollection)getElementAt("Salida.LstRecaudosHost");
      IndexedCollection icTotalRecaudos =
        (IndexedCollection)getElementAt("Recaudos.ListaRecaudosPfac");
      Enumeration enSalida = icSalida.getEnumeration();

      while (enSalida.hasMoreElements()) {
        KeyedCollection kcSalida =
          (KeyedCollection)enSalida.nextElement();
        KeyedCollection kcRecaudoAcumulado =
          (KeyedCollection)DataElement
            .getExternalizer()
            .convertTagToObject(icTotalRecaudos.getElementSubTag());

        // Each field comes from the same key with an "H" prefix; for example "HDESCRIPCION"
        // becomes "DESCRIPCION".
        kcRecaudoAcumulado.setValueAt("CODIGO RECAUDO", kcSalida.getValueAt("HCODIGO RECAUDO"));
        kcRecaudoAcumulado.setValueAt("DESCRIPCION", kcSalida.getValueAt("HDESCRIPCION"));
        kcRecaudoAcumulado.setValueAt("CUENTA RECAUDO", kcSalida.getValueAt("HCUENTA RECAUDO"));
        kcRecaudoAcumulado.setValueAt("INF REFERENCIA", kcSalida.getValueAt("HINF REFERENCIA"));
        kcRecaudoAcumulado.setValueAt("VALIDAR BD", kcSalida.getValueAt("HVALIDAR BD"));
        kcRecaudoAcumulado.setValueAt("TIPO RECAUDO", kcSalida.getValueAt("HTIPO RECAUDO"));

        // The list is appended to, never cleared, so a second call adds the same host entries
        // again.
        icTotalRecaudos.addElement(kcRecaudoAcumulado);
      }
    } catch(Exception e) {
      Trace.trace(64, "",
        "Error en moverDatos() de OMTraerRecaudos. " +
        e.toString());
      // BbvaNGException passes through unchanged. Any other exception is converted by
      // ManejarExcepcion with code 1 before being thrown.
      if (!(e instanceof BbvaNGException)) {
	  BbvaARQException Barq =
	    ManejarExcepcion(1, e, this, "", "");
	  throw Barq;
      }
      throw e;
    }
  }
}
