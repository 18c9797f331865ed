/*
 * Operation whose action methods each move it to a numbered state for the page flow. formu also
 * saves the client's form data, and obtenerUsuario checks whether that client already has a saved
 * row. formu reads seven context values and passes them to ingresa, which inserts one row into
 * TLNE.TTLNEEXT; only then does formu set state "6". Both database methods take a connection from
 * ConsultaBD and wrap failures in BbvaARQException with distinct codes. They close the statement
 * and then the connection in finally.
 */
package com.meltenix.bc.col.obligatoriedad;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.modelo.ConsultaBD;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OpObliga extends OpGestion{
	
	/**
	 * Constructor de la clase
	 */
    public OpObliga() {     
    }
    public OpObliga(String anOperationName)
    throws IOException{
            super(anOperationName);            
    }
    public OpObliga( String anOperationName, Context aParentContext)throws IOException,DSEInvalidRequestException{
            super(anOperationName, aParentContext);
    }
	public OpObliga( String anOperationName, String aParentContext)
    throws
            IOException,
            DSEObjectNotFoundException,
            DSEInvalidRequestException{
            super(anOperationName, aParentContext);
	}
   
	/**
	 * Sets state "3", the same code mensaje uses. A BbvaNGException passes through unchanged; any
	 * other exception is wrapped by ManejarExcepcion and thrown instead.
	 */
	public void consulta() throws Exception {
		try {
			setEstado("3");
			return;
		} catch (Exception e) {

			if (e instanceof BbvaNGException) 
				throw e;

			BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"Error en inicializarContexto() de OPInicio.",this,"","");
			throw Barq;
		}
	}
	/**
	 * Sets state "11", with the same error handling as consulta.
	 */
	public void cambioid() throws Exception {
		try {			
			setEstado("11");
			return;
		} catch (Exception e) {

			if (e instanceof BbvaNGException) 
				throw e;

			BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"Error en inicializarContexto() de OPInicio.",this,"","");
			throw Barq;
		}
	}
	public void mensaje() throws Exception {
		try {
			setEstado("3");
			return;
		} catch (Exception e) {

			if (e instanceof BbvaNGException) 
				throw e;

			BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"Error en inicializarContexto() de OPInicio.",this,"","");
			throw Barq;
		}
	}
	/**
	 * Sets state "5", with the same error handling as consulta.
	 */
	public void extranjero() throws Exception {
		try {	
			setEstado("5");
			return;
		} catch (Exception e) {

			if (e instanceof BbvaNGException) 
				throw e;

			BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"Error en inicializarContexto() de OPInicio.",this,"","");
			throw Barq;
		}
	}
	public void formu() throws Exception {
		try {							
			String tarjeta = (String) this.getValueAt("s_IdCliente");
			String nombre = (String) this.getValueAt("s_cod_nomconta");
			String correo = (String) this.getValueAt("s_correo_con");
			String tiempo = (String) this.getValueAt("tiempo");
			String pais = (String) this.getValueAt("pais");
			String telefono = (String) this.getValueAt("telefono");
			// The hours are joined with a colon, so hdesde "08" and hhasta "12" give "08:12". A
			// null part becomes the text "null".
			String hora = (String) this.getValueAt("hdesde") + ":" + (String) this.getValueAt("hhasta");
			// The state changes only if the insert succeeds. An insert failure skips setEstado and
			// goes to the catch.
			this.ingresa(tarjeta,nombre,correo, tiempo, pais, telefono,hora );
			setEstado("6");
			return;
		} catch (Exception e) {

			if (e instanceof BbvaNGException) 
				throw e;

			BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"Error en inicializarContexto() de OPInicio.",this,"","");
			throw Barq;
		}
	}
	
	/**
	 * Inserts one row with the seven values in the order given. The INSERT names no columns, so
	 * the parameter order must follow the table's column order.
	 */
	public void ingresa(String tarjeta, String nombre, String correo,
			String tiempo, String pais, String telefono, String hora)
			throws Exception {
			ResultSet rs = null;
			Connection conn = null;
			PreparedStatement stm = null;
			String _sqlObtenerUsuarioInterno = "INSERT INTO TLNE.TTLNEEXT VALUES (?,?,?,?,?,?,?)";
			try {
			conn = ConsultaBD.getConexionBBVNet();
			stm = conn.prepareStatement(_sqlObtenerUsuarioInterno);
			stm.setString(1,tarjeta);
			stm.setString(2, nombre);
			stm.setString(3, correo);
			stm.setString(4, tiempo);
			stm.setString(5, pais);
			stm.setString(6,telefono);
			stm.setString(7,hora);
			stm.execute();

			} catch (SQLException aSQLExc) {
			// SQL failures keep their SQL state under code ARQ0300525. Other failures use
			// ARQ0300600 with the exception text.
			Trace.trace(8, "", aSQLExc.toString());
			throw new BbvaARQException(
			"ARQ0300525",
			"03",
			aSQLExc.getSQLState(),
			aSQLExc);
			} catch (Exception aExc) {
			Trace.trace(8, "", aExc.toString());
			aExc.printStackTrace();
			throw new BbvaARQException(
			"ARQ0300600",
			"03",
			aExc.toString(),
			aExc);
			} finally {
			try {
			if (stm != null)
			stm.close();
			} catch (SQLException aSQLExcII) {
			throw new BbvaARQException(
			"ARQ0300700",
			"03",
			aSQLExcII.getSQLState(),
			aSQLExcII);
			}
			try {
			// The connection is closed only if it is still open.
			if (conn != null)
				if (!conn.isClosed()) {
					conn.close();
					}				
			} catch (SQLException aSQLExcIII) {
			throw new BbvaARQException(
			"ARQ0300710",
			"03",
			aSQLExcIII.getSQLState(),
			aSQLExcIII);
			}
			}
			}
	
	/**
	 * Sets state "2". Any failure is wrapped by ManejarExcepcion with 1, passed again to
	 * ManejarExcepcion with 4, then thrown. BbvaNGException gets no pass-through here.
	 */
	public void activar() throws Exception {
		try {							
			setEstado("2");
			return;
			
		} catch (Exception e) {
			BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"",this,"","");
			this.ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}

	/**
	 * Returns true when at least one row exists for the client id in s_IdCliente; the selected
	 * TLNE_TIEMPO value is never read. Returning from inside try still runs the finally that
	 * closes the statement and connection.
	 */
	public boolean obtenerUsuario() throws BbvaARQException {
		String usuarioInterno = null;
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement stm = null;
		String _sqlObtenerUsuarioInterno = "SELECT TLNE_TIEMPO FROM TLNE.TTLNEEXT WHERE TLNE_CLIENTE = ?";
		try {			
			conn = ConsultaBD.getConexionBBVNet();
			stm = conn.prepareStatement(_sqlObtenerUsuarioInterno);
			stm.setString(1, (String) this.getValueAt("s_IdCliente"));
			rs = stm.executeQuery();
			if (rs.next()) {
				return true;
			}
		} catch (SQLException aSQLExc) {
			// Unlike in ingresa, SQL failures here also use code ARQ0300600.
			Trace.trace(8, "", aSQLExc.toString());
			throw new BbvaARQException(
				"ARQ0300600",
				"03",
				aSQLExc.getSQLState(),
				aSQLExc);
		} catch (Exception aExc) {
			Trace.trace(8, "", aExc.toString());
			aExc.printStackTrace();
			throw new BbvaARQException(
				"ARQ0300600",
				"03",
				aExc.toString(),
				aExc);
		} finally {
			try {
				if (stm != null)
					stm.close();
			} catch (SQLException aSQLExcII) {
				throw new BbvaARQException(
					"ARQ0300700",
					"03",
					aSQLExcII.getSQLState(),
					aSQLExcII);
			}
			try {
				if (conn != null)
					if (!conn.isClosed()) {
						conn.close();
					}
					
			} catch (SQLException aSQLExcIII) {
				throw new BbvaARQException(
					"ARQ0300710",
					"03",
					aSQLExcIII.getSQLState(),
					aSQLExcIII);
			}
		}
		// Reached only when the query returned no rows, since both catches throw.
		return false;
	}
	/**
	 * Sets state "4", with the same double ManejarExcepcion handling as activar.
	 */
	public void mostar() throws Exception {
		try {							
			setEstado("4");
			return;
			
		} catch (Exception e) {
			BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"",this,"","");
			this.ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}
	
   
}
