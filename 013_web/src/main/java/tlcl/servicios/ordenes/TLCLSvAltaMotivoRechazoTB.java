// Servicio de TLCL: da de alta el motivo de rechazo de una orden (TLCL.TTLCLMRE).
package tlcl.servicios.ordenes;

import java.sql.PreparedStatement;
import java.util.Vector;

import tlcl.gestionaccesodatos.TLCLControlServicio;
import tlcl.modelo.inf.or.TLCLNeInfMotivoRechazo;

/**
 * Inserts one rejection reason into TLCL.TTLCLMRE from the motivo at position 2 of the input. It
 * uses the connection of the control set beforehand and returns only that control.
 */
public class TLCLSvAltaMotivoRechazoTB {
	private TLCLControlServicio control;

	public void setControlServicio(TLCLControlServicio control) {
		this.control = control;
	}

	/** entrada: cliente, clase, motivo, usuario. Devuelve [control]. */
	public Vector execute(Vector entrada) throws Exception {
		TLCLNeInfMotivoRechazo m = (TLCLNeInfMotivoRechazo) entrada.elementAt(2);
		try (PreparedStatement ps = control.getConexion().prepareStatement("INSERT INTO TLCL.TTLCLMRE (COD_IDORDEN,"
				+ " NUM_SECUENCIA, COD_CLIECASH, COD_ERROR, DES_ERROR, NUM_LINEA, DES_CAMPO, AUD_USUARIO)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?)")) {
			ps.setString(1, m.idOrden);
			// idSecuencia and lineaError are primitives, so a motivo that never set them stores 0.
			ps.setInt(2, m.idSecuencia);
			ps.setString(3, m.codCliente);
			ps.setString(4, m.codigoError);
			// Parameter order matches the column list; the client and the user are taken from the
			// motivo itself.
			ps.setString(5, m.detalleError);
			ps.setInt(6, m.lineaError);
			ps.setString(7, m.campoError);
			ps.setString(8, m.sUsuarioModif);
			ps.executeUpdate();
		}
		Vector salida = new Vector();
		salida.add(control);
		return salida;
	}
}
