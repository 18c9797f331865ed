/*
 * Runs a parameterised query over TLNE.CNDTBIEN for the property listing and loads every matching
 * row into the omLstBienes.omListaBienes collection. execute assembles the SQL from the filter
 * fields in context, binds the values in placeholder order, and turns each result row into a new
 * element with trimmed OM_* fields. Any exception that is not a BbvaException is traced and
 * reported as BbvaException "0102". The statement and connection are closed in finally whatever
 * the outcome.
 */
package com.meltenix.bc.col.web.simuladores;

import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.modelo.ConsultaBD;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class OMConsultaBienes extends OperacionMulticanal {

   public ConsultaBD consulta_bienes = new ConsultaBD();
   // Constructors
   /**
    * This is the default constructor
    */
   public OMConsultaBienes() {
      super();
   } 

   public OMConsultaBienes(String anOperationName) throws IOException { 
      super(anOperationName); 
   } 

   public OMConsultaBienes(String anOperationName,
                              Context aParentContext) throws IOException,
                                                           DSEInvalidRequestException { 
      super(anOperationName, aParentContext); 
   } 

   public OMConsultaBienes(String anOperationName,
                              String aParentContext) throws IOException,
                                                          DSEObjectNotFoundException,
                                                          DSEInvalidRequestException { 
      super(anOperationName, aParentContext); 
   }

   public void execute() throws BbvaException {

     String sentSql,inmu;
     PreparedStatement st = null;
     Connection con = null;
     ResultSet rs;
     
     // Department, city and lower price bound are always bound; the type and upper price bound add
     // a placeholder only for certain filter values, so the statement has three to five
     // placeholders.
     sentSql = "SELECT * FROM TLNE.CNDTBIEN WHERE TBIE_DEPTO=";
     inmu = "";    
      
      try {

         inmu = (String) getValueAt("prInmueble2");  
         sentSql = sentSql + "?";
         sentSql = sentSql + " AND TBIE_CIUDAD=?";
         if (!"TODOS".equals( (String) getValueAt("prTipoBienSel"))){
           sentSql = sentSql + " AND TBIE_TIPOBIEN=?";}     
         // prRango2Sel is the exclusive lower bound and prRango1Sel, unless it is SUPERIOR, the
         // exclusive upper bound; with 100000 and 500000 only prices strictly between them match,
         // with SUPERIOR anything above 100000.
         sentSql = sentSql + " AND TBIE_PRECIO > ?";        
         if (!"SUPERIOR".equals( (String) getValueAt("prRango1Sel"))){
           sentSql = sentSql + " AND TBIE_PRECIO < ?";}
         // Any prInmueble2 value other than "1" or "0" leaves TBIE_INMUEBLE unfiltered; these
         // conditions are literals and take no bound value.
         if (inmu.equals("1")) { sentSql =  sentSql + " AND TBIE_INMUEBLE = 'S'"; }
         if (inmu.equals("0")) { sentSql =  sentSql + " AND TBIE_INMUEBLE = 'N'"; }
         sentSql = sentSql + " ORDER BY TBIE_CONSECUTIVO ASC";

            con = ConsultaBD.getConexionBBVNet();
            st = con.prepareStatement(sentSql);

            // Bind the filter values in the same order as the placeholders above
            int param = 1;
            st.setString(param++, (String) getValueAt("prDeptoSel"));
            st.setString(param++, (String) getValueAt("prCiudadSel"));
            // These tests repeat the ones used while building the SQL, so values stay paired with
            // placeholders; changing one without the other shifts every later parameter.
            if (!"TODOS".equals( (String) getValueAt("prTipoBienSel"))){
              st.setString(param++, (String) getValueAt("prTipoBienSel"));}
            // Bounds are trimmed and parsed as BigDecimal; a blank or non-numeric value throws
            // NumberFormatException, which ends up as code "0102".
            st.setBigDecimal(param++, new BigDecimal(((String) getValueAt("prRango2Sel")).trim()));
            if (!"SUPERIOR".equals( (String) getValueAt("prRango1Sel"))){
              st.setBigDecimal(param++, new BigDecimal(((String) getValueAt("prRango1Sel")).trim()));}

            rs = st.executeQuery();

            IndexedCollection icTotalBienes = (IndexedCollection) getElementAt("omLstBienes.omListaBienes");
            // Emptied before reading, so a query with no rows leaves an empty list rather than
            // rows from an earlier search.
            icTotalBienes.removeAll();
         
            while (rs.next()) {
               KeyedCollection kcBienes  = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(  icTotalBienes.getElementSubTag());
               kcBienes.setValueAt("OM_DEPTO",       rs.getString("TBIE_DEPTO").trim());
               kcBienes.setValueAt("OM_CIUDAD",      rs.getString("TBIE_CIUDAD").trim());
               kcBienes.setValueAt("OM_TIPOBIEN",    rs.getString("TBIE_TIPOBIEN").trim());
               kcBienes.setValueAt("OM_CONSECUTIVO", rs.getString("TBIE_CONSECUTIVO").trim());
               kcBienes.setValueAt("OM_DESCRIPCION", rs.getString("TBIE_DESCRIPCION").trim());
               kcBienes.setValueAt("OM_AREA",        rs.getString("TBIE_AREA").trim());
               kcBienes.setValueAt("OM_DIRECCION",   rs.getString("TBIE_DIRECCION").trim());
               kcBienes.setValueAt("OM_PRECIO",      rs.getString("TBIE_PRECIO").trim());
               kcBienes.setValueAt("OM_INFORMES",    rs.getString("TBIE_INFORMES").trim());
               kcBienes.setValueAt("OM_NROFOTO",     rs.getString("TBIE_NROFOTO").trim());
               icTotalBienes.addElement(kcBienes );
            }
            // The result set is closed here only on success; finally closes just the statement and
            // connection.
            rs.close();

      } catch (Exception e) {
         Trace.trace(64,"","Error en execute() de OMConsultaDatos. " + e.toString());
         if (e instanceof BbvaException)
            throw (BbvaException) e;
         else
            throw new BbvaException("0102");
      } finally {
         try { if (st != null) st.close(); } catch (Exception ex) { }
         try { if (con != null) con.close(); } catch (Exception ex) { }
      }
   }
}
