/*
 * Maps one transfer record of TLNE.TTLNETRH: altaOrden inserts the fields of this object,
 * getOrdenes reads every record of the user set by setUsuario into new Orden objects, and
 * bajaOrden runs a delete statement given by the caller. Each method opens its own connection
 * through ConsultaBD and closes it in cerrar, so no connection is shared between calls. Insert and
 * delete report database errors as false, while the query throws BbvaARQException.
 */
package com.meltenix.bc.col.modelo;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.modelo.ConsultaBD;
import com.ibm.dse.base.Trace;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Vector;

/**
 * @Description
 * Clase <b>Orden</b>: una transferencia realizada, registro de la tabla TLNE.TTLNETRH
 * (historico de transferencias del usuario interno).
 */
public class Orden
{
	private String usuario				=	null;
	private String cuentaOrdenante		=	null;
	private String cuentaBeneficiaria	=	null;
	private Timestamp transfer			=	null;
	/**
	 * Defaults to 0, so an order inserted without setImporte records a zero amount.
	 */
	private double importe				=	0;
	private String divisa				=	null;
	private int referenciaCargo			=	0;
	private int referenciaAbono			=	0;
	private String fechaOperacion		=	null;
	private String fechaValor			=	null;
	private String observaciones		=	null;

	/**
	 * The column order here must match the parameter indexes 1 to 11 set in altaOrden.
	 */
	static String _sqlAltaOrden = "INSERT INTO TLNE.TTLNETRH (COD_USUAINT,QNU_CONTORD,QNU_CONTBENE,TIM_TRANSFER," +
	"IMP_TRANSFER,COD_DIVISA,QNU_REFCARGO,QNU_REFABONO,FEC_OPERACION,FEC_VALOR,DES_OBSERVAC)" +
	" VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	static String _sqlObtenerOrdenes = "SELECT COD_USUAINT,QNU_CONTORD,QNU_CONTBENE,TIM_TRANSFER,IMP_TRANSFER," +
	"COD_DIVISA,QNU_REFCARGO,QNU_REFABONO,FEC_OPERACION,FEC_VALOR,DES_OBSERVAC" +
	" FROM TLNE.TTLNETRH WHERE COD_USUAINT = ? ORDER BY TIM_TRANSFER DESC";

	/**
	 *	Alta de la orden en el historico; la hora de la transferencia es la de ahora.
	 */
	public boolean altaOrden() throws BbvaARQException
	{
		boolean correcto = false;
		Connection conn = null;
		PreparedStatement stm = null;
		try
		{
			// The time is stored on this object before the insert, so getTransfer returns it even
			// when the insert then fails.
			this.transfer = new Timestamp(System.currentTimeMillis());
			conn = ConsultaBD.getConexionBBVNet();
			stm = conn.prepareStatement(_sqlAltaOrden);
			stm.setString(1, this.usuario);
			stm.setString(2, this.cuentaOrdenante);
			stm.setString(3, this.cuentaBeneficiaria);
			stm.setTimestamp(4, this.transfer);
			stm.setDouble(5, this.importe);
			stm.setString(6, this.divisa);
			stm.setInt(7, this.referenciaCargo);
			stm.setInt(8, this.referenciaAbono);
			stm.setString(9, this.fechaOperacion);
			stm.setString(10, this.fechaValor);
			stm.setString(11, this.observaciones);
			// True only when exactly one row is inserted.
			correcto = stm.executeUpdate() == 1;
		}
		catch (SQLException aSQLExc)
		{
			// A database error is only traced and the method returns false; it is not thrown.
			Trace.trace(8, "", aSQLExc.toString());
		}
		finally
		{
			// Runs on every path; a failure while closing is thrown as BbvaARQException, replacing
			// the true or false result.
			cerrar(stm, conn);
		}
		return correcto;
	}

	/**
	 *	Baja de ordenes: ejecuta la sentencia DELETE completa que recibe.
	 */
	public boolean bajaOrden(String sql) throws BbvaARQException
	{
		boolean correcto = false;
		Connection conn = null;
		Statement stm = null;
		try
		{
			conn = ConsultaBD.getConexionBBVNet();
			stm = conn.createStatement();
			stm.executeUpdate(sql);
			// Set once the statement runs without SQLException, whatever number of rows it
			// removes, including zero.
			correcto = true;
		}
		catch (SQLException aSQLExc)
		{
			Trace.trace(8, "", aSQLExc.toString());
		}
		finally
		{
			cerrar(stm, conn);
		}
		return correcto;
	}

	/**
	 *	Ordenes del usuario (setUsuario), la mas reciente primero.
	 */
	public Vector getOrdenes() throws BbvaARQException
	{
		// Returned empty, not null, when the user has no records.
		Vector ordenes = new Vector();
		Connection conn = null;
		PreparedStatement stm = null;
		ResultSet rs = null;
		try
		{
			conn = ConsultaBD.getConexionBBVNet();
			stm = conn.prepareStatement(_sqlObtenerOrdenes);
			stm.setString(1, this.usuario);
			rs = stm.executeQuery();
			while (rs.next())
			{
				Orden orden = new Orden();
				orden.setUsuario(rs.getString(1));
				orden.setCuentaOrdenante(rs.getString(2));
				orden.setCuentaBeneficiaria(rs.getString(3));
				// Assigned directly because the class has no setter for transfer.
				orden.transfer = rs.getTimestamp(4);
				orden.setImporte(rs.getDouble(5));
				orden.setDivisa(rs.getString(6));
				orden.setReferenciaCargo(rs.getInt(7));
				orden.setReferenciaAbono(rs.getInt(8));
				orden.setFechaOperacion(rs.getString(9));
				orden.setFechaValor(rs.getString(10));
				orden.setObservaciones(rs.getString(11));
				ordenes.addElement(orden);
			}
		}
		catch (SQLException aSQLExc)
		{
			Trace.trace(8, "", aSQLExc.toString());
			// Unlike altaOrden and bajaOrden, a query error is rethrown, carrying the SQL state.
			throw new BbvaARQException(
					"ARQ0300600",
					"03",
					aSQLExc.getSQLState(),
					aSQLExc);
		}
		finally
		{
			cerrar(stm, conn);
		}
		return ordenes;
	}

	/**
	 * Closes the statement before its connection; each close is skipped for null, so it can run
	 * after a failure partway through opening.
	 */
	private static void cerrar(Statement stm, Connection conn) throws BbvaARQException
	{
		try
		{
			if (stm != null)
				stm.close();
			// A connection already closed is not closed again.
			if (conn != null && !conn.isClosed())
				conn.close();
		}
		catch (SQLException aSQLExc)
		{
			// A close failure, including one after getOrdenes has already thrown, surfaces as this
			// exception instead.
			throw new BbvaARQException(
					"ARQ0300710",
					"03",
					aSQLExc.getSQLState(),
					aSQLExc);
		}
	}

	public String getUsuario()
	{
		return usuario;
	}

	public String getCuentaOrdenante()
	{
		return cuentaOrdenante;
	}

	public String getCuentaBeneficiaria()
	{
		return cuentaBeneficiaria;
	}

	public Timestamp getTransfer()
	{
		return transfer;
	}

	public double getImporte()
	{
		return importe;
	}

	public String getDivisa()
	{
		return divisa;
	}

	public int getReferenciaCargo()
	{
		return referenciaCargo;
	}

	public int getReferenciaAbono()
	{
		return referenciaAbono;
	}

	public String getFechaOperacion()
	{
		return fechaOperacion;
	}

	public String getFechaValor()
	{
		return fechaValor;
	}

	public String getObservaciones()
	{
		return observaciones;
	}

	public void setUsuario(String usuario)
	{
		this.usuario = usuario;
	}

	public void setCuentaOrdenante(String cuentaOrdenante)
	{
		this.cuentaOrdenante = cuentaOrdenante;
	}

	public void setCuentaBeneficiaria(String cuentaBeneficiaria)
	{
		this.cuentaBeneficiaria = cuentaBeneficiaria;
	}

	public void setImporte(double importe)
	{
		this.importe = importe;
	}

	public void setDivisa(String divisa)
	{
		this.divisa = divisa;
	}

	public void setReferenciaCargo(int referenciaCargo)
	{
		this.referenciaCargo = referenciaCargo;
	}

	public void setReferenciaAbono(int referenciaAbono)
	{
		this.referenciaAbono = referenciaAbono;
	}

	public void setFechaOperacion(String fechaOperacion)
	{
		this.fechaOperacion = fechaOperacion;
	}

	public void setFechaValor(String fechaValor)
	{
		this.fechaValor = fechaValor;
	}

	public void setObservaciones(String observaciones)
	{
		this.observaciones = observaciones;
	}
}
