// Control de servicio de TLCL: una conexión JDBC por nombre de origen de datos (settings) y su transacción.
package tlcl.gestionaccesodatos;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.modelo.ConsultaBD;

import java.sql.Connection;

public class TLCLControlServicio {
	private Connection conexion;

	/** Abre la conexión del origen dado; transaccional: sin autocommit (commitBD / rollbackBD). */
	public void crearConexionBD(String origen, boolean transaccional) throws BbvaARQException {
		// This overwrites the stored connection. Call eliminarConexionBD before opening another.
		try {
			conexion = ConsultaBD.getConexion(origen);
			conexion.setAutoCommit(!transaccional);
		} catch (BbvaARQException e) {
			// A BbvaARQException passes through unchanged, and any other exception is wrapped by
			// tipificarExcepcion.
			throw e;
		} catch (Exception e) {
			throw BbvaARQException.tipificarExcepcion(null, e);
		}
	}

	/** La conexión abierta (la usan los servicios de este control). */
	public Connection getConexion() {
		return conexion;
	}

	public void commitBD() throws BbvaARQException {
		try {
			// This does nothing when there is no connection or autocommit is on. rollbackBD
			// behaves the same way.
			if (conexion != null && !conexion.getAutoCommit())
				conexion.commit();
		} catch (Exception e) {
			throw BbvaARQException.tipificarExcepcion(null, e);
		}
	}

	public void rollbackBD() throws BbvaARQException {
		try {
			if (conexion != null && !conexion.getAutoCommit())
				conexion.rollback();
		} catch (Exception e) {
			throw BbvaARQException.tipificarExcepcion(null, e);
		}
	}

	/** Cierra la conexión, si la hay. */
	public void eliminarConexionBD() {
		try {
			if (conexion != null)
				conexion.close();
		} catch (Exception e) {
			// ya cerrada
		}
		// The field is cleared even if close fails, so later calls do nothing.
		conexion = null;
	}
}
