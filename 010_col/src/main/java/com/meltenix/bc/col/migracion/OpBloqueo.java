package com.meltenix.bc.col.migracion;

import com.meltenix.bc.col.web.filemanager.FileReader;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.modelo.ConsultaBD;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * Operation that takes a file of client codes and, for each, deletes the external client record
 * and updates the user's date, then logs the run.
 */
public class OpBloqueo extends OpGestion
{
    //--------------------------------------------------------- Constructores --
    /**
     * Constructor de instancia para OpBloqueo.
     *
     */
	public OpBloqueo()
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
	public OpBloqueo(String anOperationName)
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
    public OpBloqueo(String anOperationName, Context aParentContext)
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
    public OpBloqueo(String anOperationName, String aParentContext)
    throws IOException,
   		 DSEObjectNotFoundException,
   		 DSEInvalidRequestException
    {
    	super(anOperationName, aParentContext);
    }


    //------------------------------------------------------------ Metodos  --


	/**
	 * A. Continuar
	 * 
	 */

	public void continuar() throws Exception
	{
		try
		{
			// "fun1" is the state set when the user continues.
			setEstado("fun1");
		}
		catch ( Exception e )
		{
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
      		throw(Barq);
		}
	}

    
	/**
	 * Borra el cliente de la tabla TTLNEEXT.
	 * Devuelve false si la sentencia falla con SQLException.
	 * 
	 */
public boolean borrausu(String referencia) throws java.lang.Exception
{
	
	// Deletes every TTLNEEXT row for the code; a code with no rows still returns true.
	String selectman="DELETE  FROM TLNE.TTLNEEXT WHERE TLNE_CLIENTE=?";
	Connection conn = null;
		PreparedStatement stm = null;
		ResultSet rs=null;
	
			try
			{
			 // Each call takes and closes its own connection, so each code is applied on its own
			 // and earlier codes stay applied if a later one fails.
			 conn = ConsultaBD.getConexionBBVNet();

			 stm =conn.prepareStatement ( selectman );
			 stm.setString(1,referencia);
			 stm.execute();
			 return true;
			
			}
			 catch (SQLException e) { return false;}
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
			 try
			 {
			 if (stm != null)
			 {
			 stm.close();
			 }
			 }
			 catch(SQLException aSQLExcII)
			 {
			 throw new BbvaARQException("ARQ0300700","03",aSQLExcII.getSQLState(),aSQLExcII);
			 }
			 try
			 {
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
	
} 

/**
 * Sets FECHA_LAS for the given internal user code; returns false if the statement fails with
 * SQLException.
 */
public boolean actualizausu(String referencia) throws java.lang.Exception
{
	String selectman="UPDATE TLNE.TTLNEUHI SET FECHA_LAS = ? WHERE COD_USUAINT=?";
	Connection conn = null;
		PreparedStatement stm = null;
		ResultSet rs=null;
	
			try
			{
			 conn = ConsultaBD.getConexionBBVNet();
		
			 stm =conn.prepareStatement ( selectman );
			
			 // The same fixed date string is written for every user.
			 stm.setString(1,"2011-01-01");
			 stm.setString(2,referencia);
			
			 stm.execute();
			
				 return true;
			
			}
			 catch (SQLException e) { return false;}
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
			 try
			 {
			 if (stm != null)
			 {
			 stm.close();
			 }
			 }
			 catch(SQLException aSQLExcII)
			 {
			 throw new BbvaARQException("ARQ0300700","03",aSQLExcII.getSQLState(),aSQLExcII);
			 }
			 try
			 {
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
	
} 

	public void param() throws Exception
	{
		try 
		{
			setEstado("1");//ingreso
			return;
		}
		catch ( Exception e )
		{
			// Excepciones controladas y manejadas por los adaptadsores de E/S
			if ( e instanceof BbvaNGException)
			{
				throw e;
			}
			// Manejar las excepciones no previstas en los adaptadores de E/S
	    	BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"Error en inicializarContexto() de OPInicio.",this,"","");
        	throw(Barq);
		}

	}


	/**
	 * Lee el archivo cargado y, por cada codigo, borra el cliente y
	 * actualiza su fecha; despues registra el log de operacion.
	 */
public void uploadFile() throws Exception
{
try   {
	
    HttpServletRequest req = (HttpServletRequest) getValueAt("opRequest");
    
    //objeto para manejar el archivo
    FileReader lectorArchivo= new FileReader(req,80);
    
    //lectura con tokenizer contiene los datos del archivo plano
    StringTokenizer regsFile = lectorArchivo.getTokensFile();
    
    
    // The count is taken before reading, so the loop reads exactly that many tokens.
    int numero=regsFile.countTokens();
    int indice = 0;
    String temp="";
    boolean fallo=false;
    while (indice < numero) {
		String codigo=regsFile.nextToken();
		// After the loop this holds the last code read; an empty file leaves it "" for the log.
		temp=codigo;
		// A code whose statements fail is recorded and the loop goes on.
		if (!borrausu (codigo)) { fallo=true; }
		if (!actualizausu (codigo)) { fallo=true; }
		indice++;
	}
				// Log de operacion
				try {

					// The log only records the last code processed, not the whole list.
					om = this.creaOM("log_par_om");

					om.setValueAt("Entrada.ASUNTO-PROPIO", "BLOQUEO EXTERIOR");

					om.setValueAt("Entrada.CODIGO-ACCESO", temp);


					this.ejecutarOM(om);

				} catch (Exception e) {
					// un fallo del log no interrumpe la operacion
				}

    // State "2" is set only after all codes and the log attempt, and only if no statement returned
    // false.
    if (fallo) {
    	throw new Exception("No se pudo procesar algun codigo del archivo.");
    }
    setEstado("2");
    return;
    }
catch ( Exception e )
{
	// Any exception from the loop stops the remaining codes; codes already processed are not
	// rolled back.
	BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
	ManejarExcepcion(4,"","","",Barq,"",this,"","");
	throw(Barq);
}
}

}
