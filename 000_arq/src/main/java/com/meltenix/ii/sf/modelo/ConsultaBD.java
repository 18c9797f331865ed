// Conexiones JDBC a la base de datos de la aplicación (settings BD.url, BD.usuario, BD.clave).
package com.meltenix.ii.sf.modelo;

import com.meltenix.ii.sf.base.BbvaARQException;

import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.Settings;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConsultaBD {
	/** Conexión nueva a la base de datos de BBVA net (la cierra quien la pide). */
	public static Connection getConexionBBVNet() throws SQLException, BbvaARQException {
		return getConexion("BD");
	}

	/** Conexión por nombre de origen de datos: settings &lt;nombre&gt;.url/usuario/clave, o los de BD si no están. */
	public static Connection getConexion(String nombre) throws SQLException, BbvaARQException {
		// A source without its own url uses all three BD settings. For example, "X" with no X.url
		// uses BD.url, BD.usuario and BD.clave.
		String prefijo = setting(nombre + ".url") != null ? nombre : "BD";
		String url = setting(prefijo + ".url");
		if (url == null) {
			// No url even under BD: short code 0102, with DATA naming the missing setting.
			BbvaARQException b = new BbvaARQException("ARQ0300100", "03", "00");
			b.setCodigo("0102");
			b.setMsgParameter("DATA", prefijo + ".url");
			throw b;
		}
		String usuario = setting(prefijo + ".usuario");
		String clave = setting(prefijo + ".clave");
		// A missing user or password is passed as empty text. Empty settings count as missing.
		return DriverManager.getConnection(url, usuario == null ? "" : usuario, clave == null ? "" : clave);
	}

	private static String setting(String clave) {
		DataElement d = Settings.getSettings().tryGetElementAt(clave);
		return d == null || d.getValue() == null || d.getValue().toString().isEmpty() ? null : d.getValue().toString();
	}
}
