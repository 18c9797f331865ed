/*
 * Two lookups share the DivisasDao.consultaContrato query, and each opens its own direct
 * connection held in the field. consultaContrato reports whether the contract flag is "S", and
 * consultaCuenta reports whether an operating account exists and stores it as idCuenta. Both set
 * ERROR on any exception. Here 1 means found and 3 means not found.
 */
package com.meltenix.bc.col.web.comercioext;

import com.meltenix.bv.col.web.comercioext.utili.ConectionBd;
import com.meltenix.ii.sf.operacion.OpGestion;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Both queries look the client up by the last 17 characters of the sign-on alias.
 */
public class OpDivisas extends OpGestion{
    
    ConectionBd ds = new ConectionBd() ;
    Connection connection = null;
    
    public void consultaContrato()
    {
        try
        {
            connection = ConectionBd.getConexionDirecta();
            
            DivisasDao dao = new DivisasDao(connection);
                 
            String idUsuario = getValueAt("s_cod_logon").toString();
            // substring throws for aliases shorter than 17 characters, which the generic catch
            // turns into ERROR.
            ResultSet rs = dao.consultaContrato(idUsuario.substring(idUsuario.length()-17));
            String contrato = null;

            // Only the last row's flag counts. No rows leaves contrato null and gives state 3.
            while(rs.next())
            {
                contrato = rs.getString("CONTRATO_DIVISAS");
            }
            
            if ("S".equalsIgnoreCase(contrato)) 
            {
                setEstado("1");
            }else
            {
                setEstado("3");
            }
        }catch(SQLException e)
        {
            setEstado("ERROR");
            System.out.println("Falla la operacion de consulta OpDivisas a base de datos");
        }catch(Exception e)
        {
            setEstado("ERROR");
            System.out.println("Fallo la operacion OpDivisas");
        }finally
        {
            try
            {
                connection.close();
            }catch (SQLException e)
            {
                System.out.println("Error al conectar a base de datos");
            }
        }
    }
    
    /**
     * Like consultaContrato, this method closes the connection when it finishes.
     */
    public void consultaCuenta() {   
        
        try
        {
            connection = ConectionBd.getConexionDirecta();
                       
            DivisasDao dao = new DivisasDao(connection);     
            
            String idUsuario = getValueAt("s_cod_logon").toString();
            ResultSet rs = dao.consultaContrato(idUsuario.substring(idUsuario.length()-17));
            String cuenta = null;
    
            while(rs.next())
            {
                cuenta = rs.getString("CUENTA_OPER_DIV");
            }
    
            // A null or empty account, including no rows at all, gives 3. Otherwise the state is 1
            // and the account is stored as read, without trimming.
            if (cuenta == null || cuenta.length() <= 0) 
            {
                setEstado("3");
            }else
            {
                setEstado("1");
                setValueAt("idCuenta", cuenta);
            }    
        }catch(SQLException e)
        {
            setEstado("ERROR");
            System.out.println("Falla la operacion de consulta OpDivisas a base de datos");
        }catch(Exception e)
        {
            setEstado("ERROR");
            System.out.println("Fallo la operacion OpDivisas");
        }finally
        {
            try
            {
                if (connection != null)
                {
                    connection.close();
                }
            }catch (SQLException e)
            {
                System.out.println("Error al conectar a base de datos");
            }
        }
    }
}
