package com.meltenix.bc.col.modelo;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.modelo.ConsultaBD;
import com.ibm.dse.base.Trace;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Descripcion: Se encarga de mapear los errores emitidos por las WAS que hayan sido emitidos por otro canal y 
 *		 		obtener su correspondiente mensaje a mostrar al usuario, 
 *		 		de esta manera mostraremos los mensajes emitidos por Asuntos de Servicio correctamente. 
 */

public class ErroresAst {
	private String canal					= null;
	private String error				= null;
	private String mensaje				= null;

	
	
	public String getCanal() {
		return canal;
	}

	public void setCanal(String canal) {
		this.canal = canal;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje() {
		this.mensaje = this.mensaje;
	}

	/**
	 * Only the first column of the first matching row is read, so there should be one row for each
	 * channel and error pair.
	 */
	static String _sqlObtenerMensajeErrorWas = "SELECT DES_ERRORMAPEOWAS FROM TLNE.TTLNEAST WHERE COD_CANAL = ? AND COD_ERROR = ?";
	
	/**
	 * Set canal and error before calling. Returns null when no row matches.
	 */
	public String obtenerMensajeWas()
														throws BbvaARQException {
		Connection conn 			= null;
		PreparedStatement stm 		= null;
		ResultSet rs 				= null;
		String mensaje 				= null;

			// Obtener la conexion a la BBVNet
		try {
			// Every call opens its own connection, and the finally block releases it.
			conn = ConsultaBD.getConexionBBVNet();
			stm = conn.prepareStatement(_sqlObtenerMensajeErrorWas);
			stm.setString(1, getCanal() );
			stm.setString(2, getError() );
			rs = stm.executeQuery();
			if(rs.next()){
				mensaje = rs.getString(1);
			}
		} catch (SQLException aSQLExc) {
			// Any SQL failure while querying is traced and rethrown as ARQ0300600 with the SQL
			// state.
			Trace.trace(8, "", aSQLExc.toString());
			throw new BbvaARQException(
				"ARQ0300600",
				"03",
				aSQLExc.getSQLState(),
				aSQLExc);
		} finally {
			try {
				if (stm != null) {
					stm.close();
				}
			} catch (SQLException aSQLExcII) {

				throw new BbvaARQException(
					"ARQ0300700",
					"03",
					aSQLExcII.getSQLState(),
					aSQLExcII);
			}
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException aSQLExcIII) {
	
				throw new BbvaARQException(
					"ARQ0300710",
					"03",
					aSQLExcIII.getSQLState(),
					aSQLExcIII);
			}
		}	// fin try / catch / finally
		return  mensaje;
	}
}
