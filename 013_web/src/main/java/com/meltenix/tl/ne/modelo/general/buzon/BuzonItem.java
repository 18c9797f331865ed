// Un ítem (fichero) de un buzón lógico del modelo TLNE (tabla TLNE.TTLNEBUZ); su logon es el buzón lógico.
package com.meltenix.tl.ne.modelo.general.buzon;

import com.meltenix.tl.ne.modelo.general.control.ControlServicio;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

/**
 * controlServicio must be set before either query, because statements come from its open
 * connection. Commit and rollback are left to that control.
 */
public class BuzonItem {
	private ControlServicio controlServicio;
	private int iCanal;
	private int iBancoInt;
	private String sLogon;
	private long nItem;

	public void setControlServicio(ControlServicio controlServicio) {
		this.controlServicio = controlServicio;
	}

	public void setICanal(int iCanal) {
		this.iCanal = iCanal;
	}

	public void setIBancoInt(int iBancoInt) {
		this.iBancoInt = iBancoInt;
	}

	public String getSLogon() {
		return sLogon;
	}

	public void setSLogon(String sLogon) {
		this.sLogon = sLogon;
	}

	public void setNItem(long nItem) {
		this.nItem = nItem;
	}

	/** Los ítems con el número dado (uno o ninguno). */
	public Vector listaBuzit(long item) throws Exception {
		// Items built here carry no controlServicio. Set it before calling modiLogonEstado on
		// them.
		Vector lista = new Vector();
		try (PreparedStatement ps = controlServicio.getStatement(
				"SELECT COD_CANAL, COD_BANCOINT, DES_BUZON FROM TLNE.TTLNEBUZ WHERE QNU_NUMITEM = ?")) {
			ps.setLong(1, item);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					BuzonItem b = new BuzonItem();
					b.setICanal(rs.getInt(1));
					b.setIBancoInt(rs.getInt(2));
					b.setSLogon(rs.getString(3));
					b.setNItem(item);
					lista.add(b);
				}
			}
		}
		return lista;
	}

	/** Pasa este ítem (canal, banco, buzón e ítem) al buzón lógico dado con el estado dado. */
	public void modiLogonEstado(String nuevoLogon, String estado) throws Exception {
		// The row is matched by its current box, sLogon. sLogon is not changed by this update, so
		// a second call on the same object matches nothing.
		try (PreparedStatement ps = controlServicio.getStatement("UPDATE TLNE.TTLNEBUZ SET DES_BUZON = ?, XTI_ESTADO = ?"
				+ " WHERE COD_CANAL = ? AND COD_BANCOINT = ? AND DES_BUZON = ? AND QNU_NUMITEM = ?")) {
			ps.setString(1, nuevoLogon);
			ps.setString(2, estado);
			ps.setInt(3, iCanal);
			ps.setInt(4, iBancoInt);
			ps.setString(5, sLogon);
			ps.setLong(6, nItem);
			// When no row matches, the table is left unchanged and nothing is raised.
			ps.executeUpdate();
		}
	}
}
