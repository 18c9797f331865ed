/*
 * Runs an unlock operation as a series of steps, each of which ends by naming the next state
 * through setEstado: param moves to "1", uploadFile to "2" and continuar to "fun1". uploadFile
 * reads tokens from the uploaded request file and passes each one to actualizausu, which inserts
 * one TTLNEEXT row per code with fixed values. borrausu deletes a client's TTLNEEXT rows, and
 * actualizausu1 blanks a user's FECHA_LAS in TTLNEUHI. Each database helper opens its own
 * connection from ConsultaBD, reports SQL errors as false, and closes the statement and the
 * connection in finally.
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

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class OpDesBloqueo extends OpGestion 
{
	public OpDesBloqueo() 
	{
      super();
	}
  
	public OpDesBloqueo(String anOperationName) throws IOException 
  {
    super(anOperationName);
  }
  
  public OpDesBloqueo(String anOperationName, Context aParentContext)
    throws IOException, DSEInvalidRequestException 
  {
    super(anOperationName, aParentContext);
  }
  
  public OpDesBloqueo(String anOperationName, String aParentContext)
           throws IOException, DSEObjectNotFoundException,
                  DSEInvalidRequestException 
  {
	  super(anOperationName, aParentContext);
  }

  /**
   * Moves to state "fun1"; on failure the first ManejarExcepcion call yields a BbvaARQException,
   * which is passed again with code 4 and then rethrown.
   */
  public  void continuar () throws Exception
  {
    try
    {
    	setEstado("fun1");
    }
    catch(Exception e)
    {
      BbvaARQException Barq = ManejarExcepcion(1, "","","",e,"",this,"","");
      ManejarExcepcion(4, "","","",Barq, "",this,"","");
      throw Barq;
    }
  }
  
  /**
   * Deletes every TTLNEEXT row whose TLNE_CLIENTE equals referencia. It returns true even when no
   * row matched, since the update count is not checked.
   */
  public boolean borrausu(String referencia) throws Exception
  {
  	String selectman = "DELETE  FROM TLNE.TTLNEEXT WHERE TLNE_CLIENTE=?";
    Connection conn = null;
    PreparedStatement stm = null;
    ResultSet rs = null;

    try
    {		
      conn = ConsultaBD.getConexionBBVNet();
      stm = conn.prepareStatement(selectman);
      stm.setString(1, referencia);
      stm.execute();
      return true;
    }
    catch  (SQLException aSQLExc)
    {
      // database errors are reported to the caller as false
      return false;
    }
    catch (Exception e)
    {
      // SQLException is caught above, so only other exceptions arrive here; a BbvaNGException
      // passes through unchanged and anything else is wrapped.
      if(e instanceof BbvaNGException)
        throw e;
      BbvaARQException Barq = ManejarExcepcion(1, "","","",e,"Error en inicializarContexto() de OPMancomunadas.",this,"","");
      throw Barq;
    }
    finally
    {
      // An exception thrown from this finally block replaces the method's return value or any
      // pending exception, so a failed close surfaces as ARQ0300700 or ARQ0300710 even after the
      // statement succeeded.
      try
      {
        if (stm != null) 
            stm.close();
      }
      catch  (SQLException aSQLExcII)
      {
        throw new BbvaARQException("ARQ0300700",
                                   "03",
                                   aSQLExcII.getSQLState(),
                                   aSQLExcII);
      }
      try
      {
        // The connection is closed after its statement, and only while it is still open.
        if(conn != null && !conn.isClosed())
          conn.close();
      }
      catch  (SQLException aSQLExcIII)
      {
        throw new BbvaARQException("ARQ0300710",
                                   "03",
                                   aSQLExcIII.getSQLState(),
                                   aSQLExcIII);
      }
    }
  }

	/**
	 * Sets FECHA_LAS to an empty string for the TTLNEUHI row whose COD_USUAINT equals referencia,
	 * and returns true whether or not such a row exists.
	 */
	public boolean actualizausu1(String referencia) throws Exception
  {
  	String selectman = "UPDATE TLNE.TTLNEUHI SET FECHA_LAS = ? WHERE COD_USUAINT=?";
    Connection conn = null;
    PreparedStatement stm = null;
    ResultSet rs = null;

    try
    {		
      conn = ConsultaBD.getConexionBBVNet();
      stm = conn.prepareStatement(selectman);
      stm.setString(1, "");
      stm.setString(2, referencia);
      stm.execute();
      return true;
    }
    catch  (SQLException aSQLExc)
    {
      // database errors are reported to the caller as false
      return false;
    }
    catch (Exception e)
    {
      if(e instanceof BbvaNGException)
        throw e;
      BbvaARQException Barq = ManejarExcepcion(1, "","","",e,"Error en inicializarContexto() de OPMancomunadas.",this,"","");
      throw Barq;
    }
    finally
    {
      try
      {
        if (stm != null) 
            stm.close();
      }
      catch  (SQLException aSQLExcII)
      {
        throw new BbvaARQException("ARQ0300700",
                                   "03",
                                   aSQLExcII.getSQLState(),
                                   aSQLExcII);
      }
      try
      {
        if(conn != null && !conn.isClosed())
          conn.close();
      }
      catch  (SQLException aSQLExcIII)
      {
        throw new BbvaARQException("ARQ0300710",
                                   "03",
                                   aSQLExcIII.getSQLState(),
                                   aSQLExcIII);
      }
    }
  }	
	
	/**
	 * Inserts one TTLNEEXT row for client referencia and fills the other six columns with fixed
	 * text, "11", "DESCONOCIDO" and two empty strings. The INSERT names no columns, so these
	 * values must follow the table's column order. A duplicate or any other SQL error yields false
	 * rather than an exception, and uploadFile relies on this to keep going.
	 */
	public boolean actualizausu(String referencia) throws Exception
  {
  	String selectman = "INSERT INTO TLNE.TTLNEEXT VALUES (?,?,?,?,?,?,?)";
    Connection conn = null;
    PreparedStatement stm = null;
    ResultSet rs = null;

    try
    {		
      conn = ConsultaBD.getConexionBBVNet();
      stm = conn.prepareStatement(selectman);
      stm.setString(1, referencia);
      stm.setString(2, "Cliente sin formulario");
      stm.setString(3, "Cliente sin formulario");
      stm.setString(4, "11");
      stm.setString(5, "DESCONOCIDO");
      stm.setString(6, "");
      stm.setString(7, "");
      stm.execute();
      return true;
    }
    catch  (SQLException aSQLExc)
    {
      // database errors are reported to the caller as false
      return false;
    }
    catch (Exception e)
    {
      if(e instanceof BbvaNGException)
        throw e;
      BbvaARQException Barq = ManejarExcepcion(1, "","","",e,"Error en inicializarContexto() de OPMancomunadas.",this,"","");
      throw Barq;
    }
    finally
    {
      try
      {
        if (stm != null) 
            stm.close();
      }
      catch  (SQLException aSQLExcII)
      {
        throw new BbvaARQException("ARQ0300700",
                                   "03",
                                   aSQLExcII.getSQLState(),
                                   aSQLExcII);
      }
      try
      {
        if(conn != null && !conn.isClosed())
          conn.close();
      }
      catch  (SQLException aSQLExcIII)
      {
        throw new BbvaARQException("ARQ0300710",
                                   "03",
                                   aSQLExcIII.getSQLState(),
                                   aSQLExcIII);
      }
    }
  }
  
  
  /**
   * Moves to state "1"; a BbvaNGException is rethrown as is, and other failures are wrapped
   * through ManejarExcepcion.
   */
  public  void param () throws Exception
  {
    try
    {
      setEstado("1");
    }
    catch(Exception e)
    {
    	
      if(e instanceof BbvaNGException)
        throw e;
      BbvaARQException Barq = ManejarExcepcion(1, "","","",e,"Error en inicializarContexto() de OPInicio.",this,"","");
      throw Barq;
    }
  }
  
  
  /**
   * Reads the uploaded file from the request, inserts a TTLNEEXT row for each token, logs one
   * entry and moves to state "2" if every insert succeeded.
   */
  public  void uploadFile () throws Exception
  {
	    try
	    {	    	
	    	// The servlet request is read from the operation context under "opRequest", and
	    	// FileReader turns the uploaded file's content into a tokenizer.
	    	HttpServletRequest req = (HttpServletRequest)getValueAt ("opRequest");  
	        FileReader lectorArchivo = new FileReader(req,80);	        

	        StringTokenizer regsFile = lectorArchivo.getTokensFile();
	        // The token count is taken once, so nextToken runs exactly numero times. With an empty
	        // file the loop is skipped, temp stays empty, that empty value is logged, and the
	        // operation still reaches state "2".
	        int numero=regsFile.countTokens();
	        String var="";
	        int l;
	        String temp="";
	        boolean fallo=false;

	        for (l=0; l<numero; l++)
	        {
	        	var=regsFile.nextToken();
	        	// temp keeps only the last token read, so the log entry records the final code: a
	        	// file with the tokens C1, C2 and C3 logs C3.
	        	temp=var;
	        	// A row that fails with an SQLException, for example a duplicate, is recorded and
	        	// the loop continues.
	        	if (!actualizausu(var)) { fallo=true; }
	        }

	        // failures while logging the operation are ignored
	        try{
	        	// om is an inherited field, here reused for the log operation.
	        	om = creaOM("log_par_om");
				om.setValueAt("Entrada.ASUNTO-PROPIO",
						"DESBLOQUEO EXTERIOR");
				om.setValueAt("Entrada.CODIGO-ACCESO",temp);
				
				ejecutarOM(om);
	        }
	        catch(Exception e){
			}
			
	        // Reached even when the log call threw, and only if every insert succeeded.
	        if (fallo) {
	        	// This exception is caught by the handler below and wrapped like any other
	        	// failure, so setEstado("2") is not reached.
	        	throw new Exception("No se pudo procesar algun codigo del archivo.");
	        }
	        setEstado("2");
	    }
	    catch(Exception e)
	    {
	      BbvaARQException Barq = ManejarExcepcion(1, "","","",e,"",this,"","");
	      ManejarExcepcion(4, "","","",Barq, "",this,"","");
	      throw Barq;
	    }
  }
}
