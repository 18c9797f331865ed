// Servicio de TLCL: consulta la cabecera de una orden (TLCL.TTLCLCAB).
package tlcl.servicios.ordenes;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import tlcl.gestionaccesodatos.TLCLControlServicio;
import tlcl.modelo.inf.or.TLCLNeInfCabeceraOrden;

/**
 * Reads one order header from TLCL.TTLCLCAB by client, order class and order id, and copies the 17
 * selected columns into a new TLCLNeInfCabeceraOrden. It returns [control, header] when a row
 * exists and an empty Vector otherwise, so callers must check the size before reading element 1.
 */
public class TLCLSvConsultaCabeceraOrden {
	private TLCLControlServicio control;

	public void setControlServicio(TLCLControlServicio control) {
		this.control = control;
	}

	/** entrada: referencia externa, clase, id de la orden, usuario. Devuelve [control, cabecera], o vacío si no está. */
	public Vector execute(Vector entrada) throws Exception {
		Vector salida = new Vector();
		try (PreparedStatement ps = control.getConexion().prepareStatement("SELECT COD_CLIECASH, COD_CLASEORD, COD_ESTADO,"
				+ " FEC_PROCESO, DES_REFERENCIA, DES_NOMFICH, DES_NOMFICHCOMP, COD_DIVISA, QTY_IMPORTE, QTY_NUMORDENES,"
				+ " QTY_TAMANIO, QNU_NUMITEM, DES_PATHXML, DES_PATHHTML, DES_FXMLHTML, XTI_MEDCREAC, XTI_MODCREAC"
				+ " FROM TLCL.TTLCLCAB WHERE COD_CLIECASH = ? AND COD_CLASEORD = ? AND COD_IDORDEN = ?")) {
			// Each key is bound as text through String.valueOf, so any element type is accepted,
			// and a null element is bound as the text "null".
			ps.setString(1, String.valueOf(entrada.elementAt(0)));
			ps.setString(2, String.valueOf(entrada.elementAt(1)));
			ps.setString(3, String.valueOf(entrada.elementAt(2)));
			try (ResultSet rs = ps.executeQuery()) {
				// Only the first row is read, even if the keys matched several.
				if (rs.next()) {
					TLCLNeInfCabeceraOrden c = new TLCLNeInfCabeceraOrden();
					c.codCliente = rs.getString(1);
					c.claseOrden = rs.getString(2);
					c.codEstado = rs.getString(3);
					c.fechaProceso = rs.getString(4);
					c.referencia = rs.getString(5);
					c.nombreFichero = rs.getString(6);
					c.nomFicheroCompleto = rs.getString(7);
					c.codDivisa = rs.getString(8);
					// getDouble, getInt and getLong return 0 for an SQL NULL, so these boxed
					// fields never come back null.
					c.importe = rs.getDouble(9);
					c.numOrdenes = rs.getInt(10);
					c.tamanio = rs.getLong(11);
					c.qnu_numItem = rs.getLong(12);
					c.desPathXML = rs.getString(13);
					c.desPathHTML = rs.getString(14);
					c.desFXmlHtml = rs.getString(15);
					c.medioCreacion = rs.getString(16);
					c.codModoCreacion = rs.getString(17);
					salida.add(control);
					salida.add(c);
				}
			}
		}
		return salida;
	}
}
