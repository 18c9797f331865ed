package com.meltenix.bc.col.fechas;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.modelo.ConsultaBD;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Operation that looks up a company's date in TLNE.TTLNEFEC from the external client id and leaves
 * it in the context field "fecha".
 */
public class OpFechas extends OpGestion
{
    //--------------------------------------------------------- Constructores --
    /**
     * Constructor de instancia para OpFechas.
     *
     */
    public OpFechas()
    {
    }

    /**
     * Constructor de operaciones que recibe el nombre de la operacion.
     *
     * @param anOperationName Nombre de la operacion que se esta creando
     *
     * @exception java.io.IOException Excepcion de manejo de errores
     *
     */
    public OpFechas(String anOperationName)
    throws IOException
    {
		super(anOperationName);
    }

    /**
     * Constructor de la operacion padre que recibe el nombre de la operacion
     * hija y su contexto padre.
     *
     * @param anOperationName Nombre de la operacion que se esta creando
     * @param aParentContext Nombre del contexto padre en el cual se crea la
     *                       nueva operacion
     *
     * @exception java.io.IOException Excepcion de manejo de errores
     * @exception com.ibm.dse.base.DSEInvalidRequestException Excepcion de
     *            manejo de errores
     */
    public OpFechas(String anOperationName, Context aParentContext)
    throws IOException,
   		 DSEInvalidRequestException
    {
    	super(anOperationName, aParentContext);
    }

    /**
     * Constructor de operacion que recibe el nombre de esta y del contexto
     * padre en la persistencia.
     *
     * @param anOperationName Nombre de la operacion que se esta creando.
     * @param aParentContext Nombre del contexto padre en la persistencia.
     *
     * @exception java.io.IOException Excepcion de manejo de errores.
     * @exception com.ibm.dse.base.DSEObjectNotFoundException Excepcion de
     *            manejo de errores
     * @exception com.ibm.dse.base.DSEInvalidRequestException Excepcion de
     *            manejo de errores
     */
    public OpFechas(String anOperationName, String aParentContext)
    throws IOException,
   		 DSEObjectNotFoundException,
   		 DSEInvalidRequestException
    {
    	super(anOperationName, aParentContext);
    }


    //------------------------------------------------------------ Metodos  --

    /*Consultar->se obtiene la variable IdClienteExt, se substraen los numeros de la posicion 
	 * 6 a la 12 y se busca en la tabla TLNE.TTLNEFEC empresa para saber las fechas */
    /**
     * Metodo que recibe el valor del servlet el valor del cliente del servicio y
     * el metodo select muestra las fechas de la tabla TTLNEFEC.
     */
     public void consulta()
        throws java.lang.Exception
    {
    	try{
    		
    		String referencia = (String) getValueAt("s_IdClienteExt");
    		// Keeps the six characters at zero-based positions 6 to 11, e.g. "ABCDEF123456XY"
    		// gives "123456". A null id or one shorter than 12 characters throws here and goes to
    		// the generic handler below.
    		referencia = referencia.substring(6, 12);
    		// May return an empty string (no rows), so "fecha" is not always a date.
    		String fecha = select(referencia);
    		
    		setValueAt("fecha",fecha);

			// State "1" marks a successful lookup; PrFechas.actualizarEstado reads it.
			setEstado("1");
			return;
		}
		catch ( Exception e )
		{
			// Excepciones controladas y manejadas por los adaptadsores de E/S
			if ( e instanceof BbvaNGException)
			{
				// BbvaNGException is rethrown as is so its own error code reaches the caller
				// instead of being wrapped.
				throw e;
			}
   			// Manejar las excepciones no previstas en los adaptadores de E/S
        	BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"Error en inicializarContexto() de OPInicio.",this,"","");
        	throw(Barq);
		}
    	
    	
    }
     /**
      * Busca en la tabla TTLNEFEC la fecha de la empresa indicada.
      *
      * @param referencia codigo de la empresa
      * @return la ultima fecha encontrada, o cadena vacia si no hay filas
      */
      public String select(String referencia)
        throws java.lang.Exception
    {
    	// The parameter marker keeps the code out of the SQL text.
    	String selectman="SELECT EMPRESA, FECHA FROM TLNE.TTLNEFEC WHERE EMPRESA =?";
    	String resultado;
    	// Starts as the input code; replaced once the query completes.
    	resultado = referencia;
    	
    	Connection conn = null;
        PreparedStatement stm = null;
		ResultSet rs=null;
    	try{
            KeyedCollection datos= (com.ibm.dse.base.KeyedCollection) com.ibm.dse.base.KeyedCollection.readObject("GlobalComun");
    		conn = ConsultaBD.getConexionBBVNet();
            stm =conn.prepareStatement ( selectman );
    		stm.setString(1,referencia);
            rs = stm.executeQuery();
            String fecha="";
    		// If several rows match, each overwrites the previous, so the last row returned wins;
    		// the query has no ORDER BY, so which row is last is up to the database.
    		while (rs.next()) { 
    	
    			fecha=rs.getString("FECHA");
    		}
    		// Only reached when the query completed; an empty result leaves "".
    		resultado = fecha;
    	}
		catch (SQLException e) { throw e;}
     	catch ( Exception e )
		{
			// Excepciones controladas y manejadas por los adaptadsores de E/S
			if ( e instanceof BbvaNGException)
			{
				throw e;
			}
   			// Manejar las excepciones no previstas en los adaptadores de E/S
        	BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"Error en inicializarContexto() de OPMancomunadas.",this,"","");
        	throw(Barq);
		}
		finally
		{
			// Runs on every exit, including a rethrown SQLException, so the statement and
			// connection are closed in all cases.
			try
			{
				if (stm != null)
				{
					stm.close();
				}
			}
			catch(SQLException aSQLExcII)
			{
				// A failure closing the statement throws from finally, which replaces any value or
				// exception already on its way out and skips closing the connection.
				throw new BbvaARQException("ARQ0300700","03",aSQLExcII.getSQLState(),aSQLExcII);
			}
			try
			{
				// isClosed guards against closing a connection twice.
				if (conn != null && !conn.isClosed())
				{
					conn.close();
				}
			}
			catch(SQLException aSQLExcIII)
			{
				throw new BbvaARQException("ARQ0300710","03",aSQLExcIII.getSQLState(),aSQLExcIII);
			}
		}
        return resultado;
    }
    
	/**
	 * Opcion de funcionalidad ACTIVAR
	 * 
	 */

	public void activar() throws Exception
	{
		try
		{
			// State "2" also counts as success for PrFechas.actualizarEstado.
			setEstado("2");
		}
		catch ( Exception e )
		{
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
      		throw(Barq);
		}
	}

}
