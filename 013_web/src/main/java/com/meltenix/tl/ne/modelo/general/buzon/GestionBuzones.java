// Buzones de ficheros del modelo TLNE: registra un fichero recibido en un buzón lógico (tabla TLNE.TTLNEBUZ).
package com.meltenix.tl.ne.modelo.general.buzon;

import com.meltenix.ii.sf.modelo.ConsultaBD;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Set every field before registering. Strings never set are inserted as null and numbers as 0.
 */
public class GestionBuzones {
	/** Buzón lógico de los ficheros pendientes de firma. */
	public static final String PDTE_FIRMAS = "PDTEFIRMAS";
	/** Buzón lógico de los ficheros rechazados. */
	public static final String RECHAZADOS = "RECHAZADOS";

	private int iCanal;
	private int iBancoInt;
	private String sNombreFich;
	private String sNombre;
	private String sDirectorioAix;
	private String sComRefex;
	private String sLogon;
	private long lTamanoFichero;

	public void setiCanal(int iCanal) {
		this.iCanal = iCanal;
	}

	public void setiBancoInt(int iBancoInt) {
		this.iBancoInt = iBancoInt;
	}

	public void setsNombreFich(String sNombreFich) {
		this.sNombreFich = sNombreFich;
	}

	public void setsNombre(String sNombre) {
		this.sNombre = sNombre;
	}

	public void setsDirectorioAix(String sDirectorioAix) {
		this.sDirectorioAix = sDirectorioAix;
	}

	public void setsComRefex(String sComRefex) {
		this.sComRefex = sComRefex;
	}

	public void setsLogon(String sLogon) {
		this.sLogon = sLogon;
	}

	public void setlTamanoFichero(long lTamanoFichero) {
		this.lTamanoFichero = lTamanoFichero;
	}

	/** Registra el fichero en el buzón de pendientes de firma; devuelve su número de ítem. */
	public long registrarPdteFirmas() throws Exception {
		return registrar(PDTE_FIRMAS);
	}

	/** Registra el fichero en el buzón de rechazados; devuelve su número de ítem. */
	public long registrarRechazado() throws Exception {
		return registrar(RECHAZADOS);
	}

	/**
	 * Both boxes insert the same columns, and every new row starts in state 'P'.
	 */
	private long registrar(String buzon) throws Exception {
		String sql = "INSERT INTO TLNE.TTLNEBUZ (COD_CANAL, COD_BANCOINT, DES_BUZON, COD_LOGON, DES_NOMFICH, DES_NOMBRE,"
				+ " DES_DIRECTORIO, COD_COMREFEX, QTY_TAMANO, XTI_ESTADO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 'P')";
		// Each call opens its own connection, independent of any ControlServicio transaction, and
		// closes it when done.
		try (Connection conn = ConsultaBD.getConexion("GlobalIDC");
				PreparedStatement ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			ps.setInt(1, iCanal);
			ps.setInt(2, iBancoInt);
			ps.setString(3, buzon);
			ps.setString(4, sLogon);
			ps.setString(5, sNombreFich);
			ps.setString(6, sNombre);
			ps.setString(7, sDirectorioAix);
			ps.setString(8, sComRefex);
			ps.setLong(9, lTamanoFichero);
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				// The result of next() is not checked. If the driver returns no key row, getLong
				// throws SQLException.
				rs.next();
				return rs.getLong(1);
			}
		}
	}
}
