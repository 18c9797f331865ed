/*
 * Shows the external client records stored in TLNE.TTLNEEXT for a DSE operation flow. inicio first
 * loads every row into the context list "ListadoClientes", then records the access through the
 * "log_par_om" operation, and moves to state "1". excel only switches the flow to state "excel".
 * obtenerUsuario opens its own connection and statement and closes both in its finally block.
 */
package com.meltenix.bc.col.migracion;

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
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OpClientes extends OpGestion
{

    public OpClientes()
    {    
    }

    public OpClientes(String anOperationName)
    throws IOException
    {
        super(anOperationName);
    }

    public OpClientes(String anOperationName, Context aParentContext)
    throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public OpClientes(String anOperationName, String aParentContext)
    throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

      public void inicio() throws Exception 
        {
            try
            {
               // The list is loaded before logging, so a load failure leaves through the outer
               // catch and the access is never logged.
               this.obtenerUsuario(); 
             
               try{
                // Logging failures are caught by this inner block, so state "1" is still set when
                // the log call fails.
                om = creaOM("log_par_om");
				om.setValueAt("Entrada.ASUNTO-PROPIO","CONSULTA EXTERIOR");
				om.setValueAt("Entrada.CODIGO-ACCESO","CONSULTA EXTERIOR");
                ejecutarOM(om);
               }
               catch(Exception e)
               {
                   // A failure while logging the access does not stop the operation
               }
               
               
                   setEstado("1");
                   return;
                
                }
                 catch(Exception e)
                {
                    if(e instanceof BbvaNGException)
                         throw e;
                    BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "Error en inicializarContexto() de OPInicio.", this, "", "");
                    throw Barq;
                }
            }
           public void excel() throws Exception 
        {
            setEstado("excel");
        }

        /**
         * Returns true once the list is filled. Any SQL or other failure is traced at level 8 and
         * thrown as BbvaARQException ARQ0300600, carrying the SQL state for a SQLException and the
         * exception text otherwise.
         */
        public boolean obtenerUsuario() throws BbvaARQException
    {
        String usuarioInterno = null;  
         ResultSet rs = null;
         Connection conn = null; 
         PreparedStatement stm = null; 
        try
        {
            
            String _sqlObtenerUsuarioInterno = "SELECT TLNE_CLIENTE, TLNE_NOMBRE,TLNE_EMAIL,TLNE_TIEMPO,TLNE_PAIS,TLNE_TELEFONO,TLNE_HORA FROM TLNE.TTLNEEXT";
            conn = ConsultaBD.getConexionBBVNet(); 
            stm = conn.prepareStatement(_sqlObtenerUsuarioInterno);
            rs=stm.executeQuery();
            
           
            IndexedCollection icContextoCuentas = (IndexedCollection)getElementAt("ListadoClientes");  
            // Clearing the list first makes each call replace the previous content instead of
            // appending to it.
            icContextoCuentas.removeAll();

            while (rs.next()){
                  // Each row gets a new element from the list's sub-tag. Each of the seven columns
                  // is stored under its own lowercase key, and null column values are stored as
                  // they are.
                  KeyedCollection kcContextoCuentas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icContextoCuentas.getElementSubTag()); 
                  
                  kcContextoCuentas.setValueAt("cliente", rs.getString("TLNE_CLIENTE"));
                  kcContextoCuentas.setValueAt("nombre", rs.getString("TLNE_NOMBRE"));
                  kcContextoCuentas.setValueAt("correo", rs.getString("TLNE_EMAIL"));
                  kcContextoCuentas.setValueAt("tiempo", rs.getString("TLNE_TIEMPO"));
                  kcContextoCuentas.setValueAt("pais", rs.getString("TLNE_PAIS"));
                  kcContextoCuentas.setValueAt("telefono", rs.getString("TLNE_TELEFONO"));
                  kcContextoCuentas.setValueAt("hora", rs.getString("TLNE_HORA"));
                 
                
                icContextoCuentas.addElement(kcContextoCuentas);
            }
            
            return true;
        }
        catch(SQLException sqle)
        {
            Trace.trace(8, "", sqle.toString());
            throw new BbvaARQException("ARQ0300600", "03", sqle.getSQLState(), sqle);

        }
        catch(Exception ex)
        {
            Trace.trace(8, "", ex.toString());
            ex.printStackTrace();
            throw new BbvaARQException("ARQ0300600", "03", ex.toString(), ex);
        }
        finally
        {
            try
            {
                // Close failures are thrown as ARQ0300700 for the statement or ARQ0300710 for the
                // connection. Either one replaces the true result or the exception already being
                // thrown, and a statement failure skips the connection close.
                if(stm != null)
                    stm.close();
            }
            catch(SQLException sqle1)
            {
                throw new BbvaARQException("ARQ0300700", "03", sqle1.getSQLState(), sqle1);
            }
            try
            {
                if(conn != null && !conn.isClosed())
                    conn.close();
            }
            catch(SQLException _ex)
            {
                throw new BbvaARQException("ARQ0300710", "03", _ex.getSQLState(), _ex);
            }
            
        }
    }
    
    

      
          
}
