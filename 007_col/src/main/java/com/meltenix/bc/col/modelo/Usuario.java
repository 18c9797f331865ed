/*
 * Reads and writes rows of table TLNE.TTLNEUHI, where each row links an internal user code
 * (COD_USUAINT) to an external one (COD_USUAEXT) and carries a state, audit user, dates and type.
 * Every database method gets a fresh connection from ConsultaBD, binds fields or arguments into
 * one of the static SQL strings, and closes the statement and then the connection in finally. The
 * lookups take usuarioExterno as their key. The updates, except updateUsuarioNetTipo, take
 * usuarioInterno, so callers must set it first, for example by passing the value that
 * obtenerUsuarioInterno returns to setUsuarioInterno. A SQLException is rethrown as the declared
 * checked exception with an error code and the SQLState.
 */
package com.meltenix.bc.col.modelo;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.modelo.ConsultaBD;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * @Description 
 * Clase <b>Usuario</b>	 
 */
public class Usuario
{
	/**
	 * Holds COD_USUAINT, the key that updateUsuario, updateFechalas and updateUsuarioEvidente bind
	 * into their WHERE clause.
	 */
	private String usuarioInterno		=	null;
	/**
	 * Holds COD_USUAEXT, the key that altaUsuario inserts and both lookups bind.
	 */
	private String usuarioExterno		=	null;
	private String idusuario	=	null;
	/**
	 * Holds EST_USUARIO, column 3 of the lookup query.
	 */
	private String estado		=	null;
	/**
	 * Holds AUD_USUARIO, the audit user written by altaUsuario and updateUsuarioEvidente.
	 */
	private String usuario		=	null;
	private String fechalas		=	null;
	private	String idbanner		= 	null; 
	private	String fecha		= 	null;
	private	String tipo			= 	null;
	/**
	 * Filled from TLNE_ID_DEF by obtenerUsuarioInterno; nothing in this class writes it back.
	 */
	private	String ind			= 	null;


	/**
	 * Columns are read by position (1 to 11) in obtenerUsuarioInterno, so reordering or inserting
	 * columns here shifts every field it fills.
	 */
	static String _sqlObtenerUsuarioInterno="SELECT COD_USUAINT,COD_USUAEXT,EST_USUARIO,AUD_FMODIFIC,AUD_USUARIO,ID_USUARIO, FECHA_LAS,ID_BANNER, TLNE_ID_DEF, TLNE_TIMESTAMP,TLNE_TIPO " +
	" FROM TLNE.TTLNEUHI WHERE COD_USUAEXT = ?";

	/**
	 * AUD_FMODIFIC is set by the database through CURRENT DATE, so only five placeholders are
	 * bound.
	 */
	static String _sqlAltaUsuario=	"INSERT INTO TLNE.TTLNEUHI (COD_USUAINT,COD_USUAEXT," +
	"EST_USUARIO,AUD_FMODIFIC,AUD_USUARIO,ID_USUARIO)" +
	" VALUES(?, ?, ?, CURRENT DATE, ?,?)";

	static String _sqlBuscarUsuarios="SELECT COD_USUAINT,COD_USUAEXT,EST_USUARIO,AUD_FMODIFIC,AUD_USUARIO" +
	" FROM TLNE.TTLNEUHI" +
	" WHERE COD_USUAEXT=?";

	/**
	 * Changes the state and stamps the modification date in one statement, keyed on the internal
	 * code.
	 */
	static String _sqlUpdateUsuario = "UPDATE TLNE.TTLNEUHI SET EST_USUARIO = ?," +
	" AUD_FMODIFIC = CURRENT DATE"+
	" WHERE COD_USUAINT=?";

	/**
	 * The date comes from the database clock, not from the fechalas field.
	 */
	static String _sqlUpdateFecha = "UPDATE TLNE.TTLNEUHI SET FECHA_LAS = CURRENT DATE"+
	" WHERE COD_USUAINT=?";

	static String _sqlUpdateUsuarioEvidente = "UPDATE TLNE.TTLNEUHI SET AUD_USUARIO = ?," +
	" AUD_FMODIFIC = CURRENT DATE"+
	" WHERE COD_USUAINT=?";

	/**
	 * Unlike the other updates, this one is keyed on the external code.
	 */
	static String _sqlUpdateUsuarioNetTipo = "UPDATE TLNE.TTLNEUHI SET TLNE_TIPO = ? WHERE COD_USUAEXT=?";


	/**
	 *	Creacion de Usuario
	 */

	public boolean altaUsuario() throws BbvaARQException
	{
		boolean 		correcto= false;
		Connection 		conn 	= null;
		PreparedStatement stm	= null;
		ResultSet 		rs 		= null;
		KeyedCollection	datos 	= null;

		try
		{
			datos = (KeyedCollection)KeyedCollection.readObject("GlobalComun");
			conn = ConsultaBD.getConexionBBVNet();
			stm = conn.prepareStatement(_sqlAltaUsuario);
			stm.setString(1,this.getUsuarioInterno());
			stm.setString(2,this.getUsuarioExterno());
			stm.setString(3,this.getEstado());
			stm.setString(4,this.getUsuario());
			stm.setString(5,this.getIdusuario());	
			// The return value of execute is ignored, so success means only that no exception was
			// raised.
			stm.execute();
			correcto= true;
		}
		catch (SQLException aSQLExc)
		{
			// The message goes to the trace at level 8, and the SQLState is kept in the exception
			// so callers can tell database errors apart.
			Trace.trace(8, "", aSQLExc.toString());
			throw new BbvaARQException(
					"ARQ0300527",
					"03",
					aSQLExc.getSQLState(),
					aSQLExc);
		}
		catch (Exception aExc)
		{
			// Non-SQL failures, such as a failed connection lookup, are wrapped with the same
			// error code but carry the exception text instead of a SQLState.
			Trace.trace(8, "", aExc.toString());
			aExc.printStackTrace();
			throw new BbvaARQException(
					"ARQ0300527",
					"03",
					aExc.toString(),
					aExc);
		}
		finally
		{
			// The statement is closed before the connection that owns it; a failure here throws
			// before the connection is closed.
			try
			{
				if (stm != null)
					stm.close();
			}
			catch (SQLException aSQLExcII)
			{
				throw new BbvaARQException(
						"ARQ0300700",
						"03",
						aSQLExcII.getSQLState(),
						aSQLExcII);
			}

			try
			{
				if (conn != null)
				{
					// The isClosed check stops the code from closing a connection that is already
					// closed.
					if (!conn.isClosed())
						conn.close();
				}
			}
			catch (SQLException aSQLExcIII)
			{
				throw new BbvaARQException(
						"ARQ0300710",
						"03",
						aSQLExcIII.getSQLState(),
						aSQLExcIII);
			}
		}
		// Any normal return carries true, because every failure throws instead.
		return correcto;
	}

	/**
	 *	Buscar usuarios de BBVA Net
	 */

	public String buscarUsuarios() throws BbvaARQException
	{
		String			estado	= null;
		Connection 		conn 	= null;
		PreparedStatement stm	= null;
		ResultSet 		rs 		= null;	
		KeyedCollection	datos 	= null;

		try
		{
			conn = ConsultaBD.getConexionBBVNet();
			stm = conn.prepareStatement(_sqlObtenerUsuarioInterno);
			stm.setString(1,this.getUsuarioExterno());
			// Runs the lookup query but returns only the state, leaving every field unchanged.
			rs = stm.executeQuery();
			if(rs.next())
			{
				// Only the first matching row is used; with no match the method returns null.
				estado=rs.getString(3);
			}
		}
		catch (SQLException aSQLExc)
		{
			Trace.trace(8, "", aSQLExc.toString());
			throw new BbvaARQException(
					"ARQ0300600",
					"03",
					aSQLExc.getSQLState(),
					aSQLExc);
		}
		finally
		{
			try
			{
				if (stm != null)
					stm.close();
			}
			catch (SQLException aSQLExcII)
			{
				throw new BbvaARQException(
						"ARQ0300700",
						"03",
						aSQLExcII.getSQLState(),
						aSQLExcII);
			}

			try
			{
				if (conn != null)
				{
					if (!conn.isClosed())
						conn.close();
				}
			}
			catch (SQLException aSQLExcIII)
			{
				throw new BbvaARQException(
						"ARQ0300710",
						"03",
						aSQLExcIII.getSQLState(),
						aSQLExcIII);
			}
		}
		return estado;
	}

	public String getEstado( )
	{			
		return estado;
	} 

	public String getFechalas( )
	{			
		return fechalas;
	} 


	public String getUsuario( )
	{			
		return  usuario;
	} 

	public  String getIdusuario( )
	{			
		return  idusuario;
	} 
	public  String getIdbanner( )
	{			
		return  idbanner;
	} 
	public  String getind()
	{
		return ind;
	} 

	public  String getfecha( )
	{			
		return  fecha;
	}
	public  String gettipo( )
	{			
		return  tipo;
	}
	public String getUsuarioExterno( )
	{			
		return usuarioExterno;
	} 

	public String getUsuarioInterno( )
	{			
		return usuarioInterno;
	} 

	/**
	 *	Obtener el usuario interno de BBVA Net a partir del externo
	 */

	public  String obtenerUsuarioInterno() throws BbvaARQException
	{
		// This local shadows the usuarioInterno field, so the field keeps its old value and the
		// caller receives the code only as the return value.
		String       usuarioInterno    = null	;
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement stm = null;
		try
		{
			conn = ConsultaBD.getConexionBBVNet();
			stm = conn.prepareStatement(_sqlObtenerUsuarioInterno);
			stm.setString(1,this.getUsuarioExterno());
			rs = stm.executeQuery();
			// If no row matches the external code, the method returns null and the fields keep
			// their previous values.
			if(rs.next())
			{
				usuarioInterno  = rs.getString(1);
				this.estado=rs.getString(3);
				this.usuario=rs.getString(5);

				// Failures reading columns 6 to 11 are swallowed, so a failure partway through
				// leaves the fields read before it updated and the rest with their old values.
				try
				{
					this.idusuario=rs.getString(6);
					this.fechalas=rs.getString(7);
					this.idbanner=rs.getString(8);
					this.ind=rs.getString(9);
					this.fecha=rs.getString(10);
					this.tipo=rs.getString(11);
					// The trace at level 64 records the timestamp and type just read.
					Trace.trace(64,"******* INICIO Usuario() *** valor fecha  obtenerUsuarioInterno() LTMM " + fecha + " TIPO : " + tipo);
				}
				catch (Exception aExc) { }
			}
		}
		catch (SQLException aSQLExc)
		{
			Trace.trace(8, "", aSQLExc.toString());
			throw new BbvaARQException(
					"ARQ0300600",
					"03",
					aSQLExc.getSQLState(),
					aSQLExc);
		}
		catch (Exception aExc)
		{
			Trace.trace(8, "", aExc.toString());
			aExc.printStackTrace();
			throw new BbvaARQException(
					"ARQ0300600",
					"03",
					aExc.toString(),
					aExc);
		}
		finally
		{
			try
			{
				if (stm != null)
					stm.close();
			}
			catch (SQLException aSQLExcII)
			{
				throw new BbvaARQException(
						"ARQ0300700",
						"03",
						aSQLExcII.getSQLState(),
						aSQLExcII);
			}

			try
			{
				if (conn != null)
				{
					if (!conn.isClosed())
						conn.close();
				}
			}
			catch (SQLException aSQLExcIII)
			{
				throw new BbvaARQException(
						"ARQ0300710",
						"03",
						aSQLExcIII.getSQLState(),
						aSQLExcIII);
			}
		}
		return usuarioInterno;
	}

	public void setEstado(String estado)
	{
		this.estado = estado;
	} 

	public void setUsuario(String usuario)
	{
		this.usuario = usuario;
	} 

	public void setUsuarioExterno(String usuarioExterno)
	{
		this.usuarioExterno = usuarioExterno;
	} 

	public void setIdusuario(String idusuario)
	{
		this.idusuario = idusuario;
	} 

	public  void setIdbanner(String  idbanner)
	{
		this.idbanner = idbanner;
	} 

	public  void setFechalas(String  idusuario)
	{
		this.fechalas = idusuario;
	} 
	public void setUsuarioInterno(String usuarioInterno)
	{
		this.usuarioInterno = usuarioInterno;
	} 	

	/**
	 *	Actualizar Usuario BBVA Net
	 */

	public void updateUsuario() throws BbvaARQException
	{
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement stm = null;
		try
		{
			conn = ConsultaBD.getConexionBBVNet();
			stm = conn.prepareStatement(_sqlUpdateUsuario);
			stm.setString(1,this.getEstado());
			stm.setString(2,this.getUsuarioInterno());	
			// Zero affected rows, for example when usuarioInterno is null or matches no row, is
			// turned into a SQLException so the catch below reports it under the same error code.
			if (stm.executeUpdate()<=0) 
				throw new SQLException ("Error al Actualizar datos en BD");
			else
			{
				try
				{
					// After a successful update, fechalas in memory is set to the local date in
					// yyyy-MM-dd form; formatting errors are ignored, so the update still counts
					// as done.
					Calendar cal = Calendar.getInstance();
					DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
					this.setFechalas(dateFormat.format(cal.getTime()));
				}
				catch (Exception aExc) { }
			}
		}
		catch (SQLException aSQLExc)
		{
			Trace.trace(8, "", aSQLExc.toString());
			throw new BbvaARQException(
					"ARQ0300525",
					"03",
					aSQLExc.getSQLState(),
					aSQLExc);
		}
		catch (Exception aExc)
		{
			Trace.trace(8, "", aExc.toString());
			aExc.printStackTrace();
			throw new BbvaARQException(
					"ARQ0300600",
					"03",
					aExc.toString(),
					aExc);
		}
		finally
		{
			try
			{
				if (stm != null)
					stm.close();
			}
			catch (SQLException aSQLExcII)
			{
				throw new BbvaARQException(
						"ARQ0300700",
						"03",
						aSQLExcII.getSQLState(),
						aSQLExcII);
			}

			try
			{
				if (conn != null)
				{
					if (!conn.isClosed())
						conn.close();
				}
			}
			catch (SQLException aSQLExcIII)
			{
				throw new BbvaARQException(
						"ARQ0300710",
						"03",
						aSQLExcIII.getSQLState(),
						aSQLExcIII);
			}
		}
		return;
	}

	/**
	 *	Update de fecha
	 */

	public void updateFechalas() throws BbvaARQException
	{
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement stm = null;
		try
		{
			conn = ConsultaBD.getConexionBBVNet();
			stm = conn.prepareStatement(_sqlUpdateFecha);
			stm.setString(1,this.getUsuarioInterno());	
			// Only the database row changes; the in-memory fechalas is not refreshed.
			if (stm.executeUpdate()<=0) 
				throw new SQLException ("Error al Actualizar datos en BD");
		}
		catch (SQLException aSQLExc)
		{
			Trace.trace(8, "", aSQLExc.toString());
			throw new BbvaARQException(
					"ARQ0300525",
					"03",
					aSQLExc.getSQLState(),
					aSQLExc);
		}
		catch (Exception aExc)
		{
			Trace.trace(8, "", aExc.toString());
			aExc.printStackTrace();
			throw new BbvaARQException(
					"ARQ0300600",
					"03",
					aExc.toString(),
					aExc);
		}
		finally
		{
			try
			{
				if (stm != null)
					stm.close();
			}
			catch (SQLException aSQLExcII)
			{
				throw new BbvaARQException(
						"ARQ0300700",
						"03",
						aSQLExcII.getSQLState(),
						aSQLExcII);
			}

			try
			{
				if (conn != null)
				{
					if (!conn.isClosed())
						conn.close();
				}
			}
			catch (SQLException aSQLExcIII)
			{
				throw new BbvaARQException(
						"ARQ0300710",
						"03",
						aSQLExcIII.getSQLState(),
						aSQLExcIII);
			}
		}
		return;
	}
	/**
	 *	Actualizar Usuario BBVA Net
	 */

	public void updateUsuarioEvidente() throws BbvaARQException
	{
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement stm = null;
		try
		{
			conn = ConsultaBD.getConexionBBVNet();
			stm = conn.prepareStatement(_sqlUpdateUsuarioEvidente);
			// Writes the usuario field as the new audit user, so it must be set before the call,
			// just as usuarioInterno must be.
			stm.setString(1,this.getUsuario());
			stm.setString(2,this.getUsuarioInterno());	
			if (stm.executeUpdate()<=0) 
				throw new SQLException ("Error al Actualizar datos en BD");
		}
		catch (SQLException aSQLExc)
		{
			Trace.trace(8, "", aSQLExc.toString());
			throw new BbvaARQException(
					"ARQ0300525",
					"03",
					aSQLExc.getSQLState(),
					aSQLExc);
		}
		catch (Exception aExc)
		{
			Trace.trace(8, "", aExc.toString());
			aExc.printStackTrace();
			throw new BbvaARQException(
					"ARQ0300600",
					"03",
					aExc.toString(),
					aExc);
		}
		finally
		{
			try
			{
				if (stm != null)
					stm.close();
			}
			catch (SQLException aSQLExcII)
			{
				throw new BbvaARQException(
						"ARQ0300700",
						"03",
						aSQLExcII.getSQLState(),
						aSQLExcII);
			}

			try
			{
				if (conn != null)
				{
					if (!conn.isClosed())
						conn.close();
				}
			}
			catch (SQLException aSQLExcIII)
			{
				throw new BbvaARQException(
						"ARQ0300710",
						"03",
						aSQLExcIII.getSQLState(),
						aSQLExcIII);
			}
		}
		return;
	}

	/**
	 * Takes the new type and the external code as arguments instead of reading fields, so it can
	 * run without any prior lookup on this instance.
	 */
	public void updateUsuarioNetTipo(String TipoEst,String CodigoUsuario) throws BbvaARQException
	{
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement stm = null;
		try
		{
			conn = ConsultaBD.getConexionBBVNet();
			stm = conn.prepareStatement(_sqlUpdateUsuarioNetTipo);
			stm.setString(1,TipoEst);
			stm.setString(2,CodigoUsuario);	
			// If no row has the given external code, nothing is updated and the method throws.
			if (stm.executeUpdate()<=0) 
				throw new SQLException ("Error al Actualizar datos en BD");
		}
		catch (SQLException aSQLExc)
		{
			Trace.trace(8, "", aSQLExc.toString());
			throw new BbvaARQException(
					"ARQ0300525",
					"03",
					aSQLExc.getSQLState(),
					aSQLExc);
		}
		catch (Exception aExc)
		{
			Trace.trace(8, "", aExc.toString());
			aExc.printStackTrace();
			throw new BbvaARQException(
					"ARQ0300600",
					"03",
					aExc.toString(),
					aExc);
		}
		finally
		{
			try
			{
				if (stm != null)
					stm.close();
			}
			catch (SQLException aSQLExcII)
			{
				throw new BbvaARQException(
						"ARQ0300700",
						"03",
						aSQLExcII.getSQLState(),
						aSQLExcII);
			}

			try
			{
				if (conn != null)
				{
					if (!conn.isClosed())
						conn.close();
				}
			}
			catch (SQLException aSQLExcIII)
			{
				throw new BbvaARQException(
						"ARQ0300710",
						"03",
						aSQLExcIII.getSQLState(),
						aSQLExcIII);
			}
		}
		return;
	}
}
