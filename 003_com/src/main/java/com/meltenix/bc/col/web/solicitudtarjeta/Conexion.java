package com.meltenix.bc.col.web.solicitudtarjeta;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import com.ibm.dse.base.Trace;
import com.meltenix.ii.sf.modelo.ConsultaBD;

/**
 * Conexiones a la base de datos de Ventas Web (esquema VWEB): origen de datos VentasWeb de los settings
 * (VentasWeb.url, .usuario, .clave), o el de BD si no esta.
 */
public class Conexion {
	/**
	 * Driver SQLExceptions are rethrown as they are, so callers keep the original SQLState. Any
	 * other failure is wrapped with its cause kept.
	 */
	public static Connection getConnection() throws SQLException {
		try {
			return ConsultaBD.getConexion("VentasWeb");
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new SQLException(e.getMessage(), e);
		}
	}

	/**
	 * Close failures are only traced, never thrown, so these can be called from finally blocks.
	 */
	public static void close(Connection conn) {
		try {
			if (conn != null)
				conn.close();
		} catch (SQLException e) {
			Trace.trace(64, "", "Error al cerrar la conexion: " + e.getMessage());
		}
	}

	public static void close(PreparedStatement stmt) {
		try {
			if (stmt != null)
				stmt.close();
		} catch (SQLException e) {
			Trace.trace(64, "", "Error al cerrar la sentencia: " + e.getMessage());
		}
	}
}
