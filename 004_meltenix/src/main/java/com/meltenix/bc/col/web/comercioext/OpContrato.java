/*
 * Sets the foreign-exchange contract state of a client. funcionContrato routes the "ND" device to
 * ManejarExcepcion. Otherwise it asks OperacionesMovil to validate the user, and only on the
 * answer "1" reads the contract row through DivisasDao and records the outcome with setEstado. The
 * JDBC connection sits in a field so the finally block can close and clear it. valida runs the
 * password checks in order and funnels any failure through ManejarExcepcion before rethrowing.
 */
package com.meltenix.bc.col.web.comercioext;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.bv.col.web.comercioext.utili.ConectionBd;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OpContrato extends OpGestion{
    
    ConectionBd ds = new ConectionBd() ;
    Connection connection = null;
    
    
    public OpContrato()
    {
        super();

    }

    public OpContrato(String anOperationName) throws IOException
    {
        super(anOperationName);
    }

    public OpContrato(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }
        
    public void funcionContrato() throws Exception
    {
        Trace.trace(32, "ENTRO : funcionContrato()  ");
        
        String respuesta = "";
        String estado         = (String)getValueAt("s_IdEstCliente");
        String CodigoUsuario  = (String)getValueAt("s_IdClienteExt");
        String dispositivo    = (String)getValueAt("s_tip_dispositivo");        
        
        if  ( dispositivo.equals("ND"))
        {          
            try
            {
                // The exception is thrown only to be caught at once and handed to ManejarExcepcion
                // with code 7777; no estado is set on this path.
                throw new BbvaException("7777");
            }
            catch(Exception e)
            {
                ManejarExcepcion(3, "", "", "", e, "", this, "", "");
            }	
        } else {

            OperacionesMovil operacionesMovil  = new OperacionesMovil();
            respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario,dispositivo);


            // Any answer other than "1" sets VALIDAR2 without touching the database.
            if (respuesta.equals("1"))
            {
            
                Trace.trace(32, "ENTRO : ESTADO 1  ");
                ResultSet rs = null;
               
                try
                {
                
                 
                    // The connection is kept in a field and closed at the end of this method.
                    connection = ConectionBd.getConexionDirecta();
                    
                    String idUsuario = getValueAt("s_IdCliente").toString();         
                    
                    DivisasDao dao = new DivisasDao(connection);  
                    
                    //iniciamos parametros para la consulta de datos
                    String cuenta = null;
                    
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat ("yyyy/MM/dd");
                    String fecha = sdf.format (date);
                    // FECHAOPE holds today's date as yyyy/MM/dd and is set before the query, so it
                    // stays set even if the lookup then fails.
                    setValueAt("FECHAOPE",fecha);

                    char []aux_caracter = idUsuario.toCharArray();
                    
                    String idUser = "";
                    
                    // se toman los ultimos 17 caracteres del id de cliente
                    int aux = idUsuario.length()-17;
                    // An id shorter than 17 characters makes the start index negative, so the
                    // array read throws and the generic catch sets ERROR.
                    for (int i=aux;i<idUsuario.length();i++) {
                        idUser += aux_caracter[i];
                    }
                    rs = dao.consultaContrato(idUser);
                    String contrato = null;
                    
                    
                    // When several rows come back, the last one wins. With no rows, contrato stays
                    // null and the state becomes 1.
                    while(rs.next())
                    {
                        contrato = rs.getString("CONTRATO_DIVISAS");
                        cuenta = rs.getString("CUENTA_OPER_DIV");   
                    }
                    
                    String CONTRATO_VIGENTE = "S";
                    // Contract "S" with an account gives 3 and stores the trimmed account as
                    // num_cuenta. "S" without an account gives 4, and any other flag gives 1.
                    if (CONTRATO_VIGENTE.equalsIgnoreCase(contrato)) {
                        if (cuenta != null) {
                            cuenta = cuenta.trim();
                            setValueAt("num_cuenta", cuenta);
                            setEstado("3");
                        }else{
                            setEstado("4");
                        }
                    }else
                    {
                        setEstado("1");
                    }                                                               
                    Trace.trace(32, "","**************************************************Fecha-->"+fecha);
                  
                
                }catch(SQLException e)
                {
                    setEstado("ERROR");
                    e.printStackTrace();
                    System.out.println("Falla la operacion de consulta OpDivisas a base de datos");
                }catch(Exception e)
                {
                    setEstado("ERROR");
                    System.out.println("Fallo la operacion OpDivisas");
                }finally
                {
                    // Close errors are swallowed so both closes are attempted. The field is then
                    // cleared so no closed connection stays referenced.
                    if (rs != null) {
                        try { rs.close(); } catch (SQLException e) { }
                    }
                    if (connection != null) {
                        try { connection.close(); } catch (SQLException e) { }
                        connection = null;
                    }
                }
                
                Trace.trace(32, "Estado:   " + getEstado());
            } else
            {
                setEstado("VALIDAR2");
            }
        }
    }
    
    /**
     * comprobarPass(2) always runs first, and comprobarPass(1) follows only when s_respuesta_sol
     * is "1". On failure the exception is converted by ManejarExcepcion with code 1, passed again
     * with code 4, and the converted exception is rethrown.
     */
    public void valida() throws Exception
    {
    	try
    	{
    		comprobarPass(2);
    		if(((String)getValueAt("s_respuesta_sol")).equals("1"))
    			comprobarPass(1);
    	}
    	catch(Exception e)
    	{
    		Trace.trace(64, "", "Error en confClave() de OPConfirmarTras. " + e.toString());
    		BbvaARQException barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
    		ManejarExcepcion(4, "", "", "", barq, "", this, "", "");
    		throw barq;
    	}
    }
    
}
