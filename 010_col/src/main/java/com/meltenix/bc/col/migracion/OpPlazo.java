/*
 * Builds a list of users whose last recorded date is older than a number of days held in the
 * context. inicio turns s_dias into a yyyy-MM-dd cutoff and calls obtenerUsuario. That method
 * reads TTLNEUHI rows, keeps those dated before the cutoff, looks up each user's details through
 * listadoplazo_om and fills the ListadoClientes collection in the context. inicio then moves to
 * state "1", and excel moves to state "excel".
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OpPlazo extends OpGestion
{
	public OpPlazo()
	{
      super();
	}
  
	public OpPlazo(String anOperationName) throws IOException 
	{
		super(anOperationName);
	}

    public OpPlazo(String anOperationName, Context aParentContext)
      	throws IOException, DSEInvalidRequestException 
    {
      	super(anOperationName, aParentContext);
    }
  
    public OpPlazo(String anOperationName, String aParentContext)
             throws IOException, DSEObjectNotFoundException,
                    DSEInvalidRequestException 
    {
	    super(anOperationName, aParentContext);
    }
    
    
    public  void inicio () throws Exception
    {
	    try
	    {		
		    // s_dias must hold a whole number, otherwise parseInt throws and the handler below
		    // wraps the error. The cutoff is today minus that many days, so "30" gives the date
		    // thirty days back and "0" gives today.
		    String dias=(String)getValueAt("s_dias");		    
	        int dia=Integer.parseInt(dias);
	        Calendar cal = Calendar.getInstance();
	        cal.add(Calendar.DATE, (dia*-1));
		    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");            
        
		    String fecha=dateFormat.format(cal.getTime());		    
		    
		    boolean resultado=obtenerUsuario(fecha);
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
    public void excel () throws Exception
   	{	    	
   	  setEstado("excel"); 		
   	}
    
  /**
   * Returns true once the list is built; every failure is thrown as a BbvaARQException instead, so
   * false is never returned.
   */
  public boolean obtenerUsuario(String fecha) throws BbvaARQException
  {
    String usuarioInterno=null;
    ResultSet rs = null;
    Connection conn = null;
    PreparedStatement stm = null;

    try
  {
	String _sqlObtenerUsuarioInterno =
      "SELECT COD_USUAINT,ID_USUARIO, FECHA_LAS FROM TLNE.TTLNEUHI WHERE FECHA_LAS <> ?";
	
    conn = ConsultaBD.getConexionBBVNet();
    stm = conn.prepareStatement(_sqlObtenerUsuarioInterno);
    // Rows whose FECHA_LAS is an empty string, such as those blanked by
    // OpDesBloqueo.actualizausu1, are excluded by the query. Rows with a NULL FECHA_LAS are
    // excluded too, because a comparison with NULL is never true.
    stm.setString(1, "");
    rs = stm.executeQuery();
    IndexedCollection icContextoCuentas = (IndexedCollection) getElementAt
		("ListadoClientes");
    // The list is emptied first, so each call replaces the previous result instead of appending to
    // it.
    icContextoCuentas.removeAll();
    while (rs.next())
  {
      // A fresh entry is built from the collection's element definition for every row, but it is
      // added only when the row passes the date test.
      KeyedCollection kcContextoCuentas = (KeyedCollection) DataElement.
          getExternalizer().convertTagToObject(icContextoCuentas.
                                               getElementSubTag());
      String fecha2=rs.getString("FECHA_LAS");
      // Both dates are rewritten from yyyy-MM-dd to yyyy/MM/dd before the Date(String) constructor
      // parses them. A NULL or unparsable FECHA_LAS throws here and ends in the generic handler as
      // ARQ0300600.
      fecha2=fecha2.replace('-','/');
      fecha=fecha.replace('-','/');      
      
      Date date1=new Date(fecha2);
      Date date2=new Date(fecha);
      
      // only users whose last date is before the cutoff are listed
      if(date1.compareTo(date2)<0){    	  			  
    	  String id = rs.getString("ID_USUARIO");
    	  String user = "";			
    	  
    	  // Without an ID_USUARIO the cliente value is COD_USUAINT alone; otherwise the two are
    	  // joined with no separator, so "A" and "123" give "A123". The same value is sent as
    	  // Entrada.BPAGINAC.
    	  if (id == null || id.equals(""))
		  {	
    		  	kcContextoCuentas.setValueAt("cliente", rs.getString("COD_USUAINT"));
    		  	user=rs.getString("COD_USUAINT");	   		    		
		  }
    	  else
		  {
    	    	kcContextoCuentas.setValueAt("cliente", rs.getString("ID_USUARIO") + rs.getString("COD_USUAINT"));
    	    	user=rs.getString("ID_USUARIO") + rs.getString("COD_USUAINT");    	    	 	    			
		  }	    
	    
		  // listadoplazo_om runs once for each listed user, and its output is read back from the
		  // context under listadoplazo_om-data.Salida and copied into this row's entry right after
		  // the call.
		  om = creaOM("listadoplazo_om");
    
		  om.setValueAt("Entrada.BPAGINAC", (String) user);       
		  ejecutarOM(om);  
		    
		  // Name parts and phone parts are joined with single spaces; a missing part appears as
		  // the text "null" through string concatenation.
		  String nombre  =(String)getValueAt("listadoplazo_om-data.Salida.nombre")+" "+(String)getValueAt("listadoplazo_om-data.Salida.priape")+" "+(String)getValueAt("listadoplazo_om-data.Salida.segape");
		  String telefono  =(String)getValueAt("listadoplazo_om-data.Salida.indtelefono")+" "+(String)getValueAt("listadoplazo_om-data.Salida.telefono");
		  
		  kcContextoCuentas.setValueAt("nombre", nombre);
		  kcContextoCuentas.setValueAt("cncclipu", getValueAt("listadoplazo_om-data.Salida.cncclipu"));
		  kcContextoCuentas.setValueAt("correo", getValueAt("listadoplazo_om-data.Salida.correo"));
		  kcContextoCuentas.setValueAt("telefono", telefono);
		  kcContextoCuentas.setValueAt("direccion", getValueAt("listadoplazo_om-data.Salida.direccion"));
		  kcContextoCuentas.setValueAt("oficina", getValueAt("listadoplazo_om-data.Salida.oficina"));	  
	      
	      icContextoCuentas.addElement(kcContextoCuentas);
      }    	  
    }
      
    return true;
  }
  catch (SQLException aSQLExc)
  {
    // Errors are traced and rethrown with code ARQ0300600; SQLExceptions keep their SQL state,
    // while other exceptions carry their toString text instead.
    Trace.trace(8, "", aSQLExc.toString());
    throw new BbvaARQException("ARQ0300600",
                               "03",
                               aSQLExc.getSQLState(),
                               aSQLExc);
  }
  catch (Exception aExc)
  {
    Trace.trace(8, "", aExc.toString());
    aExc.printStackTrace();
    throw new BbvaARQException("ARQ0300600",
                               "03",
                               aExc.toString(),
                               aExc);
  }
  finally
  {
    // A failed close throws from finally and replaces the true result or any exception already
    // pending.
    try
  {
      if (stm != null)
          stm.close();
  }
    catch (SQLException aSQLExcII)
  {
      throw new BbvaARQException("ARQ0300700",
                                 "03",
                                 aSQLExcII.getSQLState(),
                                 aSQLExcII);
  }
    try
  {
      if (conn != null && ! (conn.isClosed()))
          conn.close();
  }
    catch (SQLException aSQLExcIII)
  {
      throw new BbvaARQException("ARQ0300710",
                                 "03",
                                 aSQLExcIII.getSQLState(),
                                 aSQLExcIII);
  }
}
}
}
