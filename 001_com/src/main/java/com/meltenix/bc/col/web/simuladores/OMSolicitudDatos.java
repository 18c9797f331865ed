/*
 * Fills two selector lists for a chosen department from TLNE.CNDTBIEN: the distinct cities into
 * omLstCiudades.omListaCiudades and the distinct property types into omLstTipos.omListaTipos.
 * execute runs the two queries one after the other on separate connections, and a shared counter
 * tells whether each one returned rows. Any exception that is not a BbvaException is traced and
 * reported as BbvaException "0102". Every result set, statement and connection that was opened is
 * closed in finally.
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
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class OMSolicitudDatos extends OperacionMulticanal {

   public ConsultaBD consulta_bienes = new ConsultaBD();
   // Constructors
   /**
    * This is the default constructor
    */
   public OMSolicitudDatos() {
      super();
   } 

   public OMSolicitudDatos(String anOperationName) throws IOException { 
      super(anOperationName); 
   } 

   public OMSolicitudDatos(String anOperationName,
                              Context aParentContext) throws IOException,
                                                           DSEInvalidRequestException { 
      super(anOperationName, aParentContext); 
   } 

   public OMSolicitudDatos(String anOperationName,
                              String aParentContext) throws IOException,
                                                          DSEObjectNotFoundException,
                                                          DSEInvalidRequestException { 
      super(anOperationName, aParentContext); 
   }

   public void execute() throws BbvaException {
     
     String sentSql,sentSql2,inmu;
     Connection con = null, con2 = null;
     PreparedStatement st = null, st2 = null;
     ResultSet rs = null, rs2 = null;
     int contador = 0;
     
     sentSql = "SELECT DISTINCT(TBIE_CIUDAD) FROM TLNE.CNDTBIEN WHERE TBIE_DEPTO = ";
     sentSql2 = "SELECT DISTINCT(TBIE_TIPOBIEN) FROM TLNE.CNDTBIEN WHERE TBIE_DEPTO = ";
     inmu = "";
     
      try {

         // prInmueble2 only affects the type query; the city list always covers every property in
         // the department.
         inmu = (String) getValueAt("prInmueble2");  
         sentSql = sentSql + "?";
         con = ConsultaBD.getConexionBBVNet();
         st = con.prepareStatement(sentSql);
         // String.valueOf binds whatever value is stored as text; a null value becomes the
         // four-letter string "null".
         st.setString(1, String.valueOf(getValueAt("prDeptoSel")));
         rs = st.executeQuery();
         
         IndexedCollection icTotalCiudades = (IndexedCollection) getElementAt("omLstCiudades.omListaCiudades");
         // Clearing first keeps rows from an earlier department out of the list.
         icTotalCiudades.removeAll();
         
         while (rs.next()) {
            KeyedCollection kcCiudad  = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(  icTotalCiudades.getElementSubTag());
            kcCiudad.setValueAt("OM_NOM_CIUDAD", rs.getString("TBIE_CIUDAD"));
            icTotalCiudades.addElement(kcCiudad);
            contador++;
         }
         
         // With no matching city, a single placeholder row with the text NO HAY RELACIONES is
         // added, so the list is never empty.
         if (contador == 0) {
            KeyedCollection kcCiudad  = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(  icTotalCiudades.getElementSubTag());
            kcCiudad.setValueAt("OM_NOM_CIUDAD", "NO HAY RELACIONES");
            icTotalCiudades.addElement(kcCiudad);
         }
         
         rs.close();
         // The counter is reset so the type query's empty check counts only its own rows.
         contador = 0;
         
         sentSql2 = sentSql2 + "?";
         // Same mapping as OMConsultaBienes: "1" keeps 'S' and "0" keeps 'N'.
         if (inmu.equals("1")) { sentSql2 =  sentSql2 + " AND TBIE_INMUEBLE = 'S'"; }
         if (inmu.equals("0")) { sentSql2 =  sentSql2 + " AND TBIE_INMUEBLE = 'N'"; }
         
            // A second connection is opened while the first is still open; both are released only
            // in finally.
            con2 = ConsultaBD.getConexionBBVNet();
            st2 = con2.prepareStatement(sentSql2);
            st2.setString(1, String.valueOf(getValueAt("prDeptoSel")));
            rs2 = st2.executeQuery();

            // The icTotalCiudades variable is reused here, but from now on it refers to the type
            // list.
            icTotalCiudades = (IndexedCollection) getElementAt("omLstTipos.omListaTipos");
            icTotalCiudades.removeAll();
         
            while (rs2.next()) {
               KeyedCollection kcCiudad  = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(  icTotalCiudades.getElementSubTag());
               kcCiudad.setValueAt("OM_TIPOBIEN", rs2.getString("TBIE_TIPOBIEN"));
               icTotalCiudades.addElement(kcCiudad);
               contador++;
            } 
         
         // Same placeholder rule as for cities, stored under OM_TIPOBIEN.
         if (contador == 0) {
            KeyedCollection kcCiudad  = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(  icTotalCiudades.getElementSubTag());
            kcCiudad.setValueAt("OM_TIPOBIEN", "NO HAY RELACIONES");
            icTotalCiudades.addElement(kcCiudad);
         }
         
         rs2.close();
         
      } catch (Exception e) {
         Trace.trace(64,"","Error en execute() de OMSolicitudDatos. " + e.toString());
         if (e instanceof BbvaException)
            throw (BbvaException) e;
         else
            throw new BbvaException("0102");
      } finally {
         // Result sets already closed in the try are closed again here, which JDBC treats as a
         // no-op; each close has its own try so one failure does not stop the rest.
         try { if (rs != null) rs.close(); } catch (Exception ex) { }
         try { if (st != null) st.close(); } catch (Exception ex) { }
         try { if (con != null) con.close(); } catch (Exception ex) { }
         try { if (rs2 != null) rs2.close(); } catch (Exception ex) { }
         try { if (st2 != null) st2.close(); } catch (Exception ex) { }
         try { if (con2 != null) con2.close(); } catch (Exception ex) { }
      }
   }
}
