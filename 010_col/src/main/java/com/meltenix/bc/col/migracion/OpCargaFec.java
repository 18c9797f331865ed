/*
 * Lists and keeps up to date company-and-date pairs in the TLNE.TTLNEFEC table for a DSE operation
 * flow. continuar loads every row, newest date first, into the context list "listaArchivos" and
 * moves the flow to state "fun1". param picks the next state from the context field "tipo".
 * uploadFile reads records from the uploaded file in the request held under "opRequest", splits
 * each into company and date, and passes each pair to insertacab, which updates the company's row
 * if one exists and inserts a new row otherwise. Each database method opens its own connection and
 * closes it in a finally block.
 */
package com.meltenix.bc.col.migracion;

import com.meltenix.bc.col.web.filemanager.FileReader;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.modelo.ConsultaBD;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class OpCargaFec extends OpGestion
{

    public OpCargaFec()
    { 
    }

    public OpCargaFec(String anOperationName)
    throws IOException
    {
        super(anOperationName);
    }

    public OpCargaFec(String anOperationName, Context aParentContext)
    throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public OpCargaFec(String anOperationName, String aParentContext)
    throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }
    
    /**
     * Runs the listing, then sets state "fun1". The boolean from select is not checked, so a
     * failed query still reaches "fun1" with whatever the list held before. Any other failure goes
     * to ManejarExcepcion with code 1, the result goes back with code 4, and the wrapped exception
     * is thrown.
     */
    public void continuar()
            throws Exception
        {
            try
            {
                select();
                setEstado("fun1");
                return;
            }
            catch(Exception e)
            {
                BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
                ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
                throw Barq;
            }
        }
    
    /**
     * Returns true once the list is filled, and false when the query or row reading raises
     * SQLException. A BbvaNGException is rethrown unchanged, and any other exception is wrapped as
     * a BbvaARQException by ManejarExcepcion.
     */
    public boolean select() 
            throws Exception
    {
        String selectman = "SELECT EMPRESA, FECHA FROM TLNE.TTLNEFEC ORDER BY FECHA DESC";
        
        Connection conn = null; 
        PreparedStatement stm = null; 
        ResultSet rs = null;
            try
            {
                KeyedCollection datos = (KeyedCollection)KeyedCollection.readObject("GlobalComun");  
                conn = ConsultaBD.getConexionBBVNet(); 
                stm = conn.prepareStatement(selectman);
                rs=stm.executeQuery();          
                IndexedCollection icMovimientos = (IndexedCollection)getElementAt("listaArchivos");
                KeyedCollection kcMovimiento = null;
                // The list is cleared only after the query has run, so each successful call
                // replaces the previous content instead of appending to it.
                icMovimientos.removeAll();

                while (rs.next())
                {
                    String id = rs.getString("EMPRESA"); 
                    String descripcion = rs.getString("FECHA"); 
                    // Each row gets a new element built from the collection's sub-tag, so the
                    // element has whatever structure the context definition gives list entries.
                    kcMovimiento = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
                    kcMovimiento.setValueAt("EMPRESA", id);
                    kcMovimiento.setValueAt("FECHA", descripcion);
                    
                    
                    icMovimientos.addElement(kcMovimiento);
                    
                }
                
                return true;
            }
            catch(SQLException sqle)
            {
                // A failed query is reported to the caller as false
                return false;
            }
            catch(Exception e)
            {

                if(e instanceof BbvaNGException)
                    throw e;
                BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "Error en inicializarContexto() de OPMancomunadas.", this, "", "");
                throw Barq;
            }
            finally
            {
                // A failure closing the statement is thrown as ARQ0300700. This replaces any
                // return value or earlier exception and skips the connection close that follows.
                try
                {
                    if(stm != null)
                        stm.close();
                }
                catch(SQLException sqle1)
                {
                    throw new BbvaARQException("ARQ0300700", "03", sqle1.getSQLState(), sqle1);
                }
                try
                {
                    // The connection is closed only if it is still open, and a close failure is
                    // thrown as ARQ0300710.
                    if(conn != null && !conn.isClosed())
                        conn.close();
                }
                catch(SQLException _ex)
                {
                    throw new BbvaARQException("ARQ0300710", "03", _ex.getSQLState(), _ex);
                }

            }
    }
    
    /**
     * Reads "tipo" from the context: "1" leads to state "1" and any other value to "fun". A null
     * "tipo" raises NullPointerException, which is wrapped as a BbvaARQException.
     */
    public void param() throws Exception 
    {
        try
        {
            String tipo = (String)getValueAt("tipo");
            if(tipo.equals("1"))
                setEstado("1");
            else
                setEstado("fun");
        }
        catch(Exception e)
        {
            if(e instanceof BbvaNGException)
                throw e;
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "Error en inicializarContexto() de OPInicio.", this, "", "");
            throw Barq;
        }
    }
    
    public void uploadFile() throws Exception 
    {
        try{
            HttpServletRequest req = (HttpServletRequest)getValueAt("opRequest");
            
            FileReader lectorArchivo = new FileReader(req,80);
           StringTokenizer regsFile = lectorArchivo.getTokensFile();
            // The token count is taken before the loop, so each pass consumes exactly one token
            // and each token is treated as one record.
            int numero= regsFile.countTokens();
            int l=0;
            for(l=0;l<numero;l++)
            {
                String var =regsFile.nextToken();
                // The first six characters are the company, the character at index 6 is skipped as
                // a separator, and the rest is the date. For example, "001234|XY" gives company
                // "001234" and date "XY". A record shorter than seven characters throws, which
                // ends the upload through the catch block, and records already written stay in the
                // table.
                String emp = var.substring(0, 6);
                String fecha= var.substring(7);
                if( l>130){
                    int i=0;
                }
               // The result of insertacab is not checked. Errors inside it are only printed, so
               // the loop goes on with the next record.
               insertacab(emp,fecha);
            }
            
            // State "2" is set only after every record has been passed to insertacab.
            setEstado("2");
            return;
            }
            catch (Exception e)
            {
                BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
                ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
                throw Barq;
            }
            
    }
    
    /**
     * Counts the rows for the company with a SELECT. If there is at least one, an UPDATE sets the
     * date on every row of that company; otherwise an INSERT adds the pair. Failures are printed
     * or ignored, never thrown, so one bad record does not stop the upload.
     */
    public boolean insertacab(String empresa,String fecha)
    {
         System.out.println("Realizamos consulta de la tabla para saber si existe"+empresa+"  " +fecha);
        String insertareg = "SELECT EMPRESA FROM TLNE.TTLNEFEC WHERE EMPRESA=?";
        String insertaregup = "UPDATE TLNE.TTLNEFEC SET FECHA =? WHERE EMPRESA =?";
        String insertaregins = "INSERT INTO TLNE.TTLNEFEC (EMPRESA, FECHA) VALUES(?,?)";
        boolean correcto = false;
        boolean correctoup = false;
        boolean correctoins = false;
        Connection conn = null; 
        PreparedStatement stm = null; 
        ResultSet rs = null;
        KeyedCollection datos=null;
        try{
            datos = (KeyedCollection)KeyedCollection.readObject("GlobalComun");  
            conn = ConsultaBD.getConexionBBVNet(); 
            stm = conn.prepareStatement(insertareg); 
            stm.setString(1, empresa);
            rs = stm.executeQuery();
            int aux =0;
            while (rs.next()){
                aux++;
            }
            boolean valida=false;
            // Any count above zero takes the update path, so duplicate rows for one company all
            // receive the same date.
            if(aux>0){
                valida=true;
            }
            
          if(valida){
                try{
                      datos = (KeyedCollection)KeyedCollection.readObject("GlobalComun");  
                      stm = conn.prepareStatement(insertaregup); 
                      stm.setString(1, fecha);
                      stm.setString(2, empresa);
                      stm.execute();
                    }
                catch( SQLException ex ) {
                      System.out.println("Ocurre exception con UPDATE");
                }
                catch( Exception e ) {
                     System.out.println("Ocurre exception con UPDATE");
                     e.printStackTrace();
                }
            } else {

                  try{
                      datos = (KeyedCollection)KeyedCollection.readObject("GlobalComun");  
                      stm = conn.prepareStatement(insertaregins); 
                      stm.setString(1, empresa);
                      stm.setString(2, fecha);
                      stm.execute();                    
                   }
                  catch( SQLException ex ) {

                      System.out.println("Ocurre exception con INSERT"+ex);
                  }
                  catch( Exception e ) {

                      System.out.println("Ocurre exception con INSERT"+e);
                      e.printStackTrace();
                  }
            }
          }
          catch( SQLException ex ) {
                 System.out.println("Ocurre exception con "+ex);
          }
          catch( Exception e ) {
                 // Any other failure is ignored; the record is simply skipped
          }
          finally
          {
              try
              {
                  // Close failures are ignored here, unlike in select, so cleanup never raises an
                  // exception to the upload loop.
                  if(stm != null)
                      stm.close();
              }
              catch(SQLException sqle)
              {}
              try
              {

                  if(conn != null && !conn.isClosed())
                      conn.close();
              }
              catch(SQLException sqle)
              {

              }
          }

       return false;
    }

    
}
