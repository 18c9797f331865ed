// Conexiones JDBC de la banca móvil: la misma base de datos de la aplicación.
package com.meltenix.ii.sf.modelo.movil;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.modelo.ConsultaBD;

import java.sql.Connection;
import java.sql.SQLException;

public class ConsultaBDMovil {
	public static Connection getConexionBBVAMovil() throws SQLException, BbvaARQException {
		// Uses the same settings as getConexionBBVNet; the caller must close the connection.
		return ConsultaBD.getConexionBBVNet();
	}
}
