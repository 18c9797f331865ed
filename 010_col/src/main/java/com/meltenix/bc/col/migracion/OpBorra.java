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
 * Operation that takes a file of internal user codes and deletes each user from TTLNEUHI, then
 * logs the run.
 */
public class OpBorra extends OpGestion
{
    //--------------------------------------------------------- Constructores --
    /**
     * Constructor de instancia para OpBorra.
     *
     */
	public OpBorra()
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
	public OpBorra(String anOperationName)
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
    public OpBorra(String anOperationName, Context aParentContext)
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
    public OpBorra(String anOperationName, String aParentContext)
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
	 * Borra el usuario de la tabla TTLNEUHI.
	 * Devuelve false si la sentencia falla con SQLException.
	 * 
	 */
public boolean borrausu(String referencia) throws java.lang.Exception
{
	
	// Removes every TTLNEUHI row for the code; a code with no rows still returns true.
	String selectman="DELETE  FROM TLNE.TTLNEUHI WHERE COD_USUAINT=?";
	Connection conn = null;
		PreparedStatement stm = null;
		ResultSet rs=null;
	
			try
			{
			 // A new connection per code means each deletion stands alone; a later failure does
			 // not undo earlier ones.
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




	public void param() throws Exception
	{
		try 
		{
			// State "1" marks entry into the upload screen.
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
	 * Lee el archivo cargado y borra cada usuario indicado; despues
	 * registra el log de operacion.
	 */
public void uploadFile() throws Exception
{
try   {
	
    HttpServletRequest req = (HttpServletRequest) getValueAt("opRequest");
    
    // Reads the uploaded file from the request; 80 is passed through to FileReader unchanged.
    FileReader lectorArchivo= new FileReader(req,80);
    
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
		// A code whose deletion fails is recorded and the loop goes on.
		if (!borrausu (codigo)) { fallo=true; }
		indice++;
	}
				// Log de operacion
				try {

					// The log records only the last code, under the subject "LIMPIA USUARIO".
					om = this.creaOM("log_par_om");

					om.setValueAt("Entrada.ASUNTO-PROPIO", "LIMPIA USUARIO");

					om.setValueAt("Entrada.CODIGO-ACCESO", temp);


					this.ejecutarOM(om);

				} catch (Exception e) {
					// un fallo del log no interrumpe la operacion
				}

    // State "2" is set after all codes are tried, and only if every deletion succeeded.
    if (fallo) {
    	throw new Exception("No se pudo procesar algun codigo del archivo.");
    }
    setEstado("2");
    return;
    }
catch ( Exception e )
{
	// An exception in the loop stops the remaining codes; deletions already done stay in place.
	BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
	ManejarExcepcion(4,"","","",Barq,"",this,"","");
	throw(Barq);
}
}

}
