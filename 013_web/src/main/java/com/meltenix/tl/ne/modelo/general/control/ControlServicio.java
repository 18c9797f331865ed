// Control de servicio del modelo TLNE: la conexión JDBC (origen de datos de los settings) y su transacción.
package com.meltenix.tl.ne.modelo.general.control;

import com.meltenix.ii.sf.modelo.ConsultaBD;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * The connection is reference-counted. Each crearConexionBD call must be matched by one
 * destruirConexionBD, and the last one closes it.
 */
public class ControlServicio {
	/** Origen de datos por defecto. */
	private static final String ORIGEN = "GlobalIDC";
	private Connection conexion;
	/** Peticiones de conexión abiertas: la conexión se cierra al destruir la última. */
	private int usos;

	/** Abre la conexión del origen por defecto, sin autocommit. */
	public void crearConexionBD() throws Exception {
		crearConexionBD(ORIGEN);
		// Autocommit is turned off on every call, even when the connection is shared.
		conexion.setAutoCommit(false);
	}

	/** La conexión del origen dado; si ya hay una abierta, la misma (la misma transacción). */
	public Connection crearConexionBD(String origen) throws Exception {
		// A connection that is closed is replaced by a new one from the given data source.
		if (conexion == null || conexion.isClosed())
			conexion = ConsultaBD.getConexion(origen);
		usos++;
		return conexion;
	}

	/**
	 * This requires an open connection; otherwise it throws NullPointerException.
	 */
	public PreparedStatement getStatement(String sql) throws Exception {
		return conexion.prepareStatement(sql);
	}

	public void commit() throws Exception {
		conexion.commit();
	}

	public void rollback() throws Exception {
		conexion.rollback();
	}

	public void setAutoCommit(boolean autoCommit) throws Exception {
		conexion.setAutoCommit(autoCommit);
	}

	public void destruirConexionBD() {
		// The count resets to 0 on close, so extra calls afterwards do nothing.
		if (conexion != null && --usos <= 0) {
			try {
				conexion.close();
			} catch (Exception e) {
				// ya cerrada
			}
			conexion = null;
			usos = 0;
		}
	}
}
